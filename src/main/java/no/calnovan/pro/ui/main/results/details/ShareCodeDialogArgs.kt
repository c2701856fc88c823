/*
 * Moves the resultId navigation argument to and from a Bundle or a SavedStateHandle under the key
 * "resultId". Both readers throw IllegalArgumentException when the key is missing or its value is
 * null, so every instance they build has an id. ShareCodeDialog gets it through navArgs.
 */
package no.calnovan.pro.ui.main.results.details

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class ShareCodeDialogArgs(val resultId: String) : NavArgs {
  @Suppress("CanBeVal")

  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("resultId", this.resultId)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("resultId", this.resultId)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ShareCodeDialogArgs {
      // Sets this class's loader on the bundle before any value is read from it.
      bundle.setClassLoader(ShareCodeDialogArgs::class.java.classLoader)
      val __resultId : String?
      if (bundle.containsKey("resultId")) {
        __resultId = bundle.getString("resultId")
        if (__resultId == null) {
          throw IllegalArgumentException("Argument \"resultId\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"resultId\" is missing and does not have an android:defaultValue")
      }
      return ShareCodeDialogArgs(__resultId)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ShareCodeDialogArgs {
      val __resultId : String?
      if (savedStateHandle.contains("resultId")) {
        __resultId = savedStateHandle["resultId"]
        if (__resultId == null) {
          throw IllegalArgumentException("Argument \"resultId\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"resultId\" is missing and does not have an android:defaultValue")
      }
      return ShareCodeDialogArgs(__resultId)
    }
  }
}
