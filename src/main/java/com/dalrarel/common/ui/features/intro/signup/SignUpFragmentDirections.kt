/*
 * Builds the navigation actions that leave the signup screen: one local action to the sign-in
 * screen with an optional message and email, and two global actions that delegate to
 * IntroNavHostContainerDirections. The private constructor leaves the companion factories as the
 * only entry point.
 */
package com.dalrarel.common.ui.features.intro.signup

import android.os.Bundle

import androidx.navigation.NavDirections

import com.dalrarel.common.ui.IntroNavHostContainerDirections
import com.dalrarel.common.ui.R
import com.dalrarel.common.ui.features.legal.LegalContentViewerModeEnum
import com.dalrarel.common.ui.features.legal.ParcelableLegalContent

class SignUpFragmentDirections private constructor() {
    /**
     * Both arguments default to null and are put into the bundle under "message" and "email" even
     * when null.
     */
    private data class ActionSignUpFragmentToSignInFragment(val message: String? = null, val email: String? = null) : NavDirections {
        override fun getActionId(): Int = R.id.action_signUpFragment_to_signInFragment

        @Suppress("CAST_NEVER_SUCCEEDS")
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("message", this.message)
            result.putString("email", this.email)
            return result
        }
    }

    companion object {
        fun actionSignUpFragmentToSignInFragment(message: String? = null, email: String? = null): NavDirections =
            ActionSignUpFragmentToSignInFragment(message, email)

        /**
         * The defaults open the legal content viewer in DEFAULT mode, with no acceptance required
         * and no explicit list, which is how SignUpFragment calls it.
         */
        fun actionGlobalLegalContentViewerFragment(
            mode: LegalContentViewerModeEnum = LegalContentViewerModeEnum.DEFAULT,
            requireAccept: Boolean = false,
            legalContentList: Array<ParcelableLegalContent>? = null
        ): NavDirections =
            IntroNavHostContainerDirections.actionGlobalLegalContentViewerFragment(mode,
                requireAccept, legalContentList)

        fun actionGlobalCommonSuccessfullyDialog(title: String, subtitle: String,
            inboxAction: String): NavDirections =
            IntroNavHostContainerDirections.actionGlobalCommonSuccessfullyDialog(title, subtitle,
                inboxAction)
    }
}
