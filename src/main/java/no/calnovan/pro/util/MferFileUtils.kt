/*
 * Turns a recording's cardio events and raw wave bytes into one MFER output file.
 * processRhytmCardioEvents walks the rhythm events in order and gives each one a duration taken
 * from the next event, or from the end of the recording. It scores them with
 * calculateImportanceIndexAndSeverity and stores the main event and recording severity back on the
 * MutableMferFile. calculateRecordingQuality averages the events' signal quality.
 * constructMferFile then reads all of these results, builds the header with getTimeBytes and
 * getCardioEventsBytes, streams the raw samples after it and dereferences recordingQuality with
 * !!, so that value must be set before the call.
 */
package no.calnovan.pro.util

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder.BIG_ENDIAN
import java.nio.ByteOrder.LITTLE_ENDIAN
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlin.math.ceil
import kotlin.math.roundToInt
import no.calnovan.pro.data.model.MferFile
import no.calnovan.pro.data.sensor.model.CardioEventCode
import no.calnovan.pro.data.sensor.model.CardioEventMetadataMessage
import no.calnovan.pro.data.sensor.model.EcgSignalQualityValue
import no.calnovan.pro.data.sensor.model.RecordingSeverityValue
import no.calnovan.pro.service.MutableMferFile
import no.calnovan.pro.util.ext.asPositiveInt
import no.calnovan.pro.util.ext.toByteArray

const val FILE_EXTENSION_RR = "rr"
const val FILE_EXTENSION_MFER = "mwf"

/**
 * Milliseconds per sample, so one second holds 1000 / 3.90625 = 256 samples; event offsets and
 * durations convert between milliseconds and sample counts with this value.
 */
const val MFER_SAMPLING_RATE = 3.90625F // in milliseconds

/**
 * Fixed leading bytes, written unchanged at the start of every output file before any
 * per-recording field.
 */
private val MFER_FILE_PREFIX = byteArrayOf(
    0x40, 0x32, 0x4D, 0x46, 0x52, 0x20, 0x41, 0x50, 0x50, 0x53, 0x65, 0x6E, 0x73, 0x20, 0x45, 0x43,  // @2MFR, device text
    0x47, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,  // G...............
    0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,  // ................
    0x00, 0x00, 0x00, 0x00, 0x01, 0x01, 0x01, 0x03, 0x07, 0x55, 0x4E, 0x49, 0x43, 0x4F, 0x44, 0x45,  // .........UNICODE
    0x08, 0x01, 0x02, 0x0A, 0x01, 0x00, 0x0B, 0x04, 0x01, 0xFC.toByte(), 0x27, 0x00, 0x0C, 0x04, 0x00, 0xF7.toByte(),  // ..........'.....
    0xE8.toByte(), 0x03, 0x05, 0x01, 0x01, 0x06, 0x04, 0x01, 0x00, 0x00, 0x00, 0x3F, 0x00, 0x03, 0x09, 0x01,  // ...........?....
    0x03      // .
)

/**
 * Each *_PREFIX below is written directly before its field's value in constructMferFile, which
 * sets the layout of each value.
 */
private val MFER_SAMPLES_COUNT_PREFIX = byteArrayOf(0x4.toByte(), 0x4)
private val MFER_PATIENT_ID_PREFIX = byteArrayOf(0x82.toByte())
private val MFER_INVESTIGATION_ID_PREFIX = byteArrayOf(0x16)
private val MFER_TIME_PREFIX = byteArrayOf(0x85.toByte(), 0x0b)
private val MFER_DATA_SIZE_PREFIX = byteArrayOf(0x1e, 0x84.toByte())
private val MFER_CARDIO_EVENT_PREFIX = byteArrayOf(0x41, 0x0e)
/**
 * One event record is 2 prefix bytes plus 14 data bytes, so 16 bytes; the header size is this
 * times the event count.
 */
private val MFER_CARDIO_EVENT_TOTAL_LENGTH = MFER_CARDIO_EVENT_PREFIX.size + MFER_CARDIO_EVENT_DATA_LENGTH

/**
 * The 14 bytes are a 2-byte code, a 4-byte sample offset, a 4-byte duration, a 2-byte severity and
 * a 2-byte quality, in the order getCardioEventsBytes puts them.
 */
private const val MFER_CARDIO_EVENT_DATA_LENGTH: Byte = 14 // length in bytes

/**
 * Each of these prefixes is followed by a 2-byte little-endian short holding the value's code,
 * which matches the 2-byte data lengths below.
 */
private val MFER_SEVERITY_PREFIX = byteArrayOf(0x15, 0x2)
private val MFER_QUALITY_PREFIX = byteArrayOf(0x44, 0x2)

private const val MFER_SEVERITY_DATA_LENGTH: Byte = 2 // length in bytes
private const val MFER_QUALITY_DATA_LENGTH: Byte = 2 // length in bytes

/**
 * A single byte written after the copied wave data to end the file.
 */
private val MFER_FILE_EOF = byteArrayOf(0x80.toByte())


/**
 * Only these codes take part in duration assignment and main-event selection; MANUAL and the
 * beat-level codes fall to false and are skipped.
 */
private fun isRhytmEvent(cardioEvent: CardioEventMetadataMessage) = when (cardioEvent.eventCode) {
    CardioEventCode.NOR_SIN,
    CardioEventCode.BRADY,
    CardioEventCode.TACHY,
    CardioEventCode.VT,
    CardioEventCode.AFIB,
    CardioEventCode.AFLU,
    CardioEventCode.SVT,
    CardioEventCode.PAUSE,
    CardioEventCode.QUALITY_WARNING -> true
    else -> false
}

/**
 * Mutates the events and the file in place. Each rhythm event is scored only after the next rhythm
 * event arrives, because its duration depends on that successor. The last event is handled
 * separately against the recording end, and a MANUAL event then overrides the choice of main
 * event.
 */
fun processRhytmCardioEvents(mferDataOnlyFile: MutableMferFile) {
    checkInBackgroundThread()

    var mainCardioEvent: CardioEventMetadataMessage? = null

    // Scores an event from its duration truncated to whole seconds, so 29 999 ms counts as 29 s,
    // then keeps it as main if it outranks the current one.
    fun updateMainEvent(cardioEvent: CardioEventMetadataMessage) {
        val importanceIndexAndSeverity = calculateImportanceIndexAndSeverity(
            eventCode = cardioEvent.eventCode,
            durationSec = TimeUnit.MILLISECONDS.toSeconds(cardioEvent.resultEventDurationMillis),
        )
        // Only UNCLASSIFIED yields null; the event then keeps the index and severity it already
        // had.
        if (importanceIndexAndSeverity != null) {
            cardioEvent.resultImportanceIndex = importanceIndexAndSeverity.first
            cardioEvent.resultSeverityValue = importanceIndexAndSeverity.second
        }
        logRhytmEventResultParamsUpdated(cardioEvent = cardioEvent)

        // Rhytm event processing end => Save main event
        val mainEvent = mainCardioEvent
        // Replacement needs a strictly greater index, so on a tie the earliest scored event stays
        // main. For example, AFIB of 20 s (index 15) is replaced by BRADY of 40 s (index 21).
        if (mainEvent == null) {
            // Rhytm event processing start => No Main rhytm event
            mainCardioEvent = cardioEvent
        } else {
            // Rhytm event processing start => We have Main rhytm event
            if (cardioEvent.resultImportanceIndex > mainEvent.resultImportanceIndex) {
                // Rhytm event processing middle => New event with bigger importance index
                mainCardioEvent = cardioEvent
            }
        }
    }

    // prev holds the newest event seen; curr is the one before it, which is processed now that its
    // successor is known.
    var prevCardioEvent: CardioEventMetadataMessage? = null
    var currCardioEvent: CardioEventMetadataMessage? = null

    mferDataOnlyFile.cardioEvents.filter(::isRhytmEvent).forEach { newCardioEvent ->
        // Rhytm event processing start => Was there Rhytm event before?
        currCardioEvent = prevCardioEvent
        // Shifting the pair before this assignment makes curr the earlier event and prev the new
        // one, so the first iteration has curr == null.
        prevCardioEvent = newCardioEvent

        when {
            currCardioEvent == null -> {
                // Rhytm event processing start => Was there Rhytm event before? NO
            }
            // NOR_SIN events never receive a duration and are never scored, so they cannot become
            // the main event.
            currCardioEvent?.eventCode == CardioEventCode.NOR_SIN -> {
                // Rhytm event processing start => was there Rhytm event before? YES, which is NOR_SIN, nothing to process
            }
            else -> {
                // Rhytm event processing start => was there Rhytm event before? YES, which is not NOR_SIN

                when (currCardioEvent?.eventCode) {
                    // PAUSE and QUALITY_WARNING keep whatever duration they already carry, since
                    // their score does not depend on duration; they are still scored below.
                    CardioEventCode.PAUSE, CardioEventCode.QUALITY_WARNING -> {
                        // Rhytm event processing start (end) => last event was a PAUSE or QUALITY_WARNING (do nothing with last event)
                    }
                    else ->
                        // Rhytm event processing start (end) => last event was NOT a PAUSE or QUALITY_WARNING (assign duration to last event!)
                            currCardioEvent?.also {
                                // The duration runs up to the start of the next rhythm event. For
                                // example, events at 10 000 and 25 000 ms give 15 000 ms.
                                it.resultEventDurationMillis = newCardioEvent.eventTimestampMillis - it.eventTimestampMillis
                            }
                }

                currCardioEvent?.also(::updateMainEvent)
            }
        }
    }

    // Rhytm event processing middle (end) => Was last event analyzed to determine a possible duration up to the end of the file?
    run {
        // Always reached: the last rhythm event, if any, has no following event, so its duration
        // runs up to the end of the file.
        logCalculatingDurationUntilEndOfFile()

        // The last rhythm event is given a duration and scored only if it is not NOR_SIN, PAUSE or
        // QUALITY_WARNING.
        if (prevCardioEvent != null
            && prevCardioEvent?.eventCode != CardioEventCode.NOR_SIN
            && prevCardioEvent?.eventCode != CardioEventCode.PAUSE
            && prevCardioEvent?.eventCode != CardioEventCode.QUALITY_WARNING
        ) {
            prevCardioEvent?.also {
                // Recording length in ms, measured from the reference event. For example, 25 600
                // samples × 3.90625 = 100 000 ms; an event 40 000 ms after the reference then
                // lasts 60 000 ms.
                val durationSinceReferenceCardioEvent = (mferDataOnlyFile.writtenMferSamplesCount * MFER_SAMPLING_RATE).toLong()
                it.resultEventDurationMillis = durationSinceReferenceCardioEvent - (it.eventTimestampMillis - mferDataOnlyFile.referenceCardioEventTimestampMillis)
            }

            prevCardioEvent?.also(::updateMainEvent)
        }
    }

    // Get manual (MANUAL event code) if any
    val manualEvent = mferDataOnlyFile.cardioEvents.find { it.eventCode == CardioEventCode.MANUAL }

    // Main event should be always Manual (MANUAL event code) if any
    if (manualEvent != null) {
        // MANUAL is searched in the unfiltered list, and the first match replaces the chosen event
        // whatever its index.
        mainCardioEvent = manualEvent
    }

    // Set results
    mainCardioEvent.also {
        mferDataOnlyFile.mainCardioEvent = it
        logMainCardioEvent(it)

        // Null when no rhythm event was scored and no MANUAL event exists.
        if (it == null) {
            // Recording severity message is used only if there is no main event
            mferDataOnlyFile.recordingSeverityMessage?.also {
                logOverrideReferenceRecordingSeverityValueWhenNoMainEvent()
                mferDataOnlyFile.referenceRecordingSeverityValue = it.severityValue
            }
        } else {
            mferDataOnlyFile.referenceCardioEventCode = it.eventCode
            mferDataOnlyFile.referenceCardioEvent = it

            // The main event's own severity becomes the recording severity.
            mferDataOnlyFile.referenceRecordingSeverityValue = it.resultSeverityValue

            // With a manual event and a recording severity message, severity is GREEN
            if (manualEvent != null && mferDataOnlyFile.recordingSeverityMessage != null) {
                logOverrideReferenceRecordingSeverityValueWhenManualEvent()
                mferDataOnlyFile.referenceRecordingSeverityValue = RecordingSeverityValue.GREEN
            }
        }
    }
}

/**
 * The when has no else, so every CardioEventCode is listed. Thresholds compare whole seconds:
 * TACHY of 299 s scores 7 GREEN and 300 s scores 13 YELLOW. MANUAL (255) and QUALITY_WARNING (250)
 * outrank every rhythm code.
 */
private fun calculateImportanceIndexAndSeverity(eventCode: CardioEventCode, durationSec: Long): Pair<Int, RecordingSeverityValue>? =
    when (eventCode) {
        CardioEventCode.NOR_SIN -> 1 to RecordingSeverityValue.GREEN
        CardioEventCode.BRADY -> when {
            durationSec < 30 -> 11 to RecordingSeverityValue.GREEN
            else -> 21 to RecordingSeverityValue.RED
        }
        CardioEventCode.TACHY -> when {
            durationSec < 300 -> 7 to RecordingSeverityValue.GREEN
            else -> 13 to RecordingSeverityValue.YELLOW
        }
        CardioEventCode.VT -> when {
            durationSec < 30 -> 17 to RecordingSeverityValue.YELLOW
            else -> 23 to RecordingSeverityValue.RED
        }
        CardioEventCode.AFIB -> when {
            durationSec < 15 -> 9 to RecordingSeverityValue.GREEN
            // The ranges are inclusive, so 15 to 29 s is the middle band and 30 s or more falls to
            // else.
            durationSec in 15..29 -> 15 to RecordingSeverityValue.YELLOW
            else -> 19 to RecordingSeverityValue.ORANGE
        }
        CardioEventCode.AFLU -> when {
            durationSec < 15 -> 8 to RecordingSeverityValue.GREEN
            durationSec in 15..29 -> 14 to RecordingSeverityValue.YELLOW
            else -> 18 to RecordingSeverityValue.ORANGE
        }
        CardioEventCode.SVT -> when {
            durationSec < 15 -> 10 to RecordingSeverityValue.GREEN
            durationSec in 15..29 -> 16 to RecordingSeverityValue.YELLOW
            else -> 20 to RecordingSeverityValue.RED
        }
        CardioEventCode.PAUSE -> 22 to RecordingSeverityValue.RED
        CardioEventCode.QUALITY_WARNING -> 250 to RecordingSeverityValue.WHITE
        CardioEventCode.UND -> 6 to RecordingSeverityValue.GREEN
        CardioEventCode.VENT -> 5 to RecordingSeverityValue.GREEN
        CardioEventCode.SUP -> 4 to RecordingSeverityValue.GREEN
        CardioEventCode.PERIODIC -> 2 to RecordingSeverityValue.GREEN
        CardioEventCode.NOR_BEAT -> 0 to RecordingSeverityValue.GREEN
        CardioEventCode.MANUAL -> 255 to RecordingSeverityValue.GREEN
        CardioEventCode.UNCLASSIFIED -> null
    }

/**
 * With no events, the reference event's quality is returned. Otherwise the result is the
 * rounded-up mean of the events' quality codes, and a code with no match becomes UNKNOWN.
 */
fun calculateRecordingQuality(mferDataOnlyFile: MutableMferFile): EcgSignalQualityValue {
    if (mferDataOnlyFile.cardioEvents.isEmpty()) {
        return mferDataOnlyFile.referenceCardioEvent.signalQuality
    }

    val sum = mferDataOnlyFile.cardioEvents.sumOf { it.signalQuality.code.asPositiveInt() }
    // Rounding up favours the higher code: codes 1, 2, 2 sum to 5, and 5 / 3 ≈ 1.67 becomes 2.
    val code = ceil(sum.toFloat() / mferDataOnlyFile.cardioEvents.size).toInt().toByte()

    return EcgSignalQualityValue.findByCode(code) ?: EcgSignalQualityValue.UNKNOWN
}

/**
 * Writes the header, then a wave-size field, the raw wave bytes and the end byte, and returns the
 * computed file size. The sample count in the header is writtenBytes / 2, two bytes per sample, so
 * 1000 bytes give 500 samples.
 */
fun constructMferFile(mferDataOnlyFile: MutableMferFile, resultMferFile: File): MferFile {
    checkInBackgroundThread()

    val startTime = System.currentTimeMillis()
    logMferFileConstructStarted(resultMferFile.absolutePath)

    val resultMferSize = mferDataOnlyFile.mferDataOnlyFile.inputStream().buffered().use { mferDataOnlyInputStream ->
        BufferedOutputStream(FileOutputStream(resultMferFile)).use { resultMferOutputStream ->
            val sampleCount: ByteArray = (mferDataOnlyFile.writtenBytes / 2).toByteArray(order = LITTLE_ENDIAN)

            val patientId: ByteArray = mferDataOnlyFile.patientId.toByteArray()
            // Each ID's length is stored in the single byte written between its prefix and its
            // bytes.
            val patientIdLength: Byte = patientId.size.toByte()

            val investigationId: ByteArray = mferDataOnlyFile.investigationId.toByteArray()
            val investigationIdLength: Byte = investigationId.size.toByte()

            val timeBytes = getTimeBytes(timestamp = mferDataOnlyFile.referenceCardioEventTimestampMillis)

            val recordingSeverityValue = mferDataOnlyFile.referenceRecordingSeverityValue
            val recordingQuality = mferDataOnlyFile.recordingQuality!!

            // Must equal exactly the bytes put below. Each "+ 1" is an ID length byte, and the
            // event records add 16 bytes each, so three events add 48.
            val headerAndFooterLength = MFER_FILE_PREFIX.size +
                    MFER_SAMPLES_COUNT_PREFIX.size + sampleCount.size +
                    MFER_PATIENT_ID_PREFIX.size + 1 + patientId.size +
                    MFER_INVESTIGATION_ID_PREFIX.size + 1 + investigationId.size +
                    MFER_TIME_PREFIX.size + timeBytes.size +
                    mferDataOnlyFile.cardioEvents.size * MFER_CARDIO_EVENT_TOTAL_LENGTH +
                    MFER_SEVERITY_PREFIX.size + MFER_SEVERITY_DATA_LENGTH +
                    MFER_QUALITY_PREFIX.size + MFER_QUALITY_DATA_LENGTH

            // The put order fixes the field order in the file; the size formula above has to
            // change with it.
            ByteBuffer.allocate(headerAndFooterLength).apply {
                put(MFER_FILE_PREFIX)
                put(MFER_SAMPLES_COUNT_PREFIX)
                put(sampleCount)
                put(MFER_PATIENT_ID_PREFIX)
                put(patientIdLength)
                put(patientId)
                put(MFER_INVESTIGATION_ID_PREFIX)
                put(investigationIdLength)
                put(investigationId)
                put(MFER_TIME_PREFIX)
                put(timeBytes)
                put(getCardioEventsBytes(referenceTimestampMillis = mferDataOnlyFile.referenceCardioEventTimestampMillis, cardioEvents = mferDataOnlyFile.cardioEvents))
                put(MFER_SEVERITY_PREFIX)
                put(recordingSeverityValue.code.toShort().toByteArray(order = LITTLE_ENDIAN))
                put(MFER_QUALITY_PREFIX)
                put(recordingQuality.code.toShort().toByteArray(order = LITTLE_ENDIAN))

                // Leftover space means the size formula counted more bytes than were put; putting
                // more than allocated would throw BufferOverflowException before this point.
                if (hasRemaining()) {
                    throwDeveloperError()
                }

                // The buffer is filled to exactly its allocated length, so array() holds only the
                // header bytes.
                resultMferOutputStream.write(this.array())
            }

            // The wave length is written big-endian, unlike the little-endian header fields.
            val waveDataLengthBytes: ByteArray = mferDataOnlyFile.writtenBytes.toByteArray(order = BIG_ENDIAN)
            resultMferOutputStream.write(MFER_DATA_SIZE_PREFIX)
            resultMferOutputStream.write(waveDataLengthBytes)

            // The raw sample bytes are copied unchanged from the data-only file.
            mferDataOnlyInputStream.copyTo(out = resultMferOutputStream)

            resultMferOutputStream.write(MFER_FILE_EOF)
            resultMferOutputStream.flush()

            // The size is computed from the counts rather than read back from disk, and it matches
            // the bytes written only if writtenBytes equals the data-only file's length.
            val resultMferSize = headerAndFooterLength +
                    MFER_DATA_SIZE_PREFIX.size + waveDataLengthBytes.size +
                    mferDataOnlyFile.writtenBytes + MFER_FILE_EOF.size

            return@use resultMferSize
        }
    }

    logMferFileConstructFinished(resultMferFile.absolutePath, System.currentTimeMillis() - startTime)
    logMferFileInfo(mferDataOnlyFile = mferDataOnlyFile, resultMferFileName = resultMferFile.name, resultMferFileSizeBytes = resultMferSize)

    return MferFile(
        fileName = resultMferFile.name,
        filePath = resultMferFile.absolutePath,
        fileSize = resultMferSize,
        startedTimestamp = mferDataOnlyFile.startTimestampMillis,
        endedTimestamp = mferDataOnlyFile.endTimestampMillis,
        referenceCardioEvent = mferDataOnlyFile.referenceCardioEvent,
        cardioEventsCount = mferDataOnlyFile.cardioEvents.size,
        uploadedTimestamp = 0L,
        patientId = mferDataOnlyFile.patientId,
        investigationId = mferDataOnlyFile.investigationId,
        quality = mferDataOnlyFile.recordingQuality!!
    )
}

/**
 * Encodes the timestamp in the default time zone: a two-byte little-endian year (value % 256, then
 * value / 256), a one-based month (Calendar.MONTH 0 becomes 1), day, hour, minute, second, then
 * four bytes of milliseconds.
 */
private fun getTimeBytes(timestamp: Long): ByteArray {
    val calendar = Calendar.getInstance().also { it.timeInMillis = timestamp }

    val milliseconds = calendar.get(Calendar.MILLISECOND).toByteArray(order = LITTLE_ENDIAN)

    return byteArrayOf(
        calendar.get(Calendar.YEAR).rem(256).toByte(),
        calendar.get(Calendar.YEAR).div(256).toByte(),
        calendar.get(Calendar.MONTH).plus(1).toByte(),
        calendar.get(Calendar.DATE).toByte(),
        calendar.get(Calendar.HOUR_OF_DAY).toByte(),
        calendar.get(Calendar.MINUTE).toByte(),
        calendar.get(Calendar.SECOND).toByte(),
        milliseconds[0],
        milliseconds[1],
        milliseconds[2],
        milliseconds[3]
    )
}

/**
 * Emits one 16-byte record per event, in list order. Times are converted to samples relative to
 * the reference: an event 1000 ms after it gets offset 1000 / 3.90625 = 256, and a 60 000 ms
 * duration becomes 15 360 samples.
 */
private fun getCardioEventsBytes(referenceTimestampMillis: Long, cardioEvents: List<CardioEventMetadataMessage>): ByteArray {
    return ByteBuffer.allocate(cardioEvents.size * MFER_CARDIO_EVENT_TOTAL_LENGTH).apply {
        cardioEvents.forEach { cardioEvent ->
            put(MFER_CARDIO_EVENT_PREFIX)
            put(cardioEvent.eventCode.code.toShort().toByteArray(order = LITTLE_ENDIAN))
            put((cardioEvent.eventTimestampMillis.minus(referenceTimestampMillis) / MFER_SAMPLING_RATE).roundToInt().toByteArray(order = LITTLE_ENDIAN))
            put((cardioEvent.resultEventDurationMillis / MFER_SAMPLING_RATE).roundToInt().toByteArray(order = LITTLE_ENDIAN))
            put(cardioEvent.resultSeverityValue.code.toShort().toByteArray(order = LITTLE_ENDIAN))
            put(cardioEvent.signalQuality.code.toShort().toByteArray(order = LITTLE_ENDIAN))
        }

        // Ensures that every allocated byte was written, so the result is exactly events × 16
        // bytes.
        if (hasRemaining()) {
            throwDeveloperError()
        }
    }.array()
}

private fun logRhytmEventResultParamsUpdated(cardioEvent: CardioEventMetadataMessage) {
}

private fun logCalculatingDurationUntilEndOfFile() {
}

private fun logMainCardioEvent(cardioEvent: CardioEventMetadataMessage?) {
}

private fun logOverrideReferenceRecordingSeverityValueWhenNoMainEvent() {
}

private fun logOverrideReferenceRecordingSeverityValueWhenManualEvent() {
}

private fun logMferFileInfo(mferDataOnlyFile: MutableMferFile, resultMferFileName: String, resultMferFileSizeBytes: Int) {
}
