/*
 * Hosts the unit settings screen on the shared preference-screen base, supplying its title text,
 * save-button text and UnitSettingsViewModel.
 */
package com.dalrarel.common.ui.features.settings.units

import androidx.lifecycle.ViewModelProvider
import com.dalrarel.common.ui.R
import com.dalrarel.common.ui.features.settings.support.ISupportPreferenceViewModel
import com.dalrarel.common.ui.features.settings.support.SupportPreferenceScreenFragment

/***
 * Fragment used to change measure setting.
 */
class UnitsSettingsFragment : SupportPreferenceScreenFragment() {

    override fun getTitleRes(): Int =
        R.id.measure_settings_textview_title_text

    override fun getSaveButtonTextRes(): Int =
        R.id.measure_settings_button_save_text

    override fun onCreateViewModel(): ISupportPreferenceViewModel {
        return unitsSettingsViewModel
    }

    /**
     * Created on first access, so declaring it after onCreateViewModel is fine.
     * ViewModelProvider(this) scopes it to this fragment, so it survives configuration changes and
     * keeps its loaded preferences.
     */
    private val unitsSettingsViewModel: UnitSettingsViewModel by lazy {
        ViewModelProvider(this)[UnitSettingsViewModel::class.java]
    }
}
