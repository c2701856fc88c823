package no.calnovan.pro.ui

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import no.calnovan.pro.AppTest
import no.calnovan.pro.R
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/**
 * Runs the app from LandingActivity as a user does: real navigation, view models and sign-in
 * stand-in, with the backend stand-in behind the API.
 */
abstract class UiJobsTest : AppTest() {
    lateinit var activityController: ActivityController<LandingActivity>
    lateinit var activity: LandingActivity

    val navHost get() = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
    val nav: NavController get() = navHost.navController
    val screen: Fragment get() = navHost.childFragmentManager.primaryNavigationFragment!!

    /** The Private-Space warning (API 35) would stand over every screen; job 2 shows it. */
    @Before
    fun skipPrivateSpaceWarning() {
        prefs.dontShowPrivateSpaceWarningAgain = true
    }

    fun launch(intent: Intent? = null) {
        activityController = Robolectric.buildActivity(LandingActivity::class.java, intent).setup()
        activity = activityController.get()
    }

    fun waitFor(destination: Int, controller: () -> NavController = { nav }) =
        idleUntil(activity.resources.getResourceEntryName(destination)) { controller().currentDestination?.id == destination }

    fun <T : View> view(id: Int, fragment: Fragment = screen): T = fragment.requireView().findViewById(id)

    fun click(id: Int, fragment: Fragment = screen) {
        view<View>(id, fragment).performClick()
        idle()
    }

    fun type(id: Int, text: String) {
        view<EditText>(id).setText(text)
        idle()
    }

    /** The dialog shown last, once it is another than [previous]. */
    fun newDialog(previous: Dialog? = null): Dialog {
        idleUntil("a dialog") { ShadowDialog.getLatestDialog().let { it != null && it !== previous && it.isShowing } }
        return ShadowDialog.getLatestDialog()
    }

    fun Dialog.message(): String? = findViewById<TextView>(android.R.id.message)?.text?.toString()

    /** From a fresh start to the sign-in options, through the carousel. */
    fun toIntroduction() {
        launch()
        waitFor(R.id.selfTestCarouselFragment)
        click(R.id.loginButton)
        waitFor(R.id.introduction)
    }
}
