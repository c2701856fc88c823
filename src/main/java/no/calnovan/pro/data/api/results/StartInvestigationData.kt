/*
 * Holds patient and investigation ids, which are read from the lowercase JSON keys patientid and
 * investigationid.
 */
package no.calnovan.pro.data.api.results

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StartInvestigationData(
    @Json(name = "patientid")
    val patientId: String,
    @Json(name = "investigationid")
    val investigationId: String
) : Data()
