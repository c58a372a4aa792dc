/*
 * Supplies the countries repository that AbstractFactoryCountriesRepo asks for, built once over
 * the countries network from the app's API settings and reused on every later call.
 */
package com.dalrarel.sbs_dealer.persistence.factory

import com.dalrarel.common.models.app.IApplicationAware
import com.dalrarel.common.persistence.api.countries.ICountriesRepo
import com.dalrarel.common.persistence.api.countries.impl.CountriesRepoImpl
import com.dalrarel.common.persistence.factory.AbstractFactoryCountriesRepo
import com.dalrarel.sbs_dealer.persistence.network.DalrarelDealerFactoryAPI

/**
 * Factory for ICountriesRepo instances
 */
object DalrarelDealerFactoryCountriesRepo : AbstractFactoryCountriesRepo() {

    /**
     * Public and nullable: setting it to null forces the next call to rebuild from the current
     * settings, and setting it to another ICountriesRepo makes the factory return that instead.
     */
    var countriesRepo: ICountriesRepo? = null

    /**
     * Provides access to ICountriesRepo
     */
    override fun getCountriesRepo(app: IApplicationAware) : ICountriesRepo{
        if (countriesRepo == null) {
            countriesRepo = CountriesRepoImpl(
                    DalrarelDealerFactoryAPI(app.apiSettings).countriesNetwork
            )
        }
        return countriesRepo!!
    }
}
