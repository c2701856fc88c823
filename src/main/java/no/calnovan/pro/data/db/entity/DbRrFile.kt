package no.calnovan.pro.data.db.entity

data class DbRrFile(
    val fileName: String,
    val filePath: String,
    val fileSize: Int,
    val startedTimestamp: Long,
    val endedTimestamp: Long,
    val uploadedTimestamp: Long,
    val investigationId: String,
    val patientId: String,
) : DbEntity {
    /**
     * As with MFER files, the key is the file name only.
     */
    override val id: String
        get() = fileName
}
