package no.calnovan.pro.data.db.entity

import java.util.Date
import no.calnovan.pro.data.model.Investigation
import no.calnovan.pro.data.model.InvestigationStatus
import no.calnovan.pro.data.model.PaymentStatus

data class DbInvestigation(
    val investigationId: String,
    val startDate: Date,
    val endDate: Date?,
    val duration: Int,
    val status: InvestigationStatus,
    val patientId: String,
    val minimumDurationInDays: Int,
    val recommendedDurationInDays: Int,
    val issuesDetected: Int,
    val paymentStatus: PaymentStatus?,
    val invoiceDate: Date?,
    val invoiceLink: String?,
    val severity: Investigation.Severity?,
    val allowFeedback: Boolean,
    val enableLiveView: Boolean,
    val periodicInterval: Int,
    val registrationId: String?,
) : DbEntity {
    /**
     * id always mirrors investigationId. It is computed on every read rather than stored
     * separately, so the two values can never differ.
     */
    override val id: String
        get() = investigationId
}
