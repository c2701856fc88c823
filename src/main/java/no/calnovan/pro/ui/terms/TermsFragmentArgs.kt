/*
 * Converts the terms screen's navigation arguments between this typed class and the Bundle or
 * SavedStateHandle forms, using the keys "authMode" and "showAgreeButton". The write methods store
 * authMode as Parcelable or Serializable, depending on which interface the AuthMode class
 * implements. The read methods reject a missing or null authMode and default showAgreeButton to
 * true when it is absent. All four methods must agree on the key strings, so a key renamed in one
 * has to be renamed in the others.
 */
package no.calnovan.pro.ui.terms

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable
import no.calnovan.pro.data.model.AuthMode

/**
 * authMode has no default and is required by both read methods; showAgreeButton defaults to true,
 * matching the value the read methods use when the key is absent.
 */
data class TermsFragmentArgs(
        val authMode: AuthMode,
        val showAgreeButton: Boolean = true
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // The test is on the AuthMode class, not on the value, so every call takes the same
        // branch; if AuthMode implements neither interface, every call throws.
        if (Parcelable::class.java.isAssignableFrom(AuthMode::class.java)) {
            result.putParcelable("authMode", this.authMode as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AuthMode::class.java)) {
            result.putSerializable("authMode", this.authMode as Serializable)
        } else {
            throw UnsupportedOperationException(AuthMode::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        // Stored even when it equals the default, so a reader always finds the key.
        result.putBoolean("showAgreeButton", this.showAgreeButton)
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(AuthMode::class.java)) {
            // Same Parcelable-then-Serializable order as toBundle, so both forms hold the same
            // kind of value under "authMode".
            result.set("authMode", this.authMode as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AuthMode::class.java)) {
            result.set("authMode", this.authMode as Serializable)
        } else {
            throw UnsupportedOperationException(AuthMode::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.set("showAgreeButton", this.showAgreeButton)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TermsFragmentArgs {
            // The bundle's class loader is set so it can unmarshal the AuthMode value, which is an
            // app class.
            bundle.setClassLoader(TermsFragmentArgs::class.java.classLoader)
            val __authMode : AuthMode?
            if (bundle.containsKey("authMode")) {
                if (Parcelable::class.java.isAssignableFrom(AuthMode::class.java) ||
                        Serializable::class.java.isAssignableFrom(AuthMode::class.java)) {
                    // The cast is to the nullable type, so a stored null gets past it and is
                    // rejected by the explicit check below with a clearer message.
                    __authMode = bundle.get("authMode") as AuthMode?
                } else {
                    throw UnsupportedOperationException(AuthMode::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__authMode == null) {
                    throw IllegalArgumentException("Argument \"authMode\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"authMode\" is missing and does not have an android:defaultValue")
            }
            val __showAgreeButton : Boolean
            // containsKey is checked first because getBoolean returns false for a missing key,
            // which would override the default of true.
            if (bundle.containsKey("showAgreeButton")) {
                __showAgreeButton = bundle.getBoolean("showAgreeButton")
            } else {
                __showAgreeButton = true
            }
            return TermsFragmentArgs(__authMode, __showAgreeButton)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): TermsFragmentArgs {
            val __authMode : AuthMode?
            if (savedStateHandle.contains("authMode")) {
                if (Parcelable::class.java.isAssignableFrom(AuthMode::class.java) ||
                        Serializable::class.java.isAssignableFrom(AuthMode::class.java)) {
                    // Reading as AuthMode? lets a stored null through, so the null check below
                    // handles it.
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
            val __showAgreeButton : Boolean?
            if (savedStateHandle.contains("showAgreeButton")) {
                // Unlike the bundle path, a SavedStateHandle can hold an explicit null under a
                // present key, so this path also needs a null check.
                __showAgreeButton = savedStateHandle["showAgreeButton"]
                if (__showAgreeButton == null) {
                    throw IllegalArgumentException("Argument \"showAgreeButton\" of type boolean does not support null values")
                }
            } else {
                // Absent key falls back to true, the same default as the constructor and
                // fromBundle.
                __showAgreeButton = true
            }
            return TermsFragmentArgs(__authMode, __showAgreeButton)
        }
    }
}
