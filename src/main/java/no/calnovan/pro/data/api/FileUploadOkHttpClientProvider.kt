package no.calnovan.pro.data.api

import kotlinx.coroutines.runBlocking
import no.calnovan.pro.data.api.OkHttpClientCreator.Companion.proceedWithToken
import no.calnovan.pro.data.api.OkHttpClientCreator.Companion.refreshToken
import no.calnovan.pro.data.api.OkHttpClientCreator.Companion.throwIfApiError
import no.calnovan.pro.data.db.dao.DbTokenDao
import no.calnovan.pro.service.MsalAuthService
import no.calnovan.pro.service.helpers.Analytics
import okhttp3.OkHttpClient

/**
 * Builds the client of the upload Retrofit. Its calls are made for one procedure
 * (procedure/{id}/...) and carry that procedure's token from the database, so uploads go on
 * after the user has signed out. A 401 gets that token refreshed and the request retried once.
 */
class FileUploadOkHttpClientProvider(
    private val msalAuthService: MsalAuthService,
    private val analytics: Analytics,
    private val dbTokenDao: DbTokenDao
) {

    fun create(): OkHttpClient = OkHttpClient.Builder()
        .addInterceptor { chain ->
            val segments = chain.request().url.pathSegments
            val dbToken = segments.getOrNull(segments.indexOf("procedure") + 1)?.let { dbTokenDao.getById(it) }
            var response = chain.proceedWithToken(dbToken?.accessToken)
            if (response.code == 401 && dbToken != null) {
                val newToken = runBlocking {
                    refreshToken(dbToken.isProMode, dbToken.inviteLink, msalAuthService, analytics)
                }
                if (newToken != null) {
                    dbTokenDao.updateToken(dbToken.investigationId, newToken)
                    response.close()
                    response = chain.proceedWithToken(newToken)
                }
            }
            response.throwIfApiError()
        }
        .build()
}
