/*
 * Shows a language picker as a preference screen with no separators between rows. The base screen
 * gets its view model through onCreateViewModel and binds this fragment as the adapter's listener.
 * Each item change is then passed to LanguagesViewModel as the new selection.
 */
package com.dalrarel.common.ui.features.settings.languages

import androidx.lifecycle.ViewModelProvider
import com.dalrarel.common.ui.R
import com.dalrarel.common.ui.features.settings.support.ISupportPreferenceViewModel
import com.dalrarel.common.ui.features.settings.support.PreferenceListAdapter
import com.dalrarel.common.ui.features.settings.support.SupportPreferenceScreenFragment

class LanguagesSettingsFragment : SupportPreferenceScreenFragment(), PreferenceListAdapter.OnPreferenceChangedListener {

    /**
     * Scoped to this fragment and created lazily, so onCreateViewModel and the change listener
     * share one instance.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(LanguagesViewModel::class.java)
    }

    override fun onCreateViewModel(): ISupportPreferenceViewModel = viewModel

    override fun getTitleRes(): Int = R.id.language_textview_title_text

    override fun getSaveButtonTextRes(): Int = R.id.language_button_save_text

    override fun onBindListeners(preferenceListAdapter: PreferenceListAdapter) {
        preferenceListAdapter.bind( this)
    }

    override fun hasSeparationBetweenItems(): Boolean = false

    /**
     * Only the key of the changed item is used; the old and new values are ignored.
     */
    override fun onPreferenceItemChanged(key: String, oldValue: Any?, newValue: Any?) {
        viewModel.updateLanguageSelected(languageKey = key)
    }

    override fun onUpdateSuccess() {
        configureTextResources()
    }

}
