/*
 * Function object that hands each read byte array to the wrapped converter and returns its result.
 */
package no.calnovan.pro.service

internal class ReadCharacteristicConverter(
    private val dataConverter: (ByteArray) -> Any?
) : (ByteArray) -> Any? {
    override fun invoke(readBytes: ByteArray): Any? = dataConverter(readBytes)
}
