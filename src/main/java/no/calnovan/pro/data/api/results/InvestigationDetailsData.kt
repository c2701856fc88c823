/*
 * Models an investigation's details as decoded from JSON by Moshi, with severity counts in a
 * nested object.
 */
package no.calnovan.pro.data.api.results

import com.squareup.moshi.JsonClass
import java.util.Date
import no.calnovan.pro.data.model.PaymentStatus

/**
 * Keys must match property names; a missing non-null field makes the generated adapter throw, and
 * Date fields need a Date adapter on the Moshi instance.
 */
@JsonClass(generateAdapter = true)
data class InvestigationDetailsData(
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
    val invoiceDate: Date?,
    val invoiceLink: String?,
    val severity: SeverityData?,
    val allowFeedback: Boolean,
    val enableLiveView: Boolean,
    val periodicInterval: Int,
    val registrationId: String?
) : Data() {
    @JsonClass(generateAdapter = true)
    data class SeverityData(
        val normal: Int,
        val significantly: Int,
        val criticalHigh: Int,
        val criticalAbnormal: Int
    )
}
