package com.dalrarel.sbs_dealer.persistence.factory

import com.dalrarel.common.models.app.IApplicationAware
import com.dalrarel.common.persistence.api.contents.ICContentsRepo
import com.dalrarel.common.persistence.api.contents.impl.CContentsRepoImpl
import com.dalrarel.common.persistence.factory.AbstractFactoryCContentsRepo
import com.dalrarel.sbs_dealer.persistence.network.DalrarelDealerFactoryAPI

/**
 * Factory for ICContentsRepo instances
 */
object DalrarelDealerFactoryCContentsRepo : AbstractFactoryCContentsRepo() {

    // Interfacte Implementation of the ICContentsRepo Interface
    var ccontentsRepo: ICContentsRepo? = null

    /**
     * Provides access to ICContentsRepo
     *
     * @param app IApplicationAware The application instance or an object implementing the interface [IApplicationAware]
     *
     */
    override fun getContentsRepo(app: IApplicationAware) : ICContentsRepo {
        // The first call builds the repo from the API settings of app; afterwards app is unused.
        // Assigning ccontentsRepo from outside replaces the cached instance, or with null resets
        // it.
        if (ccontentsRepo == null) {
            ccontentsRepo = CContentsRepoImpl(
                    DalrarelDealerFactoryAPI(app.apiSettings).ccontentNetwork
            )
        }
        return ccontentsRepo!!
    }
}
