/*
 * Updates or creates a device by handing its identifiers straight to the network source and
 * returning the resulting Device. Network failures are translated into repository exceptions, so
 * callers deal only with the repository layer.
 */
package com.dalrarel.common.persistence.api.device.impl

import com.dalrarel.common.models.device.Device
import com.dalrarel.common.persistence.api.device.IDeviceRepo
import com.dalrarel.common.persistence.commons.exception.network.NetworkNoResultException
import com.dalrarel.common.persistence.commons.exception.repository.RepoErrorException
import com.dalrarel.common.persistence.commons.exception.repository.RepoNoResultException
import com.dalrarel.common.persistence.network.repository.IDeviceNetwork

class DeviceRepoImpl(private val deviceNetwork: IDeviceNetwork) : IDeviceRepo {

    override suspend fun updateCreate(
        uuid: String,
        pushId: String,
        model: String,
        brand: String,
        carrier: String
    ): Device = try {
        deviceNetwork.setDevice(uuid, pushId, model, brand, carrier)
    }catch (e: NetworkNoResultException){
        throw RepoNoResultException(e)
    }catch (e: Exception) {
        // Any other Exception is wrapped in RepoErrorException. The NetworkNoResultException
        // clause must stay above this one, because the first matching catch wins and this one
        // would otherwise absorb it.
        throw RepoErrorException(e)
    }
}
