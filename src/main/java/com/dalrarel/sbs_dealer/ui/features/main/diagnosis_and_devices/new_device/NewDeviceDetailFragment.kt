/*
 * Shows one installed device passed in through navigation arguments. It fills the title, VIN and
 * coding rows, colours the VIN by its status and appends a device detail view. Arguments come in
 * through NewDeviceDetailFragmentArgs, and the VIN and coding actions go out through
 * NewDeviceDetailFragmentDirections, each passing the same device on. The view model is shared at
 * activity scope, so a permission value set elsewhere in the activity decides whether the VIN
 * action is added. All setup runs in onViewCreated after the super call, and showDeviceInfo runs
 * last.
 */
package com.dalrarel.sbs_dealer.ui.features.main.diagnosis_and_devices.new_device

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import com.dalrarel.common.domain.core.extension.getTranslation
import com.dalrarel.common.models.objects.ObjectInstance
import com.dalrarel.common.models.objects.diagnosis.DeviceVinStatusEnum
import com.dalrarel.common.ui.core.extension.isAlphanumeric
import com.dalrarel.common.ui.core.extension.navigate
import com.dalrarel.common.ui.core.extension.popBackStack
import com.dalrarel.common.ui.core.extension.setDefault
import com.dalrarel.common.ui.core.platform.component.EbikeDeviceDetailMaterialView
import com.dalrarel.common.ui.core.platform.component.material.MaterialListItem
import com.dalrarel.sbs_dealer.R
import com.dalrarel.sbs_dealer.ui.core.platform.SupportBCDFragment
import com.dalrarel.sbs_dealer.ui.viewmodels.ObjectsManagementViewModel

class NewDeviceDetailFragment : SupportBCDFragment() {

    /**
     * Read lazily from the fragment's arguments bundle, so a missing or null title or
     * installedDevice throws on first access here in onViewCreated.
     */
    val args: NewDeviceDetailFragmentArgs by navArgs()

    /**
     * Scoped to the activity, so this is the same instance other fragments in the activity get; it
     * is first created when the permission check below runs.
     */
    private val objectsManagementViewModel by lazy {
        ViewModelProvider(requireActivity()).get(ObjectsManagementViewModel::class.java)
    }

    override fun layoutId() = R.layout.new_device_detail_fragment

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        with(view.findViewById<Toolbar>(com.dalrarel.common.R.id.appToolbar)) {
            // The lambda given to setDefault pops this fragment off the back stack.
            setDefault {
                popBackStack()
            }
        }

        requireView().findViewById<TextView>(R.id.title).text = args.title

        // The raw VIN is shown only when it is alphanumeric, otherwise the translated error text
        // replaces it; the colour chosen below still follows vinStatus, not this check.
        requireView().findViewById<MaterialListItem>(R.id.vin).setValueText(
            if (args.installedDevice.vinNumber.isAlphanumeric()) {
                args.installedDevice.vinNumber
            } else {
                requireContext().getTranslation(R.id.generic_error_vin_not_alphanumeric)
            },
        )

        requireView().findViewById<MaterialListItem>(R.id.coding).setValueText(args.installedDevice.coding)

        // The check is "not false" rather than "true", so a null (not yet known) permission still
        // adds the VIN action; only an explicit false hides it.
        if (objectsManagementViewModel.hasPermissionOverObject.value != false) {
            requireView().findViewById<MaterialListItem>(R.id.vin).addAction {
                navigate(
                    NewDeviceDetailFragmentDirections.actionNewDeviceDetailFragmentToConfigureVinFragment(
                        args.title,
                        args.installedDevice,
                    ),
                )
            }
        }

        // Every status other than VALID_VIN gets the error colour.
        if (args.installedDevice.vinStatus != DeviceVinStatusEnum.VALID_VIN) {
            requireView().findViewById<MaterialListItem>(R.id.vin)
                .setValueTextColor(R.color.colorAppError)
        } else {
            requireView().findViewById<MaterialListItem>(R.id.vin)
                .setValueTextColor(R.color.colorAppSuccess)
        }

        // Unlike the VIN row, the coding action is added without any permission check.
        requireView().findViewById<MaterialListItem>(R.id.coding).addAction {
            navigate(
                NewDeviceDetailFragmentDirections.actionNewDeviceDetailFragmentToChangeCodingFragment(
                    args.installedDevice,
                ),
            )
        }

        showDeviceInfo()
    }

    /**
     * Overrides the base-class hook with the global action id to the diagnosis and new device
     * menu.
     */
    override fun onNewConnectionNavigateTo(): Int? {
        return R.id.action_global_to_diagnosisAndNewDeviceMenuFragment
    }

    private fun showDeviceInfo() {
        // When the device has no model, a minimal ObjectInstance is built from its serial, coding,
        // firmware and device type name.
        val objectInstance = args.installedDevice.model
            ?: ObjectInstance(
                serial = args.installedDevice.serial,
                coding = args.installedDevice.coding,
                firmware = args.installedDevice.firmware,
                typeAlias = args.installedDevice.deviceType.name,
            )

        val view = EbikeDeviceDetailMaterialView(requireContext()).showDevice(objectInstance, true)

        // The detail view is appended, so each call to onViewCreated adds a fresh one to the
        // device container.
        requireView().findViewById<LinearLayout>(R.id.device).addView(view)
    }
}
