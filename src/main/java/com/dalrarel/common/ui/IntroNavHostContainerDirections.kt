/*
 * Builds NavDirections for the two global navigation actions of the intro graph. Callers use the
 * companion factories, which return private data classes. Each class pairs its action id from R
 * with a Bundle of its arguments under fixed string keys.
 */
package com.dalrarel.common.ui

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.dalrarel.common.ui.features.legal.LegalContentViewerModeEnum
import com.dalrarel.common.ui.features.legal.ParcelableLegalContent
import java.io.Serializable

/**
 * The private constructor leaves the companion factories as the only way to obtain directions.
 */
class IntroNavHostContainerDirections private constructor() {
  private data class ActionGlobalLegalContentViewerFragment(
    val mode: LegalContentViewerModeEnum = LegalContentViewerModeEnum.DEFAULT,
    val requireAccept: Boolean = false,
    val legalContentList: Array<ParcelableLegalContent>? = null
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_global_legalContentViewerFragment

    override fun getArguments(): Bundle {
        val result = Bundle()
        // Parcelable is preferred when the enum type implements both interfaces; with neither, no
        // mode key is written.
        if (Parcelable::class.java.isAssignableFrom(LegalContentViewerModeEnum::class.java)) {
          result.putParcelable("mode", this.mode as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(LegalContentViewerModeEnum::class.java)) {
          result.putSerializable("mode", this.mode as Serializable)
        }
        result.putBoolean("require_accept", this.requireAccept)
        // A null list is stored as a null entry under the key rather than left out.
        result.putParcelableArray("legal_content_list", this.legalContentList)
        return result
      }
  }

  /**
   * All three strings are required, so this action has no default-argument form.
   */
  private data class ActionGlobalCommonSuccessfullyDialog(
    val title: String,
    val subtitle: String,
    val inboxAction: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_global_commonSuccessfullyDialog

    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putString("title", this.title)
        result.putString("subtitle", this.subtitle)
        result.putString("inbox_action", this.inboxAction)
        return result
      }
  }

  companion object {
    /**
     * The defaults mirror those of the data class, so a call with no arguments gives DEFAULT mode,
     * no acceptance required and no content list.
     */
    fun actionGlobalLegalContentViewerFragment(
      mode: LegalContentViewerModeEnum = LegalContentViewerModeEnum.DEFAULT,
      requireAccept: Boolean = false,
      legalContentList: Array<ParcelableLegalContent>? = null
    ): NavDirections = ActionGlobalLegalContentViewerFragment(mode, requireAccept, legalContentList)

    fun actionGlobalCommonSuccessfullyDialog(
      title: String,
      subtitle: String,
      inboxAction: String
    ): NavDirections = ActionGlobalCommonSuccessfullyDialog(title, subtitle, inboxAction)
  }
}
