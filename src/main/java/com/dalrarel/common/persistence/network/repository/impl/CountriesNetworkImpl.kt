/*
 * Reads the country list and the country phone-code list through the injected service. Each read
 * runs in its own wrapNetworkCall block, maps the payload with a list mapper and returns the
 * result. The two reads share no state and can run in any order.
 */
package com.dalrarel.common.persistence.network.repository.impl

import com.dalrarel.common.models.country.Country
import com.dalrarel.common.models.country.CountryPhoneCode
import com.dalrarel.common.persistence.network.mappers.CountryMapper
import com.dalrarel.common.persistence.network.mappers.CountryPhoneCodeMapper
import com.dalrarel.common.persistence.network.repository.AbstractNetworkRepository
import com.dalrarel.common.persistence.network.repository.ICountriesNetwork
import com.dalrarel.common.persistence.network.service.ICountriesService
import com.squareup.moshi.Moshi

internal class CountriesNetworkImpl(
    private val countriesService: ICountriesService,
    moshi: Moshi
) : AbstractNetworkRepository(moshi), ICountriesNetwork {

    /**
     * Nothing is cached in this class, so every call issues a new service request.
     */
    override suspend fun getAll(): List<Country> {
        return wrapNetworkCall {
            val response = countriesService.all()

            CountryMapper.dtoListToModelList(response.data)
        }
    }

    override suspend fun phoneCodes(): List<CountryPhoneCode> {
        return wrapNetworkCall {
            val response = countriesService.phoneCodes()

            CountryPhoneCodeMapper.dtoListToModelList(response.data)
        }
    }
}
