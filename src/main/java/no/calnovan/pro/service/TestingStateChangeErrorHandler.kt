/*
 * A private function object that logs each Throwable it receives through logError.
 */
package no.calnovan.pro.service

import no.calnovan.pro.util.logError

private object TestingStateChangeErrorHandler : Function1<Throwable, Unit> {
    override fun invoke(e: Throwable) {
        e.logError()
    }
}
