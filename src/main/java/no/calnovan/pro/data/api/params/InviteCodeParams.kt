/*
 * Body for getInviteLinkByCode, which Moshi writes as a code field.
 */
package no.calnovan.pro.data.api.params

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InviteCodeParams(
    @Json(name = "code") val code: String
)
