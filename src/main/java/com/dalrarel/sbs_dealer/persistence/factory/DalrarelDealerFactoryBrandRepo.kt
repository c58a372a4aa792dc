/*
 * Supplies the brand repository that AbstractFactoryBrandRepo asks for, built once over the brand
 * network from the app's API settings and reused on every later call.
 */
package com.dalrarel.sbs_dealer.persistence.factory

import com.dalrarel.common.models.app.IApplicationAware
import com.dalrarel.common.persistence.api.brand.IBrandRepo
import com.dalrarel.common.persistence.api.brand.impl.BrandRepoImpl
import com.dalrarel.common.persistence.factory.AbstractFactoryBrandRepo
import com.dalrarel.sbs_dealer.persistence.network.DalrarelDealerFactoryAPI

/**
 * Factory for IBrandRepo instances
 */
object DalrarelDealerFactoryBrandRepo : AbstractFactoryBrandRepo() {

    // Interfacte Implementation of the IBrandRepo Interface
    var brandRepo: IBrandRepo? = null

    /**
     * Provides access to IBrandRepo
     */

    override fun getBrandRepo(app: IApplicationAware) : IBrandRepo{
        // The null check means a DalrarelDealerFactoryAPI is created only on the first call;
        // setting brandRepo back to null makes the next call rebuild it from the settings passed
        // then.
        if (brandRepo == null) {
            brandRepo = BrandRepoImpl(
                DalrarelDealerFactoryAPI(app.apiSettings).brandNetwork
            )
        }
        return brandRepo!!
    }
}
