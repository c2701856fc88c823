/*
 * Backs the gender screen with the gender stored in the profile repository's questionnaire. Reads
 * never return null, because a missing value is replaced by MALE and written back.
 */
package no.calnovan.pro.ui.questionaire

import androidx.lifecycle.ViewModel

import no.calnovan.pro.data.api.results.Questionnaire.Gender
import no.calnovan.pro.data.repository.ProfileRepository

class QuestionGenderViewModel(private val profileRepo: ProfileRepository): ViewModel() {
    var gender: Gender
        get() {
            // Stores the default so the questionnaire always holds a gender
            val storedGender = profileRepo.getQuestionnaire().gender ?: Gender.MALE
            profileRepo.getQuestionnaire().gender = storedGender
            return storedGender
        }
        set(value) {
            profileRepo.getQuestionnaire().gender = value
        }
}
