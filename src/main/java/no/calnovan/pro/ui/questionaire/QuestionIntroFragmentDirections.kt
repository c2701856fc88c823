/*
 * Builds the navigation action from the intro screen to the age question. The action class is
 * private and the outer constructor is private, so callers get it only through the companion
 * factory, typed as NavDirections.
 */
package no.calnovan.pro.ui.questionaire

import android.os.Bundle

import androidx.navigation.NavDirections

import no.calnovan.pro.R

class QuestionIntroFragmentDirections private constructor() {
  private data class ActionIntroToAge(
    public val isFromSettings: Boolean = false
  ) : NavDirections {
    public override val actionId: Int = R.id.action_intro_to_age

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // The key must match the argument name the destination reads.
        result.putBoolean("isFromSettings", this.isFromSettings)
        return result
      }
  }

  companion object {
    public fun actionIntroToAge(isFromSettings: Boolean = false): NavDirections =
        ActionIntroToAge(isFromSettings)
  }
}
