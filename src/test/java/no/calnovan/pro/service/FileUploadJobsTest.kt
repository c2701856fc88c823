/*
 * Drives a sensor test set up by SensorJobTest, so that recorded MFER and RR files pass through
 * the database and WorkManager uploads. One test shortens rr_file_length in remote config so that
 * several files finish soon. It then waits until the backend holds at least two files of each
 * kind, their rows are marked uploaded and the files are gone from disk. The other test schedules
 * an upload the backend refuses with 400 and checks that the work ends after one attempt and keeps
 * the file.
 */
package no.calnovan.pro.service

import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import no.calnovan.pro.data.db.dao.DbMferFileDao
import no.calnovan.pro.data.db.dao.DbRrFileDao
import no.calnovan.pro.data.db.dao.DbTokenDao
import no.calnovan.pro.data.db.entity.DbToken
import no.calnovan.pro.data.frc.FirebaseConfigHelper
import org.junit.After
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** The test's MFER and RR files: written, stored in the database, uploaded by WorkManager, then deleted. */
@RunWith(AndroidJUnit4::class)
class FileUploadJobsTest : SensorJobTest() {

    @After
    fun restoreRemoteConfig() = setRrFileLength(600)

    @Test
    fun recordedFilesAreStoredUploadedMarkedAndDeleted() {
        // With 20 s files, RR files end often enough for two of them to upload within the wait.
        setRrFileLength(20)
        startTest()
        runUntil { backend.uploadedFiles(procedureId).let { files -> files.count { it.endsWith(".rr") } >= 2 && files.count { it.endsWith(".mwf") } >= 2 } }
        val uploaded = backend.uploadedFiles(procedureId)
        // The lambda re-reads both tables each time it is called, so every poll sees fresh rows.
        val rows = {
            runBlocking(Dispatchers.IO) {
                koin.get<DbMferFileDao>().getAllForInvestigation(procedureId) to koin.get<DbRrFileDao>().getAllForInvestigation(procedureId)
            }
        }
        // the rows of the uploaded files are marked uploaded and the files deleted
        runUntil(maxSeconds = 20) {
            val (mfer, rr) = rows()
            val marked = mfer.filter { it.uploadedTimestamp > 0 }.map { it.fileName to it.filePath } +
                rr.filter { it.uploadedTimestamp > 0 }.map { it.fileName to it.filePath }
            // Every uploaded name must appear among the marked rows, and none of the marked rows'
            // files may still exist.
            marked.map { it.first }.containsAll(uploaded) && marked.none { File(it.second).exists() }
        }
        val rr = rows().second
        // each RR file holds at most rr_file_length seconds of beats (60 bpm)
        assertTrue(rr.none { (it.endedTimestamp - it.startedTimestamp) > 25_000 })
    }

    @Test
    fun uploadRejectedWithBadRequestIsNotRetriedAndKeepsTheFile() {
        signInPro()
        // The worker looks up the procedure's token in this row.
        runBlocking(Dispatchers.IO) { koin.get<DbTokenDao>().insertOrUpdate(DbToken(procedureId, prefs.patientId, prefs.accessToken, prefs.inviteUrl, true)) }
        // the clinic has ended the procedure: the backend answers uploads with 400
        clinic("procedure/$procedureId/finish?status=Stopped")
        val file = File(app.filesDir, "rejected.mwf").apply { writeBytes(ByteArray(64)) }

        // The upload is enqueued as unique work named "file_upload" plus the procedure ID, which
        // is the name the next line looks up.
        koin.get<InvestigationFilesUploader>().scheduleMferFileUpload(procedureId, file)
        val work = { WorkManager.getInstance(app).getWorkInfosForUniqueWork("file_upload$procedureId").get().single() }
        runUntil { work().state.isFinished }

        // SUCCEEDED with one run attempt means the 400 ended the work on its first attempt. A
        // retry would have raised the count.
        assertEquals(WorkInfo.State.SUCCEEDED to 1, work().state to work().runAttemptCount)
        // The file stays on disk and the backend received nothing.
        assertTrue(file.exists() && backend.uploadedFiles(procedureId).isEmpty())
    }

    private fun setRrFileLength(seconds: Int) {
        // Only rr_file_length changes. The rest of the current "sensor" JSON is kept and put back
        // as the new default.
        val sensorConfig = JSONObject(FirebaseRemoteConfig.getInstance().getString("sensor")).put("rr_file_length", seconds)
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("sensor" to sensorConfig.toString()))
        // updateConfig runs after the defaults are set, so the app picks up the new value.
        FirebaseConfigHelper.updateConfig()
    }
}
