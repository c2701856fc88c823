package no.calnovan.pro.data.api.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import no.calnovan.pro.util.logError

object ApiParsers {

    /**
     * The quoted 'Z' is a literal, not an offset pattern, so input must match exactly,
     * milliseconds included. [fixDate] pads inputs first.
     */
    private val dateFormatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }

    /**
     * Parses string into Date. The input date string is fixed before parsing if necessary (see [fixDate]).
     * If the input is null or the date cannot be parsed, null is returned.
     */
    fun parseDate(dateFormatted: String?): Date? {
        if (dateFormatted == null) return null
        return try {
            synchronized(dateFormatter) { dateFormatter.parse(dateFormatted.fixDate()) }
        } catch (e: Throwable) {
            logError(e)
            null
        }
    }

    /**
     * Output always has three-digit milliseconds and a trailing Z, so it parses back through
     * [parseDate].
     */
    fun formatDate(date: Date): String {
        return synchronized(dateFormatter) { dateFormatter.format(date) }
    }
}
