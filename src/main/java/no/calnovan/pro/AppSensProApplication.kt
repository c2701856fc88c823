package no.calnovan.pro

import android.app.Application
import com.google.firebase.FirebaseApp
import no.calnovan.pro.data.frc.FirebaseConfigHelper
import no.calnovan.pro.di.apiModule
import no.calnovan.pro.di.appModule
import no.calnovan.pro.di.dbModule
import no.calnovan.pro.di.repoModule
import no.calnovan.pro.di.serviceModule
import no.calnovan.pro.di.viewModels
import no.calnovan.pro.service.MsalAuthService
import no.calnovan.pro.service.helpers.BluetoothStatesReceiver
import no.calnovan.pro.service.helpers.LocationPermissionStatesReceiver
import no.calnovan.pro.service.push.NotificationsHelper
import no.calnovan.pro.util.Formatters
import org.koin.android.ext.android.get
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import timber.log.Timber

/**
 * Starts the app's parts in the order they need each other: Koin first (the helpers resolve their
 * dependencies through it), then the receivers the state manager reads. The state manager itself
 * is created by the first screen that needs it (splash), once an activity is there for the
 * permission check its restore of an ongoing test waits on.
 */
class AppSensProApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        if (BuildConfig.DEBUG) Timber.plant(Timber.DebugTree())
        FirebaseApp.initializeApp(this)
        startKoin {
            androidContext(this@AppSensProApplication)
            modules(appModule, apiModule, dbModule, repoModule, serviceModule, viewModels)
        }
        Formatters.init(this)
        get<FirebaseConfigHelper>()
        NotificationsHelper.createNotificationChannels()
        BluetoothStatesReceiver.init(this)
        LocationPermissionStatesReceiver.init(this)
        get<MsalAuthService>().init()
    }
}
