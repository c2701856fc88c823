package no.calnovan.pro.di

import android.content.Context
import com.polidea.rxandroidble2.RxBleClient
import no.calnovan.pro.service.InvestigationBpmCalculator
import no.calnovan.pro.service.InvestigationFilesManager
import no.calnovan.pro.service.InvestigationFilesUploader
import no.calnovan.pro.service.InvestigationPermissionManager
import no.calnovan.pro.service.InvestigationStateManager
import no.calnovan.pro.service.SensorFirmwareUpdater
import no.calnovan.pro.service.helpers.InvestigationLogger
import no.calnovan.pro.service.helpers.InvestigationState
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/**
 * The sensor, the test and its files: every binding is a lazy singleton, so the state manager and
 * the sensor connection it owns exist once per process.
 */
val serviceModule = module {

    // single instance of RxBleClient
    single<RxBleClient> { RxBleClient.create(androidContext()) }

    // single instance of InvestigationState
    single<InvestigationState> { InvestigationState(get()) }

    // single instance of InvestigationLogger
    single<InvestigationLogger> { InvestigationLogger(get()) }

    // single instance of InvestigationBpmCalculator
    single<InvestigationBpmCalculator> { InvestigationBpmCalculator(get()) }

    // single instance of InvestigationFilesManager
    single<InvestigationFilesManager> { InvestigationFilesManager(get<Context>(), get(), get(), get()) }

    // single instance of InvestigationFilesUploader
    single<InvestigationFilesUploader> { InvestigationFilesUploader(get<Context>(), get()) }

    // single instance of SensorFirmwareUpdater
    single<SensorFirmwareUpdater> { SensorFirmwareUpdater(get<Context>(), get(), get()) }

    // single instance of InvestigationPermissionManager
    single<InvestigationPermissionManager> { InvestigationPermissionManager() }

    // single instance of InvestigationStateManager; creating it restores an ongoing test (init)
    single<InvestigationStateManager> {
        InvestigationStateManager(
            get(), get(), get(), get(), get(), get(), get(), get(),
            get(), get(), get(), get(), get(), get(), get(), get()
        )
    }
}
