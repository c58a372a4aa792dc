/*
 * Stores language strings through a Room DAO, copying key, text and language between
 * LanguageString and LanguageStringRoom. Every call runs on Dispatchers.IO, which keeps DAO work
 * off the caller's thread, and both reads turn an empty result into DBNoResultException.
 */
package com.dalrarel.common.persistence.db.repository.language.impl

import com.dalrarel.common.models.language.LanguageString
import com.dalrarel.common.persistence.commons.exception.database.DBNoResultException
import com.dalrarel.common.persistence.db.repository.language.ILanguageStringDB
import com.dalrarel.common.persistence.db.room.dao.language.ILanguageStringDAO
import com.dalrarel.common.persistence.db.room.entity.LanguageStringRoom
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LanguageStringDBImpl(
    private val languageStringDAO: ILanguageStringDAO
): ILanguageStringDB {
    override suspend fun save(languageStringList: List<LanguageString>) = withContext(Dispatchers.IO) {
        // Each model becomes a Room entity before a single upsert call, so strings that already
        // exist need no delete first.
        languageStringDAO.upsert(languageStringList.map { LanguageStringRoom(it.key, it.text, it.language) })
    }

    override suspend fun deleteAll() = withContext(Dispatchers.IO) {
        languageStringDAO.deleteAll()
    }

    override suspend fun deleteByLanguage(language: String) = withContext(Dispatchers.IO) {
        // Returns the DAO's Int unchanged, and nothing here throws when that result is zero.
        languageStringDAO.deleteByLanguage(language)
    }

    override suspend fun deleteAllNotDefault(languageDefault:String) = withContext(Dispatchers.IO) {
        languageStringDAO.deleteAllNotDefault(languageDefault)
    }

    override suspend fun all() = withContext(Dispatchers.IO) {
        languageStringDAO.findAll()
            .let { it.map { LanguageString(it.key, it.text, it.language) } }
            .ifEmpty { throw DBNoResultException("Language String Not Found") }
    }

    override suspend fun findByLanguage(language: String) = withContext(Dispatchers.IO) {
        languageStringDAO.findByLanguage(language)
            .let { it.map { LanguageString(it.key, it.text, it.language) } }
            .ifEmpty { throw DBNoResultException("Language String Not Found") }
    }
}
