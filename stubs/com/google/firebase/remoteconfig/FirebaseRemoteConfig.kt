/*
 * Stand-in for Firebase Remote Config: its server can't be reached from here, so no remote values
 * exist. Only the members the app calls. Values come from the defaults; fetchAndActivate succeeds
 * with nothing new and activates them; no real-time updates arrive.
 */
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class ConfigUpdate(val updatedKeys: Set<String>)

interface ConfigUpdateListener {
    fun onUpdate(configUpdate: ConfigUpdate)
    fun onError(error: FirebaseRemoteConfigException)
}

class FirebaseRemoteConfigException(message: String) : Exception(message)

class FirebaseRemoteConfig private constructor() {
    private val defaults = HashMap<String, String>()
    private val active = HashMap<String, String>()

    fun setDefaultsAsync(values: Map<String, Any>): Task<Void?> {
        synchronized(this) { values.forEach { (k, v) -> defaults[k] = v.toString() } }
        return Tasks.forResult(null)
    }

    /** True when the activated values changed. */
    fun activate(): Task<Boolean> = synchronized(this) {
        val changed = active != defaults
        active.clear(); active.putAll(defaults)
        Tasks.forResult(changed)
    }

    fun fetchAndActivate(): Task<Boolean> = activate()

    fun getString(key: String): String = synchronized(this) { active[key] ?: defaults[key] ?: "" }

    /** No server pushes updates here, so the listener is never called. */
    fun addOnConfigUpdateListener(listener: ConfigUpdateListener) {}

    companion object {
        private val shared by lazy { FirebaseRemoteConfig() }

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = shared
    }
}
