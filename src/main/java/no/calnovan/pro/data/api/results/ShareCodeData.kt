/*
 * Sharing code with a required id and code and optional start and end dates.
 */
package no.calnovan.pro.data.api.results

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ShareCodeData(
    val id: String,
    val sharingCode: String,
    val startDate: String?,
    val endDate: String?): Data()
