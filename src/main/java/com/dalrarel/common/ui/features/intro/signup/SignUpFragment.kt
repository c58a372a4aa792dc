/*
 * Drives the account sign-up screen: it reads the email, password and repeat-password fields plus
 * two check fields, hands them to SignUpViewModel to create the account, and reacts to that view
 * model's result LiveData. The field contents are saved into the view model whenever a field loses
 * focus or the fragment pauses, and are written back on resume. A second view model checks the
 * password format on focus loss, and its verdict sets or clears the password field's error. A
 * server validation failure is mapped back onto single fields by parameter name, success navigates
 * to a confirmation dialog, and other failures show a snackbar.
 */
package com.dalrarel.common.ui.features.intro.signup

import android.os.Bundle
import android.view.View
import android.widget.Button

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider

import com.dalrarel.common.domain.core.extension.getTranslation
import com.dalrarel.common.persistence.commons.exception.network.NetworkBadRequestException
import com.dalrarel.common.ui.R
import com.dalrarel.common.ui.core.dialog.Dialogs
import com.dalrarel.common.ui.core.extension.navigate
import com.dalrarel.common.ui.core.extension.popBackStack
import com.dalrarel.common.ui.core.extension.setDefault
import com.dalrarel.common.ui.core.extension.snackError
import com.dalrarel.common.ui.core.platform.SupportFragment
import com.dalrarel.common.ui.core.platform.component.fieldview.CheckFieldView
import com.dalrarel.common.ui.core.platform.component.material.MaterialEditText

class SignUpFragment : SupportFragment() {

    /**
     * Kept so the result observer and onDestroyView can close it; each submit overwrites it, so
     * only the latest dialog is tracked.
     */
    private var progressDialog: AlertDialog? = null

    /**
     * Scoped to this fragment through ViewModelProvider(this), so the saved form data and the
     * result survive configuration changes but not removal of the fragment.
     */
    private val signupViewModel: SignUpViewModel by lazy {
        ViewModelProvider(this).get(SignUpViewModel::class.java)
    }

    /**
     * Used only for the password format check; its result is observed in observerLiveData.
     */
    private val validatePassViewModel: ValidatePasswViewModel by lazy {
        ViewModelProvider(this).get(ValidatePasswViewModel::class.java)
    }

    override fun layoutId(): Int = R.layout.signup_fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate with the fragment as owner, so the observers are added once per
        // fragment instance rather than once per view, and LiveData delivers to them only while
        // the fragment is at least started.
        observerLiveData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = requireView().findViewById<Toolbar>(R.id.appToolbar)
        // The toolbar's default setup gets popBackStack as its action, which returns to the
        // previous destination.
        toolbar.setDefault {
            popBackStack()
        }

        onClickButtons()

        // Each field saves a fresh copy of all three fields when it loses focus, so the view model
        // holds the last edited state.
        requireView().findViewById<MaterialEditText>(R.id.ifEmailSignup).addOnFocusChange { hasFocus ->
            if (!hasFocus) {
                updateSignUpData()
            }
        }

        requireView().findViewById<MaterialEditText>(R.id.ifPasswordSignup).addOnFocusChange { hasFocus ->
            if (!hasFocus) {
                // Null text is checked as an empty string; the verdict arrives through
                // validatePassViewModel.result and is applied in the observer below.
                validatePassViewModel.validatePasswordFormat(requireView().findViewById<MaterialEditText>(R.id.ifPasswordSignup).valueText ?: "")
                updateSignUpData()
            }
        }

        // Any edit clears a shown error at once, so a stale format or server message does not stay
        // up while typing; takeIf skips the write when there is no error.
        requireView().findViewById<MaterialEditText>(R.id.ifPasswordSignup).addTextChangedAction {
            val view = requireView().findViewById<MaterialEditText>(R.id.ifPasswordSignup)
            view.takeIf { it.errorText != null }?.errorText = null
        }

        requireView().findViewById<MaterialEditText>(R.id.ifRepeatPasswordSignup).addOnFocusChange { hasFocus ->
            if (!hasFocus) {
                updateSignUpData()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dismissing here keeps the dialog from outliving the view it was shown over, and nulling
        // drops the reference.
        progressDialog?.dismiss()
        progressDialog = null
    }

    override fun onPause() {
        super.onPause()
        // Saving on pause is what onResume restores, so text typed without a focus change is not
        // lost.
        updateSignUpData()
    }

    override fun onResume() {
        super.onResume()
        // Null until the first focus loss or pause, and then the fields keep whatever the layout
        // gives them. The snapshot is also taken on pause, so typed text is kept.
        signupViewModel.signUpDataRequest.value?.let { data ->
            requireView().findViewById<MaterialEditText>(R.id.ifEmailSignup).valueText = data.email
            requireView().findViewById<MaterialEditText>(R.id.ifPasswordSignup).valueText = data.password
            requireView().findViewById<MaterialEditText>(R.id.ifRepeatPasswordSignup).valueText = data.repeatPassword
        }
    }

    /**
     * Reads all three fields, treating null as an empty string, and replaces the whole request in
     * the view model rather than a single field.
     */
    private fun updateSignUpData() {
        val email = requireView().findViewById<MaterialEditText>(R.id.ifEmailSignup).valueText ?: ""
        val password = requireView().findViewById<MaterialEditText>(R.id.ifPasswordSignup).valueText ?: ""
        val repeatPassword = requireView().findViewById<MaterialEditText>(R.id.ifRepeatPasswordSignup).valueText ?: ""
        signupViewModel.updateSignUpRequestData(
            SignUpRequestData(
                email, password, repeatPassword
            )
        )
    }

    private fun onClickButtons() {
        requireView().findViewById<Button>(R.id.bSignUp).setOnClickListener {
            createAccount()
        }

        requireView().findViewById<CheckFieldView>(R.id.acceptLegalContentSwitch).setOnCheckedChangeListener {
            onTermsAndConditionsChanged()
        }

        requireView().findViewById<CheckFieldView>(R.id.acceptLegalContentSwitch).setOnClickLink {
            showDefaultLegalContents()
        }
    }

    private fun resetErrors() {
        requireView().findViewById<MaterialEditText>(R.id.ifEmailSignup).errorText = null
        requireView().findViewById<MaterialEditText>(R.id.ifPasswordSignup).errorText = null
        requireView().findViewById<MaterialEditText>(R.id.ifRepeatPasswordSignup).errorText = null
    }

    private fun observerLiveData() {
        // The loading dialog is dismissed first for every outcome, including the else branch.
        signupViewModel.result.observe(this, { result ->
            progressDialog?.dismiss()
            when (result) {
                SignUpOperationResult.VALIDATION_ERROR -> {
                    // Only the cause of the stored error is used, cast to
                    // NetworkBadRequestException so its field list can be mapped onto the form;
                    // with no error or no cause nothing is shown.
                    signupViewModel.error.value?.cause?.let {
                        onValidationError(it as NetworkBadRequestException)
                    }
                }
                SignUpOperationResult.SAVE_SUCCESS -> {
                    // Navigation to the success dialog happens only when a user value is present.
                    signupViewModel.user.value?.let {
                        onCreateAccountSuccess()
                    }
                }
                SignUpOperationResult.SAVE_ERROR -> {
                    signupViewModel.error.value?.let {
                        onCreateAccountFail(it)
                    }
                }
                else -> {
                    // Any other result passes the current error, which may be null; in that case
                    // the field errors are only cleared.
                    onUnexpectedError(signupViewModel.error.value)
                }
            }
        })

        validatePassViewModel.result.observe(this, { result ->
            requireView().findViewById<MaterialEditText>(R.id.ifPasswordSignup).errorText = if (!result.success) {
                result.msgError
            } else {
                null
            }
        })
    }

    private fun createAccount() {
        // Shown before the request starts; the result observer closes it.
        progressDialog = Dialogs.showDialogLoading(requireContext())

        val email = requireView().findViewById<MaterialEditText>(R.id.ifEmailSignup).valueText ?: ""
        val password = requireView().findViewById<MaterialEditText>(R.id.ifPasswordSignup).valueText ?: ""
        val repeatPassword = requireView().findViewById<MaterialEditText>(R.id.ifRepeatPasswordSignup).valueText ?: ""
        // Sends the current field values, not the saved copy, together with both check states; the
        // outcome arrives through signupViewModel.result.
        signupViewModel.createAccount(
            email,
            password,
            repeatPassword,
            acceptConditions = requireView().findViewById<CheckFieldView>(R.id.acceptLegalContentSwitch).isChecked(),
            acceptEmail = requireView().findViewById<CheckFieldView>(R.id.acceptEmailSwitch).isChecked()
        )
    }

    private fun onCreateAccountSuccess() {
        resetErrors()
        val message1 = requireContext().getTranslation(R.id.success_view_register_textview_title_text)
        val message2 = requireContext().getTranslation(R.id.success_view_register_textview_subtitle_text)
        val buttonText = requireContext().getTranslation(R.id.success_view_register_button_check_email_text)
        // The three translated strings become the dialog's title, subtitle and button label.
        navigate(SignUpFragmentDirections.actionGlobalCommonSuccessfullyDialog(message1, message2, buttonText))
    }

    private fun onValidationError(ex: NetworkBadRequestException) {
        resetErrors()
        // Errors are cleared first so only this response's messages remain; entries with a null or
        // empty param are dropped, and params matching no constant are ignored. Example: entries
        // with params "email" and "accept_conditions" put their messages on the email field and
        // the legal-content check field.
        ex.fields.filter { !it.param.isNullOrEmpty() }
            .forEach {
                when (it.param) {
                    PASSWORD_FIELD_NAME -> {
                        requireView().findViewById<MaterialEditText>(R.id.ifPasswordSignup).errorText = it.msg
                    }
                    REPEAT_PASSWORD_FIELD_NAME -> {
                        requireView().findViewById<MaterialEditText>(R.id.ifRepeatPasswordSignup).errorText = it.msg
                    }
                    EMAIL_FIELD_NAME -> {
                        requireView().findViewById<MaterialEditText>(R.id.ifEmailSignup).errorText = it.msg
                    }
                    ACCEPT_CONDITIONS -> {
                        requireView().findViewById<CheckFieldView>(R.id.acceptLegalContentSwitch).setError(it.msg)
                    }
                    accept_mail -> {
                        requireView().findViewById<CheckFieldView>(R.id.acceptEmailSwitch).setError(it.msg)
                    }
                }
            }
    }

    private fun onCreateAccountFail(ex: Exception) {
        // Clears every field error before showing the exception in a snackbar.
        resetErrors()
        requireView().snackError(ex)
    }

    private fun showDefaultLegalContents() {
        navigate(SignUpFragmentDirections.actionGlobalLegalContentViewerFragment())
    }

    private fun onUnexpectedError(ex: Exception? = null) {
        resetErrors()
        ex?.let {
            requireView().snackError(it)
        }
    }

    private fun onTermsAndConditionsChanged() {
    }

    /**
     * Parameter names compared with the param of each field error in onValidationError.
     */
    companion object {
        const val PASSWORD_FIELD_NAME = "password"
        const val REPEAT_PASSWORD_FIELD_NAME = "repeat_password"
        const val EMAIL_FIELD_NAME = "email"
        const val ACCEPT_CONDITIONS = "accept_conditions"
        const val ACCEPT_SHARE = "accept_share"
        const val accept_mail = "accept_mail"
        const val accept_mail_BRANDS = "accept_mail_brands"
    }
}
