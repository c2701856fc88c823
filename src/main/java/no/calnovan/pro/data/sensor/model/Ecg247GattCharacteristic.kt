/*
 * Lists the device's GATT characteristics, each with its UUID text, display title and access kind
 * from GattCharacteristicType; the parsed UUID is built only when first needed.
 */
package no.calnovan.pro.data.sensor.model

import java.util.UUID

enum class Ecg247GattCharacteristic(
    val uuidString: String,
    val title: String,
    val type: GattCharacteristicType,
) {

    /**
     * All UUIDs here differ from the MAIN service UUID only in their first group.
     */
    DATA_STREAM(
        "737b0101-cb13-4493-a8a3-d550bdc59a3d",
        "Data Stream",
        GattCharacteristicType.NOTIFICATION
    ),
    COMMAND(
        "737b0102-cb13-4493-a8a3-d550bdc59a3d",
        "Command",
        GattCharacteristicType.WRITE
    ),
    SENSOR_MODE(
        "737b0104-cb13-4493-a8a3-d550bdc59a3d",
        "Current Sensor Mode",
        GattCharacteristicType.READ
    ),

    TIME(
        "737b0201-cb13-4493-a8a3-d550bdc59a3d",
        "Time",
        GattCharacteristicType.READ_WRITE
    ),
    INVESTIGATION_ID(
        "737b0202-cb13-4493-a8a3-d550bdc59a3d",
        "Investigation ID",
        GattCharacteristicType.READ_WRITE
    ),
    PATIENT_ID(
        "737b0203-cb13-4493-a8a3-d550bdc59a3d",
        "Patient ID",
        GattCharacteristicType.READ_WRITE
    ),
    VERSION_INFO(
        "737b0204-cb13-4493-a8a3-d550bdc59a3d",
        "Version Info",
        GattCharacteristicType.READ
    );

    /**
     * Parsed once, on first access, so a malformed uuidString would make UUID.fromString throw at
     * that point rather than when the enum loads.
     */
    val uuid: UUID by lazy {
        UUID.fromString(uuidString)
    }
}
