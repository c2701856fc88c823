/*
 * Decodes an investigation ID as UTF-8 after keeping only bytes from 1 to 127, so zero padding and
 * any high-bit byte are dropped.
 */
package no.calnovan.pro.service

internal object InvestigationIdDecoder : (ByteArray) -> String {

    override fun invoke(bytes: ByteArray): String {
        return bytes
            .filter { character ->
                character > 0
            }
            .toByteArray()
            .toString(charset = Charsets.UTF_8)
    }
}
