/*
 * Retry predicate that is true only for a characteristic error with status 137 while fewer than
 * ten retries have run, so a count of 9 retries and a count of 10 stops.
 */
package no.calnovan.pro.service

import com.polidea.rxandroidble2.exceptions.BleGattCharacteristicException

internal object RetryOnCharacteristicStatus : (Int, Throwable) -> Boolean {

    private const val MAX_RETRIES = 10L
    private const val RETRYABLE_GATT_STATUS = 137

    override fun invoke(retryCount: Int, error: Throwable): Boolean {
        return error is BleGattCharacteristicException
                && error.status == RETRYABLE_GATT_STATUS
                && retryCount < MAX_RETRIES
    }
}
