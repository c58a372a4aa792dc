/*
 * Declares the Retrofit HTTP endpoints for objects addressed by serial. GET reads one object and
 * PATCH updates it; both answer with an APIResponse wrapping an ObjectDTO.
 */
package com.dalrarel.sbs_dealer.persistence.network.service

import com.dalrarel.common.persistence.network.models.response.APIResponse
import com.dalrarel.common.persistence.network.models.response.ObjectDTO
import com.dalrarel.sbs_dealer.persistence.network.models.request.UpdateObjectDTO
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.Path
import retrofit2.http.Query

interface IObjectsManagementService {

    @GET("objects/{serial}")
    suspend fun getObjectDetail(
        @Path("serial") serial: String,
    ): APIResponse<ObjectDTO>

    @PATCH("objects/{serial}")
    suspend fun updateObject(
        @Path("serial") serial: String,
        @Query("root_values") rootValues: Boolean = true,
        @Query("activated") isActivated: Boolean?,
        @Body updateObject: UpdateObjectDTO
    ): APIResponse<ObjectDTO>
}
