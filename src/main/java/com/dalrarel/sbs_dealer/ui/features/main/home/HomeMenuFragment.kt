/*
 * Supplies the layout resource for the home menu screen to the shared fragment base class.
 */
package com.dalrarel.sbs_dealer.ui.features.main.home

import com.dalrarel.common.ui.core.platform.SupportFragment
import com.dalrarel.sbs_dealer.R

class HomeMenuFragment : SupportFragment() {
    override fun layoutId(): Int = R.layout.home_menu_fragment
}
