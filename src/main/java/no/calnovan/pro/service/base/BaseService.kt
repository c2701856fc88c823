/*
 * Base for Android services that cannot be bound: subclasses add Rx subscriptions to a shared
 * CompositeDisposable, which is disposed when the service is destroyed.
 */
package no.calnovan.pro.service.base

import android.app.Service
import android.content.Intent
import android.os.IBinder

import io.reactivex.disposables.CompositeDisposable

abstract class BaseService : Service() {
    protected val disposables = CompositeDisposable()

    /**
     * Returning null means clients cannot bind.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()

        logCreated()
    }

    override fun onDestroy() {
        super.onDestroy()

        logDestroyed()

        disposables.dispose()
    }

    private fun logCreated() {
    }

    private fun logDestroyed() {
    }
}
