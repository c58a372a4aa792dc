/*
 * Keeps user preferences in sync across a network source, a local database and a cache. Reads go
 * to the cache, then the database, then the network. Anything fetched from the server is written
 * back into both local stores. Failures inside each public method's try are wrapped in
 * RepoErrorException.
 */
package com.dalrarel.common.persistence.api.preferences.impl

import com.dalrarel.common.models.user.UpdateUserPreferences
import com.dalrarel.common.models.user.UserPreference
import com.dalrarel.common.persistence.api.preferences.IPreferencesRepo
import com.dalrarel.common.persistence.cache.preferences.IPreferencesCache
import com.dalrarel.common.persistence.commons.exception.cache.CacheNoResultException
import com.dalrarel.common.persistence.commons.exception.database.DBNoResultException
import com.dalrarel.common.persistence.commons.exception.repository.RepoErrorException
import com.dalrarel.common.persistence.db.repository.preferences.IPreferencesDB
import com.dalrarel.common.persistence.network.repository.IPreferenceNetwork

class PreferencesRepoImpl(
    private val preferencesDB: IPreferencesDB,
    private val preferenceNetwork: IPreferenceNetwork,
    private val preferenceCache: IPreferencesCache
) :
    IPreferencesRepo {
    /**
     * The database write comes first, so if it fails the cache is left untouched. The method
     * returns whatever the cache's save gives back.
     */
    override suspend fun set(publicId: String, userPreferences: UserPreference): UserPreference {
        return try {
            val preference = preferencesDB.createOrUpdate(publicId, userPreferences)
            preferenceCache.save(preference)
        } catch (error: Exception) {
            throw RepoErrorException(error)
        }
    }

    override suspend fun update(
        publicId: String,
        userPreferences: UpdateUserPreferences
    ): UserPreference {
        // Any exception here falls to the local fallback below. That includes a cache or database
        // failure after the server has already accepted the change.
        try {
            val preference = preferenceNetwork.updatePreferencesForSelfUser(userPreferences)
            preferenceCache.save(preference)
            return preferencesDB.createOrUpdate(publicId, preference)
        } catch (error: Exception) {
            // The fallback applies the partial update locally and caches it, then still throws.
            // The caller therefore learns of the failure even though local state changed.
            val preference = preferencesDB.update(publicId, userPreferences)
            preferenceCache.save(preference)
            throw RepoErrorException(error)
        }
    }

    override suspend fun get(publicId: String): UserPreference {
        return try {
            // Lookups go to the cache, then to the database on CacheNoResultException, then to the
            // server on DBNoResultException. Any other exception skips the later sources and is
            // wrapped.
            try {
                try {
                    preferenceCache.get()
                } catch (e: CacheNoResultException) {
                    preferencesDB.get(publicId)
                }
            } catch (e2: DBNoResultException) {
                savePreferencesForServer(publicId)
            }
        } catch (error: Exception) {
            throw RepoErrorException(error)
        }
    }

    /**
     * This always fetches from the server and never reads the cache or database first.
     */
    override suspend fun getLast(publicId: String): UserPreference {
        return try {
            savePreferencesForServer(publicId)
        } catch (error: Exception) {
            throw RepoErrorException(error)
        }
    }


    override suspend fun deleteById(publicId: String) {
        return try {
            // The cache is cleared before the delete, so a failed delete still leaves the cache
            // empty.
            preferenceCache.clear()
            preferencesDB.deleteById(publicId)
        } catch (error: Exception) {
            throw RepoErrorException(error)
        }
    }

    override suspend fun deleteAllLocally() {
        return try {
            preferenceCache.clear()
            preferencesDB.deleteAll()
        } catch (error: Exception) {
            throw RepoErrorException(error)
        }
    }

    override suspend fun clearCache() {
        return try {
            preferenceCache.clear()
        } catch (error: Exception) {
            throw RepoErrorException(error)
        }
    }

    private suspend fun savePreferencesForServer(publicId: String): UserPreference {
        // The fetch is outside the try, so a network failure reaches the caller, which wraps it.
        val preference = preferenceNetwork.getPreferencesForSelfUser()
        return try {
            preferenceCache.save(preference)
            preferencesDB.createOrUpdate(publicId, preference)
        } catch (error: Exception) {
            // Local save failures are swallowed and the fetched value is returned. If the cache
            // save fails, the database write is skipped.
            preference
        }
    }
}
