/*
 * Drives LandingActivity under Robolectric from a cold start, seeding the preferences, remote
 * config or backend before each launch and then asserting which destination, dialog or stored
 * value results. The UiJobsTest helpers do the work: launch builds and sets up the activity,
 * waitFor idles the main looper until the nav controller reaches a destination, and click or
 * newDialog let posted work run. Seeding has to come before launch, because the splash reads the
 * stored sign-in state as it routes. The test that raises the minimum version restores it in a
 * finally block, so later tests see the earlier value.
 */
package no.calnovan.pro.ui

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.util.concurrent.TimeUnit
import no.calnovan.pro.R
import no.calnovan.pro.data.frc.FirebaseConfigHelper
import no.calnovan.pro.data.model.AuthMode
import no.calnovan.pro.data.sensor.model.CardioEventType
import no.calnovan.pro.data.sensor.model.EcgSignalQualityValue
import no.calnovan.pro.data.sensor.model.SignalQualityData
import no.calnovan.pro.service.helpers.InvestigationState
import no.calnovan.pro.service.helpers.TestingState
import no.calnovan.pro.stubs.server.DevJwt
import no.calnovan.pro.ui.custom.AppUpdateDialog
import no.calnovan.pro.ui.terms.TermsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Jobs 2-6: the activity shell, splash routing, the update gate, the carousel and the sign-in options. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
class ShellJobsTest : UiJobsTest() {

    @Test
    fun launcherOpensTheShellWithItsNavHostAndThePrivateSpaceWarning() {
        // The base class sets this flag to true before every test, so clearing it here is what
        // lets the warning dialog appear.
        prefs.dontShowPrivateSpaceWarningAgain = false
        val context = ApplicationProvider.getApplicationContext<Context>()
        // The non-null assertion fails the test at once if the manifest resolves no launcher
        // activity for the package.
        val launcher = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        assertEquals(LandingActivity::class.java.name, launcher.component?.className)

        // Passing the launcher intent starts the activity as the home screen would, not through a
        // bare component intent.
        launch(launcher)
        assertEquals(R.id.splash, nav.currentDestination?.id)
        val warning = newDialog() as AlertDialog
        assertEquals(context.getString(R.string.private_space_warning_message), warning.message())
        // The neutral button stores the don't-show-again choice, and the final assertion reads it
        // only after the looper has run the click's posted work.
        warning.getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(prefs.dontShowPrivateSpaceWarningAgain)
    }

    @Test
    fun theSignalWarningShowsAgainWhenTheNextTestStartsOnTheSamePoorSignal() {
        launch()
        val state = get<InvestigationState>()
        val bar = activity.findViewById<View>(R.id.eventBar)
        // the bar, past its 5 s debounce, hangs from the top of the screen while it shows
        fun warningShown(): Boolean {
            // Moving the looper clock six seconds carries it past the debounce, so a warning that
            // is due is already showing when the constraint is read.
            shadowOf(Looper.getMainLooper()).idleFor(6, TimeUnit.SECONDS)
            // Gives true only while the bar's top is constrained to the parent, and any other
            // constraint counts as hidden.
            return (bar.layoutParams as ConstraintLayout.LayoutParams).topToTop == ConstraintLayout.LayoutParams.PARENT_ID
        }
        fun poorSignal() = state.notifySignalQuality(SignalQualityData(CardioEventType.ECG_SIGNAL_QUALITY, EcgSignalQualityValue.RED))

        // The test runs start, poor signal, complete, poor signal, restart, poor signal. The
        // warning must show, stay hidden between tests, and show again for the same RED value.
        state.notifyTestingStateChanged(TestingState.IN_PROGRESS)
        poorSignal()
        assertTrue(warningShown())
        state.notifyTestingStateChanged(TestingState.COMPLETED)
        poorSignal()
        // After COMPLETED, the same RED reading must not bring the bar down.
        assertFalse(warningShown())
        state.notifyTestingStateChanged(TestingState.IN_PROGRESS)
        poorSignal()
        assertTrue(warningShown())
    }

    @Test
    fun splashReturnsASignedInPublicUserHome() {
        // DevJwt signs a token with the given subject claim, so the splash finds a stored sign-in
        // without the sign-in screens being used.
        prefs.accessToken = DevJwt.sign(mapOf("sub" to "home-user"))
        prefs.authMode = AuthMode.PUBLIC
        launch()
        waitFor(R.id.main)
    }

    @Test
    fun splashSendsAnInviteCodeSignInWithoutInvitationBackToPublicLogin() {
        prefs.accessToken = DevJwt.sign(mapOf("sub" to "code-user"))
        prefs.authMode = AuthMode.INVITE_CODE
        launch()
        // In INVITE_CODE mode with no invitation stored, the splash ends on the carousel, not on
        // the main screen.
        waitFor(R.id.selfTestCarouselFragment)
    }

    @Test
    fun splashSignsInByAStoredInviteLinkAndStartsTheInvitation() {
        // The returned map's inviteUrl entry is the link the splash signs in with.
        val invite = backend.createInvitation("Splash Clinic", "01017012345")
        prefs.inviteUrl = invite["inviteUrl"]
        launch()
        waitFor(R.id.invitationWelcome)
        // Signing in by the link turns on pro mode and stores the invite token as the access token
        // too, which the equality check pins down.
        assertTrue(prefs.isProMode)
        assertNotNull(prefs.inviteToken)
        assertEquals(prefs.inviteToken, prefs.accessToken)
    }

    @Test
    fun splashGoesStraightBackToATestInProgress() {
        prefs.accessToken = DevJwt.sign(mapOf("sub" to "testing-user"))
        prefs.testingState = TestingState.IN_PROGRESS
        prefs.investigationId = "procedure-in-progress"
        // The destination is read right after launch with no idling, so the routing to main for
        // IN_PROGRESS must already have happened during setup.
        launch()
        // no wait for translations nor the 2 s delay
        assertEquals(R.id.main, nav.currentDestination?.id)
    }

    @Test
    fun aNewerMinimumVersionStopsTheAppAtTheUpdateDialog() {
        // The minimum version is set as a remote-config default and pushed into
        // FirebaseConfigHelper, and the test expects the app's own version to fall below it.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("minAppVersion" to "2.5.0"))
        FirebaseConfigHelper.updateConfig()
        try {
            launch()
            // longer than the splash's wait for translations and its 2 s delay
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS)
            // The dialog is looked up by tag in the nav host's child fragment manager, and the
            // cast fails the test if it is absent.
            val dialog = navHost.childFragmentManager.findFragmentByTag("AppUpdateDialog") as AppUpdateDialog
            assertTrue(dialog.dialog!!.isShowing)
            // Because the dialog is not cancelable and navigation stays on splash, the user can
            // neither dismiss the gate nor move on.
            assertFalse(dialog.isCancelable)
            assertEquals(R.id.splash, nav.currentDestination?.id)

            dialog.dialog!!.findViewById<View>(R.id.updateButton).performClick()
            // Robolectric records the started intent instead of opening it, and its action and
            // host show that the button opens the store listing.
            val store = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, store.action)
            assertEquals("play.google.com", store.data?.host)
        } finally {
            // This runs in finally, so a failed assertion does not leave the raised minimum in
            // place for later tests.
            FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("minAppVersion" to ""))
            FirebaseConfigHelper.updateConfig()
        }
    }

    @Test
    fun carouselShowsTheIntroPagesAndLeadsToTheSignInOptions() {
        launch()
        waitFor(R.id.selfTestCarouselFragment)
        // The page count comes from a string resource parsed as an integer, and the pager adapter
        // must report the same count.
        val pages = activity.getString(R.string.product_introduction_number_of_pages).toInt()
        assertTrue(pages > 0)
        assertEquals(pages, view<ViewPager2>(R.id.pager).adapter?.itemCount)
        click(R.id.loginButton)
        waitFor(R.id.introduction)
    }

    @Test
    fun signInOptionsForgetTheStoredSignInAndOfferPublicLoginWithTerms() {
        launch()
        waitFor(R.id.selfTestCarouselFragment)
        // The sign-in is stored only after the carousel shows, so the splash never routes on it.
        // Opening the sign-in options is what must clear the token.
        prefs.accessToken = DevJwt.sign(mapOf("sub" to "earlier-user"))
        prefs.authMode = AuthMode.PUBLIC
        click(R.id.loginButton)
        waitFor(R.id.introduction)
        assertNull(prefs.accessToken)

        // This second login click is on the introduction screen and opens the terms.
        click(R.id.loginButton)
        waitFor(R.id.terms)
        val terms = screen as TermsFragment
        // isShown is true only when the button and all its ancestors are visible, so the agree
        // button is really on screen.
        assertTrue(view<View>(R.id.agreeButton, terms).isShown)
    }
}
