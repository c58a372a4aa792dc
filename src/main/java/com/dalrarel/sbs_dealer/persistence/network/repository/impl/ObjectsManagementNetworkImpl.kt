/*
 * Adapts the Retrofit object service to the repository contract used by the dealer app. Each
 * method runs its service call inside wrapNetworkCall, inherited from AbstractNetworkRepository,
 * which is built with the given Moshi instance. The data field of the returned APIResponse is then
 * mapped to an ObjectInstance by ObjectMapper.
 */
package com.dalrarel.sbs_dealer.persistence.network.repository.impl

import com.dalrarel.common.models.objects.ObjectInstance
import com.dalrarel.common.persistence.network.mappers.ObjectMapper
import com.dalrarel.common.persistence.network.repository.AbstractNetworkRepository
import com.dalrarel.sbs_dealer.persistence.network.mappers.toUpdateObjectDTO
import com.dalrarel.sbs_dealer.persistence.network.repository.IObjectsManagementNetwork
import com.dalrarel.sbs_dealer.persistence.network.service.IObjectsManagementService
import com.squareup.moshi.Moshi

class ObjectsManagementNetworkImpl(
    private val objectsManagementService: IObjectsManagementService,
    moshi: Moshi
) : AbstractNetworkRepository(moshi), IObjectsManagementNetwork {
    override suspend fun getObjectDetail(serial: String): ObjectInstance = wrapNetworkCall {
        val response = objectsManagementService.getObjectDetail(serial)
        ObjectMapper.dtoToModel(response.data)
    }

    override suspend fun updateObject(
        objectInstance: ObjectInstance,
        isActivated: Boolean?
    ): ObjectInstance = wrapNetworkCall {
        // The model's serial selects the object in the path and the rest of the model is sent as
        // the body via toUpdateObjectDTO; rootValues is not passed, so it keeps its default of
        // true.
        val response = objectsManagementService.updateObject(
            serial = objectInstance.serial,
            isActivated = isActivated,
            updateObject = objectInstance.toUpdateObjectDTO()
        )
        ObjectMapper.dtoToModel(response.data)
    }
}
