/*
 * Tests the profile tab: logout, read-only terms, and editing the profile with the result checked
 * in ProfileRepository. openProfileEdit saves a known profile, opens the editor and waits until it
 * is filled in, so the edit tests begin from known values. One test changes the default time zone;
 * the zone captured when the class is built is restored after each test.
 */
package no.calnovan.pro.ui.main.profile

import android.view.View
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.util.Date
import java.util.TimeZone
import no.calnovan.pro.R
import no.calnovan.pro.data.repository.ProfileRepository
import no.calnovan.pro.ui.main.MainScreenTest
import no.calnovan.pro.ui.main.profile.update.ProfileEditFragment
import no.calnovan.pro.ui.terms.TermsFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith

/** Jobs 33-34: the profile tab's settings, logout and profile editing. */
@RunWith(AndroidJUnit4::class)
class SettingsJobsTest : MainScreenTest() {

    /**
     * Captured when the test instance is built, before any test changes it, so restoreZone can put
     * it back.
     */
    private val zone = TimeZone.getDefault()
    /**
     * A fixed UTC instant; the editor must save it back unchanged even while the zone has an
     * offset.
     */
    private val birthDate = Date(327_456_000_000) // 1980-05-18T00:00:00Z

    @After
    fun restoreZone() = TimeZone.setDefault(zone)

    // Job 33
    @Test
    fun logoutClearsTheUserAndStartsOver() {
        signInPublicUser()
        launchMain()
        selectTab(R.id.profile)

        shown<SettingsFragment>(R.id.profile).binding.logoutButton.performClick()

        // Logout restarts from the root graph's carousel, and the waits that follow show the token
        // removed and ignoreQuestionnaire reset to false.
        idleUntil { rootNav.currentDestination?.id == R.id.selfTestCarouselFragment }
        assertNull(prefs.accessToken)
        assertEquals(false, prefs.ignoreQuestionnaire)
    }

    @Test
    fun settingsShowTheTermsReadOnly() {
        signInPublicUser()
        launchMain()
        selectTab(R.id.profile)

        shown<SettingsFragment>(R.id.profile).binding.privacyCard.performClick()

        // Opened from settings, the terms screen hides its agree button.
        assertFalse(shown<TermsFragment>(R.id.profile).binding.agreeButton.isShown)
    }

    // Job 34
    @Test
    fun editedProfileIsSavedToTheBackend() {
        // The editor shifts the birth date by the zone's offset for its picker, and back on save.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Oslo"))
        // Set before the editor opens so that the offset applies both when the picker loads and
        // when the profile is saved.
        val edit = openProfileEdit()

        // Pressed once before typing and once after; the destination check below shows the second
        // press saves and leaves the editor.
        edit.binding.actionButton.performClick()
        edit.binding.firstNameField.setText("Kari")
        edit.binding.actionButton.performClick()

        idleUntil { tabHost(R.id.profile).navController.currentDestination?.id == R.id.profileTabScreen }
        val profile = get<ProfileRepository>().getProfile().blockingGet()
        // Only the given name changes; the other fields and the birth date must come back as saved
        // in openProfileEdit.
        assertEquals(listOf("Kari", "Nordmann", birthDate, "ola@example.no", "Oslo"),
            listOf(profile.givenName, profile.surname, profile.birthDate, profile.email, profile.address?.city))
    }

    @Test
    fun invalidEmailIsNotSaved() {
        val edit = openProfileEdit()

        edit.binding.actionButton.performClick()
        edit.binding.emailField.setText("ola.example.no")
        edit.binding.actionButton.performClick()
        // No idleUntil follows, so this flushes the looper before the error, destination and
        // stored email are read.
        idle()

        assertEquals(View.VISIBLE, edit.binding.emailError.visibility)
        assertEquals(R.id.profileEdit, tabHost(R.id.profile).navController.currentDestination?.id)
        // The stored email is still the one openProfileEdit saved.
        assertEquals("ola@example.no", get<ProfileRepository>().getProfile().blockingGet().email)
    }

    /** The profile screen of a user whose profile onboarding saved. */
    private fun openProfileEdit(): ProfileEditFragment {
        signInPublicUser()
        get<ProfileRepository>().saveProfile("Ola", "Nordmann", birthDate, "ola@example.no", "Gate 1", "0150", "Oslo").blockingAwait()
        launchMain()
        selectTab(R.id.profile)
        shown<SettingsFragment>(R.id.profile).binding.profileDetailsCard.performClick()
        val edit = shown<ProfileEditFragment>(R.id.profile)
        // The fields are filled in asynchronously, so returning before this would let a test type
        // into an editor that is later overwritten.
        idleUntil { edit.binding.firstNameField.text.toString() == "Ola" }
        return edit
    }
}
