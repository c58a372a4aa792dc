/*
 * Repository contract for a language's texts as LanguageString models; the service side returns
 * them as a key-to-text map per category.
 */
package com.dalrarel.common.persistence.network.repository

import com.dalrarel.common.models.language.LanguageString
import com.dalrarel.common.persistence.commons.exception.network.NetworkException

interface ILanguageStringNetwork {
    @Throws(NetworkException::class)
    suspend fun getStringsForLanguage(id: String): List<LanguageString>
}
