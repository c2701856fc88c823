/*
 * Registers one shared Room database in Koin and exposes each of its DAOs as a singleton read from
 * that same instance.
 */
package no.calnovan.pro.di

import android.content.Context
import androidx.room.Room
import no.calnovan.pro.data.db.ASPDatabase
import no.calnovan.pro.data.db.dao.DbInvestigationDao
import no.calnovan.pro.data.db.dao.DbMferFileDao
import no.calnovan.pro.data.db.dao.DbRrFileDao
import no.calnovan.pro.data.db.dao.DbTokenDao
import org.koin.dsl.module

val dbModule = module {
    single {
        // A schema version change without a migration drops and recreates the database, losing
        // stored rows; resolving this needs a Context already defined in Koin.
        Room
            .databaseBuilder(
                get<Context>(),
                ASPDatabase::class.java,
                "appsenspro-database"
            ).fallbackToDestructiveMigration()
            .build()
    }

    single<DbRrFileDao> { (get<ASPDatabase>()).dbRrFileDao }
    single<DbMferFileDao> { (get<ASPDatabase>()).dbMferFileDao }
    single<DbInvestigationDao> { (get<ASPDatabase>()).dbInvestigationDao }
    single<DbTokenDao> { (get<ASPDatabase>()).dbTokenDao }
}
