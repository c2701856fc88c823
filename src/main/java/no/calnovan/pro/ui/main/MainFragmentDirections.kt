/*
 * Exposes the global logout action on this fragment's directions class by forwarding its flag,
 * false by default, to NavigationMapDirections.
 */
package no.calnovan.pro.ui.main

import androidx.navigation.NavDirections
import no.calnovan.pro.NavigationMapDirections

class MainFragmentDirections private constructor() {
  companion object {
    public fun actionGlobalLogout(
      shouldRestartInviteLinkProcedure: Boolean = false
    ): NavDirections = NavigationMapDirections.actionGlobalLogout(shouldRestartInviteLinkProcedure)
  }
}
