/*
 * Hands out increasing ints per instance through an atomic counter, and the first call returns 1.
 */
package no.calnovan.pro.service.push

import java.util.concurrent.atomic.AtomicInteger

internal class NotificationId {

    private val counter = AtomicInteger()

    fun getNextId(): Int {
        return counter.incrementAndGet()
    }
}
