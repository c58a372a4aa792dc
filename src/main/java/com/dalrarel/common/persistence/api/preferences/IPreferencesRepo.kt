/*
 * Interface for storing, partially updating, reading locally or freshly from the server, and
 * deleting a user's preferences by public id, plus clearing local copies and the cache.
 */
package com.dalrarel.common.persistence.api.preferences

import com.dalrarel.common.models.user.UpdateUserPreferences
import com.dalrarel.common.models.user.UserPreference

interface IPreferencesRepo {
    suspend fun set(publicId: String, preferences: UserPreference): UserPreference
    suspend fun update(publicId: String, userPreferences: UpdateUserPreferences): UserPreference
    suspend fun get(publicId: String): UserPreference
    suspend fun getLast(publicId: String): UserPreference
    suspend fun deleteById(publicId: String)
    suspend fun deleteAllLocally()
    suspend fun clearCache()
}
