/*
 * Supplies the language repository that AbstractFactoryLanguageRepo asks for, building it once
 * over the language network from the app's API settings and reusing it on every later call.
 */
package com.dalrarel.sbs_dealer.persistence.factory

import com.dalrarel.common.models.app.IApplicationAware
import com.dalrarel.common.persistence.api.language.ILanguageRepo
import com.dalrarel.common.persistence.api.language.impl.LanguageRepoImpl
import com.dalrarel.common.persistence.factory.AbstractFactoryLanguageRepo
import com.dalrarel.sbs_dealer.persistence.network.DalrarelDealerFactoryAPI

/**
 * Factory for ILanguageRepo instances
 */
object DalrarelDealerFactoryLanguageRepo : AbstractFactoryLanguageRepo() {

    /**
     * Private, so unlike the brand, countries, device and configuration factories here, the cached
     * repo can only be set by getLanguageRepo and never reset from outside.
     */
    private var languageRepoImpl: ILanguageRepo? = null

    /**
     * Provides access to ILanguageRepo
     */
    override fun getLanguageRepo(app: IApplicationAware) : ILanguageRepo {
        if (languageRepoImpl == null) {
            languageRepoImpl = LanguageRepoImpl(
                    DalrarelDealerFactoryAPI(app.apiSettings).languageNetwork
            )
        }

        // Return the language String repository
        return languageRepoImpl!!
    }
}
