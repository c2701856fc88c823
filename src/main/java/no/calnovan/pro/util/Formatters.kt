/*
 * Formats times, dates, durations, labels and version strings for display. Date and time values go
 * through preset SimpleDateFormat instances held by the object. Plural and label strings come from
 * a stored application context, which init must set before any method that reads appContext is
 * called. Label-and-value results are assembled with makeLabel and concat.
 */
package no.calnovan.pro.util

import android.content.Context

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

import no.calnovan.pro.R
import no.calnovan.pro.data.sensor.model.VersionInfo

object Formatters {

    /**
     * These are durations in milliseconds: one hour, one minute and one day. The duration
     * formatter splits values with them.
     */
    private const val HOURS_1_IN_MILLIS = 3600000L
    private const val MINUTES_1_IN_MILLIS = 60000L
    private const val DAYS_1_IN_MILLIS = 86400000L

    /**
     * This is set only by init. Reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var appContext: Context

    private val timeFormat = SimpleDateFormat("HH:mm:ss", Locale.ENGLISH)

    // Format date and time
    private val dateTimeFormat = SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault())

    /**
     * The English locale and the UTC zone make file names the same whatever the device locale or
     * time zone is.
     */
    private val fileNameFormat = SimpleDateFormat("yyyy-MM-dd_HHmmss", Locale.ENGLISH)
        .apply { timeZone = TimeZone.getTimeZone("UTC") }

    // Remaining time of a sharing code
    private val minuteSecondFormat = SimpleDateFormat("mm:ss", Locale.getDefault())

    // Abbreviated year (2022 -> 22)
    private val shortDateTimeFormat = SimpleDateFormat("dd.MM.yy HH:mm", Locale.getDefault())

    // Full year (2022)
    private val yearFormat = SimpleDateFormat("yyyy", Locale.getDefault())

    // Time with millis
    private val timeMillisFormat = SimpleDateFormat("HH:mm:ss.SSS", Locale.ENGLISH)

    private val dayMonthFormat = SimpleDateFormat(
        "dd MMM",
        Locale.getDefault()
    )

    private val dayMonthLongFormat = SimpleDateFormat(
        "dd MMMM",
        Locale.getDefault()
    )

    private val fullDateFormat = SimpleDateFormat(
        "dd MMMM yyyy",
        Locale.getDefault()
    )

    /**
     * This uses the same pattern as dateTimeFormat, but it is pinned to UTC and English, so the
     * result does not follow the device zone.
     */
    private val dateTimeUtcFormat = SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ENGLISH)
        .apply { timeZone = TimeZone.getTimeZone("UTC") }

    /**
     * This must run before formatInvestigationTimeCompleted, any format...InList or format...Info
     * call, and formatReportIdInList.
     */
    fun init(appContext: Context) {
        this.appContext = appContext
    }

    /**
     * General formatting helper functions
     */
    fun makeLabel(text: String) = "$text:"

    // Null parts are skipped, the separator is always written
    fun concat(left: CharSequence?, right: CharSequence?, separator: String = " "): String {
        // For example, concat(null, "x") gives " x" and concat("a", null) gives "a ".
        val builder = StringBuilder()
        if (left != null) builder.append(left)
        builder.append(separator)
        if (right != null) builder.append(right)
        return builder.toString()
    }

    fun formatSeconds(seconds: Long): String {
        // The seconds become epoch milliseconds. They are then shown as a time of day in the
        // default time zone.
        val millis = TimeUnit.SECONDS.toMillis(seconds)
        return timeFormat.format(millis)
    }

    fun formatMillis(millis: Long): String {
        return timeMillisFormat.format(millis)
    }

    /**
     * From one day upward, the result shows days and hours, and minutes are dropped. Below one
     * day, it shows hours (left out when zero) and minutes. For example, 90061000 ms gives days 1
     * and hours 3661000/3600000 = 1. Also, 5400000 ms gives hours 1 and minutes 30, and 30000 ms
     * gives 0 minutes.
     */
    fun formatInvestigationTimeCompleted(timeInMillis: Long): String {
        return if (timeInMillis >= DAYS_1_IN_MILLIS) {
            val days = (timeInMillis / Formatters.DAYS_1_IN_MILLIS).toInt()
            val hours = (timeInMillis % Formatters.DAYS_1_IN_MILLIS / Formatters.HOURS_1_IN_MILLIS).toInt()
            val daysStr = appContext.resources.getQuantityString(
                R.plurals.common_days_amount_formatted, days, days)
            val hoursStr = appContext.resources.getQuantityString(
                R.plurals.common_hours_amount_formatted, hours, hours)
            // This return exits the whole function, not just the if branch.
            return "$daysStr $hoursStr"
        } else {
            val hours = (timeInMillis / Formatters.HOURS_1_IN_MILLIS).toInt()
            val minutes = (timeInMillis % Formatters.HOURS_1_IN_MILLIS / Formatters.MINUTES_1_IN_MILLIS).toInt()
            var minutesStr = appContext.resources.getQuantityString(
                R.plurals.common_minutes_amount_formatted, minutes, minutes)
            if (hours != 0) {
                val hoursStr = appContext.resources.getQuantityString(
                    R.plurals.common_hours_amount_formatted, hours, hours)
                minutesStr = "$hoursStr $minutesStr"
            }
            return minutesStr
        }
    }

    /**
     * Unlike formatReportIdInList, the label here is not passed through makeLabel, so no colon is
     * added.
     */
    fun formatInvestigationIdInList(id: String) =
        concat(appContext.getString(R.string.testing_summary_test_id_label), id)

    fun formatDateForFileName(date: Date): String =
        fileNameFormat.format(date)

    fun formatTimeOnly(timestamp: Long): String {
        return timeFormat.format(timestamp)
    }

    fun formatProcedureResultDate(date: Date): String {
        return dayMonthLongFormat.format(date)
    }

    fun formatProcedureResultDetailsDate(date: Date): String {
        return fullDateFormat.format(date)
    }

    fun formatAppInfo(appVersion: String, buildNumber: Int): String {
        val label = appContext.getString(R.string.profile_app_version_label)
        // For example, version "1.2" with build 34 gives the label, a space, then "1.2 (b34)".
        return concat(makeLabel(label), "$appVersion (b$buildNumber)")
    }

    fun formatSensorInfo(versionInfo: VersionInfo?): String {
        val label = appContext.getString(R.string.profile_sensor_version_label)
        // A null versionInfo yields the label followed by only the separator.
        return concat(makeLabel(label), versionInfo?.toString())
    }

    fun formatFileDateInList(timestamp: Long): String = dateTimeFormat.format(timestamp)

    fun formatFileDateInListUTC(timestamp: Long): String = dateTimeUtcFormat.format(timestamp)

    /**
     * The value is shown as minutes and seconds of the hour in the default zone. 65 minutes
     * therefore displays as 05:00.
     */
    fun formatSharingCodeRemainingTime(timeInMillis: Long): String = minuteSecondFormat.format(timeInMillis)

    fun formatReportIdInList(id: String) =
        concat(makeLabel(appContext.getString(R.string.result_report_test_id)), id)
}
