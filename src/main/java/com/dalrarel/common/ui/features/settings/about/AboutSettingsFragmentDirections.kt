/*
 * Exposes two global actions of the security and privacy graph under this fragment's name, and
 * each one delegates to SecurityAndPrivacyGraphDirections with its arguments unchanged.
 */
package com.dalrarel.common.ui.features.settings.about

import androidx.navigation.NavDirections
import com.dalrarel.common.ui.SecurityAndPrivacyGraphDirections
import com.dalrarel.common.ui.features.legal.LegalContentViewerModeEnum
import com.dalrarel.common.ui.features.legal.ParcelableLegalContent

class AboutSettingsFragmentDirections private constructor() {
    companion object {
        /**
         * All three strings are required and are passed through in the same order.
         */
        fun actionGlobalCommonSuccessfullyDialog(
            title: String,
            subtitle: String,
            inboxAction: String
        ): NavDirections = SecurityAndPrivacyGraphDirections.actionGlobalCommonSuccessfullyDialog(title, subtitle, inboxAction)

        /**
         * The defaults give DEFAULT mode, no acceptance required and a null legal content list.
         */
        fun actionGlobalLegalContentViewerFragment(
            mode: LegalContentViewerModeEnum = LegalContentViewerModeEnum.DEFAULT,
            requireAccept: Boolean = false,
            legalContentList: Array<ParcelableLegalContent>? = null
        ): NavDirections = SecurityAndPrivacyGraphDirections.actionGlobalLegalContentViewerFragment(mode, requireAccept, legalContentList)
    }
}
