/*
 * Runs the callback after the held activity ensures location permission and Bluetooth; does
 * nothing without an activity.
 */
package no.calnovan.pro.service

import no.calnovan.pro.ui.base.BaseActivity

class InvestigationPermissionManager {

    var activity: BaseActivity? = null

    fun checkRequiredPermissionGranted(onPermissionGranted: () -> Unit) {
        activity?.ensureLocationPermissionAndBluetoothTurnedOn(checkDeviceLocationServices = false) {
            onPermissionGranted()
        }
    }
}
