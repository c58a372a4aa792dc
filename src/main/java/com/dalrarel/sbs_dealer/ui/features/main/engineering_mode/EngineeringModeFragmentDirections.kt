/*
 * Offers, under this screen's name, the global navigation actions defined in
 * MainNavHostContainerDirections, so code in this screen can call its own directions class. Each
 * function only forwards to the host container's function of the same name and returns its
 * NavDirections. The private constructor means it is used only through its companion.
 */
package com.dalrarel.sbs_dealer.ui.features.main.engineering_mode

import androidx.navigation.NavDirections
import com.dalrarel.sbs_dealer.MainNavHostContainerDirections

class EngineeringModeFragmentDirections private constructor() {
  companion object {
    fun actionGlobalToBleConnectionGhostFragment(): NavDirections =
        MainNavHostContainerDirections.actionGlobalToBleConnectionGhostFragment()

    fun actionGlobalToHomeFragment(): NavDirections =
        MainNavHostContainerDirections.actionGlobalToHomeFragment()

    fun actionGlobalToScanAndConnectDialogFragment(): NavDirections =
        MainNavHostContainerDirections.actionGlobalToScanAndConnectDialogFragment()

    fun actionGlobalToNewDeviceMenuFragment(): NavDirections =
        MainNavHostContainerDirections.actionGlobalToNewDeviceMenuFragment()

    fun actionGlobalToDiagnosisAndNewDeviceMenuFragment(): NavDirections =
        MainNavHostContainerDirections.actionGlobalToDiagnosisAndNewDeviceMenuFragment()
  }
}
