package no.calnovan.pro.ui.firmwareupdate

import android.app.Activity
import android.os.Bundle

import no.calnovan.pro.ui.LandingActivity

/**
 * Opened by a tap on the firmware update notification. It shows nothing: when the app is not
 * running it opens LandingActivity; otherwise finishing brings the running app back.
 */
class SensorFirmwareUpdateNotificationActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isTaskRoot) {
            startActivity(LandingActivity.getIntent(this))
        }
        finish()
    }
}
