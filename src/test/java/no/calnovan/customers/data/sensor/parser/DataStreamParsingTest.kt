/*
 * Builds data-stream notifications byte by byte and checks what ModelsParser makes of them. Each
 * notification is a type byte and a sequence byte followed by a little-endian payload. One test
 * covers each known type and its fields. Another shows that empty, short, truncated or
 * unrecognised input comes back as UnknownMessage with the same bytes. The last reads the version
 * characteristic.
 */
package no.calnovan.customers.data.sensor.parser

import java.nio.ByteBuffer
import java.nio.ByteOrder
import no.calnovan.pro.data.sensor.model.CardioEventCode
import no.calnovan.pro.data.sensor.model.CardioEventFlag
import no.calnovan.pro.data.sensor.model.CardioEventMetadataMessage
import no.calnovan.pro.data.sensor.model.CardioEventType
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
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Notification bytes of the data-stream characteristic, read the way SensorConnection reads them. */
class DataStreamParsingTest {

    /**
     * The buffer holds exactly two header bytes plus payloadSize and starts zero-filled. A payload
     * block that writes less leaves trailing zeros, and one that writes more throws
     * BufferOverflowException. type and sequence are cut to one byte, so 200 is stored as -56.
     */
    private fun message(type: Int, sequence: Int, payloadSize: Int, payload: ByteBuffer.() -> Unit): ByteArray =
        ByteBuffer.allocate(2 + payloadSize).order(ByteOrder.LITTLE_ENDIAN)
            .put(type.toByte()).put(sequence.toByte()).apply(payload).array()

    @Test
    fun eachStreamTypeBecomesItsMessage() {
        // Six payload bytes: three little-endian shorts.
        val waveform = message(1, 7, 6) { putShort(100).putShort(-200).putShort(300) }
        // Seventeen payload bytes, as the assertions read them: event type, flags byte, 8-byte
        // seconds, 2-byte millisecond part, duration byte, quality byte, 2-byte event code and
        // severity byte.
        val event = message(2, 8, 17) {
            put(0).put(0x3).putLong(1_700_000_000L).putShort(250).put(4)
            put(EcgSignalQualityValue.YELLOW.code).putShort(CardioEventCode.AFIB.code).put(RecordingSeverityValue.ORANGE.code)
        }
        val mfer = message(3, 9, 4) { putShort(1).putShort(-1) }
        // Eighteen payload bytes: a short, the 8-byte seconds, a short, the 2-byte previous
        // interval, and a 4-byte beat id of -1.
        val rrMetadata = message(4, 10, 18) { putShort(0).putLong(1_700_000_001L).putShort(5).putShort(812).putInt(-1) }
        // Sequence 200 does not fit a signed byte, so this checks that the parser reads it
        // unsigned.
        val rr = message(5, 200, 3) { put(80).put(0x90.toByte()).put(0) }
        val recovery = message(6, 12, 1) { put(1) }
        val severity = message(7, 13, 4) { put(RecordingSeverityValue.RED.code).put(EcgSignalQualityValue.GREEN.code).putShort(CardioEventCode.PAUSE.code) }

        val messages = listOf(waveform, event, mfer, rrMetadata, rr, recovery, severity).map { ModelsParser.parseDataStreamMessage(it) }

        val ecg = messages[0] as EcgWaveformMessage
        assertEquals(7, ecg.sequenceNumber)
        assertArrayEquals(intArrayOf(100, -200, 300), ecg.ecgSamples)
        // rawBytes keeps the whole notification, header included.
        assertArrayEquals(waveform, ecg.rawBytes)

        val cardio = messages[1] as CardioEventMetadataMessage
        assertEquals(CardioEventType.CARDIO_EVENT, cardio.eventType)
        // The single flags byte 0x3 is expected to expand to two flags, in this order.
        assertArrayEquals(arrayOf(CardioEventFlag.REALTIME_BEAT, CardioEventFlag.RECORDING_EVENT), cardio.eventFlags)
        assertEquals(1_700_000_000L, cardio.eventTimestampSeconds)
        // The two time fields combine: 1_700_000_000 s × 1000 + 250 ms = 1_700_000_000_250.
        assertEquals(1_700_000_000_250L, cardio.eventTimestampMillis)
        assertEquals(4, cardio.eventDurationSeconds)
        assertEquals(EcgSignalQualityValue.YELLOW, cardio.signalQuality)
        assertEquals(CardioEventCode.AFIB, cardio.eventCode)
        assertEquals(RecordingSeverityValue.ORANGE, cardio.severityValue)

        val mferMessage = messages[2] as MferMessage
        // mferFileData is the payload as stored, so the shorts 1 and -1 appear as the
        // little-endian byte pairs 1,0 and -1,-1.
        assertArrayEquals(byteArrayOf(1, 0, -1, -1), mferMessage.mferFileData)
        assertArrayEquals(intArrayOf(1, -1), mferMessage.ecgWaveformSamples)

        val rrMeta = messages[3] as RrIntervalMetadataMessage
        assertEquals(1_700_000_001L, rrMeta.eventTimestampSeconds)
        assertEquals(812, rrMeta.previousRrInterval)
        // The int -1 read as unsigned 32 bits gives 0xFFFFFFFF, that is 4294967295.
        assertEquals(0xFFFFFFFFL, rrMeta.beatId)

        val rrMessage = messages[4] as RrIntervalMessage
        assertEquals(200, rrMessage.sequenceNumber)
        // 0x90 stored as a byte is -112. The expected 144 shows that each interval byte is read
        // unsigned.
        assertArrayEquals(intArrayOf(80, 0x90, 0), rrMessage.rrIntervalSamples)

        assertEquals(StreamRecoveryResult.LOST, (messages[5] as StreamRecoveryMessage).recoveryResult)

        val severityMessage = messages[6] as RecordingSeverityMessage
        assertEquals(RecordingSeverityValue.RED, severityMessage.severityValue)
        assertEquals(EcgSignalQualityValue.GREEN, severityMessage.qualityValue)
        assertEquals(CardioEventCode.PAUSE, severityMessage.eventCode)
    }

    @Test
    fun unreadableNotificationsBecomeUnknownMessages() {
        // One byte short of the 17-byte event payload.
        val truncatedEvent = message(2, 1, 16) { }
        // An event type byte of 5 is not one the parser accepts.
        val unknownEventType = message(2, 1, 17) { put(5) }
        // 9 is not an accepted recovery result.
        val unknownRecovery = message(6, 1, 1) { put(9) }
        // A type byte of 0x42 matches no stream type.
        val unknownType = message(0x42, 1, 2) { }
        // The empty array has no header at all, and byteArrayOf(1) has a type byte but no sequence
        // byte.
        for (bytes in listOf(ByteArray(0), byteArrayOf(1), truncatedEvent, unknownEventType, unknownRecovery, unknownType)) {
            val parsed = ModelsParser.parseDataStreamMessage(bytes)
            assertTrue("${bytes.toList()} gave $parsed", parsed is UnknownMessage)
            // Even unreadable input keeps its raw bytes.
            assertArrayEquals(bytes, parsed.rawBytes)
        }
    }

    @Test
    fun versionCharacteristicGivesVersionAndDeviceId() {
        // Three version bytes, then the hardware variant byte, then the remaining bytes formatted
        // as the device id.
        val version = ModelsParser.parseVersionInfo(byteArrayOf(2, 5, 17, 3, 0x0A, 0x1B, -1))
        assertEquals("2.5.17", version.formattedVersion)
        assertEquals(3, version.hwVariant)
        // -1 prints as FF, so the id bytes are shown unsigned as two-digit upper-case hex, joined
        // by dashes.
        assertEquals("0A-1B-FF", version.deviceId.formattedId)

        // fewer than four version bytes: the version is unknown
        assertTrue(ModelsParser.parseVersionInfo(byteArrayOf(2, 5, 17)).isUnknown)
    }
}
