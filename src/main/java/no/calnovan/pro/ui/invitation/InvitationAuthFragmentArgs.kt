/*
 * Holds the screen's single required authMode value and converts it to and from a Bundle or a
 * SavedStateHandle under the key "authMode". Each method checks the declared type first:
 * Parcelable, then Serializable, and otherwise it throws UnsupportedOperationException. The
 * readers also throw IllegalArgumentException when the key is absent or maps to null, so a
 * successfully built instance always holds a non-null authMode.
 */
package no.calnovan.pro.ui.invitation

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable
import no.calnovan.pro.data.model.AuthMode

data class InvitationAuthFragmentArgs(
  val authMode: AuthMode
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is tested before Serializable, so a type implementing both is stored with
    // putParcelable.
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

  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(AuthMode::class.java)) {
      result.set("authMode", this.authMode as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(AuthMode::class.java)) {
      result.set("authMode", this.authMode as Serializable)
    } else {
      throw UnsupportedOperationException(AuthMode::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    @Suppress("DEPRECATION", "CAST_NEVER_SUCCEEDS")
    fun fromBundle(bundle: Bundle): InvitationAuthFragmentArgs {
      // Points the bundle at the app's class loader so app-defined values stored in it can be
      // unmarshalled.
      bundle.classLoader = InvitationAuthFragmentArgs::class.java.classLoader
      val __authMode : AuthMode?
      if (bundle.containsKey("authMode")) {
        if (Parcelable::class.java.isAssignableFrom(AuthMode::class.java) ||
            Serializable::class.java.isAssignableFrom(AuthMode::class.java)) {
          // The untyped get plus an unchecked cast means a value of another type stored under
          // "authMode" fails with ClassCastException rather than the messages below.
          __authMode = bundle.get("authMode") as AuthMode?
        } else {
          throw UnsupportedOperationException(AuthMode::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but holds null is rejected, because the property is non-nullable.
        if (__authMode == null) {
          throw IllegalArgumentException("Argument \"authMode\" is marked as non-null but was passed a null value.")
        }
      } else {
        // With no default value, an absent key is an error rather than a fallback.
        throw IllegalArgumentException("Required argument \"authMode\" is missing and does not have an android:defaultValue")
      }
      return InvitationAuthFragmentArgs(__authMode)
    }

    @JvmStatic
    @Suppress("DEPRECATION", "CAST_NEVER_SUCCEEDS")
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): InvitationAuthFragmentArgs {
      val __authMode : AuthMode?
      if (savedStateHandle.contains("authMode")) {
        if (Parcelable::class.java.isAssignableFrom(AuthMode::class.java) ||
            Serializable::class.java.isAssignableFrom(AuthMode::class.java)) {
          __authMode = savedStateHandle.get<AuthMode?>("authMode")
        } else {
          throw UnsupportedOperationException(AuthMode::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__authMode == null) {
          throw IllegalArgumentException("Argument \"authMode\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"authMode\" is missing and does not have an android:defaultValue")
      }
      return InvitationAuthFragmentArgs(__authMode)
    }
  }
}
