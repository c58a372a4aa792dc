/*
 * Defines the settings menu as five small items without dividers and routes each item click to a
 * navigation action. onConfigureMenu supplies the items, each with a numeric id, a title and an
 * icon. onMenuItemClicked receives one of those ids back and navigates by the matching action id.
 * The ids tie the two methods together, so adding an item needs a new constant, a MenuItem and a
 * when branch.
 */
package com.dalrarel.sbs_dealer.ui.features.main.settings

import com.dalrarel.common.ui.core.extension.navigate
import com.dalrarel.common.ui.core.menu.MenuItem
import com.dalrarel.common.ui.core.menu.MenuItemSizeEnum
import com.dalrarel.common.ui.core.menu.SupportMenuFragment
import com.dalrarel.sbs_dealer.R

class SettingsMenuFragment : SupportMenuFragment() {

    /**
     * The ids must be distinct. The when in onMenuItemClicked takes the first branch that matches,
     * so a duplicate id would send both items to the same destination.
     */
    companion object {
        private const val PERSONAL_INFORMATION_ITEM_ID = 1
        private const val UNITS_ITEM_ID = 2
        private const val MY_BRANDS_ITEM_ID = 3
        private const val PRIVACY_ITEM_ID = 4
        private const val LANGUAGE_ITEM_ID = 5
    }

    override fun onConfigureMenu(): MenuConfig {
        return MenuConfig(
            menuTitleRes = R.id.settings_menu_textview_title_text,
            menuItemSize = MenuItemSizeEnum.SMALL,
            hasItemDivider = false,
            menuItems = mutableListOf(
                MenuItem(
                    id = PERSONAL_INFORMATION_ITEM_ID,
                    titleRes = R.id.settings_menu_textview_personalinformation_text,
                    iconRes = R.drawable.tmp_ic_menu_settings_personal
                ),
                MenuItem(
                    id = UNITS_ITEM_ID,
                    titleRes = R.id.settings_menu_textview_units_text,
                    iconRes = R.drawable.tmp_ic_menu_settings_units
                ),
                MenuItem(
                    id = MY_BRANDS_ITEM_ID,
                    titleRes = R.id.settings_menu_textview_mybrands_text,
                    iconRes = R.drawable.ic_menu_settings_mybands
                ),
                MenuItem(
                    id = PRIVACY_ITEM_ID,
                    titleRes = R.id.settings_menu_textview_privacysecurity_text,
                    iconRes = R.drawable.tmp_ic_menu_settings_privacy
                ),
                MenuItem(
                    id = LANGUAGE_ITEM_ID,
                    titleRes = R.id.settings_menu_textview_language_text,
                    iconRes = R.drawable.ic_settings_language
                )
            )
        )
    }

    override fun onMenuItemClicked(id: Int) {
        // The when has no else, so an id with no branch does not navigate. For example, id 3 goes
        // to the brands action and id 6 does nothing.
        when (id) {
            PERSONAL_INFORMATION_ITEM_ID -> this.navigate(R.id.action_SettingsMenu_to_PersonalInformation)
            UNITS_ITEM_ID -> this.navigate(R.id.action_SettingsMenu_to_UnitsSettingsFragment)
            MY_BRANDS_ITEM_ID -> this.navigate(R.id.action_SettingsMenu_to_MyBrandsFragment)
            PRIVACY_ITEM_ID -> this.navigate(R.id.action_SettingsMenu_to_SecurityAndPrivacy)
            LANGUAGE_ITEM_ID -> this.navigate(R.id.action_SettingsMenu_to_LanguagesFragment)
        }
    }
}
