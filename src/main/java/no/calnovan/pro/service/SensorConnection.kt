package no.calnovan.pro.service

import android.os.ParcelUuid

import com.polidea.rxandroidble2.scan.ScanFilter
import com.polidea.rxandroidble2.scan.ScanSettings

import no.calnovan.pro.data.sensor.model.Ecg247GattService

private const val BLE_READ_WRITE_DELAY: Long = 500
private const val CONNECTION_START_DELAY: Long = 500
/**
 * The first start waits four times the normal delay: 4 × 500 = 2000 ms.
 */
private const val FIRST_CONNECTION_START_DELAY: Long = 4 * CONNECTION_START_DELAY
private const val NO_DELAY: Long = 0
/**
 * 2 × 1000 = 2000 ms.
 */
private const val SEARCH_SENSOR_MIN_EXECUTION_TIME = 2 * 1000L
private const val BLE_READ_RETRIES_COUNT = 10L
private const val BLE_DISCOVER_SERVICES_RETRIES_COUNT = 3L

private val BLE_SCAN_SETTINGS: ScanSettings = ScanSettings.Builder()
    .setScanMode(ScanSettings.SCAN_MODE_BALANCED)
    .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
    .build()

private val BLE_SCAN_FILTER: ScanFilter = ScanFilter.Builder()
    .setServiceUuid(ParcelUuid.fromString(Ecg247GattService.MAIN.uuid))
    .build()

private const val GATT_ERROR_AUTH_FAIL = 137

/**
 * Initializing and ready count as connected too; all other states do not.
 */
fun SensorConnectionState.isConnected() = this == SensorConnectionState.CONNECTED ||
        this == SensorConnectionState.INITIALIZING ||
        this == SensorConnectionState.READY
