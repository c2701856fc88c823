package no.calnovan.pro.service

internal object InvestigationIdDecoder : (ByteArray) -> String {

    override fun invoke(p1: ByteArray): String {
        // Byte is signed, so this drops zero padding and every byte from 0x80 up.
        val investigationId = p1
            .filter { character ->
                character > 0
            }
            .toByteArray()
            .toString(charset = Charsets.UTF_8)
        return investigationId
    }
}
