/*
 * Holds one page of reports read from JSON, mapping the keys getPages, count and items onto
 * properties.
 */
package no.calnovan.pro.data.api.results

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReportsListData(
    @Json(name = "getPages")
    val pages: String?,
    @Json(name = "count")
    val count: Int?,
    @Json(name = "items")
    val reports: List<ReportData>): Data()
