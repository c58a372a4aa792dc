/*
 * Declares access to LanguageString entries: a lookup by id, a suspending sync that refreshes
 * local copies from the network, and a suspending wipe of local data. get declares no-result
 * exceptions, while sync and deleteAllLocally declare repository, cache and database error
 * exceptions.
 */
package com.dalrarel.common.persistence.api.languagestring

import com.dalrarel.common.models.language.LanguageString
import com.dalrarel.common.persistence.commons.exception.cache.CacheErrorException
import com.dalrarel.common.persistence.commons.exception.cache.CacheNoResultException
import com.dalrarel.common.persistence.commons.exception.database.DBErrorException
import com.dalrarel.common.persistence.commons.exception.repository.RepoErrorException
import com.dalrarel.common.persistence.commons.exception.repository.RepoNoResultException

/**
 * get is a plain function while sync and deleteAllLocally suspend, so lookups can be made outside
 * a coroutine.
 */
interface ILanguageStringRepo {

    /**
     * Get LanguageString
     */
    @Throws(RepoNoResultException::class, CacheNoResultException::class)
    fun get(id: String): LanguageString?

    /**
     * Sync {@link LanguageString} from Network with provided language
     * Herefore language/languageDefault represents the language locale-string
     */
    @Throws(RepoErrorException::class, CacheErrorException::class, DBErrorException::class)
    suspend fun sync(language: String, languageDefault: String)

    /**
     * Delete all local {@link LanguageString}
     */
    @Throws(RepoErrorException::class, CacheErrorException::class, DBErrorException::class)
    suspend fun deleteAllLocally()

}
