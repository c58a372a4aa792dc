/*
 * Loads the translated strings of one language for a category fixed at construction, with the
 * service call wrapped in the inherited wrapNetworkCall.
 */
package com.dalrarel.common.persistence.network.repository.impl

import com.dalrarel.common.models.language.LanguageString
import com.dalrarel.common.persistence.network.repository.AbstractNetworkRepository
import com.dalrarel.common.persistence.network.repository.ILanguageStringNetwork
import com.dalrarel.common.persistence.network.service.ILanguagesService
import com.squareup.moshi.Moshi

class LanguageStringNetworkImpl(private val languageService: ILanguagesService,
                                private val category: String,
                                moshi: Moshi) :
        AbstractNetworkRepository(moshi),
        ILanguageStringNetwork {

    override suspend fun getStringsForLanguage(id: String): List<LanguageString> {
        return wrapNetworkCall {
            // Each entry of the response map becomes a LanguageString of its key and value, tagged
            // with the requested language id.
            languageService.strings(id, category).data.entries.map { LanguageString(it.key, it.value, id) }
        }
    }

}
