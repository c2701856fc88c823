/*
 * Platform-independent names for the four Bluetooth adapter power states.
 */
package no.calnovan.pro.service.helpers

enum class BluetoothState {
    ON,
    OFF,
    TURNING_ON,
    TURNING_OFF,
}
