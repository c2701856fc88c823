/*
 * Gives each DfuProgressListener callback it overrides an empty body, and is open, so a subclass
 * overrides only the DFU events it needs and inherits silent handling for the rest. Unlike the
 * other callbacks, onDeviceDisconnecting takes a nullable address.
 */
package no.calnovan.pro.service.helpers

import no.nordicsemi.android.dfu.DfuProgressListener

private const val TAG = "DfuProgress"

open class DefaultDfuProgressListener : DfuProgressListener {
    override fun onDeviceConnected(deviceAddress: String) {}

    override fun onDeviceConnecting(deviceAddress: String) {}

    override fun onDeviceDisconnected(deviceAddress: String) {}

    override fun onDeviceDisconnecting(deviceAddress: String?) {}

    override fun onDfuAborted(deviceAddress: String) {}

    override fun onDfuCompleted(deviceAddress: String) {}

    override fun onDfuProcessStarted(deviceAddress: String) {}

    override fun onDfuProcessStarting(deviceAddress: String) {}

    override fun onEnablingDfuMode(deviceAddress: String) {}

    override fun onError(deviceAddress: String, error: Int, errorType: Int, message: String?) {}

    override fun onFirmwareValidating(deviceAddress: String) {}

    /**
     * Also a no-op; subclasses override it to receive percent, speeds and part counts.
     */
    override fun onProgressChanged(
        deviceAddress: String,
        percent: Int,
        speed: Float,
        avgSpeed: Float,
        currentPart: Int,
        partsTotal: Int
    ) {
    }
}
