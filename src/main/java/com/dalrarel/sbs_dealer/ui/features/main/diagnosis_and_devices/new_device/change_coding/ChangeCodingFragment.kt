package com.dalrarel.sbs_dealer.ui.features.main.diagnosis_and_devices.new_device.change_coding

import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import com.dalrarel.common.domain.core.extension.getTranslation
import com.dalrarel.common.models.exception.diagnosis.ForbiddenBySecurityException
import com.dalrarel.common.models.objects.ebike.Ebike
import com.dalrarel.common.ui.core.dialog.Dialogs
import com.dalrarel.common.ui.core.extension.navigate
import com.dalrarel.common.ui.core.extension.popBackStack
import com.dalrarel.common.ui.core.extension.setDefault
import com.dalrarel.common.ui.core.extension.snackError
import com.dalrarel.common.ui.core.platform.component.material.MaterialEditText
import com.dalrarel.common.ui.core.platform.component.material.MaterialLabelValue
import com.dalrarel.common.ui.core.platform.utils.OneClickListener
import com.dalrarel.sbs_dealer.R
import com.dalrarel.sbs_dealer.ui.core.platform.SupportBCDFragment
import com.dalrarel.sbs_dealer.ui.viewmodels.ObjectsManagementViewModel
import com.dalrarel.sbs_dealer.ui.viewmodels.devices.installation.InstallationConfigurationViewModel
import com.dalrarel.sbs_dealer.ui.viewmodels.devices.installation.WriteOperationState

class ChangeCodingFragment : SupportBCDFragment() {

    private val args by navArgs<ChangeCodingFragmentArgs>()

    private val viewModel: InstallationConfigurationViewModel by lazy {
        ViewModelProvider(this).get(InstallationConfigurationViewModel::class.java)
    }

    /**
     * Scoped to the activity so other fragments share the same instance; the view model above is
     * scoped to this fragment only.
     */
    private val objectsManagementViewModel: ObjectsManagementViewModel by lazy {
        ViewModelProvider(requireActivity()).get(ObjectsManagementViewModel::class.java)
    }

    private var currentProgressDialog: AlertDialog? = null

    override fun layoutId(): Int {
        return R.layout.change_coding_fragment
    }

    override fun onNewConnectionNavigateTo(): Int? {
        return R.id.action_global_to_newDeviceMenuFragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observers are bound to the fragment lifecycle, not the view's, so they are registered
        // once per fragment instance.
        viewModel.writeOperationState.observe(this, { writeOperationState ->
            hideProgressDialog()
            when (writeOperationState) {
                //Observes when the device configuration has been saved successfully, in the ebike
                is WriteOperationState.OnSuccess -> onWriteCodingSuccess()

                //Observes when the device hasn't been saved in the ebike successfully
                is WriteOperationState.OnFailed -> onWriteCodingError()

                //Observes when is an error occurred during setting up the device in the ebike
                is WriteOperationState.OnErrorOccurred -> onWriteCodingError()
            }
        })

        // Only ForbiddenBySecurityException is handled. Other throwables leave the loading dialog
        // open until a write state or onDestroyView hides it.
        viewModel.error.observe(this, { throwable ->
            when (throwable) {
                is ForbiddenBySecurityException -> {
                    // If the activity is already gone, the snackbar is skipped but the dialog is
                    // still hidden below.
                    activity?.runOnUiThread {
                        requireView().snackError(getTranslation(
                            context = requireContext(),
                            id = R.id.generic_error_operation_not_completed_lvl_0
                        ))
                    }
                    hideProgressDialog()
                }
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //Toolbar
        requireView().findViewById<Toolbar>(R.id.appToolbar).setDefault {
            popBackStack()
        }

        //Current coding value
        requireView().findViewById<MaterialLabelValue>(R.id.currentCodingEditText).valueText = args.installedDevice.coding

        // new coding input
        requireView().findViewById<MaterialEditText>(R.id.newCodingEditText).apply {
            addTextChangedAction(::onNewCodingChanged)
            addOnClickAction(::onNewCodingClicked)
            // AllCaps runs first, so typed "abcd1234" becomes "ABCD1234" and passes the regex.
            // LengthFilter stops input at 8 characters but allows fewer.
            setTextFilters(listOf(InputFilter.AllCaps(), InputFilter.LengthFilter(CODING_MAX_LENGTH)))
        }

        //Change coding button
        requireView().findViewById<Button>(R.id.applyChangesBtn).setOnClickListener(object :
            OneClickListener() {
            override fun oneClick(v: View) {
               changeCoding()
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dismissing here stops the loading dialog from outliving the view that opened it.
        hideProgressDialog()
    }

    /**
     * Called when the user click in new coding input
     * Remove the error message from the edit text
     */
    private fun onNewCodingClicked() {
        requireView().findViewById<MaterialEditText>(R.id.newCodingEditText).setErrorText(null)
    }

    /**
     * Called when the text changed in new coding edit text input
     * Enable the button if newCoding is not empty otherwise disable the button
     */
    private fun onNewCodingChanged() {
        // Only checks for non-empty text; the real format check happens when the button is
        // pressed.
        requireView().findViewById<Button>(R.id.applyChangesBtn).isEnabled = requireView().findViewById<MaterialEditText>(R.id.newCodingEditText)
            .getValueText()
            .isNullOrEmpty()
            .not()
    }

    /**
     * Change coding method called when apply button pressed clicked
     * Validate the new coding and write it in the device
     */
    private fun changeCoding() {
        // matches() checks the whole string: exactly 8 characters from 0-9 and A-F. Shorter input
        // such as "ABC1234" or a null value shows the error and writes nothing.
        requireView().findViewById<MaterialEditText>(R.id.newCodingEditText).getValueText().also { newCoding ->
            if (newCoding?.matches(Regex(NEW_CODING_REGEX)) == true) {
                showProgressDialog()
                // The result comes back through writeOperationState, which closes the dialog
                // opened just above.
                viewModel.writeCoding(args.installedDevice.deviceType, newCoding)
            } else {
                requireView().findViewById<MaterialEditText>(R.id.newCodingEditText).setErrorText(getTranslation(
                    context = requireContext(),
                    id = R.id.change_coding_edittext_invalid_new_coding_text
                ))
            }
        }
    }

    /**
     * Called when configuration has been written successfully in the dedicated device.
     */
    private fun onWriteCodingSuccess() {
        // The sync is skipped when no diagnosis data exists, but the success dialog is still
        // shown.
        Ebike.diagnosis.diagnosisData?.also {
            objectsManagementViewModel.syncObject(
                it.vinNumber,
                Ebike.connection.connectionData.deviceAddress,
                null,
                false
            )
        }

        Dialogs.showDialogButtonPositive(
            context = requireContext(),
            message = getTranslation(
                context = requireContext(),
                id = R.id.change_coding_dialog_success_message_text
            ),
            positiveText = getTranslation(
                context = requireContext(),
                id = R.id.change_coding_dialog_success_accept_text
            )
        ) {
            // Navigation happens only after the user accepts the dialog.
            navigate(R.id.action_changeCodingFragment_to_newDeviceMenuFragment)
        }
    }

    /**
     * Called when the write step has retrieved an error during execution method.
     */
    private fun onWriteCodingError() {
        Dialogs.showDialogButtonPositive(
            context = requireContext(),
            message = getTranslation(
                context = requireContext(),
                id = R.id.change_coding_dialog_error_message_text
            ),
            positiveText = getTranslation(
                context = requireContext(),
                id = R.id.change_coding_dialog_error_accept_text
            )
        )
    }

    private fun showProgressDialog() {
        // The previous dialog is dismissed first, so only one loading dialog is open and
        // referenced at a time.
        currentProgressDialog?.dismiss()
        currentProgressDialog = Dialogs.showDialogLoading(
            context = requireContext()
        )
    }

    private fun hideProgressDialog() {
        currentProgressDialog?.dismiss()
        currentProgressDialog = null
    }

    companion object {

        //The max length of the value device must be written exactly with 8 characters
        private const val CODING_MAX_LENGTH = 8

        //A valid coding is exactly 8 hexadecimal upper case characters
        private const val NEW_CODING_REGEX = "[A-F0-9]{8}"
    }
}
