/*
 * Maps notification kinds to string type values; only a procedure-stopped kind is defined.
 */
package no.calnovan.pro.data.model

enum class PushNotificationType(val type: String) {
    PROCEDURE_STOPPED("procedure_stopped_notification")
}
