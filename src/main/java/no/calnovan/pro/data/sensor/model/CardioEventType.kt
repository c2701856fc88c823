/*
 * Cardio event categories with integer keys; findByKey returns the matching entry or null when
 * unmatched.
 */
package no.calnovan.pro.data.sensor.model

enum class CardioEventType(val key: Int) {
    CARDIO_EVENT(0),
    SENSOR_WARMED_UP(12),
    ECG_SIGNAL_QUALITY(13),
    BATTERY_STATUS(14),
    ;

    companion object {
        fun findByKey(targetKey: Int): CardioEventType? =
            values().find { targetKey == it.key }
    }
}
