/*
 * Parcelable sharing code whose start and end dates, unlike ShareCode's, are both required.
 */
package no.calnovan.pro.data.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.util.Date

@Parcelize
data class SharingCode (
    val code: String,
    val startDate: Date,
    val endDate: Date
): Parcelable
