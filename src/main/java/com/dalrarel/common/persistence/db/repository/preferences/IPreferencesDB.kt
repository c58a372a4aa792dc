package com.dalrarel.common.persistence.db.repository.preferences

import com.dalrarel.common.models.user.UpdateUserPreferences
import com.dalrarel.common.models.user.UserPreference
import com.dalrarel.common.persistence.commons.exception.database.DBNoResultException

/**
 * Local store of the preferences of each user, by the user's public id.
 */
interface IPreferencesDB {

    @Throws(DBNoResultException::class)
    suspend fun get(publicId: String): UserPreference

    suspend fun deleteById(publicId: String)

    suspend fun deleteAll()

    /**
     * Null values of userPreferences keep the stored ones.
     */
    @Throws(DBNoResultException::class)
    suspend fun update(publicId: String, userPreferences: UpdateUserPreferences): UserPreference

    suspend fun create(publicId: String, userPreference: UserPreference): UserPreference

    suspend fun createOrUpdate(publicId: String, userPreference: UserPreference): UserPreference
}
