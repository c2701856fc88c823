/*
 * Bundles four issue counts, one per severity level, so they can travel through an Android Parcel.
 */
package no.calnovan.pro.data.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SeverityStats(
    val normalIssuesDetectedCount: Int,
    val significantIssuesDetectedCount: Int,
    val criticalHighIssuesDetectedCount: Int,
    val criticalAbnormalIssuesDetectedCount: Int
) : Parcelable
