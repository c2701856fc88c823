/*
 * Exposes five yes/no history answers whose reads and writes go straight to the questionnaire
 * object returned by ProfileRepository.getQuestionnaire(), and the view model keeps no copy of its
 * own. Some property names differ from the questionnaire fields, for example heartFailure maps to
 * congestiveHeartFailureHistory.
 */
package no.calnovan.pro.ui.questionaire

import androidx.lifecycle.ViewModel

import no.calnovan.pro.data.repository.ProfileRepository

class QuestionHistoryViewModel (
    private val profileRepo: ProfileRepository
) : ViewModel() {
    // Each getter stores the resolved default back into the questionnaire
    var heartFailure: Boolean
        get() =
            (profileRepo.getQuestionnaire().congestiveHeartFailureHistory ?: false).also {
                // Example: with congestiveHeartFailureHistory null, the getter returns false and
                // also writes false. After the first read the field is no longer null, even if the
                // user never touches that selector.
                profileRepo.getQuestionnaire().congestiveHeartFailureHistory = it
            }
        set(value) {
            // The setter writes the given value as is, and nothing here can clear an answer back
            // to null.
            profileRepo.getQuestionnaire().congestiveHeartFailureHistory = value
        }

    var hypertension: Boolean
        get() =
            (profileRepo.getQuestionnaire().hypertensionHistory ?: false).also {
                profileRepo.getQuestionnaire().hypertensionHistory = it
            }
        set(value) {
            profileRepo.getQuestionnaire().hypertensionHistory = value
        }

    var stroke: Boolean
        get() =
            (profileRepo.getQuestionnaire().strokeHistory ?: false).also {
                profileRepo.getQuestionnaire().strokeHistory = it
            }
        set(value) {
            profileRepo.getQuestionnaire().strokeHistory = value
        }

    var vascularDisease: Boolean
        get() =
            (profileRepo.getQuestionnaire().vascularDisease ?: false).also {
                profileRepo.getQuestionnaire().vascularDisease = it
            }
        set(value) {
            profileRepo.getQuestionnaire().vascularDisease = value
        }

    var diabetes: Boolean
        get() =
            (profileRepo.getQuestionnaire().diabetes ?: false).also {
                profileRepo.getQuestionnaire().diabetes = it
            }
        set(value) {
            profileRepo.getQuestionnaire().diabetes = value
        }
}
