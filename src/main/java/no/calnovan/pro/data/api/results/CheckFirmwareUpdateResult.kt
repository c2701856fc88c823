/*
 * Holds firmware update metadata read from JSON. All eight properties are non-null, so each key
 * must be present, and several keys differ from the property names they fill.
 */
package no.calnovan.pro.data.api.results

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CheckFirmwareUpdateResult(
        @Json(name = "id") val fileId: String,
        @Json(name = "releaseDate") val releaseDate: String,
        @Json(name = "sensorVersion") val firmwareVersion: String,
        @Json(name = "mD5Hash") val fileMd5Checksum: String,
        @Json(name = "blobUrl") val blobUrl: String,
        @Json(name = "appVersion") val appVersion: String,
        @Json(name = "description") val description: String,
        @Json(name = "isActive") val isActive: Boolean
) : Data()
