package no.calnovan.pro.data.db.dao

import androidx.room.Dao
import androidx.room.Query

import io.reactivex.Flowable

import no.calnovan.pro.data.db.entity.DbToken
import no.calnovan.pro.util.logDbTokenInserted
import no.calnovan.pro.util.logDbTokenNotUpdatedNoChanges
import no.calnovan.pro.util.logDbTokenUpdated

/**
 * Room DAO for [DbToken] entities.
 */
@Dao
interface DbTokenDao : BaseDao<DbToken> {

    /**
     * Returns all tokens stored in the database.
     */
    @Query("SELECT * FROM ${DbToken.TABLE_NAME}")
    fun getAll(): List<DbToken>

    /**
     * Returns a token with given id from the database.
     */
    @Query("SELECT * FROM ${DbToken.TABLE_NAME} WHERE id = :id")
    fun getById(id: String): DbToken?

    /**
     * Returns a token with given id as [Flowable], from the database.
     */
    @Query("SELECT * FROM ${DbToken.TABLE_NAME} WHERE id = :id")
    fun getByIdAsFlowable(id: String): Flowable<DbToken?>

    /**
     * Inserts a new or updates an existing token record in the database.
     */
    fun insertOrUpdate(newDbToken: DbToken) {
        // This follows the same flow as investigations: insert when absent, replace when equals()
        // differs, otherwise no write.
        val oldDbToken = getById(newDbToken.id)
        if (oldDbToken == null) {
            // Insert if token don't exists
            val insertedTokenId = insert(newDbToken)
            // insertedTokenId is the SQLite row id, not the token id.
            logDbTokenInserted(newDbToken.id, insertedTokenId)
        } else {
            // Update if token exists (only when content is different)
            if (!tokensContentComparator(oldDbToken, newDbToken)) {
                val updatedToken = tokensMerger(oldDbToken, newDbToken)
                // 0 means no row with this id remained.
                val updatedCount = update(updatedToken)
                logDbTokenUpdated(newDbToken.id, updatedCount)
            } else {
                // Don't update if nothing has changed
                logDbTokenNotUpdatedNoChanges(newDbToken.id)
            }
        }
    }

    /**
     * Updates the access token for [DbToken] with given [investigationId].
     */
    @Query("UPDATE ${DbToken.TABLE_NAME} SET accessToken = :accessToken WHERE id = :investigationId")
    fun updateToken(investigationId: String, accessToken: String)

    /**
     * Deletes a token with given id.
     */
    @Query("DELETE FROM ${DbToken.TABLE_NAME} WHERE id = :id")
    fun deleteById(id: String): Int

    /**
     * Deletes all tokens from the database.
     */
    @Query("DELETE FROM ${DbToken.TABLE_NAME}")
    fun deleteAll(): Int
}
