/*
 * Static navigation actions from the QR scanner: one to the invitation welcome screen with no
 * arguments, and the global logout action, which delegates to NavigationMapDirections.
 */
package no.calnovan.pro.ui.qrscanner

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import no.calnovan.pro.NavigationMapDirections
import no.calnovan.pro.R

class QRScannerFragmentDirections private constructor() {
  companion object {
    fun actionQRScannerFragmentToInvitationWelcome(): NavDirections =
        ActionOnlyNavDirections(R.id.action_QRScannerFragment_to_invitationWelcome)

    fun actionGlobalLogout(shouldRestartInviteLinkProcedure: Boolean = false): NavDirections =
        NavigationMapDirections.actionGlobalLogout(shouldRestartInviteLinkProcedure)
  }
}
