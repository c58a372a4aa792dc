/*
 * Shows the content list passed in the arguments as a menu. Each item uses its list index as its
 * id, and a click opens the guide screen with that item's description. Build the fragment with
 * newInstance, because onCreate throws when the list is missing.
 */
package com.dalrarel.sbs_dealer.ui.features.main.diagnosis_and_devices.guides

import android.os.Bundle
import com.dalrarel.common.models.contents.CContent
import com.dalrarel.common.ui.core.extension.navigate
import com.dalrarel.common.ui.core.menu.MenuItem
import com.dalrarel.common.ui.core.menu.SupportMenuFragment
import com.dalrarel.sbs_dealer.R

class GuidesMenuOptionsFragment : SupportMenuFragment() {


    companion object {

        @JvmStatic
        val TAG = "GUIDES_MENU_OPTIONS_FRAG"

        @JvmStatic
        val CCONTENTS_ARGS_KEY = "CCONTENTS"

        @JvmStatic
        fun newInstance(ccontentList: ArrayList<CContent>) =
            GuidesMenuOptionsFragment().apply {

                arguments = Bundle().apply {

                    putParcelableArrayList(CCONTENTS_ARGS_KEY, ccontentList)
                }
            }
    }

    /**
     * Set in onCreate from the arguments and never changed afterwards.
     */
    lateinit var ccontentList: List<CContent>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        requireArguments().let { bundle ->

            if (bundle.containsKey(CCONTENTS_ARGS_KEY)) {

                // A missing key and a null value both throw, so a fragment with no list fails
                // during creation.
                ccontentList =
                    bundle.getParcelableArrayList(CCONTENTS_ARGS_KEY)
                        ?: throw IllegalArgumentException("CContent list can not be null")
            } else throw  IllegalArgumentException("You must provide ccontent list")
        }

    }

    override fun onMenuItemClicked(id: Int) {

        // The id is the index given by mapIndexed. An id outside the list, or an item with no
        // description, is ignored with no navigation.
        ccontentList.getOrNull(id)?.let { content ->
            content.description?.let {
                navigate(
                    GuidesMenuFragmentDirections.actionInstallationGuidesMenuToNewDeviceGuideFragment(
                        it
                    )
                )
            }

        }

    }

    override fun onConfigureMenu(): MenuConfig {
        return MenuConfig(
            R.id.installation_guides_textview_title_text,
            R.style.TextAppearance_App_Headline6,
            17,
            menuItems = ccontentList.mapIndexed { index, contentItem ->

                MenuItem(index, title = contentItem.title, colorRes = R.color.colorAppPrimary)
                    .apply {
                        // The `let` returns Unit, which is not null, so the default drawable is
                        // used only when the item has no resource URL.
                        contentItem.resource?.let { iconUrl = it }
                            ?: kotlin.run { iconRes = R.drawable.tmp_ic_default_guides_icon }
                    }
            }.toMutableList()
        )
    }

}
