/*
 * Turns the user's legal documents and stored profile into a terms-and-conditions settings list,
 * and writes the mail-acceptance choice back. onLoad fetches both through interactors built around
 * the IUserRepo taken from ServiceLocator and caches them in legalContentList and userProfile.
 * onConfigureSettingList reads that cache, so it reflects the stored profile only after onLoad has
 * run. onUpdate saves the edit and refreshes userProfile, which hasPendingChanges compares
 * against.
 */
package com.dalrarel.common.ui.features.settings.security.terms_and_conditions

import com.dalrarel.common.domain.interactor.profile.GetProfileInteract
import com.dalrarel.common.domain.interactor.profile.UpdateProfileInteract
import com.dalrarel.common.domain.interactor.user.GetUserLegalContentsInteract
import com.dalrarel.common.models.LegalContent
import com.dalrarel.common.models.user.UpdateUserProfile
import com.dalrarel.common.models.user.User
import com.dalrarel.common.persistence.api.user.IUserRepo
import com.dalrarel.common.ui.R
import com.dalrarel.common.ui.features.settings.support.PreferenceItem
import com.dalrarel.common.ui.features.settings.support.SupportPreferenceViewModel
import com.dalrarel.common.utils.ServiceLocator

class TermsAndConditionsViewModel : SupportPreferenceViewModel() {

    companion object {
        const val ACCEPT_MAIL_KEY = "accept_mail"
        const val ACCEPT_SHARE_DATA_KEY = "accept_share_data"
        const val ACCEPT_MAIL_BRANDS_KEY = "accept_mail_brands"
    }

    var legalContentList = listOf<LegalContent>()
    private var userProfile: User? = null

    override fun hasPendingChanges(key: String, value: Any?): Boolean =
        when {
            // Nothing counts as changed until a profile is loaded or when the new value is null.
            userProfile == null || value == null -> false
            // Only the mail key is compared, e.g. value true against a stored acceptMail of false
            // gives true; the share-data and brand-mail keys fall through to false.
            key == ACCEPT_MAIL_KEY -> value as Boolean? != userProfile!!.acceptMail
            else -> false
        }

    override suspend fun onLoad() {
        this.legalContentList =
            GetUserLegalContentsInteract.getInstance(ServiceLocator.get(IUserRepo::class.toString()) as IUserRepo)
                .execute()
        this.userProfile =
            GetProfileInteract.getInstance(ServiceLocator.get(IUserRepo::class.toString()) as IUserRepo)
                .execute()
    }

    override suspend fun onUpdate(itemsToUpdate: List<PreferenceItem>) {
        if (itemsToUpdate.isNotEmpty()) {
            val value = UpdateUserProfile()
            itemsToUpdate.firstOrNull { it.key == ACCEPT_MAIL_KEY }?.let {
                // An item whose value is null is sent as false, not left unset.
                value.acceptMail = it.value as Boolean? ?: false
            }
            // The returned profile replaces the cache, so later hasPendingChanges calls compare
            // against what was just saved.
            userProfile = updateUserProfile(value)
        }
    }

    suspend fun updateUserProfile(userProfile: UpdateUserProfile): User {
        val userRepo =
            ServiceLocator.get(IUserRepo::class.toString()) as IUserRepo
        return UpdateProfileInteract.getInstance(userRepo)
            .execute(userProfile)
    }

    override fun onConfigureSettingList() {

        // The mail switch defaults to false when no profile is cached yet.
        val items = mutableListOf<PreferenceItem>(
            PreferenceItem.PreferenceBooleanItem(
                key = ACCEPT_MAIL_KEY,
                value = userProfile?.acceptMail ?: false,
                textResId = R.id.terms_conditions_textview_accept_email_text
            )
        )

        // Each legal document becomes one text item keyed by its semanticPath, placed after the
        // mail switch.
        items.addAll(legalContentList.map {
            PreferenceItem.PreferenceTextItem(
                key = it.semanticPath,
                value = it.title
            )
        })

        // A full replace makes the list's next applyChange call refresh the whole adapter.
        settingsList.replaceAll(items)
    }

}
