/*
 * Declares the Room database over four entity tables, with one abstract DAO accessor per table
 * that Room implements when the database is built; Date and Severity columns pass through
 * DbTypeConverters.
 */
package no.calnovan.pro.data.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

import no.calnovan.pro.data.db.converter.DbTypeConverters
import no.calnovan.pro.data.db.dao.DbInvestigationDao
import no.calnovan.pro.data.db.dao.DbMferFileDao
import no.calnovan.pro.data.db.dao.DbRrFileDao
import no.calnovan.pro.data.db.dao.DbTokenDao
import no.calnovan.pro.data.db.entity.DbInvestigation
import no.calnovan.pro.data.db.entity.DbMferFile
import no.calnovan.pro.data.db.entity.DbRrFile
import no.calnovan.pro.data.db.entity.DbToken

/**
 * The schema version comes from APPSENSPRO_DATABASE_VERSION, so any entity change needs that
 * constant raised.
 */
@Database(
    entities = [
        DbInvestigation::class,
        DbMferFile::class,
        DbRrFile::class,
        DbToken::class
    ],
    version = APPSENSPRO_DATABASE_VERSION,
    exportSchema = true
)
@TypeConverters(DbTypeConverters::class)
abstract class ASPDatabase : RoomDatabase() {
    abstract val dbInvestigationDao: DbInvestigationDao
    abstract val dbMferFileDao: DbMferFileDao
    abstract val dbRrFileDao: DbRrFileDao
    abstract val dbTokenDao: DbTokenDao
}
