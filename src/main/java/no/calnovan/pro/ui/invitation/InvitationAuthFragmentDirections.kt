/*
 * Supplies the navigation actions that leave the invitation auth screen as NavDirections, reached
 * only through the companion because the constructor is private. The first three carry no
 * arguments and wrap action ids. The global logout action delegates to NavigationMapDirections
 * with its flag.
 */
package no.calnovan.pro.ui.invitation

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import no.calnovan.pro.NavigationMapDirections
import no.calnovan.pro.R

class InvitationAuthFragmentDirections private constructor() {
  companion object {
    fun actionInvitationToMain(): NavDirections =
        ActionOnlyNavDirections(R.id.action_invitation_to_main)

    fun actionInvitationAuthToInvitationWelcome(): NavDirections =
        ActionOnlyNavDirections(R.id.action_invitationAuth_to_invitationWelcome)

    fun actionInvitationAuthToIntroduction(): NavDirections =
        ActionOnlyNavDirections(R.id.action_invitationAuth_to_introduction)

    /**
     * The flag defaults to false, so callers that pass nothing request a plain logout.
     */
    fun actionGlobalLogout(shouldRestartInviteLinkProcedure: Boolean = false): NavDirections =
        NavigationMapDirections.actionGlobalLogout(shouldRestartInviteLinkProcedure)
  }
}
