/*
 * Runs Ecg247ApiClient, built by the app's own Koin modules, against a loopback backend. setUp
 * replaces any running Koin with one that holds only appModule, apiModule and dbModule, and it
 * creates a fresh invitation whose map supplies the invite URL, procedure ID and patient ID. The
 * tests cover a rejected token renewed through the invite link with the call retried, an error
 * body surfaced as ApiException, and per-procedure tokens read from the database for uploads and
 * for stop.
 */
package no.calnovan.pro.data.api

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import no.calnovan.pro.data.api.errors.ApiException
import no.calnovan.pro.data.api.params.InviteCodeParams
import no.calnovan.pro.data.db.dao.DbTokenDao
import no.calnovan.pro.data.db.entity.DbToken
import no.calnovan.pro.data.model.InvestigationStatus
import no.calnovan.pro.data.prefs.AppPreferences
import no.calnovan.pro.di.apiModule
import no.calnovan.pro.di.appModule
import no.calnovan.pro.di.dbModule
import no.calnovan.pro.AppTest
import no.calnovan.pro.util.ext.decodeJwt
import no.calnovan.pro.util.ext.getProcedureIdFromJwt
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.annotation.Config
import retrofit2.HttpException

/**
 * Ecg247ApiClient as the app's Koin modules build it, against the backend stand-in on loopback.
 * A plain Application, so that only these modules are started.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class ApiClientTest : AppTest() {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private lateinit var koin: Koin
    private lateinit var invitation: Map<String, String>

    @Before
    fun setUp() {
        // Koin's startKoin throws if a context is already running, so whatever the Application
        // started is stopped first.
        stopKoin()
        koin = startKoin { androidContext(context); modules(appModule, apiModule, dbModule) }.koin
        invitation = backend.createInvitation("Heart Clinic", "01017012345")
    }

    @Test
    fun rejectedTokenIsRefreshedByInviteLinkAndTheCallRetried() {
        val prefs = koin.get<AppPreferences>()
        // Pro mode, a refresh URL and a token the backend will reject: the first call fails with
        // an auth error, and the client must renew the token from the invite link and then repeat
        // the call.
        prefs.isProMode = true
        prefs.inviteRefreshUrl = invitation["inviteUrl"]
        prefs.accessToken = "stale"

        // blockingGet returns only after the retried call has answered.
        val organization = koin.get<Ecg247ApiClient>().getUserOrganization().blockingGet()

        assertEquals("Heart Clinic", organization.name)
        // The new token's procedure ID claim must equal the invitation's, which shows it came from
        // that invite link.
        assertEquals(invitation["procedureId"], prefs.accessToken?.decodeJwt()?.getProcedureIdFromJwt())
    }

    @Test
    fun errorBodyComesAsApiExceptionWithItsCode() {
        val prefs = koin.get<AppPreferences>()
        // A valid token is fetched first, so the 404 comes from the code lookup and not from an
        // auth failure.
        prefs.accessToken = runBlocking { OkHttpClientCreator.authByInviteLink(invitation.getValue("inviteUrl")) }

        // await waits for the Single to terminate, and errors() collects the terminal error.
        val errors = koin.get<Ecg247ApiClient>().getInviteLinkByCode(InviteCodeParams("NOSUCHCODE")).test().await().errors()

        assertEquals(listOf(ApiException("Invite code not found", 404)), errors)
    }

    @Test
    fun filesUploadWithTheProceduresTokenAndStopAnswersConflictOnce() {
        val procedureId = invitation.getValue("procedureId")
        val tokenDao = koin.get<DbTokenDao>()
        runBlocking(Dispatchers.IO) {
            // The procedure's row holds a stale token and its invite URL. The client has to take
            // the token from this row, not from preferences, and renew it.
            tokenDao.insertOrUpdate(DbToken(procedureId, invitation["patientId"], "stale", invitation["inviteUrl"], true))
        }
        val client = koin.get<Ecg247ApiClient>()
        val mfer = File(context.filesDir, "rec.MWF").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val rr = File(context.filesDir, "rec.rr").apply { writeBytes(byteArrayOf(4, 5)) }

        runBlocking {
            client.uploadFile(procedureId, mfer, "dizzy")
            client.uploadFile(procedureId, rr)
            // The first stop completes the procedure, and a second stop must fail with HTTP 409.
            assertEquals(InvestigationStatus.Completed, client.stopProcedure(procedureId).status)
            try {
                client.stopProcedure(procedureId)
                fail("a second stop succeeded")
            } catch (e: HttpException) {
                assertEquals(409, e.code())
            }
        }

        // Both files reach the backend under their own names and in upload order.
        assertEquals(listOf("rec.MWF", "rec.rr"), backend.uploadedFiles(procedureId))
        // The stored row no longer holds "stale", so the renewed token was written back to the
        // database.
        assertNotEquals("stale", runBlocking(Dispatchers.IO) { tokenDao.getById(procedureId)?.accessToken })
    }
}
