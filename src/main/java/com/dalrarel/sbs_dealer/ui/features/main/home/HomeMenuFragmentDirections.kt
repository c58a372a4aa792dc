/*
 * Gathers the navigation targets reachable from the home menu into one place, each returned as a
 * NavDirections value that carries no arguments. The first three wrap action ids that belong to
 * the home menu. The rest pass straight through to the global actions that
 * MainNavHostContainerDirections defines, so callers can use one class for both kinds. The class
 * has a private constructor, so it is used only through its companion functions.
 */
package com.dalrarel.sbs_dealer.ui.features.main.home

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dalrarel.sbs_dealer.MainNavHostContainerDirections
import com.dalrarel.sbs_dealer.R

class HomeMenuFragmentDirections private constructor() {
  companion object {
    /**
     * Each local action is an ActionOnlyNavDirections around a fixed action id, so there is no
     * argument bundle to fill in.
     */
    fun actionHomeMenuToDiagnosisAndNewDeviceMenuFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_homeMenu_to_DiagnosisAndNewDeviceMenuFragment)

    fun actionHomeFragmentToEngineeringModeScreenFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_homeFragment_to_engineeringModeScreenFragment)

    fun actionHomeMenuToSettingsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_homeMenu_to_SettingsFragment)

    /**
     * These delegate instead of building their own ids, so a global action id is defined only in
     * MainNavHostContainerDirections.
     */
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
