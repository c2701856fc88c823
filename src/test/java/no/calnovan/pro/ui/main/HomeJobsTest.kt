/*
 * Launches the main screen for a signed-in user seeded by MainScreenTest and checks the bottom-bar
 * tabs, the pro mode, the questionnaire gate on the home tab and the update gate before a sensor
 * connects. The base launches the activity until the three tab fragments exist and finds each
 * tab's own nav host. Tests read destinations from those hosts and the testing state from
 * InvestigationStateManager. The remote-config minimum version is reset after each test because
 * one test raises it while the app runs.
 */
package no.calnovan.pro.ui.main

import android.view.View
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import no.calnovan.pro.R
import no.calnovan.pro.bluetoothOnAndPermissionsGranted
import no.calnovan.pro.data.repository.ProfileRepository
import no.calnovan.pro.service.InvestigationStateManager
import no.calnovan.pro.service.helpers.TestingState
import no.calnovan.pro.ui.custom.AppUpdateDialog
import no.calnovan.pro.ui.main.test.HomeFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Jobs 14 (tab shell) and 15 (home): a signed-in user lands on MainFragment's tabs. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
class HomeJobsTest : MainScreenTest() {
    private val remoteConfig = FirebaseRemoteConfig.getInstance()
    /**
     * This is a getter, so each read sees the state as it stands after a click, not a value
     * captured when the test object was built.
     */
    private val testingState get() = get<InvestigationStateManager>().investigationState.testingState

    @After
    fun resetMinAppVersion() {
        // This runs after every test, whatever the test set, so the raised minimum from the update
        // test does not reach the next one.
        remoteConfig.setDefaultsAsync(mapOf("minAppVersion" to ""))
        remoteConfig.activate()
    }

    @Test
    fun tabShellSwitchesTabsThroughTheBottomBar() {
        signInPublicUser()
        launchMain()
        val binding = mainFragment.binding
        assertEquals(View.VISIBLE, binding.homeNavigationBar.visibility)
        assertEquals(R.id.homeScreen, tabHost(R.id.home).navController.currentDestination?.id)

        selectTab(R.id.profile)
        // Tab positions follow the order home, results, profile, so profile is page 2 and results
        // is page 1.
        assertEquals(2, binding.viewPager.currentItem)
        assertEquals(R.id.profileTabScreen, tabHost(R.id.profile).navController.currentDestination?.id)
        selectTab(R.id.results)
        assertEquals(1, binding.viewPager.currentItem)
        assertEquals(R.id.resultsScreen, tabHost(R.id.results).navController.currentDestination?.id)
    }

    @Test
    fun proModeHidesTheBottomBar() {
        signInInvitedUser()
        launchMain()
        // GONE rather than INVISIBLE means the bar takes no space in pro mode.
        assertEquals(View.GONE, mainFragment.binding.homeNavigationBar.visibility)
    }

    @Test
    fun answeredQuestionnaireIsIgnoredAndConnectLeadsToSensorSearch() {
        signInInvitedUser()
        prefs.ignoreQuestionnaire = false
        // A questionnaire stored on the backend before launch should make the app set
        // ignoreQuestionnaire itself, and idleUntil waits for that.
        get<ProfileRepository>().updateQuestionnaire().blockingAwait()
        bluetoothOnAndPermissionsGranted()
        launchMain()
        idleUntil { prefs.ignoreQuestionnaire }

        shown<HomeFragment>(R.id.home).binding.connectSensorButton.performClick()
        idleUntil { tabHost(R.id.home).navController.currentDestination?.id == R.id.searchSensor }
        // The connect click moves the testing state to sensor assembly as well as navigating to
        // the search screen.
        assertEquals(TestingState.SETUP_ASSEMBLE_SENSOR, testingState)
    }

    @Test
    fun newUserIsAskedTheQuestionnaire() {
        signInInvitedUser()
        prefs.ignoreQuestionnaire = false
        launchMain()
        // With no saved questionnaire and the flag cleared, the home tab opens on the
        // questionnaire intro.
        idleUntil { tabHost(R.id.home).navController.currentDestination?.id == R.id.questionnaireIntro }
    }

    @Test
    fun requiredAppUpdateStopsConnectWithTheUpdateDialog() {
        signInPublicUser()
        bluetoothOnAndPermissionsGranted()
        launchMain()
        // a newer minimum version published while the app runs
        remoteConfig.setDefaultsAsync(mapOf("minAppVersion" to "99.0.0"))
        // The minimum is raised after launch, so the check has to happen on the connect click and
        // not only on the splash.
        remoteConfig.activate()
        val home = shown<HomeFragment>(R.id.home)

        home.binding.connectSensorButton.performClick()
        idle()
        // The dialog is added to the home fragment's parent manager, and a null from the safe cast
        // fails the assertion.
        assertNotNull(home.parentFragmentManager.findFragmentByTag("AppUpdateDialog") as? AppUpdateDialog)
        assertEquals(R.id.homeScreen, tabHost(R.id.home).navController.currentDestination?.id)
        // The testing state stays NONE, so the gate stops connect before any test setup begins.
        assertEquals(TestingState.NONE, testingState)
    }
}
