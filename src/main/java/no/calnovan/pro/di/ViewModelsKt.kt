/*
 * Registers a Koin factory for each screen's view model, so screens can obtain one without
 * building its dependencies by hand. Every entry follows the same pattern: a viewModel block calls
 * the constructor and fills each parameter with get(), which asks Koin for an instance of that
 * parameter's type. Nothing is constructed until a view model is requested, so a missing
 * dependency fails at that point, not at startup.
 */
package no.calnovan.pro.di

import no.calnovan.pro.ui.LandingViewModel
import no.calnovan.pro.ui.introduction.IntroductionViewModel
import no.calnovan.pro.ui.invitation.InvitationAuthViewModel
import no.calnovan.pro.ui.invitation.InvitationWelcomeViewModel
import no.calnovan.pro.ui.main.MainViewModel
import no.calnovan.pro.ui.main.profile.SettingsViewModel
import no.calnovan.pro.ui.main.profile.update.ProfileEditViewModel
import no.calnovan.pro.ui.main.results.details.ResultDetailsViewModel
import no.calnovan.pro.ui.main.results.details.ShareCodeViewModel
import no.calnovan.pro.ui.main.results.list.ResultsViewModel
import no.calnovan.pro.ui.main.test.HomeViewModel
import no.calnovan.pro.ui.main.test.live.LiveTestViewModel
import no.calnovan.pro.ui.main.test.setup.SearchSensorViewModel
import no.calnovan.pro.ui.main.test.start.StartTestViewModel
import no.calnovan.pro.ui.profile.ProfileAddressViewModel
import no.calnovan.pro.ui.profile.ProfileInfoViewModel
import no.calnovan.pro.ui.qrscanner.QRScannerViewModel
import no.calnovan.pro.ui.questionaire.QuestionAgeViewModel
import no.calnovan.pro.ui.questionaire.QuestionGenderViewModel
import no.calnovan.pro.ui.questionaire.QuestionHistoryViewModel
import no.calnovan.pro.ui.questionaire.QuestionIntroViewModel
import no.calnovan.pro.ui.questionaire.QuestionReviewViewModel
import no.calnovan.pro.ui.splash.SplashViewModel
import no.calnovan.pro.ui.terms.TermsViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * The definitions take effect only once this module is loaded into Koin together with the modules
 * that provide what get() resolves.
 */
val viewModels = module {
    // Each get() takes its type from the constructor parameter in that position, so the number of
    // get() calls must match the constructor's parameters; here five are resolved.
    viewModel { HomeViewModel(get(), get(), get(), get(), get()) }
    viewModel { InvitationAuthViewModel(get(), get()) }
    viewModel { LandingViewModel(get(), get()) }
    viewModel { LiveTestViewModel(get(), get()) }
    viewModel { MainViewModel(get()) }
    viewModel { ProfileAddressViewModel(get()) }
    viewModel { ProfileEditViewModel(get()) }
    viewModel { ProfileInfoViewModel(get()) }
    viewModel { QuestionAgeViewModel(get()) }
    viewModel { QuestionGenderViewModel(get()) }
    viewModel { QuestionHistoryViewModel(get()) }
    viewModel { QuestionReviewViewModel(get(), get()) }
    viewModel { ResultsViewModel(get(), get()) }
    viewModel { ResultDetailsViewModel(get(), get(), get()) }
    viewModel { SearchSensorViewModel(get(), get()) }
    viewModel { SettingsViewModel(get(), get(), get()) }
    viewModel { ShareCodeViewModel(get()) }
    viewModel { SplashViewModel(get(), get(), get()) }
    // Adding a constructor parameter means adding a matching get() here.
    viewModel { StartTestViewModel(get(), get(), get(), get(), get(), get()) }
    viewModel { TermsViewModel(get()) }
    viewModel { InvitationWelcomeViewModel(get(), get()) }
    viewModel { IntroductionViewModel(get(), get()) }
    viewModel { QuestionIntroViewModel(get()) }
    viewModel { QRScannerViewModel(get()) }
}
