/*
 * Operating modes with integer keys; findByKey returns null for unknown keys such as 5.
 */
package no.calnovan.pro.data.sensor.model

enum class SensorMode(val key: Int) {
    OFF(0),
    IDLE(1),
    MONITOR(2),
    WARM_UP(3),
    INVESTIGATION(4),
    WARMED_UP_IDLE(64);

    companion object {
        fun findByKey(targetKey: Int): SensorMode? {
            return values().find { targetKey == it.key }
        }
    }
}
