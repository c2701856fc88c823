/*
 * Stand-in for the sensor's end of a BluetoothGatt link, for the one client that drives
 * BluetoothGatt itself instead of RxAndroidBle: Nordic's DFU service. It wraps that client's
 * callback. Each characteristic write that completes goes first to the sensor's Secure DFU
 * bootloader (FakeSensor.dfuWrite), its answer comes back as a control point notification, and the
 * link drops when the sensor resets into new firmware. The BluetoothGatt itself is Robolectric's;
 * AppTest.restartAppWith joins the two for the sensor's address.
 */
package no.calnovan.pro.stubs.sensor

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile

class FakeSensorGattCallback(private val sensor: FakeSensor, private val client: BluetoothGattCallback) : BluetoothGattCallback() {
    override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) =
        client.onConnectionStateChange(gatt, status, newState)

    override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) = client.onServicesDiscovered(gatt, status)

    override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) =
        client.onDescriptorWrite(gatt, descriptor, status)

    override fun onMtuChanged(gatt: BluetoothGatt, mtu: Int, status: Int) = client.onMtuChanged(gatt, mtu, status)

    override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
        val answer = sensor.dfuWrite(characteristic.uuid, characteristic.value) {
            client.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED)
        }
        client.onCharacteristicWrite(gatt, characteristic, status)
        if (answer != null) {
            characteristic.value = answer
            client.onCharacteristicChanged(gatt, characteristic, answer)
        }
    }
}
