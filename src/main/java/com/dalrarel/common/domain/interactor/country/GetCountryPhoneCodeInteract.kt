/*
 * Fetches the country phone codes from the repository in two forms: a direct suspend call, and a
 * callback wrapper that catches any Exception and routes it to onError.
 */
package com.dalrarel.common.domain.interactor.country

import com.dalrarel.common.models.country.CountryPhoneCode
import com.dalrarel.common.persistence.api.countries.ICountriesRepo

class GetCountryPhoneCodeInteract private constructor(
    private val countryRepository: ICountriesRepo,
) {

    suspend fun execute(): List<CountryPhoneCode> = countryRepository.phoneCodes()

    /**
     * Every callback defaults to a no-op, so callers pass only what they need; a failure is still
     * printed even when onError is omitted.
     */
    suspend fun execute(
        onSuccess: (List<CountryPhoneCode>) -> Unit = {},
        onError: (Exception) -> Unit = {},
        onComplete: () -> Unit = {}
    ) {
        try {
            val data: List<CountryPhoneCode> = execute()
            onSuccess(data)
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
            onError(ex)
        } finally {
            onComplete()
        }
    }

    companion object {
        @JvmStatic
        fun getInstance(countryRepository: ICountriesRepo) = GetCountryPhoneCodeInteract(
            countryRepository = countryRepository,
        )
    }

}
