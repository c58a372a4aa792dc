/*
 * Room DAO for stored user preferences that adds lookup and deletion by the user's public id to
 * the shared ISupportDAO operations.
 */
package com.dalrarel.common.persistence.db.room.dao.preference

import androidx.room.Query
import com.dalrarel.common.persistence.db.room.dao.ISupportDAO
import com.dalrarel.common.persistence.db.room.entity.UserPreferenceRoom

/**
 * The user's public id is compared ignoring case.
 */
interface IPreferencesDAO : ISupportDAO<UserPreferenceRoom> {

    /**
     * Upper-casing both sides lets "abc" match "ABC"; the method returns null when no row matches.
     */
    @Query("SELECT * FROM UserPreferencesRoom WHERE UPPER(userPublicId) = UPPER(:userPublicId)")
    fun findOneByUserPublicId(userPublicId: String): UserPreferenceRoom?

    @Query("DELETE FROM UserPreferencesRoom WHERE UPPER(userPublicId) = UPPER(:userPublicId)")
    fun deleteByUserPublicId(userPublicId: String)

    @Query("DELETE FROM UserPreferencesRoom")
    fun deleteAll()
}
