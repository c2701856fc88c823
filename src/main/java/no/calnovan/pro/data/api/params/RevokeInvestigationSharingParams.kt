/*
 * Request body pairing a consent id with the ShareStatus to set for it. The companion factories
 * fix that status to Inactive or Active, so callers pass only the id.
 */
package no.calnovan.pro.data.api.params

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import no.calnovan.pro.data.model.SharingAccess.ShareStatus

@JsonClass(generateAdapter = true)
data class RevokeInvestigationSharingParams(
  @Json(name="consentId") val consentId: String,
  @Json(name="status") val status: ShareStatus
) {
  companion object {
    fun newInactiveParams(consentId: String) = RevokeInvestigationSharingParams(consentId,
      ShareStatus.Inactive)
    fun newActiveParams(consentId: String) = RevokeInvestigationSharingParams(consentId,
      ShareStatus.Active)
  }
}
