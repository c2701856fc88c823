/*
 * Push message for a generated report, carrying a title, body, procedure id and report id.
 */
package no.calnovan.pro.data.model

data class ReportGeneratedPushMessage(
    override val id: String,
    val title: String,
    val body: String,
    val procedureId: String,
    val reportId: String
) : PushMessage() {
    /**
     * Declared in the class body, so equals, hashCode and copy ignore it.
     */
    override val type = PushMessageType.REPORT_GENERATED
}
