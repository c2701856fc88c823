/*
 * Registers Koin singletons for the HTTP stack: a default OkHttp client and one qualified as
 * "FileUploadClient", each backing its own Retrofit with the same base URL and converters.
 * Ecg247Api comes from the default Retrofit, UploadFileApi from the upload one, and
 * Ecg247ApiClient receives both. Koin resolves each get() when a singleton is first requested, so
 * declaration order inside the module does not matter.
 */
@file:JvmName("ApiModuleKt")

package no.calnovan.pro.di

import android.content.ContentResolver
import com.squareup.moshi.Moshi
import no.calnovan.pro.data.api.Ecg247Api
import no.calnovan.pro.data.api.Ecg247ApiClient
import no.calnovan.pro.data.api.FileUploadOkHttpClientProvider
import no.calnovan.pro.data.api.OkHttpClientCreator
import no.calnovan.pro.data.api.UploadFileApi
import no.calnovan.pro.data.db.dao.DbTokenDao
import no.calnovan.pro.data.prefs.AppPreferences
import no.calnovan.pro.service.MsalAuthService
import no.calnovan.pro.service.helpers.Analytics
import okhttp3.OkHttpClient
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * The backend's base URL: the system property appsenspro.api.url when set (the replacement
 * server in stubs/ for runs and tests), else the production host.
 */
private fun apiBaseUrl(): String = System.getProperty("appsenspro.api.url") ?: "https://mobile.api.example/"

val apiModule = module {
    single<OkHttpClient> {
        OkHttpClientCreator(get<AppPreferences>(), get<MsalAuthService>(), get<Analytics>()).create()
    }
    // Built from the auth service, analytics and the token DAO instead of AppPreferences, so
    // upload calls run through a separately configured client.
    single<OkHttpClient>(named("FileUploadClient")) {
        FileUploadOkHttpClientProvider(
            get<MsalAuthService>(),
            get<Analytics>(),
            get<DbTokenDao>(),
        ).create()
    }
    single<Retrofit> {
        // Retrofit tries converter factories in the order added, so the scalars converter takes
        // String and primitive bodies before Moshi; reversing the order would hand String bodies
        // to Moshi as JSON.
        Retrofit.Builder()
            .baseUrl(apiBaseUrl())
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(MoshiConverterFactory.create(get<Moshi>()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(get<OkHttpClient>())
            .build()
    }
    single<Retrofit>(named("FileUploadRetrofit")) {
        Retrofit.Builder()
            .baseUrl(apiBaseUrl())
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(MoshiConverterFactory.create(get<Moshi>()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(get<OkHttpClient>(named("FileUploadClient")))
            .build()
    }
    single<Ecg247ApiClient> {
        Ecg247ApiClient(
            get<Moshi>(),
            get<AppPreferences>(),
            get<Ecg247Api>(),
            get<UploadFileApi>(),
            get<ContentResolver>()
        )
    }
    single<Ecg247Api> { get<Retrofit>().create(Ecg247Api::class.java) }
    // Uses the qualified Retrofit; dropping the named qualifier would route uploads through the
    // default client.
    single<UploadFileApi> { get<Retrofit>(named("FileUploadRetrofit")).create(UploadFileApi::class.java) }
}
