/*
 * Shows the security and privacy settings screen as a list of tappable entries and opens the
 * matching screen when one is tapped. The entries come from SecurityAndPrivacySettingsViewModel,
 * which the fragment creates through onCreateViewModel. The fragment registers itself with the
 * list adapter as the click listener. Each click arrives with the item's key, and the same key
 * constants from the view model decide which navigation action runs.
 */
package com.dalrarel.common.ui.features.settings.security

import androidx.lifecycle.ViewModelProvider
import com.dalrarel.common.ui.R
import com.dalrarel.common.ui.core.extension.navigate
import com.dalrarel.common.ui.features.settings.support.ISupportPreferenceViewModel
import com.dalrarel.common.ui.features.settings.support.PreferenceListAdapter
import com.dalrarel.common.ui.features.settings.support.SupportPreferenceScreenFragment

class SecurityAndPrivacySettingsFragment: SupportPreferenceScreenFragment(), PreferenceListAdapter.OnPreferenceClickListener {

    /*
     * View Model
     */
    override fun onCreateViewModel(): ISupportPreferenceViewModel {
        // The provider is scoped to this fragment, so the view model is kept across configuration
        // changes and is not shared with other fragments or the activity.
        return ViewModelProvider(this).get(SecurityAndPrivacySettingsViewModel::class.java)
    }

    /*
     * Title
     */
    override fun getTitleRes(): Int {
        return R.id.security_and_privacy_options_textview_title_text
    }

    /*
     * Save button
     */
    override fun getSaveButtonTextRes(): Int {
        return -1
    }

    /*
     * Separation by line
     */

    override fun hasSeparationBetweenItems(): Boolean {
        return false
    }

    /*
     * Event listeners
     */

    override fun onBindListeners(preferenceListAdapter: PreferenceListAdapter) {
        // Passing this fragment as the adapter's OnPreferenceClickListener is how row clicks reach
        // onPreferenceItemClicked.
        preferenceListAdapter.bind(this)
    }

    /*
     * Click Listener
     */

    override fun onPreferenceItemClicked(key: String, value: Any?) {
        // Only the key is used and the value is ignored. For example, tapping the row built with
        // CHANGE_EMAIL_KEY runs the change-email navigation action. A key with no branch falls
        // into the empty else and does nothing.
        when (key) {
            SecurityAndPrivacySettingsViewModel.CHANGE_PASSWORD_KEY -> {
                navigate(
                    R.id.action_securityAndPrivacySettingsFragment_to_changePasswordFragment
                )
            }

            SecurityAndPrivacySettingsViewModel.CHANGE_EMAIL_KEY -> {
                navigate(
                    R.id.action_securityAndPrivacySettingsFragment_to_changeEmailFragment
                )
            }

            SecurityAndPrivacySettingsViewModel.TERMS_AND_CONDITIONS_KEY -> {
                navigate(
                    R.id.action_securityAndPrivacySettingsFragment_to_termsAndConditionsSettings
                )
            }

            SecurityAndPrivacySettingsViewModel.ABOUT_KEY -> {
                navigate(
                    R.id.action_securityAndPrivacySettingsFragment_to_aboutSettingsFragment
                )
            }
            SecurityAndPrivacySettingsViewModel.DELETE_ACCOUNT_KEY -> {
                navigate(
                    R.id.action_securityAndPrivacySettingsFragment_to_deleteAccountFragment
                )
            }
            else -> {

            }
        }
    }

}
