/*
 * Shows a password-reset form: tapping continue reads the email field and hands it to
 * RememberPasswordViewModel, whose result LiveData drives what happens next. The observer is
 * registered in onCreate with the fragment as owner, while views are found through requireView, so
 * results are expected to arrive only while a view exists. Success opens the shared success dialog
 * with translated texts. A bad-request result maps server field errors onto the email field, and
 * any other result clears field errors and shows a snackbar.
 */
package com.dalrarel.common.ui.features.intro.remember

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.dalrarel.common.domain.core.extension.getTranslation
import com.dalrarel.common.persistence.commons.exception.network.NetworkBadRequestException
import com.dalrarel.common.ui.R
import com.dalrarel.common.ui.core.extension.navigate
import com.dalrarel.common.ui.core.extension.popBackStack
import com.dalrarel.common.ui.core.extension.setDefault
import com.dalrarel.common.ui.core.extension.snackError
import com.dalrarel.common.ui.core.platform.SupportFragment
import com.dalrarel.common.ui.core.platform.component.material.MaterialEditText

class RememberPasswordFragment : SupportFragment() {

  private lateinit var viewModel: RememberPasswordViewModel

  override fun layoutId(): Int = R.layout.remember_password_layout

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    viewModel = ViewModelProvider(this).get(RememberPasswordViewModel::class.java)
    viewModel.result.observe(this, Observer {
      when (it) {
        ResetPasswordOperationResultEnum.SUCCESS -> {
          onPasswordReset()
        }
        ResetPasswordOperationResultEnum.BAD_REQUEST -> {
          // Reads the exception the ViewModel stored in error before setting result. Its cause was
          // checked there to be a NetworkBadRequestException, so the cast holds for results set by
          // resetPassword.
          viewModel.error.value?.cause?.let {
            onValidationError(it as NetworkBadRequestException)
          }
        }
        else -> onErrorOccurred(viewModel.error.value!!)
      }
    })
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    val toolbar = requireView().findViewById<Toolbar>(R.id.appToolbar)
    toolbar.setDefault {
      popBackStack()
    }
    val continueBtn = requireView().findViewById<Button>(R.id.continueBtn)
    continueBtn.setOnClickListener { resetPassword() }
  }

  private fun resetPassword() {
    val email = requireView().findViewById<MaterialEditText>(R.id.userEmailInputField).valueText
    // A null field value is sent as an empty string.
    viewModel.resetPassword(email?: "")
  }

  private fun showError(error: String?) {
    requireView().findViewById<MaterialEditText>(R.id.userEmailInputField).errorText = error
  }

  private fun resetErrors() {
    requireView().findViewById<MaterialEditText>(R.id.userEmailInputField).errorText = null
  }

  private fun onPasswordReset() {
    navigate(RememberPasswordFragmentDirections.
      actionGlobalCommonSuccessfullyDialog(
              requireContext().getTranslation(R.id.check_email_textview_title_forgot_password_text),
              requireContext().getTranslation(R.id.check_email_textview_subtitle_forgot_password_text),
              requireContext().getTranslation(R.id.check_email_button_check_email_text))
    )
  }

  private fun onValidationError(ex: NetworkBadRequestException) {
    // Entries with a null or empty param are dropped before the non-null assertion, and only the
    // param "email" is shown; other params are ignored. If several entries name email, the last
    // message stays on the field.
    ex.fields.filter { v -> !v.param.isNullOrEmpty() }.forEach { e ->
      when (e.param!!) {
        "email" -> showError(e.msg)
      }
    }
  }

  private fun onErrorOccurred(ex: Exception) {
    resetErrors()
    val view = requireView()
    view.snackError(ex)
  }

}
