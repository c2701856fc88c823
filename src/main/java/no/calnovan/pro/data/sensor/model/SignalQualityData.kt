/*
 * Pairs a cardiac event type with an ECG signal quality value.
 */
package no.calnovan.pro.data.sensor.model

class SignalQualityData(
    val eventType: CardioEventType,
    val quality: EcgSignalQualityValue
)
