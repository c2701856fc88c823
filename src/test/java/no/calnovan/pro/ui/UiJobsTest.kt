package no.calnovan.pro.ui

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import java.util.concurrent.TimeUnit
import no.calnovan.pro.AppTest
import no.calnovan.pro.R
import no.calnovan.pro.data.prefs.AppPreferences
import org.junit.Before
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

/**
 * Runs the app from LandingActivity as a user does: real navigation, view models and sign-in
 * stand-in, with the backend stand-in behind the API.
 */
abstract class UiJobsTest : AppTest() {
    lateinit var activity: LandingActivity

    val prefs: AppPreferences get() = GlobalContext.get().get()
    val navHost get() = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
    val nav: NavController get() = navHost.navController
    val screen: Fragment get() = navHost.childFragmentManager.primaryNavigationFragment!!

    /** The Private-Space warning (API 35) would stand over every screen; job 2 shows it. */
    @Before
    fun skipPrivateSpaceWarning() {
        prefs.dontShowPrivateSpaceWarningAgain = true
    }

    fun launch(intent: Intent? = null): LandingActivity {
        val controller = if (intent == null) Robolectric.buildActivity(LandingActivity::class.java)
        else Robolectric.buildActivity(LandingActivity::class.java, intent)
        activity = controller.setup().get()
        return activity
    }

    /** Runs the main looper (and the clock) while background work and the backend answer. */
    fun idleUntil(what: String, seconds: Int = 30, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
    }

    fun waitFor(destination: Int, controller: () -> NavController = { nav }) =
        idleUntil(activity.resources.getResourceEntryName(destination)) { controller().currentDestination?.id == destination }

    fun <T : View> view(id: Int, fragment: Fragment = screen): T = fragment.requireView().findViewById(id)

    fun click(id: Int, fragment: Fragment = screen) {
        view<View>(id, fragment).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun type(id: Int, text: String) {
        view<EditText>(id).setText(text)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The dialog shown last, once it is another than [previous]. */
    fun newDialog(previous: Dialog? = null): Dialog {
        idleUntil("a dialog") { ShadowDialog.getLatestDialog().let { it != null && it !== previous && it.isShowing } }
        return ShadowDialog.getLatestDialog()
    }

    fun Dialog.message(): String? = findViewById<TextView>(android.R.id.message)?.text?.toString()

    /** Types the user name into the sign-in stand-in's dialog and signs in. */
    fun signInAs(userName: String) {
        idleUntil("the sign-in dialog") { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        findEditText(dialog.window!!.decorView)!!.setText(userName)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun findEditText(v: View): EditText? = when (v) {
        is EditText -> v
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { findEditText(v.getChildAt(it)) }
        else -> null
    }

    /** From a fresh start to the sign-in options, through the carousel. */
    fun toIntroduction() {
        launch()
        waitFor(R.id.selfTestCarouselFragment)
        click(R.id.loginButton)
        waitFor(R.id.introduction)
    }
}
