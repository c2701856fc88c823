/*
 * Off/on switch for R-R interval data, with integer keys 0 and 1.
 */
package no.calnovan.pro.data.sensor.model

enum class RrIntervalDataMode(val key: Int) {
    DISABLED(0),
    ENABLED(1)
}
