package com.dalrarel.common.persistence.factory

import com.dalrarel.common.models.app.IApplicationAware
import com.dalrarel.common.persistence.api.countries.ICountriesRepo

/**
 * Each app provides the ICountriesRepo it builds for itself.
 */
abstract class AbstractFactoryCountriesRepo {
    abstract fun getCountriesRepo(app: IApplicationAware): ICountriesRepo
}
