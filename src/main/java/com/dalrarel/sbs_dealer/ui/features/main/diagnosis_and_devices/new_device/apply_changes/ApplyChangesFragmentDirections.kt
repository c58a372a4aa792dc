/*
 * Supplies two navigation actions that lead from the apply-changes screen to the new-device menu:
 * one through the graph-wide global action, the other through this screen's own action id.
 */
package com.dalrarel.sbs_dealer.ui.features.main.diagnosis_and_devices.new_device.apply_changes

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dalrarel.sbs_dealer.NewDeviceGraphDirections
import com.dalrarel.sbs_dealer.R

class ApplyChangesFragmentDirections private constructor() {
    companion object {
        fun actionGlobalToNewDeviceMenuFragment(): NavDirections =
            NewDeviceGraphDirections.actionGlobalToNewDeviceMenuFragment()

        fun actionApplyChangesFragmentToNewDeviceMenuFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_applyChangesFragment_to_newDeviceMenuFragment)
    }
}
