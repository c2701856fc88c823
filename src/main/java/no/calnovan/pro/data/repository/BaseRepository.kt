/*
 * Abstract base that gives each repository subclass its own CompositeDisposable instance.
 */
package no.calnovan.pro.data.repository

import io.reactivex.disposables.CompositeDisposable

abstract class BaseRepository {
  protected val disposables = CompositeDisposable()

  protected fun logError(throwable: Throwable) {
  }
}
