/*
 * Stores the current UserSession in an LruCache under the single integer key USER_SESSION_KEY,
 * building the session from the fields passed to save. save replaces any previous session and
 * returns the stored one, get reads it back, and clear removes only that key. The heap fraction
 * and the key come from top-level constants in the same package.
 */
package com.dalrarel.common.persistence.cache.session.impl

import android.util.LruCache
import com.dalrarel.common.models.user.USER_SESSION_SIZE
import com.dalrarel.common.models.user.UserGenderEnum
import com.dalrarel.common.models.user.UserSession
import com.dalrarel.common.persistence.cache.session.ISessionCache
import com.dalrarel.common.persistence.commons.exception.cache.CacheErrorException
import com.dalrarel.common.persistence.commons.exception.cache.CacheNoResultException
import java.util.Date

class SessionLRUCacheImpl : ISessionCache {
    /**
     * This uses the package-level MEMORY_FRACTION_TO_USE_IN_CACHE of 32, so a 256 MB heap gives
     * 262144 / 32 = 8192 units for the one session.
     */
    private val cacheSizeInKB: Int = (Runtime.getRuntime().maxMemory() / 1024).toInt() / MEMORY_FRACTION_TO_USE_IN_CACHE

    /**
     * Every session is counted with the fixed USER_SESSION_SIZE.
     */
    private val cache: LruCache<Int, UserSession> =
        object : LruCache<Int, UserSession>(cacheSizeInKB) {
            override fun sizeOf(key: Int, element: UserSession): Int {
                return USER_SESSION_SIZE
            }
        }

    override fun save(
        userPublicId: String,
        token: String,
        language: String?,
        userId: Int,
        gender: UserGenderEnum?,
        weight: Float?,
        birthday: Date?,
        acceptHealth: Boolean
    ): UserSession {
        try {
            cache.put(
                USER_SESSION_KEY,
                UserSession(
                    token = token,
                    publicId = userPublicId,
                    language = language,
                    userId = userId,
                    gender = gender,
                    weight = weight,
                    birthdate = birthday,
                    acceptHealth = acceptHealth
                )
            )
            return cache.get(USER_SESSION_KEY)
        } catch (e: Exception) {
            throw CacheErrorException()
        }
    }

    override fun get(): UserSession {
        // When no session is stored, the lookup yields null and the non-null return fails, and the
        // catch turns that into CacheNoResultException.
        try {
            return cache.get(USER_SESSION_KEY)
        } catch (e: Exception) {
            throw CacheNoResultException()
        }
    }

    override fun clear() {
        cache.remove(USER_SESSION_KEY)
    }
}
