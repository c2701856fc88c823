package no.calnovan.pro.data.db.dao

import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Update

import no.calnovan.pro.data.db.entity.DbEntity

/**
 * Interface for generic functions that can be reused (as the name describes).
 * @see Dao
 */
interface BaseDao<in T : DbEntity> {

    /**
     * Inserts given item into database.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(item: T): Long

    /**
     * Inserts all given items into database.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(vararg items: T): List<Long>

    /**
     * Updates given item in database.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(item: T): Int

    /**
     * Updates all given items in database.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateAll(vararg items: T): Int

    /**
     * Deletes given item in database.
     */
    @Delete
    fun delete(item: T): Int

    /**
     * Deletes all given items in database.
     */
    @Delete
    fun deleteAll(vararg items: T): Int
}
