/*
 * Contract for holding a single UserPreference: save replaces it, get reads it, clear removes it.
 */
package com.dalrarel.common.persistence.cache.preferences

import com.dalrarel.common.models.user.UserPreference

interface IPreferencesCache {
    fun save(userPreference: UserPreference): UserPreference

    fun get(): UserPreference

    fun clear()
}
