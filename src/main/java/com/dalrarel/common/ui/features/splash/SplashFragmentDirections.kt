/*
 * Gives SplashFragment its navigation actions. Each factory forwards to
 * SplashNavHostContainerDirections unchanged, so the global actions are defined in one place. The
 * private constructor leaves the companion functions as the only way to use the class.
 */
package com.dalrarel.common.ui.features.splash

import androidx.navigation.NavDirections
import com.dalrarel.common.ui.SplashNavHostContainerDirections
import com.dalrarel.common.ui.features.legal.LegalContentViewerModeEnum
import com.dalrarel.common.ui.features.legal.ParcelableLegalContent

class SplashFragmentDirections private constructor() {
    companion object {
        /**
         * The defaults are DEFAULT mode, no required acceptance and no content list;
         * SplashFragment overrides all three.
         */
        fun actionGlobalLegalContentViewerFragment(
            mode: LegalContentViewerModeEnum = LegalContentViewerModeEnum.DEFAULT,
            requireAccept: Boolean = false,
            legalContentList: Array<ParcelableLegalContent>? = null
        ): NavDirections {
            return SplashNavHostContainerDirections.actionGlobalLegalContentViewerFragment(
                mode,
                requireAccept,
                legalContentList
            )
        }

        fun actionGlobalMaintenanceModeFragment(): NavDirections {
            return SplashNavHostContainerDirections.actionGlobalMaintenanceModeFragment()
        }
    }
}
