/*
 * Holds at most one UserPreference in an LruCache under the fixed key PREFERENCES. save overwrites
 * it and returns what the cache now holds, get throws CacheNoResultException when nothing is
 * stored, and clear evicts everything.
 */
package com.dalrarel.common.persistence.cache.preferences.impl

import android.util.LruCache
import com.dalrarel.common.models.user.UserPreference
import com.dalrarel.common.persistence.cache.preferences.IPreferencesCache
import com.dalrarel.common.persistence.commons.exception.cache.CacheErrorException
import com.dalrarel.common.persistence.commons.exception.cache.CacheNoResultException

class PreferencesLRUCacheImpl : IPreferencesCache {
    /**
     * With a 256 MB heap this is 262144 / 32 = 8192 size units, and the single entry counts as 73,
     * so it is never evicted for size.
     */
    private val cacheSizeInKB: Int = (Runtime.getRuntime().maxMemory() / 1024).toInt() / MEMORY_FRACTION_TO_USE_IN_CACHE

    /**
     * Every entry is counted with the same fixed size.
     */
    private val cache: LruCache<String, UserPreference> =
        object : LruCache<String, UserPreference>(cacheSizeInKB) {
            override fun sizeOf(key: String, preference: UserPreference): Int {
                return BYTES_OF_PREFERENCE_OBJECT
            }
        }

    override fun save(userPreference: UserPreference): UserPreference {
        // Any exception from put or from the read-back surfaces as CacheErrorException.
        try {
            cache.put(USER_PREFERENCES_KEY, userPreference)
            return cache.get(USER_PREFERENCES_KEY)
        } catch (e: Exception) {
            throw CacheErrorException()
        }
    }

    override fun get(): UserPreference {
        return cache.get(USER_PREFERENCES_KEY) ?: throw CacheNoResultException()
    }

    override fun clear() {
        cache.evictAll()
    }

    companion object {
        const val MEMORY_FRACTION_TO_USE_IN_CACHE: Int = 32
        const val USER_PREFERENCES_KEY = "PREFERENCES"
        const val BYTES_OF_PREFERENCE_OBJECT: Int = 73
    }
}
