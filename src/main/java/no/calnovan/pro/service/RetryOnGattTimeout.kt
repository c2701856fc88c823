/*
 * Retry predicate that is true only for GATT callback timeouts; it returns true for counts 0, 1
 * and 2 and false from 3 on.
 */
package no.calnovan.pro.service

import com.polidea.rxandroidble2.exceptions.BleGattCallbackTimeoutException

internal object RetryOnGattTimeout : (Int, Throwable) -> Boolean {

    private const val MAX_RETRIES = 3L

    override fun invoke(retryCount: Int, error: Throwable): Boolean {
        return error is BleGattCallbackTimeoutException && retryCount < MAX_RETRIES
    }
}
