/*
 * Models an investigation with its dates, duration in seconds, status, payment and severity data.
 * It derives display values such as elapsed percentages and a duration split into days, hours and
 * minutes. Parcelable is implemented by hand, so writeToParcel and CREATOR.createFromParcel must
 * handle the fields in exactly the same order. Each nullable enum or nested object is preceded by
 * an int presence flag. The nested Severity holds a count per severity class and reduces them to
 * one level, checking the highest class first.
 */
package no.calnovan.pro.data.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import java.util.Date
import java.util.concurrent.TimeUnit

data class Investigation(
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
    val invoiceDate: Date?,
    val invoiceLink: String?,
    val severity: Severity?,
    val allowFeedback: Boolean,
    val enableLiveView: Boolean,
    val periodicInterval: Int,
    val registrationId: String?
) : Parcelable {
    val startTimeMillis
        get() = startDate.time
    /**
     * Start plus the minimum days in milliseconds, never below 0. For example, a start of
     * 1,000,000 ms and 2 days gives 1,000,000 + 172,800,000 = 173,800,000.
     */
    val endTimeRecommendedMinMillis
        get() = Math.max(startDate.time + TimeUnit.DAYS.toMillis(minimumDurationInDays.toLong()), 0L)
    val endTimeRecommendedMaxMillis
        get() = Math.max(startDate.time + TimeUnit.DAYS.toMillis(recommendedDurationInDays.toLong()), 0L)
    /**
     * Duration is read as seconds, so 200,000 s gives 2 whole days.
     */
    val durationDays: Int
        get() = TimeUnit.SECONDS.toDays(duration.toLong()).toInt()
    /**
     * Hours left over after whole days: 200,000 s is 55 hours, and 55 % 24 = 7.
     */
    val durationHoursExclusive: Int
        get() = TimeUnit.SECONDS.toHours(duration.toLong()).toInt() % TimeUnit.DAYS.toHours(1).toInt()
    /**
     * Minutes left over after whole hours: 200,000 s is 3,333 minutes, and 3,333 % 60 = 33.
     */
    val durationMinutesExclusive: Int
        get() = TimeUnit.SECONDS.toMinutes(duration.toLong()).toInt() % TimeUnit.HOURS.toMinutes(1).toInt()
    /**
     * Share of the minimum duration elapsed, which can exceed 100. For example, 86,400 s against 2
     * days (172,800 s) gives 50. With a minimum of 0 days the float division yields Infinity or
     * NaN.
     */
    val elapsedMinPercent: Float
        get() = duration.toFloat() / TimeUnit.DAYS.toSeconds(minimumDurationInDays.toLong()) * 100

    val elapsedMaxPercent: Float
        get() = duration.toFloat() / TimeUnit.DAYS.toSeconds(recommendedDurationInDays.toLong()) * 100

    /**
     * False when severity is null or every count is zero.
     */
    fun isSeverityAvailable(): Boolean = severity?.let {
        it.normal > 0
                || it.significantly > 0
                || it.criticalHigh > 0
                || it.criticalAbnormal > 0
    } ?: false

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Any change to this order must be mirrored in createFromParcel, which reads positionally.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(id)
            writeSerializable(startDate)
            writeSerializable(endDate)
            writeInt(duration)
            writeString(status.name)
            writeString(patientId)
            writeInt(minimumDurationInDays)
            writeInt(recommendedDurationInDays)
            writeInt(issuesDetected)
            // A nullable enum is written as flag 0, or as flag 1 followed by its name; the reader
            // checks the flag before calling valueOf.
            if (paymentStatus == null) writeInt(0)
            else {
                writeInt(1)
                writeString(paymentStatus.name)
            }
            writeSerializable(invoiceDate)
            writeString(invoiceLink)
            // Severity is written inline after its presence flag and read back through
            // Severity.CREATOR.
            if (severity == null)
                writeInt(0)
            else {
                writeInt(1)
                severity.writeToParcel(dest, flags)
            }
            // Booleans travel as 1 or 0 ints and are read back as != 0.
            writeInt(if (allowFeedback) 1 else 0)
            writeInt(if (enableLiveView) 1 else 0)
            writeInt(periodicInterval)
            writeString(registrationId)
        }
    }

    /**
     * Moshi generates a JSON adapter for Severity alongside its manual Parcelable support.
     */
    @JsonClass(generateAdapter = true)
    data class Severity(
        val normal: Int,
        val significantly: Int,
        val criticalHigh: Int,
        val criticalAbnormal: Int
    ) : Parcelable {

        /**
         * Returns the most severe class that has a positive count. For example, normal 5 and
         * significantly 2 give Significantly, and all zeros give NotDetected.
         */
        val level: SeverityLevel
            get() = if (criticalAbnormal > 0) SeverityLevel.CriticalAbnormal
            else if (criticalHigh > 0) SeverityLevel.CriticalHigh
            else if (significantly > 0) SeverityLevel.Significantly
            else if (normal > 0) SeverityLevel.Normal
            else SeverityLevel.NotDetected

        override fun describeContents(): Int {
            return 0
        }

        /**
         * The four counts are written in constructor order, matching the positional reads in
         * createFromParcel.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            with(parcel) {
                writeInt(normal)
                writeInt(significantly)
                writeInt(criticalHigh)
                writeInt(criticalAbnormal)
            }
        }

        enum class SeverityLevel {
            Normal, Significantly, CriticalHigh, CriticalAbnormal, NotDetected
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Severity> = object : Parcelable.Creator<Severity> {
                override fun createFromParcel(parcel: Parcel): Severity {
                    return Severity(parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt())
                }

                override fun newArray(size: Int): Array<Severity?> {
                    return arrayOfNulls(size)
                }
            }

        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Investigation> = object : Parcelable.Creator<Investigation> {
            override fun createFromParcel(parcel: Parcel): Investigation {
                // Reads fields in writeToParcel's order. The !! operator throws if a required
                // string is absent, and valueOf throws on an unknown enum name.
                return Investigation(
                    parcel.readString()!!,
                    parcel.readSerializable() as Date,
                    parcel.readSerializable() as Date?,
                    parcel.readInt(),
                    InvestigationStatus.valueOf(parcel.readString()!!),
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    if (parcel.readInt() == 0) null else PaymentStatus.valueOf(parcel.readString()!!),
                    parcel.readSerializable() as Date?,
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else Severity.CREATOR.createFromParcel(parcel),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<Investigation?> {
                return arrayOfNulls(size)
            }
        }
    }

}
