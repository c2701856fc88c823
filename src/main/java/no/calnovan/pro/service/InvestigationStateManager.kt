/*
 * Runs one heart-sensor test from setup through warm-up to an ongoing investigation, moving
 * investigationState.testingState forward in reaction to user confirmations, Bluetooth and
 * connection changes, sensor data messages, finished files and server updates. Setup steps are
 * guarded transitions. Warm-up chains server calls and sensor commands, then waits for a first
 * periodic MFER recording to be stored and scheduled for upload before startTesting runs. While
 * testing, messages are routed into InvestigationFilesManager, finished files go to
 * FilesRepository and the uploader, and timers force recordings and refresh the procedure.
 * warmupDisposables and testingDisposables are created per phase and must exist before methods
 * that use them with !!.
 */
package no.calnovan.pro.service

import android.os.Handler
import android.os.Looper
import com.polidea.rxandroidble2.RxBleClient
import com.squareup.moshi.Moshi
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import no.calnovan.pro.BuildConfig
import no.calnovan.pro.R
import no.calnovan.pro.data.api.Ecg247ApiClient
import no.calnovan.pro.data.api.errors.ApiValidationException
import no.calnovan.pro.data.api.params.StartInvestigationParams
import no.calnovan.pro.data.api.results.CheckFirmwareUpdateResult
import no.calnovan.pro.data.db.dao.DbTokenDao
import no.calnovan.pro.data.db.entity.DbToken
import no.calnovan.pro.data.frc.FirebaseConfigHelper
import no.calnovan.pro.data.model.AuthMode
import no.calnovan.pro.data.model.Investigation
import no.calnovan.pro.data.model.InvestigationStatus
import no.calnovan.pro.data.model.MferFile
import no.calnovan.pro.data.model.RrFile
import no.calnovan.pro.data.prefs.AppPreferences
import no.calnovan.pro.data.repository.FilesRepository
import no.calnovan.pro.data.repository.InvestigationsRepository
import no.calnovan.pro.data.sensor.model.CardioEventCode
import no.calnovan.pro.data.sensor.model.CardioEventMetadataMessage
import no.calnovan.pro.data.sensor.model.CardioEventType
import no.calnovan.pro.data.sensor.model.DataStreamMessage
import no.calnovan.pro.data.sensor.model.DataStreamType
import no.calnovan.pro.data.sensor.model.EcgSignalQualityValue
import no.calnovan.pro.data.sensor.model.EcgWaveformMessage
import no.calnovan.pro.data.sensor.model.MferMessage
import no.calnovan.pro.data.sensor.model.RecordingSeverityMessage
import no.calnovan.pro.data.sensor.model.RrIntervalMessage
import no.calnovan.pro.data.sensor.model.RrIntervalMetadataMessage
import no.calnovan.pro.data.sensor.model.SensorMode
import no.calnovan.pro.data.sensor.model.SignalQualityData
import no.calnovan.pro.data.sensor.model.StreamRecoveryMessage
import no.calnovan.pro.data.sensor.model.StreamRecoveryResult
import no.calnovan.pro.data.sensor.model.VersionInfo
import no.calnovan.pro.service.helpers.Analytics
import no.calnovan.pro.service.helpers.BluetoothState
import no.calnovan.pro.service.helpers.BluetoothStatesReceiver
import no.calnovan.pro.service.helpers.FirmwareUpdateState
import no.calnovan.pro.service.helpers.FirmwareUpdateStatus
import no.calnovan.pro.service.helpers.ForegroundNotificationData
import no.calnovan.pro.service.helpers.InvestigationLogger
import no.calnovan.pro.service.helpers.InvestigationState
import no.calnovan.pro.service.helpers.TestingState
import no.calnovan.pro.service.helpers.isWarmUpInProgress
import no.calnovan.pro.ui.base.LokaliseContextFixed
import no.calnovan.pro.util.checkInMainThread
import no.calnovan.pro.util.throwDeveloperError
import no.calnovan.pro.util.getDeviceName
import no.calnovan.pro.util.getOsVersion
import no.calnovan.pro.util.getTimeZoneOffset
import no.calnovan.pro.util.currentTimeInSeconds
import no.calnovan.pro.util.logMferFileReady
import no.calnovan.pro.util.logRrFileReady
import no.calnovan.pro.util.logError
import no.calnovan.pro.util.logSignalQualityChanged
import no.calnovan.pro.util.logUnacceptableQualityUpdateScheduled
import no.calnovan.pro.util.logUnacceptableQualityUpdateCancelled
import no.calnovan.pro.util.logDataWiped
import no.calnovan.pro.util.logRestoringOngoingInvestigation
import no.calnovan.pro.util.logNotFinishedInvestigationFilesDeleted
import no.calnovan.pro.util.ext.toast
import no.calnovan.pro.util.ext.delayed
import no.calnovan.pro.util.ext.decodeJwt
import no.calnovan.pro.util.ext.getProcedureIdFromJwt
import no.calnovan.pro.util.ext.execute
import no.calnovan.pro.util.ext.noDispose

/**
 * Milliseconds that checkWarmUpMferRecordingStarted waits after the warm-up recording trigger; if
 * the sensor is READY but no periodic recording event has opened a file by then, warm-up fails
 * (75000 ms is 75 s).
 */
private const val WARM_UP_RE_TRIGGER_MFER_RECORDING_DELAY = 75000L

/**
 * Forced-recording interval used when neither the pro investigation's periodicInterval nor the
 * sensor config gives one: 300 s becomes 300000 ms.
 */
private val CONFIG_DEFAULT_MFER_RECORDING_PERIODIC_INTERVAL_MILLIS = TimeUnit.SECONDS.toMillis(300L)

/**
 * Fallback wait before unacceptable signal quality is published when no sensor config is loaded:
 * 1200 s, that is 1200000 ms or 20 minutes.
 */
private val CONFIG_DEFAULT_UNACCEPTABLE_QUALITY_UPDATE_TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(1200L)

/**
 * Read as seconds, not milliseconds: scheduleInvestigationPeriodicUpdates passes it through
 * TimeUnit.SECONDS.toMillis, so 300 gives a 300000 ms refresh period.
 */
private val INVESTIGATION_PERIODIC_UPDATE_DELAY = 300L

private const val RESTORE_ONGOING_INVESTIGATION_RETRY_DELAY = 5000L

/**
 * Passed by init so an IN_PROGRESS test is restored from the server without waiting.
 */
private const val NO_DELAY = 0L

/**
 * After entering SETUP_SENSOR_SEARCHING, onTestingStateChanged reports the sensor as not found
 * once 30 s pass without another testing state.
 */
private const val FIRST_SEARCH_SENSOR_TIMEOUT = 30000L

const val WARM_UP_FILE_UPLOADING_TIME_MILLIS = 60000L

/**
 * Calibration time used by sensorCalibratingTimeout when the sensor config has no
 * calibrateDuration.
 */
private const val WARM_UP_SENSOR_CALIBRATING_TIME_MILLIS = 35000L

/**
 * After entering SETUP_SENSOR_CONNECTING, onTestingStateChanged reports the sensor as not
 * connected once 60 s pass without another testing state.
 */
private const val FIRST_CONNECT_SENSOR_TIMEOUT = 60000L

/**
 * Construction runs init() through the init block, so creating an instance registers every stream
 * subscription and, when the persisted testing state is IN_PROGRESS, starts restoring the
 * investigation; init asserts the main thread, so construct it there.
 */
class InvestigationStateManager internal constructor(
        internal val appContext: LokaliseContextFixed,
        private val appPreferences: AppPreferences,
        rxBleClient: RxBleClient,
        internal val investigationState: InvestigationState,
        internal val investigationFilesManager: InvestigationFilesManager,
        private val investigationFilesUploader: InvestigationFilesUploader,
        private val investigationBpmCalculator: InvestigationBpmCalculator,
        private val investigationsRepository: InvestigationsRepository,
        private val filesRepository: FilesRepository,
        private val apiClient: Ecg247ApiClient,
        internal val analytics: Analytics,
        private val logger: InvestigationLogger,
        private val sensorFirmwareUpdater: SensorFirmwareUpdater,
        private val dbTokenDao: DbTokenDao,
        private val investigationPermissionManager: InvestigationPermissionManager,
        private val moshi: Moshi
) {

    /**
     * Main-looper handler for the setup search and connect timeouts; onTestingStateChanged removes
     * all its callbacks before posting a new one, so at most one timeout is pending.
     */
    private val timeoutHandler = Handler(Looper.getMainLooper())
    /**
     * Set by checkFirmwareUpdateAvailable when the sensor reaches READY during setup; non-null
     * sends confirmSensorConnected to SETUP_FIRMWARE_UPDATE. Cleared by stopSetupAndWarmUp and
     * once an update completes.
     */
    private var checkFirmwareUpdateResult: CheckFirmwareUpdateResult? = null
    /**
     * Owns the testing-phase subscriptions: created by startTesting or by init when restoring
     * IN_PROGRESS, disposed by confirmTestingCompleted and clear. Testing methods dereference it
     * with !!, so they throw if called while it is null.
     */
    private var testingDisposables: CompositeDisposable? = null

    /**
     * Holds the stream subscriptions registered by init, which stay active across tests.
     */
    private val subscriptionDisposables = CompositeDisposable()
    /**
     * Owns the warm-up subscriptions. startWarmUp throws a developer error when it is not null, so
     * each path that ends warm-up (stop, failure, reapply request, successful upload) disposes it
     * and sets it back to null.
     */
    private var warmupDisposables: CompositeDisposable? = null

    /**
     * Set when the first PERIODIC recording event arrives in WARM_UP_MFER_RECORDING_RECEIVING;
     * until then warm-up MFER messages are ignored and checkWarmUpMferRecordingStarted may fail
     * the warm-up.
     */
    private var isWarmUpMferRecordingStarted = false
    /**
     * Set when a warm-up MFER message without data arrives; after that, further recording events
     * are not added to the warm-up file.
     */
    private var isWarmUpMferRecordingEnded = false
    /**
     * True from startNewTest until confirmReadyToStart or stopSetupAndWarmUp. While true,
     * connection states are mapped to SETUP_* testing states, and stopCalibrating and
     * stopSetupAndWarmUp leave the sensor mode untouched.
     */
    private var isSensorSetupInProgress = false
    /**
     * Remembers whether the live ECG waveform is wanted even while not testing;
     * ensureSensorCanInvestigate enables the stream from it on each configuration, and MFER
     * messages trigger notifyMferTransmitting only when it is set.
     */
    private var isEcgWaveformStreamEnabled = false
    /**
     * Set when the sensor is confirmed after SETUP_APPLY_SENSOR_AGAIN; reset by stopSetupAndWarmUp
     * and startWarmUpMferFileReceiving. It is public and writable, so callers outside this class
     * can change it too.
     */
    var isApplySensorAgainTried = false

    /**
     * Previous quality, compared in onSignalQualityUpdated so the low-quality timer starts only on
     * a change from null or acceptable to unacceptable; it also selects the low-quality foreground
     * notification.
     */
    private var lastSignalQualityValue: EcgSignalQualityValue? = null
    /**
     * Pending timer that publishes unacceptable quality; while it is non-null, cancelling it also
     * publishes the acceptable state.
     */
    private var unacceptableQualityUpdateDisposable: Disposable? = null
    /**
     * Periodic procedure refresh; disposed before each reschedule so only one interval runs.
     */
    private var periodicInvestigationUpdatesDisposable: Disposable? = null

    /**
     * Periodic forced MFER trigger, replaced the same way as the refresh interval.
     */
    private var periodicMferRecordingUpdateDisposable: Disposable? = null

    /**
     * Must stay declared above the init block: Kotlin runs property initializers and init blocks
     * top to bottom, and init() calls into this connection.
     */
    val sensorConnection = SensorConnection(
            appContext,
            analytics,
            rxBleClient
    )

    init {
        init()
    }

    /**
     * Read from the sensor config on every access; false when no config is loaded. When true, a
     * SENSOR_WARMED_UP event with unacceptable quality still lets warm-up continue.
     */
    val shouldIgnoreQualityCheckDuringOnboarding: Boolean
        get() = FirebaseConfigHelper.sensorConfig?.ignoreQualityCheckDuringOnboarding
                ?: false

    /**
     * When true, onSignalQualityUpdated cancels any pending low-quality timer instead of
     * scheduling one; false without config.
     */
    private val shouldIgnoreQualityCheckDuringTesting: Boolean
        get() = FirebaseConfigHelper.sensorConfig?.ignoreQualityCheckDuringTesting
                ?: false

    /**
     * Config seconds turned into milliseconds, e.g. calibrateDuration 40 gives 40000; without it,
     * 35000.
     */
    val sensorCalibratingTimeout: Long
        get() = if (FirebaseConfigHelper.sensorConfig?.calibrateDuration != null) {
            FirebaseConfigHelper.sensorConfig!!.calibrateDuration * 1000L
        } else WARM_UP_SENSOR_CALIBRATING_TIME_MILLIS

    /**
     * Resets file and timer state, removes files left from unfinished recordings and registers all
     * subscriptions before looking at the persisted testing state. Each call adds another full set
     * of subscriptions to subscriptionDisposables.
     */
    fun init() {
        checkInMainThread()
        sensorConnection.init()
        // Restores the API client's sensor and version info from persisted state;
        // onSensorConnectionStateChanged and onSensorVersionInfoChanged keep them current
        // afterwards.
        apiClient.sensorInfo = investigationState.lastConnectedSensor
        apiClient.versionInfo = investigationState.lastConnectedSensorVersionInfo
        investigationFilesManager.clear()
        deleteNotFinishedInvestigationFiles()
        // Mock API builds start from an empty persisted state.
        if (BuildConfig.IS_MOCK_API) {
            investigationState.clear()
        }
        // Set before the data-stream subscriptions below start delivering messages and files
        // through the file manager.
        investigationFilesManager.patientId = investigationState.patientId
        investigationFilesManager.investigationId = investigationState.investigationId
        subscribeForBluetoothStateChanges()
        subscribeForSensorConnectionStateChanges()
        subscribeForSensorVersionInfoChanges()
        subscribeForTestingStateChanges()
        subscribeForDataStreamMessages()
        subscribeForMferFiles()
        subscribeForRrFiles()
        subscribeForFileUploads()
        subscribeForAverageBpmChanges()
        subscribeForSignalQualityChanges()
        subscribeForFirmwareUpdateStateChanges()
        // Setup, warm-up and completed states are not resumed after the manager is recreated,
        // since their sensor chains and warmupDisposables are gone; they fall back to NONE, and
        // only IN_PROGRESS is resumed.
        when (investigationState.testingState) {
            TestingState.SETUP_ALLOW_BLUETOOTH,
            TestingState.SETUP_ASSEMBLE_SENSOR,
            TestingState.SETUP_TURN_ON_SENSOR,
            TestingState.SETUP_SENSOR_SEARCHING,
            TestingState.SETUP_SENSOR_CONNECTING,
            TestingState.SETUP_SENSOR_CONNECTED,
            TestingState.SETUP_CLEAN_AND_DRY,
            TestingState.SETUP_APPLY_SENSOR,
            TestingState.SETUP_APPLY_SENSOR_AGAIN,
            TestingState.SETUP_FIRMWARE_UPDATE -> {
                investigationState.notifyTestingStateChanged(TestingState.NONE)
            }
            TestingState.WARM_UP_SENSOR_CALIBRATING,
            TestingState.WARM_UP_SENSOR_CALIBRATING_STARTED,
            TestingState.WARM_UP_SENSOR_CALIBRATING_INTERRUPTED,
            TestingState.WARM_UP_SENSOR_CALIBRATING_DONE,
            TestingState.WARM_UP_MFER_RECORDING_RECEIVING,
            TestingState.WARM_UP_MFER_RECORDING_RECEIVING_INTERRUPTED,
            TestingState.WARM_UP_MFER_RECORDING_UPLOADING -> {
                investigationState.notifyTestingStateChanged(TestingState.NONE)
            }
            TestingState.IN_PROGRESS -> {
                // Created before restoring because restoreOngoingInvestigationFromServer adds to
                // it with !!; investigationId is expected to be persisted whenever the state is
                // IN_PROGRESS.
                testingDisposables = CompositeDisposable()
                restoreOngoingInvestigationFromServer(investigationState.investigationId!!, NO_DELAY)
            }
            TestingState.COMPLETED -> {
                investigationState.notifyTestingStateChanged(TestingState.NONE)
            }
            else -> {
            }
        }
    }

    //region Setup

    private fun subscribeForBluetoothStateChanges() {
        // Only while setup waits on the Bluetooth step: switching Bluetooth ON continues setup
        // through startNewTestInternal without another user action.
        subscriptionDisposables.add(
                BluetoothStatesReceiver.stateChanges
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { bluetoothState ->
                            if (investigationState.testingState == TestingState.SETUP_ALLOW_BLUETOOTH) {
                                if (bluetoothState == BluetoothState.ON) {
                                    startNewTestInternal()
                                }
                            }
                        }
        )
    }

    /**
     * Connection states drive both the setup screens and the reconfiguration of a running test;
     * stream errors are only logged.
     */
    private fun subscribeForSensorConnectionStateChanges() {
        subscriptionDisposables.add(
                sensorConnection.getSensorConnectionStateChanges()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { onSensorConnectionStateChanged(it) },
                                { logError(it) }
                        )
        )
    }

    private fun subscribeForSensorVersionInfoChanges() {
        subscriptionDisposables.add(
                sensorConnection.getSensorVersionInfoChanges()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { onSensorVersionInfoChanged(it) },
                                { logError(it) }
                        )
        )
    }

    /**
     * Testing-state changes are used here only to manage the search and connect timeouts and the
     * foreground notification text.
     */
    private fun subscribeForTestingStateChanges() {
        subscriptionDisposables.add(
                investigationState.getTestingStateObservable()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { onTestingStateChanged(it) },
                                { logError(it) }
                        )
        )
    }

    /**
     * Every sensor message is handled on the main thread, where the handlers read the testing
     * state to decide what to do with it.
     */
    private fun subscribeForDataStreamMessages() {
        subscriptionDisposables.add(
                sensorConnection.getDataStreamMessages()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { onDataStreamMessageReceived(it) },
                                { logError(it) }
                        )
        )
    }

    /**
     * Files closed by InvestigationFilesManager arrive here to be stored and scheduled for upload.
     */
    private fun subscribeForMferFiles() {
        subscriptionDisposables.add(
                investigationFilesManager.endedMferFilesObservable
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { mferFile -> onMferFileReady(mferFile) },
                                { logError(it) }
                        )
        )
    }

    private fun subscribeForRrFiles() {
        subscriptionDisposables.add(
                investigationFilesManager.endedRrFilesObservable
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { rrFile -> onRrFileReady(rrFile) },
                                { logError(it) }
                        )
        )
    }

    /**
     * Any change in uploaded files during the warm-up upload or a running test fetches the
     * procedure once and restarts the periodic refresh, so the next periodic fetch comes a full
     * interval later.
     */
    private fun subscribeForFileUploads() {
        subscriptionDisposables.add(
                filesRepository.getUploadedFilesChanges()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                {
                                    if (investigationState.testingState == TestingState.WARM_UP_MFER_RECORDING_UPLOADING
                                            || investigationState.testingState == TestingState.IN_PROGRESS
                                    ) {
                                        updateInvestigationFromServer()
                                        scheduleInvestigationPeriodicUpdates()
                                    }
                                },
                                { logError(it) }
                        )
        )
    }

    /**
     * A null id fails as a developer error, and testingDisposables must already exist. Each
     * emission replaces investigationState.investigation; a status of Completed while IN_PROGRESS
     * ends the test locally.
     */
    internal fun subscribeForInvestigationChanges(investigationId: String?) {
        investigationId ?: throwDeveloperError()
        testingDisposables!!.add(investigationsRepository.getInvestigationFlowable(investigationId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            investigationState.investigation = it
                            if (investigationState.testingState == TestingState.IN_PROGRESS) {
                                if (it.status == InvestigationStatus.Completed) {
                                    analytics.logInvestigationFinishedOnBackend(investigationState.investigationId!!)
                                    stopTestingLocally()
                                }
                            }
                        },
                        { logError(it) }
                ))
    }

    private fun subscribeForAverageBpmChanges() {
        subscriptionDisposables.add(
                investigationBpmCalculator.getAverageBpmObservable()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { investigationState.notifyAverageBpmChanged(it) },
                                { logError(it) }
                        )
        )
    }

    /**
     * Quality data published by the cardio-event handlers comes back here to drive the low-quality
     * timer.
     */
    private fun subscribeForSignalQualityChanges() {
        subscriptionDisposables.add(
                investigationState.getSignalQualityObservable()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { onSignalQualityUpdated(it) },
                                { logError(it) }
                        )
        )
    }

    /**
     * Firmware updater progress feeds onFirmwareUpdateStateChanged, which reconnects after a
     * completed update.
     */
    private fun subscribeForFirmwareUpdateStateChanges() {
        subscriptionDisposables.add(
                investigationState.getFirmwareUpdateStateChanges()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { onFirmwareUpdateStateChanged(it) },
                                { logError(it) }
                        )
        )
    }

    /**
     * Starts search and connection; the resulting states arrive through
     * onSensorConnectionStateChanged.
     */
    fun connectToSensor() {
        checkInMainThread()
        sensorConnection.searchSensorAndConnect()
    }

    /** Disconnect from sensor; [keepSensorConnection] keeps last sensor data */
    fun disconnectFromSensor(keepSensorConnection: Boolean = true) {
        checkInMainThread()
        sensorConnection.disconnect(keepSensorConnection)
    }

    /** Stops investigation service and disconnects from sensor */
    fun closeSensorConnection() {
        checkInMainThread()
        // The service is stopped only if investigationState marks it as started; the connection is
        // cleaned up and the API client loses its sensor info in every case.
        if (investigationState.investigationServiceStarted) {
            InvestigationService.stop(appContext)
        }
        sensorConnection.disconnectAndCleanup()
        apiClient.sensorInfo = null
        apiClient.versionInfo = null
    }

    /** Disconnect from sensor, clear out sensor data, files data and investigation data */
    fun forgetSensor() {
        // Order: disconnect first, then dispose phase subscriptions and timers, reset the file
        // manager, delete leftover files and clear the persisted investigation state.
        checkInMainThread()
        closeSensorConnection()
        clear()
        investigationFilesManager.clear()
        deleteNotFinishedInvestigationFiles()
        investigationState.clear()
    }

    /** Forgets sensor, clears cached investigation data, cancels uploads and, in pro mode, resets prefs */
    fun wipeData(isProMode: Boolean): Completable {
        // Nothing runs until the Completable is subscribed; subscribeOn below runs this action on
        // the main thread, which the main-thread checks inside forgetSensor need, while
        // logDataWiped runs after observeOn on an io thread.
        return Completable.fromAction {
            try {
                forgetSensor()
            } catch (e: Exception) {
                // disconnects could fail, but wiping data still should succeed
            }
            investigationsRepository.clearCachedSharingAccesses()
            investigationsRepository.clearCachedInvestigationReports()
            investigationFilesUploader.cancelAllUploads()
            // Pro mode also resets invite URL and token, access token, pro flag, dynamic base URL,
            // questionnaire flag and auth mode.
            if (isProMode) {
                appPreferences.inviteUrl = null
                appPreferences.inviteToken = null
                appPreferences.accessToken = null
                appPreferences.isProMode = false
                appPreferences.dynamicBaseURL = null
                appPreferences.ignoreQuestionnaire = false
                appPreferences.authMode = AuthMode.NONE
            }
            investigationState.investigation = null
        }
                .observeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnComplete {
                    logDataWiped()
                }
    }

    /**
     * Disposes both phase containers and every timer and resets warm-up flags, quality and BPM
     * state; the testing state itself is left as it is.
     */
    private fun clear() {
        isWarmUpMferRecordingStarted = false
        isWarmUpMferRecordingEnded = false
        warmupDisposables?.dispose()
        warmupDisposables = null
        testingDisposables?.dispose()
        testingDisposables = null
        cancelForceMferRecordingPeriodicUpdates()
        cancelInvestigationPeriodicUpdates()
        cancelUnacceptableQualityUpdateScheduler()
        lastSignalQualityValue = null
        investigationBpmCalculator.clear()
    }

    /**
     * Any state other than NONE is first torn down by stopSetupAndWarmUp, which notifies NONE,
     * because startNewTestInternal accepts only NONE or SETUP_ALLOW_BLUETOOTH. The setup flag is
     * set first so the coming connection states map to SETUP_* states.
     */
    fun startNewTest() {
        if (investigationState.testingState != TestingState.NONE) {
            stopSetupAndWarmUp()
        }
        isSensorSetupInProgress = true
        startNewTestInternal()
        FirebaseConfigHelper.updateConfig()
    }

    private fun startNewTestInternal() {
        // Sensor not usable: forget it completely and start at assembly. Connected, initializing
        // or ready: the assembly, power-on and search steps are skipped and setup jumps to
        // cleaning.
        fun checkIfSensorConnectedAndContinue() {
            when (investigationState.sensorConnectionState) {
                SensorConnectionState.DISCONNECTING,
                SensorConnectionState.DISCONNECTED,
                SensorConnectionState.SEARCHING,
                SensorConnectionState.CONNECTING,
                SensorConnectionState.NOT_FOUND,
                SensorConnectionState.NOT_CONNECTED -> {
                    sensorConnection.disconnectAndCleanup()
                    investigationState.lastConnectedSensor = null
                    apiClient.sensorInfo = null
                    investigationState.notifyTestingStateChanged(TestingState.SETUP_ASSEMBLE_SENSOR)
                }
                SensorConnectionState.CONNECTED,
                SensorConnectionState.INITIALIZING,
                SensorConnectionState.READY -> {
                    investigationState.notifyTestingStateChanged(TestingState.SETUP_CLEAN_AND_DRY)
                }
                else -> {
                }
            }
        }
        // From NONE, Bluetooth off stops at SETUP_ALLOW_BLUETOOTH until the Bluetooth subscription
        // calls back here; any other testing state is a developer error.
        when (investigationState.testingState) {
            TestingState.NONE -> {
                if (!BluetoothStatesReceiver.isOn()) {
                    investigationState.notifyTestingStateChanged(TestingState.SETUP_ALLOW_BLUETOOTH)
                } else {
                    checkIfSensorConnectedAndContinue()
                }
            }
            TestingState.SETUP_ALLOW_BLUETOOTH -> {
                checkIfSensorConnectedAndContinue()
            }
            else -> throwDeveloperError()
        }
    }

    fun confirmSensorAssembled() {
        // Each confirm and back method checks the current state first, so a repeated or late call
        // from a stale screen does nothing.
        if (investigationState.testingState != TestingState.SETUP_ASSEMBLE_SENSOR) return
        investigationState.notifyTestingStateChanged(TestingState.SETUP_TURN_ON_SENSOR)
    }

    fun backToAssembleSensor() {
        if (investigationState.testingState != TestingState.SETUP_TURN_ON_SENSOR) return
        investigationState.notifyTestingStateChanged(TestingState.SETUP_ASSEMBLE_SENSOR)
    }

    /**
     * The state is not changed here: search and connect states arrive via
     * onSensorConnectionStateChanged and, with setup in progress, become SETUP_SENSOR_SEARCHING
     * and SETUP_SENSOR_CONNECTING.
     */
    fun confirmSensorTurnedOn() {
        if (investigationState.testingState != TestingState.SETUP_TURN_ON_SENSOR) return
        sensorConnection.searchSensorAndConnect()
    }

    fun confirmSensorConnected() {
        // A firmware result found when the sensor became READY routes setup through the update
        // screen first.
        if (investigationState.testingState != TestingState.SETUP_SENSOR_CONNECTED) return
        if (checkFirmwareUpdateResult != null) {
            investigationState.notifyTestingStateChanged(TestingState.SETUP_FIRMWARE_UPDATE)
        } else {
            investigationState.notifyTestingStateChanged(TestingState.SETUP_CLEAN_AND_DRY)
        }
    }

    fun ignoreFirmware() {
        if (investigationState.testingState != TestingState.SETUP_FIRMWARE_UPDATE) return
        investigationState.notifyTestingStateChanged(TestingState.SETUP_CLEAN_AND_DRY)
    }

    fun confirmCleanedAndDried() {
        if (investigationState.testingState != TestingState.SETUP_CLEAN_AND_DRY) return
        investigationState.notifyTestingStateChanged(TestingState.SETUP_APPLY_SENSOR)
    }

    fun backToCleanAndDry() {
        if (investigationState.testingState != TestingState.SETUP_APPLY_SENSOR
                && investigationState.testingState != TestingState.SETUP_APPLY_SENSOR_AGAIN) return
        investigationState.notifyTestingStateChanged(TestingState.SETUP_CLEAN_AND_DRY)
    }

    fun confirmSensorApplied() {
        if (investigationState.testingState != TestingState.SETUP_APPLY_SENSOR
                && investigationState.testingState != TestingState.SETUP_APPLY_SENSOR_AGAIN) return
        // Records that a re-application was done; reset when MFER receiving starts or setup is
        // stopped.
        if (investigationState.testingState == TestingState.SETUP_APPLY_SENSOR_AGAIN) {
            isApplySensorAgainTried = true
        }
        investigationState.notifyTestingStateChanged(TestingState.SETUP_READY)
    }

    /**
     * Also accepts NONE, so warm-up can start without walking through setup. Clearing the setup
     * flag first means later disconnects and stop calls treat the sensor as being in use.
     */
    fun confirmReadyToStart() {
        if (investigationState.testingState != TestingState.SETUP_READY
                && investigationState.testingState != TestingState.NONE) return
        isSensorSetupInProgress = false
        startWarmUp()
    }

    private fun startWarmUp() {
        checkInMainThread()
        // Ignored while warm-up runs; a leftover warmupDisposables (error 1) or an unexpected
        // state (error 2) is a developer error.
        if (investigationState.testingState.isWarmUpInProgress()) return
        if (warmupDisposables != null) throwDeveloperError(1)
        if (investigationState.testingState != TestingState.SETUP_READY
                && investigationState.testingState != TestingState.NONE) throwDeveloperError(2)
        warmupDisposables = CompositeDisposable()
        startWarmUpSensorCalibrating()
    }

    fun stopCalibrating() {
        // Sets the sensor back to IDLE only when connected and past setup, fire-and-forget on an
        // io thread; warm-up subscriptions are dropped either way.
        if (sensorConnection.sensorConnectionState.isConnected() && !isSensorSetupInProgress) {
            sensorConnection.setSensorMode(SensorMode.IDLE)
                    .observeOn(Schedulers.io())
                    .execute()
        }
        warmupDisposables?.dispose()
        warmupDisposables = null
        investigationState.notifyTestingStateChanged(TestingState.NONE)
    }

    fun applySensorAgain() {
        // Unguarded: any caller moves setup back to re-applying the sensor.
        investigationState.notifyTestingStateChanged(TestingState.SETUP_APPLY_SENSOR_AGAIN)
    }

    fun stopSetupAndWarmUp() {
        checkInMainThread()
        // When a connected sensor is already in use, the server stop is scheduled only after the
        // sensor accepted IDLE.
        if (sensorConnection.sensorConnectionState.isConnected()
                && !isSensorSetupInProgress
        ) {
            sensorConnection.setSensorMode(SensorMode.IDLE)
                    .observeOn(Schedulers.io())
                    .execute({
                        stopProcedureOnServer()
                    })
        }
        // Resets every warm-up and setup flag and drops the pending firmware result, partial
        // files, cached investigation and sequence number, so a new startNewTest begins from
        // scratch.
        isSensorSetupInProgress = false
        isWarmUpMferRecordingStarted = false
        isWarmUpMferRecordingEnded = false
        isApplySensorAgainTried = false
        checkFirmwareUpdateResult = null
        warmupDisposables?.dispose()
        warmupDisposables = null
        investigationFilesManager.clear()
        deleteNotFinishedInvestigationFiles()
        investigationState.investigation = null
        investigationState.lastSequenceNumber = null
        investigationState.notifyTestingStateChanged(TestingState.NONE)
    }

    internal fun notifyWarmUpFailedAndStopSetupAndWarmUp(throwable: Throwable) {
        checkInMainThread()
        analytics.logWarmUpFailed(throwable)
        try {
            throwable.message?.let {
                // The error message is parsed as a JSON ApiValidationException so its server text
                // can be shown; a null message, a null parse result or any parse exception shows
                // the generic error instead.
                moshi.adapter(ApiValidationException::class.java).fromJson(it)
                        ?.let { validationException ->
                            appContext.toast(validationException.message, true)
                        } ?: appContext.toast(R.string.common_error, true)
            } ?: appContext.toast(R.string.common_error, true)
        } catch (ex: Exception) {
            appContext.toast(R.string.common_error, true)
        }
        // Setup and warm-up are torn down after the toast, which also resets the testing state to
        // NONE.
        stopSetupAndWarmUp()
    }

    fun startWarmUpSensorCalibrating() {
        checkInMainThread()
        investigationState.notifyTestingStateChanged(TestingState.WARM_UP_SENSOR_CALIBRATING)
        // Writes the patient id, then the investigation id, to the sensor; used once warm-up has
        // started.
        val updateSettingsOnSensor: (patientId: String, investigationId: String) -> Completable = { patientId, investigationId ->
            sensorConnection.setPatientId(patientId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .andThen(sensorConnection.setInvestigationId(investigationId))
        }
        // The procedure id comes from persisted state, else from the invite token's JWT. In pro
        // mode a missing id clears preferences and restarts; otherwise a public procedure is
        // started.
        val procedureId = investigationState.investigationId
                ?: appPreferences.inviteToken?.decodeJwt()?.getProcedureIdFromJwt()
        if (procedureId == null && appPreferences.isProMode) {
            appPreferences.clearAndRestart()
        } else {
            // Steps run strictly in order: fetch or start the procedure, set sensor time, IDLE and
            // report it, WARM_UP and report it, fetch the procedure again. Any failure ends
            // warm-up through notifyWarmUpFailedAndStopSetupAndWarmUp.
            warmupDisposables!!.add(
                    (if (appPreferences.isProMode
                            && procedureId != null
                    ) getProcedureFromServer(procedureId)
                    else startPublicProcedure())
                            .ignoreElement()
                            .observeOn(AndroidSchedulers.mainThread())
                            .andThen(sensorConnection.setSensorTime(currentTimeInSeconds()))
                            .observeOn(Schedulers.io())
                            .andThen(sensorConnection.setSensorMode(SensorMode.IDLE))
                            .observeOn(Schedulers.io())
                            .andThen(Completable.defer {
                                // Deferred so the status call, with its blocking token write and
                                // investigationId!!, is built only when this step is reached,
                                // after the procedure fetch, not while the chain is being
                                // assembled.
                                updateStatusOnServer(SensorMode.IDLE).ignoreElement()
                            })
                            .observeOn(AndroidSchedulers.mainThread())
                            .andThen(sensorConnection.setSensorMode(SensorMode.WARM_UP))
                            .observeOn(Schedulers.io())
                            .andThen(Completable.defer {
                                updateStatusOnServer(SensorMode.WARM_UP).ignoreElement()
                            })
                            .observeOn(AndroidSchedulers.mainThread())
                            .andThen(Single.defer { getProcedureFromServer(investigationState.investigationId!!) })
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    {
                                        // STARTED is published only after the sensor is in WARM_UP
                                        // and the server was told; the file manager then takes the
                                        // ids that getProcedureFromServer wrote to preferences.
                                        investigationState.notifyTestingStateChanged(TestingState.WARM_UP_SENSOR_CALIBRATING_STARTED)
                                        investigationState.investigation = it
                                        investigationFilesManager.patientId = appPreferences.patientId
                                        investigationFilesManager.investigationId = appPreferences.investigationId
                                        // Sensor id writes are a separate subscription: success
                                        // needs no action, failure stops warm-up.
                                        warmupDisposables!!.add(
                                                updateSettingsOnSensor(appPreferences.patientId!!, appPreferences.investigationId!!)
                                                        .subscribe({

                                                        }, { throwable -> notifyWarmUpFailedAndStopSetupAndWarmUp(throwable) })
                                        )
                                    },
                                    { notifyWarmUpFailedAndStopSetupAndWarmUp(it) }
                            )
            )
        }
    }

    fun continueTestFromServer(investigationId: String) {
        // Fetches the procedure, adopts it as the current investigation and starts testing; the
        // subscription is not kept, so it cannot be cancelled from here and errors are only
        // logged.
        getProcedureFromServer(investigationId)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess {
                    setupInvestigationState(it)
                }
                .subscribe(
                        { startTesting() },
                        { logError(it) }
                )
                .noDispose()
    }

    private fun setupInvestigationState(investigation: Investigation) {
        // Preferences first, then the file manager and state; the token row is written with
        // runBlocking on the IO dispatcher, so the calling thread waits for it.
        appPreferences.patientId = investigation.patientId
        appPreferences.investigationId = investigation.id
        investigationFilesManager.patientId = appPreferences.patientId
        investigationFilesManager.investigationId = appPreferences.investigationId
        investigationState.investigation = investigation
        runBlocking(Dispatchers.IO) {
            dbTokenDao.insertOrUpdate(DbToken(
                    investigationState.investigationId!!,
                    appPreferences.patientId,
                    appPreferences.accessToken,
                    appPreferences.inviteUrl,
                    appPreferences.isProMode
            ))
        }
    }

    fun startWarmUpMferFileReceiving() {
        checkInMainThread()
        // Clears warm-up flags so a restart after RECEIVING_INTERRUPTED waits for a fresh periodic
        // event.
        isWarmUpMferRecordingStarted = false
        isWarmUpMferRecordingEnded = false
        isApplySensorAgainTried = false
        // Tunes the sensor to the warm-up recording length and periodic interval, switches to
        // INVESTIGATION, reports it, enables MFER recording, publishes RECEIVING, then triggers a
        // recording; on success the watchdog is armed.
        warmupDisposables!!.add(sensorConnection.tuneSensorParams(
                investigationState.sensorMaxRecordingWarmUpLengthSeconds,
                investigationState.sensorPeriodicRecordingIntervalSeconds
        )
                .observeOn(AndroidSchedulers.mainThread())
                .andThen(sensorConnection.setSensorMode(SensorMode.INVESTIGATION))
                .observeOn(Schedulers.io())
                .andThen(updateStatusOnServer(SensorMode.INVESTIGATION))
                .ignoreElement()
                .observeOn(AndroidSchedulers.mainThread())
                .andThen(sensorConnection.enableMferRecording())
                .observeOn(AndroidSchedulers.mainThread())
                .andThen(
                        Completable.fromAction {
                            // Published before the trigger, so the periodic event the trigger
                            // causes already finds the RECEIVING state in
                            // handleCardioEventMetadataMessage.
                            investigationState.notifyTestingStateChanged(TestingState.WARM_UP_MFER_RECORDING_RECEIVING)
                        }
                )
                .andThen(sensorConnection.triggerMferRecording())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            checkWarmUpMferRecordingStarted(WARM_UP_RE_TRIGGER_MFER_RECORDING_DELAY)
                        },
                        { notifyWarmUpFailedAndStopSetupAndWarmUp(it) }
                )
        )
    }

    private fun checkWarmUpMferRecordingStarted(delayMilliseconds: Long) {
        checkInMainThread()
        // After the delay, fails warm-up only if the sensor is READY and no recording started. If
        // it is not READY nothing happens here; a disconnect instead leads to
        // RECEIVING_INTERRUPTED and a restart on the next READY.
        warmupDisposables!!.add(Completable.timer(delayMilliseconds, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            if (investigationState.sensorConnectionState == SensorConnectionState.READY) {
                                if (!isWarmUpMferRecordingStarted) {
                                    notifyWarmUpFailedAndStopSetupAndWarmUp(RuntimeException("Sensor didn't send periodic MFER recording upon command"))
                                }
                            }
                        },
                        { logError(it) }
                ))
    }

    //endregion

    //region Testing

    private fun startTesting() {
        checkInMainThread()
        // Returns at once while already IN_PROGRESS.
        if (investigationState.testingState == TestingState.IN_PROGRESS) return
        // The container must exist before the investigation subscription and the stop timer are
        // added to it, and the state is IN_PROGRESS before the timer can call stopTesting.
        testingDisposables = CompositeDisposable()
        val investigation = investigationState.investigation!!
        val investigationId = investigationState.investigationId!!
        subscribeForInvestigationChanges(investigationId)
        investigationState.notifyTestingStateChanged(TestingState.IN_PROGRESS)
        analytics.logInvestigationStarted(investigationId)
        // An end time already passed stops the test right away and skips the service start and
        // sensor setup.
        if (!scheduleStopInvestigationTimer(investigation.endTimeRecommendedMaxMillis)) return

        // Service start and sensor setup wait for the required permission; when the sensor is not
        // READY yet, onSensorConnectionStateChanged runs ensureSensorCanInvestigate once it is.
        investigationPermissionManager.checkRequiredPermissionGranted {
            InvestigationService.start(appContext)
            if (investigationState.sensorConnectionState == SensorConnectionState.READY) {
                testingDisposables!!.add(ensureSensorCanInvestigate()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { },
                                { logError(it) }
                        ))
            }
        }
    }

    private fun createStartInvestigationParams(sensorMode: SensorMode): StartInvestigationParams {
        // Missing version info sends an empty device id and firmware version. Pro mode sends null
        // live view, feedback and interval; otherwise they come from config, defaulting to true,
        // true and 300 s.
        val lastConnectedSensorVersionInfo = investigationState.lastConnectedSensorVersionInfo
        val sensorDeviceId: String = lastConnectedSensorVersionInfo?.deviceId?.formattedId ?: ""
        val sensorFirmwareVersion = lastConnectedSensorVersionInfo?.formattedVersion ?: ""
        val sensorMode = sensorMode.key
        val sensorModel = investigationState.lastConnectedSensor?.deviceName
        val sensor = StartInvestigationParams.Sensor(
                sensorDeviceId,
                sensorFirmwareVersion,
                sensorMode,
                sensorModel
        )
        val mobileModel = getDeviceName()
        val mobileOperatingSystemVersion = getOsVersion()
        val mobile = StartInvestigationParams.Mobile(
                mobileModel,
                mobileOperatingSystemVersion
        )
        val isLivePreviewEnabled = if (!appPreferences.isProMode) {
            FirebaseConfigHelper.appConfig?.isLiveEcgEnabled
                    ?: true
        } else null
        val isSeverityLabelsEnabled = if (!appPreferences.isProMode) {
            FirebaseConfigHelper.appConfig?.isSeverityEnabled ?: true
        } else null
        val periodicRecordingSeconds = if (!appPreferences.isProMode) {
            FirebaseConfigHelper.sensorConfig?.periodicRecordingIntervalSeconds
                    ?: 300
        } else null
        val fcmToken = appPreferences.fcmInstanceIdToken
        val timeZoneOffset = getTimeZoneOffset()
        return StartInvestigationParams(
                sensor = sensor,
                mobile = mobile,
                enableLiveView = isLivePreviewEnabled,
                allowFeedback = isSeverityLabelsEnabled,
                periodicInterval = periodicRecordingSeconds,
                pnsHandle = fcmToken,
                timeOffset = timeZoneOffset
        )
    }

    private fun startPublicProcedure(): Single<Investigation> {
        // Creates or updates the public procedure, then fetches it by the returned id so
        // getProcedureFromServer stores that id in preferences.
        return investigationsRepository.updatePublicProcedure(createStartInvestigationParams(SensorMode.IDLE))
                .flatMap { getProcedureFromServer(it.id) }
    }

    private fun updateStatusOnServer(sensorMode: SensorMode): Single<Boolean> {
        // Writes the token row for the current investigation synchronously before each status
        // report; investigationId must be set. Pro mode returns the invite endpoint's result,
        // public mode maps success to true.
        runBlocking(Dispatchers.IO) {
            dbTokenDao.insertOrUpdate(DbToken(
                    investigationState.investigationId!!,
                    appPreferences.patientId,
                    appPreferences.accessToken,
                    appPreferences.inviteUrl,
                    appPreferences.isProMode
            ))
        }
        return if (appPreferences.isProMode) {
            investigationsRepository.updateInviteProcedure(
                    investigationState.investigationId!!,
                    createStartInvestigationParams(sensorMode)
            )
        } else {
            investigationsRepository.updatePublicProcedure(createStartInvestigationParams(sensorMode))
                    .map { true }
        }
    }

    private fun stopProcedureOnServer() {
        // Schedules a background worker rather than calling the server directly; with no
        // investigation id it throws IllegalAccessError.
        investigationFilesUploader.scheduleStopProcedureOnServerWorker(
                investigationState.investigationId
                        ?: throw IllegalAccessError("Procedure id unavailable"))
    }

    /**
     * Each successful fetch stores the procedure's id in preferences as a side effect.
     */
    private fun getProcedureFromServer(procedureId: String): Single<Investigation> =
            investigationsRepository.getProcedure(procedureId)
                    .map {
                        appPreferences.investigationId = it.id
                        it
                    }

    internal fun scheduleStopInvestigationTimer(investigationEndTimeMillis: Long): Boolean {
        checkInMainThread()
        // Example: an end at now + 3600000 ms arms a 3600000 ms timer and returns true; an end at
        // or before now calls stopTesting at once and returns false. The timer lives in
        // testingDisposables and is disposed with it.
        val millisToInvestigationEnd = investigationEndTimeMillis - System.currentTimeMillis()
        if (millisToInvestigationEnd <= 0) {
            stopTesting().execute()
            return false
        }
        testingDisposables!!.add(Completable.timer(
                millisToInvestigationEnd,
                TimeUnit.MILLISECONDS
        )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { stopTesting().execute() },
                        { logError(it) }
                ))
        return true
    }

    private fun scheduleForceMferRecordingPeriodicUpdates() {
        checkInMainThread()
        // Called from ensureSensorCanInvestigate; outside IN_PROGRESS it is a developer error.
        if (investigationState.testingState != TestingState.IN_PROGRESS) {
            throwDeveloperError(1)
        }
        val sensorConfig = FirebaseConfigHelper.sensorConfig

        // Pro mode takes the interval from the investigation, public mode from the sensor config;
        // seconds are turned into milliseconds, or 300000 ms by default.
        val intervalSeconds =
                if (appPreferences.isProMode) investigationState.investigation?.periodicInterval
                else sensorConfig?.periodicRecordingIntervalSeconds
        val calculatedInterval =
                if (intervalSeconds != null) TimeUnit.SECONDS.toMillis(intervalSeconds.toLong())
                else CONFIG_DEFAULT_MFER_RECORDING_PERIODIC_INTERVAL_MILLIS

        var initialDelayMilliseconds = 0L
        // Resumes the cadence from the last forced recording. Example: interval 300000 ms and last
        // trigger 120000 ms ago give a first tick after 180000 ms; with no timestamp (0) or a gap
        // of 300000 ms or more, the first tick is immediate.
        if (investigationState.investigationLastForceRecordingUpdateTimestampMillis > 0) {
            val fromLastUpdateMilliseconds =
                    System.currentTimeMillis() - investigationState.investigationLastForceRecordingUpdateTimestampMillis
            if (fromLastUpdateMilliseconds < calculatedInterval) {
                initialDelayMilliseconds = calculatedInterval - fromLastUpdateMilliseconds
            }
        }
        logger.logForceMferRecodingUpdateScheduled(initialDelayMilliseconds)

        periodicMferRecordingUpdateDisposable?.dispose()
        periodicMferRecordingUpdateDisposable = Observable
                .interval(initialDelayMilliseconds, calculatedInterval, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMapCompletable {
                    sensorConnection.triggerMferRecording()
                            .observeOn(AndroidSchedulers.mainThread())
                            .andThen(Completable.fromAction {
                                investigationState.investigationLastForceRecordingUpdateTimestampMillis =
                                        System.currentTimeMillis()

                                logger.logForceMferRecodingUpdateScheduled(calculatedInterval)
                            })
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { },
                        {
                            logError(it)
                        }
                )
    }

    private fun cancelForceMferRecordingPeriodicUpdates() {
        periodicMferRecordingUpdateDisposable?.dispose()
        periodicMferRecordingUpdateDisposable = null
    }

    fun startManualRecording(note: String) {
        checkInMainThread()
        // Only valid while testing. The note is stored so onMferFileReady attaches it to the
        // upload of the file whose reference event is MANUAL.
        if (investigationState.testingState != TestingState.IN_PROGRESS) {
            throwDeveloperError(1)
        }
        investigationState.investigationNote = note
        testingDisposables!!.add(sensorConnection.triggerManualRecording()
                .observeOn(Schedulers.io())
                .subscribe(
                        { },
                        { logError(it) }
                ))
    }

    fun stopTesting(): Completable {
        // Without a cached investigation, completes at once. Otherwise the server stop is
        // scheduled only for InProgress or Preparation status; local teardown happens in
        // stopTestingLocally, which the investigation subscription calls when the server reports
        // Completed.
        return investigationState.investigation?.let {
            Single.fromCallable {
                // Asserts the main thread at subscription time, which subscribeOn below provides.
                checkInMainThread()
            }
                    .observeOn(Schedulers.io())
                    .flatMap {
                        if (investigationState.investigation?.status == InvestigationStatus.InProgress) {
                            stopProcedureOnServer()
                        } else if (investigationState.investigation?.status == InvestigationStatus.Preparation) {
                            stopProcedureOnServer()
                        }
                        Single.just(investigationState.investigation)
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMapCompletable {
                        Completable.complete()
                    }
                    .subscribeOn(AndroidSchedulers.mainThread())
        } ?: Completable.complete()
    }

    fun stopTestingLocally() {
        // Returns early once COMPLETED, so repeated server updates or timers do not tear down
        // twice.
        if (investigationState.testingState == TestingState.COMPLETED) {
            return
        }
        cancelForceMferRecordingPeriodicUpdates()
        cancelInvestigationPeriodicUpdates()
        cancelUnacceptableQualityUpdateScheduler()
        lastSignalQualityValue = null
        // Zeroed so the next test's forced recordings start without an initial delay.
        investigationState.investigationLastForceRecordingUpdateTimestampMillis = 0L
        investigationBpmCalculator.clear()
        // The partial MFER file is cancelled while the current RR file is ended; then the service
        // stops and COMPLETED is published before the sensor is set to IDLE and disconnected
        // without keeping its data.
        investigationFilesManager.cancelCurrentMferFile()
        investigationFilesManager.endCurrentRrFile()
        InvestigationService.stop(appContext)
        investigationState.investigationId?.let {
            analytics.logInvestigationFinished(it)
        }
        investigationState.notifyTestingStateChanged(TestingState.COMPLETED)
        sensorConnection.setSensorMode(SensorMode.IDLE)
                .observeOn(AndroidSchedulers.mainThread())
                .andThen(Completable.fromAction {
                    disconnectFromSensor(false)
                })
                .execute()
    }

    fun confirmTestingCompleted() {
        // Leaves COMPLETED for NONE and drops the testing subscriptions, file ids, cached
        // investigation and sequence number.
        checkInMainThread()
        investigationState.notifyTestingStateChanged(TestingState.NONE)
        testingDisposables?.dispose()
        testingDisposables = null
        investigationFilesManager.patientId = null
        investigationFilesManager.investigationId = null
        investigationState.investigation = null
        investigationState.lastSequenceNumber = null
    }

    private fun ensureSensorCanInvestigate(): Completable {
        checkInMainThread()
        // Both ids must be set before the chain is built.
        val patientId = investigationState.patientId!!
        val investigationId = investigationState.investigationId!!
        // The sensor is reconfigured only when its mode is not already INVESTIGATION; in every
        // case realtime events, the RR stream and MFER recording are enabled, the periodic tasks
        // restarted and, if wanted, the waveform stream turned on.
        return sensorConnection.getSensorMode()
                .observeOn(AndroidSchedulers.mainThread())
                .flatMapCompletable { mode: SensorMode? ->
                    if (mode != SensorMode.INVESTIGATION) {
                        // Reconfiguring forgets the last sequence number and rewrites time, ids,
                        // recording length, interval and mode, in that order.
                        investigationState.lastSequenceNumber = null
                        sensorConnection.setSensorTime(currentTimeInSeconds())
                                .observeOn(AndroidSchedulers.mainThread())
                                .andThen(sensorConnection.setPatientId(patientId))
                                .observeOn(AndroidSchedulers.mainThread())
                                .andThen(sensorConnection.setInvestigationId(investigationId))
                                .observeOn(AndroidSchedulers.mainThread())
                                .andThen(
                                        sensorConnection.tuneSensorParams(
                                                investigationState.sensorMaxRecordingLengthSeconds,
                                                investigationState.sensorPeriodicRecordingIntervalSeconds
                                        )
                                )
                                .observeOn(AndroidSchedulers.mainThread())
                                .andThen(sensorConnection.setSensorMode(SensorMode.INVESTIGATION))
                    } else {
                        Completable.complete()
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .andThen(sensorConnection.enableRealtimeCardioEvents())
                .observeOn(AndroidSchedulers.mainThread())
                .andThen(sensorConnection.enableRrIntervalsStream())
                .observeOn(AndroidSchedulers.mainThread())
                .andThen(sensorConnection.enableMferRecording(investigationState.lastSequenceNumber))
                .observeOn(AndroidSchedulers.mainThread())
                .andThen(Completable.fromAction {
                    scheduleForceMferRecordingPeriodicUpdates()
                    scheduleInvestigationPeriodicUpdates()
                })
                .observeOn(AndroidSchedulers.mainThread())
                .andThen(
                        if (isEcgWaveformStreamEnabled) sensorConnection.enableEcgWaveformStream()
                        else Completable.complete()
                )
    }

    fun updateInvestigationFromServer() {
        // One-off procedure fetch whose value is not used here; errors are only logged and
        // testingDisposables must exist.
        testingDisposables!!.add(
                investigationsRepository.getProcedure(investigationState.investigationId!!)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { },
                                { logError(it) }
                        )
        )
    }

    private fun scheduleInvestigationPeriodicUpdates() {
        // Interval from app config in seconds, else 300 s; e.g. procedureUpdateInterval 60 gives a
        // fetch every 60000 ms, the first one after a full interval.
        val interval = TimeUnit.SECONDS.toMillis(
                FirebaseConfigHelper.appConfig?.procedureUpdateInterval?.toLong()
                        ?: INVESTIGATION_PERIODIC_UPDATE_DELAY
        )
        periodicInvestigationUpdatesDisposable?.dispose()
        periodicInvestigationUpdatesDisposable = Observable
                .interval(interval, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMapCompletable {
                    Completable.fromAction {
                        // Ticks while the test screen is in the background do nothing.
                        if (appPreferences.isTestScreenInForeground) {
                            updateInvestigationFromServer()
                        }
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { },
                        {
                            logError(it)
                        }
                )
    }

    private fun cancelInvestigationPeriodicUpdates() {
        periodicInvestigationUpdatesDisposable?.dispose()
        periodicInvestigationUpdatesDisposable = null
    }

    fun enableEcgWaveformStream() {
        checkInMainThread()
        // The flag is updated in every case; the sensor command is sent only while testing with a
        // READY sensor, otherwise ensureSensorCanInvestigate applies an enabled flag on its next
        // run.
        if (isEcgWaveformStreamEnabled) return
        isEcgWaveformStreamEnabled = true
        if (investigationState.testingState == TestingState.IN_PROGRESS
                && investigationState.sensorConnectionState == SensorConnectionState.READY
        ) {
            testingDisposables!!.add(sensorConnection.enableEcgWaveformStream().execute())
        }
    }

    fun disableEcgWaveformStream() {
        checkInMainThread()
        // Disabling sends a command only while testing with a READY sensor; otherwise the cleared
        // flag alone keeps the stream from being re-enabled.
        if (!isEcgWaveformStreamEnabled) return
        isEcgWaveformStreamEnabled = false
        if (investigationState.testingState == TestingState.IN_PROGRESS
                && investigationState.sensorConnectionState == SensorConnectionState.READY
        ) {
            testingDisposables!!.add(sensorConnection.disableEcgWaveformStream().execute())
        }
    }

    private fun onSensorConnectionStateChanged(sensorConnectionState: SensorConnectionState) {
        // A new connection replaces the remembered sensor in state and in the API client.
        if (sensorConnectionState == SensorConnectionState.CONNECTED) {
            investigationState.lastConnectedSensor = sensorConnection.lastConnectedSensor
            apiClient.sensorInfo = sensorConnection.lastConnectedSensor
        }
        // READY resumes whatever a disconnect interrupted: calibration restarts from its
        // beginning, MFER receiving restarts, and a running test reconfigures the sensor.
        if (sensorConnectionState == SensorConnectionState.READY) {
            when (investigationState.testingState) {
                TestingState.WARM_UP_SENSOR_CALIBRATING_INTERRUPTED -> {
                    startWarmUpSensorCalibrating()
                }
                TestingState.WARM_UP_MFER_RECORDING_RECEIVING_INTERRUPTED -> {
                    startWarmUpMferFileReceiving()
                }
                TestingState.IN_PROGRESS -> {
                    testingDisposables!!.add(
                            ensureSensorCanInvestigate()
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(
                                            { },
                                            { logError(it) }
                                    )
                    )
                }
                else -> {
                }
            }
        } else if (sensorConnectionState == SensorConnectionState.DISCONNECTING) {
            // Disconnecting clears BPM averaging and marks warm-up steps as interrupted; receiving
            // also drops its partial MFER file. A running test keeps IN_PROGRESS but stops its
            // timers until READY again.
            investigationBpmCalculator.clear()
            when (investigationState.testingState) {
                TestingState.WARM_UP_SENSOR_CALIBRATING,
                TestingState.WARM_UP_SENSOR_CALIBRATING_STARTED,
                TestingState.WARM_UP_SENSOR_CALIBRATING_DONE -> {
                    investigationState.notifyTestingStateChanged(TestingState.WARM_UP_SENSOR_CALIBRATING_INTERRUPTED)
                }
                TestingState.WARM_UP_MFER_RECORDING_RECEIVING -> {
                    investigationFilesManager.cancelCurrentMferFile()
                    isWarmUpMferRecordingStarted = false
                    isWarmUpMferRecordingEnded = false
                    investigationState.notifyTestingStateChanged(TestingState.WARM_UP_MFER_RECORDING_RECEIVING_INTERRUPTED)
                }
                TestingState.IN_PROGRESS -> {
                    cancelForceMferRecordingPeriodicUpdates()
                    cancelInvestigationPeriodicUpdates()
                    cancelUnacceptableQualityUpdateScheduler()
                    lastSignalQualityValue = null
                }
                else -> {
                }
            }
        }
        // Published after the testing state was moved, then the notification text is refreshed.
        investigationState.notifySensorConnectionStateChanged(sensorConnectionState)
        updateForegroundNotificationData()
        var nextTestingState: TestingState? = null
        // During setup, search and connect states become setup screens, failures drop the sensor
        // without keeping its data, and READY first runs the firmware check.
        if (isSensorSetupInProgress) {
            when (sensorConnectionState) {
                SensorConnectionState.SEARCHING -> {
                    nextTestingState = TestingState.SETUP_SENSOR_SEARCHING
                }
                SensorConnectionState.CONNECTING -> {
                    nextTestingState = TestingState.SETUP_SENSOR_CONNECTING
                }
                SensorConnectionState.NOT_FOUND,
                SensorConnectionState.NOT_CONNECTED -> {
                    sensorConnection.disconnect(false)
                }
                SensorConnectionState.READY -> {
                    // SETUP_SENSOR_CONNECTED follows the check whether it succeeds or fails. With
                    // no formatted version known yet, neither the check nor the transition
                    // happens.
                    checkFirmwareUpdateAvailable {
                        investigationState.notifyTestingStateChanged(TestingState.SETUP_SENSOR_CONNECTED)
                    }
                }
                else -> {
                }
            }
        }
        nextTestingState?.let { investigationState.notifyTestingStateChanged(it) }
    }

    private fun onSensorVersionInfoChanged(sensorVersionInfo: VersionInfo) {
        investigationState.notifyLastConnectedSensorVersionInfoChanged(sensorVersionInfo)
        apiClient.versionInfo = sensorVersionInfo
    }

    private fun checkFirmwareUpdateAvailable(finalAction: () -> Unit) {
        // When the server reports an update the result is stored; debug builds with the skip
        // preference store null, so confirmSensorConnected bypasses the update screen.
        investigationState.lastConnectedSensorVersionInfo
                ?.formattedVersion
                ?.let { sensorVersion ->
                    apiClient.checkFirmwareUpdateAvailable(sensorVersion)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    {
                                        checkFirmwareUpdateResult =
                                                if (BuildConfig.IS_DEBUG_FEATURES_ENABLED
                                                        && appPreferences.skipUpdateFirmwareScreen
                                                ) null
                                                else it.orElse(null)
                                        finalAction()
                                    },
                                    {
                                        logError(it)
                                        finalAction()
                                    }
                            )
                            .noDispose()
                }
    }

    fun updateSensorFirmware() {
        if (investigationState.testingState != TestingState.SETUP_FIRMWARE_UPDATE) return
        // The result stored by the check is required; without it setup and warm-up are stopped
        // with an error.
        val checkFirmwareUpdateResult = this.checkFirmwareUpdateResult ?: run {
            // firmware update screen is shown, but no update result is stored
            notifyWarmUpFailedAndStopSetupAndWarmUp(RuntimeException("Check firmware update result not found"))
            return
        }
        sensorFirmwareUpdater.updateFirmware(sensorConnection, checkFirmwareUpdateResult)
    }

    fun canCancelSensorFirmwareUpdate(): Boolean {
        // Only valid on the firmware update screen; other states are a developer error.
        if (investigationState.testingState != TestingState.SETUP_FIRMWARE_UPDATE) throwDeveloperError()
        return sensorFirmwareUpdater.canCancelUpdate
    }

    fun cancelSensorFirmwareUpdate() {
        sensorFirmwareUpdater.cancel()
    }

    private fun onFirmwareUpdateStateChanged(updateState: FirmwareUpdateState) {
        // A completed update clears the result and reconnects; with setup still in progress, the
        // new READY runs the firmware check again before SETUP_SENSOR_CONNECTED.
        if (investigationState.testingState == TestingState.SETUP_FIRMWARE_UPDATE
                && updateState.status == FirmwareUpdateStatus.COMPLETED
        ) {
            checkFirmwareUpdateResult = null
            sensorConnection.searchSensorAndConnect()
        }
    }

    private fun onTestingStateChanged(testingState: TestingState) {
        // Example: SEARCHING arms a 30000 ms not-found timeout; moving to CONNECTING replaces it
        // with a 60000 ms not-connected timeout; any other state just cancels the pending one.
        updateForegroundNotificationData()
        when (testingState) {
            TestingState.SETUP_SENSOR_SEARCHING -> {
                timeoutHandler.removeCallbacksAndMessages(null)
                timeoutHandler.delayed(FIRST_SEARCH_SENSOR_TIMEOUT) {
                    sensorConnection.notifySensorNotFound()
                }
            }
            TestingState.SETUP_SENSOR_CONNECTING -> {
                timeoutHandler.removeCallbacksAndMessages(null)
                timeoutHandler.delayed(FIRST_CONNECT_SENSOR_TIMEOUT) {
                    sensorConnection.notifySensorNotConnected()
                }
            }
            else -> timeoutHandler.removeCallbacksAndMessages(null)
        }
    }

    fun updateForegroundNotificationData() {
        // Priority, first match wins: Bluetooth off or turning off, then sensor disconnected, then
        // unacceptable last quality, then a status line with no title.
        val sensorConnectionState = investigationState.sensorConnectionState
        val testingState = investigationState.testingState
        val bluetoothState = BluetoothStatesReceiver.currentBluetoothState

        var contentText: String?
        var contentTitle: String?
        when {
            bluetoothState == BluetoothState.OFF || bluetoothState == BluetoothState.TURNING_OFF -> {
                contentTitle = appContext.getString(R.string.notification_bluetooth_deactivated_title)
                contentText = appContext.getString(R.string.notification_bluetooth_deactivated_body)
            }
            sensorConnectionState == SensorConnectionState.DISCONNECTED -> {
                contentTitle = appContext.getString(R.string.notification_sensor_disconnected_title)
                contentText = appContext.getString(R.string.notification_sensor_disconnected_body)
            }
            lastSignalQualityValue?.isUnacceptableQuality == true -> {
                contentTitle = appContext.getString(R.string.notification_low_signal_quality_title)
                contentText = appContext.getString(R.string.notification_low_signal_quality_body)
            }
            else -> {
                contentTitle = null
                // A running test with a READY sensor shows the testing text; otherwise the text
                // for the connection state.
                contentText =
                        if (testingState == TestingState.IN_PROGRESS
                                && sensorConnectionState == SensorConnectionState.READY
                        ) {
                            appContext.getString(R.string.testing_in_progress_title_default)
                        } else getForegroundNotificationContentText(sensorConnectionState)
            }
        }
        investigationState.notifyForegroundNotificationDataChanged(
                ForegroundNotificationData(contentText, contentTitle))
    }

    private fun getForegroundNotificationContentText(state: SensorConnectionState): String {
        // NOT_FOUND and NOT_CONNECTED share the searching text.
        return when (state) {
            SensorConnectionState.SEARCHING,
            SensorConnectionState.NOT_FOUND,
            SensorConnectionState.NOT_CONNECTED -> {
                appContext.getString(R.string.testing_sensor_status_searching)
            }
            SensorConnectionState.CONNECTING -> {
                appContext.getString(R.string.testing_sensor_status_connecting)
            }
            SensorConnectionState.CONNECTED -> {
                appContext.getString(R.string.testing_sensor_status_connected)
            }
            SensorConnectionState.READY -> {
                appContext.getString(R.string.testing_sensor_status_ready)
            }
            SensorConnectionState.DISCONNECTING -> {
                appContext.getString(R.string.testing_sensor_status_disconnecting)
            }
            SensorConnectionState.DISCONNECTED -> {
                appContext.getString(R.string.testing_sensor_status_disconnected)
            }
            SensorConnectionState.INITIALIZING -> {
                appContext.getString(R.string.testing_sensor_status_initializing)
            }
        }
    }

    private fun onDataStreamMessageReceived(dataStreamMessage: DataStreamMessage) {
        logger.logDataStreamMessage(dataStreamMessage)
        // Each type is cast to its message class; types not listed are ignored.
        when (dataStreamMessage.type) {
            DataStreamType.ECG_EVENT_METADATA -> {
                handleCardioEventMetadataMessage((dataStreamMessage as CardioEventMetadataMessage))
            }
            DataStreamType.MFER -> {
                handleMferMessage(dataStreamMessage as MferMessage)
            }
            DataStreamType.STREAM_RECOVERY -> {
                handleStreamRecoveryMessage(dataStreamMessage as StreamRecoveryMessage)
            }
            DataStreamType.RR_INTERVAL_METADATA -> {
                handleRrIntervalMetadataMessage(dataStreamMessage as RrIntervalMetadataMessage)
            }
            DataStreamType.RR_INTERVAL -> {
                handleRrIntervalMessage(dataStreamMessage as RrIntervalMessage)
            }
            DataStreamType.ECG_WAVEFORM -> {
                handleEcgWaveformMessage(dataStreamMessage as EcgWaveformMessage)
            }
            DataStreamType.RECORDING_SEVERITY -> {
                handleRecordingSeverityMessage(dataStreamMessage as RecordingSeverityMessage)
            }
            else -> {
            }
        }
    }

    private fun handleStreamRecoveryMessage(streamRecoveryMessage: StreamRecoveryMessage) {
        // A failed recovery forgets the sequence number; while testing, the partial MFER is
        // cancelled, the RR file ended and MFER recording re-enabled with a null sequence number.
        // Success keeps the reported number.
        if (streamRecoveryMessage.recoveryResult != StreamRecoveryResult.SUCCESS) {
            investigationState.lastSequenceNumber = null
            when (investigationState.testingState) {
                TestingState.IN_PROGRESS -> {
                    investigationFilesManager.cancelCurrentMferFile()
                    investigationFilesManager.endCurrentRrFile()
                    testingDisposables!!.add(
                            sensorConnection.enableMferRecording(investigationState.lastSequenceNumber)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(
                                            { },
                                            { logError(it) }
                                    )
                    )
                }
                else -> {
                }
            }
        } else {
            investigationState.lastSequenceNumber = streamRecoveryMessage.sequenceNumber
        }
    }

    private fun handleCardioEventMetadataMessage(cardioEventMessage: CardioEventMetadataMessage) {
        // Every event is logged to analytics before the testing-state switch.
        analytics.logEcgEvent(
                eventType = cardioEventMessage.eventType,
                isRealtime = cardioEventMessage.isRealtimeBeatEvent
        )
        when (investigationState.testingState) {
            TestingState.WARM_UP_SENSOR_CALIBRATING,
            TestingState.WARM_UP_SENSOR_CALIBRATING_STARTED -> {
                // During calibration each event publishes quality, which the quality subscription
                // uses for the low-quality timer.
                investigationState.notifySignalQuality(
                        SignalQualityData(
                                cardioEventMessage.eventType,
                                cardioEventMessage.signalQuality
                        )
                )
                if (cardioEventMessage.eventType == CardioEventType.SENSOR_WARMED_UP) {
                    // Warmed up with unacceptable quality and no override: warm-up subscriptions
                    // are dropped and the user is asked to reapply. Otherwise the sensor must
                    // report WARMED_UP_IDLE, which is reported to the server before MFER receiving
                    // starts.
                    if (!shouldIgnoreQualityCheckDuringOnboarding
                            && (cardioEventMessage.signalQuality.isUnacceptableQuality)
                    ) {
                        warmupDisposables?.dispose()
                        warmupDisposables = null
                        investigationState.notifyTestingStateChanged(TestingState.SETUP_APPLY_SENSOR_AGAIN)
                    } else {
                        investigationState.notifyTestingStateChanged(TestingState.WARM_UP_SENSOR_CALIBRATING_DONE)
                        warmupDisposables!!.add(
                                sensorConnection.getSensorMode()
                                        .observeOn(Schedulers.io())
                                        .flatMap {
                                            if (it == SensorMode.WARMED_UP_IDLE) {
                                                updateStatusOnServer(it)
                                            } else {
                                                Single.error(RuntimeException("Sensor wasn't set into WARMED_UP_IDLE mode"))
                                            }
                                        }
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(
                                                {
                                                    startWarmUpMferFileReceiving()
                                                },
                                                {
                                                    notifyWarmUpFailedAndStopSetupAndWarmUp(it)
                                                }
                                        )
                        )
                    }
                }
            }
            TestingState.WARM_UP_MFER_RECORDING_RECEIVING -> {
                // Realtime beat events are ignored here. The first PERIODIC event opens the
                // warm-up file and stamps the forced-recording time; later recording events are
                // added only while the file is open and not ended.
                if (!cardioEventMessage.isRealtimeBeatEvent) {
                    if (!isWarmUpMferRecordingStarted) {
                        // warm-up recording starts with the periodic recording event
                        if (cardioEventMessage.eventCode == CardioEventCode.PERIODIC) {
                            investigationFilesManager.handleRecordingCardioEvent(cardioEventMessage, true)
                            isWarmUpMferRecordingStarted = true
                            investigationState.investigationLastForceRecordingUpdateTimestampMillis =
                                    System.currentTimeMillis()
                        }
                    } else if (!isWarmUpMferRecordingEnded && investigationFilesManager.isMferFileInProgress) {
                        if (cardioEventMessage.isMferRecordingEvent) {
                            investigationFilesManager.handleRecordingCardioEvent(cardioEventMessage)
                        }
                    }
                }
            }
            TestingState.IN_PROGRESS -> {
                // While testing, realtime beats go to the beat handler and all other events to the
                // file manager; quality is published for both.
                if (cardioEventMessage.isRealtimeBeatEvent) {
                    handleRealtimeBeatEventInTesting(cardioEventMessage)
                } else {
                    investigationFilesManager.handleRecordingCardioEvent(cardioEventMessage)
                }
                investigationState.notifySignalQuality(
                        SignalQualityData(
                                cardioEventMessage.eventType,
                                cardioEventMessage.signalQuality
                        )
                )
            }
            else -> {
            }
        }
    }

    private fun handleRealtimeBeatEventInTesting(cardioEventMessage: CardioEventMetadataMessage) {
        // The sequence number follows realtime beats only while no MFER file is being built;
        // normal beats feed the BPM average.
        if (!investigationFilesManager.isMferFileInProgress) {
            investigationState.lastSequenceNumber = cardioEventMessage.sequenceNumber
        }
        if (cardioEventMessage.eventCode == CardioEventCode.NOR_BEAT) {
            investigationBpmCalculator.nextNorBeat(cardioEventMessage.eventTimestampMillis)
        }
        investigationState.notifyRealtimeBeatEvent(cardioEventMessage)
    }

    private fun handleMferMessage(message: MferMessage) {
        when (investigationState.testingState) {
            TestingState.WARM_UP_MFER_RECORDING_RECEIVING -> {
                // Warm-up MFER data is taken only after the periodic event opened the file; a
                // message without MFER data marks the warm-up recording as ended.
                if (isWarmUpMferRecordingStarted && investigationFilesManager.isMferFileInProgress) {
                    investigationFilesManager.handleMferMessage(message)
                    if (!message.hasMferData) {
                        isWarmUpMferRecordingEnded = true
                    }
                }
            }
            TestingState.IN_PROGRESS -> {
                // While testing, each MFER message advances the sequence number before being
                // written.
                investigationState.lastSequenceNumber = message.sequenceNumber
                investigationFilesManager.handleMferMessage(message)
                if (isEcgWaveformStreamEnabled) investigationState.notifyMferTransmitting()
            }
            else -> {
            }
        }
    }

    private fun handleRecordingSeverityMessage(message: RecordingSeverityMessage) {
        when (investigationState.testingState) {
            TestingState.WARM_UP_MFER_RECORDING_RECEIVING,
            TestingState.IN_PROGRESS -> {
                // Severity goes into the open MFER file, if any; the sequence number advances
                // either way.
                if (investigationFilesManager.isMferFileInProgress) {
                    investigationFilesManager.handleRecordingSeverityMessage(message)
                }
                investigationState.lastSequenceNumber = message.sequenceNumber
            }
            else -> {
            }
        }
    }

    private fun handleRrIntervalMetadataMessage(message: RrIntervalMetadataMessage) {
        when (investigationState.testingState) {
            TestingState.IN_PROGRESS -> {
                investigationState.lastSequenceNumber = message.sequenceNumber
                investigationFilesManager.handleRrIntervalMetadataMessage(message)
            }
            else -> {
            }
        }
    }

    private fun handleRrIntervalMessage(message: RrIntervalMessage) {
        when (investigationState.testingState) {
            TestingState.IN_PROGRESS -> {
                investigationState.lastSequenceNumber = message.sequenceNumber
                investigationFilesManager.handleRrIntervalMessage(message)
            }
            else -> {
            }
        }
    }

    private fun handleEcgWaveformMessage(message: EcgWaveformMessage) {
        when (investigationState.testingState) {
            TestingState.IN_PROGRESS -> {
                // Waveform samples are not shown while an MFER file is being built.
                if (!investigationFilesManager.isMferFileInProgress) {
                    investigationState.notifyEcgWaveformSamplesChanges(message.ecgSamples)
                }
            }
            else -> {
            }
        }
    }

    private fun onMferFileReady(mferFile: MferFile) {
        logMferFileReady(mferFile)
        when (investigationState.testingState) {
            TestingState.WARM_UP_MFER_RECORDING_RECEIVING -> {
                // Only a file of the current patient and investigation completes warm-up; files
                // with other ids are ignored in this state.
                if (mferFile.patientId == investigationState.patientId
                        && mferFile.investigationId == investigationState.investigationId
                ) {
                    investigationState.notifyTestingStateChanged(TestingState.WARM_UP_MFER_RECORDING_UPLOADING)
                    if (File(mferFile.filePath).exists()) {
                        // Tunes the sensor to the normal recording length, stores the file,
                        // schedules its upload, then leaves warm-up and starts testing; any error
                        // stops warm-up.
                        warmupDisposables!!.add(
                                sensorConnection.tuneSensorParams(
                                        investigationState.sensorMaxRecordingLengthSeconds,
                                        investigationState.sensorPeriodicRecordingIntervalSeconds
                                )
                                        .observeOn(Schedulers.io())
                                        .andThen(filesRepository.addMferFile(mferFile))
                                        .andThen(Completable.fromAction {
                                            // A note is attached only to files opened by a MANUAL
                                            // event.
                                            val note =
                                                    if (mferFile.referenceCardioEvent.eventCode == CardioEventCode.MANUAL) {
                                                        investigationState.investigationNote
                                                    } else null

                                            investigationFilesUploader.scheduleMferFileUpload(
                                                    investigationState.investigationId!!,
                                                    File(mferFile.filePath),
                                                    note
                                            )
                                        })
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(
                                                {
                                                    investigationState.investigationNote = ""
                                                    isWarmUpMferRecordingStarted = false
                                                    isWarmUpMferRecordingEnded = false
                                                    // The warm-up container is disposed from inside one
                                                    // of its own callbacks, as the last step before
                                                    // testing starts.
                                                    warmupDisposables?.dispose()
                                                    warmupDisposables = null
                                                    startTesting()
                                                },
                                                {
                                                    logError(it)
                                                    notifyWarmUpFailedAndStopSetupAndWarmUp(it)
                                                }
                                        ))
                    } else {
                        val exception = RuntimeException("File ${mferFile.filePath} doesn't exsit")
                        logError(exception)
                        notifyWarmUpFailedAndStopSetupAndWarmUp(exception)
                    }
                }
            }
            else -> {
                // Outside warm-up each finished file that still exists is stored and scheduled for
                // upload; a missing file is dropped without an error.
                if (File(mferFile.filePath).exists()) {
                    filesRepository.addMferFile(mferFile)
                            .andThen(Completable.fromAction {
                                val eventNote =
                                        if (mferFile.referenceCardioEvent.eventCode == CardioEventCode.MANUAL) investigationState.investigationNote
                                        else null
                                investigationFilesUploader.scheduleMferFileUpload(
                                        procedureId = investigationState.investigationId!!,
                                        mferFile = File(mferFile.filePath),
                                        note = eventNote
                                )
                            })
                            .execute()
                }
            }
        }
    }

    private fun onRrFileReady(rrFile: RrFile) {
        logRrFileReady(rrFile)
        // Same path for RR files, in every testing state; a missing file is skipped.
        if (File(rrFile.filePath).exists()) {
            filesRepository.addRrFile(rrFile)
                    .andThen(Completable.fromAction {
                        investigationFilesUploader.scheduleRrFileUpload(
                                investigationState.investigationId!!,
                                File(rrFile.filePath)
                        )
                    })
                    .execute()
        }
    }

    private fun onSignalQualityUpdated(qualityData: SignalQualityData) {
        logSignalQualityChanged(qualityData.quality)
        // Example: quality turns unacceptable with lowSignalQualityIntervalSeconds 600, so
        // unacceptable is published after 600000 ms unless an acceptable value arrives first,
        // which cancels the timer and publishes acceptable. Further unacceptable values do not
        // restart the timer.
        if (!shouldIgnoreQualityCheckDuringTesting) {
            if (qualityData.quality.isUnacceptableQuality) {
                if (lastSignalQualityValue == null || !lastSignalQualityValue!!.isUnacceptableQuality) {
                    val timeoutMillis = FirebaseConfigHelper.sensorConfig
                            ?.let { TimeUnit.SECONDS.toMillis(it.lowSignalQualityIntervalSeconds.toLong()) }
                            ?: CONFIG_DEFAULT_UNACCEPTABLE_QUALITY_UPDATE_TIMEOUT_MILLIS

                    unacceptableQualityUpdateDisposable = Completable.timer(timeoutMillis, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    { notifyUnacceptableQualityState(isUnacceptableQuality = true) },
                                    { logError(it) }
                            )

                    logUnacceptableQualityUpdateScheduled()
                }
            } else {
                cancelUnacceptableQualityUpdateScheduler()
            }
            updateForegroundNotificationData()
        } else {
            cancelUnacceptableQualityUpdateScheduler()
        }
        lastSignalQualityValue = qualityData.quality
    }

    private fun cancelUnacceptableQualityUpdateScheduler() {
        // The local copy lets the null check smart-cast the mutable property. The acceptable state
        // is published whenever a timer was scheduled, whether or not it has already fired.
        val unacceptableQualityUpdateDisposable = unacceptableQualityUpdateDisposable
        if (unacceptableQualityUpdateDisposable != null) {
            unacceptableQualityUpdateDisposable.dispose()
            notifyUnacceptableQualityState(isUnacceptableQuality = false)
            logUnacceptableQualityUpdateCancelled()
        }
        this.unacceptableQualityUpdateDisposable = null
    }

    private fun notifyUnacceptableQualityState(isUnacceptableQuality: Boolean) {
        investigationState.notifyUnacceptableSignalQualityState(isUnacceptableQuality)
    }

    internal fun deleteNotFinishedInvestigationFiles() {
        // Runs on an io thread: deletes every file listed as unfinished, logs them and clears the
        // list; with no list nothing happens.
        Completable.fromAction {
            investigationState.investigationNotFinishedFiles?.let { files ->
                files.map { File(it) }.forEach { it.delete() }
                logNotFinishedInvestigationFilesDeleted(files)
                investigationState.clearInvestigationNotFinishedFiles()
            }
        }
                .subscribeOn(Schedulers.io())
                .execute()
    }

    //endregion

    internal fun restoreOngoingInvestigationFromServer(investigationId: String, delayMilliseconds: Long) {
        // The testing state stays IN_PROGRESS unless the procedure is finished or past its end
        // (RestoreOngoingInvestigationHandler). The sensor is reconnected, and reconfigured when
        // its connection reaches READY.
        investigationPermissionManager.checkRequiredPermissionGranted {
            // Waits the given delay, logs, fetches the procedure on io and hands the result or
            // error to the restore handlers on the main thread, all inside testingDisposables,
            // which must exist.
            testingDisposables!!.add(Completable.timer(delayMilliseconds, TimeUnit.MILLISECONDS)
                    .observeOn(Schedulers.io())
                    .andThen(Completable.fromAction { logRestoringOngoingInvestigation(investigationId) })
                    .andThen(investigationsRepository.getProcedure(investigationId))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            RestoreOngoingInvestigationHandler(this),
                            RestoreOngoingInvestigationErrorHandler(this, investigationId)
                    ))
        }
    }
}
