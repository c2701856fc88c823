/*
 * Decodes a patient ID the same way: it keeps only bytes from 1 to 127, then decodes them as
 * UTF-8.
 */
package no.calnovan.pro.service

internal object PatientIdDecoder : (ByteArray) -> String {

    override fun invoke(bytes: ByteArray): String {
        return bytes
            .filter { character ->
                character > 0
            }
            .toByteArray()
            .toString(charset = Charsets.UTF_8)
    }
}
