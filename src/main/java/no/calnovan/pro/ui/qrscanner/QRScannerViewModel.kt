/*
 * Turns a scanned URL into a stored invite session. Links on the given invite host are parsed
 * straight into an invite link. Any other link is first resolved through Firebase Dynamic Links,
 * and then falls back to parsing the raw URL. Every path ends in handleInviteLink or an error
 * event. handleInviteLink saves tokens into AppPreferences and fires exactly one of the two
 * events. isLoading brackets the whole flow so the screen can show progress.
 */
package no.calnovan.pro.ui.qrscanner

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import no.calnovan.pro.data.api.OkHttpClientCreator
import no.calnovan.pro.data.prefs.AppPreferences
import no.calnovan.pro.util.SingleLiveEvent

/**
 * prefs is written only after a successful auth call, so a failed scan leaves the earlier stored
 * invite and access values unchanged.
 */
class QRScannerViewModel(private val prefs: AppPreferences) : ViewModel() {
    val inviteLinkSuccess = SingleLiveEvent<Unit>()
    val inviteLinkError = SingleLiveEvent<Unit>()
    /**
     * Set true on entry to handleLink and set false at the end of every branch, including the
     * Firebase failure listener.
     */
    val isLoading = MutableLiveData<Boolean>()

    fun handleLink(url: String, inviteLinkHost: String) {
        isLoading.value = true
        val uri = Uri.parse(url)
        // The host match is exact and case-sensitive. A URL with no host, such as "abc", gives
        // null and therefore takes the dynamic-link branch.
        if (uri.host == inviteLinkHost) {
            viewModelScope.launch {
                val inviteLink = OkHttpClientCreator.extractInviteLink(url)
                if (inviteLink != null) handleInviteLink(inviteLink)
                else inviteLinkError.call()
                // Set false only after handleInviteLink has returned, so the loading state also
                // covers the network auth call.
                isLoading.value = false
            }
        } else {
            // Not on the invite host: resolve it as a dynamic link, falling back to the raw URL
            Firebase.dynamicLinks
                .getDynamicLink(Uri.parse(url))
                .addOnSuccessListener { pendingDynamicLinkData ->
                    viewModelScope.launch {
                        // Null data and data without a link both take the raw-URL path below.
                        val deepLink = pendingDynamicLinkData?.link
                        if (deepLink != null) {
                            handleInviteLink(deepLink.toString())
                            isLoading.value = false
                        } else {
                            val uri: Uri? = Uri.parse(url)
                            if (uri == null) {
                                isLoading.value = false
                                return@launch
                            }
                            val inviteLink = OkHttpClientCreator.extractInviteLink(uri.toString())
                            if (inviteLink != null) handleInviteLink(inviteLink)
                            else inviteLinkError.call()
                            isLoading.value = false
                        }
                    }
                }.addOnFailureListener {
                    // A Firebase failure emits an error at once and does not fall back to parsing
                    // the raw URL.
                    inviteLinkError.call()
                    isLoading.value = false
                }
        }
    }

    /**
     * Runs the auth call off the main thread, then, if a token is returned, stores the link as both
     * invite URL and refresh URL, and the token as both invite token and access token. Only a non-null token
     * counts as success.
     */
    private suspend fun handleInviteLink(inviteLink: String) {
        // withContext hands the token back to the launching coroutine, so the events below fire on
        // viewModelScope's main dispatcher rather than on IO.
        val token = withContext(Dispatchers.IO) {
            val byInviteLink = OkHttpClientCreator.authByInviteLink(inviteLink)
            if (byInviteLink != null) {
                prefs.inviteUrl = inviteLink
                prefs.inviteRefreshUrl = inviteLink
                prefs.inviteToken = byInviteLink
                prefs.accessToken = byInviteLink
            }
            byInviteLink
        }
        if (token != null) {
            inviteLinkSuccess.call()
        } else {
            inviteLinkError.call()
        }
    }
}
