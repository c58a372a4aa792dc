/*
 * Builds NavDirections objects for the moves this settings screen can make. Five of them are
 * action-only directions that carry no arguments and only name an action id. The other two forward
 * their arguments to SecurityAndPrivacyGraphDirections, which reaches destinations that belong to
 * the whole graph. The fragment itself navigates by raw action ids rather than through these
 * builders.
 */
package com.dalrarel.common.ui.features.settings.security

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dalrarel.common.ui.R
import com.dalrarel.common.ui.SecurityAndPrivacyGraphDirections
import com.dalrarel.common.ui.features.legal.LegalContentViewerModeEnum
import com.dalrarel.common.ui.features.legal.ParcelableLegalContent

/**
 * With a private constructor the class can't be instantiated, so it serves only as a holder for
 * the companion's builder functions.
 */
class SecurityAndPrivacySettingsFragmentDirections private constructor() {
    companion object {
        fun actionSecurityAndPrivacySettingsFragmentToChangePasswordFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_securityAndPrivacySettingsFragment_to_changePasswordFragment)

        fun actionSecurityAndPrivacySettingsFragmentToTermsAndConditionsSettings(): NavDirections =
            ActionOnlyNavDirections(R.id.action_securityAndPrivacySettingsFragment_to_termsAndConditionsSettings)

        fun actionSecurityAndPrivacySettingsFragmentToDeleteAccountFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_securityAndPrivacySettingsFragment_to_deleteAccountFragment)

        fun actionSecurityAndPrivacySettingsFragmentToAboutSettingsFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_securityAndPrivacySettingsFragment_to_aboutSettingsFragment)

        fun actionSecurityAndPrivacySettingsFragmentToChangeEmailFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_securityAndPrivacySettingsFragment_to_changeEmailFragment)

        /**
         * The three strings are passed on in the same order. All three are String, so swapping two
         * of them would still compile and would show the texts in the wrong places.
         */
        fun actionGlobalCommonSuccessfullyDialog(
            title: String,
            subtitle: String,
            inboxAction: String
        ): NavDirections =
            SecurityAndPrivacyGraphDirections.actionGlobalCommonSuccessfullyDialog(
                title,
                subtitle,
                inboxAction
            )

        /**
         * Calling this with no arguments gives DEFAULT mode, no acceptance required and a null
         * content list.
         */
        fun actionGlobalLegalContentViewerFragment(
            mode: LegalContentViewerModeEnum = LegalContentViewerModeEnum.DEFAULT,
            requireAccept: Boolean = false,
            legalContentList: Array<ParcelableLegalContent>? = null
        ): NavDirections =
            SecurityAndPrivacyGraphDirections.actionGlobalLegalContentViewerFragment(
                mode,
                requireAccept,
                legalContentList
            )
    }
}
