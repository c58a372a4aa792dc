/*
 * Builds the navigation actions of the security-and-privacy graph. Each companion factory wraps
 * its arguments in a private NavDirections data class that pairs a fixed action id with a Bundle
 * of those arguments when the navigator asks for them. Callers only ever see the NavDirections
 * interface, and the private constructor keeps the outer class from being instantiated.
 */
package com.dalrarel.common.ui

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavDirections

import com.dalrarel.common.ui.features.legal.LegalContentViewerModeEnum
import com.dalrarel.common.ui.features.legal.ParcelableLegalContent

import java.io.Serializable

class SecurityAndPrivacyGraphDirections private constructor() {
  private data class ActionGlobalCommonSuccessfullyDialog(
    val title: String,
    val subtitle: String,
    val inboxAction: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_global_commonSuccessfullyDialog

    override fun getArguments(): Bundle {
      val result = Bundle()
      // These keys are the argument names the destination reads; note that inboxAction is stored
      // under "inbox_action", not under its property name.
      result.putString("title", this.title)
      result.putString("subtitle", this.subtitle)
      result.putString("inbox_action", this.inboxAction)
      return result
    }
  }

  private data class ActionGlobalLegalContentViewerFragment(
    val mode: LegalContentViewerModeEnum = LegalContentViewerModeEnum.DEFAULT,
    val requireAccept: Boolean = false,
    val legalContentList: Array<ParcelableLegalContent>? = null
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_global_legalContentViewerFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      // The check is on the declared type rather than on the value, so every mode value takes the
      // same branch: Parcelable if the type implements it, otherwise Serializable.
      if (Parcelable::class.java.isAssignableFrom(LegalContentViewerModeEnum::class.java)) {
        result.putParcelable("mode", this.mode as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(LegalContentViewerModeEnum::class.java))
          {
        result.putSerializable("mode", this.mode as Serializable)
      }
      result.putBoolean("require_accept", this.requireAccept)
      // A null legalContentList is still written, so the key is present with a null value rather
      // than absent.
      result.putParcelableArray("legal_content_list", this.legalContentList)
      return result
    }
  }

  companion object {
    public fun actionGlobalCommonSuccessfullyDialog(
      title: String,
      subtitle: String,
      inboxAction: String
    ): NavDirections = ActionGlobalCommonSuccessfullyDialog(title, subtitle, inboxAction)

    /**
     * The defaults match the data class, so a call with no arguments gives DEFAULT mode, no
     * acceptance required and no content list.
     */
    public fun actionGlobalLegalContentViewerFragment(mode: LegalContentViewerModeEnum =
        LegalContentViewerModeEnum.DEFAULT, requireAccept: Boolean = false, legalContentList:
        Array<ParcelableLegalContent>? = null): NavDirections =
        ActionGlobalLegalContentViewerFragment(mode, requireAccept, legalContentList)
  }
}
