/*
 * Builds the navigation action from the gender screen to the history step, packing isFromSettings
 * into the argument bundle under the same key that QuestionGenderFragmentArgs uses.
 */
package no.calnovan.pro.ui.questionaire

import android.os.Bundle

import androidx.navigation.NavDirections

import no.calnovan.pro.R

class QuestionGenderFragmentDirections private constructor() {
    private data class ActionIntroToHistory(
            val isFromSettings: Boolean = false
    ) : NavDirections {
        override val actionId: Int = R.id.action_intro_to_history

        /**
         * A new bundle is built on each read of arguments.
         */
        override val arguments: Bundle get() {
            val result = Bundle()
            result.putBoolean("isFromSettings", this.isFromSettings)
            return result
        }
    }

    companion object {
        fun actionIntroToHistory(isFromSettings: Boolean = false): NavDirections =
                ActionIntroToHistory(isFromSettings)
    }
}
