/*
 * Room queries for the stored sessions: lookup by user, the first stored row, and clearing all
 * rows or all rows but one user's.
 */
package com.dalrarel.common.persistence.db.room.dao.session

import androidx.room.Query
import com.dalrarel.common.persistence.db.room.dao.ISupportDAO
import com.dalrarel.common.persistence.db.room.entity.UserSessionRoom

/**
 * The user's public id is compared ignoring case, as in the preferences DAO.
 */
interface ISessionDAO : ISupportDAO<UserSessionRoom> {

    @Query("SELECT * FROM UserSessionsRoom WHERE UPPER(userPublicId) = UPPER(:userPublicId)")
    fun findOneByUserPublicId(userPublicId: String): UserSessionRoom?

    @Query("SELECT * FROM UserSessionsRoom LIMIT 1")
    fun findFirstSession(): UserSessionRoom?

    @Query("DELETE FROM UserSessionsRoom")
    fun deleteAll()

    /**
     * Rows whose userPublicId is NULL also stay, because the comparison gives NULL for them.
     */
    @Query("DELETE FROM UserSessionsRoom WHERE UPPER(userPublicId) <> UPPER(:userPublicId)")
    fun deleteAllExceptForUser(userPublicId: String)
}
