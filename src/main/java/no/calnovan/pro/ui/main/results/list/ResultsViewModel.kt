/*
 * Fetches procedures from the repository on an IO thread and handles the response on the main
 * thread. The list is published through results, progress through isLoading, and any failure as a
 * one-shot onErrorEvent. Each subscription is added to a composite disposable, which is cleared
 * when the view model is cleared so in-flight requests are dropped.
 */
package no.calnovan.pro.ui.main.results.list

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import no.calnovan.pro.data.model.InvestigationPart
import no.calnovan.pro.data.prefs.AppPreferences
import no.calnovan.pro.data.repository.InvestigationsRepository
import no.calnovan.pro.util.SingleLiveEvent
import no.calnovan.pro.util.ext.addTo
import timber.log.Timber

class ResultsViewModel(
    private val investigationsRepo: InvestigationsRepository,
    private val prefs: AppPreferences
) : ViewModel() {

    private val disposables = CompositeDisposable()

    val results = MutableLiveData<List<InvestigationPart>>()
    val isLoading = MutableLiveData<Boolean>()
    val onErrorEvent = SingleLiveEvent<Unit>()

    val isProMode get() = prefs.isProMode

    val pushProcedureId
        get() = prefs.pushReportProcedureId

    /**
     * When isRefresh is true, isLoading is left untouched, so only a non-refresh load toggles the
     * loading flag.
     */
    fun loadProcedures(isRefresh: Boolean) {
        investigationsRepo.getProceduresFromServer()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { if (!isRefresh) isLoading.value = true }
            .doFinally {
                // doFinally runs after success, after error and on disposal, so the flag resets
                // even if the request is cancelled by onCleared.
                if (!isRefresh) {
                    isLoading.value = false
                }
            }
            .subscribe(
                { results.postValue(it) },
                {
                    Timber.e(it)
                    onErrorEvent.call()
                }
            )
            .addTo(disposables)
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
