/*
 * Builds the NavDirections used to leave the introduction screen. Each one pairs a navigation
 * action id with a Bundle of arguments. The action classes are private, so callers get them only
 * through the companion's factory functions, which return the plain NavDirections type. The Bundle
 * is rebuilt from the data class fields on every read of arguments.
 */
package no.calnovan.pro.ui.introduction

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import java.io.Serializable
import no.calnovan.pro.NavigationMapDirections
import no.calnovan.pro.R
import no.calnovan.pro.data.model.AuthMode

/**
 * The private constructor means this class is never instantiated; only its companion is used.
 */
class IntroductionFragmentDirections private constructor() {
  private data class ActionIntroToTerms(
    public val authMode: AuthMode,
    public val showAgreeButton: Boolean = true
  ) : NavDirections {
    public override val actionId: Int = R.id.action_intro_to_terms

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // The storage type is picked at runtime. Because java.lang.Enum implements Serializable,
        // an enum AuthMode takes the putSerializable branch unless it is also Parcelable.
        if (Parcelable::class.java.isAssignableFrom(AuthMode::class.java)) {
          result.putParcelable("authMode", this.authMode as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AuthMode::class.java)) {
          result.putSerializable("authMode", this.authMode as Serializable)
        } else {
          // This branch throws only when AuthMode implements neither interface, so the failure
          // shows up when arguments is read.
          throw UnsupportedOperationException(AuthMode::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // The default of true applies only when a caller omits the flag.
        result.putBoolean("showAgreeButton", this.showAgreeButton)
        return result
      }
  }

  private data class ActionIntroductionToInvitationAuth(
    public val authMode: AuthMode
  ) : NavDirections {
    public override val actionId: Int = R.id.action_introduction_to_invitationAuth

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(AuthMode::class.java)) {
          result.putParcelable("authMode", this.authMode as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AuthMode::class.java)) {
          result.putSerializable("authMode", this.authMode as Serializable)
        } else {
          throw UnsupportedOperationException(AuthMode::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // Unlike the terms action, this one sends only authMode.
        return result
      }
  }

  public companion object {
    public fun actionIntroToTerms(authMode: AuthMode, showAgreeButton: Boolean = true):
        NavDirections = ActionIntroToTerms(authMode, showAgreeButton)

    public fun actionIntroductionToInvitationAuth(authMode: AuthMode): NavDirections =
        ActionIntroductionToInvitationAuth(authMode)

    public fun actionIntroductionToQRScannerFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_introduction_to_QRScannerFragment)

    public fun actionGlobalLogout(shouldRestartInviteLinkProcedure: Boolean = false):
        NavDirections = NavigationMapDirections.actionGlobalLogout(shouldRestartInviteLinkProcedure)
  }
}
