/*
 * Decodes raw sensor packets into typed message objects. parseDataStreamMessage reads a type byte
 * and a sequence byte from one ByteBuffer, then passes that same buffer, positioned after those
 * two bytes, to a private parser for the type, which reads the rest of the payload. Parsers that
 * can reject a payload return null, and the dispatcher turns that into an UnknownMessage holding
 * the raw bytes. parseVersionInfo separately decodes a version packet of single-byte fields
 * followed by a device id. Multi-byte payload fields are read little-endian.
 */
package no.calnovan.customers.data.sensor.parser

import java.nio.ByteBuffer
import java.nio.ByteOrder

import no.calnovan.pro.data.sensor.model.CardioEventCode
import no.calnovan.pro.data.sensor.model.CardioEventFlag
import no.calnovan.pro.data.sensor.model.CardioEventMetadataMessage
import no.calnovan.pro.data.sensor.model.CardioEventType
import no.calnovan.pro.data.sensor.model.DataStreamMessage
import no.calnovan.pro.data.sensor.model.DataStreamType
import no.calnovan.pro.data.sensor.model.DeviceId
import no.calnovan.pro.data.sensor.model.EcgSignalQualityValue
import no.calnovan.pro.data.sensor.model.EcgWaveformMessage
import no.calnovan.pro.data.sensor.model.MferMessage
import no.calnovan.pro.data.sensor.model.RecordingSeverityMessage
import no.calnovan.pro.data.sensor.model.RecordingSeverityValue
import no.calnovan.pro.data.sensor.model.RrIntervalMessage
import no.calnovan.pro.data.sensor.model.RrIntervalMetadataMessage
import no.calnovan.pro.data.sensor.model.StreamRecoveryMessage
import no.calnovan.pro.data.sensor.model.StreamRecoveryResult
import no.calnovan.pro.data.sensor.model.UnknownMessage
import no.calnovan.pro.data.sensor.model.VersionInfo
import no.calnovan.pro.util.ext.asPositiveInt
import no.calnovan.pro.util.ext.asPositiveLong
import no.calnovan.pro.util.ext.getInt
import no.calnovan.pro.util.ext.getLong
import no.calnovan.pro.util.ext.getRemainingBytes
import no.calnovan.pro.util.ext.getShort
import no.calnovan.pro.util.ext.toHexString

object ModelsParser {

    fun parseDataStreamMessage(rawBytes: ByteArray): DataStreamMessage {
        // Checking for empty input first keeps the get() below from throwing
        // BufferUnderflowException.
        if (rawBytes.isEmpty()) return UnknownMessage(rawBytes)

        val byteBuffer = ByteBuffer.wrap(rawBytes)
        val type = DataStreamType.findByKey(byteBuffer.get().asPositiveInt())

        // A one-byte packet has a type but no sequence number, so it becomes UnknownMessage
        // whatever its type.
        if (rawBytes.size < 2) return UnknownMessage(rawBytes)

        val sequenceNumber = byteBuffer.get().asPositiveInt()
        // This when is used as an expression, so it must cover every DataStreamType. Adding a
        // constant to the enum then needs a new branch here before the code compiles.
        return when (type) {
            DataStreamType.ECG_WAVEFORM ->
                parseEcgWaveformMessage(rawBytes, sequenceNumber, byteBuffer)

            DataStreamType.ECG_EVENT_METADATA ->
                parseCardioEventMetadataMessage(rawBytes, sequenceNumber, byteBuffer)
                    ?: UnknownMessage(rawBytes)

            DataStreamType.MFER ->
                parseMferMessage(rawBytes, sequenceNumber, byteBuffer)

            DataStreamType.RR_INTERVAL_METADATA ->
                parseRrIntervalMetadataMessage(rawBytes, sequenceNumber, byteBuffer)
                    ?: UnknownMessage(rawBytes)

            DataStreamType.RR_INTERVAL ->
                parseRrIntervalMessage(rawBytes, sequenceNumber, byteBuffer)

            DataStreamType.STREAM_RECOVERY ->
                parseStreamRecoveryMessage(rawBytes, sequenceNumber, byteBuffer)
                    ?: UnknownMessage(rawBytes)

            DataStreamType.RECORDING_SEVERITY ->
                parseRecordingSeverityMessage(rawBytes, sequenceNumber, byteBuffer)
                    ?: UnknownMessage(rawBytes)

            DataStreamType.UNKNOWN -> UnknownMessage(rawBytes)
        }
    }

    /**
     * Bytes are read in order, and each optional field is read only while bytes remain. A 4-byte
     * input such as [1, 2, 3, 0] gives versions 1, 2, 3 and 0 with an unknown device id. A 3-byte
     * input gives an unknown VersionInfo.
     */
    fun parseVersionInfo(byteArray: ByteArray): VersionInfo {
        if (byteArray.isEmpty()) return VersionInfo.createUnknownVersionInfo()

        val byteBuffer = ByteBuffer.wrap(byteArray)
        val platformVersion = byteBuffer.get().asPositiveInt()
        val leftAppVersion = if (byteBuffer.hasRemaining()) byteBuffer.get().asPositiveInt() else null
        val rightAppVersion = if (byteBuffer.hasRemaining()) byteBuffer.get().asPositiveInt() else null
        val bootLoaderVersion = if (byteBuffer.hasRemaining()) byteBuffer.get().asPositiveInt() else null
        val deviceId = if (byteBuffer.hasRemaining()) {
            val bytes = byteBuffer.getRemainingBytes()
            // Every byte after the fourth forms the device id, which is kept both raw and as hex
            // text joined by "-".
            DeviceId(bytes, bytes.toHexString("-"))
        } else {
            DeviceId.createUnknownDeviceId()
        }

        // The first four bytes map to majorVersion, minorVersion, patchNumber and hwVariant, in
        // that order, whatever the local names say.
        return if (bootLoaderVersion != null && leftAppVersion != null && rightAppVersion != null) {
            VersionInfo(
                majorVersion = platformVersion,
                minorVersion = leftAppVersion,
                patchNumber = rightAppVersion,
                hwVariant = bootLoaderVersion,
                deviceId = deviceId
            )
        } else VersionInfo.createUnknownVersionInfo()
    }

    private fun parseEcgWaveformMessage(
        rawBytes: ByteArray,
        sequenceNumber: Int,
        byteBuffer: ByteBuffer
    ): EcgWaveformMessage {
        // order() switches the shared buffer to little-endian. asShortBuffer then views the bytes
        // from the current position two at a time, so an odd trailing byte is dropped: a 7-byte
        // payload gives 3 signed samples.
        val shortBuffer = byteBuffer.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer()
        val samples = IntArray(shortBuffer.remaining())
        for (i in samples.indices) samples[i] = shortBuffer.get().toInt()
        return EcgWaveformMessage(rawBytes, sequenceNumber, samples)
    }

    private fun parseCardioEventMetadataMessage(
        rawBytes: ByteArray,
        sequenceNumber: Int,
        byteBuffer: ByteBuffer
    ): CardioEventMetadataMessage? {
        // 17 bytes = type 1 + flags 1 + timestamp 8 + minute count 2 + transmission count 1 +
        // quality 1 + event code 2 + severity 1.
        if (byteBuffer.remaining() < 17) return null
        // An unrecognised event type rejects the whole message, so the dispatcher returns
        // UnknownMessage.
        val cardioEventType = CardioEventType.findByKey(byteBuffer.get().asPositiveInt()) ?: return null
        // The single flags byte is decoded into the set of flags it has set.
        val cardioEventFlag = CardioEventFlag.getSetEventFlags(byteBuffer.get().asPositiveInt())
        val timestamp = byteBuffer.getLong(ByteOrder.LITTLE_ENDIAN)
        val countInMinute = byteBuffer.getShort(ByteOrder.LITTLE_ENDIAN).asPositiveInt()
        val countInTransmission = byteBuffer.get().asPositiveInt()
        val ecgSignalQuality = EcgSignalQualityValue.findByCode(byteBuffer.get())
        val ecgEventCode = CardioEventCode.findByCode(byteBuffer.getShort(ByteOrder.LITTLE_ENDIAN))
        val recordingSeverity = RecordingSeverityValue.findByCode(byteBuffer.get())

        // Unrecognised quality and severity codes do not reject the message. They fall back to
        // UNKNOWN and WHITE.
        return CardioEventMetadataMessage(
            rawBytes,
            sequenceNumber,
            cardioEventType,
            cardioEventFlag,
            timestamp,
            countInMinute,
            countInTransmission,
            ecgSignalQuality ?: EcgSignalQualityValue.UNKNOWN,
            ecgEventCode,
            recordingSeverity ?: RecordingSeverityValue.WHITE
        )
    }

    private fun parseMferMessage(
        rawBytes: ByteArray,
        sequenceNumber: Int,
        byteBuffer: ByteBuffer
    ): MferMessage {
        // The payload after the two header bytes is copied out, so MferMessage carries it apart
        // from rawBytes. Wrapping the copy again lets it be read as little-endian shorts, and an
        // odd trailing byte yields no sample.
        val mferBytes = byteBuffer.getRemainingBytes()
        val shortBuffer = ByteBuffer.wrap(mferBytes)
            .order(ByteOrder.LITTLE_ENDIAN).asShortBuffer()
        val samples = IntArray(shortBuffer.remaining())
        for (i in samples.indices) samples[i] = shortBuffer.get().toInt()

        return MferMessage(rawBytes, sequenceNumber, mferBytes, samples)
    }

    private fun parseRrIntervalMetadataMessage(
        rawBytes: ByteArray,
        sequenceNumber: Int,
        byteBuffer: ByteBuffer
    ): RrIntervalMetadataMessage? {
        // 2 skipped + 8 timestamp + 2 + 2 counts + 4 count time
        if (byteBuffer.remaining() < 18) return null

        // The two bytes are still read to move the position onto the timestamp.
        byteBuffer.getShort() /* skipped, unused */
        val timestamp = byteBuffer.getLong(ByteOrder.LITTLE_ENDIAN)
        val countInMinute = byteBuffer.getShort(ByteOrder.LITTLE_ENDIAN).asPositiveInt()
        val countInTransmission = byteBuffer.getShort(ByteOrder.LITTLE_ENDIAN).asPositiveInt()
        // The 32-bit count time is widened to Long with asPositiveLong.
        val countTimeInNs = byteBuffer.getInt(ByteOrder.LITTLE_ENDIAN).asPositiveLong()

        return RrIntervalMetadataMessage(
            rawBytes,
            sequenceNumber,
            timestamp, countInMinute,
            countInTransmission,
            countTimeInNs
        )
    }

    private fun parseRrIntervalMessage(
        rawBytes: ByteArray,
        sequenceNumber: Int,
        byteBuffer: ByteBuffer
    ): RrIntervalMessage {
        // Each remaining byte is one interval sample. There is no length check, so an empty
        // payload yields an empty array.
        val samples = IntArray(byteBuffer.remaining())
        for (i in samples.indices) samples[i] = byteBuffer.get().asPositiveInt()

        return RrIntervalMessage(rawBytes, sequenceNumber, samples)
    }

    private fun parseStreamRecoveryMessage(
        rawBytes: ByteArray,
        sequenceNumber: Int,
        byteBuffer: ByteBuffer
    ): StreamRecoveryMessage? {
        if (byteBuffer.remaining() < 1) return null

        // Only the first payload byte is read, and any bytes after it are ignored. An unknown
        // result code returns null, which becomes UnknownMessage.
        StreamRecoveryResult.findByKey(byteBuffer.get().asPositiveInt())?.let {
            return StreamRecoveryMessage(rawBytes, sequenceNumber, it)
        }

        return null
    }

    private fun parseRecordingSeverityMessage(
        rawBytes: ByteArray,
        sequenceNumber: Int,
        byteBuffer: ByteBuffer
    ): RecordingSeverityMessage? {
        // 4 bytes = severity 1 + signal quality 1 + event code 2.
        if (byteBuffer.remaining() < 4) return null

        // Only an unrecognised severity rejects the message. An unknown quality code becomes
        // UNKNOWN instead.
        RecordingSeverityValue.findByCode(byteBuffer.get())?.let {
            val ecgSignalQualityValue = EcgSignalQualityValue.findByCode(byteBuffer.get()) ?: EcgSignalQualityValue.UNKNOWN
            val eventCode = CardioEventCode.findByCode(byteBuffer.getShort(ByteOrder.LITTLE_ENDIAN))
            return RecordingSeverityMessage(rawBytes, sequenceNumber, it, ecgSignalQualityValue, eventCode)
        }

        return null
    }

}
