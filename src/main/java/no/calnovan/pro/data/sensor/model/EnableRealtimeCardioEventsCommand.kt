/*
 * Builds the command that enables realtime cardio events, packing the chosen event types into an
 * Int bit mask. The mask is computed once and shared by asByteArray and toString.
 */
package no.calnovan.pro.data.sensor.model

import no.calnovan.pro.util.ext.toReversedByteArray

data class EnableRealtimeCardioEventsCommand(
    val cardioEventTypes: Array<CardioEventType>?
) : Command() {

    // One bit per enabled event type, at the position of the type's key
    private val cardioEventTypesMask: Int by lazy {
        var mask = 0
        // A null array gives mask 0, and duplicate types set the same bit only once. For example,
        // keys 0 and 3 give 0b1001, which is 9. shl uses only the low five bits of the key, so key
        // 32 lands on bit 0.
        for (eventType in cardioEventTypes ?: emptyArray()) {
            mask = mask or (1 shl eventType.key)
        }
        mask
    }

    override val type: CommandType = CommandType.ENABLE_REALTIME_CARDIO_EVENTS

    /**
     * The bytes are the type key, then three zero bytes, then the mask as returned by
     * toReversedByteArray.
     */
    override fun asByteArray(): ByteArray {
        return byteArrayOf(type.key.toByte(), 0x00, 0x00, 0x00) +
            cardioEventTypesMask.toReversedByteArray()
    }

    override fun toString() =
        "$type | ${Integer.toBinaryString(cardioEventTypesMask)}"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as EnableRealtimeCardioEventsCommand

        if (cardioEventTypes != null) {
            if (other.cardioEventTypes == null) return false
            if (!cardioEventTypes.contentEquals(other.cardioEventTypes)) return false
        } else if (other.cardioEventTypes != null) return false
        if (type != other.type) return false

        return true
    }

    override fun hashCode(): Int {
        var result = cardioEventTypes?.contentHashCode() ?: 0
        result = 31 * result + type.hashCode()
        return result
    }
}
