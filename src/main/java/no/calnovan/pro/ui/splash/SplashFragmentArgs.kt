/*
 * Holds the splash screen's one Boolean navigation argument and moves it between this data class
 * and a Bundle or a SavedStateHandle, using the same key in each direction. The two readers differ
 * on a key that is present but null. Bundle.getBoolean yields false for a value that is not a
 * Boolean, while the SavedStateHandle reader throws IllegalArgumentException.
 */
package no.calnovan.pro.ui.splash

import android.os.Bundle

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * A missing "shouldRestartInviteLinkProcedure" key gives false, from both a Bundle and a
 * SavedStateHandle. LandingActivity and the global logout action both store it under this key.
 */
data class SplashFragmentArgs(
        val shouldRestartInviteLinkProcedure: Boolean = false
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // The key string must match the one the readers below look up.
        result.putBoolean("shouldRestartInviteLinkProcedure", this.shouldRestartInviteLinkProcedure)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("shouldRestartInviteLinkProcedure", this.shouldRestartInviteLinkProcedure)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SplashFragmentArgs {
            // The class loader is set before any lookup, so the Bundle unparcels with this app's
            // classes.
            bundle.setClassLoader(SplashFragmentArgs::class.java.classLoader)
            val __shouldRestartInviteLinkProcedure : Boolean
            if (bundle.containsKey("shouldRestartInviteLinkProcedure")) {
                // getBoolean gives false when the stored value is not a Boolean.
                __shouldRestartInviteLinkProcedure = bundle.getBoolean("shouldRestartInviteLinkProcedure")
            } else {
                __shouldRestartInviteLinkProcedure = false
            }
            return SplashFragmentArgs(__shouldRestartInviteLinkProcedure)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): SplashFragmentArgs {
            val __shouldRestartInviteLinkProcedure : Boolean?
            if (savedStateHandle.contains("shouldRestartInviteLinkProcedure")) {
                __shouldRestartInviteLinkProcedure = savedStateHandle["shouldRestartInviteLinkProcedure"]
                if (__shouldRestartInviteLinkProcedure == null) {
                    // Unlike the Bundle path, a key stored with a null value is an error rather
                    // than false.
                    throw IllegalArgumentException("Argument \"shouldRestartInviteLinkProcedure\" of type boolean does not support null values")
                }
            } else {
                __shouldRestartInviteLinkProcedure = false
            }
            return SplashFragmentArgs(__shouldRestartInviteLinkProcedure)
        }
    }
}
