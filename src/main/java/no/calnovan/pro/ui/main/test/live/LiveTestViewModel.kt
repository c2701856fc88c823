/*
 * Feeds a live-test screen with LiveData for average BPM, realtime beat events, filtered ECG
 * waveform chunks, MFER-transmitting signals and a periodic heartbeat-chart value. Each subscribe
 * method attaches an RxJava subscription to an InvestigationState observable, delivers on the main
 * thread and adds its disposable to one shared CompositeDisposable that is cleared with the
 * ViewModel. ECG chunks are scaled and IIR-filtered on a single background thread before running
 * extremes are updated on the main thread. The chart loop samples bpmLive, so it only posts after
 * subscribeForBpmChanges has received a value.
 */
package no.calnovan.pro.ui.main.test.live

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import no.calnovan.pro.data.frc.FirebaseConfigHelper
import no.calnovan.pro.data.sensor.model.CardioEventMetadataMessage
import no.calnovan.pro.service.InvestigationStateManager
import no.calnovan.pro.service.helpers.InvestigationState
import no.calnovan.pro.ui.custom.IirFilter
import no.calnovan.pro.util.SingleLiveEvent
import no.calnovan.pro.util.ext.addTo
import no.calnovan.pro.util.logError
import kotlin.math.max
import kotlin.math.min

class LiveTestViewModel(
    private val investigationState: InvestigationState,
    private val investigationStateManager: InvestigationStateManager
) : ViewModel() {

    /**
     * Config value is in seconds and is converted to milliseconds, so 3 becomes 3000; a missing
     * config or missing value falls back to 5000 ms.
     */
    private val hearBeatChartUpdateInterval =
        FirebaseConfigHelper.appConfig?.liveHeartbeatUpdateInterval?.times(1000L)
            ?: 5000L

    private val disposables = CompositeDisposable()

    var isSubscribed = false

    val cardioEvent = MutableLiveData<CardioEventMetadataMessage>()
    val bpmLive = MutableLiveData<Int>()

    val ecgEvents = MutableLiveData<DoubleArray>()
    val minuteHeartBeatEvent = MutableLiveData<Int>()

    val mferTransmitting = SingleLiveEvent<Unit>()

    /**
     * The filter keeps state between calls, so every sample must pass through this one instance in
     * arrival order.
     */
    private val iirFilter = IirFilter(IIR_FILTER_COEF, IIR_FILTER_GAIN)
    /**
     * Start at opposite extremes so the first non-empty chunk replaces both; an empty chunk gives
     * null from minOrNull/maxOrNull and leaves them unchanged.
     */
    private var minSampleValue: Double = Double.MAX_VALUE
    private var maxSampleValue: Double = -Double.MAX_VALUE

    companion object {
        // Filter sections and gain applied to the incoming ECG samples
        private val IIR_FILTER_COEF: Array<DoubleArray> = arrayOf(
            doubleArrayOf(
                1.0,
                2.03062526342,
                1.03109961173,
                -0.680659548599,
                0.468963260748
            ),
            doubleArrayOf(
                1.0,
                1.99965185445,
                1.00012083896,
                -0.684436257827,
                0.121761857259
            ),
            doubleArrayOf(
                1.0,
                1.9693746837,
                0.969838369214,
                -0.687135391425,
                0.162356462914
            ),
            doubleArrayOf(
                1.0,
                2.00034819844,
                0.999879209699,
                -0.689933305179,
                0.259136563515
            )
        )
        private const val IIR_FILTER_GAIN = 0.000364268462874

        // Scale factor applied to raw integer samples before filtering
        private const val SAMPLE_RESOLUTION = 0.001

    }

    fun subscribeForBpmChanges() {
        // Clears any previous value so observers and the chart loop see null until a fresh average
        // arrives.
        bpmLive.postValue(null)
        investigationState.getAverageBpmObservable().observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                bpmLive.postValue(it)
            }, {
                logError(it)
            })
            .addTo(disposables)
    }

    fun subscribeForCardioEvent() {
        investigationState.getRealtimeBeatEventsObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                cardioEvent.postValue(it)
            }, {
                logError(it)
            })
            .addTo(disposables)
    }

    fun subscribeForEcgWaveformSamples() {
        investigationState.getEcgWaveformSamplesObservable()
            .observeOn(Schedulers.single())
            .map { samples ->
                samples.map {
                    // Raw integers are scaled before filtering, for example 1500 becomes 1.5.
                    iirFilter.filter(it * SAMPLE_RESOLUTION)
                }.toDoubleArray()
            }.observeOn(AndroidSchedulers.mainThread())
            .map { samples ->
                samples.minOrNull()
                    ?.let { minSampleValue = min(minSampleValue, it) }
                samples.maxOrNull()
                    ?.let { maxSampleValue = max(maxSampleValue, it) }

                samples
            }
            .subscribe({
                ecgEvents.postValue(it)
            }, {
                logError(it)
            })
            .addTo(disposables)

    }

    fun subscribeMferTransmitting() {
        investigationState.getMferTransmittingObservable().observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The emitted value is discarded; only the fact of an emission is forwarded as a
                // one-shot event.
                mferTransmitting.call()
            }, {
                logError(it)
            })
            .addTo(disposables)
    }

    fun subscribeForHearBeatDiagramData() {
        viewModelScope.launch {
            // The first chart value is posted only after one full interval; the loop then runs
            // until viewModelScope is cancelled when the ViewModel is cleared.
            delay(hearBeatChartUpdateInterval)
            while (true) {
                // A tick is skipped while no BPM has been received or after it was reset to null.
                bpmLive.value?.let {
                    minuteHeartBeatEvent.postValue(it)
                }
                delay(hearBeatChartUpdateInterval)
            }
        }
    }

    fun onResume() {
        // The ECG waveform stream is enabled only while the screen is resumed and turned off again
        // in onPause.
        investigationStateManager.enableEcgWaveformStream()
    }

    fun onPause() {
        investigationStateManager.disableEcgWaveformStream()
    }

    override fun onCleared() {
        // Disposes every Rx subscription so nothing posts after clearing; the chart coroutine is
        // stopped separately by viewModelScope.
        disposables.clear()
        super.onCleared()
    }
}
