package no.calnovan.pro.data.sensor.model

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * Represents the unique ID of an ECG247 device. Comprises the following:
 *
 * Device identifier [ByteArray] - the raw ID bytes, empty for an unknown device
 *
 * Formatted ID [String] Humanly readable representation of the device ID bytes
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class DeviceId(
    val rawBytes: ByteArray,
    val formattedId: String,
) : Parcelable {
    val isUnknown: Boolean
        get() = rawBytes.isEmpty()


    /**
     * Equality uses only the byte content, so IDs with equal bytes but different formatted text
     * are equal; hashCode follows the same rule.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as DeviceId
        if (!rawBytes.contentEquals(other.rawBytes)) return false
        return true
    }

    override fun hashCode(): Int {
        return rawBytes.contentHashCode()
    }

    override fun toString() = formattedId

    companion object {
        /**
         * Empty bytes make isUnknown true, and all unknown IDs compare equal.
         */
        fun createUnknownDeviceId(): DeviceId = DeviceId(ByteArray(0), "UNKNOWN")
    }
}
