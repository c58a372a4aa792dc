/*
 * Builds navigation actions for the change-email screen by forwarding each call to the matching
 * global action on SecurityAndPrivacyGraphDirections, so callers get NavDirections without naming
 * that graph.
 */
package com.dalrarel.common.ui.features.settings.security.changeemail

import androidx.navigation.NavDirections
import com.dalrarel.common.ui.SecurityAndPrivacyGraphDirections
import com.dalrarel.common.ui.features.legal.LegalContentViewerModeEnum
import com.dalrarel.common.ui.features.legal.ParcelableLegalContent

/**
 * The private constructor leaves the companion functions as the only entry points.
 */
class ChangeEmailFragmentDirections private constructor() {
    companion object {
        /**
         * Every parameter has a default, so the legal content viewer action can be built with no
         * arguments.
         */
        fun actionGlobalLegalContentViewerFragment(
        mode: LegalContentViewerModeEnum = LegalContentViewerModeEnum.DEFAULT,
        requireAccept: Boolean = false,
        legalContentList: Array<ParcelableLegalContent>? = null
        ): NavDirections = SecurityAndPrivacyGraphDirections.actionGlobalLegalContentViewerFragment(mode,
        requireAccept, legalContentList)
        
        fun actionGlobalCommonSuccessfullyDialog(
        title: String,
        subtitle: String,
        inboxAction: String
        ): NavDirections = SecurityAndPrivacyGraphDirections.actionGlobalCommonSuccessfullyDialog(title,
        subtitle, inboxAction)        
    }
    
}
