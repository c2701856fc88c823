/*
 * Builds the navigation actions that leave the invitation welcome screen. The auth action carries
 * an AuthMode argument in a Bundle, and the global logout action is delegated to the shared
 * navigation map.
 */
package no.calnovan.pro.ui.invitation

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import java.io.Serializable
import no.calnovan.pro.NavigationMapDirections
import no.calnovan.pro.R
import no.calnovan.pro.data.model.AuthMode

class InvitationWelcomeFragmentDirections private constructor() {
  private data class ActionInvitationWelcomeToAuth(
    val authMode: AuthMode
  ) : NavDirections {
    override val actionId: Int = R.id.action_invitation_welcome_to_auth

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The branch depends only on AuthMode's class, so every call takes the same one. A Java
        // enum takes the Serializable branch, and a type that is neither throws when arguments is
        // read.
        if (Parcelable::class.java.isAssignableFrom(AuthMode::class.java)) {
          result.putParcelable("authMode", this.authMode as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AuthMode::class.java)) {
          result.putSerializable("authMode", this.authMode as Serializable)
        } else {
          throw UnsupportedOperationException(AuthMode::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  companion object {
    fun actionInvitationWelcomeToAuth(authMode: AuthMode): NavDirections =
        ActionInvitationWelcomeToAuth(authMode)

    /**
     * The flag defaults to false, so callers can omit it.
     */
    fun actionGlobalLogout(shouldRestartInviteLinkProcedure: Boolean = false): NavDirections =
        NavigationMapDirections.actionGlobalLogout(shouldRestartInviteLinkProcedure)
  }
}
