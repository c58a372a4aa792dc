/*
 * Fetches languages straight from ILanguageNetwork, with no caching, and turns its failures into
 * repository exceptions so callers only handle repo-level types.
 */
package com.dalrarel.common.persistence.api.language.impl

import com.dalrarel.common.models.language.Language
import com.dalrarel.common.persistence.api.language.ILanguageRepo
import com.dalrarel.common.persistence.commons.exception.network.NetworkNoResultException
import com.dalrarel.common.persistence.commons.exception.repository.RepoErrorException
import com.dalrarel.common.persistence.commons.exception.repository.RepoNoResultException
import com.dalrarel.common.persistence.network.repository.ILanguageNetwork

class LanguageRepoImpl(
    private val languageNetwork: ILanguageNetwork,
) : ILanguageRepo {

    override suspend fun get(id: String): Language {
        return try {
            languageNetwork.getLanguage(id)
        } catch (e: NetworkNoResultException) {
            // This catch comes before the general Exception catch, so an empty network answer
            // becomes RepoNoResultException rather than RepoErrorException.
            throw RepoNoResultException(e)
        } catch (e: Exception) {
            throw RepoErrorException(e)
        }
    }

    override suspend fun all(): List<Language> {
        return try {
            languageNetwork.getAllLanguages()
        } catch (e: NetworkNoResultException) {
            // Same mapping as get: a missing result becomes RepoNoResultException, and any other
            // exception is wrapped in RepoErrorException.
            throw RepoNoResultException(e)
        } catch (e: Exception) {
            throw RepoErrorException(e)
        }
    }
}
