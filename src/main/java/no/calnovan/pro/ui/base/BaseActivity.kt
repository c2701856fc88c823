/*
 * Runs a caller's callback only after location permission, device location services and Bluetooth
 * are in place. ensureLocationPermissionAndBluetoothTurnedOn stores the callback in onGranted,
 * then either shows a location-services dialog or launches the permission request; a full grant
 * hands off to ensureBluetoothTurnedOn, whose launcher result finally invokes onGranted.
 * Subclasses switch steps off through the three open should methods. Denials end in non-cancelable
 * dialogs whose negative button finishes the activity (for Bluetooth, unless the subclass allows
 * going on without it) and whose positive button retries or opens settings.
 */
package no.calnovan.pro.ui.base

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import no.calnovan.pro.R
import no.calnovan.pro.service.InvestigationPermissionManager
import no.calnovan.pro.service.helpers.LocationPermissionStatesReceiver
import no.calnovan.pro.ui.base.result.RequestBluetoothContract
import no.calnovan.pro.util.ext.isBluetoothEnabled
import no.calnovan.pro.util.ext.isDeviceLocationServicesEnabled
import no.calnovan.pro.util.ext.navigateTo
import no.calnovan.pro.util.trackNonFatalCrashlyticsError
import org.koin.android.ext.android.inject

/**
 * Passed as the launch input of RequestBluetoothContract.
 */
private const val REQUEST_CODE_ENABLE_BLUETOOTH = 100

abstract class BaseActivity: AppCompatActivity() {

    /**
     * Resolved lazily through Koin and handed this activity in onCreate.
     */
    private val investigationPermissionManager by inject<InvestigationPermissionManager>()

    private var globalLocationSettingsDeniedDialog: AlertDialog? = null
    /**
     * Holds the callback from the latest ensure call; a new call replaces it.
     */
    private var onGranted: (() -> Unit)? = null

    /**
     * Registered as a field initializer because the Activity Result API requires launchers to be
     * registered before the activity is started.
     */
    private val requestPermissionLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { permissions ->
            for (granted in permissions.values) {
                if (!granted) {
                    // Takes the first denied entry in map order; when several are denied, only
                    // that one chooses the dialog text.
                    val deniedPermission = permissions.entries.first { it.value.not() }

                    // A false rationale flag right after a denial is treated as never-ask-again,
                    // which selects the message for that case.
                    showAppLocationServicesDeniedDialog(!shouldShowRequestPermissionRationale(deniedPermission.key))
                    return@registerForActivityResult
                }
            }

            // Reached only when no permission was denied, which includes an empty result map.
            LocationPermissionStatesReceiver.notifyLocationPermissionStateChanged(true)
            // If a subclass skips the Bluetooth step, onGranted is invoked directly from here.
            if (shouldEnsureBluetoothTurnedOn()) {
                ensureBluetoothTurnedOn()
            } else {
                onGranted?.invoke()
            }
        }

    private val bluetoothLauncher =
        registerForActivityResult(RequestBluetoothContract()) {
            // The callback runs once and is cleared, so a later Bluetooth grant cannot repeat it.
            if (it) {
                onGranted?.invoke()
                onGranted = null
            } else {
                // The dialog's retry button relaunches the Bluetooth check.
                showBluetoothDisabledDialog()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The manager gets this instance on every creation, including after recreation.
        investigationPermissionManager.activity = this
    }

    override fun attachBaseContext(newBase: Context) {
        // Runs before onCreate, so every later call through the activity's base context goes
        // through the wrapper.
        super.attachBaseContext(LokaliseContextFixed(newBase))
    }

    fun ensureLocationPermissionAndBluetoothTurnedOn(
        checkDeviceLocationServices: Boolean,
        onGranted: (() -> Unit)
    ) {
        // Stored first because the permission and Bluetooth results arrive later and call it from
        // their own callbacks.
        this.onGranted = onGranted

        // If a subclass disables both steps, nothing runs and onGranted is never called.
        if (shouldEnsureLocationPermission()) {
            // With the flag false, the device-wide location switch is skipped and the permission
            // request goes out directly.
            if (checkDeviceLocationServices && !isDeviceLocationServicesEnabled()) {
                showGlobalLocationServicesDeniedDialog()
            } else {
                requestPermissionLauncher.launch(LocationPermissionStatesReceiver.getRequiredPermissions().toTypedArray())
            }
        } else if (shouldEnsureBluetoothTurnedOn()) {
            ensureBluetoothTurnedOn()
        }
    }

    open fun shouldEnsureLocationPermission(): Boolean = true

    open fun shouldEnsureBluetoothTurnedOn(): Boolean = true

    open fun shouldAllowProceedWithoutBluetooth(): Boolean = false

    private fun showGlobalLocationServicesDeniedDialog() {
        showLocationServicesDeniedDialog(isGlobalLocationSettingsDenied = true, deniedWithNeverAskAgain = false)
    }

    /**
     * If Bluetooth is already on, onGranted runs at once and stays stored, unlike the launcher
     * path, which clears it after running.
     */
    fun ensureBluetoothTurnedOn() {
        if (!isBluetoothEnabled()) {
            bluetoothLauncher.launch(REQUEST_CODE_ENABLE_BLUETOOTH)
        } else {
            onGranted?.invoke()
        }
    }

    private fun showAppLocationServicesDeniedDialog(deniedWithNeverAskAgain: Boolean) {
        showLocationServicesDeniedDialog(false, deniedWithNeverAskAgain)
    }

    private fun showLocationServicesDeniedDialog(
        isGlobalLocationSettingsDenied: Boolean,
        deniedWithNeverAskAgain: Boolean
    ) {
        // One listener serves both buttons and tells them apart by the which code.
        val dialogClickListener = { _: DialogInterface, which: Int ->
            when (which) {
                DialogInterface.BUTTON_NEGATIVE -> {
                    finish()
                }
                DialogInterface.BUTTON_POSITIVE -> {
                    // The location-sources screen is tried first; if launching it throws, the
                    // error is reported and the general settings screen opens instead.
                    if (isGlobalLocationSettingsDenied) {
                        try {
                            navigateTo(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                        } catch (e: Exception) {
                            trackNonFatalCrashlyticsError(e)
                            navigateTo(Intent(Settings.ACTION_SETTINGS))
                        }
                    } else {
                        // Retry reruns the whole flow with the device location check on, reusing
                        // the stored callback.
                        ensureLocationPermissionAndBluetoothTurnedOn(true, onGranted!!)
                    }
                }
            }
        }
        val dialog = MaterialAlertDialogBuilder(this)
            .setTitle(R.string.dialog_error_location_services_disabled_title)
            .setMessage(
                when {
                    isGlobalLocationSettingsDenied ->
                        R.string.dialog_error_global_location_services_disabled_description
                    deniedWithNeverAskAgain -> R.string.dialog_error_location_services_disabled_description_never_ask
                    else -> R.string.dialog_error_location_services_disabled_description
                }
            )
            .setPositiveButton(
                if (isGlobalLocationSettingsDenied) R.string.dialog_error_global_location_services_open_settings_button
                else R.string.dialog_error_location_services_try_again_button,
                dialogClickListener
            )
            .setNegativeButton(R.string.dialog_error_location_services_cancel_button, dialogClickListener)
            .setOnDismissListener {
                if (isGlobalLocationSettingsDenied) {
                    globalLocationSettingsDeniedDialog = null
                }
            }
            .setCancelable(false)
            .create()

        // Only the global dialog is kept in the field, and the dismiss listener above clears it
        // again.
        if (isGlobalLocationSettingsDenied) {
            globalLocationSettingsDeniedDialog = dialog
        }

        dialog.show()
    }

    private fun showBluetoothDisabledDialog() {
        val dialogClickListener = { _: DialogInterface, which: Int ->
            when (which) {
                DialogInterface.BUTTON_NEGATIVE -> {
                    // When the subclass allows going on without Bluetooth, cancel just closes the
                    // dialog and onGranted is not called.
                    if (!shouldAllowProceedWithoutBluetooth()) {
                        finish()
                    }
                }
                // Checks the adapter again and relaunches the request only if Bluetooth is still
                // off.
                DialogInterface.BUTTON_POSITIVE -> ensureBluetoothTurnedOn()
            }
        }
        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.dialog_error_bluetooth_disabled_title)
            .setMessage(R.string.dialog_error_bluetooth_disabled_description)
            .setPositiveButton(
                R.string.dialog_error_bluetooth_disabled_try_again_button,
                dialogClickListener
            )
            .setNegativeButton(R.string.dialog_error_bluetooth_disabled_cancel_button, dialogClickListener)
            .setCancelable(false)
            .create()
            .show()
    }
}
