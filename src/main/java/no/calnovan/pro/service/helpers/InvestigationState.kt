/*
 * Holds the state of the current investigation and sensor session and broadcasts changes to it.
 * Persistent values are read and written through AppPreferences on every access, while the
 * investigation object and the connection and firmware-update states live in memory. Each notify
 * method records a new value and then pushes it through a serialized Rx relay, and every
 * observable delivers on the Android main thread. Behavior relays hand new subscribers the latest
 * connection, testing or firmware-update state, whereas publish relays only pass on later events.
 * TestingState extensions at the end group states into setup and warm-up phases.
 */
package no.calnovan.pro.service.helpers

import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import no.calnovan.pro.data.model.Investigation
import no.calnovan.pro.data.model.SensorInfo
import no.calnovan.pro.data.prefs.AppPreferences
import no.calnovan.pro.data.sensor.model.CardioEventMetadataMessage
import no.calnovan.pro.data.sensor.model.SignalQualityData
import no.calnovan.pro.data.sensor.model.VersionInfo
import no.calnovan.pro.service.SensorConnectionState
import no.calnovan.pro.util.logFirmwareUpdateStateUpdated
import no.calnovan.pro.util.logForegroundNotificationDataChanged
import no.calnovan.pro.util.logInvestigationChanged
import no.calnovan.pro.util.logLastConnectedSensorVersionInfoChanged
import no.calnovan.pro.util.logSensorConnectionStateChanged
import no.calnovan.pro.util.logTestingStateChanged

class InvestigationState(
    private val appPreferences: AppPreferences
) {
    /**
     * There is no cached copy, so the value is whatever AppPreferences holds at the moment of
     * access; the other preference-backed properties below follow the same pattern.
     */
    var investigationServiceStarted: Boolean
        get() = appPreferences.isInvestigationServiceStarted
        internal set(value) {
            appPreferences.isInvestigationServiceStarted = value
        }

    /**
     * A PublishRelay only delivers values accepted after subscription, so a late subscriber must
     * read foregroundNotificationData for the current value. toSerialized lets accept be called
     * from several threads without overlapping emissions.
     */
    private val foregroundNotificationDataRelay = PublishRelay.create<ForegroundNotificationData>().toSerialized()
    var foregroundNotificationData: ForegroundNotificationData
        get() = appPreferences.foregroundNotificationData ?: ForegroundNotificationData()
        internal set(value) {
            appPreferences.foregroundNotificationData = value
        }

    fun getForegroundNotificationDataObservable(): Observable<ForegroundNotificationData> =
        foregroundNotificationDataRelay.observeOn(AndroidSchedulers.mainThread())

    var lastConnectedSensor: SensorInfo?
        get() = appPreferences.lastConnectedSensor
        internal set(value) {
            appPreferences.lastConnectedSensor = value
        }

    /**
     * A BehaviorRelay replays its latest value to each new subscriber. Because init seeds it with
     * DISCONNECTED, every subscriber receives a connection state immediately.
     */
    private val sensorConnectionStateRelay = BehaviorRelay.create<SensorConnectionState>().toSerialized()
    /**
     * Declared lateinit, but init assigns it through notifySensorConnectionStateChanged before any
     * outside caller can read it.
     */
    lateinit var sensorConnectionState: SensorConnectionState
    fun getSensorConnectionStateObservable(): Observable<SensorConnectionState> =
        sensorConnectionStateRelay.observeOn(AndroidSchedulers.mainThread())

    private val lastConnectedSensorVersionInfoRelay: Relay<VersionInfo> =
        PublishRelay.create<VersionInfo>().toSerialized()
    internal val lastConnectedSensorVersionInfoChanges: Observable<VersionInfo>
        get() = lastConnectedSensorVersionInfoRelay.observeOn(AndroidSchedulers.mainThread())

    var lastConnectedSensorVersionInfo: VersionInfo?
        get() = appPreferences.lastConnectedSensorVersionInfo
        internal set(value) {
            appPreferences.lastConnectedSensorVersionInfo = value
        }

    val sensorMaxRecordingWarmUpLengthSeconds: Int
        get() = appPreferences.sensorMaxRecordingWarmUpLengthSeconds

    val sensorMaxRecordingLengthSeconds: Int
        get() = appPreferences.sensorMaxRecordingLengthSeconds

    val sensorPeriodicRecordingIntervalSeconds: Int
        get() = appPreferences.sensorPeriodicRecordingIntervalSeconds

    var testingState: TestingState
        get() = appPreferences.testingState
        internal set(value) {
            appPreferences.testingState = value
        }

    private val testingStateRelay = BehaviorRelay.create<TestingState>().toSerialized()
    fun getTestingStateObservable(): Observable<TestingState> =
        testingStateRelay.observeOn(AndroidSchedulers.mainThread())

    /**
     * The setter is private, so only the investigation setter writes this value, which keeps it in
     * step with investigationId.
     */
    var patientId: String?
        get() = appPreferences.patientId
        private set(value) {
            appPreferences.patientId = value
        }

    var investigationId: String?
        get() = appPreferences.investigationId
        private set(value) {
            appPreferences.investigationId = value
        }

    var investigationNote: String
        get() = appPreferences.investigationNote
        set(value) {
            appPreferences.investigationNote = value
        }

    var lastSequenceNumber: Int?
        get() = appPreferences.lastSequenceNumber
        internal set(value) {
            appPreferences.lastSequenceNumber = value
        }

    var investigationLastForceRecordingUpdateTimestampMillis: Long
        get() = appPreferences.investigationLastForceRecordingUpdateTimestampMillis
        internal set(value) {
            appPreferences.investigationLastForceRecordingUpdateTimestampMillis = value
        }

    private val investigationRelay = PublishRelay.create<Investigation>().toSerialized()

    /**
     * Held in memory only, so it starts as null on each new instance even when patientId and
     * investigationId remain stored in AppPreferences.
     */
    var investigation: Investigation? = null
        /**
         * Writes the patient and investigation ids to preferences, stores the field, then emits
         * only non-null values. Setting null therefore clears both ids, but subscribers receive
         * nothing.
         */
        internal set(value) {
            logInvestigationChanged(value)
            patientId = value?.patientId
            investigationId = value?.id
            field = value
            value?.let { investigationRelay.accept(it) }
        }

    fun getInvestigationObservable(): Observable<Investigation> =
        investigationRelay.observeOn(AndroidSchedulers.mainThread())

    private val averageBpmRelay = PublishRelay.create<Int>().toSerialized()
    fun getAverageBpmObservable(): Observable<Int> =
        averageBpmRelay.observeOn(AndroidSchedulers.mainThread())

    /**
     * A missing preference reads as an empty set. clearInvestigationNotFinishedFiles stores null,
     * which therefore reads back as empty too.
     */
    val investigationNotFinishedFiles: Set<String>
        get() = appPreferences.investigationNotFinishedFiles.orEmpty()

    fun clearInvestigationNotFinishedFiles() {
        appPreferences.investigationNotFinishedFiles = null
    }

    private val ecgWaveformSamplesRelay = PublishRelay.create<IntArray>().toSerialized()
    fun getEcgWaveformSamplesObservable(): Observable<IntArray> =
        ecgWaveformSamplesRelay.observeOn(AndroidSchedulers.mainThread())

    private val mferTransmittingRelay = PublishRelay.create<Unit>().toSerialized()
    fun getMferTransmittingObservable(): Observable<Unit> =
        mferTransmittingRelay.observeOn(AndroidSchedulers.mainThread())

    private val realtimeBeatEventsRelay = PublishRelay.create<CardioEventMetadataMessage>().toSerialized()
    fun getRealtimeBeatEventsObservable(): Observable<CardioEventMetadataMessage> =
        realtimeBeatEventsRelay.observeOn(AndroidSchedulers.mainThread())

    /**
     * Resets the persisted run flags and the in-memory investigation; setting investigation to
     * null also clears patientId and investigationId through its setter. It then goes through the
     * notify methods so that each relay emits its reset default instead of only the stored value
     * changing. investigationNote is left unchanged.
     */
    internal fun clear() {
        investigationServiceStarted = false
        lastConnectedSensor = null
        investigation = null
        lastSequenceNumber = null
        investigationLastForceRecordingUpdateTimestampMillis = 0L
        notifyForegroundNotificationDataChanged(ForegroundNotificationData())
        notifySensorConnectionStateChanged(SensorConnectionState.DISCONNECTED)
        notifyTestingStateChanged(TestingState.NONE)
    }

    /**
     * Logs, stores, then emits. Storing before accept means a subscriber that reads
     * foregroundNotificationData during the emission already sees the new value.
     */
    internal fun notifyForegroundNotificationDataChanged(updatedData: ForegroundNotificationData) {
        logForegroundNotificationDataChanged(
            updatedData
        )
        foregroundNotificationData = updatedData
        foregroundNotificationDataRelay.accept(updatedData)
    }

    internal fun notifySensorConnectionStateChanged(updatedState: SensorConnectionState) {
        logSensorConnectionStateChanged(updatedState)
        sensorConnectionState = updatedState
        sensorConnectionStateRelay.accept(updatedState)
    }

    /**
     * A null version info is stored but neither logged nor emitted, since Rx relays cannot carry
     * null.
     */
    internal fun notifyLastConnectedSensorVersionInfoChanged(versionInfo: VersionInfo?) {
        lastConnectedSensorVersionInfo = versionInfo
        versionInfo?.let {
            logLastConnectedSensorVersionInfoChanged(it)
            lastConnectedSensorVersionInfoRelay.accept(it)
        }
    }

    internal fun notifyTestingStateChanged(updatedState: TestingState) {
        logTestingStateChanged(updatedState)
        testingState = updatedState
        testingStateRelay.accept(updatedState)
    }

    /**
     * The value is not stored anywhere, and the relay is its only carrier, so only current
     * subscribers receive it. The same holds for waveform samples, MFER transmitting and beat
     * events.
     */
    internal fun notifyAverageBpmChanged(averageBpm: Int) {
        averageBpmRelay.accept(averageBpm)
    }

    internal fun notifyEcgWaveformSamplesChanges(samples: IntArray) {
        ecgWaveformSamplesRelay.accept(samples)
    }

    internal fun notifyMferTransmitting() {
        mferTransmittingRelay.accept(Unit)
    }

    internal fun notifyRealtimeBeatEvent(realtimeBeatEvent: CardioEventMetadataMessage) {
        realtimeBeatEventsRelay.accept(realtimeBeatEvent)
    }


    private val signalQualityRelay = PublishRelay.create<SignalQualityData>().toSerialized()
    private val unacceptableSignalQualityStateRelay = PublishRelay.create<Boolean>().toSerialized()

    /**
     * distinctUntilChanged is applied per subscription. Each subscriber drops consecutive values
     * that equal the last one it received, compared with SignalQualityData's equals, and a new
     * subscriber starts with no previous value.
     */
    fun getSignalQualityObservable(): Observable<SignalQualityData> =
        signalQualityRelay
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())

    fun getUnacceptableSignalQualityStateObservable(): Observable<Boolean> =
        unacceptableSignalQualityStateRelay
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())

    internal fun notifySignalQuality(signalQualityData: SignalQualityData) {
        signalQualityRelay.accept(signalQualityData)
    }

    internal fun notifyUnacceptableSignalQualityState(state: Boolean) {
        unacceptableSignalQualityStateRelay.accept(state)
    }

    private val firmwareUpdateStateRelay = BehaviorRelay.create<FirmwareUpdateState>().toSerialized()
    lateinit var firmwareUpdateState: FirmwareUpdateState
    fun getFirmwareUpdateStateChanges(): Observable<FirmwareUpdateState> =
        firmwareUpdateStateRelay.observeOn(AndroidSchedulers.mainThread())

    internal fun notifyFirmwareUpdateState(state: FirmwareUpdateState) {
        logFirmwareUpdateStateUpdated(state)
        firmwareUpdateState = state
        firmwareUpdateStateRelay.accept(state)
    }

    /**
     * Property initializers and init run in source order, so this block runs only after every
     * relay above exists; moved higher, it would call accept on relays that are still null. It
     * seeds the three BehaviorRelays and both lateinit fields. It re-emits the persisted testing
     * state rather than resetting it.
     */
    init {
        notifySensorConnectionStateChanged(SensorConnectionState.DISCONNECTED)
        notifyTestingStateChanged(testingState)
        notifyFirmwareUpdateState(FirmwareUpdateState(FirmwareUpdateStatus.NONE))
    }
}

const val EMPTY = ""

/**
 * Returns true for any of the ten SETUP_ states or the seven WARM_UP_ states listed below. Every
 * other TestingState, including NONE, gives false.
 */
fun TestingState.isSetupOrWarmUpInProgress() = isSetupInProgress() || isWarmUpInProgress()

fun TestingState.isSetupInProgress(): Boolean =
    this == TestingState.SETUP_ALLOW_BLUETOOTH
            || this == TestingState.SETUP_ASSEMBLE_SENSOR
            || this == TestingState.SETUP_TURN_ON_SENSOR
            || this == TestingState.SETUP_SENSOR_SEARCHING
            || this == TestingState.SETUP_SENSOR_CONNECTING
            || this == TestingState.SETUP_SENSOR_CONNECTED
            || this == TestingState.SETUP_CLEAN_AND_DRY
            || this == TestingState.SETUP_APPLY_SENSOR
            || this == TestingState.SETUP_APPLY_SENSOR_AGAIN
            || this == TestingState.SETUP_FIRMWARE_UPDATE

fun TestingState.isWarmUpInProgress(): Boolean =
    this == TestingState.WARM_UP_SENSOR_CALIBRATING
            || this == TestingState.WARM_UP_SENSOR_CALIBRATING_STARTED
            || this == TestingState.WARM_UP_SENSOR_CALIBRATING_DONE
            || this == TestingState.WARM_UP_SENSOR_CALIBRATING_INTERRUPTED
            || this == TestingState.WARM_UP_MFER_RECORDING_RECEIVING
            || this == TestingState.WARM_UP_MFER_RECORDING_RECEIVING_INTERRUPTED
            || this == TestingState.WARM_UP_MFER_RECORDING_UPLOADING
