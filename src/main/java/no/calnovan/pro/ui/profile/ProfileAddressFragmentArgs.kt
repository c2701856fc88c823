/*
 * Carries the seven values handed to the profile address screen and converts them to and from a
 * Bundle or a SavedStateHandle under the same string keys. The companion readers check every key.
 * firstName, lastName and birthday must be present, and the two names must also be non-null. The
 * four nullable strings must be present as keys but may hold null. The two writers store all seven
 * keys, null values included, so what they produce can be read back by the matching reader.
 */
package no.calnovan.pro.ui.profile

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

/**
 * Field order is the constructor order both readers pass values in. Because birthday is a
 * primitive Long, a built instance always has a value for it.
 */
data class ProfileAddressFragmentArgs(
    val firstName: String,
    val lastName: String,
    val birthday: Long,
    val email: String?,
    val info: String?,
    val city: String?,
    val zipCode: String?
) : NavArgs {
    /**
     * A key is written even when its value is null, because the readers reject a missing key. A
     * null email therefore arrives as a present key holding null.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("firstName", this.firstName)
        result.putString("lastName", this.lastName)
        // This stores the primitive value, which fromBundle reads back with getLong.
        result.putLong("birthday", this.birthday)
        result.putString("email", this.email)
        result.putString("info", this.info)
        result.putString("city", this.city)
        result.putString("zipCode", this.zipCode)
        return result
    }

    /**
     * Uses the same keys as toBundle. A null value is still set, so the key stays present for
     * fromSavedStateHandle's contains checks.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("firstName", this.firstName)
        result.set("lastName", this.lastName)
        result.set("birthday", this.birthday)
        result.set("email", this.email)
        result.set("info", this.info)
        result.set("city", this.city)
        result.set("zipCode", this.zipCode)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ProfileAddressFragmentArgs {
            // Sets the bundle's class loader before any read, so unparcelling uses this class's
            // loader.
            bundle.classLoader = ProfileAddressFragmentArgs::class.java.classLoader
            val __firstName : String?
            if (bundle.containsKey("firstName")) {
                __firstName = bundle.getString("firstName")
                if (__firstName == null) {
                    throw IllegalArgumentException("Argument \"firstName\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"firstName\" is missing and does not have an android:defaultValue")
            }
            val __lastName : String?
            if (bundle.containsKey("lastName")) {
                __lastName = bundle.getString("lastName")
                if (__lastName == null) {
                    throw IllegalArgumentException("Argument \"lastName\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"lastName\" is missing and does not have an android:defaultValue")
            }
            val __birthday : Long
            if (bundle.containsKey("birthday")) {
                // getLong reads a stored value of another type as 0L instead of throwing.
                __birthday = bundle.getLong("birthday")
            } else {
                throw IllegalArgumentException("Required argument \"birthday\" is missing and does not have an android:defaultValue")
            }
            // Email, info, city and zipCode are optional in value but not in presence. The key
            // must exist, and a stored null passes through unchanged.
            val __email : String? = if (bundle.containsKey("email")) {
                bundle.getString("email")
            } else {
                throw IllegalArgumentException("Required argument \"email\" is missing and does not have an android:defaultValue")
            }
            val __info : String? = if (bundle.containsKey("info")) {
                bundle.getString("info")
            } else {
                throw IllegalArgumentException("Required argument \"info\" is missing and does not have an android:defaultValue")
            }
            val __city : String? = if (bundle.containsKey("city")) {
                bundle.getString("city")
            } else {
                throw IllegalArgumentException("Required argument \"city\" is missing and does not have an android:defaultValue")
            }
            val __zipCode : String? = if (bundle.containsKey("zipCode")) {
                bundle.getString("zipCode")
            } else {
                throw IllegalArgumentException("Required argument \"zipCode\" is missing and does not have an android:defaultValue")
            }
            // After the null checks above, __firstName and __lastName are smart-cast to String for
            // the constructor.
            return ProfileAddressFragmentArgs(__firstName, __lastName, __birthday, __email, __info, __city,
                    __zipCode)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ProfileAddressFragmentArgs {
            // Follows the same rules as fromBundle, but uses contains and indexed reads, and there
            // is no class loader step.
            val __firstName : String?
            if (savedStateHandle.contains("firstName")) {
                __firstName = savedStateHandle["firstName"]
                if (__firstName == null) {
                    throw IllegalArgumentException("Argument \"firstName\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"firstName\" is missing and does not have an android:defaultValue")
            }
            val __lastName : String?
            if (savedStateHandle.contains("lastName")) {
                __lastName = savedStateHandle["lastName"]
                if (__lastName == null) {
                    throw IllegalArgumentException("Argument \"lastName\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"lastName\" is missing and does not have an android:defaultValue")
            }
            // Unlike the Bundle path, birthday is read as a nullable Long here. A key holding null
            // is rejected instead of turning into a number.
            val __birthday : Long?
            if (savedStateHandle.contains("birthday")) {
                __birthday = savedStateHandle["birthday"]
                if (__birthday == null) {
                    throw IllegalArgumentException("Argument \"birthday\" of type long does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"birthday\" is missing and does not have an android:defaultValue")
            }
            val __email : String? = if (savedStateHandle.contains("email")) {
                savedStateHandle["email"]
            } else {
                throw IllegalArgumentException("Required argument \"email\" is missing and does not have an android:defaultValue")
            }
            val __info : String? = if (savedStateHandle.contains("info")) {
                savedStateHandle["info"]
            } else {
                throw IllegalArgumentException("Required argument \"info\" is missing and does not have an android:defaultValue")
            }
            val __city : String? = if (savedStateHandle.contains("city")) {
                savedStateHandle["city"]
            } else {
                throw IllegalArgumentException("Required argument \"city\" is missing and does not have an android:defaultValue")
            }
            val __zipCode : String? = if (savedStateHandle.contains("zipCode")) {
                savedStateHandle["zipCode"]
            } else {
                throw IllegalArgumentException("Required argument \"zipCode\" is missing and does not have an android:defaultValue")
            }
            // After its null check, __birthday is smart-cast to Long.
            return ProfileAddressFragmentArgs(__firstName, __lastName, __birthday, __email, __info, __city,
                    __zipCode)
        }
    }
}
