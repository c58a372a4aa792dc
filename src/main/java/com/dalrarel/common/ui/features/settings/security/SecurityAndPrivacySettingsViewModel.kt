/*
 * Supplies the fixed list of options for the security and privacy screen. The view model has no
 * data to load or save: hasPendingChanges always returns false, and onLoad and onUpdate have empty
 * bodies. Its only state is the list that onConfigureSettingList builds and hands to the inherited
 * settingsList. The key constants are shared with the fragment, which uses them to decide where a
 * click leads.
 */
package com.dalrarel.common.ui.features.settings.security

import com.dalrarel.common.ui.R
import com.dalrarel.common.ui.features.settings.support.PreferenceItem
import com.dalrarel.common.ui.features.settings.support.SupportPreferenceViewModel

class SecurityAndPrivacySettingsViewModel: SupportPreferenceViewModel() {

    /**
     * Each constant is both an item's key and a branch in the fragment's click handler. The keys
     * must stay distinct because the fragment dispatches on the key alone.
     */
    companion object {
        const val CHANGE_PASSWORD_KEY = "CHANGE_PASSWORD_KEY"
        const val CHANGE_EMAIL_KEY = "CHANGE_EMAIL_KEY"
        const val TERMS_AND_CONDITIONS_KEY = "TERMS_AND_CONDITIONS_KEY"
        const val ABOUT_KEY = "ABOUT_KEY"
        const val DELETE_ACCOUNT_KEY = "DELETE_ACCOUNT_KEY"
    }

    /**
     * This returns false for every key and value, so no entry is ever reported as having unsaved
     * changes.
     */
    override fun hasPendingChanges(key: String, value: Any?): Boolean {
        return false
    }

    override suspend fun onUpdate(itemsToUpdate: List<PreferenceItem>) {

    }

    override suspend fun onLoad() {

    }

    /**
     * Responsável por configurar toda a lista de opções disponíveis na tela.
     */
    override fun onConfigureSettingList() {
        // The items are added in display order: email, password, terms, about, then delete
        // account. This differs from the order in which the keys are declared.
        val options = mutableListOf<PreferenceItem>()

        options.add(
            PreferenceItem.PreferenceTextItem(
                key = CHANGE_EMAIL_KEY,
                titleResId = R.id.security_and_privacy_options_textview_change_email_text
            )
        )

        options.add(
            PreferenceItem.PreferenceTextItem(
                key = CHANGE_PASSWORD_KEY,
                titleResId = R.id.security_and_privacy_options_textview_change_password_text
            )
        )
        options.add(
            PreferenceItem.PreferenceTextItem(
                key = TERMS_AND_CONDITIONS_KEY,
                titleResId = R.id.security_and_privacy_options_textview_terms_and_conditions_text
            )
        )

        options.add(
            PreferenceItem.PreferenceTextItem(
                key = ABOUT_KEY,
                titleResId = R.id.security_and_privacy_options_textview_about_text
            )
        )

        options.add(
            PreferenceItem.PreferenceTextItem(
                key = DELETE_ACCOUNT_KEY,
                titleResId = R.id.security_and_privacy_options_delete_account_text
            )
        )

        // The finished list is handed over in a single replaceAll call, after all five items have
        // been built.
        settingsList.replaceAll(options)
    }
}
