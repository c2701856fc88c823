/*
 * Stand-in for the ECG patch sensor (a Bluetooth LE device that this machine lacks), seen through
 * RxAndroidBle: an RxBleClient whose scan finds one FakeSensor, whose device connects to it and
 * whose connection reads, writes and notifies its GATT characteristics (FakeSensor.kt says what
 * the sensor does). Only the members that SensorConnection and SensorFirmwareUpdater call do work;
 * the others throw UnsupportedOperationException or return nothing.
 *
 * Bind it in place of RxBleClient.create (Koin allowOverride), before anything gets the client:
 *     val sensor = FakeSensor(ecgSample = { i -> samples[(i % samples.size).toInt()] })
 *     loadKoinModules(module { single<RxBleClient> { FakeSensorClient(sensor) } })
 * The sensor runs on Schedulers.computation(): to drive its time from a test, put a TestScheduler
 * there (RxJavaPlugins.setComputationSchedulerHandler) before making the sensor, then advance it.
 * sensor.powerOff()/powerOn() take it away and back. Firmware updates (Nordic's DFU service) reach
 * the sensor over BluetoothGatt instead: see FakeSensorGattCallback.
 */
package no.calnovan.pro.stubs.sensor

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import com.jakewharton.rxrelay2.BehaviorRelay
import com.polidea.rxandroidble2.ConnectionParameters
import com.polidea.rxandroidble2.NotificationSetupMode
import com.polidea.rxandroidble2.RxBleClient
import com.polidea.rxandroidble2.RxBleConnection
import com.polidea.rxandroidble2.RxBleConnection.RxBleConnectionState
import com.polidea.rxandroidble2.RxBleCustomOperation
import com.polidea.rxandroidble2.RxBleDevice
import com.polidea.rxandroidble2.RxBleDeviceServices
import com.polidea.rxandroidble2.RxBleScanResult
import com.polidea.rxandroidble2.Timeout
import com.polidea.rxandroidble2.exceptions.BleAlreadyConnectedException
import com.polidea.rxandroidble2.exceptions.BleDisconnectedException
import com.polidea.rxandroidble2.internal.Priority
import com.polidea.rxandroidble2.internal.util.ScanRecordParser
import com.polidea.rxandroidble2.scan.BackgroundScanner
import com.polidea.rxandroidble2.scan.IsConnectable
import com.polidea.rxandroidble2.scan.ScanCallbackType
import com.polidea.rxandroidble2.scan.ScanFilter
import com.polidea.rxandroidble2.scan.ScanResult
import com.polidea.rxandroidble2.scan.ScanSettings
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Single
import java.util.UUID
import java.util.concurrent.TimeUnit

private const val ADVERTISING_INTERVAL_MS = 1000L

private fun unsupported(): Nothing = throw UnsupportedOperationException("Not used by the app")

class FakeSensorClient(val sensor: FakeSensor = FakeSensor()) : RxBleClient() {

    /** The sensor's advertisement once a second while it is on and not connected, if it passes a filter. */
    override fun scanBleDevices(scanSettings: ScanSettings, vararg scanFilters: ScanFilter): Observable<ScanResult> =
        Observable.interval(0, ADVERTISING_INTERVAL_MS, TimeUnit.MILLISECONDS)
            .filter { sensor.device.isAdvertising }
            .map {
                ScanResult(
                    sensor.device, sensor.rssi, System.nanoTime(), ScanCallbackType.CALLBACK_TYPE_ALL_MATCHES,
                    ScanRecordParser().parseFromBytes(sensor.advertisement()), IsConnectable.CONNECTABLE
                )
            }
            .filter { result ->
                scanFilters.isEmpty() || scanFilters.any { filter ->
                    filter.serviceUuid == null || result.scanRecord.serviceUuids.orEmpty().contains(filter.serviceUuid)
                }
            }

    override fun getBleDevice(macAddress: String): RxBleDevice =
        if (macAddress.equals(sensor.macAddress, ignoreCase = true)) sensor.device else unsupported()

    override fun getBondedDevices(): Set<RxBleDevice> = emptySet()
    override fun getConnectedPeripherals(): Set<RxBleDevice> =
        if (sensor.device.connectionState == RxBleConnectionState.CONNECTED) setOf(sensor.device) else emptySet()
    override fun scanBleDevices(vararg filterServiceUUIDs: UUID): Observable<RxBleScanResult> = unsupported()
    override fun getBackgroundScanner(): BackgroundScanner = unsupported()
    override fun observeStateChanges(): Observable<State> = Observable.never()
    override fun getState(): State = State.READY
    override fun isScanRuntimePermissionGranted() = true
    override fun isConnectRuntimePermissionGranted() = true
    override fun getRecommendedScanRuntimePermissions(): Array<String> = emptyArray()
    override fun getRecommendedConnectRuntimePermissions(): Array<String> = emptyArray()
}

class FakeSensorDevice internal constructor(private val sensor: FakeSensor) : RxBleDevice {
    private val state = BehaviorRelay.createDefault(RxBleConnectionState.DISCONNECTED)
    private var link: ObservableEmitter<RxBleConnection>? = null

    internal val isAdvertising: Boolean get() = sensor.isPoweredOn && link == null

    /** Like RxAndroidBle's own: changes only, not the current state. */
    override fun observeConnectionStateChanges(): Observable<RxBleConnectionState> = state.distinctUntilChanged().skip(1)

    override fun getConnectionState(): RxBleConnectionState = state.value!!

    /** One connection at a time; it lasts until unsubscribed, or fails when the sensor goes away. */
    override fun establishConnection(autoConnect: Boolean): Observable<RxBleConnection> = Observable.create { emitter ->
        synchronized(this) {
            if (link != null) return@create emitter.onError(BleAlreadyConnectedException(macAddress))
            if (!sensor.isPoweredOn) return@create emitter.onError(BleDisconnectedException(macAddress))
            link = emitter
        }
        val connection = FakeSensorConnection(sensor)
        emitter.setCancellable {
            connection.isOpen = false
            val closing = synchronized(this) { (link === emitter).also { if (it) link = null } }
            if (closing) {
                state.accept(RxBleConnectionState.DISCONNECTING)
                state.accept(RxBleConnectionState.DISCONNECTED)
            }
        }
        state.accept(RxBleConnectionState.CONNECTING)
        state.accept(RxBleConnectionState.CONNECTED)
        emitter.onNext(connection)
    }

    override fun establishConnection(autoConnect: Boolean, operationTimeout: Timeout) = establishConnection(autoConnect)

    internal fun dropLink() {
        val emitter = synchronized(this) { link.also { link = null } } ?: return
        state.accept(RxBleConnectionState.DISCONNECTED)
        emitter.tryOnError(BleDisconnectedException(macAddress))
    }

    override fun getName(): String = sensor.name
    override fun getMacAddress(): String = sensor.macAddress
    override fun getBluetoothDevice(): BluetoothDevice = unsupported()
}

class FakeSensorConnection internal constructor(private val sensor: FakeSensor) : RxBleConnection {
    @Volatile
    internal var isOpen = true

    private fun <T> open(block: () -> T): T = if (isOpen) block() else throw BleDisconnectedException(sensor.macAddress)

    override fun discoverServices(): Single<RxBleDeviceServices> =
        Single.fromCallable { open { RxBleDeviceServices(listOf(sensor.gattService())) } }

    override fun discoverServices(timeout: Long, timeUnit: TimeUnit) = discoverServices()

    override fun setupNotification(characteristicUuid: UUID): Observable<Observable<ByteArray>> =
        Observable.fromCallable { open { sensor.notifications(characteristicUuid) } }.concatWith(Observable.never())

    override fun readCharacteristic(characteristicUuid: UUID): Single<ByteArray> =
        Single.fromCallable { open { sensor.read(characteristicUuid) } }

    override fun writeCharacteristic(characteristicUuid: UUID, data: ByteArray): Single<ByteArray> =
        Single.fromCallable { open { sensor.write(characteristicUuid, data) }; data }

    override fun readRssi(): Single<Int> = Single.fromCallable { open { sensor.rssi } }

    override fun setupNotification(characteristic: BluetoothGattCharacteristic): Observable<Observable<ByteArray>> = unsupported()
    override fun setupNotification(characteristicUuid: UUID, setupMode: NotificationSetupMode): Observable<Observable<ByteArray>> = unsupported()
    override fun setupNotification(characteristic: BluetoothGattCharacteristic, setupMode: NotificationSetupMode): Observable<Observable<ByteArray>> = unsupported()
    override fun setupIndication(characteristicUuid: UUID): Observable<Observable<ByteArray>> = unsupported()
    override fun setupIndication(characteristic: BluetoothGattCharacteristic): Observable<Observable<ByteArray>> = unsupported()
    override fun setupIndication(characteristicUuid: UUID, setupMode: NotificationSetupMode): Observable<Observable<ByteArray>> = unsupported()
    override fun setupIndication(characteristic: BluetoothGattCharacteristic, setupMode: NotificationSetupMode): Observable<Observable<ByteArray>> = unsupported()
    override fun getCharacteristic(characteristicUuid: UUID): Single<BluetoothGattCharacteristic> = unsupported()
    override fun readCharacteristic(characteristic: BluetoothGattCharacteristic): Single<ByteArray> = unsupported()
    override fun writeCharacteristic(characteristic: BluetoothGattCharacteristic, data: ByteArray): Single<ByteArray> = unsupported()
    override fun createNewLongWriteBuilder(): RxBleConnection.LongWriteOperationBuilder = unsupported()
    override fun readDescriptor(serviceUuid: UUID, characteristicUuid: UUID, descriptorUuid: UUID): Single<ByteArray> = unsupported()
    override fun readDescriptor(descriptor: BluetoothGattDescriptor): Single<ByteArray> = unsupported()
    override fun writeDescriptor(serviceUuid: UUID, characteristicUuid: UUID, descriptorUuid: UUID, data: ByteArray): Completable = unsupported()
    override fun writeDescriptor(descriptor: BluetoothGattDescriptor, data: ByteArray): Completable = unsupported()
    override fun requestConnectionPriority(connectionPriority: Int, delay: Long, timeUnit: TimeUnit): Completable = unsupported()
    override fun observeConnectionParametersUpdates(): Observable<ConnectionParameters> = unsupported()
    override fun requestMtu(mtu: Int): Single<Int> = unsupported()
    override fun getMtu(): Int = unsupported()
    override fun <T : Any?> queue(operation: RxBleCustomOperation<T>): Observable<T> = unsupported()
    override fun <T : Any?> queue(operation: RxBleCustomOperation<T>, priority: Priority): Observable<T> = unsupported()
}
