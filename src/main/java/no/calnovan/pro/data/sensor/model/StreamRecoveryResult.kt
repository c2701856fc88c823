/*
 * Maps the numeric recovery result codes 0, 1 and 2 to named outcomes.
 */
package no.calnovan.pro.data.sensor.model

enum class StreamRecoveryResult(val key: Int) {
    SUCCESS(0),
    LOST(1),
    NOT_FOUND(2);

    companion object {
        /**
         * Scans the constants in declaration order and returns null when no key matches, so 3
         * gives null.
         */
        fun findByKey(targetKey: Int): StreamRecoveryResult? {
            for (result in values()) {
                if (targetKey == result.key) {
                    return result
                }
            }
            return null
        }
    }
}
