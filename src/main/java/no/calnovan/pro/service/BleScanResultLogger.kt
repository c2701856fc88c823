/*
 * Passes each BLE scan result through unchanged after logging it, as searchSensorSingle's map
 * step.
 */
package no.calnovan.pro.service

import com.polidea.rxandroidble2.scan.ScanResult

import no.calnovan.pro.util.logBleScanResult

internal object BleScanResultLogger : (ScanResult) -> ScanResult {
    override fun invoke(it: ScanResult) = it.also { logBleScanResult(it) }
}
