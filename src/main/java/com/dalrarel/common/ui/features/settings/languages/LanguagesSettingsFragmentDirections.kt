/*
 * Offers the navigation actions reachable from the language settings screen as factory functions
 * in a companion object, and the private constructor keeps the class from being instantiated. Each
 * function returns NavDirections with no arguments. One is built locally from its action id, and
 * the rest delegate to the global actions in MainNavHostContainerDirections.
 */
package com.dalrarel.common.ui.features.settings.languages

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dalrarel.sbs_dealer.MainNavHostContainerDirections
import com.dalrarel.sbs_dealer.R

class LanguagesSettingsFragmentDirections private constructor() {
  companion object {
    /**
     * Built from the action id alone, since it carries no arguments.
     */
    fun actionHomeFragmentToMotorMapFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_homeFragment_to_motorMapFragment)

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
