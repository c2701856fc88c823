/*
 * Sharing access record read from JSON that renames id to consentId and the date keys to startTime
 * and endTime. Only sharingCode and endTime may be null.
 */
package no.calnovan.pro.data.api.results

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SharingAccessData(
        @Json(name = "id") val consentId: String,
        @Json(name = "status") val status: String,
        @Json(name = "sharingCode") val sharingCode: String?,
        @Json(name = "doctor") val doctor: String,
        @Json(name = "startDate") val startTime: String,
        @Json(name = "endDate") val endTime: String?
) : Data()
