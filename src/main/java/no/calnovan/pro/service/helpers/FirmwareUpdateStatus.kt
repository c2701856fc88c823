/*
 * Stages of a firmware update, ending in COMPLETED or FAILED.
 */
package no.calnovan.pro.service.helpers

enum class FirmwareUpdateStatus {
    NONE,
    DOWNLOADING,
    VERIFYING,
    UPDATING,
    COMPLETED,
    FAILED
}
