/*
 * Stand-in for the Lokalise Android SDK (served only from the vendor's own repository, not here),
 * with just the members the app calls. Over-the-air translations are not fetched: the app's own
 * string resources are the only translations, updateTranslations() reports that no update is
 * needed, and LokaliseResources hands every lookup on to the wrapped context's resources.
 */
package com.lokalise.sdk

import android.content.Context
import android.content.res.Resources
import java.util.Locale

object Lokalise {
    private val callbacks = mutableListOf<LokaliseCallback>()

    /** Locales of downloaded translation bundles: none, since nothing is downloaded. */
    val availableLocales: List<Locale>
        get() = emptyList()

    fun addCallback(callback: LokaliseCallback) {
        callbacks += callback
    }

    /** There is no bundle to fetch, so every callback hears that no update was needed. */
    fun updateTranslations() {
        callbacks.toList().forEach { it.onUpdateNotNeeded() }
    }
}

interface LokaliseCallback {
    fun onUpdateFailed(error: LokaliseUpdateError)
    fun onUpdateFailedNotEnoughSpace()
    fun onUpdateNotNeeded()
    fun onUpdated(oldBundleId: Long, newBundleId: Long)
}

class LokaliseUpdateError(val message: String)

object LokaliseContextWrapper {
    /** With no downloaded translations the context's own resources already answer. */
    fun wrap(context: Context): Context = context
}

/**
 * The wrapped context's resource tables, with its class loader: the deprecated constructor would
 * take the system class loader, which under the JVM finds framework drawables (ProgressBar's)
 * outside the Android sandbox.
 */
class LokaliseResources(private val context: Context) : Resources(context.classLoader) {

    init {
        setImpl(context.resources.impl)
    }

    /** The string resource of the app named [key], or null when there is none. */
    fun getString(key: String): String? {
        val id = context.resources.getIdentifier(key, "string", context.packageName)
        return if (id == 0) null else context.resources.getString(id)
    }
}
