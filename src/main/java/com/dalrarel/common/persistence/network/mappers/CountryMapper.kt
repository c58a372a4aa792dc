/*
 * Turns country DTOs into Country models, with code and name unchanged.
 */
package com.dalrarel.common.persistence.network.mappers

import com.dalrarel.common.models.country.Country
import com.dalrarel.common.persistence.network.models.response.CountryDTO

object CountryMapper {

    fun dtoToModel(dto: CountryDTO): Country {
        return Country(
            code = dto.code,
            name = dto.name
        )
    }

    /**
     * Maps in list order, one model per DTO.
     */
    fun dtoListToModelList(dtoList: List<CountryDTO>): List<Country> {
        return dtoList.map { dtoToModel(it) }
    }
}
