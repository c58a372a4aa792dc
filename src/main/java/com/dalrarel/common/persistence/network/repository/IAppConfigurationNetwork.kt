/*
 * Repository contract that fetches one app's configuration for one platform, reporting failures as
 * NetworkException.
 */
package com.dalrarel.common.persistence.network.repository

import com.dalrarel.common.models.app.AppConfiguration
import com.dalrarel.common.persistence.commons.exception.network.NetworkException

interface IAppConfigurationNetwork {
    @Throws(NetworkException::class)
    suspend fun getConfiguration(appName: String, platformName: String): AppConfiguration
}
