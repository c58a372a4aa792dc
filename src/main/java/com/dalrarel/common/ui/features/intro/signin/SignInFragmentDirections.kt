/*
 * Builds the navigation directions that leave the sign-in screen. The sign-up and
 * remember-password actions take no arguments and wrap their action ids directly, while the two
 * global actions hand their arguments to IntroNavHostContainerDirections. The private constructor
 * means callers use only the companion functions.
 */
package com.dalrarel.common.ui.features.intro.signin

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dalrarel.common.ui.IntroNavHostContainerDirections
import com.dalrarel.common.ui.R
import com.dalrarel.common.ui.features.legal.LegalContentViewerModeEnum
import com.dalrarel.common.ui.features.legal.ParcelableLegalContent

public class SignInFragmentDirections private constructor() {
  public companion object {
    public fun actionSignInFragmentToSignUpFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_signInFragment_to_signUpFragment)

    public fun actionSignInFragmentToRememberPasswordFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_signInFragment_to_rememberPasswordFragment)

    /**
     * When callers omit arguments, DEFAULT mode, no required acceptance and a null content list
     * are passed on unchanged.
     */
    public fun actionGlobalLegalContentViewerFragment(
        mode: LegalContentViewerModeEnum = LegalContentViewerModeEnum.DEFAULT,
        requireAccept: Boolean = false,
        legalContentList: Array<ParcelableLegalContent>? = null,
    ): NavDirections =
        IntroNavHostContainerDirections.actionGlobalLegalContentViewerFragment(mode, requireAccept,
            legalContentList)

    /**
     * All three strings are required and are passed on in the same order.
     */
    public fun actionGlobalCommonSuccessfullyDialog(
        title: String,
        subtitle: String,
        inboxAction: String,
    ): NavDirections = IntroNavHostContainerDirections.actionGlobalCommonSuccessfullyDialog(
        title, subtitle, inboxAction)
  }
}
