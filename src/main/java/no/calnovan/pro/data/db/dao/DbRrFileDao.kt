package no.calnovan.pro.data.db.dao

import androidx.room.Dao
import androidx.room.Query

import io.reactivex.Flowable

import no.calnovan.pro.data.db.entity.DbRrFile

/**
 * Room DAO for [DbRrFile] entities.
 */
@Dao
interface DbRrFileDao : BaseDao<DbRrFile> {

    /**
     * Returns all rr files stored in database.
     */
    @Query("SELECT * FROM ${DbRrFile.TABLE_NAME}")
    fun getAll(): List<DbRrFile>

    /**
     * Returns all rr files as a [Flowable] stored in database.
     */
    @Query("SELECT * FROM ${DbRrFile.TABLE_NAME}")
    fun getAllAsSource(): Flowable<List<DbRrFile>>

    /**
     * Returns an rr file with given rr fileName from database.
     */
    @Query("SELECT * FROM ${DbRrFile.TABLE_NAME} WHERE fileName = :fileName")
    fun getByFileName(fileName: String): DbRrFile?

    /**
     * Returns an rr file as [Flowable] with given rr fileName from database.
     */
    @Query("SELECT * FROM ${DbRrFile.TABLE_NAME} WHERE fileName = :fileName")
    fun getByFileNameAsFlowable(fileName: String): Flowable<DbRrFile?>

    /**
     * Returns rr files for given [investigationId] from database.
     */
    @Query("SELECT * FROM ${DbRrFile.TABLE_NAME} WHERE investigationId = :investigationId ORDER BY contentCreated DESC")
    fun getAllForInvestigation(investigationId: String): List<DbRrFile>

    /**
     * Returns rr files for given [investigationId] as [Flowable] from database.
     */
    @Query("SELECT * FROM ${DbRrFile.TABLE_NAME} WHERE investigationId = :investigationId ORDER BY contentCreated DESC")
    fun getAllForInvestigationAsFlowable(investigationId: String): Flowable<List<DbRrFile>>

    /**
     * Marks the rr file [fileName] as uploaded
     */
    @Query("UPDATE ${DbRrFile.TABLE_NAME} SET uploadedAt = :uploadedTimestamp WHERE fileName = :fileName")
    fun markFileAsUploaded(fileName: String, uploadedTimestamp: Long): Int

    /**
     * Deletes a rr file with given [fileName].
     */
    @Query("DELETE FROM ${DbRrFile.TABLE_NAME} WHERE fileName = :fileName")
    fun deleteByFileName(fileName: String): Int

    /**
     * Deletes all rr files for investigation with given [investigationId].
     */
    @Query("DELETE FROM ${DbRrFile.TABLE_NAME} WHERE investigationId = :investigationId")
    fun deleteAllForInvestigation(investigationId: String): Int

    /**
     * Deletes all rr files from database.
     */
    @Query("DELETE FROM ${DbRrFile.TABLE_NAME}")
    fun deleteAll(): Int
}
