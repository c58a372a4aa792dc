/*
 * Holds the navigation actions available from the guides menu. The only local action opens the
 * new-device guide and carries one string under the "content" argument. The global actions are
 * passed straight through to MainNavHostContainerDirections. The constructor is private, so
 * callers use the companion functions.
 */
package com.dalrarel.sbs_dealer.ui.features.main.diagnosis_and_devices.guides

import android.os.Bundle
import androidx.navigation.NavDirections
import com.dalrarel.sbs_dealer.MainNavHostContainerDirections
import com.dalrarel.sbs_dealer.R

class GuidesMenuFragmentDirections private constructor() {
  /**
   * As a data class, two instances with the same content string are equal.
   */
  private data class ActionInstallationGuidesMenuToNewDeviceGuideFragment(
    val content: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_installation_guides_menu_to_newDeviceGuideFragment

    /**
     * The "content" key must match the argument name declared on the destination, or the guide
     * screen will not find the string.
     */
    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putString("content", this.content)
        return result
      }
  }

  companion object {
    public fun actionInstallationGuidesMenuToNewDeviceGuideFragment(content: String):
        NavDirections = ActionInstallationGuidesMenuToNewDeviceGuideFragment(content)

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
