/*
 * Gives this screen its own name for the app-wide navigation actions. Each function forwards to
 * the matching factory on MainNavHostContainerDirections and returns that NavDirections as it is,
 * so navigation calls can name this screen.
 */
package com.dalrarel.sbs_dealer.ui.features.main.diagnosis_and_devices.enginemap

import androidx.navigation.NavDirections

import com.dalrarel.sbs_dealer.MainNavHostContainerDirections

/**
 * The private constructor means no instance can be made. Only the companion functions are used.
 */
class EngineMapFragmentDirections private constructor() {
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
