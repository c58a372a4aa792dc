package com.dalrarel.common.persistence.network.service

import com.dalrarel.common.persistence.network.models.request.RegisterObjectErrorDTO
import com.dalrarel.common.persistence.network.models.response.APIResponse
import com.dalrarel.common.persistence.network.models.response.ObjectErrorDTO
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

const val OBJECT_ERRORS_OF_USER_SERVICE = "objects/{serial}/errors/me"

interface IObjectErrorCodesManagementService : IObjectErrorCodesService {
    /**
     * Registers error events of the object, tied to the authenticated user.
     */
    @POST(OBJECT_ERRORS_OF_USER_SERVICE)
    suspend fun createMeObjectErrorCode(
        @Path("serial") serial: String?,
        @Body registerObjectErrorDTO: RegisterObjectErrorDTO
    ): APIResponse<List<ObjectErrorDTO>>

    /**
     * Registers error events of the object only, without the user.
     */
    @POST(OBJECT_ERRORS_SERVICE)
    suspend fun createGlobalObjectErrorCode(
        @Path("serial") serial: String?,
        @Body registerObjectErrorDTO: RegisterObjectErrorDTO
    ): APIResponse<List<ObjectErrorDTO>>
}
