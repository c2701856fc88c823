package no.calnovan.pro.data.db.dao

import androidx.room.Dao
import androidx.room.Query

import io.reactivex.Flowable

import no.calnovan.pro.data.db.entity.DbInvestigation
import no.calnovan.pro.util.logDbInvestigationInserted
import no.calnovan.pro.util.logDbInvestigationNotUpdatedNoChanges
import no.calnovan.pro.util.logDbInvestigationUpdated

/**
 * Room DAO for [DbInvestigation] entities.
 */
@Dao
interface DbInvestigationDao : BaseDao<DbInvestigation> {

    /**
     * Returns all investigations stored in database.
     */
    @Query("SELECT * FROM ${DbInvestigation.TABLE_NAME}")
    fun getAll(): List<DbInvestigation>

    /**
     * Returns all investigations stored in the database as a [Flowable] source.
     */
    @Query("SELECT * FROM ${DbInvestigation.TABLE_NAME}")
    fun getAllAsFlowable(): Flowable<List<DbInvestigation>>

    /**
     * Returns all completed investigations.
     */
    @Query("SELECT * FROM ${DbInvestigation.TABLE_NAME} WHERE completedDate IS NOT NULL")
    fun getAllCompleted(): List<DbInvestigation>

    /**
     * Returns all completed investigations as a [Flowable] source.
     */
    @Query("SELECT * FROM ${DbInvestigation.TABLE_NAME} WHERE completedDate IS NOT NULL")
    fun getAllCompletedAsFlowable(): Flowable<List<DbInvestigation>>

    /**
     * Returns an investigation with given id from database.
     */
    @Query("SELECT * FROM ${DbInvestigation.TABLE_NAME} WHERE id = :id")
    fun getById(id: String): DbInvestigation?

    /**
     * Returns an investigation with given id from database as a [Flowable] source.
     */
    @Query("SELECT * FROM ${DbInvestigation.TABLE_NAME} WHERE id = :id")
    fun getByIdAsFlowable(id: String): Flowable<DbInvestigation?>

    /**
     * Inserts a new or updates an existing investigation in the database.
     */
    fun insertOrUpdate(newDbInvestigation: DbInvestigation) {
        // Absent rows are inserted. Changed rows are replaced with the merger's result. Unchanged
        // rows get no write, so Flowable queries on this table don't re-emit.
        val oldDbInvestigation = getById(newDbInvestigation.id)
        if (oldDbInvestigation == null) {
            // Insert if investigation dont exists
            val insertedInvestigationId = insert(newDbInvestigation)
            // insertedInvestigationId is the SQLite row id, not the investigation id.
            logDbInvestigationInserted(newDbInvestigation.id, insertedInvestigationId)
        } else {
            // Update if investigation exists (only when content is different)
            if (!investigationsContentComparator(oldDbInvestigation, newDbInvestigation)) {
                val updatedInvestigation = investigationsMerger(oldDbInvestigation, newDbInvestigation)
                // This is the number of rows changed. It is 0 if the row was removed after it was
                // read.
                val updatedCount = update(updatedInvestigation)
                logDbInvestigationUpdated(newDbInvestigation.id, updatedCount)
            } else {
                // Don't update if nothing has changed
                logDbInvestigationNotUpdatedNoChanges(newDbInvestigation.id)
            }
        }
    }

    /**
     * Deletes an investigation with given investigationId.
     */
    @Query("DELETE FROM ${DbInvestigation.TABLE_NAME} WHERE id = :id")
    fun deleteById(id: String): Int

    /**
     * Deletes all investigations from database.
     */
    @Query("DELETE FROM ${DbInvestigation.TABLE_NAME}")
    fun deleteAll(): Int

    /**
     * Updates db with newest [DbInvestigation] items. Old items that is not present in the [newDbInvestigations] list
     * will be removed from the database. New elements not already present into the database will be inserted.
     */
    fun updateAllInvestigations(newDbInvestigations: List<DbInvestigation>) {
        // Diffs by id against every stored row. The three sets share no id, so their order doesn't
        // change the result. An empty list deletes every stored investigation.
        with(ItemsChangeSet(getAll(), newDbInvestigations, investigationsContentComparator, investigationsMerger)) {
            // Delete
            if (deleteItems.isNotEmpty()) {
                deleteAll(*deleteItems.toTypedArray())
            }
            // Insert - but non conflicting
            if (insertItems.isNotEmpty()) {
                insertAll(*insertItems.toTypedArray())
            }
            // Update - update rest only if they have changed
            if (updateItems.isNotEmpty()) {
                // Holds only merged items whose content differs from the stored row.
                updateAll(*updateItems.toTypedArray())
            }
        }
    }
}
