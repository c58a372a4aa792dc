/*
 * Exposes only the main nav host's global actions for navigating away from the new device guide
 * screen. Each of the five methods forwards to the same-named method in
 * MainNavHostContainerDirections, and the private constructor leaves the companion object as the
 * sole way in.
 */
package com.dalrarel.sbs_dealer.ui.features.main.diagnosis_and_devices

import androidx.navigation.NavDirections
import com.dalrarel.sbs_dealer.MainNavHostContainerDirections

class NewDeviceGuideFragmentDirections private constructor() {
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
