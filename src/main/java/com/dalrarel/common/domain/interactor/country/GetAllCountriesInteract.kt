/*
 * Fetches every country from the repository, either as a plain suspend result or through success,
 * error and completion callbacks that wrap that same call.
 */
package com.dalrarel.common.domain.interactor.country

import com.dalrarel.common.models.country.Country
import com.dalrarel.common.persistence.api.countries.ICountriesRepo

class GetAllCountriesInteract private constructor(
    private val countryRepository: ICountriesRepo,
) {

    suspend fun execute() = countryRepository.getAll()

    suspend fun execute(
        onSuccess: (List<Country>) -> Unit = {},
        onError: (Exception) -> Unit = {},
        onComplete: () -> Unit = {}
    ) {
        try {
            val data: List<Country> = execute()
            onSuccess(data)
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
            onError(ex)
        } finally {
            // Because onComplete sits in finally, it runs once after onSuccess or onError, even if
            // one of those callbacks throws.
            onComplete()
        }
    }

    companion object {
        @JvmStatic
        fun getInstance(countryRepository: ICountriesRepo) = GetAllCountriesInteract(
            countryRepository = countryRepository,
        )
    }
}
