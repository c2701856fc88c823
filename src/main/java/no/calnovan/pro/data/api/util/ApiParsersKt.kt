@file:JvmName("ApiParsersKt")

package no.calnovan.pro.data.api.util

/** A time of day with seconds at the end of the string, as in "T10:15:30". */
private val TIME_AT_END = Regex("T\\d{2}:\\d{2}:\\d{2}$")

internal fun String.fixDate(): String {
    var fixedDate = this

    // Drops any fraction and pads it, e.g. "T10:15:30.12345" becomes "T10:15:30.000Z".
    if (!fixedDate.endsWith("Z") && fixedDate.contains('.')) {
        fixedDate = fixedDate.removeRange(fixedDate.indexOf('.'), fixedDate.length)
        fixedDate += ".000Z"
    }
    // Fix the case where the string ends with the time but has neither milliseconds nor a zone
    if (!fixedDate.endsWith("Z") && TIME_AT_END.containsMatchIn(fixedDate)) {
        fixedDate += ".000Z"
    }

    return fixedDate
}
