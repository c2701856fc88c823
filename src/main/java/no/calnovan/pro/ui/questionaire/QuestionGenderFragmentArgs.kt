/*
 * Converts the screen's single boolean argument, isFromSettings, between a typed object and a
 * Bundle or SavedStateHandle, using the same key in both directions. When reading, a missing key
 * yields false.
 */
package no.calnovan.pro.ui.questionaire

import android.os.Bundle

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class QuestionGenderFragmentArgs(
        val isFromSettings: Boolean = false
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // This key must match the one fromBundle reads, or the value comes back as false.
        result.putBoolean("isFromSettings", this.isFromSettings)
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("isFromSettings", this.isFromSettings)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): QuestionGenderFragmentArgs {
            // Sets this class's loader on the bundle before any value is read from it.
            bundle.classLoader = QuestionGenderFragmentArgs::class.java.classLoader
            val __isFromSettings : Boolean
            if (bundle.containsKey("isFromSettings")) {
                __isFromSettings = bundle.getBoolean("isFromSettings")
            } else {
                __isFromSettings = false
            }
            return QuestionGenderFragmentArgs(__isFromSettings)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                QuestionGenderFragmentArgs {
            val __isFromSettings : Boolean?
            if (savedStateHandle.contains("isFromSettings")) {
                // A present key holding null is rejected with an exception, while a missing key
                // falls back to false.
                __isFromSettings = savedStateHandle["isFromSettings"]
                if (__isFromSettings == null) {
                    throw IllegalArgumentException("Argument \"isFromSettings\" of type boolean does not support null values")
                }
            } else {
                __isFromSettings = false
            }
            return QuestionGenderFragmentArgs(__isFromSettings)
        }
    }
}
