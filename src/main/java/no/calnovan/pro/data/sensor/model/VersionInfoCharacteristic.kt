/*
 * Keeps the file-private text used when a characteristic value is unknown.
 */
package no.calnovan.pro.data.sensor.model

private const val UNKNOWN_VALUE = "UNKNOWN"
