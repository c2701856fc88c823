/*
 * Connects the sensor setup screens to the investigation state. Confirm and back actions go
 * straight to InvestigationStateManager. Four subscribe methods turn InvestigationState streams
 * into event fields that the UI observes, moving each emission to the Android main thread before
 * writing it. All subscriptions sit in one CompositeDisposable, which unsubscribeFromStates and
 * onCleared both clear. A sensor that is lost or not connected during the search step also stops
 * setup here.
 */
package no.calnovan.pro.ui.main.test.setup

import androidx.lifecycle.ViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import no.calnovan.pro.service.InvestigationStateManager
import no.calnovan.pro.service.SensorConnectionState
import no.calnovan.pro.service.helpers.FirmwareUpdateState
import no.calnovan.pro.service.helpers.InvestigationState
import no.calnovan.pro.service.helpers.TestingState
import no.calnovan.pro.service.isConnected
import no.calnovan.pro.util.SingleLiveEvent
import no.calnovan.pro.util.ext.addTo
import no.calnovan.pro.util.logError

class SearchSensorViewModel(
        private val investigationState: InvestigationState,
        private val investigationStateManager: InvestigationStateManager
) : ViewModel() {

    /**
     * Holds every subscription created by the subscribe methods. clear() disposes them but keeps
     * the container usable, so subscribing again after unsubscribeFromStates works.
     */
    private val disposables = CompositeDisposable()
    val sensorConnectionState = SingleLiveEvent<SensorConnectionState>()
    val firmwareState = SingleLiveEvent<FirmwareUpdateState>()
    val testingState = SingleLiveEvent<TestingState>()
    val signalQualityState = SingleLiveEvent<Boolean>()

    private var shownIsConnectedState: Boolean? = null

    fun confirmSensorTurnedOn() {
        investigationStateManager.confirmSensorTurnedOn()
    }

    fun confirmSensorAssembled() {
        investigationStateManager.confirmSensorAssembled()
    }

    fun backToAssembleSensor() {
        investigationStateManager.backToAssembleSensor()
    }

    fun confirmSensorConnected() {
        investigationStateManager.confirmSensorConnected()
    }

    fun confirmCleanedAndDried() {
        investigationStateManager.confirmCleanedAndDried()
    }

    fun backToCleanAndDry() {
        investigationStateManager.backToCleanAndDry()
    }

    fun confirmSensorApplied() {
        investigationStateManager.confirmSensorApplied()
    }

    fun ignoreFirmware() {
        investigationStateManager.ignoreFirmware()
    }

    fun subscribeForSensorConnectionStateChanges() {
        investigationState.getSensorConnectionStateObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onSensorConnectionStateChanged(it) }, { logError(it) })
                .addTo(disposables)
    }

    fun subscribeForFirmwareUpdateStateChanges() {
        investigationState.getFirmwareUpdateStateChanges()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Skips repeats: if the stream emits the state that is already stored, the
                    // field is not written again, so observers are not notified twice for the same
                    // firmware state.
                    if (firmwareState.value != it) {
                        firmwareState.value = it
                    }
                }, { logError(it) })
                .addTo(disposables)
    }

    fun subscribeForTestingStateChanges() {
        investigationState.getTestingStateObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ testingState.value = it }, { logError(it) })
                .addTo(disposables)
    }

    fun subscribeForSignalQualityChanges() {
        investigationState.getUnacceptableSignalQualityStateObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ signalQualityState.value = it }, { logError(it) })
                .addTo(disposables)
    }

    fun updateSensorFirmware() {
        investigationStateManager.updateSensorFirmware()
    }

    fun stopSensorSetup() {
        // Skips everything only while setup is in a firmware update that the manager says cannot
        // be cancelled. For example, SETUP_FIRMWARE_UPDATE with canCancelSensorFirmwareUpdate()
        // false makes none of the three calls. Any other testing state runs all three, even when
        // no update is in progress.
        if (!(investigationState.testingState == TestingState.SETUP_FIRMWARE_UPDATE
                        && !investigationStateManager.canCancelSensorFirmwareUpdate())) {
            // Order matters: the firmware update is cancelled first, then setup and warm-up are
            // stopped, and then the sensor is disconnected.
            investigationStateManager.cancelSensorFirmwareUpdate()
            investigationStateManager.stopSetupAndWarmUp()
            investigationStateManager.disconnectFromSensor(false)
        }
    }

    private fun onSensorConnectionStateChanged(sensorConnectionState: SensorConnectionState) {
        val isConnected = sensorConnectionState.isConnected()
        if (shownIsConnectedState != isConnected) {
            shownIsConnectedState = isConnected
        }
        when (sensorConnectionState) {
            SensorConnectionState.NOT_FOUND -> {
                // A NOT_FOUND that arrives after the search step has ended is ignored. Only during
                // SETUP_SENSOR_SEARCHING does it stop setup and get passed on to the UI.
                if (investigationState.testingState == TestingState.SETUP_SENSOR_SEARCHING) {
                    investigationStateManager.stopSetupAndWarmUp()
                    // The label is needed because the parameter has the same name as this field;
                    // without it, the name would refer to the parameter.
                    this@SearchSensorViewModel.sensorConnectionState.value = SensorConnectionState.NOT_FOUND
                }
            }
            SensorConnectionState.NOT_CONNECTED -> {
                // Same rule as NOT_FOUND: a dropped connection is acted on only while still
                // searching, so a later NOT_CONNECTED leaves setup running.
                if (investigationState.testingState == TestingState.SETUP_SENSOR_SEARCHING) {
                    investigationStateManager.stopSetupAndWarmUp()
                    this@SearchSensorViewModel.sensorConnectionState.value = SensorConnectionState.NOT_CONNECTED
                }
            }
            else -> {
                // Other connection states need no action here
            }
        }
    }

    fun unsubscribeFromStates() {
        disposables.clear()
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
