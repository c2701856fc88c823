package no.calnovan.pro.data.db.entity

data class DbMferFile(
    val fileName: String,
    val filePath: String,
    val fileSize: Int,
    val startedTimestamp: Long,
    val endedTimestamp: Long,
    val uploadedTimestamp: Long,
    val startCardioEvent: String,
    val cardioEventsCount: Int,
    val investigationId: String,
    val patientId: String,
    val qualityCode: Byte,
) : DbEntity {
    /**
     * Keyed by file name alone. investigationId and patientId are not part of the key.
     */
    override val id: String
        get() = fileName
}
