/*
 * Reads the active errors reported for an object identified by its serial, mapping the service
 * DTOs to ObjectError models inside wrapNetworkCall. The class is open, and
 * ObjectErrorCodesManagementNetworkImpl extends it, reusing these read calls and the service
 * instance.
 */
package com.dalrarel.common.persistence.network.repository.impl

import com.dalrarel.common.models.objects.ObjectError
import com.dalrarel.common.persistence.network.mappers.ObjectErrorMapper
import com.dalrarel.common.persistence.network.repository.AbstractNetworkRepository
import com.dalrarel.common.persistence.network.repository.IObjectErrorCodesNetwork
import com.dalrarel.common.persistence.network.service.IObjectErrorCodesService
import com.squareup.moshi.Moshi

open class ObjectErrorCodesNetworkImpl(internal val objectErrorCodesService: IObjectErrorCodesService,
                                       moshi: Moshi) :
        AbstractNetworkRepository(moshi),
        IObjectErrorCodesNetwork {


    override suspend fun getActiveAllErrorsDetails(serial: String?): List<ObjectError> {
        return wrapNetworkCall{
            val dtoResponse = objectErrorCodesService.getActiveAllErrorsDetails(serial)
            ObjectErrorMapper.dtoToModel(dtoResponse.data)
        }
    }

    /**
     * The same mapper name yields a single ObjectError here and a list in
     * getActiveAllErrorsDetails, chosen by the type of the response data.
     */
    override suspend fun getActiveErrorCodeDetail(serial: String?, errorCode: Int): ObjectError {
        return wrapNetworkCall{
            val dtoResponse = objectErrorCodesService.getActiveErrorCodeDetail(serial, errorCode)
            ObjectErrorMapper.dtoToModel(dtoResponse.data)
        }
    }
}
