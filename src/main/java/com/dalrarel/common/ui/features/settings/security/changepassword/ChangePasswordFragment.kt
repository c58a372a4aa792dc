/*
 * Lets the user change their password: the three input fields are read into
 * ChangePasswordViewModel when the toolbar's save item is tapped, and its result LiveData drives
 * what happens next. While a request runs, a loading dialog is shown and the save item is hidden.
 * The result observer dismisses the dialog and shows the item again before handling success, a
 * general error, or a bad request whose field errors are mapped onto the matching inputs by
 * parameter name. A second view model checks the new password's format when that field loses focus
 * and puts its message on the field. Both observers are registered in onCreate with the fragment
 * as lifecycle owner.
 */
package com.dalrarel.common.ui.features.settings.security.changepassword

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.dalrarel.common.domain.core.extension.getTranslation
import com.dalrarel.common.persistence.commons.exception.network.NetworkBadRequestException
import com.dalrarel.common.ui.R
import com.dalrarel.common.ui.core.dialog.Dialogs
import com.dalrarel.common.ui.core.extension.hideKeyboard
import com.dalrarel.common.ui.core.extension.navigate
import com.dalrarel.common.ui.core.extension.popBackStack
import com.dalrarel.common.ui.core.extension.setDefault
import com.dalrarel.common.ui.core.extension.snackError
import com.dalrarel.common.ui.core.platform.SupportFragment
import com.dalrarel.common.ui.core.platform.component.material.MaterialEditText
import com.dalrarel.common.ui.features.intro.signup.ValidatePasswFormatResult
import com.dalrarel.common.ui.features.intro.signup.ValidatePasswViewModel

class ChangePasswordFragment : SupportFragment() {
    /**
     * ViewModelProvider(this) scopes the view model to this fragment, so it survives configuration
     * changes for as long as the fragment lives.
     */
    private val viewModel: ChangePasswordViewModel by lazy {
        ViewModelProvider(this).get(
            ChangePasswordViewModel::class.java
        )
    }

    private val validatePassViewModel: ValidatePasswViewModel by lazy {
        ViewModelProvider(this).get(ValidatePasswViewModel::class.java)
    }

    /**
     * Stored by onCreateOptionsMenu so the result observer can show the save item again after a
     * request; it is null until the menu is created.
     */
    private var prefsMenu: Menu? = null
    /**
     * Set by changePassword and dismissed only by the result observer; it is null before the first
     * save.
     */
    private var progressDialog: AlertDialog? = null

    override fun layoutId(): Int {
        return R.layout.change_user_password_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel.result.observe(this, Observer { cpore: ChangePasswordOperationResultEnum? ->
            progressDialog?.dismiss()
            // Restores the save item that onOptionsItemSelected hid, so the user can retry after
            // any outcome.
            prefsMenu?.findItem(R.id.saveData)?.setVisible(true)

            cpore?.let { ore ->
                when (ore) {
                    ChangePasswordOperationResultEnum.SUCCESS -> onPasswordChanged()
                    ChangePasswordOperationResultEnum.ERROR -> {
                        // If no error is stored, an ERROR result shows nothing beyond closing the
                        // dialog.
                        val ex = viewModel.error.value
                        ex?.let { onErrorOccurred(ex) }
                    }
                    // Field messages are shown only when the error's cause is
                    // NetworkBadRequestException; any other error gets a snackbar, and with no
                    // error stored the field messages are just cleared.
                    ChangePasswordOperationResultEnum.BAD_REQUEST -> {
                        val ex = viewModel.error.value
                        if (ex != null) {
                            val cause = ex.cause
                            if (cause is NetworkBadRequestException) {
                                onValidationError(cause)
                            } else {
                                onUnexpectedError(ex)
                            }
                        } else {
                            onUnexpectedError()
                        }
                    }
                }
            }
        })

        validatePassViewModel.result.observe(
            this,
            Observer { result: ValidatePasswFormatResult ->
                if (!result.success) {
                    // Only failures set a message, so a passing check leaves any earlier message
                    // on the field until resetErrors runs.
                    requireView().findViewById<MaterialEditText>(
                        R.id.newPasswordInputField
                    ).setErrorText(result.msgError)
                }
            })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        view.findViewById<Toolbar>(R.id.appToolbar)?.let { toolbar ->
            (activity as AppCompatActivity?)?.setSupportActionBar(toolbar)
            // The options menu is requested only when the layout has this toolbar, so without it
            // no save item appears.
            setHasOptionsMenu(true)
            toolbar.setDefault {
                popBackStack()
            }
        }

        //Validate new password format
        requireView().findViewById<MaterialEditText>(R.id.newPasswordInputField)
            .addOnFocusChange { hasFocus ->
                if (!hasFocus) {
                    // Runs when the field loses focus, not on each keystroke; a null value is
                    // checked as an empty one.
                    validatePassViewModel.validatePasswordFormat(requireView().findViewById<MaterialEditText>(R.id.newPasswordInputField).valueText.orEmpty())
                }
            }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.saveData) {
            changePassword()
            // Hidden to stop a second submission until the result observer shows it again.
            item.setVisible(false)
        }

        // Returns true for every item, including items other than save.
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        prefsMenu = menu

        // prefsMenu refers to this same Menu object, so items inflated here are found through it
        // later.
        inflater.inflate(R.menu.settings_menu, menu)

        menu.findItem(R.id.saveData)?.let { menuItem ->
            menuItem.title =
                getTranslation(
                    requireContext(),
                    R.id.change_password_button_title_text
                )
            menuItem.isEnabled = true
        }
    }

    private fun changePassword() {
        resetErrors()
        view?.let { it.hideKeyboard() }
        // The dialog opens before the request starts, and only the result observer closes it.
        progressDialog = Dialogs.showDialogLoading(requireContext())
        viewModel.changePassword(
            password = requireView().findViewById<MaterialEditText>(R.id.newPasswordInputField).valueText.orEmpty(),
            oldPassword = requireView().findViewById<MaterialEditText>(R.id.oldPasswordInputField).valueText.orEmpty(),
            repeatPassword = requireView().findViewById<MaterialEditText>(
                R.id.repeatPasswordInputField
            ).valueText.orEmpty()
        )
    }

    /**
     * Called before each request and on unexpected errors, so messages from an earlier attempt do
     * not linger.
     */
    private fun resetErrors() {
        requireView().findViewById<MaterialEditText>(R.id.oldPasswordInputField)
            .setErrorText("")
        requireView().findViewById<MaterialEditText>(R.id.newPasswordInputField)
            .setErrorText("")
        requireView().findViewById<MaterialEditText>(R.id.repeatPasswordInputField)
            .setErrorText("")
    }

    /**
     * With no exception, only the field messages are reset and no snackbar is shown.
     */
    private fun onUnexpectedError(ex: Exception? = null) {
        resetErrors()
        ex?.let {
            requireView().snackError(ex)
        }
    }

    private fun onPasswordChanged() {
        // Leaves this screen before opening the success dialog, so the form is not kept on the
        // back stack beneath it.
        popBackStack()
        navigate(
            R.id.action_global_commonSuccessfullyDialog, Bundle().apply {
                // The texts are resolved here with getTranslation and passed to the dialog as
                // plain strings.
                putString("title", getTranslation(
                    requireContext(), R.id.check_email_textview_title_change_password_text
                ))
                putString("subtitle", getTranslation(
                    requireContext(),
                    R.id.check_email_textview_subtitle_change_password_text
                ))
                putString("inbox_action", getTranslation(
                    requireContext(),
                    R.id.success_view_change_password_button_check_email_text
                ))
            }
        )
    }

    private fun onErrorOccurred(ex: Exception) {
        requireView().snackError(ex)
    }

    private fun onValidationError(ex: NetworkBadRequestException) {
        // Entries with a null or empty param are dropped, and params matching none of the three
        // names are ignored by the when below; for example, fields ("password", "too short") and
        // ("email", "x") set only the new-password field's message.
        val validationErrors = ex.fields.filter { !it.param.isNullOrEmpty() }

        validationErrors.forEach { fieldError ->
            fieldError.param?.let {
                when (fieldError.param) {
                    OLD_PASSWORD_NAME -> {
                        requireView().findViewById<MaterialEditText>(R.id.oldPasswordInputField)
                            .setErrorText(fieldError.msg)
                    }

                    PASSWORD_NAME -> {
                        requireView().findViewById<MaterialEditText>(R.id.newPasswordInputField)
                            .setErrorText(fieldError.msg)
                    }

                    REPEAT_PASSWORD_NAME -> {
                        requireView().findViewById<MaterialEditText>(R.id.repeatPasswordInputField)
                            .setErrorText(fieldError.msg)
                    }
                }
            }
        }
    }

    /**
     * Parameter names that the field errors of a bad request are matched against in
     * onValidationError.
     */
    companion object {
        const val OLD_PASSWORD_NAME = "old_password"
        const val PASSWORD_NAME = "password"
        const val REPEAT_PASSWORD_NAME = "repeat_password"
    }
}
