/*
 * Room entity for one RR file row, keyed by file name and linked to an investigation and a patient
 * by id. It has the same size and timestamp columns as the MFER file entity, without event or
 * quality data.
 */
package no.calnovan.pro.data.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = DbRrFile.TABLE_NAME)
data class DbRrFile(
    @PrimaryKey @ColumnInfo(name = "file_name") val fileName: String,
    @ColumnInfo(name = "file_path") val filePath: String,
    @ColumnInfo(name = "file_size") val fileSize: Int,
    @ColumnInfo(name = "started_timestamp") val startedTimestamp: Long,
    @ColumnInfo(name = "ended_timestamp") val endedTimestamp: Long,
    @ColumnInfo(name = "uploaded_timestamp") val uploadedTimestamp: Long,
    @ColumnInfo(name = "investigation_id") val investigationId: String,
    @ColumnInfo(name = "patient_id") val patientId: String,
) : DbEntity {
    /**
     * The file name serves as the DbEntity id.
     */
    override val id: String
        get() = fileName

    companion object {
        const val TABLE_NAME = "rr_files"
    }
}
