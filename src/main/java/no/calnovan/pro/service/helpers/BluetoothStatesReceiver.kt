/*
 * Keeps one process-wide record of the Bluetooth adapter's power state and republishes each change
 * as a stream. init reads the adapter's current state once, then, if Bluetooth is supported,
 * registers a receiver whose ACTION_STATE_CHANGED broadcasts are mapped and passed to
 * notifyBluetoothStateChanged. That method updates currentBluetoothState and pushes to the relay
 * only when the value differs, so stateChanges subscribers see distinct transitions delivered on
 * the main thread. While the state is null, all four query methods return false.
 */
package no.calnovan.pro.service.helpers

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.annotation.VisibleForTesting

import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import no.calnovan.pro.util.checkInMainThread
import no.calnovan.pro.util.ext.getBluetoothAdapter
import no.calnovan.pro.util.ext.isBluetoothSupported

object BluetoothStatesReceiver {
    /**
     * Null when no adapter is available or it reports an unrecognised state.
     */
    var currentBluetoothState: BluetoothState? = null

    /**
     * A publish relay keeps no replay, so new subscribers get only later changes and must read
     * currentBluetoothState for the present one; serialization lets accept run from several
     * threads.
     */
    private val bluetoothStateSubject: Relay<BluetoothState> =
            PublishRelay.create<BluetoothState>().toSerialized()

    val stateChanges: Observable<BluetoothState>
        get() = bluetoothStateSubject.observeOn(AndroidSchedulers.mainThread())

    fun isOn() = currentBluetoothState == BluetoothState.ON

    fun isOff() = currentBluetoothState == BluetoothState.OFF

    fun isOffOrTurningOff() = currentBluetoothState == BluetoothState.TURNING_OFF || currentBluetoothState == BluetoothState.OFF

    fun isOnOrTurningOn() = currentBluetoothState == BluetoothState.TURNING_ON || currentBluetoothState == BluetoothState.ON

    fun init(appContext: Context) {
        val bluetoothAdapter = appContext.getBluetoothAdapter()
        // A null adapter gives a null state.
        currentBluetoothState = bluetoothAdapter?.state.asBluetoothState()

        if (appContext.isBluetoothSupported) {
            appContext.registerReceiver(object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    if (intent != null && intent.action == BluetoothAdapter.ACTION_STATE_CHANGED) {
                        val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)
                        // ERROR or any unknown value maps to null and is dropped.
                        state.asBluetoothState()?.let(::notifyBluetoothStateChanged)
                    }
                }
            }, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
        }
    }

    @VisibleForTesting
    internal fun notifyBluetoothStateChanged(updatedBluetoothState: BluetoothState) {
        checkInMainThread()
        // Duplicate broadcasts are ignored: two ON events emit once, and a first broadcast equal
        // to the state read by init emits nothing.
        if (currentBluetoothState == updatedBluetoothState) return
        currentBluetoothState = updatedBluetoothState
        bluetoothStateSubject.accept(updatedBluetoothState)
        logBluetoothStateChanged(updatedBluetoothState)
    }

    @VisibleForTesting
    internal fun Int?.asBluetoothState(): BluetoothState? = when (this) {
        BluetoothAdapter.STATE_OFF -> BluetoothState.OFF
        BluetoothAdapter.STATE_TURNING_OFF -> BluetoothState.TURNING_OFF
        BluetoothAdapter.STATE_TURNING_ON -> BluetoothState.TURNING_ON
        BluetoothAdapter.STATE_ON -> BluetoothState.ON
        else -> null
    }

    private fun logBluetoothStateChanged(bluetoothState: BluetoothState) {
    }
}
