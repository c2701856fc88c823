/*
 * One shared relay carries events app-wide: post pushes any object to the current subscribers, and
 * subscribe keeps only instances of eventType.
 */
package no.calnovan.pro.util

import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

object RxBus {

    /**
     * Serialized so posts can come from several threads; earlier events are never replayed to
     * later subscribers.
     */
    private val bus: Relay<Any> = PublishRelay.create<Any>().toSerialized()

    fun post(event: Any) {
        bus.accept(event)
    }

    fun <T: Any> subscribe(eventType: Class<T>): Observable<T> {
        return bus.ofType(eventType)
    }

    fun <T: Any> subscribe(eventType: Class<T>, subscriber: (event: T) -> Unit): Disposable {
        return bus.ofType(eventType)
            .subscribe {
                subscriber.invoke(it)
            }
    }
}
