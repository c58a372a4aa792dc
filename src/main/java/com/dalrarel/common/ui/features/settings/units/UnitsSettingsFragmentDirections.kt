/*
 * Exposes the global navigation actions reachable from the units settings screen by forwarding
 * each call to MainNavHostContainerDirections.
 */
package com.dalrarel.common.ui.features.settings.units

import androidx.navigation.NavDirections
import com.dalrarel.sbs_dealer.MainNavHostContainerDirections

/**
 * The private constructor means it is never instantiated. Callers use the companion functions,
 * each returning the NavDirections built by the matching global action, with no arguments.
 */
class UnitsSettingsFragmentDirections private constructor() {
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
