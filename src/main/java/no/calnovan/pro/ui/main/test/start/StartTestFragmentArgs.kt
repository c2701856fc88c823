/*
 * Carries the single autoStartTest navigation argument for the start-test screen under the key
 * "autoStartTest". It converts the value to and from a Bundle or a SavedStateHandle. In both
 * directions, a missing key falls back to false, matching the constructor default, so passing no
 * argument means the test does not start on its own.
 */
package no.calnovan.pro.ui.main.test.start

import android.os.Bundle

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class StartTestFragmentArgs(
        val autoStartTest: Boolean = false
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putBoolean("autoStartTest", this.autoStartTest)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("autoStartTest", this.autoStartTest)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): StartTestFragmentArgs {
            bundle.setClassLoader(StartTestFragmentArgs::class.java.classLoader)
            val __autoStartTest : Boolean
            // An absent key gives false rather than an error, so callers may omit the argument.
            if (bundle.containsKey("autoStartTest")) {
                __autoStartTest = bundle.getBoolean("autoStartTest")
            } else {
                __autoStartTest = false
            }
            return StartTestFragmentArgs(__autoStartTest)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): StartTestFragmentArgs {
            val __autoStartTest : Boolean?
            if (savedStateHandle.contains("autoStartTest")) {
                __autoStartTest = savedStateHandle["autoStartTest"]
                // A key that is present but mapped to null is rejected rather than defaulted,
                // because the argument is a non-null Boolean.
                if (__autoStartTest == null) {
                    throw IllegalArgumentException("Argument \"autoStartTest\" of type boolean does not support null values")
                }
            } else {
                __autoStartTest = false
            }
            return StartTestFragmentArgs(__autoStartTest)
        }
    }
}
