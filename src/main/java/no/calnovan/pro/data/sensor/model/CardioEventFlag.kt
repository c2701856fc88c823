/*
 * Decodes an integer bit mask into event flags, where each flag owns one bit.
 */
package no.calnovan.pro.data.sensor.model

enum class CardioEventFlag(val key: Int) {
    REALTIME_BEAT(0x1),

    // This event is an MFER recording relevant event
    RECORDING_EVENT(0x2);

    companion object {

        /**
         * A mask of 0x3 yields both flags, bits outside 0x1 and 0x2 are ignored, and 0 yields an
         * empty array.
         */
        fun getSetEventFlags(eventFlagsAsNum: Int): Array<CardioEventFlag> =
                entries.filter { eventFlagsAsNum and it.key == it.key }
                        .toTypedArray()

        fun findByKey(targetKey: Int): CardioEventFlag? = entries.firstOrNull { targetKey == it.key }
    }
}
