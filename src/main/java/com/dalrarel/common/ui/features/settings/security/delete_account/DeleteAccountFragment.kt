/*
 * Deletes the account after a confirmation dialog and then closes the user session. The toolbar's
 * menu item calls onDeleteAccount, which clears the password field's error, asks for confirmation,
 * shows a loading dialog and passes the typed password to DeleteAccountViewModel. The result
 * observer registered in onCreate dismisses that dialog and dispatches on the outcome. SUCCESS
 * logs the deleted user's id and closes the activity-scoped UserSessionGlobalViewModel. ERROR puts
 * a server message under the password field when a bad-request cause names the password parameter,
 * and shows a snackbar otherwise.
 */
package com.dalrarel.common.ui.features.settings.security.delete_account

import android.os.Bundle
import android.util.Log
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
import com.dalrarel.common.models.user.User
import com.dalrarel.common.ui.R
import com.dalrarel.common.ui.core.dialog.Dialogs
import com.dalrarel.common.ui.core.extension.popBackStack
import com.dalrarel.common.ui.core.extension.setDefault
import com.dalrarel.common.ui.core.extension.snackError
import com.dalrarel.common.ui.core.platform.SupportFragment
import com.dalrarel.common.ui.core.platform.component.material.MaterialEditText
import com.dalrarel.common.ui.viewmodels.user.UserSessionGlobalViewModel
import com.dalrarel.common.persistence.commons.exception.network.NetworkBadRequestException

class DeleteAccountFragment : SupportFragment() {

    companion object {
        /**
         * Compared with each entry's param in a bad request's fields to pick the message shown
         * under the password input.
         */
        const val PASSWORD_FIELD_NAME = "password"
    }

    private val TAG = "DELETE_ACC"

    override fun layoutId() = R.layout.delete_account_layout

    private val viewModel: DeleteAccountViewModel by lazy {
        ViewModelProvider(this).get(DeleteAccountViewModel::class.java)
    }

    private val userSessionViewModel: UserSessionGlobalViewModel by lazy {
        // Scoped to the activity, so close() acts on the instance shared with that activity's
        // other fragments.
        ViewModelProvider(requireActivity()).get(UserSessionGlobalViewModel::class.java)
    }

    /**
     * Set when the user confirms, and dismissed by the result observer and by onDestroyView; null
     * before the first confirmation.
     */
    private var currentProgressDialog: AlertDialog? = null

    private var prefsMenu: Menu? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The dialog is dismissed before the null check, so any emitted value ends the loading
        // state.
        viewModel.result.observe(this, Observer {
            currentProgressDialog?.dismiss()
            if (it == null) return@Observer
            when (it) {
                // The !! calls require the view model to set error, or data for SUCCESS, before it
                // posts result; other enum values are ignored.
                DeleteAccountOperationResultEnum.ERROR -> onDeleteAccountFailed(viewModel.error.value!!)
                DeleteAccountOperationResultEnum.SUCCESS -> onDeleteAccountSuccess(viewModel.data.value!!)
                else -> Unit
            }
        })
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setHasOptionsMenu runs only when the toolbar exists, so without it the delete menu item
        // never appears.
        view.findViewById<Toolbar>(R.id.appToolbar)?.let {
            (activity as? AppCompatActivity?)?.setSupportActionBar(it)
            setHasOptionsMenu(true)
            it.setDefault { popBackStack() }
        }
        // Made visible on every view creation; its valueText is what the confirmation sends.
        requireView().findViewById<MaterialEditText>(R.id.currentPasswordInputField).apply {
            visibility = View.VISIBLE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        currentProgressDialog?.dismiss()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.saveData -> onDeleteAccount()
        }

        // Returns true for every item, including unknown ones, so no selection reaches other
        // handlers.
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        prefsMenu = menu
        inflater.inflate(R.menu.settings_menu, menu)
        menu.findItem(R.id.saveData)?.let {
            // The shared settings menu's save item is relabelled as the delete button and enabled.
            it.title = requireContext().getTranslation(R.id.delete_account_button_title_text)
            it.isEnabled = true
        }
    }

    private fun onDeleteAccount() {
        // Clears the error left by an earlier failed attempt before a new one starts.
        resetErrors()
        // Only the positive choice shows the loading dialog and reads the password at that moment;
        // cancelling does nothing further.
        Dialogs.showDialogTwoOptions(
            context = requireContext(),
            message = requireContext().getTranslation(R.id.delete_account_button_confirm_message_text),
            positiveText = requireContext().getTranslation(R.id.delete_account_button_confirm_text),
            negativeText = requireContext().getTranslation(R.id.delete_account_button_cancel_text),
            onPositive = {
                currentProgressDialog = Dialogs.showDialogLoading(requireContext())
                viewModel.deleteAccount(
                    password = requireView().findViewById<MaterialEditText>(R.id.currentPasswordInputField).valueText
                )
            }
        )
    }

    private fun onDeleteAccountSuccess(userDeleted: User) {
        Log.d(TAG, "Account Deleted with id -> ${userDeleted.id}")
        // Logging comes first because the session is closed right after it.
        userSessionViewModel.close()
    }

    private fun resetErrors() {
        requireView().findViewById<MaterialEditText>(R.id.currentPasswordInputField)
            .setErrorText(null)
    }

    private fun onDeleteAccountFailed(error: Exception) {
        val networkError = error.cause
        // For example, a bad request whose fields include param "password" shows that entry's msg
        // under the input and returns. A bad request without such an entry, or any other cause,
        // falls through to a snackbar built from the whole exception.
        if (networkError is NetworkBadRequestException) {
            val passwordField =
                networkError.fields.firstOrNull { it.param == PASSWORD_FIELD_NAME }
            if (passwordField != null) {
                requireView().findViewById<MaterialEditText>(R.id.currentPasswordInputField)
                    .setErrorText(passwordField.msg)
                return
            }
        }
        requireView().snackError(error)
    }

}
