/*
 * Holds shared utilities: error throwing, a view crossfade, main-thread checks, time-offset
 * arithmetic, Norwegian phone number grouping, crash reporting, and device and version strings.
 * The crossfade works through View animators and a delayed post. The phone formatter walks the
 * input, taking a fixed sequence of group sizes. The other functions are independent and keep no
 * state apart from constants and one shared interpolator.
 */
package no.calnovan.pro.util

import android.content.res.Resources
import android.os.Build
import android.os.Looper
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.concurrent.TimeUnit

import no.calnovan.pro.BuildConfig
import no.calnovan.pro.R

fun throwDeveloperError(caseId: Int): Nothing =
    throw RuntimeException("Developer error #$caseId")

/**
 * A null or empty message falls back to the generic text.
 */
fun throwDeveloperError(message: String? = null): Nothing =
    throw RuntimeException(if (message.isNullOrEmpty()) "Developer error" else message)

/**
 *This function hides first view and after a delay shows second view
 */
private val crossfadeAnimationInterpolator = AccelerateDecelerateInterpolator()
/**
 * The old view fades out over the whole duration. The new one starts fading in after half of it,
 * so the two overlap. Passing the same view twice does nothing. With no shown view, the new one
 * appears at once without animation.
 */
fun applyCrossfadeAnimation(shownView: View?, viewToShow: View, animationDuration: Long = 300) {
    if (shownView == viewToShow) {
        return
    }
    if (shownView != null) {
        shownView.alpha = 1.0f
        shownView.visibility = View.VISIBLE
        shownView
            .animate()
            .alpha(0.0f)
            .setDuration(animationDuration)
            .setInterpolator(crossfadeAnimationInterpolator)
            .withEndAction {
                // Alpha is restored once the view is gone, so that the next time it is made
                // visible it is not transparent.
                shownView.visibility = View.GONE
                shownView.alpha = 1.0f
            }
    }

    if (shownView == null) {
        viewToShow.visibility = View.VISIBLE
    } else {
        viewToShow
            .postDelayed(
                {
                    // Alpha is zeroed before visibility is set, so the view does not flash at full
                    // opacity before fading in.
                    viewToShow.alpha = 0.0f
                    viewToShow.visibility = View.VISIBLE
                    viewToShow
                        .animate()
                        .alpha(1.0f)
                        .setDuration(animationDuration)
                        .setInterpolator(crossfadeAnimationInterpolator)
                },
                animationDuration / 2
            )
    }
}

fun isMainThread(): Boolean =
    Looper.getMainLooper().isCurrentThread

fun checkInMainThread() {
    if (isMainThread().not())
        throw RuntimeException("Method must be called from main thread")
}

fun checkInBackgroundThread() {
    if (isMainThread())
        throw RuntimeException("Method must be called from background thread")
}

/**
 * The current zone offset is subtracted from epoch milliseconds. At +02:00, for example, 7200000
 * ms is removed before conversion to seconds.
 */
fun currentTimeInSeconds() =
    TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - getTimeOffset())

/**
 * This is the current zone offset in milliseconds. It is negative for zones west of UTC.
 */
fun getTimeOffset() =
    TimeUnit.SECONDS.toMillis(OffsetDateTime.now().offset.totalSeconds.toLong())

/**
 * For example "GMT+02:00". A zero offset gives "GMT+00:00".
 */
fun getTimeZoneOffset(): String =
    "GMT${OffsetDateTime.now().format(DateTimeFormatter.ofPattern("xxx", Locale.ENGLISH))}"

private const val PHONE_CODE_PREFIX = "+"
/**
 * Without a "+", digits are grouped 2, 3, 2. With a "+", the first group is 3 characters so it
 * includes the plus sign. Anything left over follows as a last group.
 */
private val NORWEGIAN_PHONE_DIGITS_START_GROUP_SIZES_1 = arrayOf(2, 3, 2)
private val NORWEGIAN_PHONE_DIGITS_START_GROUP_SIZES_2 = arrayOf(3, 3, 2)

/**
 * For example, "4712345678" becomes "47", "123" and "45" with "678" left over, giving "47 123 45
 * 678". The plus is then prepended. Null gives null, and an empty string gives "+".
 */
fun formatNorwegianPhoneNumber(rawPhoneNumber: String?): String? {
    if (rawPhoneNumber == null) return null
    val groupSizes =
        if (rawPhoneNumber.startsWith(PHONE_CODE_PREFIX))
            NORWEGIAN_PHONE_DIGITS_START_GROUP_SIZES_2
        else
            NORWEGIAN_PHONE_DIGITS_START_GROUP_SIZES_1

    val formattedNumberBuilder = StringBuilder()

    var numberSuffix: String? = rawPhoneNumber
    groupSizes.forEach { groupLength ->
        numberSuffix?.let { suffix ->
            val group = suffix.take(groupLength)
            // When the remaining text is shorter than the group, take returns all of it. The
            // suffix then becomes null, so no space is added and later groups are skipped.
            numberSuffix =
                if (suffix.length < groupLength) null
                else suffix.drop(groupLength)
            formattedNumberBuilder.append(group)
            if (numberSuffix != null) formattedNumberBuilder.append(' ')
        }
    }
    numberSuffix?.let { formattedNumberBuilder.append(it) }

    return formattedNumberBuilder.toString()
        .let { formattedNumber ->
            if (formattedNumber.startsWith(PHONE_CODE_PREFIX)) formattedNumber
            else "$PHONE_CODE_PREFIX$formattedNumber"
        }
}

fun trackNonFatalCrashlyticsError(throwable: Throwable) {
    if (BuildConfig.IS_CRASHLYTICS_ENABLED) {
        val crashlytics = FirebaseCrashlytics.getInstance()
        // This runs only when the build flag enables Crashlytics. Otherwise the throwable is
        // silently dropped.
        crashlytics.recordException(throwable)
    }
}

/**
 * This returns true unconditionally, whatever the build configuration.
 */
fun isProductionBuild() = true

fun getRawAppVersion(): String {
    return BuildConfig.VERSION_NAME
}

fun getDeviceName(): String {
    val manufacturer = Build.MANUFACTURER
    val model = Build.MODEL

    val modelName = model.lowercase(Locale.ENGLISH)
    val manufacturerName = manufacturer.lowercase(Locale.ENGLISH)
    // A case-insensitive prefix check avoids repeating the manufacturer when the model already
    // starts with it.
    return if (modelName.startsWith(manufacturerName))
        model
    else
        "$manufacturer $model"
}

fun getOsVersion(): String {
    return "Android ${Build.VERSION.RELEASE}"
}

/**
 * Zero or negative parts are left out, so all zeros give an empty string. A space follows days and
 * hours even when nothing comes after them.
 */
fun getElapsedTimeFormatted(res: Resources, days: Int, hours: Int, minutes: Int): String {
    val sb = StringBuilder()

    if (days > 0) {
        sb.append(res.getQuantityString(R.plurals.common_days_amount_formatted, days, days))
        sb.append(" ")
    }
    if (hours > 0) {
        sb.append(res.getQuantityString(R.plurals.common_hours_amount_formatted, hours, hours))
        sb.append(" ")
    }
    if (minutes > 0) {
        sb.append(res.getQuantityString(R.plurals.common_minutes_amount_formatted, minutes, minutes))
    }

    return sb.toString()
}
