/*
 * Contract for an in-memory lookup of LanguageString values by id, where get reports a miss with
 * CacheNoResultException and the save overloads and clear report failures as CacheErrorException.
 */
package com.dalrarel.common.persistence.cache.languagestring

import com.dalrarel.common.models.language.LanguageString
import com.dalrarel.common.persistence.commons.exception.cache.CacheErrorException
import com.dalrarel.common.persistence.commons.exception.cache.CacheNoResultException

interface ILanguageStringCache {
    @Throws(CacheNoResultException::class)
    fun get(id: String): LanguageString

    @Throws(CacheErrorException::class)
    fun save(languageStringList: List<LanguageString>): List<LanguageString>

    @Throws(CacheErrorException::class)
    fun save(languageString: LanguageString): LanguageString

    @Throws(CacheErrorException::class)
    fun clear()
}
