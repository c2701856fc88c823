/*
 * Holds one investigation as read from JSON through a Moshi-generated adapter. Only startDate,
 * endDate and paymentStatus may be null or absent. Every other property must be present.
 */
package no.calnovan.pro.data.api.results

import com.squareup.moshi.JsonClass
import java.util.Date
import no.calnovan.pro.data.model.PaymentStatus

@JsonClass(generateAdapter = true)
data class InvestigationData(
    val id: String,
    val startDate: Date?,
    val endDate: Date?,
    val duration: Int,
    val status: String,
    val patientId: String,
    val minimumDurationInDays: Int,
    val recommendedDurationInDays: Int,
    val issuesDetected: Int,
    val paymentStatus: PaymentStatus?,
    val allowFeedback: Boolean,
    val enableLiveView: Boolean,
    val periodicInterval: Int
) : Data()
