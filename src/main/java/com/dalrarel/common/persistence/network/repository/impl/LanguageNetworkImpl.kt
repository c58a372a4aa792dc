/*
 * Fetches language data through ILanguagesService and turns each response's data payload into
 * Language models with LanguageMapper. Every method runs its service call and its mapping inside
 * wrapNetworkCall, which is inherited from AbstractNetworkRepository and given the Moshi instance
 * at construction.
 */
package com.dalrarel.common.persistence.network.repository.impl

import com.dalrarel.common.models.language.Language
import com.dalrarel.common.persistence.network.mappers.LanguageMapper
import com.dalrarel.common.persistence.network.repository.AbstractNetworkRepository
import com.dalrarel.common.persistence.network.repository.ILanguageNetwork
import com.dalrarel.common.persistence.network.service.ILanguagesService
import com.squareup.moshi.Moshi

class LanguageNetworkImpl(private val languageService: ILanguagesService, moshi: Moshi) :
        AbstractNetworkRepository(moshi),
        ILanguageNetwork {

    override suspend fun getAllLanguages(): List<Language> {
        return wrapNetworkCall {
            val dtoResponse = languageService.all()
            LanguageMapper.dtoListToModelList(dtoResponse.data)
        }
    }

    override suspend fun getLanguageDefault(): Language? {
        return wrapNetworkCall {
            val dtoResponse = languageService.default_()
            LanguageMapper.dtoToModel(dtoResponse.data)
        }
    }

    /**
     * The id is passed unchanged to the service, null included, yet the result is declared
     * non-null, unlike getLanguageDefault.
     */
    override suspend fun getLanguage(id: String?): Language {
        return wrapNetworkCall {
            val dtoResponse = languageService.language(id)
            LanguageMapper.dtoToModel(dtoResponse.data)
        }
    }
}
