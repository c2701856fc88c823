/*
 * Metadata for one stored RR file, with location, size, time span and investigation and patient
 * ids; uploadedTimestamp defaults to 0.
 */
package no.calnovan.pro.data.model

data class RrFile(
    val fileName: String,
    val filePath: String,
    val fileSize: Int,
    val startedTimestamp: Long,
    val endedTimestamp: Long,
    val uploadedTimestamp: Long = 0L,
    val investigationId: String,
    val patientId: String
) {
    /**
     * Computed once on first read; as a body property it is left out of equals and copy.
     */
    val durationMillis: Long by lazy {
        endedTimestamp - startedTimestamp
    }
}
