/*
 * Builds the NavDirections for leaving the landing screen. Sign-up carries no arguments, and
 * sign-in carries an optional message and email in a Bundle. The two global actions are passed
 * unchanged to IntroNavHostContainerDirections, so callers on this screen reach every exit through
 * one class.
 */
package com.dalrarel.common.ui.features.intro.landing

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dalrarel.common.ui.IntroNavHostContainerDirections
import com.dalrarel.common.ui.R
import com.dalrarel.common.ui.features.legal.LegalContentViewerModeEnum
import com.dalrarel.common.ui.features.legal.ParcelableLegalContent

class LandingFragmentDirections private constructor() {
  /**
   * Both arguments default to null. getArguments always writes both keys, so a missing value is
   * stored as an explicit null under "message" or "email" rather than left out.
   */
  private data class ActionLandingFragmentToSignInFragment(
    val message: String? = null,
    val email: String? = null
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_landingFragment_to_signInFragment

    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putString("message", this.message)
        result.putString("email", this.email)
        return result
      }
  }

  companion object {
    fun actionLandingFragmentToSignUpFragment(): NavDirections =
      ActionOnlyNavDirections(R.id.action_landingFragment_to_signUpFragment)

    /**
     * Wraps the private data class, so two calls with the same message and email give equal
     * directions with the same action id.
     */
    fun actionLandingFragmentToSignInFragment(message: String? = null, email: String? = null):
        NavDirections = ActionLandingFragmentToSignInFragment(message, email)

    fun actionGlobalLegalContentViewerFragment(
        mode: LegalContentViewerModeEnum = LegalContentViewerModeEnum.DEFAULT, requireAccept:
        Boolean = false, legalContentList: Array<ParcelableLegalContent>? = null):
        NavDirections = IntroNavHostContainerDirections.actionGlobalLegalContentViewerFragment(mode,
        requireAccept, legalContentList)

    fun actionGlobalCommonSuccessfullyDialog(
      title: String,
      subtitle: String,
      inboxAction: String
    ): NavDirections = IntroNavHostContainerDirections.
        actionGlobalCommonSuccessfullyDialog(title,subtitle,inboxAction)
  }
}
