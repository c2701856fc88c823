/*
 * RxJava helpers for tracking disposables and subscribing to a Completable with optional
 * callbacks. execute always supplies an error handler, and every error is logged before the
 * caller's own handler runs.
 */
package no.calnovan.pro.util.ext

import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import no.calnovan.pro.util.logError

fun Disposable.addTo(disposables: CompositeDisposable) {
    disposables.add(this)
}

fun Completable.execute(
    onComplete: (() -> Unit)? = null,
    onError: ((throwable: Throwable) -> Unit)? = null,
): Disposable {
    val onCompleteAction = Action { onComplete?.invoke() }
    // Errors are logged even when onError is null. Passing a handler also keeps RxJava from
    // treating the error as unhandled.
    val onErrorAction: (Throwable) -> Unit = {
        logError(it)
        onError?.invoke(it)
    }

    return subscribe(onCompleteAction, onErrorAction)
}

/**
 * Does nothing with the disposable.
 */
fun Disposable.noDispose() = Unit
