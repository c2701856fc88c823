/*
 * Builds the navigation action from the age screen to the gender screen. It puts isFromSettings in
 * the arguments bundle under the key that QuestionAgeFragmentArgs reads. The action class is
 * private, so callers reach it only through actionIntroToGender.
 */
package no.calnovan.pro.ui.questionaire

import android.os.Bundle
import androidx.navigation.NavDirections
import no.calnovan.pro.R

class QuestionAgeFragmentDirections private constructor() {
  private data class ActionIntroToGender(
    val isFromSettings: Boolean = false
  ) : NavDirections {
    override val actionId: Int = R.id.action_intro_to_gender

    @Suppress("CAST_NEVER_SUCCEEDS")
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putBoolean("isFromSettings", this.isFromSettings)
        return result
      }
  }

  companion object {
    fun actionIntroToGender(isFromSettings: Boolean = false): NavDirections =
        ActionIntroToGender(isFromSettings)
  }
}
