/*
 * Exposes the global actions of the main navigation graph from this screen's scope, with each
 * function delegating to the matching MainNavHostContainerDirections call, so callers here get the
 * same NavDirections as from the host.
 */
package com.dalrarel.sbs_dealer.ui.features.main.diagnosis_and_devices.ebike_information

import androidx.navigation.NavDirections

import com.dalrarel.sbs_dealer.MainNavHostContainerDirections

/**
 * The private constructor allows no instances; only the companion functions are usable.
 */
class EbikeInformationFragmentDirections private constructor() {
  public companion object {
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
