package com.dalrarel.common.persistence.network.service

import com.dalrarel.common.persistence.network.models.response.APIResponse
import com.dalrarel.common.persistence.network.models.response.AppConfigurationDTO
import retrofit2.http.GET
import retrofit2.http.Query

const val APP_CONFIGURATION_SERVICE = "configuration"

interface IAppConfigurationService {
    /**
     * Configuration of one app (envApp, e.g. "DEALER") on one platform (e.g. "ANDROID").
     */
    @GET(APP_CONFIGURATION_SERVICE)
    suspend fun getConfiguration(
        @Query("platform") platform: String,
        @Query("app") envApp: String
    ): APIResponse<AppConfigurationDTO>
}
