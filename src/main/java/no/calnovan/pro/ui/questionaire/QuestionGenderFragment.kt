/*
 * Shows the gender question screen and keeps the image, the tab selector and the view model in
 * step as the user switches tabs. Back pops the stack, and continue moves on to the history step.
 * The first read of viewModel.gender in initViews also writes MALE into the questionnaire when
 * nothing is stored yet. The isFromSettings argument received here is passed unchanged to the next
 * destination.
 */
package no.calnovan.pro.ui.questionaire

import android.os.Bundle
import android.view.View

import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import com.google.android.material.tabs.TabLayout

import no.calnovan.pro.R
import no.calnovan.pro.data.api.results.Questionnaire.Gender
import no.calnovan.pro.databinding.QuestionGenderScreenBinding
import no.calnovan.pro.ui.base.BaseFragment
import no.calnovan.pro.ui.custom.CustomSwitchSelectedListener

import org.koin.androidx.viewmodel.ext.android.viewModel

class QuestionGenderFragment :
    BaseFragment<QuestionGenderScreenBinding>(R.layout.question_gender_screen) {

    private val viewModel: QuestionGenderViewModel by viewModel()
    private val args: QuestionGenderFragmentArgs by navArgs()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun initViews() {
        // Sets the image before any tab is selected; a gender other than MALE or FEMALE leaves the
        // image as the layout sets it.
        when (viewModel.gender) {
            Gender.MALE -> binding.genderImage.setImageResource(R.drawable.gender_male)
            Gender.FEMALE -> binding.genderImage.setImageResource(R.drawable.gender_female)
            else -> {}
        }

        // Tab positions follow the Gender ordinals
        binding.genderSelector.addOnTabSelectedListener(object : CustomSwitchSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val position = tab?.position
                // A position matching neither ordinal changes neither the image nor the stored
                // gender.
                if (position == Gender.MALE.ordinal) {
                    binding.genderImage.setImageResource(R.drawable.gender_male)
                    viewModel.gender = Gender.MALE
                } else if (position == Gender.FEMALE.ordinal) {
                    binding.genderImage.setImageResource(R.drawable.gender_female)
                    viewModel.gender = Gender.FEMALE
                }
            }
        })

        // Selects the tab whose index equals the stored gender's ordinal, so the selector opens on
        // the saved choice.
        binding.genderSelector.getTabAt(viewModel.gender.ordinal)?.select()

        binding.backButton.setOnClickListener {
            findNavController().popBackStack()
        }
        binding.continueButton.setOnClickListener {
            findNavController().navigate(
                QuestionGenderFragmentDirections.actionIntroToHistory(args.isFromSettings)
            )
        }
    }
}
