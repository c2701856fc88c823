/*
 * Builds navigation actions leaving the settings screen as NavDirections objects, each pairing an
 * action id with an argument Bundle. The private constructor leaves the companion functions as the
 * only entry point. Each call returns a fresh object whose arguments property builds a new Bundle
 * on every read. Actions without arguments use ActionOnlyNavDirections.
 */
package no.calnovan.pro.ui.main.profile

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import java.io.Serializable
import no.calnovan.pro.R
import no.calnovan.pro.data.model.AuthMode

class SettingsFragmentDirections private constructor() {
  private data class ShowTerms(
    public val authMode: AuthMode,
    public val showAgreeButton: Boolean = true
  ) : NavDirections {
    public override val actionId: Int = R.id.showTerms

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        // The way AuthMode is stored is chosen at runtime: first as Parcelable, then as
        // Serializable.
        if (Parcelable::class.java.isAssignableFrom(AuthMode::class.java)) {
          result.putParcelable("authMode", this.authMode as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AuthMode::class.java)) {
          result.putSerializable("authMode", this.authMode as Serializable)
        } else {
          // An AuthMode type that is neither Parcelable nor Serializable makes reading arguments
          // throw, not creating the directions.
          throw UnsupportedOperationException(AuthMode::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // The key strings must match the argument names the destinations read.
        result.putBoolean("showAgreeButton", this.showAgreeButton)
        return result
      }
  }

  private data class ShowQuestionnaire(
    public val isFromSettings: Boolean = false
  ) : NavDirections {
    public override val actionId: Int = R.id.showQuestionnaire

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        result.putBoolean("isFromSettings", this.isFromSettings)
        return result
      }
  }

  public companion object {
    /**
     * Defaults to showing the agree button when the caller does not pass the flag.
     */
    public fun showTerms(authMode: AuthMode, showAgreeButton: Boolean = true): NavDirections =
        ShowTerms(authMode, showAgreeButton)

    public fun showQuestionnaire(isFromSettings: Boolean = false): NavDirections =
        ShowQuestionnaire(isFromSettings)

    public fun showProfileUpdate(): NavDirections =
        ActionOnlyNavDirections(R.id.showProfileUpdate)
  }
}
