/*
 * Holds a sharing code with its start and end times as raw strings, read from the JSON keys
 * sharingCode, start and end.
 */
package no.calnovan.pro.data.api.results

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InitInvestigationSharingData(
        @Json(name = "sharingCode") val sharingCode: String,
        @Json(name = "start") val startTime: String,
        @Json(name = "end") val endTime: String
) : Data()
