/*
 * Country repository that delegates to ICountriesNetwork. Both methods wrap network failures the
 * same way: a no-result error becomes RepoNoResultException and any other exception becomes
 * RepoErrorException.
 */
package com.dalrarel.common.persistence.api.countries.impl

import com.dalrarel.common.models.country.Country
import com.dalrarel.common.models.country.CountryPhoneCode
import com.dalrarel.common.persistence.api.countries.ICountriesRepo
import com.dalrarel.common.persistence.commons.exception.network.NetworkNoResultException
import com.dalrarel.common.persistence.commons.exception.repository.RepoErrorException
import com.dalrarel.common.persistence.commons.exception.repository.RepoNoResultException
import com.dalrarel.common.persistence.network.repository.ICountriesNetwork

class CountriesRepoImpl (
    private val countriesNetwork: ICountriesNetwork
) : ICountriesRepo {

    /**
     * The specific NetworkNoResultException catch is listed first; if the order were swapped, the
     * general Exception clause would take every failure.
     */
    override suspend fun getAll(): List<Country> {
        try {
            return countriesNetwork.getAll()
        } catch (e: NetworkNoResultException) {
            throw RepoNoResultException(e)
        } catch (e: Exception) {
            throw RepoErrorException(e)
        }
    }

    /**
     * Phone codes come from a separate network call from getAll, so one list can fail while the
     * other succeeds.
     */
    override suspend fun phoneCodes(): List<CountryPhoneCode> {
        try {
            return countriesNetwork.phoneCodes()
        } catch (e: NetworkNoResultException) {
            throw RepoNoResultException(e)
        } catch (e: Exception) {
            throw RepoErrorException(e)
        }
    }
}
