package no.calnovan.pro.util

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import java.util.concurrent.atomic.AtomicBoolean

import timber.log.Timber

/**
 * A lifecycle-aware observable that sends each new value to observers at most once. Its values are
 * nullable (call() sends null), so observers' parameters are too.
 */
class SingleLiveEvent<T> : MutableLiveData<T?>() {

    companion object {
        private val TAG = "SingleLiveEvent"
    }

    /**
     * setValue sets this flag and the first wrapper observer to run clears it. One value therefore
     * reaches at most one observer. An observer that registers later, for example after rotation,
     * does not receive the old value again.
     */
    private val pending = AtomicBoolean(false)

    @MainThread
    override fun observe(
        owner: LifecycleOwner,
        observer: Observer<in T?>
    ) {

        if (hasActiveObservers()) {
            Timber.w("Multiple observers registered but only one will be notified of changes.")
        }

        // Observe the internal MutableLiveData
        super.observe(owner, Observer<T?> { t ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(t)
            }
        })
    }

    @MainThread
    override fun setValue(t: T?) {
        // This must run before super.setValue, which dispatches synchronously to active observers.
        // In the reverse order they would see false and drop the value.
        pending.set(true)
        super.setValue(t)
    }

    @MainThread
    fun call() {
        // Fires an event with no payload, so observers receive null.
        setValue(null)
    }

}
