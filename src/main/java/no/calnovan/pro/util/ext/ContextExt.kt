/*
 * Context helpers for toasts, Bluetooth and location state, power and activity services, colors
 * and dimensions. The Bluetooth and location checks turn a missing service or adapter into false.
 * All three Bluetooth helpers read the adapter through getBluetoothAdapter.
 */
package no.calnovan.pro.util.ext

import android.app.ActivityManager
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.location.LocationManager
import android.os.PowerManager
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat

fun Context.toast(message: String?, long: Boolean) {
    Toast.makeText(this, message, if (long) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()
}

/**
 * Shows a short toast when long is left out.
 */
fun Context.toast(@StringRes messageRes: Int, long: Boolean = false) = toast(getString(messageRes), long)

/**
 * A throwable with no message reaches the first overload as a null message.
 */
fun Context.toast(throwable: Throwable, long: Boolean) = toast(throwable.message, long)

/** Null when the device has no Bluetooth. */
fun Context.getBluetoothAdapter(): BluetoothAdapter? =
    ContextCompat.getSystemService(this, BluetoothManager::class.java)?.adapter

val Context.isBluetoothSupported: Boolean
    get() = getBluetoothAdapter() != null

/**
 * A missing adapter counts as disabled, because null == true is false.
 */
fun Context.isBluetoothEnabled(): Boolean = getBluetoothAdapter()?.isEnabled == true

/**
 * A missing LocationManager counts as location off.
 */
fun Context.isDeviceLocationServicesEnabled(): Boolean =
    ContextCompat.getSystemService(this, LocationManager::class.java)
        ?.let { LocationManagerCompat.isLocationEnabled(it) } == true

/**
 * Unlike the helpers above, the unchecked cast throws if no power service is returned.
 */
fun Context.getPowerManager(): PowerManager = getSystemService(Context.POWER_SERVICE) as PowerManager

/** True while one of this app's activities is visible to the user. */
val Context.isAppInForeground: Boolean
    get() = (getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).runningAppProcesses
        ?.any { it.processName == packageName && it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND }
        ?: false

fun Context.getCompatColor(@ColorRes colorRes: Int): Int = ContextCompat.getColor(this, colorRes)

/** The dimension in whole pixels. */
fun dimen(context: Context, @DimenRes dimenRes: Int): Int = context.resources.getDimensionPixelSize(dimenRes)
