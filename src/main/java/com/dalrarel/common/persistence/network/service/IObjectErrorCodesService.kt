/*
 * Retrofit GET endpoints for an object's error codes addressed by serial.
 * IObjectErrorCodesManagementService extends this interface and also POSTs to
 * OBJECT_ERRORS_SERVICE.
 */
package com.dalrarel.common.persistence.network.service

import com.dalrarel.common.persistence.network.models.response.APIResponse
import com.dalrarel.common.persistence.network.models.response.ObjectErrorDTO
import retrofit2.http.GET
import retrofit2.http.Path

const val OBJECT_ERRORS_SERVICE = "objects/{serial}/errors"
const val OBJECT_ERROR_SERVICE = "objects/{serial}/errors/{code}"

interface IObjectErrorCodesService {
    /**
     * Active errors of the object with this serial.
     */
    @GET(OBJECT_ERRORS_SERVICE)
    suspend fun getActiveAllErrorsDetails(@Path("serial") serial: String?): APIResponse<List<ObjectErrorDTO>>

    /**
     * The Int code is written into the path as decimal text; for example, serial S1 and code 42
     * request objects/S1/errors/42.
     */
    @GET(OBJECT_ERROR_SERVICE)
    suspend fun getActiveErrorCodeDetail(
        @Path("serial") serial: String?,
        @Path("code") errorCode: Int
    ): APIResponse<ObjectErrorDTO>
}
