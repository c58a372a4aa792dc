/*
 * Builds the navigation actions of the splash host graph. The legal viewer action packs its mode,
 * accept flag and optional content list into a Bundle under fixed keys, while the maintenance
 * action carries only its action id and no arguments. Both are returned as NavDirections so the
 * concrete classes stay private.
 */
package com.dalrarel.common.ui

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.dalrarel.common.ui.features.legal.LegalContentViewerModeEnum
import com.dalrarel.common.ui.features.legal.ParcelableLegalContent

import java.io.Serializable

class SplashNavHostContainerDirections private constructor() {
  private data class ActionGlobalLegalContentViewerFragment(
    val mode: LegalContentViewerModeEnum = LegalContentViewerModeEnum.DEFAULT,
    val requireAccept: Boolean = false,
    val legalContentList: Array<ParcelableLegalContent>? = null
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_global_legalContentViewerFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      // The mode is stored as Parcelable when its declared type implements Parcelable, otherwise
      // as Serializable; the choice never depends on the value.
      if (Parcelable::class.java.isAssignableFrom(LegalContentViewerModeEnum::class.java)) {
        result.putParcelable("mode", this.mode as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(LegalContentViewerModeEnum::class.java))
          {
        result.putSerializable("mode", this.mode as Serializable)
      }
      result.putBoolean("require_accept", this.requireAccept)
      // A null list is written as a null entry, so the destination sees the key even when no
      // content was passed.
      result.putParcelableArray("legal_content_list", this.legalContentList)
      return result
    }
  }

  companion object {
    public fun actionGlobalLegalContentViewerFragment(mode: LegalContentViewerModeEnum =
        LegalContentViewerModeEnum.DEFAULT, requireAccept: Boolean = false, legalContentList:
        Array<ParcelableLegalContent>? = null): NavDirections =
        ActionGlobalLegalContentViewerFragment(mode, requireAccept, legalContentList)

    /**
     * ActionOnlyNavDirections supplies an empty argument Bundle, so the maintenance destination
     * receives no arguments.
     */
    public fun actionGlobalMaintenanceModeFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_global_maintenanceModeFragment)
  }
}
