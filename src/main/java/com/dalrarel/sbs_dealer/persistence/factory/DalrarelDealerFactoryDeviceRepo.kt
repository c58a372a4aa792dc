/*
 * Supplies the device repository that AbstractFactoryDeviceRepo asks for, created on the first
 * call from the app's API settings and cached in a public field for every later call.
 */
package com.dalrarel.sbs_dealer.persistence.factory

import com.dalrarel.common.models.app.IApplicationAware
import com.dalrarel.common.persistence.api.device.IDeviceRepo
import com.dalrarel.common.persistence.api.device.impl.DeviceRepoImpl
import com.dalrarel.common.persistence.factory.AbstractFactoryDeviceRepo
import com.dalrarel.sbs_dealer.persistence.network.DalrarelDealerFactoryAPI

/**
 * Factory for IDeviceRepo instances
 */
object DalrarelDealerFactoryDeviceRepo : AbstractFactoryDeviceRepo() {

    // Interfacte Implementation of the IDeviceRepo Interface
    var deviceRepoImpl: IDeviceRepo? = null

    /**
     * Provides access to IDeviceRepo
     */
    override fun getDeviceRepo(app: IApplicationAware) : IDeviceRepo {
        if (deviceRepoImpl == null) {
            // Built from the device network of a new DalrarelDealerFactoryAPI made from the API
            // settings of the app passed on this first call.
            deviceRepoImpl = DeviceRepoImpl(DalrarelDealerFactoryAPI(app.apiSettings).deviceNetwork)
        }
        return deviceRepoImpl!!
    }

}
