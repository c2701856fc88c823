/*
 * Turns an FCM RemoteMessage into a typed PushMessage and offers Intent extension helpers for
 * carrying procedure and report ids. parse resolves the notification title and body from
 * localization keys into app string resources. It then picks a message class from the click action
 * and fills it from the data map. Any missing or unparsable field yields null rather than a
 * partial message.
 */
package no.calnovan.pro.service.push

import android.content.Context
import android.content.Intent
import com.google.firebase.messaging.RemoteMessage
import no.calnovan.pro.data.model.PushMessage
import no.calnovan.pro.data.model.ReportGeneratedPushMessage
import no.calnovan.pro.data.model.SharingRequestPushMessage
import no.calnovan.pro.util.ext.getAsStringResId
import org.koin.java.KoinJavaComponent

object FcmMessagesParser {

    private const val KEY_PROCEDURE_ID = "procedureId"

    private const val KEY_REPORT_ID = "reportId"

    private const val KEY_PRACTITIONER = "practitioner"
    private const val KEY_CONSENT_ID = "consentId"
    private const val KEY_START = "start"
    private const val KEY_END = "end"

    /**
     * The Context is taken lazily from Koin on first use, so Koin must be started before parse
     * runs.
     */
    private val appContext: Context by KoinJavaComponent.inject<Context>(Context::class.java)

    /**
     * On a null Intent both setters return null; otherwise they return the Intent with the extra
     * added, so calls can be chained.
     */
    fun Intent?.setProcedureId(procedureId: String?): Intent? =
        this?.putExtra(KEY_PROCEDURE_ID, procedureId)

    fun Intent?.setReportId(reportId: String?): Intent? =
        this?.putExtra(KEY_REPORT_ID, reportId)

    fun Intent?.getProcedureId(): String? =
        this?.getStringExtra(KEY_PROCEDURE_ID)

    fun Intent?.getReportId(): String? =
        this?.getStringExtra(KEY_REPORT_ID)

    fun parse(remoteMessage: RemoteMessage): PushMessage? {
        val messageId = remoteMessage.messageId
        val notification = remoteMessage.notification
        val data = remoteMessage.data
        var message: PushMessage? = null

        // Localized strings fall back to null when formatting with the given arguments fails
        val titleArgs = notification?.titleLocalizationArgs
        // A key that getAsStringResId cannot map gives a null title, and every branch below then
        // rejects the message.
        val title = notification?.titleLocalizationKey?.getAsStringResId(appContext)
            ?.let { resId ->
                if (titleArgs == null) {
                    appContext.getString(resId)
                } else {
                    try {
                        // The spread passes the localization args as format arguments to the
                        // string resource.
                        appContext.getString(resId, *titleArgs)
                    } catch (e: Throwable) {
                        null
                    }
                }
            }
        val bodyArgs = notification?.bodyLocalizationArgs
        val body = notification?.bodyLocalizationKey?.getAsStringResId(appContext)
            ?.let { resId ->
                if (bodyArgs == null) {
                    appContext.getString(resId)
                } else {
                    try {
                        appContext.getString(resId, *bodyArgs)
                    } catch (e: Throwable) {
                        null
                    }
                }
            }

        // An unknown click action or a missing notification falls through and leaves message null.
        when (notification?.clickAction) {
            "investigation_access_confirm" -> {
                val consentId = data[KEY_CONSENT_ID]
                val practitioner = data[KEY_PRACTITIONER]
                // start and end must be numeric strings; toLongOrNull turns text such as "abc"
                // into null, which rejects the message.
                val startDate = data[KEY_START]?.toLongOrNull()
                val endDate = data[KEY_END]?.toLongOrNull()
                // All seven fields must be present, so a missing title or body alone drops the
                // request.
                if (messageId != null && title != null && body != null
                    && consentId != null && practitioner != null && startDate != null
                    && endDate != null
                ) {
                    message = SharingRequestPushMessage(
                        messageId,
                        title,
                        body,
                        consentId,
                        practitioner,
                        startDate,
                        endDate
                    )
                }
            }
            "report_generated_notification" -> {
                val procedureId = data[KEY_PROCEDURE_ID]
                val reportId = data[KEY_REPORT_ID]

                // A report message needs the id, title, body, procedure id and report id; other
                // data keys are not read.
                if (messageId != null && title != null && body != null &&
                    procedureId != null && reportId != null
                ) {
                    message = ReportGeneratedPushMessage(
                        messageId,
                        title,
                        body,
                        procedureId,
                        reportId
                    )
                }
            }
        }

        return message
    }
}
