/*
 * Keeps one cached flag for whether the app holds all of its required permissions and relays
 * changes to that flag. init reads the flag from the system, and
 * notifyLocationPermissionStateChanged updates it and emits to subscribers of getStateChanges on
 * the main thread, without replaying the current value.
 */
package no.calnovan.pro.service.helpers

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import no.calnovan.pro.util.checkInMainThread

/**
 * Provides application location permission state and its changes.
 */
object LocationPermissionStatesReceiver {

    private val locationPermissionStateSubject = PublishRelay.create<Boolean>().toSerialized()

    var isGranted: Boolean = false

    fun getStateChanges(): Observable<Boolean> =
        locationPermissionStateSubject.observeOn(AndroidSchedulers.mainThread())

    fun init(appContext: Context) {
        isGranted = appContext.isPermissionGranted(getRequiredPermissions())
    }

    fun notifyLocationPermissionStateChanged(updatedIsGranted: Boolean) {
        checkInMainThread()

        // An equal value returns early, so a repeated report emits nothing and subscribers see
        // only transitions.
        if (isGranted == updatedIsGranted) return

        isGranted = updatedIsGranted

        locationPermissionStateSubject.accept(updatedIsGranted)

        logLocationPermissionsStateChanged(isGranted)
    }

    private fun Context.isPermissionGranted(permissions: List<String>): Boolean =
        permissions.all { checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }

    /**
     * Fine location is always in the list. From API 31 Bluetooth scan, Bluetooth connect and
     * coarse location are added, and from API 33 notifications are added, so a denial of any one
     * of them makes the check in init false.
     */
    fun getRequiredPermissions(): List<String> = mutableListOf(Manifest.permission.ACCESS_FINE_LOCATION).apply {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Bluetooth scanning permission
            add(Manifest.permission.BLUETOOTH_SCAN)
            // Bluetooth connection permission
            add(Manifest.permission.BLUETOOTH_CONNECT)
            // Location access permission
            add(Manifest.permission.ACCESS_COARSE_LOCATION)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Notifications permission
            add(Manifest.permission.POST_NOTIFICATIONS)
        }
    }

    private fun logLocationPermissionsStateChanged(locationPermissionsGranted: Boolean) {
    }
}
