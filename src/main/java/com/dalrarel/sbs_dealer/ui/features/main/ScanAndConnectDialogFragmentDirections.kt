/*
 * Exposes the app's global navigation actions to the scan dialog. Each function forwards to
 * MainNavHostContainerDirections and returns the same NavDirections.
 */
package com.dalrarel.sbs_dealer.ui.features.main

import androidx.navigation.NavDirections
import com.dalrarel.sbs_dealer.MainNavHostContainerDirections

/**
 * The private constructor leaves the companion functions as the only way to use this class.
 */
class ScanAndConnectDialogFragmentDirections private constructor() {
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
