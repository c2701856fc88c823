/*
 * Walks the questionnaire screens inside a tab's own navigation and checks the answers the backend
 * keeps and where the chain returns. An invited user starts from the home tab, and a public user
 * starts from the profile tab's health card. shown waits until a fragment of the expected type is
 * on top of the tab before its binding is used, and the private click lets posted work run after
 * each tap. The remote-config test swaps in app JSON with a narrow age range, then restores the
 * earlier value in finally, waiting for the helper to reflect each change.
 */
package no.calnovan.pro.ui.main

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.util.concurrent.TimeUnit
import no.calnovan.pro.R
import no.calnovan.pro.data.api.results.Questionnaire
import no.calnovan.pro.data.api.results.Questionnaire.Gender
import no.calnovan.pro.data.frc.FirebaseConfigHelper
import no.calnovan.pro.data.repository.ProfileRepository
import no.calnovan.pro.ui.questionaire.AgeAdapter
import no.calnovan.pro.ui.questionaire.QuestionAgeFragment
import no.calnovan.pro.ui.questionaire.QuestionGenderFragment
import no.calnovan.pro.ui.questionaire.QuestionHistoryFragment
import no.calnovan.pro.ui.questionaire.QuestionIntroFragment
import no.calnovan.pro.ui.questionaire.QuestionReviewFragment
import no.calnovan.pro.ui.main.profile.SettingsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Job 16: the questionnaire chain, saved through ProfileRepository to the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
class QuestionnaireJobsTest : MainScreenTest() {
    /**
     * This is a getter, so the repository is resolved at each use.
     */
    private val repository get() = get<ProfileRepository>()

    @Test
    fun answersFromHomeAreSavedAndHomeReturns() {
        signInInvitedUser()
        // Clearing the flag before launch makes the home tab open on the questionnaire intro.
        prefs.ignoreQuestionnaire = false
        launchMain()
        click(shown<QuestionIntroFragment>(R.id.home).binding.startButton)
        chooseAge(43)
        // Going back from the gender screen returns to the age screen, which must still hold 43.
        click(shown<QuestionGenderFragment>(R.id.home).binding.backButton)
        // the age screen shown again starts at the age chosen, and Continue keeps it
        click(shown<QuestionAgeFragment>(R.id.home).binding.continueButton)
        shown<QuestionGenderFragment>(R.id.home).binding.run {
            // Tab 1 of the gender selector is the answer that appears as FEMALE in the expected
            // record.
            genderSelector.getTabAt(1)!!.select()
            click(continueButton)
        }
        shown<QuestionHistoryFragment>(R.id.home).binding.run {
            // These two selectors are the only history answers changed from their starting tabs.
            heartFailureSelector.getTabAt(1)!!.select()
            diabetesSelector.getTabAt(1)!!.select()
            click(continueButton)
        }
        val review = shown<QuestionReviewFragment>(R.id.home).binding
        assertEquals("43", review.ageField.text.toString())

        click(review.submitButton)
        // idleUntil waits for the submit to set the flag, and the further 3 s of looper time let
        // the delayed return to the home screen run.
        idleUntil { prefs.ignoreQuestionnaire }
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS)
        assertEquals(R.id.homeScreen, tabHost(R.id.home).navController.currentDestination?.id)
        // The record read back through the repository must match the chosen age and the selected
        // answers.
        assertEquals(Questionnaire(43, Gender.FEMALE, true, false, false, false, true, false),
            repository.requestQuestionnaire().blockingGet())
    }

    @Test
    fun fromSettingsTheChainReturnsToTheProfileTab() {
        signInPublicUser()
        launchMain()
        openProfileQuestionnaire()
        // Continuing through every page with untouched answers saves whatever the screens start
        // with.
        click(shown<QuestionAgeFragment>(R.id.profile).binding.continueButton)
        click(shown<QuestionGenderFragment>(R.id.profile).binding.continueButton)
        click(shown<QuestionHistoryFragment>(R.id.profile).binding.continueButton)
        val review = shown<QuestionReviewFragment>(R.id.profile).binding
        click(review.submitButton)
        // Here success shows as the review's saved message, and 3 s more let the chain return to
        // the profile tab's screen.
        idleUntil { review.questionnaireSavedMessage.visibility == View.VISIBLE }
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS)
        assertEquals(R.id.profileTabScreen, tabHost(R.id.profile).navController.currentDestination?.id)
        // Once a questionnaire is saved, the backend no longer asks for it.
        assertEquals(false, repository.requestQuestionnaire().blockingGet().shouldAskQuestionnaire)
    }

    @Test
    fun ageChoicesFollowRemoteConfig() {
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        // The current app JSON is kept so the finally block can restore it.
        val appConfig = remoteConfig.getString("app")
        try {
            remoteConfig.setDefaultsAsync(mapOf("app" to """{"questionnaire": {"age_min": 30, "age_max": 40}}"""))
            FirebaseConfigHelper.updateConfig()
            // updateConfig works in the background, so the test waits until the parsed config
            // carries the new minimum before it launches.
            idleUntil { FirebaseConfigHelper.appConfig?.questionnaire?.ageMin == 30 }
            signInPublicUser()
            launchMain()
            openProfileQuestionnaire()
            val age = shown<QuestionAgeFragment>(R.id.profile).binding
            val ages = (age.ageCarousel.adapter as AgeAdapter).currentList
            // The adapter's list starts at age_min and holds no age outside the range age_min to
            // age_max.
            assertEquals(30, ages.first())
            assertTrue(ages.all { it in 30..40 })

            // the stored default (18) lies outside the range: continuing takes the age shown
            click(age.continueButton)
            // Only the range is checked, because the age shown depends on where the carousel
            // starts.
            assertTrue(repository.getQuestionnaire().age in 30..40)
        } finally {
            remoteConfig.setDefaultsAsync(mapOf("app" to appConfig))
            FirebaseConfigHelper.updateConfig()
            // Waiting for ageMin to move off 30 keeps later tests from launching with the narrow
            // range.
            idleUntil { FirebaseConfigHelper.appConfig?.questionnaire?.ageMin != 30 }
        }
    }

    /** Puts [age] on the carousel's centre, where its side padding starts an item, then continues. */
    private fun chooseAge(age: Int) {
        val carousel = shown<QuestionAgeFragment>(R.id.home).binding.ageCarousel
        // The age must be in the adapter's list, otherwise indexOf returns -1 and the scroll
        // target is invalid.
        val index = (carousel.adapter as AgeAdapter).currentList.indexOf(age)
        (carousel.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(index, 0)
        // Idling lets the layout settle on the new position before Continue reads the centred age.
        idle()
        click(shown<QuestionAgeFragment>(R.id.home).binding.continueButton)
    }

    /** The profile tab's health card, as a self-test user reaches it through the bottom bar. */
    private fun openProfileQuestionnaire() {
        selectTab(R.id.profile)
        // The health card opens the same chain of screens inside the profile tab's nav host.
        click(shown<SettingsFragment>(R.id.profile).binding.healthInfoCard)
    }

    private fun click(view: View) {
        // This helper takes a view from a binding, not an id, then idles so the navigation the
        // click triggers can run.
        view.performClick()
        idle()
    }
}
