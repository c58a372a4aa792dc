/*
 * Stores the user session through the injected ISessionDAO and moves every call onto
 * Dispatchers.IO, so callers can use it from any coroutine. Create, save and update write a
 * UserSessionRoom row and then read it back by userPublicId, so the returned UserSession reflects
 * the stored row rather than the arguments. If that read finds nothing, the method throws
 * DBNoResultException. Get maps whatever row findFirstSession yields, and both delete methods pass
 * straight through to the DAO.
 */
package com.dalrarel.common.persistence.db.repository.session.impl

import com.dalrarel.common.models.user.UserSession
import com.dalrarel.common.persistence.commons.exception.database.DBNoResultException
import com.dalrarel.common.persistence.db.repository.session.ISessionDB
import com.dalrarel.common.persistence.db.room.dao.session.ISessionDAO
import com.dalrarel.common.persistence.db.room.entity.UserSessionRoom
import com.dalrarel.common.persistence.db.room.mapper.toModel
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SessionDBRoomImpl(private val sessionRoomDAO: ISessionDAO) :
    ISessionDB {

    override suspend fun create(
        userPublicId: String, token: String, language: String?, userId: Int, gender: String?,
        weight: Float?,
        birthdate: Date?,
        acceptHealth: Boolean
    ): UserSession {
        return withContext(Dispatchers.IO) {
            val userSessionRoom =
                UserSessionRoom(
                    userPublicId, userId, token, language,
                    gender, weight, birthdate, acceptHealth
                )
            // If the insert leaves no row for this userPublicId, the read below finds nothing and
            // the caller gets DBNoResultException instead of a model built from its own arguments.
            sessionRoomDAO.insert(userSessionRoom)
            val session = sessionRoomDAO.findOneByUserPublicId(userPublicId)
            session?.toModel() ?: throw DBNoResultException("User session not found (create)")
        }

    }

    override suspend fun get(): UserSession {
        return withContext(Dispatchers.IO) {
            val session = sessionRoomDAO.findFirstSession()
            // When no session is stored, this throws instead of returning null, so callers must
            // catch DBNoResultException.
            session?.toModel() ?: throw DBNoResultException("User session not found (get)")
        }
    }

    override suspend fun deleteAll() {
        withContext(Dispatchers.IO) {
            sessionRoomDAO.deleteAll()
        }
    }

    override suspend fun deleteAllExceptForUser(userPublicId: String) {
        withContext(Dispatchers.IO) {
            sessionRoomDAO.deleteAllExceptForUser(userPublicId)
        }
    }

    override suspend fun update(
        userPublicId: String,
        newToken: String?,
        newLanguage: String?,
        newUserId: Int?,
        newGender: String?,
        newWeight: Float?,
        newBirthdate: Date?,
        newAcceptHealth: Boolean
    ): UserSession {
        return withContext(Dispatchers.IO) {
            // If no row matches userPublicId, nothing is written and DBNoResultException is thrown
            // before the second read.
            val session = sessionRoomDAO.findOneByUserPublicId(userPublicId)
            // Only token, language and userId keep their stored values when passed null. Gender,
            // weight and birthdate are overwritten as given, and acceptHealth always takes
            // newAcceptHealth. For example, update(id, newGender = null, ...) keeps the token but
            // clears the stored gender.
            session?.apply {
                token = newToken ?: token
                language = newLanguage ?: language
                this.userId = newUserId ?: this.userId

                this.gender = newGender
                this.weight = newWeight
                this.birthdate = newBirthdate
                acceptHealth = newAcceptHealth
            }?.also { sessionRoomDAO.update(it) }
                ?: throw DBNoResultException("User session not found")
            val newSession = sessionRoomDAO.findOneByUserPublicId(userPublicId)
            newSession?.toModel() ?: throw DBNoResultException("User session not found (update)")
        }
    }

    override suspend fun save(
        userPublicId: String,
        token: String,
        language: String?,
        userId: Int,
        gender: String?,
        weight: Float?,
        birthdate: Date?,
        acceptHealth: Boolean
    ): UserSession {
        return withContext(Dispatchers.IO) {
            val userSessionRoom =
                UserSessionRoom(
                    userPublicId, userId, token, language,
                    gender, weight, birthdate, acceptHealth
                )
            // This differs from create only in calling upsert instead of insert.
            sessionRoomDAO.upsert(userSessionRoom)
            val session = sessionRoomDAO.findOneByUserPublicId(userPublicId)
            session?.toModel() ?: throw DBNoResultException("User session not found (save=")
        }
    }

}
