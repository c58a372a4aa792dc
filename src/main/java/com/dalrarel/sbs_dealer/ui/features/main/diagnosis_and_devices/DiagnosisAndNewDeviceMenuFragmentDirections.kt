/*
 * Builds the navigation targets reachable from the diagnosis and new-device menu as NavDirections
 * for a NavController. The first five methods wrap a local action id in ActionOnlyNavDirections,
 * which carries no arguments. The last five forward to MainNavHostContainerDirections, so the
 * global actions can be reached under this class's name. The private constructor leaves the
 * companion object as the only entry point.
 */
package com.dalrarel.sbs_dealer.ui.features.main.diagnosis_and_devices

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dalrarel.sbs_dealer.MainNavHostContainerDirections
import com.dalrarel.sbs_dealer.R

class DiagnosisAndNewDeviceMenuFragmentDirections private constructor() {
  companion object {
    public fun actionDiagnosisAndDeviceInstallationMenuToMotorMapFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_diagnosisAndDeviceInstallationMenu_to_MotorMapFragment)

    public fun actionDiagnosisAndDeviceInstallationMenuToEbikeInformationFragment(): NavDirections
        =
        ActionOnlyNavDirections(R.id.action_diagnosisAndDeviceInstallationMenu_to_EbikeInformationFragment)

    public fun actionDiagnosisAndDeviceInstallationMenuToInstallationGuidesFragment(): NavDirections
        =
        ActionOnlyNavDirections(R.id.action_diagnosisAndDeviceInstallationMenu_to_InstallationGuidesFragment)

    public fun actionDiagnosisAndDeviceInstallationMenuToNewDevices(): NavDirections =
        ActionOnlyNavDirections(R.id.action_diagnosisAndDeviceInstallationMenu_to_NewDevices)

    /**
     * Navigation resolves an action id starting at the current destination and moving up through
     * its parent graphs, so this works only where the homeFragment action is defined.
     */
    public fun actionHomeFragmentToMotorMapFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_homeFragment_to_motorMapFragment)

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
