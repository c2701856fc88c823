package no.calnovan.pro.data.api

import kotlinx.coroutines.runBlocking
import no.calnovan.pro.data.api.errors.ApiException
import no.calnovan.pro.data.prefs.AppPreferences
import no.calnovan.pro.service.MsalAuthService
import no.calnovan.pro.service.helpers.Analytics
import no.calnovan.pro.util.ext.await
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import timber.log.Timber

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
         * The invite link that the URL is, or null when it is none: an http(s) URL whose path
         * ends in "invite/{id}".
         */
        fun extractInviteLink(url: String): String? {
            val segments = url.toHttpUrlOrNull()?.pathSegments ?: return null
            return url.takeIf {
                segments.size >= 2 && segments[segments.size - 2] == "invite" && segments.last().isNotBlank()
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
