/*
 * Supplies the navigation actions that leave the change-coding screen. Both lead to the new-device
 * menu and carry no arguments: one uses a screen-local action id, and the other uses the
 * graph-wide global action.
 */
package com.dalrarel.sbs_dealer.ui.features.main.diagnosis_and_devices.new_device.change_coding

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dalrarel.sbs_dealer.NewDeviceGraphDirections
import com.dalrarel.sbs_dealer.R

class ChangeCodingFragmentDirections private constructor() {
    companion object {
        fun actionChangeCodingFragmentToNewDeviceMenuFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_changeCodingFragment_to_newDeviceMenuFragment)

        fun actionGlobalToNewDeviceMenuFragment(): NavDirections =
                NewDeviceGraphDirections.actionGlobalToNewDeviceMenuFragment()
    }
}
