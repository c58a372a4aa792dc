/*
 * Provides this fragment's global navigation actions. Each factory delegates to the matching
 * action on MainNavHostContainerDirections, so callers get the same NavDirections as the host
 * graph's global actions.
 */
package com.dalrarel.sbs_dealer.ui.core.platform

import androidx.navigation.NavDirections
import com.dalrarel.sbs_dealer.MainNavHostContainerDirections

/**
 * The private constructor stops instances from being created, so these actions are reached only
 * through the companion object.
 */
class BleConnectionGhostFragmentDirections private constructor() {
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
