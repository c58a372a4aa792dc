/*
 * Declares Room queries on the LanguageStringRoom table: deletes and a lookup by language, added
 * to the shared ISupportDAO operations.
 */
package com.dalrarel.common.persistence.db.room.dao.language

import androidx.room.Query
import androidx.room.Transaction
import com.dalrarel.common.persistence.db.room.dao.ISupportDAO
import com.dalrarel.common.persistence.db.room.entity.LanguageStringRoom

interface ILanguageStringDAO :ISupportDAO<LanguageStringRoom> {


    @Transaction
    @Query("DELETE FROM LanguageStringRoom WHERE language = :language")
    fun deleteByLanguage(language: String) :Int;

    /**
     * Deletes every row whose language differs from the argument and returns how many rows were
     * removed.
     */
    @Transaction
    @Query("DELETE FROM LanguageStringRoom WHERE language <> :language")
    fun deleteAllNotDefault(language: String) :Int;

    @Transaction
    @Query("DELETE FROM LanguageStringRoom")
    fun deleteAll() :Unit;

    @Transaction
    @Query("SELECT * FROM LanguageStringRoom WHERE language = :language ")
    fun findByLanguage(language: String) :List<LanguageStringRoom>

}
