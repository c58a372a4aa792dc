/*
 * Contract for suspending retrieval of all countries and of the list of country phone codes.
 */
package com.dalrarel.common.persistence.api.countries

import com.dalrarel.common.models.country.Country
import com.dalrarel.common.models.country.CountryPhoneCode

interface ICountriesRepo {

    suspend fun getAll(): List<Country>
    suspend fun phoneCodes(): List<CountryPhoneCode>
}
