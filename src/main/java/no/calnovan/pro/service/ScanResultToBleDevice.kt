/*
 * Maps a scan result to its RxBleDevice, the same step searchSensorSingle does inline.
 */
package no.calnovan.pro.service

import com.polidea.rxandroidble2.RxBleDevice
import com.polidea.rxandroidble2.scan.ScanResult

internal object ScanResultToBleDevice : (ScanResult) -> RxBleDevice {
    override fun invoke(it: ScanResult) = it.bleDevice
}
