/*
 * Notification text and optional title, serialized by Moshi with defaults.
 */
package no.calnovan.pro.service.helpers

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ForegroundNotificationData(
    val contextText: String = "",
    val title: String? = null
)
