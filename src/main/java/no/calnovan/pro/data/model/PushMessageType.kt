/*
 * Push message kinds, each tied to a string key; ReportGeneratedPushMessage uses REPORT_GENERATED.
 */
package no.calnovan.pro.data.model

enum class PushMessageType(val key: String) {
    SHARING_REQUEST("sharing_request"),
    REPORT_GENERATED("report_generated")
}
