/*
 * Declares the suspend storage contract for language strings, with @Throws listing the database
 * exceptions each call may raise for Java callers.
 */
package com.dalrarel.common.persistence.db.repository.language

import com.dalrarel.common.models.language.LanguageString
import com.dalrarel.common.persistence.commons.exception.database.DBErrorException
import com.dalrarel.common.persistence.commons.exception.database.DBNoResultException

interface ILanguageStringDB {
    @Throws(DBErrorException::class)
    suspend fun save(languageStringList: @JvmSuppressWildcards List<LanguageString>)
    @Throws(DBErrorException::class)
    suspend fun deleteAll()
    @Throws(DBNoResultException::class)
    suspend fun deleteByLanguage(language:String): Int
    @Throws(DBNoResultException::class)
    suspend fun deleteAllNotDefault(languageDefault:String): Int
    /**
     * In the implementation, no matching rows are reported as DBNoResultException, never as an
     * empty list.
     */
    @Throws(DBNoResultException::class)
    suspend fun all(): List<LanguageString>
    @Throws(DBNoResultException::class)
    suspend fun findByLanguage(language:String): List<LanguageString>
}
