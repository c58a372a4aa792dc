/*
 * Lazily creates one shared app configuration repository over the configuration network taken from
 * the app's API settings, then keeps returning it.
 */
package com.dalrarel.sbs_dealer.persistence.factory

import com.dalrarel.common.models.app.IApplicationAware
import com.dalrarel.common.persistence.api.configuration.IAppConfigurationRepo
import com.dalrarel.common.persistence.api.configuration.impl.AppConfigurationRepoImpl
import com.dalrarel.sbs_dealer.persistence.network.DalrarelDealerFactoryAPI

/**
 * Factory for IAppConfigurationRepo instances
 */
object DalrarelDealerFactoryAppConfigurationRepo {

    // Interfacte Implementation of the IAppConfigurationRepo Interface
    var appConfigurationRepo: IAppConfigurationRepo? = null

    /**
     * Provides access to IAppConfigurationRepo
     */
    fun getRepo(app: IApplicationAware) : IAppConfigurationRepo{
        // Only the first call reads app.apiSettings; later calls return the cached repo even if
        // another app is passed, and because the field is public, assigning it beforehand changes
        // what getRepo returns.
        if (appConfigurationRepo == null) {
            appConfigurationRepo = AppConfigurationRepoImpl(
                DalrarelDealerFactoryAPI(app.apiSettings).appConfigurationNetwork
            )
        }
        return appConfigurationRepo!!
    }
}
