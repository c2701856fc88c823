package no.calnovan.pro.data.sensor.model

/**
 * Create a three-digits sequence number.
 * Example: 1 will be 001, 15 will be 015.
 */
internal fun formatSequenceNumber(sequenceNumber: Int): String {
    // Longer numbers are not truncated: 1234 gives "1234". The default locale applies.
    return String.format("%03d", sequenceNumber)
}
