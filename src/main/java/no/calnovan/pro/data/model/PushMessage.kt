/*
 * Sealed base for push messages; each subclass supplies an id and a fixed message type.
 */
package no.calnovan.pro.data.model

sealed class PushMessage {
    abstract val id: String
    abstract val type: PushMessageType
}
