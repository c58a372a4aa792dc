package com.dalrarel.common.persistence.db.repository.session

import com.dalrarel.common.models.user.UserSession
import com.dalrarel.common.persistence.commons.exception.database.DBErrorException
import com.dalrarel.common.persistence.commons.exception.database.DBNoResultException
import java.util.Date

/**
 * Local store for the user session. get() takes no user key and returns whichever stored session
 * comes first. In update, newAcceptHealth defaults to false, so a call that omits it clears the
 * flag.
 */
interface ISessionDB {

    /**
     * save a local session replacing existing session if necessary
     *
     * @param userPublicId the user id
     * @param token the user token
     * @param language the user language
     * @param userId the user's numeric id
     * @return the UserSession
     * @throws DBNoResultException - session not found
     * @throws DBErrorException - something is wrong in db
     */
    @Throws(DBErrorException::class)
    suspend fun save(
        userPublicId: String,
        token: String,
        language: String?,
        userId: Int,
        gender: String?,
        weight: Float?,
        birthdate: Date?,
        acceptHealth: Boolean = false
    ): UserSession

    /**
     * create a local session
     *
     * @param userPublicId the user id
     * @param token the user token
     * @param language the user language, default use system language
     * @param userId the user's numeric id
     * @return the UserSession
     * @throws DBNoResultException - session not found
     * @throws DBErrorException - something is wrong in db
     */
    @Throws(DBErrorException::class)
    suspend fun create(
        userPublicId: String, token: String, language: String? = null, userId: Int, gender: String?,
        weight: Float?,
        birthdate: Date?,
        acceptHealth: Boolean = false
    ): UserSession

    /**
     * Get a stored local session
     *
     * @return the UserSession
     * @throws DBNoResultException - session not found
     */
    @Throws(DBNoResultException::class)
    suspend fun get(): UserSession

    /**
     * update the local session
     * @Throws DBNoResultException - could not update the value
     */
    @Throws(DBErrorException::class)
    suspend fun update(
        userPublicId: String,
        newToken: String? = null,
        newLanguage: String? = null,
        newUserId: Int? = null,
        newGender: String?,
        newWeight: Float?,
        newBirthdate: Date?,
        newAcceptHealth: Boolean = false
    ): UserSession


    /**
     * Delete ALL stored session
     */
    @Throws(DBErrorException::class)
    suspend fun deleteAll()

    /**
     * Keeps only the sessions stored for userPublicId and removes every other one. If no session
     * matches, nothing is kept.
     */
    @Throws(DBErrorException::class)
    suspend fun deleteAllExceptForUser(userPublicId: String)
}
