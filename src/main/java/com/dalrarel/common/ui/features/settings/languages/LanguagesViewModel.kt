/*
 * Holds the language screen's state: the user's profile, the available languages and the chosen
 * language id. onLoad fills this state, and onConfigureSettingList turns the languages into radio
 * items. updateLanguageSelected moves the selection as the user taps. onUpdate saves the choice to
 * the profile and then re-syncs the session language strings.
 */
package com.dalrarel.common.ui.features.settings.languages

import com.dalrarel.common.domain.core.languages.LanguageResourcesManager
import com.dalrarel.common.domain.interactor.languages.GetAllLanguageInteract
import com.dalrarel.common.domain.interactor.languages.SyncLanguagesStringInteract
import com.dalrarel.common.domain.interactor.profile.GetProfileInteract
import com.dalrarel.common.domain.interactor.profile.UpdateProfileInteract
import com.dalrarel.common.domain.interactor.user.session.SyncCurrentSessionLanguageInteract
import com.dalrarel.common.models.app.IApplicationAware
import com.dalrarel.common.models.language.Language
import com.dalrarel.common.models.user.UpdateUserProfile
import com.dalrarel.common.models.user.User
import com.dalrarel.common.persistence.api.language.ILanguageRepo
import com.dalrarel.common.persistence.api.languagestring.ILanguageStringRepo
import com.dalrarel.common.persistence.api.user.IUserRepo
import com.dalrarel.common.persistence.commons.exception.repository.RepoNoResultException
import com.dalrarel.common.ui.features.settings.support.PreferenceItem
import com.dalrarel.common.ui.features.settings.support.SupportPreferenceViewModel
import com.dalrarel.common.utils.ServiceLocator

class LanguagesViewModel : SupportPreferenceViewModel() {

    /**
     * Last profile that was loaded or returned by an update; its userLanguage is the saved value
     * that pending changes are compared against.
     */
    private var userData: User? = null

    private var languages: List<Language>? = null

    private var languageSelected: String? = null

    /**
     * Sets only the item whose key matches to true, so the list acts as a radio group. For
     * example, with keys en and fr and fr chosen, the result is en=false and fr=true. If the list
     * has no items, nothing is replaced.
     */
    fun updateLanguageSelected(languageKey: String) {
        this.languageSelected = languageKey
        settingsList.items?.map {
            it.value = (languageKey == it.key)
            it
        }?.let { itemList ->
            settingsList.replaceAll(itemList)
        }
    }

    /**
     * Ignores both arguments and compares only the stored selection with the profile's language.
     */
    override fun hasPendingChanges(key: String, value: Any?): Boolean {
        return this.languageSelected != userData?.userLanguage
    }

    @Throws(RepoNoResultException::class)
    override suspend fun onLoad() {
        val repository = ServiceLocator.get<IUserRepo>(IUserRepo::class.toString())
        userData = GetProfileInteract.getInstance(repository).execute()

        val languageRepository = ServiceLocator.get<ILanguageRepo>(ILanguageRepo::class.toString())
        languages = GetAllLanguageInteract.getInstance(languageRepository).execute()

        // Starts the selection at the saved language, so hasPendingChanges is false right after
        // loading.
        languageSelected = userData?.userLanguage
    }

    override suspend fun onUpdate(itemsToUpdate: List<PreferenceItem>) {
        // Acts only if one of the items carries the selected key; otherwise nothing is saved or
        // synced.
        itemsToUpdate
            .firstOrNull { it.key == languageSelected }
            ?.let {
                val repository = ServiceLocator.get<IUserRepo>(IUserRepo::class.toString())
                userData = UpdateProfileInteract.getInstance(repository).execute(UpdateUserProfile(
                    userLanguage = it.key
                ))
                // Taken from the returned profile, so the selection and the saved value agree
                // afterwards.
                languageSelected = userData?.userLanguage

                val languageStringRepo = ServiceLocator.get<ILanguageStringRepo>(ILanguageStringRepo::class.toString())
                val currentLanguage = ServiceLocator.get<IApplicationAware>(IApplicationAware::class.toString())
                val languageStringResourcesManager = LanguageResourcesManager.getInstance(languageStringRepo)
                // Runs only after the profile has been saved with the new language.
                SyncCurrentSessionLanguageInteract.getInstance(
                    app = currentLanguage,
                    userRepo = ServiceLocator.get<IUserRepo>(IUserRepo::class.toString()),
                    syncLanguagesStringInteract = SyncLanguagesStringInteract.getInstance(languageStringResourcesManager)
                ).execute()
            }
    }

    /**
     * Adds one radio item per language at its list index, checked when its id equals the
     * selection. If no languages were loaded, nothing is added.
     */
    override fun onConfigureSettingList() {
        settingsList.let { settingListAdapter ->
            languages?.mapIndexed { index, language ->
                settingListAdapter.addOrSetItem(index,
                    PreferenceItem.PreferenceBooleanItem(
                        key = language.id,
                        value = (language.id == languageSelected),
                        text = language.localName,
                        styleType = PreferenceItem.PreferenceBooleanItem.StyleTypeEnum.RADIO
                    )
                )
            }
        }
    }
}
