/*
 * Lazily builds the object error codes management repository over a network source. That source
 * comes from a fresh API factory created with the app's API settings. The repository is kept and
 * returned again on later calls.
 */
package com.dalrarel.sbs_dealer.persistence.factory

import com.dalrarel.common.models.app.IApplicationAware
import com.dalrarel.common.persistence.api.errorcodes.IObjectErrorCodesManagementRepo
import com.dalrarel.common.persistence.api.errorcodes.impl.ObjectErrorCodesManagementRepoImpl
import com.dalrarel.common.persistence.network.repository.IObjectErrorCodesManagementNetwork
import com.dalrarel.sbs_dealer.persistence.network.DalrarelDealerFactoryAPI

object DalrarelDealerFactoryObjectErrorCodesManagementRepo {

    private var objectErrorCodesManagementRepo : IObjectErrorCodesManagementRepo? = null

    fun getRepo(app: IApplicationAware): IObjectErrorCodesManagementRepo {

        // Only the first call reads app.apiSettings. Each later call returns the stored repo,
        // whatever app it is given.
        if (objectErrorCodesManagementRepo==null) {
            val objectErrorCodesManagementNetwork : IObjectErrorCodesManagementNetwork =  DalrarelDealerFactoryAPI(app.apiSettings).objectErrorCodesManagementNetwork

            objectErrorCodesManagementRepo = ObjectErrorCodesManagementRepoImpl( objectErrorCodesManagementNetwork)
        }
        return objectErrorCodesManagementRepo!!
    }

}
