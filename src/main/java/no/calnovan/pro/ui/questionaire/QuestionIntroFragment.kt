/*
 * Shows the questionnaire intro screen with the bottom bar hidden and offers two exits: skipping,
 * which records the choice in preferences and goes back, or starting, which navigates to the age
 * question. It also asks the view model for the user's organization. Each organization that
 * arrives triggers a logo request, and the result is drawn into the logo image. Any failure falls
 * back to the app's main logo.
 */
package no.calnovan.pro.ui.questionaire

import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController

import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.viewModel

import no.calnovan.pro.R
import no.calnovan.pro.data.prefs.AppPreferences
import no.calnovan.pro.databinding.QuestionIntroScreenBinding
import no.calnovan.pro.ui.base.BaseFragment
import no.calnovan.pro.ui.base.BottomBarManager
import no.calnovan.pro.util.ext.setBackAction

class QuestionIntroFragment : BaseFragment<QuestionIntroScreenBinding>(R.layout.question_intro_screen) {

    private val viewModel: QuestionIntroViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        BottomBarManager.showBar(false)
        initViews()
        initObservers()
    }

    private fun initViews() {
        // Back only pops the screen and, unlike the later button, does not set
        // ignoreQuestionnaire.
        setBackAction(viewLifecycleOwner) {
            findNavController().popBackStack()
        }

        binding.laterButton.setOnClickListener {
            // Remember that the user chose to skip the questionnaire
            getKoinScope().get<AppPreferences>().ignoreQuestionnaire = true
            findNavController().popBackStack()
        }
        binding.startButton.setOnClickListener {
            // isFromSettings keeps its default of false on this path.
            val screen = QuestionIntroFragmentDirections.actionIntroToAge()
            findNavController().navigate(screen)
        }

        // This runs before initObservers registers the observers, but the result arrives
        // asynchronously, and LiveData delivers its latest value to an observer once it attaches.
        viewModel.loadUserOrganization()
    }

    private fun initObservers() {
        viewModel.userOrganization.observe(viewLifecycleOwner) {
            // Each organization value starts another logo request, so a repeated value fetches the
            // logo again.
            viewModel.getOrgLogo(it.organizationId)
        }
        viewModel.organizationLogo.observe(viewLifecycleOwner) {
            binding.logoImage.setImageBitmap(it)
        }
        viewModel.organizationLogoError.observe(viewLifecycleOwner) {
            // This fires when the organization or the logo request fails, and when the logo bytes
            // cannot be decoded.
            binding.logoImage.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.main_logo))
        }
    }
}
