/*
 * Holds a sensor's MAC address and optional device name; it can be parcelled and read from JSON by
 * a generated Moshi adapter.
 */
package no.calnovan.pro.data.model

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class SensorInfo (
    val macAddress: String,
    val deviceName: String?
) : Parcelable
