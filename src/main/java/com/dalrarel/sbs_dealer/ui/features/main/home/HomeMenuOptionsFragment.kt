/*
 * Builds the three-entry home menu and turns taps on it into navigation. SupportMenuFragment asks
 * onConfigureMenu for the items, and then reports a tap back to onMenuItemClicked through the
 * item's integer id. The constants are the only link between an item and its action, so an item
 * and its handler must use the same constant.
 */
package com.dalrarel.sbs_dealer.ui.features.main.home

import com.dalrarel.common.ui.core.extension.navigate
import com.dalrarel.common.ui.core.menu.MenuItem
import com.dalrarel.common.ui.core.menu.SupportMenuFragment
import com.dalrarel.sbs_dealer.R

class HomeMenuOptionsFragment : SupportMenuFragment() {

  companion object {
    /**
     * These values must stay distinct, because onMenuItemClicked tells the entries apart only by
     * id.
     */
    private const val DIAGNOSIS_AND_DEVICE_INSTALLATION = 1
    private const val ENGINEERING_MODE = 2
    private const val APP_SETTINGS = 3
  }

  /**
   * The items appear in list order, so diagnosis is first, engineering second and settings third.
   */
  override fun onConfigureMenu(): MenuConfig = MenuConfig(
      menuItems = mutableListOf(
          MenuItem(
              id = DIAGNOSIS_AND_DEVICE_INSTALLATION,
              titleRes = R.id.main_menu_textview_diagnosis_text,
              colorRes = R.color.colorAppLightGreen,
              iconRes = R.drawable.ic_menu_main_diagnosis
          ),
          MenuItem(
              id = ENGINEERING_MODE,
              titleRes = R.id.main_menu_textview_engineering_text,
              colorRes = R.color.colorAppLightOrange,
              iconRes = R.drawable.ic_menu_main_engineering
          ),
          MenuItem (
              id = APP_SETTINGS,
              titleRes = R.id.main_menu_textview_settings_text,
              colorRes = R.color.colorAppLightBlue,
              iconRes = R.drawable.ic_menu_main_settings
          )
      )
  )

  /**
   * The id matches one of the constants above. Any other id matches no branch and is ignored
   * without error.
   */
  override fun onMenuItemClicked(id: Int) {
    when (id) {
        // Each branch navigates with a raw action id. These are the same ids that
        // HomeMenuFragmentDirections wraps, so renaming an action means changing both files.
        DIAGNOSIS_AND_DEVICE_INSTALLATION -> navigate(
            R.id.action_homeMenu_to_DiagnosisAndNewDeviceMenuFragment
        )
        ENGINEERING_MODE -> navigate(
            R.id.action_homeFragment_to_engineeringModeScreenFragment
        )
        APP_SETTINGS -> navigate(
            R.id.action_homeMenu_to_SettingsFragment
        )
    }
  }
}
