/*
 * Lazily builds the objects management repository over a network source from a fresh API factory
 * made with the app's API settings, and returns that same repository on later calls.
 */
package com.dalrarel.sbs_dealer.persistence.factory

import com.dalrarel.common.models.app.IApplicationAware
import com.dalrarel.sbs_dealer.persistence.api.objects.IObjectsManagementRepo
import com.dalrarel.sbs_dealer.persistence.api.objects.impl.ObjectsManagementRepoImpl
import com.dalrarel.sbs_dealer.persistence.network.DalrarelDealerFactoryAPI
import com.dalrarel.sbs_dealer.persistence.network.repository.IObjectsManagementNetwork

object DalrarelDealerFactoryObjectsManagementRepo {

    private var objectsManagementRepo : IObjectsManagementRepo? = null

    fun getRepo(app: IApplicationAware): IObjectsManagementRepo {

        // The settings of the first caller's app decide the network source for good.
        if (objectsManagementRepo==null) {
            val objectsManagementNetwork : IObjectsManagementNetwork =  DalrarelDealerFactoryAPI(app.apiSettings).objectsManagementNetwork

            objectsManagementRepo = ObjectsManagementRepoImpl( objectsManagementNetwork)
        }
        return objectsManagementRepo!!
    }

}
