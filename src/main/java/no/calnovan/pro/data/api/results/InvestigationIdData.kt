/*
 * Holds an investigation id read from the JSON key ProcedureId.
 */
package no.calnovan.pro.data.api.results

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InvestigationIdData(
  @Json(name = "ProcedureId") val investigationId: String
) : Data()
