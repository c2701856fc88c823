/*
 * Room row in the tokens table, one per investigation, keyed by investigation id, which also
 * serves as the DbEntity id.
 */
package no.calnovan.pro.data.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = DbToken.TABLE_NAME)
data class DbToken(

        @PrimaryKey val investigationId: String,

        val patientId: String?,

        val accessToken: String?,

        val inviteLink: String?,

        val isProMode: Boolean
) : DbEntity {
    override val id: String
        get() = investigationId

    companion object {
        const val TABLE_NAME = "tokens"
    }
}
