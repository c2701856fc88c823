package no.calnovan.pro.di

import android.content.ContentResolver
import android.content.Context
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import com.stripe.android.Stripe
import java.util.Date
import no.calnovan.pro.data.frc.FirebaseConfigHelper
import no.calnovan.pro.data.prefs.AppPreferences
import no.calnovan.pro.data.prefs.LogPreferences
import no.calnovan.pro.service.MsalAuthService
import no.calnovan.pro.service.broadcaster.TestStopResultBroadcaster
import no.calnovan.pro.service.broadcaster.TestStoppedBroadcaster
import no.calnovan.pro.service.helpers.Analytics
import no.calnovan.pro.ui.base.LokaliseContextFixed
import org.koin.dsl.module

/**
 * Every binding is a lazy singleton shared by all injectors. Dates serialize as RFC 3339 strings.
 * A Context must be registered elsewhere in the graph, or resolving ContentResolver fails.
 */
val appModule = module {

    // single instance of Moshi
    single<Moshi> { Moshi.Builder().add(Date::class.java, Rfc3339DateJsonAdapter()).build() }

    // single instance of AppPreferences
    single<AppPreferences> { AppPreferences(get(), get()) }

    // single instance of LogPreferences
    single<LogPreferences> { LogPreferences(get()) }

    // single instance of Analytics
    single<Analytics> { Analytics(get(), get()) }

    // single instance of ContentResolver
    single<ContentResolver> { get<Context>().contentResolver }

    // single instance of MsalAuthService
    single<MsalAuthService> { MsalAuthService(get(), get()) }

    // single instance of LokaliseContextFixed
    single<LokaliseContextFixed> { LokaliseContextFixed(get()) }

    // single instance of TestStoppedBroadcaster
    single<TestStoppedBroadcaster> { TestStoppedBroadcaster() }

    // single instance of TestStopResultBroadcaster
    single<TestStopResultBroadcaster> { TestStopResultBroadcaster() }

    // single stripe instance
    single<Stripe> {
        // Built lazily on first injection, using the Context from the graph; the publishable key
        // is a compile-time literal, so changing it needs a rebuild.
        Stripe(
            context = get(),
            publishableKey = "YOUR_STRIPE_PUBLISHABLE_KEY",
        )
    }

    // single instance of FirebaseConfigHelper
    single<FirebaseConfigHelper> { FirebaseConfigHelper }
}
