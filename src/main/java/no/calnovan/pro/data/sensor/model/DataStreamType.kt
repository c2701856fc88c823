package no.calnovan.pro.data.sensor.model

/**
 * The key is nullable only so that UNKNOWN can have no key.
 */
enum class DataStreamType(val key: Int?) {
    ECG_WAVEFORM(1),
    ECG_EVENT_METADATA(2),
    MFER(3),
    RR_INTERVAL_METADATA(4),
    RR_INTERVAL(5),
    STREAM_RECOVERY(6),
    RECORDING_SEVERITY(7),

    /**
     * UNKNOWN type as the default for any case when a message
     * cannot be classified properly.
     */
    UNKNOWN(null);

    companion object {
        /**
         * Never returns null. Unmatched keys, such as 0 or 8, map to UNKNOWN.
         */
        fun findByKey(targetKey: Int): DataStreamType {
            return values()
                .find { type  ->
                    type.key?.equals(targetKey) ?: false
                } ?: UNKNOWN
        }
    }
}
