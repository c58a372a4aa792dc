/*
 * Supplies the navigation actions from the user profile screen to the change-email and
 * change-password screens. The private constructor leaves the companion functions as the only
 * entry, and each returns argument-free NavDirections.
 */
package com.dalrarel.common.ui.features.settings.user.profile

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dalrarel.common.ui.R

class UserProfileFragmentDirections private constructor() {
    companion object {
        fun actionUserProfileFragmentToChangeEmailFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_userProfileFragment_to_changeEmailFragment)

        fun actionUserProfileFragmentToChangePasswordFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_userProfileFragment_to_changePasswordFragment)
    }
}
