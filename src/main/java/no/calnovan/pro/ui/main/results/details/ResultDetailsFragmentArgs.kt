/*
 * Holds the one required procedureId argument for the result details screen and converts it to and
 * from a Bundle or a SavedStateHandle under the same key. Both readers throw
 * IllegalArgumentException when the key is absent or maps to null, so a built instance always has
 * an id.
 */
package no.calnovan.pro.ui.main.results.details

import android.os.Bundle

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class ResultDetailsFragmentArgs(
  val procedureId: String
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("procedureId", this.procedureId)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("procedureId", this.procedureId)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ResultDetailsFragmentArgs {
      // Set before reading so the bundle can unparcel its values with this app's classes.
      bundle.setClassLoader(ResultDetailsFragmentArgs::class.java.classLoader)
      val __procedureId : String?
      if (bundle.containsKey("procedureId")) {
        __procedureId = bundle.getString("procedureId")
        // A key that is present but null fails with its own message, separate from an absent key.
        if (__procedureId == null) {
          throw IllegalArgumentException("Argument \"procedureId\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"procedureId\" is missing and does not have an android:defaultValue")
      }
      return ResultDetailsFragmentArgs(__procedureId)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ResultDetailsFragmentArgs {
      val __procedureId : String?
      if (savedStateHandle.contains("procedureId")) {
        // No class loader step is needed here, unlike in fromBundle.
        __procedureId = savedStateHandle["procedureId"]
        if (__procedureId == null) {
          throw IllegalArgumentException("Argument \"procedureId\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"procedureId\" is missing and does not have an android:defaultValue")
      }
      return ResultDetailsFragmentArgs(__procedureId)
    }
  }
}
