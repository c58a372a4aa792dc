/*
 * Gives the new-device graph a global action that returns to its menu screen.
 */
package com.dalrarel.sbs_dealer

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class NewDeviceGraphDirections private constructor() {
  companion object {
    fun actionGlobalToNewDeviceMenuFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_global_to_newDeviceMenuFragment)
  }
}
