/*
 * Request body for starting an investigation, nesting sensor details and mobile device details
 * beside optional settings. Several Kotlin names differ from their JSON keys. For example,
 * deviceId is sent as id and sensorMode as mode.
 */
package no.calnovan.pro.data.api.params

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StartInvestigationParams (
  @Json(name = "sensor") val sensor: Sensor,
  @Json(name = "mobile") val mobile: Mobile,
  @Json(name = "enableLiveView") val enableLiveView: Boolean?,
  @Json(name = "allowFeedback") val allowFeedback: Boolean?,
  @Json(name = "periodicInterval") val periodicInterval: Int?,
  @Json(name = "pnsHandle") val pnsHandle: String?,
  @Json(name = "timeOffset") val timeOffset: String?
) {
  /**
   * Sensor and Mobile both use a version key, but each sits in its own nested object, so the two
   * never collide.
   */
  @JsonClass(generateAdapter = true)
  class Sensor (
    @Json(name = "id") val deviceId: String,
    @Json(name = "version") val firmwareVersion: String,
    @Json(name = "mode") val sensorMode: Int,
    @Json(name = "manufacturer") val manufacturer: String?
  )
  @JsonClass(generateAdapter = true)
  class Mobile (
    @Json(name = "model") val deviceModel: String?,
    @Json(name = "version") val osVersion: String?
  )
}
