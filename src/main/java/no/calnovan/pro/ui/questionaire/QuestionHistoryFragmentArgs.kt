/*
 * Carries the one isFromSettings flag this screen receives and converts it to and from a Bundle or
 * a SavedStateHandle under the key "isFromSettings".
 */
package no.calnovan.pro.ui.questionaire

import android.os.Bundle

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class QuestionHistoryFragmentArgs(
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
    fun fromBundle(bundle: Bundle): QuestionHistoryFragmentArgs {
      bundle.classLoader = QuestionHistoryFragmentArgs::class.java.classLoader
      val __isFromSettings : Boolean
      // A missing key yields false, which matches the constructor default, so a screen opened
      // without the argument acts as not coming from settings.
      if (bundle.containsKey("isFromSettings")) {
        __isFromSettings = bundle.getBoolean("isFromSettings")
      } else {
        __isFromSettings = false
      }
      return QuestionHistoryFragmentArgs(__isFromSettings)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        QuestionHistoryFragmentArgs {
      val __isFromSettings : Boolean?
      if (savedStateHandle.contains("isFromSettings")) {
        __isFromSettings = savedStateHandle["isFromSettings"]
        // Unlike a missing key, a key that is present with a null value is not defaulted but
        // rejected with IllegalArgumentException.
        if (__isFromSettings == null) {
          throw IllegalArgumentException("Argument \"isFromSettings\" of type boolean does not support null values")
        }
      } else {
        __isFromSettings = false
      }
      return QuestionHistoryFragmentArgs(__isFromSettings)
    }
  }
}
