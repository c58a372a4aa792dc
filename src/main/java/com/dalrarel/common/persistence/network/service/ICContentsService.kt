/*
 * Retrofit declaration for fetching technical content entries, optionally filtered by object model
 * id; a null id leaves out the query parameter.
 */
package com.dalrarel.common.persistence.network.service

import com.dalrarel.common.persistence.network.models.response.APIResponse
import com.dalrarel.common.persistence.network.models.response.CContentDTO
import retrofit2.http.GET
import retrofit2.http.Query

interface ICContentsService {
    @GET("contents/technical")
    suspend fun getContents(@Query("objects_models_id") objectModelId: Int? = null): APIResponse<List<CContentDTO>>
}
