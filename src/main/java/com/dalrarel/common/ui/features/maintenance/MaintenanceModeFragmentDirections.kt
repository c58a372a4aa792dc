/*
 * Exposes the splash graph's global actions under this fragment's name, and each one simply
 * returns the NavDirections built by SplashNavHostContainerDirections.
 */
package com.dalrarel.common.ui.features.maintenance

import androidx.navigation.NavDirections
import com.dalrarel.common.ui.SplashNavHostContainerDirections
import com.dalrarel.common.ui.features.legal.LegalContentViewerModeEnum
import com.dalrarel.common.ui.features.legal.ParcelableLegalContent

/**
 * The private constructor leaves the companion functions as the only entry point.
 */
class MaintenanceModeFragmentDirections private constructor() {
    companion object {
        /**
         * The defaults give DEFAULT mode, no acceptance required and a null content list.
         */
        fun actionGlobalLegalContentViewerFragment(
            mode: LegalContentViewerModeEnum = LegalContentViewerModeEnum.DEFAULT,
            requireAccept: Boolean = false,
            legalContentList: Array<ParcelableLegalContent>? = null
        ): NavDirections = SplashNavHostContainerDirections.actionGlobalLegalContentViewerFragment(mode, requireAccept, legalContentList)

        fun actionGlobalMaintenanceModeFragment(): NavDirections = SplashNavHostContainerDirections.actionGlobalMaintenanceModeFragment()
    }
}
