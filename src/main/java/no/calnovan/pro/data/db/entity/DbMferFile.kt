/*
 * Room entity for one MFER file row, keyed by file name and linked to an investigation and a
 * patient by plain id strings. It holds the file's size, start, end and upload timestamps, a start
 * cardio event stored as text, an event count and a byte quality code.
 */
package no.calnovan.pro.data.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = DbMferFile.TABLE_NAME)
data class DbMferFile(
    @PrimaryKey @ColumnInfo(name = "file_name") val fileName: String,
    @ColumnInfo(name = "file_path") val filePath: String,
    @ColumnInfo(name = "file_size") val fileSize: Int,
    @ColumnInfo(name = "started_timestamp") val startedTimestamp: Long,
    @ColumnInfo(name = "ended_timestamp") val endedTimestamp: Long,
    @ColumnInfo(name = "uploaded_timestamp") val uploadedTimestamp: Long,
    @ColumnInfo(name = "start_cardio_event_json") val startCardioEvent: String,
    @ColumnInfo(name = "cardio_events_count") val cardioEventsCount: Int,
    @ColumnInfo(name = "investigation_id") val investigationId: String,
    @ColumnInfo(name = "patient_id") val patientId: String,
    @ColumnInfo(name = "quality") val qualityCode: Byte,
) : DbEntity {
    /**
     * The file name is both the primary key and the DbEntity id, so two files with the same name
     * map to one row.
     */
    override val id: String
        get() = fileName

    companion object {
        const val TABLE_NAME = "mfer_files"
    }
}
