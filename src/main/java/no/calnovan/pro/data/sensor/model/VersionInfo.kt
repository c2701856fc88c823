/*
 * Holds a sensor's version numbers, hardware variant and device id. Moshi can turn it into JSON
 * through a generated adapter, and Android can pass it as a Parcelable. A value of -1 in any
 * numeric field marks the version as unknown, and createUnknownVersionInfo builds an instance with
 * all of them at -1. The hand-written CREATOR must read the fields in exactly the order
 * writeToParcel writes them: four ints, then the device id.
 */
package no.calnovan.pro.data.sensor.model

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.JsonClass
import kotlinx.parcelize.parcelableCreator

@JsonClass(generateAdapter = true)
data class VersionInfo(
    val majorVersion: Int,
    val minorVersion: Int,
    val patchNumber: Int,
    val hwVariant: Int,
    val deviceId: DeviceId
) : Parcelable {

    companion object {
        private const val UNKNOWN_VERSION_VALUE = -1

        fun createUnknownVersionInfo(): VersionInfo {
            return VersionInfo(
                UNKNOWN_VERSION_VALUE,
                UNKNOWN_VERSION_VALUE,
                UNKNOWN_VERSION_VALUE,
                UNKNOWN_VERSION_VALUE,
                DeviceId.createUnknownDeviceId()
            )
        }

        @JvmField
        val CREATOR: Parcelable.Creator<VersionInfo> = object : Parcelable.Creator<VersionInfo> {

            // Reads the four ints first and the device id last, through its generated creator,
            // mirroring writeToParcel.
            override fun createFromParcel(parcel: Parcel) =
                VersionInfo(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcelableCreator<DeviceId>().createFromParcel(parcel)
                )

            override fun newArray(size: Int) =
                arrayOfNulls<VersionInfo>(size)
        }
    }

    /**
     * A single -1 is enough, so a version such as 2.-1.0 still counts as unknown. The device id is
     * not checked.
     */
    val isUnknown: Boolean
        get() = majorVersion == UNKNOWN_VERSION_VALUE ||
                minorVersion == UNKNOWN_VERSION_VALUE ||
                patchNumber == UNKNOWN_VERSION_VALUE ||
                hwVariant == UNKNOWN_VERSION_VALUE

    val formattedVersion: String get() = if (isUnknown) "UNKNOWN" else "$majorVersion.$minorVersion.$patchNumber"

    /**
     * Unlike formattedVersion, this prints the raw numbers even when unknown, for example
     * -1.-1.-1/-1.
     */
    override fun toString() = "$majorVersion.$minorVersion.$patchNumber/$hwVariant"

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(majorVersion)
        dest.writeInt(minorVersion)
        dest.writeInt(patchNumber)
        dest.writeInt(hwVariant)
        deviceId.writeToParcel(dest, flags)
    }
}
