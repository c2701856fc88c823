/*
 * Builds the navigation action from this screen to the review destination. It packs isFromSettings
 * into a fresh Bundle under the key "isFromSettings" each time arguments is read, and only the
 * companion factory creates it.
 */
package no.calnovan.pro.ui.questionaire

import android.os.Bundle

import androidx.navigation.NavDirections

import no.calnovan.pro.R

class QuestionHistoryFragmentDirections private constructor() {
  private data class ActionIntroToReview(
    val isFromSettings: Boolean = false
  ) : NavDirections {
    override val actionId: Int = R.id.action_intro_to_review

    override val arguments: Bundle
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        result.putBoolean("isFromSettings", this.isFromSettings)
        return result
      }
  }

  companion object {
    fun actionIntroToReview(isFromSettings: Boolean = false): NavDirections =
        ActionIntroToReview(isFromSettings)
  }
}
