/*
 * Shows the terms and conditions settings as a preference list without separators, backed by
 * TermsAndConditionsViewModel, which the base fragment gets from onCreateViewModel. The fragment
 * registers itself as the adapter's click listener, and a click opens the legal content viewer for
 * the matching entry.
 */
package com.dalrarel.common.ui.features.settings.security.terms_and_conditions

import androidx.lifecycle.ViewModelProvider
import com.dalrarel.common.ui.R
import com.dalrarel.common.ui.core.extension.navigate
import com.dalrarel.common.ui.features.legal.LegalContentViewerModeEnum
import com.dalrarel.common.ui.features.legal.ParcelableLegalContent
import com.dalrarel.common.ui.features.settings.support.ISupportPreferenceViewModel
import com.dalrarel.common.ui.features.settings.support.PreferenceListAdapter
import com.dalrarel.common.ui.features.settings.support.SupportPreferenceScreenFragment

class TermsAndConditionsSettings : SupportPreferenceScreenFragment(),
	PreferenceListAdapter.OnPreferenceClickListener {
	/**
	 * Created on first access and scoped to this fragment, so onCreateViewModel and click handling
	 * share one instance.
	 */
	private val viewModel: TermsAndConditionsViewModel by lazy {
		ViewModelProvider(this).get(
			TermsAndConditionsViewModel::class.java
		)
	}

	override fun onCreateViewModel(): ISupportPreferenceViewModel {
		return viewModel
	}

	override fun getTitleRes(): Int =
		R.id.terms_conditions_textview_title_text

	override fun getSaveButtonTextRes(): Int =
		R.id.terms_conditions_button_save_text

	override fun hasSeparationBetweenItems(): Boolean = false

	override fun onPreferenceItemClicked(key: String, value: Any?) {
		// The clicked key is matched against each entry's semanticPath. No match does nothing, and
		// with duplicates only the first entry is shown. The viewer gets MANUAL mode and a
		// one-item array.
		viewModel.legalContentList.firstOrNull { it.semanticPath == key }?.also {
			navigate(
				TermsAndConditionsSettingsDirections.actionGlobalLegalContentViewerFragment(
					LegalContentViewerModeEnum.MANUAL,
					legalContentList = arrayOf(
						ParcelableLegalContent(
							it.id,
							it.title,
							it.description
						)
					)
				)
			)
		}
	}

	override fun onBindListeners(preferenceListAdapter: PreferenceListAdapter) {
		preferenceListAdapter.bind(this)
	}
}
