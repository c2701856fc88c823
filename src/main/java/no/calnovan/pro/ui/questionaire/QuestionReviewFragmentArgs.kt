/*
 * Holds one boolean navigation argument for the review screen. It converts that argument to and
 * from a Bundle and a SavedStateHandle under the key "isFromSettings". Both readers fall back to
 * false when the key is absent.
 */
package no.calnovan.pro.ui.questionaire

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * Defaults to false, matching the fallback used by both companion readers.
 */
data class QuestionReviewFragmentArgs(
        val isFromSettings: Boolean = false
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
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
        fun fromBundle(bundle: Bundle): QuestionReviewFragmentArgs {
            bundle.setClassLoader(QuestionReviewFragmentArgs::class.java.classLoader)
            val __isFromSettings : Boolean
            // A bundle without the key yields false rather than an error.
            if (bundle.containsKey("isFromSettings")) {
                __isFromSettings = bundle.getBoolean("isFromSettings")
            } else {
                __isFromSettings = false
            }
            return QuestionReviewFragmentArgs(__isFromSettings)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                QuestionReviewFragmentArgs {
            // The value is nullable because a SavedStateHandle can hold a key mapped to null,
            // which this reader must detect.
            val __isFromSettings : Boolean?
            if (savedStateHandle.contains("isFromSettings")) {
                __isFromSettings = savedStateHandle["isFromSettings"]
                // A present key with a null value throws instead of falling back. For example, a
                // handle holding "isFromSettings" set to null fails, while an empty handle gives
                // false.
                if (__isFromSettings == null) {
                    throw IllegalArgumentException("Argument \"isFromSettings\" of type boolean " +
                            "does not support null values")
                }
            } else {
                __isFromSettings = false
            }
            return QuestionReviewFragmentArgs(__isFromSettings)
        }
    }
}
