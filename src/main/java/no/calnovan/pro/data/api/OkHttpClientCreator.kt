package no.calnovan.pro.data.api

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import no.calnovan.pro.data.api.errors.ApiException
import no.calnovan.pro.data.prefs.AppPreferences
import no.calnovan.pro.service.MsalAuthService
import no.calnovan.pro.service.helpers.Analytics
import no.calnovan.pro.util.ext.await
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import timber.log.Timber

private const val INVITE_HOST_URL = "https://invite.example/"

/**
 * Where invite-host links are resolved: the system property appsenspro.invite.url when set (the
 * replacement server in stubs/ for runs and tests), else the invite host.
 */
private fun inviteHostUrl(): String = System.getProperty("appsenspro.invite.url") ?: INVITE_HOST_URL

/**
 * Builds the client of the default Retrofit. Each request carries the access token from the
 * preferences. A 401 gets the token refreshed (MSAL in public mode, the stored invite link in pro
 * mode) and the request retried once.
 */
class OkHttpClientCreator(
    private val appPreferences: AppPreferences,
    private val msalAuthService: MsalAuthService,
    private val analytics: Analytics
) {

    fun create(): OkHttpClient = OkHttpClient.Builder()
        .addInterceptor { chain ->
            var response = chain.proceedWithToken(appPreferences.accessToken)
            if (response.code == 401) {
                val newToken = runBlocking {
                    refreshToken(appPreferences.isProMode, appPreferences.inviteRefreshUrl, msalAuthService, analytics)
                }
                if (newToken != null) {
                    appPreferences.accessToken = newToken
                    response.close()
                    response = chain.proceedWithToken(newToken)
                }
            }
            response.throwIfApiError()
        }
        .build()

    companion object {

        private val inviteClient by lazy { OkHttpClient() }

        internal fun Interceptor.Chain.proceedWithToken(token: String?): Response =
            proceed(request().newBuilder()
                .apply { if (token != null) header("Authorization", "Bearer $token") }
                .build())

        /**
         * A new token, or null when it could not be had.
         */
        internal suspend fun refreshToken(
            isProMode: Boolean,
            inviteLink: String?,
            msalAuthService: MsalAuthService,
            analytics: Analytics
        ): String? = if (!isProMode) {
            try {
                msalAuthService.refreshToken()
            } catch (e: Exception) {
                analytics.logRefreshTokenFailed(e)
                null
            }
        } else {
            inviteLink?.let { authByInviteLink(it) }
        }

        /**
         * An error response with a body becomes ApiException(body, code). One without a body is
         * handed on, so Retrofit reports it as an HttpException with its code.
         */
        internal fun Response.throwIfApiError(): Response {
            if (isSuccessful) return this
            val bodyText = peekBody(Long.MAX_VALUE).string()
            if (bodyText.isEmpty()) return this
            close()
            throw ApiException(bodyText, code)
        }

        /**
         * The invitation link that an invite-host link stands for, as the invite host answers a
         * GET of it, or null when the URL is no invite-host link or the answer is none.
         */
        suspend fun extractInviteLink(url: String): String? = withContext(Dispatchers.IO) {
            if (!url.startsWith(INVITE_HOST_URL)) return@withContext null
            try {
                val request = Request.Builder().url(inviteHostUrl() + url.removePrefix(INVITE_HOST_URL)).build()
                inviteClient.newCall(request).execute().use { response ->
                    response.body?.string()?.takeIf { response.isSuccessful && it.isNotBlank() }
                }
            } catch (e: Exception) {
                Timber.e(e)
                null
            }
        }

        /**
         * Signs in with the invite link: the link answers a POST with the access token. Null on
         * any failure.
         */
        suspend fun authByInviteLink(inviteLink: String): String? = try {
            val request = Request.Builder().url(inviteLink).post(ByteArray(0).toRequestBody()).build()
            inviteClient.newCall(request).await().use { response ->
                response.body?.string()?.takeIf { response.isSuccessful && it.isNotBlank() }
            }
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    }
}
