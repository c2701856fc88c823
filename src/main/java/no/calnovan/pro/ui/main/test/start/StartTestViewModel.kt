/*
 * Turns the investigation and sensor streams into LiveData for the screen that starts and runs a
 * sensor test, and forwards the user's actions to the investigation state manager. The view calls
 * the subscribeFor methods once; each pipes an RxJava observable onto the main thread into a
 * LiveData field and adds the subscription to one shared CompositeDisposable, which is cleared
 * when the view model is cleared. Stop signals arrive through two broadcasters collected in init.
 * A successful stop ends in stopTestingLocally, which stores the procedure id, wipes data and then
 * emits onTestStopped. ECG samples are scaled and filtered on a single background thread before
 * being posted as arrays for drawing.
 */
package no.calnovan.pro.ui.main.test.start

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.messaging.FirebaseMessaging
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import no.calnovan.pro.R
import no.calnovan.pro.data.frc.FirebaseConfigHelper
import no.calnovan.pro.data.model.Investigation
import no.calnovan.pro.data.model.InvestigationStatus
import no.calnovan.pro.data.model.TestStopResult
import no.calnovan.pro.data.prefs.AppPreferences
import no.calnovan.pro.data.repository.InvestigationsRepository
import no.calnovan.pro.data.sensor.model.CardioEventMetadataMessage
import no.calnovan.pro.service.InvestigationStateManager
import no.calnovan.pro.service.SensorConnectionState
import no.calnovan.pro.service.broadcaster.TestStopResultBroadcaster
import no.calnovan.pro.service.broadcaster.TestStoppedBroadcaster
import no.calnovan.pro.service.helpers.InvestigationState
import no.calnovan.pro.service.helpers.TestingState
import no.calnovan.pro.ui.custom.IirFilter
import no.calnovan.pro.util.SingleLiveEvent
import no.calnovan.pro.util.ext.addTo
import no.calnovan.pro.util.logError
import kotlin.math.max
import kotlin.math.min

/**
 * Holds no view references, so all results reach the view through the LiveData and SingleLiveEvent
 * fields below.
 */
class StartTestViewModel(
    private val investigationState: InvestigationState,
    private val investigationStateManager: InvestigationStateManager,
    private val prefs: AppPreferences,
    private val testStoppedBroadcaster: TestStoppedBroadcaster,
    private val testStopResultBroadcaster: TestStopResultBroadcaster,
    private val investigationsRepository: InvestigationsRepository
) : ViewModel() {
    /**
     * Both collectors run for the lifetime of viewModelScope: a true stop broadcast stops the
     * sensor setup, and each stop result updates the loading flag, posting an error message on
     * Error or finishing the local stop on Success.
     */
    init {
        viewModelScope.launch {
            testStoppedBroadcaster.observer().collect {
                if (it) stopSensorSetup()
            }
        }
        viewModelScope.launch {
            testStopResultBroadcaster.observer().collect {
                // The flag is recomputed for every result, so any non-Loading result turns the
                // loading indicator off.
                stopTestLoadingState.postValue(it is TestStopResult.Loading)
                if (it is TestStopResult.Error) showErrorMessage.postValue(it.message)
                else if (it is TestStopResult.Success) stopTestingLocally()
            }
        }
    }

    /**
     * Collects every Rx subscription made below, so a single clear in onCleared ends them all.
     */
    private val disposables = CompositeDisposable()
    val warmUpTimeout = investigationStateManager.sensorCalibratingTimeout
    /**
     * Set when the upload animation is shown and read later to keep that animation on screen for a
     * minimum time.
     */
    var mferUploadingDialogStartTime: Long = 0
    /**
     * The flag lives on the view model, not the view. Subscriptions are therefore made once per
     * view model, which outlives a recreated view or fragment, while observers are re-registered
     * with every new viewLifecycleOwner.
     */
    var isSensorEventSubscribed = false

    val testingState = SingleLiveEvent<TestingState>()
    val connectionState = MutableLiveData<SensorConnectionState>()
    val procedureState = MutableLiveData<Investigation?>()
    val cardioEvent = MutableLiveData<CardioEventMetadataMessage>()
    val bpmLive = MutableLiveData<Int?>()
    val onTestStopped = SingleLiveEvent<Boolean>()
    val signalQualityRed = SingleLiveEvent<Boolean>()
    val ecgEvents = MutableLiveData<DoubleArray>()
    val showErrorMessage = SingleLiveEvent<String?>()
    val stopTestLoadingState = MutableLiveData<Boolean>()
    val calibrationDialogAnimation = SingleLiveEvent<Int>()
    val openLatestProcedureDetails = SingleLiveEvent<String?>()
    val mferTransmitting = SingleLiveEvent<Unit>()

    /**
     * Stored in prefs instead of a field, so the value is read from and written to AppPreferences
     * on every access.
     */
    var isSignalRedAlready: Boolean
        get() = prefs.isSignalRedAlready
        set(value) {
            prefs.isSignalRedAlready = value
        }

    val isProMode get() = prefs.isProMode

    /**
     * In pro mode the value comes from the current procedure and is false when there is none;
     * otherwise it comes from remote config and is true when no config is loaded.
     */
    val isLiveEcgEnabled: Boolean
        get() = if (isProMode) procedureState.value?.enableLiveView ?: false
        else FirebaseConfigHelper.appConfig?.isLiveEcgEnabled ?: true

    /**
     * Follows the same rule as isLiveEcgEnabled: false in pro mode without a procedure, true
     * without remote config.
     */
    val isFeedBackAllowed: Boolean
        get() = if (isProMode) procedureState.value?.allowFeedback ?: false
        else FirebaseConfigHelper.appConfig?.isSeverityEnabled ?: true

    /**
     * One filter instance is shared by every batch of samples, so whatever state it keeps carries
     * from one batch to the next.
     */
    private val iirFilter = IirFilter(IIR_FILTER_COEF, IIR_FILTER_GAIN)
    private var minSampleValue = Double.MAX_VALUE
    private var maxSampleValue = Double.MIN_VALUE

    var latestProcedureId: String? = null

    fun subscribeForSensorConnectionStateChanges() {
        investigationState.getSensorConnectionStateObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { connectionState.postValue(it) },
                { it.logError() }
            )
            .addTo(disposables)
    }

    fun subscribeForTestingStateChanges() {
        investigationState.getTestingStateObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { testingState.postValue(it) },
                { it.logError() }
            )
            .addTo(disposables)
    }

    fun subscribeForProcedure() {
        // Posts the current investigation first, so observers get a value before the observable
        // next emits.
        procedureState.postValue(investigationState.investigation)
        investigationState.getInvestigationObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { procedureState.postValue(it) },
                { it.logError() }
            )
            .addTo(disposables)
    }

    fun subscribeForCardioEvent() {
        investigationState.getRealtimeBeatEventsObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { cardioEvent.postValue(it) },
                { it.logError() }
            )
            .addTo(disposables)
    }

    fun subscribeForBpmChanges() {
        // Clears any earlier reading, so the view shows no BPM until the new stream emits.
        bpmLive.postValue(null)
        investigationState.getAverageBpmObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { bpmLive.postValue(it) },
                { it.logError() }
            )
            .addTo(disposables)
    }

    fun subscribeSignalQuality() {
        // When onboarding is set to ignore quality checks, no subscription is made and
        // signalQualityRed never fires.
        if (!investigationStateManager.shouldIgnoreQualityCheckDuringOnboarding) {
            investigationState.getSignalQualityObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Only the first unacceptable reading since the flag was reset emits true and
                    // sets the flag; every later one emits false. Acceptable readings emit
                    // nothing.
                    if (it.quality.isUnacceptableQuality) {
                        if (isSignalRedAlready) {
                            signalQualityRed.value = false
                        } else {
                            isSignalRedAlready = true
                            signalQualityRed.value = true
                        }
                    }
                }.addTo(disposables)
        }
    }

    /**
     * Each batch is scaled by SAMPLE_RESOLUTION and then filtered on Schedulers.single(), so
     * filtering happens on one thread and in arrival order. For example, a raw sample of 1500
     * enters the filter as 1.5.
     */
    fun subscribeForEcgWaveformSamples() {
        investigationState.getEcgWaveformSamplesObservable()
            .observeOn(Schedulers.single())
            .map {
                it.map { sample ->
                    iirFilter.filter(sample * SAMPLE_RESOLUTION)
                }.toDoubleArray()
            }
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                // The running minimum and maximum are updated on the main thread. An empty batch
                // leaves both unchanged, because minOrNull and maxOrNull return null.
                it.minOrNull()?.let {
                    minSampleValue = min(minSampleValue, it)
                }
                it.maxOrNull()?.let {
                    maxSampleValue = max(maxSampleValue, it)
                }
                it
            }
            .subscribe(
                {
                    ecgEvents.postValue(it)
                },
                { it.logError() }
            )
            .addTo(disposables)
    }

    fun subscribeMferTransmitting() {
        investigationState.getMferTransmittingObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { mferTransmitting.call() },
                { it.logError() }
            )
            .addTo(disposables)
    }


    fun enableEcgWaveformStream() {
        investigationStateManager.enableEcgWaveformStream()
    }

    fun disableEcgWaveformStream() {
        investigationStateManager.disableEcgWaveformStream()
    }

    /**
     * Asks the server for procedures first. If one is already InProgress the test continues with
     * that id; when none is in progress, or the request fails, the app checks the FCM token and
     * then confirms a fresh start.
     */
    fun confirmReadyToStart() {
        investigationsRepository.getProceduresFromServer()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                it.firstOrNull { it.status == InvestigationStatus.InProgress }?.let {
                    investigationStateManager.continueTestFromServer(it.id)
                } ?: validateFCMTokenNotNull()
            }, {
                validateFCMTokenNotNull()
            })
            .addTo(disposables)
    }

    fun startManualRecording(note: String) {
        investigationStateManager.startManualRecording(note)
    }

    /**
     * The completion result is ignored and only errors are logged; the final outcome reaches the
     * screen through the stop broadcasters collected in init.
     */
    fun stopSensorSetup() {
        investigationStateManager.stopTesting()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({}, { it.logError() }).addTo(disposables)
    }

    fun disconnectFromSensor() {
        investigationStateManager.disconnectFromSensor(false)
        // Emits the pro mode flag right away, without waiting for the disconnect to finish.
        onTestStopped.postValue(isProMode)
    }

    fun stopCalibrating() {
        investigationStateManager.stopCalibrating()
    }

    fun applySensorAgain() {
        investigationStateManager.applySensorAgain()
    }

    /**
     * onTestStopped is posted whether the wipe succeeds or fails: doOnError posts it on failure,
     * and the error handler then logs the error.
     */
    private fun clearData(isProMode: Boolean) {
        investigationStateManager.wipeData(isProMode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError { onTestStopped.postValue(isProMode) }
            .subscribe({
                onTestStopped.postValue(isProMode)
            }, { it.logError() }).addTo(disposables)
    }

    /**
     * Confirmation needs a stored FCM token. When none is cached, the token is fetched, saved and
     * then confirmed; only a success listener is attached, so a failed fetch leaves the test
     * unconfirmed.
     */
    private fun validateFCMTokenNotNull() {
        if (prefs.fcmInstanceIdToken != null) {
            investigationStateManager.confirmReadyToStart()
        } else {
            FirebaseMessaging.getInstance().token.addOnSuccessListener {
                prefs.fcmInstanceIdToken = it
                investigationStateManager.confirmReadyToStart()
            }
        }
    }

    fun setTestScreenInForeground(isInForeground: Boolean) {
        prefs.isTestScreenInForeground = isInForeground
    }

    fun updateInvestigationFromServer() {
        investigationStateManager.updateInvestigationFromServer()
    }

    /**
     * Runs in a coroutine so that the end of the upload animation can be delayed without blocking.
     * States not listed here leave the animation unchanged.
     */
    fun setCalibrationDialogAnimation(testingState: TestingState?) {
        viewModelScope.launch {
            when (testingState) {
                TestingState.WARM_UP_SENSOR_CALIBRATING -> {
                    calibrationDialogAnimation.postValue(R.raw.magnifying_glass)
                }

                TestingState.WARM_UP_MFER_RECORDING_RECEIVING -> {
                    calibrationDialogAnimation.postValue(R.raw.board_ecg)
                }

                TestingState.WARM_UP_MFER_RECORDING_UPLOADING -> {
                    // The start time is recorded before the animation is posted, so the minimum
                    // display time is measured from that moment.
                    mferUploadingDialogStartTime = System.currentTimeMillis()
                    calibrationDialogAnimation.postValue(R.raw.ecg_heart_big)
                }

                TestingState.WARM_UP_SENSOR_CALIBRATING_INTERRUPTED,
                TestingState.WARM_UP_MFER_RECORDING_RECEIVING_INTERRUPTED,
                TestingState.IN_PROGRESS -> {
                    // If the upload animation is showing, ending it waits until 5000 ms have
                    // passed since it started. For example, IN_PROGRESS arriving 1800 ms after the
                    // upload began waits another 3200 ms before calling.
                    if (calibrationDialogAnimation.value == R.raw.ecg_heart_big) {
                        // the upload animation stays visible for at least 5 seconds
                        val timePassed = System.currentTimeMillis() - mferUploadingDialogStartTime
                        if (timePassed < 5000) {
                            delay(5000 - timePassed)
                        }
                        calibrationDialogAnimation.call()
                    } else {
                        calibrationDialogAnimation.call()
                    }
                }

                else -> {}
            }
        }
    }

    /**
     * The id is captured before the local stop and data wipe, so openLatestProcedureDetails can
     * still emit it afterwards.
     */
    fun stopTestingLocally() {
        latestProcedureId = investigationState.investigationId
        investigationStateManager.stopTestingLocally()
        clearData(isProMode)
    }

    fun openLatestProcedureDetails() {
        openLatestProcedureDetails.postValue(latestProcedureId)
    }

    override fun onCleared() {
        // Only the Rx subscriptions need clearing here; the coroutines launched in viewModelScope
        // are cancelled by the ViewModel itself.
        disposables.clear()
        super.onCleared()
    }

    companion object {
        /**
         * Multiplies every raw ECG sample before filtering, so a raw value of 1000 becomes 1.0.
         */
        private const val SAMPLE_RESOLUTION = 0.001

        private const val IIR_FILTER_GAIN = 0.000364268462874

        /**
         * Four rows of five coefficients, passed with IIR_FILTER_GAIN to the IirFilter
         * constructor.
         */
        private val IIR_FILTER_COEF = arrayOf(
            doubleArrayOf(1.0, 2.03062526342, 1.03109961173, -0.680659548599, 0.468963260748),
            doubleArrayOf(1.0, 1.99965185445, 1.00012083896, -0.684436257827, 0.121761857259),
            doubleArrayOf(1.0, 1.96937468370, 0.969838369214, -0.687135391425, 0.162356462914),
            doubleArrayOf(1.0, 2.00034819844, 0.999879209699, -0.689933305179, 0.259136563515)
        )
    }
}
