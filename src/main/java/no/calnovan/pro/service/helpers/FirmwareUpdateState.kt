/*
 * Snapshot of a firmware update: status, optional message and failure cause.
 */
package no.calnovan.pro.service.helpers

data class FirmwareUpdateState (
    val status: FirmwareUpdateStatus,
    val updateStatus: String? = null,
    val error: Throwable? = null
) {
    override fun toString() = "$status | $updateStatus"
}
