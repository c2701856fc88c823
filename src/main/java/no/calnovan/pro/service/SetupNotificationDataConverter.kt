/*
 * Function object that hands each notification payload to the wrapped converter and returns its
 * result.
 */
package no.calnovan.pro.service

internal class SetupNotificationDataConverter(private val dataConverter: (ByteArray) -> Any?) :
    (ByteArray) -> Any? {
    override fun invoke(it: ByteArray) = dataConverter(it)
}
