/*
 * Severity levels keyed by a byte code from 0 to 4.
 */
package no.calnovan.pro.data.sensor.model

enum class RecordingSeverityValue(val code: Byte) {
    WHITE(0b00000000),
    GREEN(0b00000001),
    YELLOW(0b00000010),
    ORANGE(0b00000011),
    RED(0b00000100);

    companion object {
        /**
         * Returns null for any code outside 0 to 4.
         */
        fun findByCode(targetCode: Byte): RecordingSeverityValue? {
            return values().find { targetCode == it.code }
        }
    }
}
