/*
 * Turns phone-code DTOs into CountryPhoneCode models, copying the country code, country name and
 * phone code as they are.
 */
package com.dalrarel.common.persistence.network.mappers

import com.dalrarel.common.models.country.CountryPhoneCode
import com.dalrarel.common.persistence.network.models.response.CountryPhoneCodeDTO

object CountryPhoneCodeMapper {

    fun dtoToModel(dto: CountryPhoneCodeDTO): CountryPhoneCode {
        return CountryPhoneCode(
            countryCode = dto.countryCode,
            countryName = dto.countryName,
            phoneCode = dto.phoneCode
        )
    }

    /**
     * Returns one model per DTO, in the same order.
     */
    fun dtoListToModelList(dtoList: List<CountryPhoneCodeDTO>): List<CountryPhoneCode> {
        return dtoList.map { dtoToModel(it) }
    }
}
