/*
 * Helpers for LiveData: one holds back updates until the source has been quiet for a set time, the
 * other delivers one value and then detaches.
 */
package no.calnovan.pro.util.ext

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** Emits the latest value of this [LiveData] only after [duration] ms have passed without a new value. */
fun <T> LiveData<T>.debounce(duration: Long = 1000L, coroutineScope: CoroutineScope) = MediatorLiveData<T>().also { mld ->
    val source = this
    var job: Job? = null
    mld.addSource(source) {
        // Each new source value cancels the pending job, so a burst of updates closer together
        // than duration emits only once.
        if (job != null) {
            job?.cancel()
        }
        job = coroutineScope.launch {
            delay(duration)
            // Reads source.value when the delay ends, so the latest value is emitted.
            mld.value = source.value
        }
    }
}

fun <T> LiveData<T>.observeOnce(lifecycleOwner: LifecycleOwner, observer: Observer<T>) {
    observe(lifecycleOwner, object : Observer<T> {
        override fun onChanged(value: T) {
            observer.onChanged(value)
            // Removed after the first delivery, so later changes never reach observer.
            removeObserver(this)
        }
    })
}
