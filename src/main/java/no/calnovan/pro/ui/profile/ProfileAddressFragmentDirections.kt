/*
 * Builds the navigation directions that leave the profile address screen. One is a plain action to
 * main by resource id, and the other is the global logout, delegated to NavigationMapDirections.
 */
package no.calnovan.pro.ui.profile

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import no.calnovan.pro.NavigationMapDirections
import no.calnovan.pro.R

class ProfileAddressFragmentDirections private constructor() {
    companion object {
        fun actionProfileUpdateToMain(): NavDirections =
                ActionOnlyNavDirections(R.id.action_profile_update_to_main)

        fun actionGlobalLogout(shouldRestartInviteLinkProcedure: Boolean = false):
                NavDirections = NavigationMapDirections.actionGlobalLogout(shouldRestartInviteLinkProcedure
                )
    }
}
