/*
 * Shows five two-tab selectors for medical history answers (heart failure, hypertension, stroke,
 * vascular disease and diabetes), and each selector mirrors a QuestionHistoryViewModel property.
 * When the view is created, the tabs are first set from the stored answers. Listeners are attached
 * after that, so each later tab change writes straight back through the view model. The continue
 * button moves on to the review step and forwards the isFromSettings navigation argument, while
 * the back button pops this screen.
 */
package no.calnovan.pro.ui.questionaire

import android.os.Bundle
import android.view.View

import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import com.google.android.material.tabs.TabLayout

import org.koin.androidx.viewmodel.ext.android.viewModel

import no.calnovan.pro.R
import no.calnovan.pro.databinding.QuestionHistoryScreenBinding
import no.calnovan.pro.ui.base.BaseFragment
import no.calnovan.pro.ui.custom.CustomSwitchSelectedListener
import no.calnovan.pro.util.ext.toBoolean
import no.calnovan.pro.util.ext.toInt

class QuestionHistoryFragment : BaseFragment<QuestionHistoryScreenBinding>(R.layout.question_history_screen) {

    private val viewModel: QuestionHistoryViewModel by viewModel()
    private val args: QuestionHistoryFragmentArgs by navArgs()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun initViews() {

        // Stored flags become tab positions through toInt here, and tab positions become flags
        // through toBoolean in the listeners, so each selector's tab order must match those
        // conversions. Reading a property also stores its default when the answer was unset.
        binding.heartFailureSelector.getTabAt(viewModel.heartFailure.toInt())?.select()
        binding.hypertensionSelector.getTabAt(viewModel.hypertension.toInt())?.select()
        binding.strokeSelector.getTabAt(viewModel.stroke.toInt())?.select()
        binding.vascularDiseaseSelector.getTabAt(viewModel.vascularDisease.toInt())?.select()
        binding.diabetesSelector.getTabAt(viewModel.diabetes.toInt())?.select()

        // Listeners are added only after the initial select calls, so restoring the saved answers
        // does not trigger writes back to the view model.
        binding.heartFailureSelector.addOnTabSelectedListener(
            object : CustomSwitchSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    viewModel.heartFailure = tab?.position?.toBoolean() ?: false
                }
            }
        )
        binding.hypertensionSelector.addOnTabSelectedListener(
            object : CustomSwitchSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    viewModel.hypertension = tab?.position?.toBoolean() ?: false
                }
            }
        )

        binding.strokeSelector.addOnTabSelectedListener(
            object : CustomSwitchSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    viewModel.stroke = tab?.position?.toBoolean() ?: false
                }
            }
        )

        binding.vascularDiseaseSelector.addOnTabSelectedListener(
            object : CustomSwitchSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    viewModel.vascularDisease = tab?.position?.toBoolean() ?: false
                }
            }
        )

        binding.diabetesSelector.addOnTabSelectedListener(
            object : CustomSwitchSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    viewModel.diabetes = tab?.position?.toBoolean() ?: false
                }
            }
        )

        binding.continueButton.setOnClickListener {
            findNavController().navigate(QuestionHistoryFragmentDirections.actionIntroToReview(args.isFromSettings))
        }
        binding.backButton.setOnClickListener {
            // Each tab change has already written its answer, so going back leaves the answers
            // stored rather than discarding them.
            findNavController().popBackStack()
        }
    }
}
