/*
 * Holds a report's required id and title, plus optional generatedBy and generatedAt strings read
 * from JSON.
 */
package no.calnovan.pro.data.api.results

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReportData(
		@Json(name = "id") val id: String,

		@Json(name = "title") val title: String,

		@Json(name = "generatedBy") val generatedBy: String?,
		@Json(name = "generatedAt") val generatedAt: String?
): Data()
