package no.calnovan.pro

import android.os.Bundle
import androidx.navigation.NavDirections

/**
 * Directions of the navigation_map graph itself: its global actions. Every screen's *Directions
 * class hands actionGlobalLogout on to this one.
 */
class NavigationMapDirections private constructor() {
  private data class ActionGlobalLogout(
    val shouldRestartInviteLinkProcedure: Boolean = false
  ) : NavDirections {
    override val actionId: Int = R.id.action_global_logout

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The key must match the argument name SplashFragmentArgs reads.
        result.putBoolean("shouldRestartInviteLinkProcedure", this.shouldRestartInviteLinkProcedure)
        return result
      }
  }

  companion object {
    fun actionGlobalLogout(shouldRestartInviteLinkProcedure: Boolean = false): NavDirections =
        ActionGlobalLogout(shouldRestartInviteLinkProcedure)
  }
}
