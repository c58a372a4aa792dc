/*
 * Starts a string sync for one language through the resources manager. The caller's onSuccess and
 * onError are handed straight to the manager's sync call. This class adds a catch of its own and
 * an onComplete step.
 */
package com.dalrarel.common.domain.interactor.languages

import com.dalrarel.common.domain.core.languages.LanguageResourcesManager

class SyncLanguagesStringInteract private constructor(private val languageResourcesManager: LanguageResourcesManager) {

    data class Params(val language: String)

    suspend fun execute(
        params: Params,
        onSuccess: () -> Unit = {},
        onError: (Exception) -> Unit = {},
        onComplete: () -> Unit = {}
    ) {
        try {
            // The same onError is also used by the catch below. It receives failures the manager
            // reports itself and exceptions thrown out of sync.
            languageResourcesManager.sync(
                params.language,
                onSuccess,
                onError
            )
        } catch (exception: Exception) {
            exception.printStackTrace()
            onError(exception)
        } finally {
            // This runs when sync returns or throws.
            onComplete()
        }
    }

    companion object {
        @JvmStatic
        fun getInstance(languageResourcesManager: LanguageResourcesManager): SyncLanguagesStringInteract {
            return SyncLanguagesStringInteract(languageResourcesManager)
        }
    }
}
