/*
 * Keeps LanguageString objects in an Android LruCache keyed by each object's key, so get(id) finds
 * what save stored under that key. The list save stores the items one at a time through the
 * single-item save, and clear empties the whole cache.
 */
package com.dalrarel.common.persistence.cache.languagestring.impl

import android.util.LruCache
import com.dalrarel.common.models.language.LanguageString
import com.dalrarel.common.persistence.cache.languagestring.ILanguageStringCache
import com.dalrarel.common.persistence.commons.exception.cache.CacheErrorException
import com.dalrarel.common.persistence.commons.exception.cache.CacheNoResultException

class LanguageStringCacheImpl : ILanguageStringCache {
    /**
     * The budget is the whole heap in KB with no fraction applied. With a 256 MB heap it is
     * 262144, so at 50 units per entry 5242 entries fit before the least recently used one is
     * evicted.
     */
    private val cacheSizeInKB: Int = (Runtime.getRuntime().maxMemory() / 1024).toInt()

    /**
     * Every entry is counted with the same fixed size.
     */
    private val cache: LruCache<String, LanguageString> =
        object : LruCache<String, LanguageString>(cacheSizeInKB) {
            override fun sizeOf(key: String, languageString: LanguageString): Int {
                return BYTES_OF_LANGUAGE_STRING_OBJECT
            }
        }

    override fun get(id: String): LanguageString {
        return cache.get(id) ?: throw CacheNoResultException()
    }

    /**
     * This stops at the first failing item, and the items saved before it stay cached.
     */
    override fun save(languageStringList: List<LanguageString>) =
        languageStringList.map { save(it) }

    override fun save(languageString: LanguageString): LanguageString {
        try {
            cache.put(languageString.key, languageString)
            return cache.get(languageString.key)
        } catch (e: Exception) {
            throw CacheErrorException()
        }
    }

    override fun clear() {
        cache.evictAll()
    }

    companion object {
        const val BYTES_OF_LANGUAGE_STRING_OBJECT: Int = 50
    }
}
