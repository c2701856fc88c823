/*
 * Signs users in along the public path, from the sign-in options through the terms, then checks
 * where a new or returning account lands and what onboarding saves. signInPubliclyAs holds the
 * shared path, and each test then waits for a destination and reads the preferences or the profile
 * the backend keeps. For a returning user, the test posts a profile to the backend before sign-in,
 * using a token whose subject is the name-based UUID of the same user name.
 */
package no.calnovan.pro.ui

import android.view.View
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID
import no.calnovan.pro.R
import no.calnovan.pro.data.model.AuthMode
import no.calnovan.pro.data.repository.ProfileRepository
import no.calnovan.pro.stubs.server.DevJwt
import no.calnovan.pro.ui.terms.TermsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Jobs 7, 12 and 13: public sign-in with the terms, the onboarding profile, the terms read-only. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
class SignInJobsTest : UiJobsTest() {

    /** Introduction → terms → read → agree → the sign-in stand-in's dialog. */
    private fun signInPubliclyAs(userName: String) {
        toIntroduction()
        click(R.id.loginButton)
        waitFor(R.id.terms)
        val terms = screen as TermsFragment
        // The agree button starts disabled and stays so until the terms count as read.
        assertFalse(view<View>(R.id.agreeButton).isEnabled)
        // What scrolling the page sets: Robolectric's WebView renders no content to scroll.
        terms.viewModel.isTermsRead.value = true
        // Setting the flag does not enable the button at once, so idleUntil runs the looper until
        // the observer has enabled it.
        idleUntil("the agree button") { view<View>(R.id.agreeButton).isEnabled }
        click(R.id.agreeButton)
        signInAs(userName)
    }

    @Test
    fun publicSignInOfANewUserLeadsToOnboarding() {
        signInPubliclyAs("alice")
        waitFor(R.id.profileInfo)
        // A public sign-in must record PUBLIC mode and keep an access token.
        assertEquals(AuthMode.PUBLIC, prefs.authMode)
        assertNotNull(prefs.accessToken)
    }

    @Test
    fun publicSignInOfAUserWithAProfileGoesStraightToMain() {
        // the account's profile, saved earlier on the backend
        val token = DevJwt.sign(mapOf("sub" to UUID.nameUUIDFromBytes("bob".toByteArray()).toString()))
        (URL("${backend.baseUrl}profile").openConnection() as HttpURLConnection).run {
            // The profile is posted with a bearer token before the app signs in, so the backend
            // already holds a profile for that subject.
            requestMethod = "POST"
            doOutput = true
            setRequestProperty("Authorization", "Bearer $token")
            setRequestProperty("Content-Type", "application/json")
            outputStream.use { it.write("""{"givenName":"Bob","surname":"Berg"}""".toByteArray()) }
            // Any reply other than 200 fails the test here, before any screen is touched.
            assertEquals(200, responseCode)
        }
        signInPubliclyAs("bob")
        // Because the backend already holds a profile, onboarding is skipped and the app opens
        // main.
        waitFor(R.id.main)
    }

    @Test
    fun onboardingSavesTheProfileAndOpensMain() {
        signInPubliclyAs("carol")
        waitFor(R.id.profileInfo)
        type(R.id.firstNameField, "Carol")
        type(R.id.lastNameField, "Hansen")
        type(R.id.emailField, "carol@example.org")
        // The first onboarding page takes the names and email, and only the city is filled on the
        // address page.
        click(R.id.continueButton)
        waitFor(R.id.profileAddress)
        type(R.id.cityField, "Bergen")
        click(R.id.continueButton)
        waitFor(R.id.main)

        // The profile is read back through the repository, and the call blocks until the single
        // completes.
        val profile = GlobalContext.get().get<ProfileRepository>().getProfile().blockingGet()
        assertEquals("Carol", profile.givenName)
        assertEquals("Hansen", profile.surname)
        assertEquals("carol@example.org", profile.email)
        assertEquals("Bergen", profile.address?.city)
        // onBoardingRequired may be null, and comparing it with == true accepts both null and
        // false.
        assertFalse(profile.onBoardingRequired == true)
    }

    @Test
    fun onboardingNeedsBothNamesAndHoldsABadEmail() {
        signInPubliclyAs("dan")
        waitFor(R.id.profileInfo)
        type(R.id.firstNameField, "Dan")
        // With only the first name typed, Continue stays disabled.
        assertFalse(view<View>(R.id.continueButton).isEnabled)
        type(R.id.lastNameField, "Lie")
        type(R.id.emailField, "not-an-email")
        // A malformed email still lets Continue be clicked, but the error shows and navigation
        // stays on the first page.
        click(R.id.continueButton)
        assertTrue(view<View>(R.id.emailError).isShown)
        assertEquals(R.id.profileInfo, nav.currentDestination?.id)
    }

}
