/*
 * Profile holds an optional Address, both with only nullable properties, and the annotations let
 * Moshi find ProfileJsonAdapter and Profile_AddressJsonAdapter.
 */
package no.calnovan.pro.data.api.results

import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
class Profile(val givenName: String?,
              val surname: String?,
              val birthDate: Date?,
              val email: String?,
              val address: Address?,
              val onBoardingRequired: Boolean?) {

    @JsonClass(generateAdapter = true)
    data class Address(val info: String?, val city: String?, val zipCode: String?)
}
