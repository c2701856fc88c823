/*
 * Holds one part of an investigation, with its dates, counters and flags, and lets it travel
 * between Android components as a Parcelable. Derived getters turn the stored duration in seconds
 * and the day-based limits into display units and percentages. The Parcel constructor and
 * writeToParcel must read and write the fields in exactly the same order. The nullable payment
 * status is preceded by a 0/1 marker.
 */
package no.calnovan.pro.data.model

import android.os.Parcel
import android.os.Parcelable
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.max

data class InvestigationPart(
    val id: String,
    val startDate: Date,
    val endDate: Date?,
    val duration: Int,
    val status: InvestigationStatus,
    val patientId: String,
    val minimumDurationInDays: Int,
    val recommendedDurationInDays: Int,
    val issuesDetected: Int,
    val paymentStatus: PaymentStatus?,
    val allowFeedback: Boolean,
    val enableLiveView: Boolean,
    val periodicInterval: Int
) : Parcelable {

    val startTimeMillis
        get() = startDate.time

    /**
     * This is the start time plus the minimum days in milliseconds, clamped at zero. For example,
     * a start of 0 with 2 days gives 172800000.
     */
    val endTimeRecommendedMinMillis
        get() = max(
            startDate.time + TimeUnit.DAYS.toMillis(minimumDurationInDays.toLong()),
            0L
        )

    val endTimeRecommendedMaxMillis
        get() = max(
            startDate.time + TimeUnit.DAYS.toMillis(recommendedDurationInDays.toLong()),
            0L
        )

    /**
     * duration counts seconds. For example, 93784 s gives 1 day, 2 hours and 3 minutes across
     * these three getters, and the hours and minutes keep only the remainder.
     */
    val durationDays
        get() = TimeUnit.SECONDS.toDays(duration.toLong()).toInt()

    val durationHoursExclusive
        get() = TimeUnit.SECONDS.toHours(duration.toLong()).toInt() % 24

    val durationMinutesExclusive
        get() = TimeUnit.SECONDS.toMinutes(duration.toLong()).toInt() % 60

    /**
     * This is the share of the minimum length reached, and it can exceed 100. For example, 43200 s
     * against 1 day gives 50. A day count of zero makes the float division yield Infinity or NaN.
     */
    val elapsedMinPercent
        get() = duration.toFloat() / TimeUnit.DAYS.toSeconds(minimumDurationInDays.toLong()) * 100

    val elapsedMaxPercent
        get() = duration.toFloat() / TimeUnit.DAYS.toSeconds(recommendedDurationInDays.toLong()) * 100

    /**
     * Values are read in the order writeToParcel writes them. A status or payment name not found
     * in its enum makes valueOf throw.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readSerializable() as Date,
        parcel.readSerializable() as Date?,
        parcel.readInt(),
        InvestigationStatus.valueOf(parcel.readString()!!),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        if (parcel.readInt() == 0)
            null
        else
            PaymentStatus.valueOf(parcel.readString()!!),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(id)
        writeSerializable(startDate)
        writeSerializable(endDate)
        writeInt(duration)
        writeString(status.name)
        writeString(patientId)
        writeInt(minimumDurationInDays)
        writeInt(recommendedDurationInDays)
        writeInt(issuesDetected)

        // The 0/1 marker written below tells the reading constructor whether a payment status name
        // follows.
        val paymentStatus = this@InvestigationPart.paymentStatus

        if (paymentStatus == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeString(paymentStatus.name)
        }

        // Booleans are written as 1 or 0, and the constructor treats any nonzero value as true.
        writeInt(if (allowFeedback) 1 else 0)
        writeInt(if (enableLiveView) 1 else 0)
        writeInt(periodicInterval)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<InvestigationPart> {
        override fun createFromParcel(parcel: Parcel): InvestigationPart {
            return InvestigationPart(parcel)
        }

        override fun newArray(size: Int): Array<InvestigationPart?> {
            return arrayOfNulls(size)
        }
    }
}
