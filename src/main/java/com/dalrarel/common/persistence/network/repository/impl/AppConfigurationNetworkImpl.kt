/*
 * Fetches one app-and-platform configuration through the injected service and maps the response
 * payload to the domain model, all inside the base repository's wrapNetworkCall, whose value the
 * method returns.
 */
package com.dalrarel.common.persistence.network.repository.impl

import com.dalrarel.common.models.app.AppConfiguration
import com.dalrarel.common.persistence.network.mappers.AppConfigurationMapper
import com.dalrarel.common.persistence.network.models.response.AppConfigurationDTO
import com.dalrarel.common.persistence.network.repository.AbstractNetworkRepository
import com.dalrarel.common.persistence.network.repository.IAppConfigurationNetwork
import com.dalrarel.common.persistence.network.service.IAppConfigurationService
import com.squareup.moshi.Moshi

internal class AppConfigurationNetworkImpl(
    private val appConfigurationService: IAppConfigurationService,
    moshi: Moshi
) : AbstractNetworkRepository(moshi), IAppConfigurationNetwork {

    override suspend fun getConfiguration(appName: String, platformName: String): AppConfiguration {
        return wrapNetworkCall {
            // Named arguments bind platformName to platform and appName to envApp whatever order
            // the service declares them in.
            val response = appConfigurationService.getConfiguration(
                platform = platformName,
                envApp = appName
            )

            // The cast expects the payload to be an AppConfigurationDTO; a null or differently
            // typed payload makes it throw inside the wrapped block.
            AppConfigurationMapper.dtoToModel(response.data as AppConfigurationDTO)
        }
    }
}
