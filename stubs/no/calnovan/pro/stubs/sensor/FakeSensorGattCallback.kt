/*
 * Stand-in for the sensor's end of a BluetoothGatt link (FakeSensor.kt says how the sensor is
 * placed): it wraps the callback of the client that opened the link (RxAndroidBle, or Nordic's DFU
 * service) and answers for the sensor. Reads of the MAIN service get the sensor's value and writes
 * go to the sensor; a client configuration descriptor written with notifications on starts the
 * sensor's notifications for that characteristic (delivered through onCharacteristicChanged), off
 * stops them. Writes to the DFU service go to the sensor's Secure DFU bootloader
 * (FakeSensor.dfuWrite), its answer comes back as a control point notification, and the link drops
 * when the sensor resets into new firmware. When the link drops, its notifications stop. The
 * BluetoothGatt itself is Robolectric's; [disconnect] drops the link through it.
 */
package no.calnovan.pro.stubs.sensor

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import io.reactivex.disposables.Disposable
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import no.calnovan.pro.data.sensor.model.Ecg247GattService

class FakeSensorGattCallback(
    private val sensor: FakeSensor,
    private val client: BluetoothGattCallback,
    internal val disconnect: () -> Unit
) : BluetoothGattCallback() {
    private val notifications = ConcurrentHashMap<UUID, Disposable>()

    private val BluetoothGattCharacteristic.isMain get() = service.uuid == UUID.fromString(Ecg247GattService.MAIN.uuid)

    override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
        sensor.linked(this, newState == BluetoothProfile.STATE_CONNECTED)
        if (newState != BluetoothProfile.STATE_CONNECTED) {
            notifications.values.forEach { it.dispose() }
            notifications.clear()
        }
        client.onConnectionStateChange(gatt, status, newState)
    }

    override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) = client.onServicesDiscovered(gatt, status)

    override fun onMtuChanged(gatt: BluetoothGatt, mtu: Int, status: Int) = client.onMtuChanged(gatt, mtu, status)

    override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, value: ByteArray, status: Int) {
        val answer = sensor.read(characteristic.uuid)
        characteristic.value = answer
        client.onCharacteristicRead(gatt, characteristic, answer, status)
    }

    override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
        val characteristic = descriptor.characteristic
        if (characteristic.isMain) {
            notifications.remove(characteristic.uuid)?.dispose()
            if (descriptor.value.contentEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
                notifications[characteristic.uuid] = sensor.notifications(characteristic.uuid).subscribe { bytes ->
                    characteristic.value = bytes
                    client.onCharacteristicChanged(gatt, characteristic, bytes)
                }
            }
        }
        client.onDescriptorWrite(gatt, descriptor, status)
    }

    override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
        if (characteristic.isMain) {
            sensor.write(characteristic.uuid, characteristic.value)
            return client.onCharacteristicWrite(gatt, characteristic, status)
        }
        val answer = sensor.dfuWrite(characteristic.uuid, characteristic.value, disconnect)
        client.onCharacteristicWrite(gatt, characteristic, status)
        if (answer != null) {
            characteristic.value = answer
            client.onCharacteristicChanged(gatt, characteristic, answer)
        }
    }
}
