/*
 * Holds the questionnaire age, storing it in the profile questionnaire, with min and max bounds
 * read from remote config on each access and defaulting to 18 and 99 when that config is absent.
 */
package no.calnovan.pro.ui.questionaire

import androidx.lifecycle.ViewModel

import no.calnovan.pro.data.frc.FirebaseConfigHelper
import no.calnovan.pro.data.repository.ProfileRepository

class QuestionAgeViewModel(private val profileRepo: ProfileRepository) : ViewModel() {

    val minAge get() = FirebaseConfigHelper.appConfig?.questionnaire?.ageMin ?: 18
    val maxAge get() = FirebaseConfigHelper.appConfig?.questionnaire?.ageMax ?: 99

    /**
     * Reads fall back to minAge without saving it, so with no config and no stored age this reads
     * 18.
     */
    var age: Int
        get() = profileRepo.getQuestionnaire().age ?: minAge
        set(value) {
            profileRepo.getQuestionnaire().age = value
        }
}
