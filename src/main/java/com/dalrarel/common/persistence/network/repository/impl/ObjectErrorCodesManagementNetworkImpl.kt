/*
 * Adds error-code registration on top of the read-only object error repository it extends. The
 * management service goes to the superclass, which serves the inherited read calls. It is also
 * kept here under its narrower type for the two create calls. Both create methods build the same
 * request body from the codes and coordinates and differ only in which service endpoint receives
 * it.
 */
package com.dalrarel.common.persistence.network.repository.impl

import com.dalrarel.common.models.objects.ObjectError
import com.dalrarel.common.persistence.network.mappers.ObjectErrorMapper
import com.dalrarel.common.persistence.network.models.request.RegisterObjectErrorDTO
import com.dalrarel.common.persistence.network.repository.IObjectErrorCodesManagementNetwork
import com.dalrarel.common.persistence.network.service.IObjectErrorCodesManagementService
import com.squareup.moshi.Moshi

class ObjectErrorCodesManagementNetworkImpl(objectErrorCodesService: IObjectErrorCodesManagementService,
                                            moshi: Moshi) :
        ObjectErrorCodesNetworkImpl(objectErrorCodesService, moshi), IObjectErrorCodesManagementNetwork {

    /**
     * Holds the same instance as the inherited objectErrorCodesService, typed so that the
     * management-only endpoints can be called without a cast.
     */
    private val managementService = objectErrorCodesService

    override suspend fun createMeObjectErrorCode(serial: String?, codes: List<String>, lat:Double?, log:Double?)
            : List<ObjectError>  {
        return wrapNetworkCall{
            val registerErrorDTO = RegisterObjectErrorDTO(codes, lat, log)
            val dtoResponse = managementService.createMeObjectErrorCode(serial, registerErrorDTO)
            ObjectErrorMapper.dtoToModel(dtoResponse.data)
        }
    }

    override suspend fun createGlobalObjectErrorCode(serial: String?, codes: List<String>, lat:Double?, log:Double?)
            : List<ObjectError> {
        return wrapNetworkCall {
            val registerErrorDTO = RegisterObjectErrorDTO(codes, lat, log)
            val dtoResponse = managementService.createGlobalObjectErrorCode(serial, registerErrorDTO)
            ObjectErrorMapper.dtoToModel(dtoResponse.data)
        }
    }

}
