/*
 * Turns an OkHttp asynchronous call into a coroutine result. The response resumes the
 * continuation. An IOException resumes it with that exception. When the object is invoked as a
 * cancellation handler, it cancels the call.
 */
package no.calnovan.pro.util

import java.io.IOException

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.CancellableContinuation

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class ContinuationCallback(
    private val call: Call,
    private val continuation: CancellableContinuation<Response>
) : Callback, (Throwable?) -> Unit {

    override fun invoke(cause: Throwable?) {
        try {
            call.cancel()
        } catch (t: Throwable) {
        }
    }

    override fun onResponse(call: Call, response: Response) {
        continuation.resume(response)
    }

    override fun onFailure(call: Call, e: IOException) {
        // The exception is passed on only while the call is not cancelled, so a failure that
        // follows a cancel from invoke never resumes the continuation.
        if (!call.isCanceled()) {
            continuation.resumeWithException(e)
        }
    }
}
