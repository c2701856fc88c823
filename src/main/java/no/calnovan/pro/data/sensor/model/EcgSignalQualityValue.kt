package no.calnovan.pro.data.sensor.model

/**
 * Signal quality value reported by an ECG247 device, identified by its byte [code].
 * Only [RED] is treated as unacceptable quality.
 */
enum class EcgSignalQualityValue(
    val code: Byte
) {
    /**
     * Code 0
     */
    WHITE(0),

    /**
     * Code 1, acceptable signal quality
     */
    GREEN(1),

    /**
     * Code 2, acceptable signal quality
     */
    YELLOW(2),

    /**
     * Code 3, acceptable signal quality
     */
    ORANGE(3),

    /**
     * Code 4, unacceptable signal quality
     */
    RED(4),

    /**
     * Code 127, unknown signal quality
     */
    UNKNOWN(127);

    val isUnacceptableQuality: Boolean
        get() = this == RED

    /**
     * WHITE and UNKNOWN also count as acceptable, since only RED is excluded.
     */
    val isAcceptableQuality: Boolean
        get() = this != RED

    companion object {
        /**
         * Finds the entry matching the incoming code returned from the ecg247 device, or null if there is none
         */
        fun findByCode(targetCode: Byte): EcgSignalQualityValue? {
            // A code not listed yields null, not UNKNOWN, so callers must handle both.
            return entries.firstOrNull { targetCode == it.code }
        }
    }
}
