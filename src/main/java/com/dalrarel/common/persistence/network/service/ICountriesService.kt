/*
 * Retrofit GET endpoints for the countries and their phone codes. Both paths are relative to the
 * base URL, and both answer with an APIResponse whose data is a list.
 */
package com.dalrarel.common.persistence.network.service

import com.dalrarel.common.persistence.network.models.response.APIResponse
import com.dalrarel.common.persistence.network.models.response.CountryDTO
import com.dalrarel.common.persistence.network.models.response.CountryPhoneCodeDTO
import retrofit2.http.GET

const val COUNTRIES_SERVICE = "countries"
const val COUNTRIES_PHONE_CODES_SERVICE = "countries/phone-codes"

interface ICountriesService {
    @GET(COUNTRIES_SERVICE)
    suspend fun all(): APIResponse<List<CountryDTO>>

    @GET(COUNTRIES_PHONE_CODES_SERVICE)
    suspend fun phoneCodes(): APIResponse<List<CountryPhoneCodeDTO>>
}
