/*
 * Builds the navigation actions that leave the VIN configuration screen. One goes to the
 * apply-changes screen and carries the entered VIN. Two go to the new-device menu with no
 * arguments: a screen-local action and the graph-wide global one.
 */
package com.dalrarel.sbs_dealer.ui.features.main.diagnosis_and_devices.new_device.configure_vin

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dalrarel.sbs_dealer.NewDeviceGraphDirections
import com.dalrarel.sbs_dealer.R

class ConfigureVinFragmentDirections private constructor() {
    /**
     * Private, so callers get it only as a NavDirections from the factory below. Being a data
     * class, it compares equal by vinNumber.
     */
    private data class ActionConfigureVinFragmentToApplyChangesFragment(
        val vinNumber: String
    ) : NavDirections {
        override fun getActionId(): Int =
            R.id.action_configureVinFragment_to_applyChangesFragment

        override fun getArguments(): Bundle {
                val result = Bundle()
                // The destination receives the VIN as a string under the key "vinNumber".
                result.putString("vinNumber", this.vinNumber)
                return result
            }
    }

    companion object {
        fun actionConfigureVinFragmentToApplyChangesFragment(vinNumber: String): NavDirections =
                ActionConfigureVinFragmentToApplyChangesFragment(vinNumber)

        fun actionConfigureVinFragmentToNewDeviceMenuFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_configureVinFragment_to_newDeviceMenuFragment)

        fun actionGlobalToNewDeviceMenuFragment(): NavDirections =
                NewDeviceGraphDirections.actionGlobalToNewDeviceMenuFragment()
    }
}
