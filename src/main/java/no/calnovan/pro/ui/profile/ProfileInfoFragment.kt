/*
 * Collects a first name, last name, birthday and optional email for a profile, then passes them
 * along with the view model's address fields to the address screen. On view creation it binds the
 * view model, wires up the click listeners and observers, and asks the view model to load the
 * profile. The observers keep the continue button enabled only while both names are non-blank, and
 * they copy any loaded birthday into the field. One Calendar is shared by the date picker and the
 * birthday observer, so the picker reopens on the current birthday. Email is checked only when
 * continue is pressed, and any error shown then is cleared by the next email change.
 */
package no.calnovan.pro.ui.profile

import android.app.DatePickerDialog
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import org.koin.androidx.viewmodel.ext.android.viewModel
import no.calnovan.pro.R
import no.calnovan.pro.databinding.ProfileInfoScreenBinding
import no.calnovan.pro.ui.base.BaseFragment
import no.calnovan.pro.ui.base.BottomBarManager
import no.calnovan.pro.util.ext.hideKeyboard
import no.calnovan.pro.util.ext.isValidEmail
import java.util.Calendar

class ProfileInfoFragment : BaseFragment<ProfileInfoScreenBinding>(R.layout.profile_info_screen) {

    private val viewModel by viewModel<ProfileInfoViewModel>()
    /**
     * Starts at the current time, so the picker opens on today until a birthday is set.
     */
    private val calendar = Calendar.getInstance()

    /**
     * Records whether the red error styling is showing, so the email observer resets it only after
     * an error.
     */
    private var isEmailError = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.viewModel = viewModel

        initViews()
        initObservers()
        viewModel.getProfile()
    }


    private fun initViews() {
        BottomBarManager.showBar(false)
        binding.continueButton.setOnClickListener {
            // A null or empty email passes and only a non-empty one must be valid. The name
            // non-null assertions rely on checkFields enabling the button only when both names are
            // non-blank.
            if (viewModel.email.value.isNullOrEmpty() || viewModel.email.value!!.isValidEmail()) {
                val direction = ProfileInfoFragmentDirections.showProfileAddress(
                    firstName = viewModel.firstName.value!!, lastName = viewModel.lastName.value!!, birthday = viewModel.birthday.value!!,
                    email = viewModel.email.value, info = viewModel.address?.info, city = viewModel.address?.city, zipCode = viewModel.address?.zipCode
                )
                findNavController().navigate(direction)
            } else {
                isEmailError = true
                binding.emailError.isVisible = true
                binding.emailField.backgroundTintList = ColorStateList.valueOf(resources.getColor(R.color.red, null))
            }
        }

        binding.birthdayField.setOnClickListener {
            hideKeyboard()
            val datePPickerDialog = DatePickerDialog(
                requireContext(),
                { _, year, month, day ->
                    calendar.set(Calendar.YEAR, year)
                    calendar.set(Calendar.MONTH, month)
                    calendar.set(Calendar.DAY_OF_MONTH, day)
                    // Setting birthday also fires the birthday observer, which writes the same
                    // text from the calendar.
                    viewModel.birthday.value = calendar.timeInMillis
                    if ((viewModel.birthday.value != 0L)) {
                        // The picker month is zero-based, so picking 5 March gives month 2, shown
                        // as 3.
                        binding.birthdayField.setText(getString(R.string.profile_birthday_format, day, month + 1, year))
                    }
                },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
            ).apply {
                // 1000 * 3600 * 24 is 86,400,000 ms and fits in an Int. The latest selectable date
                // is therefore 24 hours before now, which is yesterday.
                datePicker.maxDate = System.currentTimeMillis() - (1000 * 3600 * 24)
            }
            datePPickerDialog.show()
        }
    }

    private fun initObservers() {
        viewModel.firstName.observe(viewLifecycleOwner) {
            checkFields()
        }
        viewModel.lastName.observe(viewLifecycleOwner) {
            checkFields()
        }
        viewModel.email.observe(viewLifecycleOwner) {
            // Any email change after a failed continue hides the error message and removes the red
            // tint.
            if (isEmailError) {
                isEmailError = false
                binding.emailError.isVisible = false
                binding.emailField.backgroundTintList = null
            }
        }
        viewModel.birthday.observe(viewLifecycleOwner) { date ->
            calendar.timeInMillis = date
            // Zero is treated as no birthday, so the field text is left as it is.
            if ((date != 0L)) {
                binding.birthdayField.setText(getString(
                    R.string.profile_birthday_format,
                    calendar.get(Calendar.DATE),
                    calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.YEAR)
                ))
            }
        }
    }

    private fun checkFields() {
        binding.continueButton.isEnabled = viewModel.firstName.value.isNullOrBlank().not() && viewModel.lastName.value.isNullOrBlank().not()
    }

}
