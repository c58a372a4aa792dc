/*
 * Serves language strings from a cache backed by a local database, which sync refreshes from the
 * network. On any failure, sync fills the cache from the database, first in the requested language
 * and then in the default one. If both fallbacks fail, it wipes both stores.
 */
package com.dalrarel.common.persistence.api.languagestring.impl

import com.dalrarel.common.models.language.LanguageString
import com.dalrarel.common.persistence.api.languagestring.ILanguageStringRepo
import com.dalrarel.common.persistence.cache.languagestring.ILanguageStringCache
import com.dalrarel.common.persistence.commons.exception.cache.CacheErrorException
import com.dalrarel.common.persistence.commons.exception.cache.CacheNoResultException
import com.dalrarel.common.persistence.commons.exception.database.DBErrorException
import com.dalrarel.common.persistence.db.repository.language.ILanguageStringDB
import com.dalrarel.common.persistence.network.repository.ILanguageStringNetwork

class LanguageStringRepoImpl(
    private val languageStringCache: ILanguageStringCache,
    private val languageStringNetwork: ILanguageStringNetwork,
    private val languageStringDB: ILanguageStringDB,
) : ILanguageStringRepo {

    @Throws(CacheNoResultException::class)
    override fun get(id: String): LanguageString? {
        // Reads only the cache, so it finds nothing until sync or one of its fallbacks has filled
        // it.
        return languageStringCache.get(id)
    }

    @Throws(CacheErrorException::class, DBErrorException::class)
    override suspend fun sync(language: String, languageDefault: String) {
        try {
            // try to sync from network
            val list = languageStringNetwork.getStringsForLanguage(language)
            // save in db
            if (language == languageDefault) {
                languageStringDB.deleteAll()
            } else {
                // For example, sync("de", "en") calls deleteAllNotDefault("en") before the German
                // list is saved.
                languageStringDB.deleteAllNotDefault(languageDefault)
            }
            languageStringDB.save(list)
            // save in cache
            languageStringCache.clear()
            // The cache was just cleared, so it holds only the freshly fetched list.
            languageStringCache.save(list)
        } catch (ex: Exception) {
            // A failure from the network or from either store ends up here, and the cache is
            // filled from the database without being cleared first.
            try {
                // get from db in specified language
                languageStringCache.save(languageStringDB.findByLanguage(language))
            } catch (ex2: Exception) {
                try {
                    // get from db in default language
                    languageStringCache.save(languageStringDB.findByLanguage(languageDefault))
                } catch (ex3: Exception) {
                    // Both fallbacks failed, so local data is wiped and the first exception is
                    // rethrown to show why the sync failed.
                    languageStringDB.deleteAll()
                    languageStringCache.clear()
                    // rethrow the original exception
                    throw ex
                }
            }
        }
    }

    @Throws(CacheErrorException::class, DBErrorException::class)
    override suspend fun deleteAllLocally() {
        languageStringCache.clear()
        languageStringDB.deleteAll()
    }

}
