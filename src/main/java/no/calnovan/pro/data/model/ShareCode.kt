/*
 * Sharing code with its id; the start date and end date may each be null.
 */
package no.calnovan.pro.data.model

import java.util.Date

data class ShareCode(
    val id: String,
    val sharingCode: String,
    val startDate: Date?,
    val endDate: Date?
)
