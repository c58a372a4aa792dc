/*
 * Lets the user change their account email by entering a new address and their current password.
 * Tapping the save menu item calls changeEmail, which hides the keyboard, shows a loading dialog
 * and asks ChangeEmailViewModel to make the change. The result observer registered in onCreate
 * closes that dialog and shows the save item again. It then pops to a success dialog on SUCCESS,
 * marks the fields on BAD_REQUEST, or shows an error snackbar otherwise. The menu and the dialog
 * are kept in fields so that the observer can reach them later.
 */
package com.dalrarel.common.ui.features.settings.security.changeemail

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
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
import com.dalrarel.common.ui.core.platform.component.material.MaterialLabelValue
import com.dalrarel.common.ui.viewmodels.user.UserSessionGlobalViewModel

class ChangeEmailFragment : SupportFragment() {
    /**
     * These values are compared with the param of each field error in a bad-request response. They
     * decide which input field shows that error's message.
     */
    companion object{
        const val PASSWORD_FIELD_NAME = "password"
        const val EMAIL_FIELD_NAME = "email"
    }

    /**
     * View Model
     * */
    private val viewModel: ChangeEmailViewModel by lazy {
        ViewModelProvider(this).get(ChangeEmailViewModel::class.java)
    }

    private val userViewModel: UserSessionGlobalViewModel by lazy {
        ViewModelProvider(requireActivity()).get(UserSessionGlobalViewModel::class.java)
    }

    /**
     * This is null until the first submit, so a safe-call dismiss in the observer does nothing
     * before then.
     */
    private var currentProgressDialog: androidx.appcompat.app.AlertDialog?= null

    /**
     * Configurações da view
     * */
    override fun layoutId() = R.layout.change_user_email_layout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment is used as the owner here, not the view lifecycle, so the observer is
        // registered once per fragment instance. A null result, like any non-success value other
        // than BAD_REQUEST, goes to onErrorOccurred.
        viewModel.result.observe(this@ChangeEmailFragment, Observer { ceore ->
            prefsMenu?.findItem(R.id.saveData)?.isVisible = true
            currentProgressDialog?.dismiss()
            if (ceore != null) {
                when (ceore) {
                    ChangeEmailOperationResultEnum.SUCCESS -> {
                        onEmailChanged()
                    }

                    ChangeEmailOperationResultEnum.BAD_REQUEST -> {
                        // This expects viewModel.error to hold an exception whose cause is a
                        // NetworkBadRequestException. If error is null, no field error is shown.
                        viewModel.error.value?.let {
                            onValidationError(it.cause as NetworkBadRequestException)
                        }
                    }

                    else -> {
                        // This requires viewModel.error to be set whenever the result is an error.
                        onErrorOccurred(viewModel.error.value!!)
                    }
                }
            }
            else{
                onErrorOccurred(viewModel.error.value!!)
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Toolbar>(R.id.appToolbar)?.let { toolbar ->
            (activity as AppCompatActivity?)?.setSupportActionBar(toolbar)
            setHasOptionsMenu(true)
            toolbar.setDefault {
                popBackStack()
            }
        }

        // If the session has no profile, the current-email label is left unchanged.
        userViewModel.getUserProfile()?.let {
            view.findViewById<MaterialLabelValue>(R.id.currentEmailInputField).valueText = it.email
        }
    }

    /**
     * The save item is hidden as soon as a request starts and is shown again by the result
     * observer. The method returns true for every item.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if(item.itemId == R.id.saveData){
            changeEmail()
            item.isVisible = false
        }
        return true
    }

    /**
     * This is set in onCreateOptionsMenu and read by the result observer to show the save item
     * again.
     */
    private var prefsMenu: Menu?= null

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        prefsMenu = menu

        inflater.inflate(R.menu.settings_menu, menu)
        menu.findItem(R.id.saveData)?.let {
            it.title = requireContext().getTranslation(R.id.change_email_button_confirm_text)
            it.isEnabled = true
        }
    }

    private fun changeEmail(){

        view?.let {
            it.hideKeyboard()
        }

        currentProgressDialog = Dialogs.showDialogLoading(requireContext())

        // An empty field is sent as an empty string rather than null, with the new email first and
        // the password second.
        viewModel.changeEmail(
            requireView().findViewById<MaterialEditText>(R.id.newEmailInputField).getValueText() ?: "",
            requireView().findViewById<MaterialEditText>(R.id.currentPasswordInputField).getValueText() ?: ""
        )

    }

    private fun onEmailChanged() {
        // This screen is popped before navigating, so the success dialog opens from the previous
        // destination rather than on top of this form.
        popBackStack()
        navigate(
            R.id.action_global_commonSuccessfullyDialog,
            Bundle().apply {
                putString("title", requireContext().getTranslation(R.id.success_view_change_email_textview_title_text))
                putString("subtitle", requireContext().getTranslation(R.id.success_view_change_email_textview_subtitle_text))
                putString("inbox_action", requireContext().getTranslation(R.id.success_view_change_email_button_check_email_text))
            }
        )
    }

    /**
     * Entries with a null or empty param are skipped, and params other than the two constants are
     * ignored. For example, param "email" with msg M sets M as the error on the new email field.
     */
    private fun onValidationError(ex: NetworkBadRequestException){
        ex.fields
            .filter { f -> !f.param.isNullOrEmpty() }
            .forEach { f ->
                when(f.param) {
                    EMAIL_FIELD_NAME -> {
                        requireView().findViewById<MaterialEditText>(R.id.newEmailInputField).setErrorText(f.msg)
                    }
                    PASSWORD_FIELD_NAME -> {
                        requireView().findViewById<MaterialEditText>(R.id.currentPasswordInputField).setErrorText(f.msg)
                    }
                }
            }
    }

    private fun onErrorOccurred(ex: Exception){
        // The snackbar offers a retry.
        requireView().snackError(ex, showRetry = true)
    }

}
