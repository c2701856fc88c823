/*
 * Builds the navigation actions that leave the home screen: two carry no arguments, while the
 * return-to-test action stores its flag in a Bundle whenever its arguments are read.
 */
package no.calnovan.pro.ui.main.test

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import no.calnovan.pro.R

class HomeFragmentDirections private constructor() {
  companion object {
    fun actionHomeToSearchSensor(): NavDirections =
      ActionOnlyNavDirections(R.id.action_home_to_search_sensor)

    fun actionHomeToQuestionnaire(): NavDirections =
      ActionOnlyNavDirections(R.id.action_home_to_questionnaire)

    fun actionReturnToTest(autoStartTest: Boolean = false): NavDirections =
      ActionReturnToTest(autoStartTest)
  }

  private data class ActionReturnToTest(
    val autoStartTest: Boolean = false
  ) : NavDirections {
    override val actionId: Int = R.id.action_return_to_test

    /**
     * A new Bundle is built on every read, so callers never share one instance.
     */
    override val arguments: Bundle get() = Bundle().apply {
      putBoolean("autoStartTest", this@ActionReturnToTest.autoStartTest)
    }
  }
}
