/*
 * Lets the user edit the address part of a profile and then save the whole profile. Address, city
 * and zip code start from navigation arguments and are held in the view model, which the layout
 * binds through binding.viewModel. First name, last name, birthday and email also arrive as
 * arguments and are passed straight to saveProfile. Results come back as events: an error shows a
 * snackbar, and a successful save navigates to the main screen.
 */
package no.calnovan.pro.ui.profile

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import org.koin.androidx.viewmodel.ext.android.viewModel
import no.calnovan.pro.R
import no.calnovan.pro.databinding.ProfileAddressScreenBinding
import no.calnovan.pro.ui.base.BaseFragment
import no.calnovan.pro.util.ext.hideKeyboard
import no.calnovan.pro.util.ext.setBackAction
import no.calnovan.pro.util.ext.showSnackBar

class ProfileAddressFragment :
    BaseFragment<ProfileAddressScreenBinding>(R.layout.profile_address_screen) {

    /**
     * Obtained through Koin, and it outlives view recreation.
     */
    private val viewModel: ProfileAddressViewModel by viewModel()

    private val args: ProfileAddressFragmentArgs by navArgs()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.viewModel = viewModel

        setBackAction(viewLifecycleOwner) {
            // The system back press is ignored while a save is loading. A null isLoading counts as
            // not loading.
            if (viewModel.isLoading.value != true) {
                hideKeyboard()
                findNavController().popBackStack()
            }
        }

        // Values from the arguments are applied only on first creation, so edits held in the view
        // model survive a recreated view.
        if (savedInstanceState == null) {
            viewModel.address.value = args.info
            viewModel.city.value = args.city
            viewModel.zipCode.value = args.zipCode
        }

        initViews()
        initObservers()
    }

    private fun initViews() {
        binding.backButton.setOnClickListener {
            hideKeyboard()
            findNavController().popBackStack()
        }

        binding.continueButton.setOnClickListener {
            hideKeyboard()
            // The address fields are not passed here; they stay in the view model's address, city
            // and zipCode.
            viewModel.saveProfile(args.firstName, args.lastName, args.birthday, args.email)
        }
    }

    private fun initObservers() {
        viewModel.onErrorEvent.observe(viewLifecycleOwner) {
            // Every error event shows the same generic message, and the event's value is ignored.
            showSnackBar(getString(R.string.something_went_wrong))
        }

        viewModel.onProfileSaved.observe(viewLifecycleOwner) {
            findNavController().navigate(ProfileAddressFragmentDirections.actionProfileUpdateToMain())
        }
    }
}
