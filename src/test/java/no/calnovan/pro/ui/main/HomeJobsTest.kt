package no.calnovan.pro.ui.main

import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import no.calnovan.pro.AppTest
import no.calnovan.pro.R
import no.calnovan.pro.data.api.OkHttpClientCreator
import no.calnovan.pro.data.model.AuthMode
import no.calnovan.pro.data.prefs.AppPreferences
import no.calnovan.pro.data.repository.ProfileRepository
import no.calnovan.pro.service.InvestigationStateManager
import no.calnovan.pro.service.helpers.LocationPermissionStatesReceiver
import no.calnovan.pro.service.helpers.TestingState
import no.calnovan.pro.stubs.server.BackendServer
import no.calnovan.pro.stubs.server.DevJwt
import no.calnovan.pro.ui.LandingActivity
import no.calnovan.pro.ui.custom.AppUpdateDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Jobs 14 (tab shell) and 15 (home): a signed-in user lands on MainFragment's tabs. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
class HomeJobsTest : AppTest() {
    private val remoteConfig = FirebaseRemoteConfig.getInstance()

    @After
    fun resetMinAppVersion() {
        remoteConfig.setDefaultsAsync(mapOf("minAppVersion" to ""))
        remoteConfig.activate()
    }

    @Test
    fun tabShellSwitchesTabsThroughTheBottomBar() {
        signInPublic().ignoreQuestionnaire = true
        val main = launchMain()
        val bar = main.requireView().findViewById<BottomNavigationView>(R.id.homeNavigationBar)
        val pager = main.requireView().findViewById<ViewPager2>(R.id.viewPager)
        assertEquals(View.VISIBLE, bar.visibility)
        assertEquals(R.id.homeScreen, main.tab(0).currentDestination?.id)

        bar.selectedItemId = R.id.profile
        idle()
        assertEquals(2, pager.currentItem)
        assertEquals(R.id.profileTabScreen, main.tab(2).currentDestination?.id)
        bar.selectedItemId = R.id.results
        idle()
        assertEquals(1, pager.currentItem)
        assertEquals(R.id.resultsScreen, main.tab(1).currentDestination?.id)
    }

    @Test
    fun proModeHidesTheBottomBar() {
        signInPro(backend).ignoreQuestionnaire = true
        val main = launchMain()
        assertEquals(View.GONE, main.requireView().findViewById<View>(R.id.homeNavigationBar).visibility)
    }

    @Test
    fun answeredQuestionnaireIsIgnoredAndConnectLeadsToSensorSearch() {
        val prefs = signInPro(backend)
        GlobalContext.get().get<ProfileRepository>().updateQuestionnaire().blockingAwait()
        bluetoothOnAndPermissionsGranted()
        val main = launchMain()
        waitFor { prefs.ignoreQuestionnaire }
        assertEquals(R.id.homeScreen, main.tab(0).currentDestination?.id)

        main.screen(0).requireView().findViewById<View>(R.id.connectSensorButton).performClick()
        waitFor { main.tab(0).currentDestination?.id == R.id.searchSensor }
        assertEquals(TestingState.SETUP_ASSEMBLE_SENSOR,
            GlobalContext.get().get<InvestigationStateManager>().investigationState.testingState)
    }

    @Test
    fun newUserIsAskedTheQuestionnaire() {
        signInPro(backend)
        val main = launchMain()
        waitFor { main.tab(0).currentDestination?.id == R.id.questionnaireIntro }
    }

    @Test
    fun requiredAppUpdateStopsConnectWithTheUpdateDialog() {
        signInPublic().ignoreQuestionnaire = true
        bluetoothOnAndPermissionsGranted()
        remoteConfig.setDefaultsAsync(mapOf("minAppVersion" to "99.0.0"))
        remoteConfig.activate()
        val main = launchMain()
        val home = main.screen(0)

        home.requireView().findViewById<View>(R.id.connectSensorButton).performClick()
        idle()
        assertNotNull(home.parentFragmentManager.findFragmentByTag("AppUpdateDialog") as? AppUpdateDialog)
        assertEquals(R.id.homeScreen, main.tab(0).currentDestination?.id)
        assertEquals(TestingState.NONE,
            GlobalContext.get().get<InvestigationStateManager>().investigationState.testingState)
    }
}

private val prefs get() = GlobalContext.get().get<AppPreferences>()

/** A self-test user as MSAL sign-in leaves it: the access token and the PUBLIC mode. */
internal fun signInPublic(): AppPreferences = prefs.apply {
    accessToken = DevJwt.sign(mapOf("sub" to "public-${UUID.randomUUID()}"))
    authMode = AuthMode.PUBLIC
}

/**
 * An invited patient as the invite link and SSN check leave it (SplashViewModel, InvitationAuthViewModel),
 * less the kept invite link, with which the splash would run the invitation again instead of going home.
 */
internal fun signInPro(backend: BackendServer): AppPreferences {
    val invitation = backend.createInvitation("Test clinic", "01017012345")
    val link = invitation.getValue("invitationLink")
    val token = runBlocking { OkHttpClientCreator.authByInviteLink(link) }!!
    return prefs.apply {
        inviteRefreshUrl = link
        accessToken = token
        investigationId = invitation.getValue("procedureId")
        patientId = invitation.getValue("patientId")
        isProMode = true
    }
}

internal fun bluetoothOnAndPermissionsGranted() {
    val app = ApplicationProvider.getApplicationContext<Application>()
    val adapter = shadowOf(app.getSystemService(BluetoothManager::class.java).adapter)
    adapter.setState(BluetoothAdapter.STATE_ON)
    adapter.setEnabled(true)
    app.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON))
    shadowOf(app).grantPermissions(*LocationPermissionStatesReceiver.getRequiredPermissions().toTypedArray())
    LocationPermissionStatesReceiver.init(app)
    idle()
}

/** Starts the launcher activity; the splash routes a signed-in user to the tab shell. */
internal fun launchMain(): MainFragment {
    val activity = Robolectric.buildActivity(LandingActivity::class.java).setup().get()
    repeat(8) { shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS) }
    val host = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
    assertEquals(R.id.main, host.navController.currentDestination?.id)
    return host.childFragmentManager.primaryNavigationFragment as MainFragment
}

/** The NavController of the tab at the pager position (FragmentStateAdapter tags its pages "f<id>"). */
internal fun MainFragment.tab(position: Int): NavController = tabHost(position).navController

/** The screen shown in the tab at the pager position. */
internal fun MainFragment.screen(position: Int): Fragment =
    tabHost(position).childFragmentManager.primaryNavigationFragment!!

private fun MainFragment.tabHost(position: Int) = childFragmentManager.findFragmentByTag("f$position")!!
    .childFragmentManager.findFragmentById(R.id.tabHostFragment) as NavHostFragment

internal fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Runs the main looper until the condition holds, letting background (network) work finish. */
internal fun waitFor(step: () -> Unit = {}, condition: () -> Boolean) {
    repeat(500) {
        step()
        idle()
        if (condition()) return
        Thread.sleep(10)
    }
    fail("condition not reached")
}
