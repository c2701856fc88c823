/*
 * Request parameters carrying a single locale string, sent under the JSON key locale.
 */
package no.calnovan.pro.data.api.params

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaymentIntentParams(
    @Json(name = "locale") val locale: String
)
