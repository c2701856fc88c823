/*
 * Access kinds a characteristic supports, used by Ecg247GattCharacteristic to tag each entry.
 */
package no.calnovan.pro.data.sensor.model

enum class GattCharacteristicType {
    READ,
    WRITE,
    READ_WRITE,
    NOTIFICATION,
}
