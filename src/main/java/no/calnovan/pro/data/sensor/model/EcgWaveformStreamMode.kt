/*
 * Gives each waveform stream setting the key that EnableEcgWaveformStreamCommand sends as its
 * second byte.
 */
package no.calnovan.pro.data.sensor.model

enum class EcgWaveformStreamMode(
    val key: Int
) {
    DISABLED(0),
    ENABLED(2)
}
