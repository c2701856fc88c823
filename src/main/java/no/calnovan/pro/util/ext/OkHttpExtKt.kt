/*
 * Lets a coroutine suspend on an OkHttp Call: await enqueues it and passes the continuation to a
 * callback that also handles cancellation.
 */
package no.calnovan.pro.util.ext

import kotlinx.coroutines.suspendCancellableCoroutine
import no.calnovan.pro.util.ContinuationCallback
import okhttp3.Call
import okhttp3.Response

suspend inline fun Call.await(): Response {
    return suspendCancellableCoroutine { continuation ->
        val callback = ContinuationCallback(this, continuation)
        enqueue(callback)
        continuation.invokeOnCancellation(callback)
    }
}
