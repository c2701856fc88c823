/*
 * Room entity for one investigation row, keyed by investigation_id and tied to a patient by
 * patient_id. Columns that can be empty, such as end date, payment status, invoice fields,
 * severity and registration id, are nullable.
 */
package no.calnovan.pro.data.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date
import no.calnovan.pro.data.model.Investigation
import no.calnovan.pro.data.model.InvestigationStatus
import no.calnovan.pro.data.model.PaymentStatus

@Entity(tableName = DbInvestigation.TABLE_NAME)
data class DbInvestigation(
    @PrimaryKey @ColumnInfo(name = "investigation_id") val investigationId: String,
    @ColumnInfo(name = "start_date") val startDate: Date,
    @ColumnInfo(name = "end_date") val endDate: Date?,
    val duration: Int,
    val status: InvestigationStatus,
    @ColumnInfo(name = "patient_id") val patientId: String,
    @ColumnInfo(name = "recommended_days_of_testing_min") val minimumDurationInDays: Int,
    @ColumnInfo(name = "recommended_days_of_testing_max") val recommendedDurationInDays: Int,
    @ColumnInfo(name = "issues_detected_count") val issuesDetected: Int,
    @ColumnInfo(name = "payment_status") val paymentStatus: PaymentStatus?,
    @ColumnInfo(name = "invoice_date") val invoiceDate: Date?,
    @ColumnInfo(name = "invoice_link") val invoiceLink: String?,
    val severity: Investigation.Severity?,
    val allowFeedback: Boolean,
    val enableLiveView: Boolean,
    val periodicInterval: Int,
    val registrationId: String?,
) : DbEntity {
    /**
     * Returns the primary key through DbEntity, so shared code can address the row without knowing
     * this type.
     */
    override val id: String
        get() = investigationId

    companion object {
        const val TABLE_NAME = "investigations"
    }
}
