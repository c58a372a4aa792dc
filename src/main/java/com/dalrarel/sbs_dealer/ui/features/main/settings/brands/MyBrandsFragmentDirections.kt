/*
 * Exposes the global navigation actions to the brands screen. Each call is forwarded to
 * MainNavHostContainerDirections, so every method returns the same NavDirections that the
 * container would produce.
 */
package com.dalrarel.sbs_dealer.ui.features.main.settings.brands

import androidx.navigation.NavDirections

import com.dalrarel.sbs_dealer.MainNavHostContainerDirections

/**
 * The private constructor leaves the companion object as the only way to reach these actions from
 * outside the class.
 */
class MyBrandsFragmentDirections private constructor() {
  companion object {
    public fun actionGlobalToBleConnectionGhostFragment(): NavDirections =
        MainNavHostContainerDirections.actionGlobalToBleConnectionGhostFragment()

    public fun actionGlobalToHomeFragment(): NavDirections =
        MainNavHostContainerDirections.actionGlobalToHomeFragment()

    public fun actionGlobalToScanAndConnectDialogFragment(): NavDirections =
        MainNavHostContainerDirections.actionGlobalToScanAndConnectDialogFragment()

    public fun actionGlobalToNewDeviceMenuFragment(): NavDirections =
        MainNavHostContainerDirections.actionGlobalToNewDeviceMenuFragment()

    public fun actionGlobalToDiagnosisAndNewDeviceMenuFragment(): NavDirections =
        MainNavHostContainerDirections.actionGlobalToDiagnosisAndNewDeviceMenuFragment()
  }
}
