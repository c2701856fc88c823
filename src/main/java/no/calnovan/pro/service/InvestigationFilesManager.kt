/*
 * Writes sensor streams into files: MFER recordings framed by cardio events and end-of-data
 * messages, and RR interval text files rolled over by length or by a break in the stream. Public
 * handlers run on the main thread and keep isMferFileInProgress and lastCardioEventForMferFile
 * there. File I/O and the state it touches (currentMferFile, currentRrFile, rrBeatId, rrTimestamp)
 * run in Completables on Schedulers.single(), so that work happens in the order it was submitted.
 * Finished files are emitted on the ended-file observables on the main thread. In-progress paths
 * are registered in AppPreferences and removed when a file is deleted or completed, and patientId
 * and investigationId must be set before any file starts.
 */
package no.calnovan.pro.service

import android.content.Context
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.IOException
import java.util.Date
import java.util.concurrent.TimeUnit
import no.calnovan.pro.data.frc.FirebaseConfigHelper
import no.calnovan.pro.data.frc.models.SensorConfig
import no.calnovan.pro.data.model.MferFile
import no.calnovan.pro.data.model.RrFile
import no.calnovan.pro.data.prefs.AppPreferences
import no.calnovan.pro.data.sensor.model.CardioEventMetadataMessage
import no.calnovan.pro.data.sensor.model.MferMessage
import no.calnovan.pro.data.sensor.model.RecordingSeverityMessage
import no.calnovan.pro.data.sensor.model.RrIntervalMessage
import no.calnovan.pro.data.sensor.model.RrIntervalMetadataMessage
import no.calnovan.pro.service.helpers.Analytics
import no.calnovan.pro.service.helpers.InvestigationLogger
import no.calnovan.pro.util.Formatters
import no.calnovan.pro.util.checkInBackgroundThread
import no.calnovan.pro.util.checkInMainThread
import no.calnovan.pro.util.throwDeveloperError
import no.calnovan.pro.util.getTimeOffset
import no.calnovan.pro.util.logFileDeleted
import no.calnovan.pro.util.logMferDataOnlyFileStarted
import no.calnovan.pro.util.logMferDataOnlyFileEnded
import no.calnovan.pro.util.logCreateNewFileResult
import no.calnovan.pro.util.logRrFileStarted
import no.calnovan.pro.util.logRrFileEnded
import no.calnovan.pro.util.processRhytmCardioEvents
import no.calnovan.pro.util.calculateRecordingQuality
import no.calnovan.pro.util.constructMferFile
import no.calnovan.pro.util.ext.ensureDirectoryExists
import no.calnovan.pro.util.ext.deleteAllContent
import no.calnovan.pro.util.ext.execute

/**
 * Default maximum RR file length of 600000 ms, used when the sensor config has no
 * rrFileLengthSeconds.
 */
internal val RR_FILES_PERIODIC_STOP_INTERVAL_MILLIS = TimeUnit.MINUTES.toMillis(10)
private const val DIR_NAME_INVESTIGATIONS = "investigations"
private const val DIR_NAME_RR = "rr"
private const val DIR_NAME_MFER = "mfer"

class InvestigationFilesManager(
        private val appContext: Context,
        private val appPreferences: AppPreferences,
        private val analytics: Analytics,
        private val logger: InvestigationLogger
) {
    /**
     * Changed only on the main thread. It is true from startMferFile until endMferFile or
     * cancelCurrentMferFile, and it flips before the background action that creates or closes the
     * file has run.
     */
    var isMferFileInProgress: Boolean = false
        private set
    private val endedMferFilesRelay: Relay<MferFile> = PublishRelay.create<MferFile>().toSerialized()
    private val endedRrFilesRelay: Relay<RrFile> = PublishRelay.create<RrFile>().toSerialized()
    internal var patientId: String? = null
    internal var investigationId: String? = null
    /**
     * Read and written only inside single-scheduler actions.
     */
    private var currentMferFile: MutableMferFile? = null
    val endedMferFilesObservable: Observable<MferFile>
        get() = endedMferFilesRelay.observeOn(AndroidSchedulers.mainThread())
    /**
     * Last non-realtime cardio event handled. It is compared with the next unflagged event to tell
     * a repeat from a new recording whose predecessor never got its end message, and it is reset
     * when a file ends or is cancelled.
     */
    private var lastCardioEventForMferFile: CardioEventMetadataMessage? = null
    private var currentRrFile: MutableRrFile? = null
    /**
     * rrBeatId and rrTimestamp hold the beat id and sensor timestamp reached by the last written
     * RR sample. The next metadata message is checked against them for continuity.
     */
    private var rrBeatId: Long = 0
    private var rrTimestamp: Long = 0
    val endedRrFilesObservable: Observable<RrFile>
        get() = endedRrFilesRelay.observeOn(AndroidSchedulers.mainThread())

    /**
     * Read on every use, so a config change applies from the next length check.
     */
    private val sensorConfig: SensorConfig?
        get() = FirebaseConfigHelper.sensorConfig

    /**
     * Realtime beat events are ignored and not even stored. With no file open, an unflagged event
     * starts a file, and a recording-flagged event starts one only when
     * startMferFileIfRecordingFlagSet is true. With a file open, an unflagged event is compared
     * with the last one. Any event with flags set goes to appendMferCardioEvent, which keeps only
     * recording events.
     */
    internal fun handleRecordingCardioEvent(cardioEvent: CardioEventMetadataMessage,
                                   startMferFileIfRecordingFlagSet: Boolean = false) {
        checkInMainThread()
        when {
            cardioEvent.isRealtimeBeatEvent -> return
            !isMferFileInProgress -> {
                if (cardioEvent.hasNoFlagsSet ||
                        cardioEvent.isMferRecordingEvent && startMferFileIfRecordingFlagSet) {
                    startMferFile(cardioEvent)
                }
            }
            cardioEvent.hasNoFlagsSet -> {
                val lastMferCardioEvent = lastCardioEventForMferFile
                // If no earlier event is stored, nothing restarts. Example: a stored event of type
                // X at 1000 ms and a new event of type X at 1000 ms count as a repeat and only get
                // stored. The same type at 2000 ms discards the open file and starts a new one.
                if (lastMferCardioEvent != null && (lastMferCardioEvent.eventType != cardioEvent.eventType ||
                        lastMferCardioEvent.eventTimestampMillis != cardioEvent.eventTimestampMillis)) {
                    // Stored and then returned early, so after a forced restart this event is
                    // kept for the next comparison.
                    lastCardioEventForMferFile = cardioEvent
                    startMferFile(cardioEvent)

                    analytics.logEndOfMferFileNotReceived()
                    return
                }
            }
            else -> appendMferCardioEvent(cardioEvent)
        }
        // Every path that does not return early stores the event here, including unflagged events
        // that just started a file.
        lastCardioEventForMferFile = cardioEvent
    }

    internal fun handleMferMessage(mferMessage: MferMessage) {
        checkInMainThread()
        // MFER data arriving while no file is open is dropped.
        if (!isMferFileInProgress) return

        // A message without MFER data marks the end of the current recording.
        if (!mferMessage.hasMferData) {
            logger.logEndOfMferFileReceived()
            endMferFile()
        } else {
            appendMferData(mferMessage.mferFileData)
        }
    }

    internal fun handleRecordingSeverityMessage(recordingSeverityMessage: RecordingSeverityMessage) {
        checkInMainThread()
        if (!isMferFileInProgress) return

        // The severity replaces any earlier one for this file. Actions run in submission order, so
        // the create action queued by startMferFile runs before this one.
        Completable.fromAction {
            val mferFile = currentMferFile ?: throwDeveloperError()
            mferFile.recordingSeverityMessage = recordingSeverityMessage
        }
                .subscribeOn(Schedulers.single())
                .execute()
    }

    internal fun cancelCurrentMferFile() {
        checkInMainThread()
        // The flag and last event are cleared at once on the main thread, so further data is
        // dropped immediately. Closing and deleting happen later on the background thread.
        isMferFileInProgress = false
        lastCardioEventForMferFile = null
        Completable.fromAction {
            currentMferFile?.let {
                cancelMferFileInternal(it)
                currentMferFile = null
            }
        }
                .subscribeOn(Schedulers.single())
                .execute()
    }

    @Throws(IOException::class)
    private fun cancelMferFileInternal(mutableMferFile: MutableMferFile) {
        checkInBackgroundThread()
        mutableMferFile.mferDataOnlyFileOutputStream.close()
        if (mutableMferFile.mferDataOnlyFile.delete()) {
            logFileDeleted(mutableMferFile.mferDataOnlyFile.absolutePath, false)
            appPreferences.removeInvestigationNotFinishedFile(mutableMferFile.mferDataOnlyFile.absolutePath)
        }
    }

    /**
     * Any file still open is cancelled and its data discarded before the new one is created.
     */
    private fun startMferFile(cardioEvent: CardioEventMetadataMessage) {
        checkInMainThread()
        isMferFileInProgress = true
        Completable.fromAction {
            currentMferFile?.also {
                cancelMferFileInternal(it)
                currentMferFile = null
            }
            currentMferFile = MutableMferFile(
                    patientId!!,investigationId!!, cardioEvent, createMferDataOnlyFile(cardioEvent))
            logMferDataOnlyFileStarted(currentMferFile?.mferDataOnlyFile?.absolutePath)
        }
                .subscribeOn(Schedulers.single())
                .execute()
    }

    private fun appendMferCardioEvent(cardioEvent: CardioEventMetadataMessage) {
        checkInMainThread()
        if (!isMferFileInProgress) throwDeveloperError()
        // Only recording-flagged events are added to the file; other flagged events are ignored.
        if (!cardioEvent.isMferRecordingEvent) {
            return
        }

        Completable.fromAction {
            val mferFile = currentMferFile ?: throwDeveloperError()
            mferFile.cardioEvents.add(cardioEvent)
        }
                .subscribeOn(Schedulers.single())
                .execute()
    }

    private fun appendMferData(mferData: ByteArray) {
        checkInMainThread()
        if (!isMferFileInProgress) throwDeveloperError()

        Completable.fromAction {
            val mferFile = currentMferFile ?: throwDeveloperError()

            mferFile.mferDataOnlyFileOutputStream.write(mferData)
            // writtenBytes counts raw bytes; endMferFileInternal halves it to get a sample count.
            mferFile.writtenBytes += mferData.size
            logger.logAppendedMferDataToFile(mferFile.mferDataOnlyFile.absolutePath, mferData)
        }
                .subscribeOn(Schedulers.single())
                .execute()
    }

    private fun endMferFile() {
        checkInMainThread()
        if (!isMferFileInProgress) throwDeveloperError()
        // Cleared before the background finish runs, so MFER data arriving meanwhile is dropped.
        isMferFileInProgress = false
        lastCardioEventForMferFile = null
        Completable.fromAction {
            val mferFile = currentMferFile ?: throwDeveloperError()
            // The finished file is emitted from the single scheduler, and observers receive it on
            // the main thread through observeOn.
            endedMferFilesRelay.accept(endMferFileInternal(mferFile))
            currentMferFile = null
        }
                .subscribeOn(Schedulers.single())
                .execute()
    }

    @Throws(IOException::class)
    private fun endMferFileInternal(mutableMferFile: MutableMferFile): MferFile {
        checkInBackgroundThread()
        mutableMferFile.apply {
            // Example: 256 written samples give 256 * 3.90625 = 1000 ms.
            durationMillis = (writtenMferSamplesCount * 3.90625f).toLong()
            endTimestampMillis = startTimestampMillis + durationMillis
        }

        mutableMferFile.mferDataOnlyFileOutputStream.flush()
        mutableMferFile.mferDataOnlyFileOutputStream.close()
        logMferDataOnlyFileEnded(mutableMferFile.mferDataOnlyFile.absolutePath, mutableMferFile.writtenBytes)

        processRhytmCardioEvents(mutableMferFile)
        // Quality must be set before createMferFile, because getMferFileName reads
        // recordingQuality with !!.
        mutableMferFile.recordingQuality = calculateRecordingQuality(mutableMferFile)
        val mferFile = createMferFile(mutableMferFile)
        appPreferences.addInvestigationNotFinishedFile(mferFile.absolutePath)
        val endedMferFile = constructMferFile(mutableMferFile, mferFile)
        appPreferences.removeInvestigationNotFinishedFile(mferFile.absolutePath)

        val cardioEventsCount = endedMferFile.cardioEventsCount
        val mferSamplesCount = mutableMferFile.writtenBytes / 2 //Mfer sample is 2 bytes long
        // An empty result is only reported to analytics; the file is still returned and emitted.
        if (cardioEventsCount == 0 || mferSamplesCount == 0) {
            analytics.logEmptyMferFileReceivedFromSensor(mferFile.name, cardioEventsCount, mferSamplesCount)
        }

        // The data-only file is deleted only after the final file has been built from it.
        if (mutableMferFile.mferDataOnlyFile.delete()) {
            logFileDeleted(mutableMferFile.mferDataOnlyFile.absolutePath, false)
            appPreferences.removeInvestigationNotFinishedFile(mutableMferFile.mferDataOnlyFile.absolutePath)
        }
        return endedMferFile
    }

    @Throws(IOException::class)
    private fun createMferDataOnlyFile(cardioEvent: CardioEventMetadataMessage): File {
        // Without an investigation id, files go straight into the investigations root.
        val mferFilesDir = when(investigationId.isNullOrEmpty()) {
            true -> getInvestigationsDir()
            false -> getInvestigationMferFilesDir(investigationId!!)
        }
        val mferFile = File(mferFilesDir.ensureDirectoryExists(), getMferDataOnlyFileName(cardioEvent))
        // An existing file with the same name is deleted and created anew.
        if (mferFile.exists()) {
            mferFile.delete()
        }
        logCreateNewFileResult(mferFile.createNewFile(), mferFile.absolutePath)
        // Registered as not finished until cancelMferFileInternal or endMferFileInternal deletes
        // it.
        appPreferences.addInvestigationNotFinishedFile(mferFile.absolutePath)
        return mferFile
    }

    @Throws(IOException::class)
    private fun createMferFile(mutableMferFile: MutableMferFile): File {
        val mferFilesDir = when(investigationId.isNullOrEmpty()) {
            true -> getInvestigationsDir()
            false -> getInvestigationMferFilesDir(investigationId!!)
        }
        val mferFile = File(mferFilesDir.ensureDirectoryExists(), getMferFileName(mutableMferFile))
        if (mferFile.exists()) {
            mferFile.delete()
        }
        logCreateNewFileResult(mferFile.createNewFile(), mferFile.absolutePath)
        appPreferences.addInvestigationNotFinishedFile(mferFile.absolutePath)
        return mferFile
    }

    private fun getInvestigationMferFilesDir(investigationId: String): File {
        return File(getInvestigationDir(investigationId), DIR_NAME_MFER)
    }

    /**
     * Example: patient "P1" and investigation "I2" give "P1_I2_<date>_<event code>". A null or
     * empty id drops its part along with the underscore, and the date is shifted by getTimeOffset.
     */
    private fun getMferDataOnlyFileName(cardioEvent: CardioEventMetadataMessage): String {
        val patientId = if (!patientId.isNullOrEmpty()) patientId + "_" else ""
        val investigationId = if(!investigationId.isNullOrEmpty()) investigationId + "_" else ""
        val date = Date(cardioEvent.eventTimestampMillis + getTimeOffset())
        return patientId + investigationId + Formatters.formatDateForFileName(date) + "_" +
                cardioEvent.eventCode.code.toInt()
    }

    /**
     * Adds the severity code, the quality code and ".mwf" to the pattern of the data-only name,
     * using the reference event's timestamp and code.
     */
    private fun getMferFileName(mferDataOnlyFile: MutableMferFile): String {
        val patientId = if (!patientId.isNullOrEmpty()) patientId + "_" else ""
        val investigationId = if(!investigationId.isNullOrEmpty()) investigationId + "_" else ""
        val date = Date(mferDataOnlyFile.referenceCardioEventTimestampMillis + getTimeOffset())
        return patientId + investigationId + Formatters.formatDateForFileName(date) + "_" +
                mferDataOnlyFile.referenceCardioEventCode.code + "_" +
                mferDataOnlyFile.referenceRecordingSeverityValue.code + "_" +
                mferDataOnlyFile.recordingQuality!!.code + ".mwf"
    }

    /**
     * Opens a new RR file when none is open, when the open file has reached its maximum length, or
     * when the message does not continue the stream. Otherwise it appends one sample. The message
     * that opens a file only sets the start timestamp and the beat baseline; it is not written as
     * a sample.
     */
    internal fun handleRrIntervalMetadataMessage(rrIntervalMetadataMessage: RrIntervalMetadataMessage) {
        checkInMainThread()
        Completable.fromAction {
            val rrFile = currentRrFile
            val endCurrentFileNeeded = if (rrFile != null) {
                // Config seconds are converted to milliseconds, e.g. 300 gives 300000.
                val maxRrFileLength = sensorConfig?.rrFileLengthSeconds?.let { TimeUnit.SECONDS.toMillis(it.toLong()) } ?: RR_FILES_PERIODIC_STOP_INTERVAL_MILLIS
                when {
                    // Length is measured in sensor timestamps, not wall-clock time.
                    rrTimestamp - rrFile.startTimestamp >= maxRrFileLength -> {
                        logger.logRrFileLengthLimitReached(rrFile.rrFile.absolutePath)
                        true
                    }
                    // Example: with rrBeatId 41, rrTimestamp 10000 and previousRrInterval 160,
                    // only beatId 42 at timestamp 10800 continues the file. Anything else closes
                    // it and starts a new one.
                    rrBeatId + 1 != rrIntervalMetadataMessage.beatId ||
                            rrTimestamp + rrIntervalMetadataMessage.previousRrInterval * 5 != rrIntervalMetadataMessage.eventTimestampMillis -> {
                        analytics.logSensorIssueInRrIntervalStream(rrBeatId, rrTimestamp, rrIntervalMetadataMessage)
                        true
                    }
                    else -> false
                }
            } else true

            if (endCurrentFileNeeded) {
                if (rrFile != null) {
                    // The old file is completed and emitted before the new one is created.
                    endedRrFilesRelay.accept(endRrFileInternal(rrFile))
                }
                currentRrFile = MutableRrFile().apply {
                        patientId = this@InvestigationFilesManager.patientId!!
                        investigationId = this@InvestigationFilesManager.investigationId!!
                        this.rrFile = createRrFile(rrIntervalMetadataMessage.eventTimestampMillis)
                        rrFileOutputStream = this.rrFile.outputStream().buffered()
                        startTimestamp = rrIntervalMetadataMessage.eventTimestampMillis
                    }
                rrTimestamp = rrIntervalMetadataMessage.eventTimestampMillis
                rrBeatId = rrIntervalMetadataMessage.beatId
                    .takeIf { it != 0L }
                    ?: 0

                logRrFileStarted(currentRrFile?.rrFile?.absolutePath)
            }

            if (!endCurrentFileNeeded) {
                // Example: previousRrInterval 160 writes the line "800" and moves rrTimestamp
                // forward by 800.
                val rrIntervalSample = rrIntervalMetadataMessage.previousRrInterval * 5
                rrBeatId++
                rrTimestamp += rrIntervalSample
                val mutableRrFileNotNull = rrFile ?: throwDeveloperError()
                val rrIntervalSampleString = "$rrIntervalSample\n"
                val bytes = rrIntervalSampleString.toByteArray()
                mutableRrFileNotNull.rrFileOutputStream.write(bytes)
                mutableRrFileNotNull.writtenBytes += bytes.size
                logger.logAppendedRrIntervalSampleToFile(mutableRrFileNotNull.rrFile.absolutePath, rrIntervalSample)
            }
        }
                .subscribeOn(Schedulers.single())
                .execute()
    }

    /**
     * Appends a batch of samples, but only to an already open file, since only a metadata message
     * opens one. This path checks length but not continuity, and a rolled-over file starts at the
     * current rrTimestamp.
     */
    internal fun handleRrIntervalMessage(rrIntervalMessage: RrIntervalMessage) {
        checkInMainThread()
        Completable.fromAction {
            var mutableRrFile: MutableRrFile? = currentRrFile ?: return@fromAction
            val maxRrFileLength = sensorConfig?.rrFileLengthSeconds?.let { TimeUnit.SECONDS.toMillis(it.toLong()) } ?: RR_FILES_PERIODIC_STOP_INTERVAL_MILLIS

            if (rrTimestamp - mutableRrFile!!.startTimestamp >= maxRrFileLength) {
                logger.logRrFileLengthLimitReached(mutableRrFile.rrFile.absolutePath)
                endedRrFilesRelay.accept(endRrFileInternal(mutableRrFile))

                mutableRrFile = MutableRrFile().apply {
                   patientId = this@InvestigationFilesManager.patientId!!
                   investigationId = this@InvestigationFilesManager.investigationId!!
                   rrFile = createRrFile(rrTimestamp)
                   rrFileOutputStream = rrFile.outputStream().buffered()
                   startTimestamp = rrTimestamp
                }

                logRrFileStarted(mutableRrFile.rrFile.absolutePath)
                currentRrFile = mutableRrFile
            }

            // Example: samples [160, 170] write the lines "800" and "850" and move rrTimestamp
            // forward by 1650.
            for (intervalSample in rrIntervalMessage.rrIntervalSamples) {
                val rrIntervalSample = intervalSample * 5
                val rrIntervalSampleString = "$rrIntervalSample\n"
                val bytes = rrIntervalSampleString.toByteArray()
                mutableRrFile.rrFileOutputStream.write(bytes)
                mutableRrFile.writtenBytes += bytes.size
                rrTimestamp += rrIntervalSample
            }
            // Advances the beat id by the message's count, so the next metadata message is checked
            // as continuing after this batch.
            rrBeatId += rrIntervalMessage.rrIntervalSamplesCount

            logger.logAppendedRrIntervalSamplesToFile(mutableRrFile.rrFile.absolutePath, rrIntervalMessage.rrIntervalSamples)
        }
                .subscribeOn(Schedulers.single())
                .execute()
    }

    /**
     * Discards the partial file and resets the counters, so the next metadata message opens a
     * fresh file.
     */
    internal fun cancelCurrentRrFile() {
        checkInMainThread()
        Completable.fromAction {
            currentRrFile?.let {
                it.rrFileOutputStream.close()
                if (it.rrFile.delete()) {
                    logFileDeleted(it.rrFile.absolutePath, false)
                    appPreferences.removeInvestigationNotFinishedFile(it.rrFile.absolutePath)
                }
                currentRrFile = null
            }
            rrBeatId = 0
            rrTimestamp = 0
        }
                .subscribeOn(Schedulers.single())
                .execute()
    }

    /**
     * Like cancelCurrentRrFile, but the file is completed and emitted instead of deleted.
     */
    internal fun endCurrentRrFile() {
        checkInMainThread()
        Completable.fromAction {
            currentRrFile?.let {
                endedRrFilesRelay.accept(endRrFileInternal(it))
                currentRrFile = null
            }
            rrBeatId = 0
            rrTimestamp = 0
        }
                .subscribeOn(Schedulers.single())
                .execute()
    }

    @Throws(IOException::class)
    private fun endRrFileInternal(mutableRrFile: MutableRrFile): RrFile {
        checkInBackgroundThread()
        // The end time is the last sensor timestamp, matching the sensor-based start time.
        mutableRrFile.endTimestamp = rrTimestamp
        mutableRrFile.rrFileOutputStream.flush()
        mutableRrFile.rrFileOutputStream.close()
        logRrFileEnded(mutableRrFile.rrFile.absolutePath, mutableRrFile.writtenBytes)

        val rrFile = RrFile(
                mutableRrFile.rrFile.name,
                mutableRrFile.rrFile.absolutePath,
                mutableRrFile.writtenBytes,
                mutableRrFile.startTimestamp,
                mutableRrFile.endTimestamp,
                0,
            mutableRrFile.investigationId,
            mutableRrFile.patientId
        )
        appPreferences.removeInvestigationNotFinishedFile(mutableRrFile.rrFile.absolutePath)
        return rrFile
    }

    @Throws(IOException::class)
    private fun createRrFile(timestamp: Long): File {
        val rrFilesDir = when(investigationId.isNullOrEmpty()) {
            true -> getInvestigationsDir()
            false -> getInvestigationRrFilesDir(investigationId!!)
        }

        val rrFile = File(rrFilesDir.ensureDirectoryExists(), getRrFileName(timestamp))
        if (rrFile.exists()) {
            rrFile.delete()
        }

        logCreateNewFileResult(rrFile.createNewFile(), rrFile.absolutePath)
        appPreferences.addInvestigationNotFinishedFile(rrFile.absolutePath)
        return rrFile
    }

    private fun getInvestigationRrFilesDir(investigationId: String): File {
        return File(getInvestigationDir(investigationId), DIR_NAME_RR)
    }

    /**
     * Example: "P1_I2_<date>.rr". Missing ids drop their part, and the date is shifted by
     * getTimeOffset.
     */
    private fun getRrFileName(timestamp: Long): String {
        val rrFilePrefix = if (!patientId.isNullOrEmpty()) patientId + "_" else ""
        val investigationIdPrefix = if(!investigationId.isNullOrEmpty()) investigationId + "_" else ""
        val date = Date(timestamp + getTimeOffset())
        return rrFilePrefix + investigationIdPrefix + Formatters.formatDateForFileName(date) + ".rr"
    }

    /**
     * Does nothing when no investigation is set. As with the other delete methods, the Completable
     * only runs once the caller subscribes.
     */
    internal fun deleteCurrentInvestigationFiles(): Completable {
        return Completable.fromAction { investigationId?.let { getInvestigationDir(it).deleteAllContent(false) } }
                .subscribeOn(Schedulers.single())
    }

    internal fun deleteInvestigationFiles(investigationId: String): Completable {
        return Completable.fromAction { getInvestigationDir(investigationId).deleteAllContent(true) }
                .subscribeOn(Schedulers.single())
    }

    internal fun deleteAllFiles(): Completable {
        return Completable.fromAction { getInvestigationsDir().deleteAllContent(true) }
                .subscribeOn(Schedulers.single())
    }

    /**
     * Queues cancels for both files, then clears the ids right away on the main thread. The cancel
     * actions do not read the ids.
     */
    internal fun clear() {
        cancelCurrentMferFile()
        cancelCurrentRrFile()
        investigationId = null
        patientId = null
    }

    private fun getInvestigationDir(investigationId: String): File {
        return File(getInvestigationsDir(), investigationId)
    }

    /**
     * All investigation data lives under filesDir/investigations, with per-investigation mfer and
     * rr subdirectories.
     */
    private fun getInvestigationsDir(): File {
        return File(appContext.filesDir, DIR_NAME_INVESTIGATIONS)
    }
}
