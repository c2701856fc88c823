package no.calnovan.pro.data.db.dao

import androidx.room.Dao
import androidx.room.Query

import io.reactivex.Flowable

import no.calnovan.pro.data.db.entity.DbMferFile

/**
 * Room DAO for [DbMferFile] entities.
 */
@Dao
interface DbMferFileDao : BaseDao<DbMferFile> {

    /**
     * Returns all mfer stored in database.
     */
    @Query("SELECT * FROM ${DbMferFile.TABLE_NAME}")
    fun getAll(): List<DbMferFile>

    /**
     * Returns all mfers as a [Flowable] stored in database.
     */
    @Query("SELECT * FROM ${DbMferFile.TABLE_NAME}")
    fun getAllAsSource(): Flowable<List<DbMferFile>>

    /**
     * Returns an mfer with given mfer fileName from database.
     */
    @Query("SELECT * FROM ${DbMferFile.TABLE_NAME} WHERE fileName = :fileName")
    fun getByFileName(fileName: String): DbMferFile?

    /**
     * Returns an mfer as [Flowable] with given mfer fileName from database.
     */
    @Query("SELECT * FROM ${DbMferFile.TABLE_NAME} WHERE fileName = :fileName")
    fun getByFileNameAsFlowable(fileName: String): Flowable<DbMferFile?>

    /**
     * Returns mfer files for given [investigationId] from database.
     */
    @Query("SELECT * FROM ${DbMferFile.TABLE_NAME} WHERE investigationId = :investigationId ORDER BY contentCreated DESC")
    fun getAllForInvestigation(investigationId: String): List<DbMferFile>

    /**
     * Returns mfer files for given [investigationId] as [Flowable] from database.
     */
    @Query("SELECT * FROM ${DbMferFile.TABLE_NAME} WHERE investigationId = :investigationId ORDER BY contentCreated DESC")
    fun getAllForInvestigationAsFlowable(investigationId: String): Flowable<List<DbMferFile>>

    /**
     * Marks the mfer file [fileName] as uploaded
     */
    @Query("UPDATE ${DbMferFile.TABLE_NAME} SET uploadedAt = :uploadedTimestamp WHERE fileName = :fileName")
    fun markFileAsUploaded(fileName: String, uploadedTimestamp: Long): Int

    /**
     * Deletes an mfer file with given [fileName].
     */
    @Query("DELETE FROM ${DbMferFile.TABLE_NAME} WHERE fileName = :fileName")
    fun deleteByFileName(fileName: String): Int

    /**
     * Deletes all mfer files for investigation with given [investigationId].
     */
    @Query("DELETE FROM ${DbMferFile.TABLE_NAME} WHERE investigationId = :investigationId")
    fun deleteAllForInvestigation(investigationId: String): Int

    /**
     * Deletes all mfer files from database.
     */
    @Query("DELETE FROM ${DbMferFile.TABLE_NAME}")
    fun deleteAll(): Int
}
