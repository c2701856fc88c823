/*
 * Wraps a context with the Lokalise wrapper and the app theme. It serves one LokaliseResources
 * instance, built lazily over the wrapped base context.
 */
package no.calnovan.pro.ui.base

import android.content.Context
import android.content.res.Resources
import androidx.appcompat.view.ContextThemeWrapper
import com.lokalise.sdk.LokaliseContextWrapper
import com.lokalise.sdk.LokaliseResources
import no.calnovan.pro.R

class LokaliseContextFixed(base: Context) : ContextThemeWrapper(LokaliseContextWrapper.wrap(base),
    R.style.Theme_AppSensPro) {

    private var cachedResources: Resources? = null

    override fun getResources() : Resources {
        // The instance is created on first request and reused afterwards, and this check uses no
        // locking.
        if (cachedResources == null) {
            cachedResources = LokaliseResources(baseContext)
        }
        return cachedResources!!
    }
}
