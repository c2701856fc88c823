/*
 * Parcelable record of a doctor's sharing access with an Active or Inactive status; only the code
 * and end date may be null.
 */
package no.calnovan.pro.data.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.util.Date

@Parcelize
data class SharingAccess (
    val id: String,
    val status: ShareStatus,
    val sharingCode: String?,
    val doctor: String,
    val startDate: Date,
    val endDate: Date?,
)  : Parcelable {

    enum class ShareStatus {
        Active,
        Inactive
    }

}
