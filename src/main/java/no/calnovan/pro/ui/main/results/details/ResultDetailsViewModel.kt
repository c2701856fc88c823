/*
 * Drives a details screen for one investigation: each loader runs a repository call on the io
 * scheduler, receives the result on the main thread, and publishes it through LiveData fields or
 * one-shot SingleLiveEvents. investigationId is lateinit and every loader reads it, so it must be
 * assigned before any of them runs. All Rx subscriptions are collected in one CompositeDisposable,
 * which is cleared in onCleared. Payment takes two steps: initPayment publishes a client secret
 * from the repository, and getPaymentIntent takes such a secret, asks Stripe for the intent and
 * turns it into a PaymentSheet configuration.
 */
package no.calnovan.pro.ui.main.results.details

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.stripe.android.ApiResultCallback
import com.stripe.android.Stripe
import com.stripe.android.model.PaymentIntent
import com.stripe.android.paymentsheet.PaymentSheet

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.io.File

import no.calnovan.pro.data.model.Investigation
import no.calnovan.pro.data.model.Report
import no.calnovan.pro.data.model.SharingAccess
import no.calnovan.pro.data.prefs.AppPreferences
import no.calnovan.pro.data.repository.InvestigationsRepository
import no.calnovan.pro.util.SingleLiveEvent
import no.calnovan.pro.util.ext.addTo

import timber.log.Timber

class ResultDetailsViewModel(
    private val investigationsRepo: InvestigationsRepository,
    private val prefs: AppPreferences,
    private val stripe: Stripe
) : ViewModel() {

    private val disposables = CompositeDisposable()
    /**
     * Reading this before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var investigationId: String

    val resultDetails = MutableLiveData<Investigation>()
    /**
     * Each report maps to its locally cached file, or to null when
     * getInvestigationReportCachedFile returns none.
     */
    val reports = MutableLiveData<Map<Report, File?>>()
    val isLoading = MutableLiveData<Boolean>()
    val errorEvent = SingleLiveEvent<Unit>()
    val onReportFileLoaded = SingleLiveEvent<Pair<String, File>>()
    val onReportFileLoadFailed = SingleLiveEvent<String>()
    val sharingAccesses = MutableLiveData<List<SharingAccess>>()
    /**
     * Gets the access after a stop or enable attempt: with the new status on success, or unchanged
     * with its old status on failure.
     */
    val onAccessUpdated = MutableLiveData<SharingAccess>()
    val onSharingAccessesLoadFailed = SingleLiveEvent<Unit>()
    val stripeClientSecret = MutableLiveData<String>()
    val stripePaymentIntent = MutableLiveData<PaymentSheet.IntentConfiguration>()
    val stripePaymentError = SingleLiveEvent<Unit>()

    val isProMode get() = prefs.isProMode

    fun getInvestigation() {
        // Cleared before the request starts, so it stays null even if the fetch fails.
        prefs.pushReportProcedureId = null
        investigationsRepo.getProcedure(investigationId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                // doOnSubscribe runs on the thread that calls subscribe, so the caller's thread
                // sets this value.
                isLoading.value = true
            }
            .doFinally {
                // doFinally runs after success or error alike, and after observeOn it runs on the
                // main thread, so loading is always switched off.
                isLoading.value = false
            }
            .subscribe({ investigation ->
                resultDetails.postValue(investigation)
            }, {
                Timber.e(it)
                errorEvent.call()
            })
            .addTo(disposables)
    }

    fun getReportsList() {
        investigationsRepo.getInvestigationReports(investigationId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ reportsList ->
                val resultReports = mutableMapOf<Report, File?>().apply {
                    // A null list gives an empty map. The cache lookups run inside the subscriber,
                    // so they happen on the main thread.
                    reportsList?.forEach { report ->
                        put(report, investigationsRepo.getInvestigationReportCachedFile(report))
                    }
                }
                reports.postValue(resultReports)
            }, {
                Timber.e(it)
                errorEvent.call()
            })
            .addTo(disposables)
    }

    fun loadReportFile(report: Report) {
        investigationsRepo.getInvestigationReportFile(investigationId, report)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ reportPdfFile ->
                onReportFileLoaded.postValue(Pair(report.id, reportPdfFile))
            }, {
                Timber.e(it)
                // Posting the report id lets the observer tell which report failed; setValue is
                // allowed because this runs on the main thread.
                onReportFileLoadFailed.value = report.id
            })
            .addTo(disposables)
    }

    fun loadAccesses() {
        investigationsRepo.loadSharingAccesses(investigationId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ accessList ->
                sharingAccesses.postValue(accessList)
            }, {
                Timber.e(it)
                onSharingAccessesLoadFailed.call()
            })
            .addTo(disposables)
    }

    fun stopAccess(sharingAccess: SharingAccess) {
        investigationsRepo.stopSharingAccess(investigationId, sharingAccess)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The new status is set locally with copy rather than read back from the server.
                onAccessUpdated.postValue(sharingAccess.copy(status = SharingAccess.ShareStatus.Inactive))
            }, {
                Timber.e(it)
                onAccessUpdated.postValue(sharingAccess)
            })
            .addTo(disposables)
    }

    fun enableAccess(sharingAccess: SharingAccess) {
        investigationsRepo.enableSharingAccess(investigationId, sharingAccess)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onAccessUpdated.postValue(sharingAccess.copy(status = SharingAccess.ShareStatus.Active))
            }, {
                Timber.e(it)
                onAccessUpdated.postValue(sharingAccess)
            })
            .addTo(disposables)
    }

    /**
     * Only publishes the secret; getPaymentIntent is the next step.
     */
    fun initPayment() {
        investigationsRepo.startInvestigationReportPayment(investigationId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { isLoading.value = true }
            .doFinally { isLoading.value = false }
            .subscribe({ clientSecret ->
                stripeClientSecret.postValue(clientSecret)
            }, {
                Timber.e(it)
                stripePaymentError.call()
            })
            .addTo(disposables)
    }

    fun getPaymentIntent(clientSecret: String) {
        isLoading.value = true
        // This is a Stripe callback and not an Rx chain, so there is no doFinally: each branch
        // resets isLoading itself.
        stripe.retrievePaymentIntent(clientSecret, callback = object : ApiResultCallback<PaymentIntent> {
            override fun onSuccess(result: PaymentIntent) {
                // For example, amount 1500 with currency "eur" gives Mode.Payment(1500, "eur"),
                // with card as the only payment method type; a missing amount becomes 0L.
                stripePaymentIntent.postValue(
                    PaymentSheet.IntentConfiguration.Mode.Payment(
                        result.amount ?: 0L,
                        result.currency ?: ""
                    )
                        .let { PaymentSheet.IntentConfiguration(it, listOf("card")) })
                isLoading.value = false
            }

            override fun onError(e: Exception) {
                stripePaymentError.call()
                isLoading.value = false
            }
        })
    }

    override fun onCleared() {
        // Disposes every Rx subscription, so pending calls no longer post results; the Stripe
        // callback is not in this container.
        disposables.clear()
        super.onCleared()
    }
}
