/*
 * Lets the user view and edit the profile held in ProfileEditViewModel. The screen opens
 * read-only; the action button's first press switches to edit mode, and a later press saves. Every
 * field observer re-runs checkFields to decide whether the action button is enabled. The shared
 * calendar carries the birthday between the birthday observer and the date picker, so the picker
 * opens on the stored date. A saved event returns to the profile tab, and an error event shows a
 * snackbar.
 */
package no.calnovan.pro.ui.main.profile.update

import android.app.DatePickerDialog
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.browser.customtabs.CustomTabsIntent
import androidx.navigation.fragment.findNavController
import java.util.Calendar
import no.calnovan.pro.R
import no.calnovan.pro.databinding.ProfileEditScreenBinding
import no.calnovan.pro.ui.base.BaseFragment
import no.calnovan.pro.ui.base.BottomBarManager
import no.calnovan.pro.util.ext.hideKeyboard
import no.calnovan.pro.util.ext.isValidEmail
import no.calnovan.pro.util.ext.setBackAction
import no.calnovan.pro.util.ext.showSnackBar
import org.koin.androidx.viewmodel.ext.android.viewModel

class ProfileEditFragment : BaseFragment<ProfileEditScreenBinding>(R.layout.profile_edit_screen) {

    private val viewModel: ProfileEditViewModel by viewModel()

    private val calendar = Calendar.getInstance()

    /**
     * Set when an invalid email blocks the action button; the next change to email clears the red
     * styling and the error text.
     */
    private var isEmailError = false

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        binding.viewModel = viewModel

        initViews()
        initObservers()

        // Called after the observers are registered, so the loaded values pass through checkFields
        // and the birthday formatting.
        viewModel.getProfile()
    }

    private fun initViews() {
        BottomBarManager.showBar(false)
        binding.backButton.setOnClickListener {
            hideKeyboard()
            findNavController().popBackStack()
        }
        setBackAction(viewLifecycleOwner) {
            hideKeyboard()
            findNavController().popBackStack()
        }
        binding.actionButton.setOnClickListener {
            // An empty email passes. Only a non-empty email that fails isValidEmail blocks both
            // entering edit mode and saving.
            if (viewModel.email.value?.isNotEmpty() == true && !viewModel.email.value?.isValidEmail()!!) {
                isEmailError = true
                binding.emailError.visibility = View.VISIBLE
                binding.emailField.backgroundTintList = ColorStateList.valueOf(
                    resources.getColor(R.color.red, null)
                )
                return@setOnClickListener
            }

            // Only an explicit false enters edit mode; a null isEditMode falls through to saving.
            if (viewModel.isEditMode.value == false) {
                viewModel.isEditMode.value = true
                binding.actionButton.setText(R.string.button_save)
                // isEditMode is not observed, so checkFields is called here; in edit mode the
                // button then needs non-blank first and last names.
                checkFields()
            } else {
                hideKeyboard()
                viewModel.saveProfile()
            }
        }
        binding.birthdayField.setOnClickListener {
            // The birthday can be picked only while in edit mode.
            if (viewModel.isEditMode.value == false) {
                return@setOnClickListener
            }
            hideKeyboard()
            val dateSetListener = DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                calendar.set(Calendar.YEAR, year)
                calendar.set(Calendar.MONTH, month)
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                viewModel.birthday.value = calendar.timeInMillis
                if (viewModel.birthday.value != 0L) {
                    // The picker's month is zero-based, so 5 March 1990 arrives as month 2 and is
                    // shown as 3.
                    binding.birthdayField.setText(
                        getString(R.string.profile_birthday_format,
                            dayOfMonth, month + 1, year)
                    )
                }
            }
            val datePicker = DatePickerDialog(
                requireContext(), dateSetListener,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
            )
            // Sets the latest selectable date 86,400,000 ms (one day) before now, so today and
            // later dates can't be chosen.
            datePicker.datePicker.maxDate = System.currentTimeMillis() - 24 * 60 * 60 * 1000
            datePicker.show()
        }
        binding.deleteUserButton.setOnClickListener {
            Uri.parse(getString(R.string.profile_delete_user_link))?.let {
                CustomTabsIntent.Builder().build().launchUrl(requireContext(), it)
            }
        }
    }

    private fun initObservers() {
        viewModel.onErrorEvent.observe(viewLifecycleOwner) {
            showSnackBar(getString(R.string.something_went_wrong))
        }
        viewModel.firstName.observe(viewLifecycleOwner) { checkFields() }
        viewModel.lastName.observe(viewLifecycleOwner) { checkFields() }
        viewModel.email.observe(viewLifecycleOwner) {
            checkFields()

            if (isEmailError) {
                isEmailError = false
                binding.emailError.visibility = View.GONE
                binding.emailField.backgroundTintList = null
            }
        }
        viewModel.birthday.observe(viewLifecycleOwner) { birthday ->
            checkFields()
            // A birthday of 0 leaves the text unchanged, but the calendar still moves to that
            // instant, and the picker opens there.
            calendar.timeInMillis = birthday
            if (birthday != 0L) {
                binding.birthdayField.setText(
                    getString(R.string.profile_birthday_format,
                        calendar.get(Calendar.DAY_OF_MONTH),
                        calendar.get(Calendar.MONTH) + 1,
                        calendar.get(Calendar.YEAR))
                )
            }
        }
        viewModel.address.observe(viewLifecycleOwner) { checkFields() }
        viewModel.zipCode.observe(viewLifecycleOwner) { checkFields() }
        viewModel.city.observe(viewLifecycleOwner) { checkFields() }
        viewModel.onProfileSaved.observe(viewLifecycleOwner) {
            // Pops back to profileTabScreen, keeping that screen on the stack.
            findNavController().popBackStack(R.id.profileTabScreen, false)
        }
    }

    private fun checkFields() {
        // Outside edit mode the button stays enabled so it can start editing. In edit mode, a
        // blank first or last name disables it.
        binding.actionButton.isEnabled = (
                !viewModel.firstName.value.isNullOrBlank() &&
                !viewModel.lastName.value.isNullOrBlank()
                ) || viewModel.isEditMode.value == false
    }
}
