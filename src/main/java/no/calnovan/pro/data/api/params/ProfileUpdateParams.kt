/*
 * Request parameters for a profile update: four optional personal fields plus a required nested
 * address.
 */
package no.calnovan.pro.data.api.params

import com.squareup.moshi.JsonClass

import java.util.Date

@JsonClass(generateAdapter = true)
class ProfileUpdateParams(
  val givenName: String?,
  val surname: String?,
  val birthDate: Date?,
  val email: String?,
  val address: Address
) {

  @JsonClass(generateAdapter = true)
  class Address(
    val info: String?,
    val city: String?,
    val zipCode: String?
  )
}
