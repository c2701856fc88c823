package no.calnovan.pro.service

internal object PatientIdDecoder : (ByteArray) -> String {

    override fun invoke(p1: ByteArray): String {
        // Same filter as investigation ids: zeros and bytes 0x80 or above are removed.
        val patientId = p1
            .filter { character ->
                character > 0
            }
            .toByteArray()
            .toString(charset = Charsets.UTF_8)
        return patientId
    }
}
