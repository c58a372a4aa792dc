/*
 * Declares suspending lookups of Language models, one by id and one for all, each able to throw
 * RepoNoResultException.
 */
package com.dalrarel.common.persistence.api.language

import com.dalrarel.common.models.language.Language
import com.dalrarel.common.persistence.commons.exception.repository.RepoNoResultException

interface ILanguageRepo {

    @Throws(RepoNoResultException::class)
    suspend fun get(id: String): Language

    @Throws(RepoNoResultException::class)
    suspend fun all(): List<Language>
}
