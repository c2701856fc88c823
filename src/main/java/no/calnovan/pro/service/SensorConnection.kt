/*
 * Keeps the app's single BLE link to the ECG sensor through RxAndroidBle. searchSensorAndConnect
 * sets a keep-connection flag and subscribes to Bluetooth and location-permission listeners.
 * ensureConnectionIfNeeded then scans for a sensor whose advertisement passes a byte check, and
 * connectToSensor opens the link after a delay. initSensor then discovers services, reads version
 * info and subscribes to the data stream. Each stage publishes a SensorConnectionState through a
 * behavior relay that also backs the lateinit sensorConnectionState field, so init must run first.
 * While the nullable sensorConnection field is null, commands, reads and writes fail with "Sensor
 * disconnected". A DISCONNECTED event tears the per-device streams down and searches again while
 * canConnectToSensor holds.
 */
package no.calnovan.pro.service

import android.content.Context
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import com.polidea.rxandroidble2.RxBleClient
import com.polidea.rxandroidble2.RxBleConnection
import com.polidea.rxandroidble2.RxBleConnection.RxBleConnectionState
import com.polidea.rxandroidble2.RxBleDevice
import com.polidea.rxandroidble2.RxBleDeviceServices
import com.polidea.rxandroidble2.exceptions.BleCharacteristicNotFoundException
import com.polidea.rxandroidble2.scan.ScanResult
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.util.concurrent.TimeUnit
import no.calnovan.pro.data.model.SensorInfo
import no.calnovan.pro.data.sensor.model.CardioEventType
import no.calnovan.pro.data.sensor.model.Command
import no.calnovan.pro.data.sensor.model.DataStreamMessage
import no.calnovan.pro.data.sensor.model.Ecg247GattCharacteristic
import no.calnovan.pro.data.sensor.model.EcgWaveformStreamMode
import no.calnovan.pro.data.sensor.model.EnableEcgWaveformStreamCommand
import no.calnovan.pro.data.sensor.model.EnableRealtimeCardioEventsCommand
import no.calnovan.pro.data.sensor.model.EnableRecordingCommand
import no.calnovan.pro.data.sensor.model.EnableRrIntervalDataCommand
import no.calnovan.pro.data.sensor.model.GattCharacteristicType
import no.calnovan.pro.data.sensor.model.RrIntervalDataMode
import no.calnovan.pro.data.sensor.model.SensorMode
import no.calnovan.pro.data.sensor.model.SetSensorModeCommand
import no.calnovan.pro.data.sensor.model.TriggerManualRecordingCommand
import no.calnovan.pro.data.sensor.model.TriggerPeriodicRecordingCommand
import no.calnovan.pro.data.sensor.model.TuneSensorParamsCommand
import no.calnovan.pro.data.sensor.model.VersionInfo
import no.calnovan.pro.service.helpers.Analytics
import no.calnovan.pro.service.helpers.BluetoothStatesReceiver
import no.calnovan.pro.service.helpers.LocationPermissionStatesReceiver
import no.calnovan.pro.util.checkInMainThread
import no.calnovan.pro.util.throwDeveloperError
import no.calnovan.pro.util.trackNonFatalCrashlyticsError
import no.calnovan.pro.util.logTimeUpdated
import no.calnovan.pro.util.logPatientIdUpdated
import no.calnovan.pro.util.logInvestigationIdUpdated
import no.calnovan.pro.util.logSensorFound
import no.calnovan.pro.util.logSensorDeviceConnectionChanged
import no.calnovan.pro.util.logErrorObserveConnectionStateChanges
import no.calnovan.pro.util.logErrorSearchDevice
import no.calnovan.pro.util.logSensorInitializationFailed
import no.calnovan.pro.util.logReadCharacteristicStarted
import no.calnovan.pro.util.logEstablishConnectionStarted
import no.calnovan.pro.util.logSetupNoficationCompleted
import no.calnovan.pro.util.ext.toReversedByteArray
import no.calnovan.pro.util.ext.asDeviceInfo
import android.os.ParcelUuid
import com.polidea.rxandroidble2.scan.ScanFilter
import com.polidea.rxandroidble2.scan.ScanSettings
import no.calnovan.pro.data.sensor.model.Ecg247GattService

/**
 * Pause in milliseconds before every characteristic read, write, command and notification setup. A
 * retried read waits it again, because retry resubscribes from the timer.
 */
private const val BLE_READ_WRITE_DELAY: Long = 500
private const val CONNECTION_START_DELAY: Long = 500
/**
 * 4 × 500 = 2000 ms wait before connecting while no sensor has yet been recorded as connected.
 * Later connections wait CONNECTION_START_DELAY, which is 500 ms.
 */
private const val FIRST_CONNECTION_START_DELAY: Long = 4 * CONNECTION_START_DELAY
/**
 * Compared in connectToSensor: a zero delay connects at once, without starting a timer.
 */
private const val NO_DELAY: Long = 0
/**
 * 2000 ms lower bound on searchSensor, enforced by zipping the scan with a timer of this length.
 */
private const val SEARCH_SENSOR_MIN_EXECUTION_TIME = 2 * 1000L
private const val BLE_READ_RETRIES_COUNT = 10L
private const val BLE_DISCOVER_SERVICES_RETRIES_COUNT = 3L

/**
 * Balanced scan mode, with a callback for every matching advertisement. searchSensorSingle still
 * stops at the first result that passes verifyBleScanResult.
 */
private val BLE_SCAN_SETTINGS: ScanSettings = ScanSettings.Builder()
    .setScanMode(ScanSettings.SCAN_MODE_BALANCED)
    .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
    .build()

/**
 * Only devices that advertise the main service UUID reach verifyBleScanResult.
 */
private val BLE_SCAN_FILTER: ScanFilter = ScanFilter.Builder()
    .setServiceUuid(ParcelUuid.fromString(Ecg247GattService.MAIN.uuid))
    .build()

private const val GATT_ERROR_AUTH_FAIL = 137

/**
 * True only for CONNECTED, INITIALIZING and READY. SEARCHING, NOT_FOUND, CONNECTING,
 * NOT_CONNECTED, DISCONNECTING and DISCONNECTED all give false.
 */
fun SensorConnectionState.isConnected() = this == SensorConnectionState.CONNECTED ||
        this == SensorConnectionState.INITIALIZING ||
        this == SensorConnectionState.READY

class SensorConnection(
    private val appContext: Context,
    internal val analytics: Analytics,
    private val rxBleClient: RxBleClient
) {

    /**
     * Written only by notifySensorConnectionStateChanged. It is lateinit, so reading it before
     * init has published DISCONNECTED throws UninitializedPropertyAccessException, and initSensor
     * reads it.
     */
    lateinit var sensorConnectionState: SensorConnectionState

    /**
     * Set when establishConnection emits. It is nulled by disconnect, by disconnectAndCleanup and
     * by a DISCONNECTED event, and while it is null every command, read, write and notification
     * setup fails with IOException.
     */
    internal var sensorConnection: RxBleConnection? = null
    private var sensorBleDevice: RxBleDevice? = null
    private var sensorVersionInfo: VersionInfo? = null
    /**
     * Recorded on each CONNECTED event. While it is null, onSensorFound treats the connection as
     * the first one, and only disconnectAndCleanup resets it.
     */
    var lastConnectedSensor: SensorInfo? = null

    /**
     * Each disposable holds one running stream and is set to null after dispose.
     * checkCanSearchSensor treats a non-null searchSensorDisposable as a search in progress, and
     * initSensor does the same with initSensorDisposable.
     */
    private var searchSensorDisposable: Disposable? = null
    private var connectSensorDisposable: Disposable? = null
    private var sensorBleDeviceConnectionStateChangesDisposable: Disposable? = null
    private var bluetoothStateChangesDisposable: Disposable? = null
    private var initSensorDisposable: Disposable? = null
    private var locationPermissionChangesDisposable: Disposable? = null
    private var timerDisposable: Disposable? = null

    /**
     * The behavior relay replays the latest state to each new subscriber. toSerialized serializes
     * concurrent accept calls.
     */
    private val sensorConnectionStateSubject = BehaviorRelay.create<SensorConnectionState>().toSerialized()
    private val sensorVersionInfoSubject = BehaviorRelay.create<VersionInfo>().toSerialized()
    /**
     * The publish relay has no replay, so a subscriber sees only messages accepted after it
     * subscribed.
     */
    private val dataStreamMessagesSubject = PublishRelay.create<DataStreamMessage>().toSerialized()

    /**
     * Set by searchSensorAndConnect, overwritten by disconnect's parameter and cleared by
     * disableKeepSensorConnection. It is one of the three conditions in canConnectToSensor.
     */
    private var keepSensorConnection = false

    /**
     * Gives the lateinit state its first value and the relay its first replayed item, so it must
     * run before anything reads either.
     */
    fun init() {
        notifySensorConnectionStateChanged(SensorConnectionState.DISCONNECTED)
    }

    /**
     * Delivered on the main thread; a new subscriber immediately receives the last published
     * state.
     */
    fun getSensorConnectionStateChanges(): Observable<SensorConnectionState> =
        sensorConnectionStateSubject.observeOn(AndroidSchedulers.mainThread())

    internal fun getSensorVersionInfoChanges(): Observable<VersionInfo> =
        sensorVersionInfoSubject.observeOn(AndroidSchedulers.mainThread())

    /**
     * No observeOn here, because initSensor already accepts each message on the main thread.
     */
    fun getDataStreamMessages(): Observable<DataStreamMessage> = dataStreamMessagesSubject

    /**
     * All three must hold. Any one false makes ensureConnectionIfNeeded do nothing, for example
     * when Bluetooth is on and permission is granted but the flag was cleared by disconnect.
     */
    private val canConnectToSensor: Boolean
        get() = BluetoothStatesReceiver.isOn() && LocationPermissionStatesReceiver.isGranted && keepSensorConnection

    internal fun searchSensorAndConnect() {
        // While the flag is set, repeated calls return here, so the listeners below are subscribed
        // only once per armed period.
        if (keepSensorConnection) {
            return
        }

        // The checks run before the flag flips, so a developer error leaves the flag false.
        checkCanSearchSensor()
        keepSensorConnection = true

        // These listeners call ensureConnectionIfNeeded again on Bluetooth or permission changes.
        // A search can therefore start later even when the immediate attempt below finds
        // canConnectToSensor false.
        subscribeForBluetoothStateChanges()
        subscribeForLocationPermissionStateChanges()
        ensureConnectionIfNeeded()
    }

    /**
     * Stops sensor search and sensor BLE connection if it was established.
     * @param keepSensorConnection New value of the keep-connection flag
     */
    internal fun disconnect(keepSensorConnection: Boolean = false) {
        // Stops the scan, the connection, initialization and any pending delayed connect. The
        // Bluetooth, permission and device connection-state listeners stay subscribed.
        searchSensorDisposable?.dispose()
        searchSensorDisposable = null

        // In RxAndroidBle the link lives only while the establishConnection subscription does, so
        // disposing this closes it.
        connectSensorDisposable?.dispose()
        connectSensorDisposable = null

        initSensorDisposable?.dispose()
        initSensorDisposable = null

        timerDisposable?.dispose()
        timerDisposable = null

        sensorConnection = null
        sensorBleDevice = null

        // With true, the listeners that are still subscribed can start a new search on the next
        // Bluetooth or permission event. The default false prevents that.
        this.keepSensorConnection = keepSensorConnection
    }

    /**
     * Full teardown: disconnect(false) plus disposal of the Bluetooth, permission and device
     * connection-state listeners.
     */
    internal fun disconnectAndCleanup() {
        disconnect(keepSensorConnection = false)

        bluetoothStateChangesDisposable?.dispose()
        bluetoothStateChangesDisposable = null

        locationPermissionChangesDisposable?.dispose()
        locationPermissionChangesDisposable = null

        sensorBleDeviceConnectionStateChangesDisposable?.dispose()
        sensorBleDeviceConnectionStateChangesDisposable = null

        timerDisposable?.dispose()
        timerDisposable = null

        sensorConnection = null
        sensorBleDevice = null
        // Forgetting the sensor makes the next onSensorFound publish CONNECTING and wait the 2000
        // ms first-connection delay.
        lastConnectedSensor = null
    }

    /**
     * Only clears the flag. Running streams continue, but later listener events and DISCONNECTED
     * events no longer start a search.
     */
    internal fun disableKeepSensorConnection() {
        keepSensorConnection = false
    }

    // region Single Commands
    fun getRssi(): Single<Int> = sensorConnection?.readRssi()?.doOnSuccess { LogRssi(it) }
        ?: Single.error(IOException("Sensor disconnected"))

    /**
     * Reads VERSION_INFO. A sensor without that characteristic yields createUnknownVersionInfo
     * instead of an error, so initSensor can still reach notification setup.
     */
    fun getVersionInfo(): Single<VersionInfo> =
        readCharacteristic(characteristic = Ecg247GattCharacteristic.VERSION_INFO, dataConverter = VersionInfoParser)
            .doOnSuccess { LogVersionInfo(it) }
            .onErrorReturn {
                // Throwing inside onErrorReturn fails the Single with the original error.
                when (it) {
                    is BleCharacteristicNotFoundException -> VersionInfo.createUnknownVersionInfo()
                    else -> throw it
                }
            }

    /**
     * Reads SENSOR_MODE through readCharacteristic, with its 500 ms pause and retry.
     */
    fun getSensorMode(): Single<SensorMode> =
        readCharacteristic(characteristic = Ecg247GattCharacteristic.SENSOR_MODE, dataConverter = SensorModeParser)

    fun setSensorMode(sensorMode: SensorMode): Completable {
        // WARMED_UP_IDLE is refused by throwing when the method is called, before any Completable
        // exists. Callers therefore get an exception, not an onError.
        return if (sensorMode == SensorMode.WARMED_UP_IDLE) {
            throw RuntimeException("You can't set $sensorMode mode")
        } else {
            sendCommand(SetSensorModeCommand(sensorMode))
        }
    }

    /**
     * @return Sensor timestamp
     */
    fun getSensorTime(): Single<Long> =
        readCharacteristic(characteristic = Ecg247GattCharacteristic.TIME, dataConverter = SensorTimeParser)
            .doOnSuccess { LogSensorTime(it) }

    /**
     * Set sensor timestamp
     * @param timeInSeconds Timestamp in seconds
     */
    fun setSensorTime(timeInSeconds: Long): Completable =
        writeCharacteristic(characteristic = Ecg247GattCharacteristic.TIME, byteArray = timeInSeconds.toReversedByteArray())
            .doOnComplete { logTimeUpdated(timeInSeconds) }

    /**
     * The result may be null; only a non-null id is passed to LogPatientId.
     */
    fun getPatientId(): Single<String?> =
        readCharacteristic(characteristic = Ecg247GattCharacteristic.PATIENT_ID, dataConverter = PatientIdDecoder)
            .doOnSuccess { it?.let(LogPatientId) }

    /**
     * A null id is written as a 0-byte array; otherwise its UTF-8 bytes are written, so "ab"
     * writes 2 bytes.
     */
    fun setPatientId(patientId: String?): Completable =
        writeCharacteristic(
            characteristic = Ecg247GattCharacteristic.PATIENT_ID,
            byteArray = patientId?.toByteArray(Charsets.UTF_8) ?: ByteArray(0)
        ).doOnComplete { logPatientIdUpdated(patientId) }

    /**
     * Same read-and-log path as getPatientId, but for INVESTIGATION_ID.
     */
    fun getInvestigationId(): Single<String?> =
        readCharacteristic(
            characteristic = Ecg247GattCharacteristic.INVESTIGATION_ID,
            dataConverter = InvestigationIdDecoder
        ).doOnSuccess {
            it?.let(LogInvestigationId)
        }

    /**
     * As in setPatientId, null becomes an empty write and any other id is written as UTF-8.
     */
    fun setInvestigationId(investigationId: String?): Completable {
        return writeCharacteristic(
            characteristic = Ecg247GattCharacteristic.INVESTIGATION_ID,
            byteArray = investigationId?.toByteArray(Charsets.UTF_8) ?: ByteArray(0)
        ).doOnComplete { logInvestigationIdUpdated(investigationId) }
    }
    // endregion

    // region Sensor Commands
    /**
     * Tune sensor parameters (changes 2 parameters in one shot)
     * @param maxRecordingLengthSeconds Recording length in seconds
     * @param periodicRecordingIntervalSeconds Periodic recording interval in seconds
     */
    fun tuneSensorParams(maxRecordingLengthSeconds: Int, periodicRecordingIntervalSeconds: Int): Completable =
        sendCommand(TuneSensorParamsCommand(maxRecordingLengthSeconds, periodicRecordingIntervalSeconds))

    /**
     * Enable sending realtime cardio events when they are detected
     * @param cardioEventTypes Desired cardio events to listen for
     */
    fun enableRealtimeCardioEvents(cardioEventTypes: Array<CardioEventType> = CardioEventType.values()): Completable =
        sendCommand(EnableRealtimeCardioEventsCommand(cardioEventTypes))

    /**
     * Stop sending realtime cardio events
     */
    fun disableRealtimeCardioEvents(): Completable = sendCommand(EnableRealtimeCardioEventsCommand(null))

    /**
     * Trigger immediate mFER recording, as if periodic recording was triggered
     */
    fun triggerMferRecording(): Completable = sendCommand(TriggerPeriodicRecordingCommand())

    /**
     * Trigger immediate Manual recording.
     */
    fun triggerManualRecording(): Completable = sendCommand(TriggerManualRecordingCommand())

    /**
     * Enable sending mFER recording via data stream
     * @param lastSequenceNumber Last sent recording sequence number.
     */
    fun enableMferRecording(lastSequenceNumber: Int? = null): Completable =
        sendCommand(EnableRecordingCommand(lastSequenceNumber))

    /**
     * Enable sending RR interval data via data stream
     */
    fun enableRrIntervalsStream(): Completable = sendCommand(EnableRrIntervalDataCommand(RrIntervalDataMode.ENABLED))

    /**
     * Disable sending RR interval data via data stream
     */
    fun disableRrIntervalsStream(): Completable = sendCommand(EnableRrIntervalDataCommand(RrIntervalDataMode.DISABLED))

    /**
     * Enable sending ECG waveform stream via data stream
     */
    fun enableEcgWaveformStream(): Completable = sendCommand(EnableEcgWaveformStreamCommand(EcgWaveformStreamMode.ENABLED))

    /**
     * Disable sending ECG waveform stream via data stream
     */
    fun disableEcgWaveformStream(): Completable = sendCommand(EnableEcgWaveformStreamCommand(EcgWaveformStreamMode.DISABLED))
    // endregion

    // region Search and Connect
    private fun subscribeForBluetoothStateChanges() {
        // Every Bluetooth state event calls ensureConnectionIfNeeded, whatever the new state is;
        // canConnectToSensor decides whether anything happens.
        checkInMainThread()

        bluetoothStateChangesDisposable = BluetoothStatesReceiver.stateChanges
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { ensureConnectionIfNeeded() }
    }

    private fun subscribeForLocationPermissionStateChanges() {
        checkInMainThread()

        // Only true (granted) emissions pass the filter, so a revoked permission triggers nothing
        // here.
        locationPermissionChangesDisposable = LocationPermissionStatesReceiver.getStateChanges()
            .observeOn(AndroidSchedulers.mainThread())
            .filter { it }
            .subscribe { ensureConnectionIfNeeded() }
    }

    private fun subscribeForSensorBleDeviceConnectionChanges(sensorBleDevice: RxBleDevice) {
        checkInMainThread()

        // Overwrites the field with a new subscription. Each BLE state event for this device
        // drives onSensorBleConnectionStateChanged.
        sensorBleDeviceConnectionStateChangesDisposable = sensorBleDevice
            .observeConnectionStateChanges()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onSensorBleConnectionStateChanged(sensorBleDevice, it) },
                {
                    // An error ends this listener, and no new listener is made until the next
                    // onSensorFound.
                    logErrorObserveConnectionStateChanges(it)
                    trackNonFatalCrashlyticsError(it)
                    showErrorToast(it)
                }
            )
    }

    /**
     * Shared entry point for searchSensorAndConnect, both listeners and DISCONNECTED handling. It
     * scans only when canConnectToSensor is true.
     */
    private fun ensureConnectionIfNeeded() {
        checkInMainThread()
        if (canConnectToSensor) {
            searchSensor()
        }
    }

    private fun searchSensor() {
        // Published before the scan starts; onSensorFound or a later BLE state event replaces it.
        notifySensorConnectionStateChanged(SensorConnectionState.SEARCHING)

        // The search lasts at least 2 seconds; the found sensor is passed on
        searchSensorDisposable = Single.zip(
            Single.timer(SEARCH_SENSOR_MIN_EXECUTION_TIME, TimeUnit.MILLISECONDS),
            searchSensorSingle(),
            BiFunction<Long, RxBleDevice, RxBleDevice> { _, sensor -> sensor }
        )
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onSensorFound(it) },
                {
                    // If the scan stream completes without a match, toSingle fails with
                    // NoSuchElementException and ends here. The published state stays SEARCHING,
                    // and this method does not retry.
                    logErrorSearchDevice(it)
                    trackNonFatalCrashlyticsError(it)
                    showErrorToast(it)
                }
            )
    }

    /**
     * Initiates a search for the Sensor BLE peripheral nearby and finds an advertised one with specific manufacturer data.
     * @return A Rx stream which emits a signal upon sensor discovery.
     */
    fun searchSensorSingle(): Single<RxBleDevice> = rxBleClient
        .scanBleDevices(BLE_SCAN_SETTINGS, BLE_SCAN_FILTER)
        .observeOn(Schedulers.computation())
        .map(BleScanResultLogger)
        .filter { it.verifyBleScanResult() }
        .firstElement()
        .toSingle()
        .map { it.bleDevice }

    /**
     * Both helpers only publish a state for callers outside this class; they touch no stream or
     * connection.
     */
    internal fun notifySensorNotFound() {
        notifySensorConnectionStateChanged(SensorConnectionState.NOT_FOUND)
    }

    internal fun notifySensorNotConnected() {
        notifySensorConnectionStateChanged(SensorConnectionState.NOT_CONNECTED)
    }

    /**
     * Passes developer error 0 when a search disposable already exists and 3 when a connection is
     * already open.
     */
    private fun checkCanSearchSensor() {
        checkInMainThread()
        if (searchSensorDisposable != null) {
            throwDeveloperError(0)
        }
        if (sensorConnection != null) {
            throwDeveloperError(3)
        }
    }

    /**
     * startDelay is in milliseconds: onSensorFound passes 2000 for a first connection and 500
     * otherwise.
     */
    private fun connectToSensor(bleDevice: RxBleDevice, startDelay: Long = 0L) {
        checkInMainThread()

        fun establishConnection() {
            // The false argument is autoConnect, which requests a direct connection attempt. The
            // subscription is kept so that disconnect can close the link.
            connectSensorDisposable = bleDevice
                .establishConnection(false)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { logEstablishConnectionStarted(bleDevice) }
                .subscribe(
                    {
                        // Stored before initSensor, because discoverSensorServices reads this
                        // field.
                        sensorConnection = it
                        initSensor()
                    },
                    {
                        // LogConnectionInterrupted is built with this instance and the device,
                        // then applied to the error.
                        LogConnectionInterrupted(this, bleDevice)(it)
                        showErrorToast(it)
                    }
                )
        }

        // Any non-zero delay goes through a timer held in timerDisposable, so disconnect or a
        // DISCONNECTED event can cancel a connect that has not started yet.
        if (startDelay != NO_DELAY) {
            timerDisposable = Observable.timer(startDelay, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ establishConnection() }, { LogConnectError(it) })
        } else {
            establishConnection()
        }
    }

    /**
     * Subscribes to the device's state changes before connecting, so the events produced by the
     * connect reach onSensorBleConnectionStateChanged.
     */
    private fun onSensorFound(bleDevice: RxBleDevice) {
        checkInMainThread()
        logSensorFound(bleDevice)

        subscribeForSensorBleDeviceConnectionChanges(bleDevice)

        // Longer delay before connecting to a sensor for the first time
        val isFirstConnection = lastConnectedSensor == null
        // On a reconnect nothing is published here; the device listener maps the BLE CONNECTING
        // event instead.
        if (isFirstConnection) {
            notifySensorConnectionStateChanged(SensorConnectionState.CONNECTING)
        }

        sensorBleDevice = bleDevice
        connectToSensor(bleDevice, if (isFirstConnection) FIRST_CONNECTION_START_DELAY else CONNECTION_START_DELAY)
    }

    /**
     * Runs the side effects for CONNECTED or DISCONNECTED first, then publishes the mapped state
     * for every event.
     */
    private fun onSensorBleConnectionStateChanged(bleDevice: RxBleDevice, bleConnectionState: RxBleConnectionState) {
        checkInMainThread()
        logSensorDeviceConnectionChanged(bleDevice, bleConnectionState)

        when (bleConnectionState) {
            RxBleConnectionState.CONNECTED -> {
                analytics.logSensorConnected()
                // From now on lastConnectedSensor is non-null, so later finds use the 500 ms
                // delay.
                lastConnectedSensor = bleDevice.asDeviceInfo()
            }
            RxBleConnectionState.DISCONNECTED -> {
                analytics.logSensorConnectionInterrupted()
                // Disposes every per-device stream, including this listener's own subscription.
                // onSensorFound creates the listener for the next device.
                connectSensorDisposable?.dispose()
                connectSensorDisposable = null

                initSensorDisposable?.dispose()
                initSensorDisposable = null

                sensorBleDeviceConnectionStateChangesDisposable?.dispose()
                sensorBleDeviceConnectionStateChangesDisposable = null

                timerDisposable?.dispose()
                timerDisposable = null

                sensorConnection = null
                sensorBleDevice = null

                // If canConnectToSensor holds, this publishes SEARCHING, and the notify below then
                // publishes DISCONNECTED after it.
                ensureConnectionIfNeeded()
            }
            else -> Unit
        }
        notifySensorConnectionStateChanged(bleConnectionState.asSensorConnectionState())
    }

    internal fun initSensor() {
        checkInMainThread()

        // initSensorDisposable stays set after a failed initialization until disconnect or a
        // DISCONNECTED event clears it. A second call before that fails this check.
        if (sensorConnectionState == SensorConnectionState.INITIALIZING || initSensorDisposable != null) {
            throwDeveloperError()
        }

        notifySensorConnectionStateChanged(SensorConnectionState.INITIALIZING)

        // Order matters: services are discovered first, then the version is read, then data stream
        // notifications are set up. READY is published only once notifications are in place.
        initSensorDisposable = discoverSensorServices()
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { getVersionInfo() }
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                // Caches and publishes the version before notification setup begins, so
                // subscribers have it by the time READY is published.
                sensorVersionInfo = it
                sensorVersionInfoSubject.accept(it)
                it
            }
            .flatMapObservable {
                // READY is published from onSetupComplete only once notifications are enabled.
                // Each parsed payload then goes to dataStreamMessagesSubject on the main thread.
                setupNotification(
                    characteristic = Ecg247GattCharacteristic.DATA_STREAM,
                    dataConverter = DataStreamParser,
                    onSetupComplete = { notifySensorConnectionStateChanged(SensorConnectionState.READY) }
                )
            }
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { LogInitializationStarted(it) }
            .subscribe(
                { dataStreamMessagesSubject.accept(it) },
                {
                    // The state is not changed here, so it stays INITIALIZING after a failed
                    // initialization.
                    showErrorToast(it, "Sensor initialization failed")
                    logSensorInitializationFailed(it)
                }
            )
    }

    // endregion

    // region Read/Write Commands over BLE connection
    private fun sendCommand(command: Command): Completable {
        // Writes command.asByteArray() to the COMMAND characteristic after the 500 ms pause. The
        // write's bytes are logged and then dropped, so callers only see completion or error.
        checkInMainThread()

        // The local copy lets Kotlin smart-cast the mutable property. The lazily run stream keeps
        // using the connection that existed when the method was called.
        val sensorConnection = sensorConnection
        return if (sensorConnection != null) {
            Completable.timer(BLE_READ_WRITE_DELAY, TimeUnit.MILLISECONDS) // Short pause before the BLE operation
                .observeOn(AndroidSchedulers.mainThread())
                .andThen(sensorConnection.writeCharacteristic(Ecg247GattCharacteristic.COMMAND.uuid, command.asByteArray()))
                .doOnError { SendCommandFailureLogger(command)(it) }
                .doOnSuccess { SendCommandSentLogger(command)(it) }
                .ignoreElement()
        } else {
            Completable.error(IOException("Sensor disconnected"))
        }
    }

    private fun <T> setupNotification(
        characteristic: Ecg247GattCharacteristic,
        dataConverter: (ByteArray) -> T,
        onSetupComplete: (() -> Unit)? = null
    ): Observable<T> {
        checkInMainThread()

        // A characteristic that is not NOTIFICATION type fails at once, without any BLE call.
        if (characteristic.type != GattCharacteristicType.NOTIFICATION) {
            return Observable.error(IOException("Characteristic $characteristic is not notifiable"))
        }

        val sensorConnection = sensorConnection
        return if (sensorConnection != null) {
            // RxAndroidBle's setupNotification emits an inner Observable once notifications are
            // enabled; flatMap below unwraps it. doOnSubscribe fires before the 500 ms timer
            // starts.
            Completable.timer(BLE_READ_WRITE_DELAY, TimeUnit.MILLISECONDS) // Short pause before the BLE operation
                .andThen(sensorConnection.setupNotification(characteristic.uuid))
                .doOnSubscribe { SetupNotificationStartedLogger(characteristic)(it) }
                .doOnError { SetupNotificationErrorLogger(characteristic)(it) }
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap { notifications ->
                    logSetupNoficationCompleted(characteristic)
                    // Runs once per subscription, when the inner stream arrives and before any
                    // payload is converted.
                    onSetupComplete?.invoke()
                    notifications
                }
                .observeOn(Schedulers.computation())
                .map { dataConverter(it) }
        } else {
            Observable.error(IOException("Sensor disconnected"))
        }
    }

    private fun writeCharacteristic(characteristic: Ecg247GattCharacteristic, byteArray: ByteArray): Completable {
        checkInMainThread()

        // Only WRITE or READ_WRITE characteristics are accepted; any other type fails without
        // touching BLE.
        if (characteristic.type != GattCharacteristicType.WRITE && characteristic.type != GattCharacteristicType.READ_WRITE) {
            return Completable.error(IOException("Characteristic $characteristic is not writable"))
        }

        val sensorConnection = sensorConnection
        return if (sensorConnection != null) {
            Completable.timer(BLE_READ_WRITE_DELAY, TimeUnit.MILLISECONDS) // Short pause before the BLE operation
                .observeOn(AndroidSchedulers.mainThread())
                .andThen(sensorConnection.writeCharacteristic(characteristic.uuid, byteArray))
                .doOnError { WriteCharacteristicErrorLogger(it) }
                .map(WriteCharacteristicBytesLogger(characteristic))
                .ignoreElement()
        } else {
            Completable.error(IOException("Sensor disconnected"))
        }
    }

    private fun <T> readCharacteristic(characteristic: Ecg247GattCharacteristic, dataConverter: (ByteArray) -> T): Single<T> {
        checkInMainThread()

        // Only READ or READ_WRITE characteristics are accepted; any other type fails without
        // touching BLE.
        if (characteristic.type != GattCharacteristicType.READ && characteristic.type != GattCharacteristicType.READ_WRITE) {
            return Single.error(IOException("Characteristic $characteristic is not readable"))
        }

        val sensorConnection = sensorConnection
        return if (sensorConnection != null) {
            // retry resubscribes from this timer, so each retry waits 500 ms and logs the start
            // again. The doOnError placed before retry logs every failed attempt, not just the
            // last.
            Completable.timer(BLE_READ_WRITE_DELAY, TimeUnit.MILLISECONDS) // Short pause before the BLE operation
                .observeOn(AndroidSchedulers.mainThread())
                .andThen(Completable.fromAction { logReadCharacteristicStarted(characteristic) })
                .andThen(sensorConnection.readCharacteristic(characteristic.uuid))
                .doOnError { LogReadCharacteristicFailed(characteristic)(it) }
                .retry { retries: Int, throwable: Throwable -> RetryOnCharacteristicStatus(retries, throwable) }
                .observeOn(Schedulers.computation())
                .map(LogCharacteristicBytes(characteristic))
                .map { dataConverter(it) }
        } else {
            Single.error(IOException("Sensor disconnected"))
        }
    }
    // endregion

    // region Utility functions
    /**
     * Discover the Sensor BLE services. This has to be done after the BLE connection is successfully established.
     */
    fun discoverSensorServices(): Single<RxBleDeviceServices> {
        checkInMainThread()

        // Must run after establishConnection has set sensorConnection; with no connection it fails
        // with "Sensor disconnected". Failures retry while RetryOnGattTimeout allows.
        return sensorConnection
            ?.discoverServices()
            ?.doOnSuccess { LogServicesDiscovered(it) }
            ?.doOnError { LogDiscoverServicesFailed(it) }
            ?.retry { retries: Int, throwable: Throwable -> RetryOnGattTimeout(retries, throwable) }
            ?: Single.error(IOException("Sensor disconnected"))
    }

    /**
     * Check whether the BLE scan result contains the ECG-247 peripheral in its advertisement.
     */
    private fun ScanResult.verifyBleScanResult(): Boolean {
        // Raw advertisement bytes of the scan record; all checks below index into this array.
        val advertisementData = scanRecord.bytes

        // Indices 0 to 8 are read below, so at least 9 bytes are needed; an 8-byte record is
        // rejected here.
        if (advertisementData.size < 9) {
            return false
        }

        // Every index below is relative to this offset.
        val offset = 0
        val advertisementFlags = advertisementData[offset]
        if (advertisementFlags.toInt() != 0x02) { // Flags byte size
            return false
        }
        // Byte 2 is not examined.
        if (advertisementData[offset + 1].toInt() != 0x01) { // Flags byte type
            return false
        }
        // Length of the structure that starts at index 4. It is compared as a signed byte, so only
        // values 6 through 127 pass.
        val manufacturerDataSize = advertisementData[offset + 3]
        if (manufacturerDataSize < 6) {
            return false
        }

        if (advertisementData[offset + 4] != 0xFF.toByte()) { // Custom manufacturer data type
            return false
        }
        // Bytes 5 to 8 must equal the fixed values compared here; any mismatch rejects the result.
        if (advertisementData[offset + 5] != 0x8A.toByte()) {
            return false
        }
        if (advertisementData[offset + 6].toInt() != 0x02) {
            return false
        }
        if (advertisementData[offset + 7].toInt() != 0x41) {
            return false
        }
        return if (advertisementData[offset + 8].toInt() != 0x54) {
            false
        } else true
    }

    /**
     * Utility function to set overall connection state for the Sensor
     */
    internal fun notifySensorConnectionStateChanged(updatedState: SensorConnectionState) {
        // The field is written before the relay emits, so a subscriber that reads
        // sensorConnectionState in its callback sees the new value.
        sensorConnectionState = updatedState
        sensorConnectionStateSubject.accept(sensorConnectionState)
    }

    /**
     * One-to-one mapping over all four library states; the exhaustive when must be extended if the
     * library adds one.
     */
    private fun RxBleConnectionState.asSensorConnectionState() = when (this) {
        RxBleConnectionState.CONNECTED -> SensorConnectionState.CONNECTED
        RxBleConnectionState.DISCONNECTED -> SensorConnectionState.DISCONNECTED
        RxBleConnectionState.CONNECTING -> SensorConnectionState.CONNECTING
        RxBleConnectionState.DISCONNECTING -> SensorConnectionState.DISCONNECTING
    }

    private fun showErrorToast(error: Throwable, description: String? = null) {}
    // endregion
}
