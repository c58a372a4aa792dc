/*
 * Shows the new-device menu: it loads the installation configuration for the VIN of the current
 * diagnosis and, once it arrives, puts the installed devices into a child options fragment.
 * Loading goes through the view model, whose load-status LiveData is handed to the base fragment.
 * The results come back through two observers registered in onCreate. A success replaces the child
 * container. A ForbiddenBySecurityException, from either the state stream or the error stream,
 * shows a one-button dialog that leaves the screen.
 */
package com.dalrarel.sbs_dealer.ui.features.main.diagnosis_and_devices.new_device

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import com.dalrarel.common.domain.core.extension.getTranslation
import com.dalrarel.common.models.exception.diagnosis.ForbiddenBySecurityException
import com.dalrarel.common.models.objects.ebike.Ebike
import com.dalrarel.common.ui.core.dialog.Dialogs
import com.dalrarel.common.ui.core.extension.popBackStack
import com.dalrarel.common.ui.core.extension.setDefault
import com.dalrarel.common.ui.core.platform.LoadOperationResultEnum
import com.dalrarel.sbs_dealer.R
import com.dalrarel.sbs_dealer.models.devices.InstalledDevice
import com.dalrarel.sbs_dealer.ui.core.platform.SupportBCDLCEFragment
import com.dalrarel.sbs_dealer.ui.viewmodels.devices.installation.InstallationConfigurationDetailState
import com.dalrarel.sbs_dealer.ui.viewmodels.devices.installation.InstallationConfigurationViewModel

class NewDeviceMenuFragment : SupportBCDLCEFragment() {
    /**
     * Created on first access and scoped to this fragment, so the observers in onCreate and the
     * load in onLoad share one instance.
     */
    private val viewModel: InstallationConfigurationViewModel by lazy { ViewModelProvider(this)[InstallationConfigurationViewModel::class.java] }

    override fun layoutFragment(): Int {
        return R.layout.new_device_menu_fragment
    }

    override fun requireForceUpdate(): Boolean {
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (view.findViewById<View>(R.id.appToolbar) as Toolbar).setDefault {
            popBackStack()
        }

    }

    /**
     * The base fragment tracks loading state through this LiveData, which is the one the view
     * model itself updates.
     */
    override fun liveDataLoadOperation(): MutableLiveData<LoadOperationResultEnum> {
        return viewModel.loadOperationResult
    }

    override fun onLoad(requestCode: Int?) {
        // If there is no diagnosis data or no VIN, orEmpty turns the null into an empty string,
        // and the request is still made with it.
        val vin = Ebike.diagnosis.diagnosisData?.vinNumber.orEmpty()
        viewModel.getInstallationConfigurationDetail(vin)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The observers use the fragment as lifecycle owner rather than the view's, so they are
        // added once per fragment instance and keep running across view recreation.
        viewModel.installedConfigurationState.observe(this) {
            when (it) {
                is InstallationConfigurationDetailState.OnLoadSuccess -> onLoadDevicesSuccess(it.installationConfigurationDetail.devices)
                is InstallationConfigurationDetailState.OnErrorOccurred -> {
                    when (it.ex) {
                        is ForbiddenBySecurityException -> {
                            // If the fragment is detached, activity is null and no dialog is
                            // shown.
                            activity?.runOnUiThread {
                                // Pressing the positive button pops the back stack, leaving this
                                // menu.
                                Dialogs.showDialogButtonPositive(
                                    context = requireContext(),
                                    message = getTranslation(requireContext(), R.id.generic_error_operation_not_completed_lvl_0),
                                    positiveText = getTranslation(requireContext(), R.id.alert_ble_enable_dialog_accept_text),
                                    onPositive = { popBackStack() }
                                )
                            }
                        }
                        else -> {
                            // Any error other than the security one is passed on here.
                            onLoadDevicesError(it.ex)
                        }
                    }
                }
                else -> {}
            }
        }

        // Covers security errors raised on the view model's separate error stream, with the same
        // dialog as the state observer.
        viewModel.error.observe(this) {
            when (it) {
                is ForbiddenBySecurityException -> {
                    activity?.runOnUiThread {
                        Dialogs.showDialogButtonPositive(
                            context = requireContext(),
                            message = getTranslation(requireContext(), R.id.generic_error_operation_not_completed_lvl_0),
                            positiveText = getTranslation(requireContext(), R.id.alert_ble_enable_dialog_accept_text),
                            onPositive = { popBackStack() }
                        )
                    }
                }
                else -> {}
            }
        }
    }

    private fun onLoadDevicesSuccess(installedDevices: List<InstalledDevice>) {
        // Replacing by container id means a repeated success swaps out the previous options
        // fragment rather than stacking a new one. The list is copied into an ArrayList for the
        // factory.
        childFragmentManager.beginTransaction()
            .replace(
                R.id.newDeviceSelection,
                NewDeviceMenuOptionsFragment.newInstance(installedDevices = ArrayList(installedDevices)),
                NewDeviceMenuOptionsFragment.TAG
            )
            .commitAllowingStateLoss()
    }

    private fun onLoadDevicesError(ex: Exception) {
    }
}
