/*
 * Fetches the share code for the result named by resultId and exposes it through LiveData. The
 * repository call runs on the io scheduler and its result is observed on the main thread.
 * isLoading is true from subscription until the call ends either way, and a failure is logged and
 * fires errorEvent once.
 */
package no.calnovan.pro.ui.main.results.details

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import no.calnovan.pro.data.model.ShareCode
import no.calnovan.pro.data.repository.InvestigationsRepository
import no.calnovan.pro.util.SingleLiveEvent
import no.calnovan.pro.util.ext.addTo

import timber.log.Timber

class ShareCodeViewModel(private val procedureRepo: InvestigationsRepository) : ViewModel() {

    /**
     * Must be assigned before requestCode runs, or reading it throws.
     */
    lateinit var resultId: String

    private val disposables: CompositeDisposable = CompositeDisposable()

    val shareCode: MutableLiveData<ShareCode> = MutableLiveData()
    val isLoading: MutableLiveData<Boolean> = MutableLiveData()
    val errorEvent: SingleLiveEvent<Unit> = SingleLiveEvent()

    fun requestCode() {

        // Each call starts a new request, so repeated calls can overlap.
        procedureRepo.getShareCode(resultId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { isLoading.value = true }
            .doFinally { isLoading.value = false }
            .subscribe(
                { shareCode.postValue(it) },
                { Timber.e(it); errorEvent.call() }
            ).addTo(disposables)
    }

    override fun onCleared() {
        // Clearing drops any running request when the ViewModel is destroyed.
        disposables.clear()
        super.onCleared()
    }

}
