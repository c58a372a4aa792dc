/*
 * Forwards to SecurityAndPrivacyGraphDirections so callers in this package can build the global
 * actions to the success dialog and the legal content viewer. The private constructor means only
 * the companion functions are used.
 */
package com.dalrarel.common.ui.core.dialog

import androidx.navigation.NavDirections
import com.dalrarel.common.ui.SecurityAndPrivacyGraphDirections
import com.dalrarel.common.ui.features.legal.LegalContentViewerModeEnum
import com.dalrarel.common.ui.features.legal.ParcelableLegalContent

class CommonSuccessfullyDialogFragmentDirections private constructor() {
  companion object {
    /**
     * Each of the three strings is passed through to the success dialog's arguments.
     */
    fun actionGlobalCommonSuccessfullyDialog(
      title: String,
      subtitle: String,
      inboxAction: String
    ): NavDirections =
        SecurityAndPrivacyGraphDirections.actionGlobalCommonSuccessfullyDialog(title, subtitle,
        inboxAction)

    /**
     * Without arguments this opens the viewer in DEFAULT mode, with no acceptance required and a
     * null content list.
     */
    fun actionGlobalLegalContentViewerFragment(
      mode: LegalContentViewerModeEnum = LegalContentViewerModeEnum.DEFAULT,
      requireAccept: Boolean = false,
      legalContentList: Array<ParcelableLegalContent>? = null
    ): NavDirections =
        SecurityAndPrivacyGraphDirections.actionGlobalLegalContentViewerFragment(mode,
        requireAccept, legalContentList)
  }
}
