/*
 * Maps any investigation to an already completed Completable and ignores the investigation's
 * contents.
 */
package no.calnovan.pro.service

import io.reactivex.Completable
import io.reactivex.CompletableSource
import no.calnovan.pro.data.model.Investigation

private object StopTestingMapper : (Investigation) -> CompletableSource {
    override fun invoke(it: Investigation): CompletableSource = Completable.complete()
}
