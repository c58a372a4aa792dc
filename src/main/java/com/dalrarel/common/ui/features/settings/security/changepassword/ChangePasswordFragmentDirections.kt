/*
 * Builds navigation actions for the change password screen by passing the arguments straight to
 * the matching SecurityAndPrivacyGraphDirections factories; the private constructor leaves only
 * the companion functions to call.
 */
package com.dalrarel.common.ui.features.settings.security.changepassword

import androidx.navigation.NavDirections
import com.dalrarel.common.ui.features.legal.LegalContentViewerModeEnum
import com.dalrarel.common.ui.features.legal.ParcelableLegalContent

class ChangePasswordFragmentDirections private constructor() {
    companion object {

        fun actionGlobalCommonSuccessfullyDialog(
            title: String,
            subtitle: String,
            inboxAction: String
        ): NavDirections =
            com.dalrarel.common.ui.SecurityAndPrivacyGraphDirections.actionGlobalCommonSuccessfullyDialog(
                title,
                subtitle,
                inboxAction
            )

        /**
         * The defaults are DEFAULT mode, no acceptance required and no content list, so the action
         * can be built with no arguments.
         */
        fun actionGlobalLegalContentViewerFragment(
            mode: LegalContentViewerModeEnum = LegalContentViewerModeEnum.DEFAULT,
            requireAccept: Boolean = false,
            legalContentList: Array<ParcelableLegalContent>? = null
        ): NavDirections =
            com.dalrarel.common.ui.SecurityAndPrivacyGraphDirections.actionGlobalLegalContentViewerFragment(
                mode,
                requireAccept,
                legalContentList
            )

    }
}
