/*
 * Registers the repositories as Koin singletons whose constructor arguments are resolved from
 * other definitions, such as the DAOs from the database module.
 */
package no.calnovan.pro.di

import android.content.Context
import no.calnovan.pro.data.api.Ecg247ApiClient
import no.calnovan.pro.data.db.dao.DbInvestigationDao
import no.calnovan.pro.data.db.dao.DbTokenDao
import no.calnovan.pro.data.repository.FilesRepository
import no.calnovan.pro.data.repository.InvestigationsRepository
import no.calnovan.pro.data.repository.ProfileRepository
import no.calnovan.pro.data.repository.ProfileRepositoryImpl
import no.calnovan.pro.service.MsalAuthService
import org.koin.dsl.module

val repoModule = module {
    single { FilesRepository(get(), get()) }

    single {
        InvestigationsRepository(get<Context>(), get<DbInvestigationDao>(), get<Ecg247ApiClient>(), get<DbTokenDao>(), get<MsalAuthService>())
    }

    // Bound to the ProfileRepository interface, so callers must request the interface; asking for
    // ProfileRepositoryImpl would find no definition.
    single<ProfileRepository> { ProfileRepositoryImpl(get()) }
}
