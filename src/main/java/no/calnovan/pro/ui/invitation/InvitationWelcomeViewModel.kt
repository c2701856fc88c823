/*
 * Holds the welcome screen's state. Repository calls run on the io scheduler and deliver on the
 * main thread into LiveData fields that the fragment observes. A failed or undecodable logo
 * becomes an organizationLogoError event rather than a logo. The update check reads
 * FirebaseConfigHelper synchronously. Every subscription goes into one CompositeDisposable, which
 * is cleared with the view model.
 */
package no.calnovan.pro.ui.invitation

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import no.calnovan.pro.data.api.results.UserOrganization
import no.calnovan.pro.data.frc.FirebaseConfigHelper
import no.calnovan.pro.data.repository.ProfileRepository
import no.calnovan.pro.util.SingleLiveEvent
import no.calnovan.pro.util.ext.addTo
import timber.log.Timber

class InvitationWelcomeViewModel(
  private val profileRepository: ProfileRepository,
  private val firebaseConfigHelper: FirebaseConfigHelper
): ViewModel() {

  private val disposables = CompositeDisposable()

  val userOrganization = MutableLiveData<UserOrganization>()
  val organizationLogo = MutableLiveData<Bitmap>()
  val organizationLogoError = SingleLiveEvent<Unit>()
  val appUpdateRequired = SingleLiveEvent<Boolean>()

  fun getUserOrganization() {
    profileRepository.getUserOrganization()
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe({
        userOrganization.postValue(it)
      }, {
        // Failures are only logged, so userOrganization stays unset and no logo request follows.
        Timber.e(it)
      }).addTo(disposables)
  }

  fun getOrgLogo(organizationId: String) {
    profileRepository.getOrganizationLogo(organizationId)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe({
        // The response body can only be read once
        val bytes = it.bytes()
        // Undecodable bytes make decodeByteArray return null. That case is sent to
        // organizationLogoError instead of being posted as the logo.
        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        if (bitmap == null) organizationLogoError.call() else organizationLogo.postValue(bitmap)
      }, {
        Timber.e(it)
        // Network errors and decode failures share this event, so the fragment shows its fallback
        // image either way.
        organizationLogoError.call()
      })
      .addTo(disposables)
  }

  fun checkAppUpdateRequired() {
    // This assigns value rather than calling postValue, so it must run on the main thread, as it
    // does from the fragment's onResume.
    appUpdateRequired.value = firebaseConfigHelper.checkAppUpdateRequired()
  }

  override fun onCleared() {
    disposables.clear()
    super.onCleared()
  }
}
