/*
 * Push message for a sharing request from a practitioner, with a consent id and start and end
 * times.
 */
package no.calnovan.pro.data.model

data class SharingRequestPushMessage (
    override val id: String,
    val title: String,
    val body: String,
    val consentId: String,
    val practitioner: String,
    val startTimeSeconds: Long,
    val endTimeSeconds: Long
) : PushMessage() {
    /**
     * Set in the class body rather than the constructor, so every instance reports
     * SHARING_REQUEST.
     */
    override val type = PushMessageType.SHARING_REQUEST
}
