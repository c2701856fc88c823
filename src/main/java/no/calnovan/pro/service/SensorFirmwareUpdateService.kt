/*
 * DFU service for the sensor: debug output off, and its notification opens
 * SensorFirmwareUpdateNotificationActivity.
 */
package no.calnovan.pro.service

import android.app.Activity

import no.calnovan.pro.ui.firmwareupdate.SensorFirmwareUpdateNotificationActivity
import no.nordicsemi.android.dfu.DfuBaseService

class SensorFirmwareUpdateService : DfuBaseService() {
    override fun isDebug() = false
    override fun getNotificationTarget(): Class<out Activity> = SensorFirmwareUpdateNotificationActivity::class.java
}
