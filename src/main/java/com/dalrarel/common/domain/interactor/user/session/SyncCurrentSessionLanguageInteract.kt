/*
 * Resolves the session language from the stored session, falling back to the app default when it
 * is null, stores it in UserSessionAwareImpl, then syncs that language's strings through
 * SyncLanguagesStringInteract. On any exception it syncs the default language's strings instead
 * and passes onComplete along.
 */
package com.dalrarel.common.domain.interactor.user.session

import android.util.Log
import com.dalrarel.common.domain.interactor.languages.SyncLanguagesStringInteract
import com.dalrarel.common.models.app.IApplicationAware
import com.dalrarel.common.persistence.api.user.IUserRepo

class SyncCurrentSessionLanguageInteract private constructor(
        private val userRepo: IUserRepo,
        private val app: IApplicationAware,
        private val syncLanguagesStringInteract: SyncLanguagesStringInteract
) {
    companion object {
        @JvmStatic
        fun getInstance(app: IApplicationAware,
                        userRepo: IUserRepo,
                        syncLanguagesStringInteract: SyncLanguagesStringInteract
        ) = SyncCurrentSessionLanguageInteract(userRepo, app, syncLanguagesStringInteract)
    }

    suspend fun execute(onComplete: () -> Unit = {}) {
        try {
            Log.i("LOG1083", "SyncCurrentSessionLanguageInteract execute")
            // set current user session language
            val session = userRepo.getSession()
            val language = session.language ?: app.defaultLanguage
            // This is set before the string sync starts, so it already holds even if the sync then
            // throws.
            UserSessionAwareImpl.setSessionLanguage(language)

            // fetch language strings
            Log.i("LOG1083", "SyncCurrentSessionLanguageInteract sync language strings")
            val params = SyncLanguagesStringInteract.Params(language)
            syncLanguagesStringInteract.execute(params, onComplete = onComplete)
        } catch (e: Exception) {
            Log.i("LOG1083", "SyncCurrentSessionLanguageInteract exception")
            e.printStackTrace()
            // If getSession throws, the session language is left unchanged. If the first sync
            // throws, a second sync runs with the default language.
            val params = SyncLanguagesStringInteract.Params(app.defaultLanguage)
            syncLanguagesStringInteract.execute(params, onComplete = onComplete)
        }
    }


}
