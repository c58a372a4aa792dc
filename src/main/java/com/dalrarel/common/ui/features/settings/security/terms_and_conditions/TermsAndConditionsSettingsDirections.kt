/*
 * Builds NavDirections for leaving the terms and conditions settings screen. The local action
 * packs its arguments into a Bundle through a private data class. The two global actions hand off
 * to SecurityAndPrivacyGraphDirections.
 */
package com.dalrarel.common.ui.features.settings.security.terms_and_conditions

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.dalrarel.common.ui.R
import com.dalrarel.common.ui.SecurityAndPrivacyGraphDirections
import com.dalrarel.common.ui.features.legal.LegalContentViewerModeEnum
import com.dalrarel.common.ui.features.legal.ParcelableLegalContent
import java.io.Serializable

class TermsAndConditionsSettingsDirections private constructor() {
	/**
	 * Its defaults match the companion factory: USER mode, no accept requirement and no content
	 * list.
	 */
	private data class ActionTermsAndConditionsSettingsToLegalContentViewerFragment(
		val mode: LegalContentViewerModeEnum = LegalContentViewerModeEnum.USER,
		val requireAccept: Boolean = false,
		val legalContentList: Array<ParcelableLegalContent>? = null
	) : NavDirections {
		override fun getActionId(): Int = R.id.action_termsAndConditionsSettings_to_legalContentViewerFragment
		override fun getArguments(): Bundle {
			val result = Bundle()
			// Mode is stored as Parcelable or Serializable, depending on which interface the enum
			// class implements. The check is on the class, so every call takes the same branch. If
			// neither applies, mode is left out.
			if (Parcelable::class.java.isAssignableFrom(LegalContentViewerModeEnum::class.java)) {
				result.putParcelable("mode", this.mode as Parcelable)
			} else if (Serializable::class.java.isAssignableFrom(LegalContentViewerModeEnum::
                class.java)) {
				result.putSerializable("mode", this.mode as Serializable)
			}
			result.putBoolean("require_accept", this.requireAccept)
			// A null list is stored as a null value under this key.
			result.putParcelableArray("legal_content_list", this.legalContentList)
			return result
		}
	}

	companion object {
		fun actionTermsAndConditionsSettingsToLegalContentViewerFragment(
			mode: LegalContentViewerModeEnum = LegalContentViewerModeEnum.USER,
			requireAccept: Boolean = false,
			legalContentList: Array<ParcelableLegalContent>? = null
		): NavDirections = ActionTermsAndConditionsSettingsToLegalContentViewerFragment(mode, requireAccept, legalContentList)

		fun actionGlobalCommonSuccessfullyDialog(
			title: String,
			subtitle: String,
			inboxAction: String
		): NavDirections = SecurityAndPrivacyGraphDirections.actionGlobalCommonSuccessfullyDialog(title, subtitle, inboxAction)

		/**
		 * Defaults to DEFAULT mode, unlike USER in the local action. TermsAndConditionsSettings
		 * passes MANUAL.
		 */
		fun actionGlobalLegalContentViewerFragment(
			mode: LegalContentViewerModeEnum = LegalContentViewerModeEnum.DEFAULT,
			requireAccept: Boolean = false,
			legalContentList: Array<ParcelableLegalContent>? = null
		): NavDirections = SecurityAndPrivacyGraphDirections.actionGlobalLegalContentViewerFragment(mode, requireAccept, legalContentList)
	}
}
