/*
 * Reads the questionnaire once when the view model is created and turns each answer into a
 * LiveData for the review screen, then saves it through the repository on request.
 * saveQuestionnaire does its work on the io scheduler and sets isLoading around the call. On
 * success it sets ignoreQuestionnaire and fires questionnaireSaved; a failure is logged and fires
 * onErrorEvent.
 */
package no.calnovan.pro.ui.questionaire

import androidx.annotation.StringRes
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import no.calnovan.pro.R
import no.calnovan.pro.data.api.results.Questionnaire.Gender
import no.calnovan.pro.data.prefs.AppPreferences
import no.calnovan.pro.data.repository.ProfileRepository
import no.calnovan.pro.util.SingleLiveEvent
import no.calnovan.pro.util.ext.addTo
import no.calnovan.pro.util.ext.toYesNoStringRes

import timber.log.Timber

/**
 * Shows the answers held in profileRepo's questionnaire, as the earlier screens left them, and
 * sends them to the server. Gender and the history answers are string resource ids for display.
 */
class QuestionReviewViewModel(
    private val profileRepo: ProfileRepository,
    private val prefs: AppPreferences
) : ViewModel() {

    private val disposables = CompositeDisposable()

    /**
     * The LiveData values below are computed from this object only once, at construction.
     */
    private val questionnaire = profileRepo.getQuestionnaire()

    /**
     * A null age shows as an empty string.
     */
    val age = MutableLiveData(questionnaire.age?.toString().orEmpty())
    /**
     * Any gender other than FEMALE, null included, shows as male.
     */
    val gender = MutableLiveData(
        if (questionnaire.gender == Gender.FEMALE) R.string.questionnaire_gender_female else R.string.questionnaire_gender_male
    )
    val heartFailure = MutableLiveData(questionnaire.congestiveHeartFailureHistory.toAnswer())
    val hypertension = MutableLiveData(questionnaire.hypertensionHistory.toAnswer())
    val stroke = MutableLiveData(questionnaire.strokeHistory.toAnswer())
    val vascularDisease = MutableLiveData(questionnaire.vascularDisease.toAnswer())
    val diabetes = MutableLiveData(questionnaire.diabetes.toAnswer())

    val isLoading = MutableLiveData(false)
    val onErrorEvent = SingleLiveEvent<Unit>()
    val questionnaireSaved = SingleLiveEvent<Unit>()

    fun saveQuestionnaire() {
        // updateQuestionnaire takes no argument, so what is sent is whatever the repository holds,
        // not the LiveData values shown here.
        profileRepo.updateQuestionnaire()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { isLoading.value = true }
            .doFinally { isLoading.value = false }
            .subscribe({
                // Answered, so the home screen does not ask for it again.
                prefs.ignoreQuestionnaire = true
                // Fires only on success; the loading flag is reset by doFinally either way.
                questionnaireSaved.call()
            }, {
                Timber.e(it)
                // The error path fires onErrorEvent only. Failure leaves ignoreQuestionnaire
                // unchanged.
                onErrorEvent.call()
            }).addTo(disposables)
    }

    /**
     * Disposing a pending save keeps its callbacks from writing LiveData after the view model is
     * gone.
     */
    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    /**
     * null and false both become false before toYesNoStringRes, so only an explicit true gives the
     * yes answer.
     */
    @StringRes
    private fun Boolean?.toAnswer() = (this == true).toYesNoStringRes()
}
