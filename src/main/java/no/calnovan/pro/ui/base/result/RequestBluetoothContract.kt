/*
 * Defines an activity-result contract that opens the system prompt to enable Bluetooth and reports
 * whether the user accepted.
 */
package no.calnovan.pro.ui.base.result

import android.app.Activity.RESULT_OK
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract

class RequestBluetoothContract : ActivityResultContract<Int, Boolean>() {
    /**
     * The Int input is ignored, so every launch builds the same intent whatever value the caller
     * passes.
     */
    override fun createIntent(context: Context, input: Int): Intent =
        Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)

    // Return whether bluetooth is turned on, according to RESULT_OK.
    override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
        return resultCode == RESULT_OK
    }
}
