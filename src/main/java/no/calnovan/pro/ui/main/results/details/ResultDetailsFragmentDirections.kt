/*
 * Builds the navigation action from result details to the share code destination and puts the
 * given resultId into its arguments.
 */
package no.calnovan.pro.ui.main.results.details

import android.os.Bundle

import androidx.navigation.NavDirections

import no.calnovan.pro.R

class ResultDetailsFragmentDirections private constructor() {
  companion object {
    fun showShareCode(resultId: String): NavDirections = ShowShareCode(resultId)
  }

  /**
   * Private, so callers get it only as NavDirections through showShareCode.
   */
  private data class ShowShareCode(
    val resultId: String
  ) : NavDirections {
    override val actionId: Int
      get() = R.id.showShareCode

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("resultId", this.resultId)
        return result
      }
  }
}
