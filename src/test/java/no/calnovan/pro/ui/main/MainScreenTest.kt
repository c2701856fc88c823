package no.calnovan.pro.ui.main

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import java.io.File
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import no.calnovan.pro.AppTest
import no.calnovan.pro.R
import no.calnovan.pro.data.api.Ecg247ApiClient
import no.calnovan.pro.data.api.OkHttpClientCreator
import no.calnovan.pro.data.api.params.StartInvestigationParams
import no.calnovan.pro.data.db.dao.DbTokenDao
import no.calnovan.pro.data.db.entity.DbToken
import no.calnovan.pro.data.frc.FirebaseConfigHelper
import no.calnovan.pro.data.model.AuthMode
import no.calnovan.pro.data.repository.InvestigationsRepository
import no.calnovan.pro.stubs.server.DevJwt
import no.calnovan.pro.ui.LandingActivity
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode

/**
 * Base of the job tests that run on the main screen: a user signed in as the sign-in flows leave
 * the preferences, LandingActivity launched until its splash has routed to the main screen, the
 * tabs' own navigation, and the clinic's side of the backend stand-in.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
abstract class MainScreenTest : AppTest() {
    val context: Context get() = ApplicationProvider.getApplicationContext()
    protected lateinit var activity: LandingActivity
    protected lateinit var controller: ActivityController<LandingActivity>

    /** A self-test user as MSAL sign-in leaves it. */
    protected fun signInPublicUser() {
        prefs.accessToken = DevJwt.sign(mapOf("sub" to UUID.randomUUID().toString()))
        prefs.authMode = AuthMode.PUBLIC
        prefs.ignoreQuestionnaire = true
    }

    /** An invited user as the invite link leaves it; the clinic's invitation. */
    protected fun signInInvitedUser(): Map<String, String> {
        val invitation = backend.createInvitation("Heart Clinic", "01017012345")
        val link = invitation.getValue("inviteUrl")
        prefs.accessToken = runBlocking { OkHttpClientCreator.authByInviteLink(link) }
        prefs.inviteRefreshUrl = link
        prefs.isProMode = true
        prefs.ignoreQuestionnaire = true
        return invitation
    }

    /** The sensor put in investigation mode for the procedure (the public one when [procedureId] is null). */
    protected fun startTest(procedureId: String? = null): String {
        idleUntil { FirebaseConfigHelper.appConfig != null }
        val params = StartInvestigationParams(StartInvestigationParams.Sensor("ECG-1", "1.0", 4, null),
            StartInvestigationParams.Mobile(null, null), null, null, null, null, null)
        val repo = get<InvestigationsRepository>()
        if (procedureId != null) repo.updateInviteProcedure(procedureId, params).blockingGet()
        return procedureId ?: repo.updatePublicProcedure(params).blockingGet().id
    }

    /** A self-test with [recordings] MFER files uploaded, stopped by the app when [stop]. */
    protected fun publicTest(recordings: Int, stop: Boolean = true): String {
        val id = startTest()
        runBlocking(Dispatchers.IO) {
            get<DbTokenDao>().insertOrUpdate(DbToken(id, null, prefs.accessToken, null, false))
            val client = get<Ecg247ApiClient>()
            repeat(recordings) { client.uploadFile(id, File(context.filesDir, "rec$it.MWF").apply { writeBytes(byteArrayOf(1)) }) }
            if (stop) client.stopProcedure(id)
        }
        return id
    }

    /** LandingActivity started as Android does, run until the splash has routed to the main screen. */
    protected fun launchMain(intent: Intent? = null) {
        controller = Robolectric.buildActivity(LandingActivity::class.java, intent).setup()
        activity = controller.get()
        idleUntil { rootNav.currentDestination?.id == R.id.main && mainFragment.childFragmentManager.fragments.size == 3 }
    }

    protected val rootNav: NavController
        get() = (activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment).navController

    val mainFragment: MainFragment
        get() = (activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment)
            .childFragmentManager.fragments.first { it is MainFragment } as MainFragment

    /** The tab's NavHostFragment; [tab] is the bottom bar item. */
    fun tabHost(tab: Int): NavHostFragment {
        val position = listOf(R.id.home, R.id.results, R.id.profile).indexOf(tab)
        return mainFragment.childFragmentManager.findFragmentByTag("f$position")!!
            .childFragmentManager.findFragmentById(R.id.tabHostFragment) as NavHostFragment
    }

    protected fun selectTab(tab: Int) {
        mainFragment.binding.homeNavigationBar.selectedItemId = tab
        idle()
    }

    /** The fragment shown at the top of the tab. */
    inline fun <reified T : Fragment> shown(tab: Int): T {
        idleUntil { tabHost(tab).childFragmentManager.fragments.lastOrNull() is T }
        return tabHost(tab).childFragmentManager.fragments.last() as T
    }

    /** Runs the main looper (its clock too) until [done], while the app's background work goes on. */
    fun idleUntil(done: () -> Boolean) = idleUntil("the condition", 20, done)
}
