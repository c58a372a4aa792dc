/*
 * Exposes navigation actions from the viewer screen, each one handing off to the matching global
 * action in SplashNavHostContainerDirections. The private constructor leaves only the companion
 * functions for use. The default mode here is DEFAULT, while the default in
 * LegalContentViewerFragmentArgs is USER.
 */
package com.dalrarel.common.ui.features.legal

import androidx.navigation.NavDirections
import com.dalrarel.common.ui.SplashNavHostContainerDirections

class LegalContentViewerFragmentDirections private constructor() {
    companion object {
        fun actionGlobalLegalContentViewerFragment(
            mode: LegalContentViewerModeEnum = LegalContentViewerModeEnum.DEFAULT,
            requireAccept: Boolean = false,
            legalContentList: Array<ParcelableLegalContent>? = null
        ): NavDirections =
            SplashNavHostContainerDirections.actionGlobalLegalContentViewerFragment(
                mode,
                requireAccept,
                legalContentList
            )

        fun actionGlobalMaintenanceModeFragment(): NavDirections =
            SplashNavHostContainerDirections.actionGlobalMaintenanceModeFragment()
    }
}
