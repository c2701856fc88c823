/*
 * Extension helpers that turn RxAndroidBle devices and connection states into app models and
 * readable text. They cover the device's SensorInfo, its bond state and log-style strings. Each
 * bond or connection state maps to a fixed label.
 */
package no.calnovan.pro.util.ext

import android.bluetooth.BluetoothDevice
import com.polidea.rxandroidble2.RxBleConnection
import com.polidea.rxandroidble2.RxBleDevice
import no.calnovan.pro.data.model.SensorInfo

fun RxBleDevice.asDeviceInfo(): SensorInfo = SensorInfo(macAddress, name)

fun RxBleDevice.getBondState(): Int = this.bluetoothDevice.bondState

/**
 * Any value other than the three Android bond constants falls to the else branch and gives
 * "UNKNOWN BOND STATE".
 */
fun RxBleDevice.getFormattedBondState(): String = when (getBondState()) {
    BluetoothDevice.BOND_BONDING -> "BONDING"
    BluetoothDevice.BOND_BONDED -> "BONDED"
    BluetoothDevice.BOND_NONE -> "NOT BONDED"
    else -> "UNKNOWN BOND STATE"
}

fun RxBleDevice.getFormattedDeviceInfo(): String = "$name [$macAddress]"

/**
 * The when has no else branch, so it must list every connection state for this to compile.
 */
fun RxBleConnection.RxBleConnectionState.getSimpleName(): String = when (this) {
    RxBleConnection.RxBleConnectionState.CONNECTED -> "CONNECTED"
    RxBleConnection.RxBleConnectionState.CONNECTING -> "CONNECTING"
    RxBleConnection.RxBleConnectionState.DISCONNECTED -> "DISCONNECTED"
    RxBleConnection.RxBleConnectionState.DISCONNECTING -> "DISCONNECTING"
}
