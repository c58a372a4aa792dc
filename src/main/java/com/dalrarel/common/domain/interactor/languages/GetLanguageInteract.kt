/*
 * Looks up one language in the repository by the string in Params and reports the outcome through
 * callbacks. onSuccess gets the repository's result, onError gets any exception, and onComplete
 * always runs afterwards.
 */
package com.dalrarel.common.domain.interactor.languages

import com.dalrarel.common.models.language.Language
import com.dalrarel.common.persistence.api.language.ILanguageRepo

class GetLanguageInteract private constructor(private val languageRepo: ILanguageRepo) {

    data class Params(val language: String)

    suspend fun execute(
        params: Params,
        onSuccess: (Language) -> Unit = {},
        onError: (Exception) -> Unit = {},
        onComplete: () -> Unit = {}
    ) {
        try {
            // A failure inside onSuccess is also caught here, so onError can run after onSuccess
            // has already been called.
            languageRepo.get(params.language).let {
                onSuccess(it)
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
            onError(exception)
        } finally {
            onComplete()
        }
    }

    companion object {
        @JvmStatic
        fun getInstance(languageRepo: ILanguageRepo): GetLanguageInteract {
            return GetLanguageInteract(languageRepo)
        }
    }
}
