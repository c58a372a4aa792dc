/*
 * Shows the installation configuration of the bike whose VIN comes in as a navigation argument,
 * and writes changed device codings back to it. onLoad asks the view model for the detail. The
 * installedConfigurationState observer then fills the header items and the device list. The apply
 * button asks for confirmation, opens a progress dialog and starts the write. The
 * writeOperationState observer closes that dialog and reports success or failure. A
 * ForbiddenBySecurityException, from either the load state or the view model's error stream, shows
 * a dialog whose button pops this screen.
 */
package com.dalrarel.sbs_dealer.ui.features.main.diagnosis_and_devices.new_device.apply_changes

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalrarel.common.domain.core.extension.getTranslation
import com.dalrarel.common.models.exception.diagnosis.ForbiddenBySecurityException
import com.dalrarel.common.ui.core.dialog.Dialogs
import com.dalrarel.common.ui.core.extension.navigate
import com.dalrarel.common.ui.core.extension.popBackStack
import com.dalrarel.common.ui.core.extension.setDefault
import com.dalrarel.common.ui.core.platform.LoadOperationResultEnum
import com.dalrarel.common.ui.core.platform.component.material.MaterialListItem
import com.dalrarel.sbs_dealer.R
import com.dalrarel.sbs_dealer.models.devices.InstallationConfigurationDetail
import com.dalrarel.sbs_dealer.ui.core.platform.SupportBCDLCEFragment
import com.dalrarel.sbs_dealer.ui.viewmodels.devices.installation.InstallationConfigurationDetailState
import com.dalrarel.sbs_dealer.ui.viewmodels.devices.installation.InstallationConfigurationViewModel
import com.dalrarel.sbs_dealer.ui.viewmodels.devices.installation.WriteOperationState

class ApplyChangesFragment : SupportBCDLCEFragment() {
    private val TAG = "APPLY_CHANGES"

    private val args: ApplyChangesFragmentArgs by navArgs()

    /**
     * ViewModelProvider(this) scopes the view model to this fragment, so its state lives as long
     * as the fragment and not the activity. It is first created when onCreate registers the
     * observers.
     */
    private val installationConfigurationViewModel: InstallationConfigurationViewModel by lazy {
        ViewModelProvider(this)[InstallationConfigurationViewModel::class.java]
    }

    private var recyclerViewAdapter: ApplyChangesAdapter? = null
    /**
     * Holds the loading dialog from showProgressDialog until hideProgressDialog runs, and is null
     * while none is shown.
     */
    private var currentProgressDialog: AlertDialog? = null

    override fun layoutFragment(): Int = R.layout.apply_changes_fragment
    /**
     * Passes the view model's load result to the base class, so that class can follow the loading
     * started in onLoad.
     */
    override fun liveDataLoadOperation(): MutableLiveData<LoadOperationResultEnum> = installationConfigurationViewModel.loadOperationResult

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The observers are registered in onCreate with the fragment as owner, so they are
        // attached once per fragment instance, not once per recreated view.
        installationConfigurationViewModel.installedConfigurationState.observe(this) {
            when (it) {
                is InstallationConfigurationDetailState.OnLoadSuccess -> {
                    onInstallationConfigurationLoaded(it.installationConfigurationDetail)
                }

                is InstallationConfigurationDetailState.OnErrorOccurred -> {
                    // Only security refusals get a dialog here; other load errors are ignored by
                    // this observer.
                    if (it.ex is ForbiddenBySecurityException) {
                        activity?.runOnUiThread {
                            requireContext().let { context ->
                                Dialogs.showDialogButtonPositive(
                                    context,
                                    message = context.getTranslation(R.id.generic_error_operation_not_completed_lvl_0),
                                    positiveText = context.getTranslation(R.id.alert_ble_enable_dialog_accept_text)
                                ) {
                                    popBackStack()
                                }
                            }
                        }
                    }
                }

                else -> Unit
            }
        }

        installationConfigurationViewModel.writeOperationState.observe(this) {
            // Dismissed first for every write state, including those the when ignores, so the
            // spinner never outlives a result.
            hideProgressDialog()

            when (it) {
                is WriteOperationState.OnSuccess -> {
                    onApplyChangesSuccess()
                }

                is WriteOperationState.OnFailed -> {
                    onApplyChangesFailed()
                }

                is WriteOperationState.OnErrorOccurred -> {
                    onApplyChangesFailed()
                }

                else -> Unit
            }
        }

        // Shows the same dialog as the load-error branch, but for security exceptions reported on
        // the view model's general error stream.
        installationConfigurationViewModel.error.observe(this) {
            if (it is ForbiddenBySecurityException) {
                activity?.runOnUiThread {
                    requireContext().let { context ->
                        Dialogs.showDialogButtonPositive(
                            context,
                            message = context.getTranslation(R.id.generic_error_operation_not_completed_lvl_0),
                            positiveText = context.getTranslation(R.id.alert_ble_enable_dialog_accept_text)
                        ) {
                            popBackStack()
                        }
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The toolbar's navigation action and the apply button are wired per view, because views
        // are recreated while the observers persist.
        requireView().findViewById<Toolbar>(R.id.appToolbar).setDefault {
            popBackStack()
        }

        requireView().findViewById<Button>(R.id.applyChangesBtn).setOnClickListener {
            onApplyChangesClicked()
        }
    }

    override fun onLoad(requestCode: Int?) {
        // Each call asks again for the detail of the same VIN; requestCode is not used.
        installationConfigurationViewModel.getInstallationConfigurationDetail(args.vinNumber)
    }

    /**
     * Destination handed to the base class for its new-connection case.
     */
    override fun onNewConnectionNavigateTo(): Int? {
        return R.id.action_global_to_newDeviceMenuFragment
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Closes any open spinner, so a dialog does not stay attached after the view is gone.
        hideProgressDialog()
    }

    private fun onInstallationConfigurationLoaded(installationConfigurationDetail: InstallationConfigurationDetail) {
        requireView().findViewById<MaterialListItem>(R.id.ebikeBrandListItem).setValueText(installationConfigurationDetail.brand)
        // modelYear is nullable, so a missing year passes null as the text.
        requireView().findViewById<MaterialListItem>(R.id.ebikeModelYearListItem).setValueText(
            installationConfigurationDetail.modelYear?.toString()
        )
        requireView().findViewById<MaterialListItem>(R.id.ebikeModelListItem).setValueText(installationConfigurationDetail.model)
        requireView().findViewById<MaterialListItem>(R.id.ebikeVinListItem).setValueText(installationConfigurationDetail.vinNumber)

        // Each successful load builds a new adapter, replacing any previous one.
        recyclerViewAdapter = ApplyChangesAdapter(requireContext(), installationConfigurationDetail)

        requireView().findViewById<RecyclerView>(R.id.devicesRecyclerView).apply {
            layoutManager = LinearLayoutManager(context)
            // The list is laid out without its own nested scrolling, so it scrolls with its
            // parent.
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            adapter = recyclerViewAdapter
        }
    }

    private fun onApplyChangesClicked() {
        requireContext().let { context ->
            Dialogs.showDialogTwoOptions(
                context,
                message = context.getTranslation(R.id.apply_changes_dialog_confirm_message_text),
                positiveText = context.getTranslation(R.id.apply_changes_dialog_confirm_accept_text),
                negativeText = context.getTranslation(R.id.apply_changes_dialog_confirm_cancel_text),
                onPositive = {
                    onApplyChanges()
                }
            )
        }
    }

    private fun onApplyChanges() {
        val state = installationConfigurationViewModel.installedConfigurationState.value
        // The write only starts once a detail has loaded. If the state is still loading or failed,
        // confirming does nothing: no spinner appears and nothing is written.
        if (state is InstallationConfigurationDetailState.OnLoadSuccess) {

            // The spinner opens before the call and is closed by the writeOperationState observer.
            // Example: device A has coding 01 and model coding 02, so it is sent as A to 02.
            // Device B has a null model coding, so it is skipped. Device C has coding 03 and model
            // coding 03, so it is also skipped. The empty-string fallback is never reached,
            // because the filter already drops empty codings. If two devices share a deviceType,
            // toMap keeps the last one.
            showProgressDialog()

            // Only devices whose model coding is set and differs from the current coding
            installationConfigurationViewModel.applyDevicesConfig(
                state.installationConfigurationDetail.vinNumber,
                state.installationConfigurationDetail.devices
                    .filter { !it.model?.coding.isNullOrEmpty() && it.coding != it.model?.coding }
                    .map { it.deviceType to (it.model?.coding ?: "") }
                    .toMap()
            )
        }
    }

    private fun onApplyChangesSuccess() {
        requireContext().let { context ->
            Dialogs.showDialogButtonPositive(
                context,
                message = context.getTranslation(R.id.apply_changes_dialog_success_message_text),
                positiveText = context.getTranslation(R.id.apply_changes_dialog_success_accept_text)
            ) {
                // Navigation to the new-device menu happens only after the user accepts the
                // success dialog.
                navigate(R.id.action_applyChangesFragment_to_newDeviceMenuFragment)
            }
        }
    }

    private fun onApplyChangesFailed() {
        // The failure dialog has no action, so the user stays on this screen and can press apply
        // again.
        requireContext().let { context ->
            Dialogs.showDialogButtonPositive(
                context,
                message = context.getTranslation(R.id.apply_changes_error_message_text),
                positiveText = context.getTranslation(R.id.apply_changes_dialog_confirm_accept_text)
            )
        }
    }

    private fun showProgressDialog() {
        // Any existing spinner is dismissed before it is replaced, so at most one is shown and
        // none is left without a reference.
        currentProgressDialog?.dismiss()
        currentProgressDialog = Dialogs.showDialogLoading(requireContext())
    }

    private fun hideProgressDialog() {
        currentProgressDialog?.dismiss()
        currentProgressDialog = null
    }
}
