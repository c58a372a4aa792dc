/*
 * Repository contract for the authenticated user's preferences: read them, or send an
 * UpdateUserPreferences and receive the resulting UserPreference; failures surface as
 * NetworkException.
 */
package com.dalrarel.common.persistence.network.repository

import com.dalrarel.common.models.user.UpdateUserPreferences
import com.dalrarel.common.models.user.UserPreference
import com.dalrarel.common.persistence.commons.exception.network.NetworkException

interface IPreferenceNetwork {
    @Throws(NetworkException::class)
    suspend fun getPreferencesForSelfUser(): UserPreference

    @Throws(NetworkException::class)
    suspend fun updatePreferencesForSelfUser(userPreferences: UpdateUserPreferences): UserPreference
}
