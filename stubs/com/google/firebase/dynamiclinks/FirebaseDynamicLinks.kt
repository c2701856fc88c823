/*
 * Stand-in for Firebase Dynamic Links: the served library resolves links through Google Play
 * services, which can't be had here. Only the members the app calls. A long dynamic link carries
 * its deep link in the `link` query parameter, which is what this hands back; any other URL has
 * no dynamic-link data (null), as with the real resolver.
 */
package com.google.firebase.dynamiclinks

import android.content.Intent
import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class PendingDynamicLinkData(val link: Uri?)

class FirebaseDynamicLinks private constructor() {
    fun getDynamicLink(intent: Intent?): Task<PendingDynamicLinkData?> = getDynamicLink(intent?.data)

    fun getDynamicLink(dynamicLinkUri: Uri?): Task<PendingDynamicLinkData?> =
        Tasks.forResult(dynamicLinkUri?.takeIf { it.isHierarchical }?.getQueryParameter("link")?.let { PendingDynamicLinkData(Uri.parse(it)) })

    companion object {
        private val shared by lazy { FirebaseDynamicLinks() }

        @JvmStatic
        fun getInstance(): FirebaseDynamicLinks = shared
    }
}
