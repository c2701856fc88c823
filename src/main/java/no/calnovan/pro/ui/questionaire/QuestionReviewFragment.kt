/*
 * Shows the questionnaire review screen, lets the user go back, and reacts to two view-model
 * events: errors show a snackbar, and a saved questionnaire shows a confirmation message and then
 * navigates away. The destination depends on the isFromSettings navigation argument. The binding
 * receives the view model before the observers are registered.
 */
package no.calnovan.pro.ui.questionaire

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import no.calnovan.pro.R
import no.calnovan.pro.databinding.QuestionReviewScreenBinding
import no.calnovan.pro.ui.base.BaseFragment
import no.calnovan.pro.util.ext.showSnackBar
import org.koin.androidx.viewmodel.ext.android.viewModel

class QuestionReviewFragment :
    BaseFragment<QuestionReviewScreenBinding>(R.layout.question_review_screen) {

    private val viewModel: QuestionReviewViewModel by viewModel()
    private val args: QuestionReviewFragmentArgs by navArgs()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hands the view model to the layout's data binding so its expressions can read from it.
        binding.viewModel = viewModel

        initViews()
        initObservers()
    }

    private fun initViews() {
        binding.backButton.setOnClickListener {
            findNavController().popBackStack()
        }

        // Tapping the confirmation navigates right away instead of waiting for the delayed return.
        binding.questionnaireSavedMessage.setOnClickListener {
            returnToPreviousScreen()
        }
    }

    private fun initObservers() {
        viewModel.onErrorEvent.observe(viewLifecycleOwner) {
            showSnackBar(R.string.something_went_wrong)
        }

        viewModel.questionnaireSaved.observe(viewLifecycleOwner) {
            binding.questionnaireSavedMessage.visibility = View.VISIBLE

            // Leave the saved message on screen for a moment before navigating back
            viewLifecycleOwner.lifecycleScope.launch {
                delay(3000)
                returnToPreviousScreen()
            }
        }
    }

    fun returnToPreviousScreen() {
        // The false argument keeps the target destination on the stack. For example, true pops
        // back to profileTabScreen, while false or a missing argument pops to homeScreen.
        when (args.isFromSettings) {
            true -> findNavController().popBackStack(R.id.profileTabScreen, false)
            else -> findNavController().popBackStack(R.id.homeScreen, false)
        }
    }
}
