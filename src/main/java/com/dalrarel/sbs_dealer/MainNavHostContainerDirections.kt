/*
 * Factory for navigation directions that work from anywhere in the main host graph. Each function
 * wraps one global action id in an argument-free NavDirections, which callers pass to a
 * NavController.
 */
package com.dalrarel.sbs_dealer

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

/**
 * The private constructor means callers use only the companion functions.
 */
class MainNavHostContainerDirections private constructor() {
  companion object {
    fun actionGlobalToBleConnectionGhostFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_global_to_bleConnectionGhostFragment)

    fun actionGlobalToHomeFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_global_to_homeFragment)

    fun actionGlobalToScanAndConnectDialogFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_global_to_scanAndConnectDialogFragment)

    fun actionGlobalToNewDeviceMenuFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_global_to_newDeviceMenuFragment)

    fun actionGlobalToDiagnosisAndNewDeviceMenuFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_global_to_diagnosisAndNewDeviceMenuFragment)
  }
}
