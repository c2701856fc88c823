/*
 * Wraps the JSON investigations array as a non-null list of InvestigationDetailsData entries.
 */
package no.calnovan.pro.data.api.results

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class InvestigationsListData(
    @Json(name = "investigations") val investigations: List<InvestigationDetailsData>,
) : Data()
