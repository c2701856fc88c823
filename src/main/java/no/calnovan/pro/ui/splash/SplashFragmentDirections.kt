/*
 * Builds the navigation directions used to leave the splash screen. Each companion factory returns
 * a NavDirections holding an action id. Only the invitation-auth action carries an argument, an
 * AuthMode that is packed into a Bundle under the key "authMode".
 */
package no.calnovan.pro.ui.splash

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import java.io.Serializable
import no.calnovan.pro.NavigationMapDirections
import no.calnovan.pro.R
import no.calnovan.pro.data.model.AuthMode

class SplashFragmentDirections private constructor() {
  private data class ActionSplashToInvitationAuth(
    public val authMode: AuthMode
  ) : NavDirections {
    public override val actionId: Int = R.id.action_splash_to_invitationAuth

    /**
     * A new Bundle is built each time arguments is read, so constructing the directions never
     * fails even when AuthMode cannot be stored.
     */
    public override val arguments: Bundle
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        // Parcelable is checked before Serializable, so a type implementing both is stored as
        // Parcelable. A type implementing neither throws here.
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

  public companion object {
    /**
     * Delegates to the shared logout action, and the flag defaults to false when omitted.
     */
    public fun actionGlobalLogout(shouldRestartInviteLinkProcedure: Boolean = false):
        NavDirections = NavigationMapDirections.actionGlobalLogout(shouldRestartInviteLinkProcedure)

    public fun actionSplashToInvitation(): NavDirections =
        ActionOnlyNavDirections(R.id.action_splash_to_invitation)

    public fun actionSplashToMain(): NavDirections = ActionOnlyNavDirections(R.id.action_splash_to_main)

    public fun actionSplashToInvitationAuth(authMode: AuthMode): NavDirections =
        ActionSplashToInvitationAuth(authMode)

    public fun actionSplashToSelfTestCarouselFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_splash_to_selfTestCarouselFragment)
  }
}
