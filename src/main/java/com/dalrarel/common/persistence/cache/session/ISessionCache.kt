package com.dalrarel.common.persistence.cache.session

import com.dalrarel.common.models.user.UserGenderEnum
import com.dalrarel.common.models.user.UserSession
import java.util.Date

/**
 * Default values declared here also apply to implementations. Named arguments must use these
 * names, such as birthdate.
 */
interface ISessionCache {

    /**
     * Save user session in cache
     */
    fun save(
        userPublicId: String,
        token: String,
        language: String? = null,
        userId: Int,
        gender: UserGenderEnum?,
        weight: Float?,
        birthdate: Date?,
        acceptHealth: Boolean = false
    ): UserSession

    /**
     * Extract current user session from cache
     */
    fun get(): UserSession

    /**
     * Delete user session from cache
     */
    fun clear()
}
