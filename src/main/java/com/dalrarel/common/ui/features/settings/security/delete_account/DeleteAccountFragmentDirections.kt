/*
 * Gives this fragment entry points for two global navigation actions by forwarding them, with
 * their arguments unchanged, to SecurityAndPrivacyGraphDirections. The private constructor leaves
 * only the companion functions. When callers omit arguments, the legal viewer defaults to DEFAULT
 * mode, no acceptance required and a null content list.
 */
package com.dalrarel.common.ui.features.settings.security.delete_account

import androidx.navigation.NavDirections
import com.dalrarel.common.ui.SecurityAndPrivacyGraphDirections
import com.dalrarel.common.ui.features.legal.LegalContentViewerModeEnum
import com.dalrarel.common.ui.features.legal.ParcelableLegalContent

class DeleteAccountFragmentDirections private constructor() {
  companion object {
    fun actionGlobalLegalContentViewerFragment(
      mode: LegalContentViewerModeEnum = LegalContentViewerModeEnum.DEFAULT,
      requireAccept: Boolean = false,
      legalContentList: Array<ParcelableLegalContent>? = null
    ): NavDirections = 
        SecurityAndPrivacyGraphDirections.actionGlobalLegalContentViewerFragment(mode,requireAccept,
        legalContentList)

    /**
     * All three strings are required and are forwarded in the same order.
     */
    fun actionGlobalCommonSuccessfullyDialog(
      title: String,
      subtitle: String,
      inboxAction: String
    ): NavDirections = 
        SecurityAndPrivacyGraphDirections.actionGlobalCommonSuccessfullyDialog(title,subtitle,
        inboxAction)
  }
}
