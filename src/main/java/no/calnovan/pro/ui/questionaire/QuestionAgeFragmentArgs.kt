/*
 * Holds the age screen's single navigation argument, isFromSettings, and converts it to and from a
 * Bundle or a SavedStateHandle under the key "isFromSettings". When the key is absent, both
 * readers give false, so a screen opened without the argument gets the default.
 */
package no.calnovan.pro.ui.questionaire

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class QuestionAgeFragmentArgs(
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
    fun fromBundle(bundle: Bundle): QuestionAgeFragmentArgs {
      bundle.setClassLoader(QuestionAgeFragmentArgs::class.java.classLoader)
      val __isFromSettings : Boolean
      // The key is checked first because getBoolean would also return false for an absent key, and
      // checking makes the default explicit.
      if (bundle.containsKey("isFromSettings")) {
        __isFromSettings = bundle.getBoolean("isFromSettings")
      } else {
        __isFromSettings = false
      }
      return QuestionAgeFragmentArgs(__isFromSettings)
    }

    @JvmStatic
    @Suppress("UNCHECKED_CAST", "CAST_NEVER_SUCCEEDS")
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): QuestionAgeFragmentArgs {
      val __isFromSettings : Boolean?
      if (savedStateHandle.contains("isFromSettings")) {
        __isFromSettings = savedStateHandle["isFromSettings"]
        // A key that is present but holds null throws IllegalArgumentException instead of falling
        // back to false; only an absent key gives the default.
        if (__isFromSettings == null) {
          throw IllegalArgumentException("Argument \"isFromSettings\" of type boolean does not support null values")
        }
      } else {
        __isFromSettings = false
      }
      return QuestionAgeFragmentArgs(__isFromSettings)
    }
  }
}
