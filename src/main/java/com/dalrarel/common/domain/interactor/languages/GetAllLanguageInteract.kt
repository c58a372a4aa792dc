/*
 * Wraps the language repository's full listing in two ways: a direct call that returns the list
 * and lets exceptions escape, and a callback overload built on it. The constructor is private, so
 * instances come from getInstance, which makes a new one on each call.
 */
package com.dalrarel.common.domain.interactor.languages

import com.dalrarel.common.models.language.Language
import com.dalrarel.common.persistence.api.language.ILanguageRepo
import com.dalrarel.common.persistence.commons.exception.repository.RepoNoResultException

class GetAllLanguageInteract private constructor(private val languageRepo: ILanguageRepo) {

    @Throws(RepoNoResultException::class)
    suspend fun execute(): List<Language> {
        return languageRepo.all()
    }

    /**
     * Every exception, including one thrown by onSuccess itself, is printed and passed to onError.
     * onComplete runs last on both paths.
     */
    suspend fun execute(
        onSuccess: (List<Language>) -> Unit = {},
        onError: (Exception) -> Unit = {},
        onComplete: () -> Unit = {}
    ) {
        try {
            // This delegates to the throwing overload, so a RepoNoResultException from an empty
            // result reaches onError rather than the caller.
            execute().let {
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
        fun getInstance(languageRepo: ILanguageRepo): GetAllLanguageInteract {
            return GetAllLanguageInteract(languageRepo)
        }
    }
}
