/*
 * Builds argument-free navigation directions for the settings menu destination. The five settings
 * actions wrap their own action ids in ActionOnlyNavDirections. The five global actions hand off
 * to MainNavHostContainerDirections, so those ids are defined in one place. Each call returns a
 * new NavDirections object.
 */
package com.dalrarel.sbs_dealer.ui.features.main.settings

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dalrarel.sbs_dealer.MainNavHostContainerDirections
import com.dalrarel.sbs_dealer.R

/**
 * The private constructor leaves the companion functions as the only way to use this class.
 */
class SettingsFragmentDirections private constructor() {
  companion object {
    fun actionSettingsMenuToPersonalInformation(): NavDirections =
        ActionOnlyNavDirections(R.id.action_SettingsMenu_to_PersonalInformation)

    fun actionSettingsMenuToUnitsSettingsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_SettingsMenu_to_UnitsSettingsFragment)

    fun actionSettingsMenuToLanguagesFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_SettingsMenu_to_LanguagesFragment)

    fun actionSettingsMenuToSecurityAndPrivacy(): NavDirections =
        ActionOnlyNavDirections(R.id.action_SettingsMenu_to_SecurityAndPrivacy)

    fun actionSettingsMenuToMyBrandsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_SettingsMenu_to_MyBrandsFragment)

    /**
     * This and the global functions below reuse the container's definitions instead of
     * settings-specific action ids.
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
