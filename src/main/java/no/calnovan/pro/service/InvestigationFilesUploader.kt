/*
 * Queues uploads of recorded files and the procedure-stop call through WorkManager. All three
 * schedule methods enqueue into one unique chain per procedure, named by a prefix plus
 * procedureId, with APPEND_OR_REPLACE. Work for a procedure therefore runs one item at a time in
 * the order scheduled, and each item waits for a connected network. Workers read their inputs from
 * Data, get dependencies from Koin and run on the IO dispatcher. Upload workers mark a file
 * uploaded and delete it after success, while the stop worker reports its outcome through
 * TestStopResultBroadcaster.
 */
package no.calnovan.pro.service

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.squareup.moshi.Moshi
import java.io.File
import java.io.FileNotFoundException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import no.calnovan.pro.data.api.Ecg247ApiClient
import no.calnovan.pro.data.api.errors.ApiException
import no.calnovan.pro.data.api.errors.ApiValidationException
import no.calnovan.pro.data.model.TestStopResult
import no.calnovan.pro.data.repository.FilesRepository
import no.calnovan.pro.data.repository.InvestigationsRepository
import no.calnovan.pro.service.broadcaster.TestStopResultBroadcaster
import no.calnovan.pro.service.helpers.Analytics
import no.calnovan.pro.util.logFileUploaded
import no.calnovan.pro.util.logFileUploadingFailed
import no.calnovan.pro.util.logFileUploadingRescheduled
import no.calnovan.pro.util.ext.getCrateTimestamp
import no.calnovan.pro.util.ext.isHttpBadRequest
import org.koin.java.KoinJavaComponent

/**
 * Compared with runAttemptCount, which WorkManager sets to 0 on the first run. Failures at counts
 * 0 to 2 may retry, and a failure at count 3 ends the work.
 */
private const val MAX_UPLOAD_RETRY_ATTEMPT = 3

class InvestigationFilesUploader(
    private val appContext: Context,
    private val testStopResultBroadcaster: TestStopResultBroadcaster
) {
    /**
     * Lazy, so WorkManager is looked up on the first scheduling call.
     */
    private val workManager by lazy { WorkManager.getInstance(appContext) }

    /**
     * The note is stored only when non-null. The file name is added as a tag so the work can be
     * found by file.
     */
    fun scheduleMferFileUpload(procedureId: String, mferFile: File, note: String? = null) {
        workManager.enqueueUniqueWork(
            uniqueWorkName = UNIQUE_WORK_NAME_FILE_UPLOAD + procedureId,
            existingWorkPolicy = ExistingWorkPolicy.APPEND_OR_REPLACE,
            request = OneTimeWorkRequestBuilder<UploadMferFileWorker>()
                .setInputData(inputDataOf(procedureId, mferFile, note))
                .setConstraints(scheduledFilesConstraints())
                .addTag(WORK_TAG_FILE_UPLOAD)
                .addTag(WORK_TAG_FILE_UPLOAD_MFER)
                .addTag(mferFile.name)
                .build()
        )
    }

    /**
     * Same chain and constraints as the MFER upload, without a note, so the worker reads a null
     * note.
     */
    fun scheduleRrFileUpload(procedureId: String, rrFile: File) {
        workManager.enqueueUniqueWork(
            uniqueWorkName = UNIQUE_WORK_NAME_FILE_UPLOAD + procedureId,
            existingWorkPolicy = ExistingWorkPolicy.APPEND_OR_REPLACE,
            request = OneTimeWorkRequestBuilder<UploadRrFileWorker>()
                .setInputData(inputDataOf(procedureId, rrFile))
                .setConstraints(scheduledFilesConstraints())
                .addTag(WORK_TAG_FILE_UPLOAD)
                .addTag(WORK_TAG_FILE_UPLOAD_RR_FILE)
                .addTag(rrFile.name)
                .build()
        )
    }

    fun scheduleStopProcedureOnServerWorker(procedureId: String) {
        // Loading is broadcast synchronously before enqueueing, so listeners see it even while the
        // work waits for network.
        testStopResultBroadcaster.broadcastBlocking(TestStopResult.Loading)

        workManager.enqueueUniqueWork(
            uniqueWorkName = UNIQUE_WORK_NAME_FILE_UPLOAD + procedureId,
            existingWorkPolicy = ExistingWorkPolicy.APPEND_OR_REPLACE,
            request = OneTimeWorkRequestBuilder<StopProcedureOnServerWorker>()
                .setInputData(
                    Data.Builder()
                        .putString(KEY_PROCEDURE_ID, procedureId)
                        .build()
                )
                .setConstraints(scheduledFilesConstraints())
                .addTag(WORK_TAG_STOP_PROCEDURE_ON_SERVER)
                .addTag(procedureId)
                .build()
        )
    }

    fun cancelAllUploads() {
        // No-op
    }

    private fun inputDataOf(
        procedureId: String,
        file: File,
        procedureNote: String? = null
    ): Data =
        Data.Builder()
            .putString(KEY_PROCEDURE_ID, procedureId)
            .putString(KEY_FILE_PATH, file.absolutePath)
            .apply {
                if (procedureNote != null) {
                    putString(KEY_PROCEDURE_NOTE, procedureNote)
                }
            }
            .build()

    /**
     * Every queued item requires a connected network before it runs.
     */
    private fun scheduledFilesConstraints(): Constraints =
        Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

    class UploadRrFileWorker(
        appContext: Context,
        workerParams: WorkerParameters
    ) : CoroutineWorker(
        appContext,
        workerParams
    ) {
        private val apiClient: Ecg247ApiClient by KoinJavaComponent.inject<Ecg247ApiClient>(Ecg247ApiClient::class.java)
        private val investigationsRepository by KoinJavaComponent.inject<InvestigationsRepository>(InvestigationsRepository::class.java)
        private val filesRepository by KoinJavaComponent.inject<FilesRepository>(FilesRepository::class.java)
        private val analytics by KoinJavaComponent.inject<Analytics>(Analytics::class.java)

        // A missing path ends the work as success without uploading. patientId is the text before
        // the first underscore, which matches the prefix InvestigationFilesManager adds when a
        // patient id is set.
        override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
            val filePath = inputData.getString(KEY_FILE_PATH) ?: return@withContext Result.success()
            val procedureId = inputData.getString(KEY_PROCEDURE_ID)!!
            investigationsRepository.validateToken(procedureId)

            val file = File(filePath)
            val patientId = file.name.substringBefore("_")

            // Outcomes: a successful upload leads to analytics, marking and deleting the file. A
            // missing file means success without retry. A bad request, an unhandled server error
            // or a run at the attempt limit is logged as failed and ends as success. Any other
            // exception retries. Returning success when giving up keeps WorkManager from failing
            // the later work in the same chain.
            try {
                apiClient.uploadFile(procedureId, file, inputData.getString(KEY_PROCEDURE_NOTE))

                try {
                    logFileUploaded(filePath)

                    analytics.logRrFileUploadSucceeded(
                        investigationId = procedureId,
                        patientId = patientId,
                        timestamp = System.currentTimeMillis(),
                        fileTimestamp = file.getCrateTimestamp()
                    )

                    // blockingAwait waits for the uploaded mark to be saved before the local file
                    // is deleted.
                    filesRepository.markRrFileAsUploaded(
                        rrFileName = file.name,
                        uploadedTimestamp = System.currentTimeMillis()
                    ).blockingAwait()
                    file.delete()

                    Result.success()
                } catch (e: FileNotFoundException) {
                    logFileUploadingFailed(filePath, e)
                    Result.success()
                }
            } catch (e: FileNotFoundException) {
                logFileUploadingFailed(filePath, e)
                Result.success()
            } catch (e: Exception) {
                when {
                    runAttemptCount >= MAX_UPLOAD_RETRY_ATTEMPT -> {
                        logFileUploadingFailed(filePath, e)

                        analytics.logRrFileUploadFailed(
                            investigationId = procedureId,
                            patientId = patientId,
                            timestamp = System.currentTimeMillis(),
                            fileTimestamp = file.getCrateTimestamp()
                        )

                        Result.success() // Give up after 3 attempts
                    }
                    e.isHttpBadRequest() ||
                            e is ApiException && e.message == UNHANDLED_SERVER_ERROR -> {
                        analytics.logRrFileUploadFailed(
                            investigationId = procedureId,
                            patientId = patientId,
                            timestamp = System.currentTimeMillis(),
                            fileTimestamp = file.getCrateTimestamp()
                        )

                        Result.success() // Bad request or unhandled server error: no retry
                    }
                    else -> {
                        logFileUploadingRescheduled(filePath, e)
                        Result.retry() // Any other failure is retried later
                    }
                }
            }
        }
    }

    /**
     * Same flow as UploadRrFileWorker, with MFER-specific analytics and marking. It also forwards
     * the optional procedure note to the upload.
     */
    class UploadMferFileWorker(
        appContext: Context,
        workerParams: WorkerParameters
    ) : CoroutineWorker(
        appContext,
        workerParams
    ) {

        private val apiClient: Ecg247ApiClient by KoinJavaComponent.inject<Ecg247ApiClient>(Ecg247ApiClient::class.java)

        private val investigationsRepository by KoinJavaComponent.inject<InvestigationsRepository>(InvestigationsRepository::class.java)
        private val filesRepository by KoinJavaComponent.inject<FilesRepository>(FilesRepository::class.java)
        private val analytics by KoinJavaComponent.inject<Analytics>(Analytics::class.java)

        override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
            val filePath = inputData.getString(KEY_FILE_PATH) ?: return@withContext Result.success()
            val procedureId = inputData.getString(KEY_PROCEDURE_ID)!!
            investigationsRepository.validateToken(procedureId)

            val file = File(filePath)
            val patientId = file.name.substringBefore("_")

            try {
                apiClient.uploadFile(procedureId, file, inputData.getString(KEY_PROCEDURE_NOTE))

                try {
                    logFileUploaded(filePath)

                    analytics.logMferFileUploadSucceeded(
                        investigationId = procedureId,
                        patientId = patientId,
                        timestamp = System.currentTimeMillis(),
                        fileTimestamp = file.getCrateTimestamp()
                    )

                    filesRepository.markMferFileAsUploaded(
                        mferFileName = file.name,
                        uploadedTimestamp = System.currentTimeMillis()
                    ).blockingAwait()
                    file.delete()

                    Result.success()
                } catch (e: FileNotFoundException) {
                    logFileUploadingFailed(filePath, e)
                    Result.success()
                }
            } catch (e: FileNotFoundException) {
                logFileUploadingFailed(filePath, e)
                Result.success()
            } catch (e: Exception) {
                when {
                    runAttemptCount >= MAX_UPLOAD_RETRY_ATTEMPT -> {
                        logFileUploadingFailed(filePath, e)

                        analytics.logMferFileUploadFailed(
                            investigationId = procedureId,
                            patientId = patientId,
                            timestamp = System.currentTimeMillis(),
                            fileTimestamp = file.getCrateTimestamp()
                        )

                        Result.success() // Give up after 3 attempts
                    }
                    e.isHttpBadRequest() ||
                            e is ApiException && e.message == UNHANDLED_SERVER_ERROR -> {
                        analytics.logMferFileUploadFailed(
                            investigationId = procedureId,
                            patientId = patientId,
                            timestamp = System.currentTimeMillis(),
                            fileTimestamp = file.getCrateTimestamp()
                        )

                        Result.success() // Bad request or unhandled server error: no retry
                    }
                    else -> {
                        logFileUploadingRescheduled(filePath, e)
                        Result.retry() // Any other failure is retried later
                    }
                }
            }
        }
    }

    /**
     * Stops the procedure on the server. Success broadcasts Success.
     */
    class StopProcedureOnServerWorker(
        appContext: Context,
        workerParams: WorkerParameters
    ) : CoroutineWorker(
        appContext,
        workerParams
    ) {
        private val investigationsRepository by KoinJavaComponent.inject<InvestigationsRepository>(InvestigationsRepository::class.java)
        private val testStopResultBroadcaster by KoinJavaComponent.inject<TestStopResultBroadcaster>(TestStopResultBroadcaster::class.java)
        private val moshi by KoinJavaComponent.inject<Moshi>(Moshi::class.java)

        override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
            try {
                val procedureId = inputData.getString(KEY_PROCEDURE_ID)!!
                investigationsRepository.validateToken(procedureId)

                investigationsRepository.stopProcedure(procedureId)

                testStopResultBroadcaster.broadcast(TestStopResult.Success)

                Result.success()
            } catch (e: ApiException) {
                // The ApiException message is parsed as JSON for ApiValidationException. If
                // parsing fails or there is no message, Error carries a null message. API errors
                // are never retried.
                val validationError = e.message?.let { message ->
                    runCatching {
                        moshi.adapter(ApiValidationException::class.java)
                            .fromJson(message)
                    }.getOrNull()
                }

                testStopResultBroadcaster.broadcast(TestStopResult.Error(validationError?.message))

                Result.success()
            } catch (e: Exception) {
                // Other failures retry until runAttemptCount reaches 3, then Error is broadcast
                // without a message.
                if (runAttemptCount >= MAX_UPLOAD_RETRY_ATTEMPT) {
                    testStopResultBroadcaster.broadcast(TestStopResult.Error())
                    Result.success()
                } else {
                    Result.retry()
                }
            }
        }
    }

    companion object {
        /**
         * "file_upload" serves as both the unique chain-name prefix and a tag on every upload.
         */
        private const val UNIQUE_WORK_NAME_FILE_UPLOAD = "file_upload"

        private const val WORK_TAG_FILE_UPLOAD = "file_upload"
        private const val WORK_TAG_FILE_UPLOAD_MFER = "mfer"
        private const val WORK_TAG_FILE_UPLOAD_RR_FILE = "rr"
        private const val WORK_TAG_STOP_PROCEDURE_ON_SERVER = "stop_procedure_on_server"

        private const val KEY_PROCEDURE_ID = "procedure_id"
        private const val KEY_PROCEDURE_NOTE = "procedure_note"
        private const val KEY_FILE_PATH = "file_path"

        private const val UNHANDLED_SERVER_ERROR = "Unhandled server error"
    }
}
