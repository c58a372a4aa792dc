/*
 * Fetches an app configuration through the injected network source, passing both names through
 * unchanged and returning its result as is; failures are rethrown as repository exceptions.
 */
package com.dalrarel.common.persistence.api.configuration.impl

import com.dalrarel.common.models.app.AppConfiguration
import com.dalrarel.common.persistence.api.configuration.IAppConfigurationRepo
import com.dalrarel.common.persistence.commons.exception.network.NetworkNoResultException
import com.dalrarel.common.persistence.commons.exception.repository.RepoErrorException
import com.dalrarel.common.persistence.commons.exception.repository.RepoNoResultException
import com.dalrarel.common.persistence.network.repository.IAppConfigurationNetwork

class AppConfigurationRepoImpl(private val appConfigurationNetwork: IAppConfigurationNetwork) :
    IAppConfigurationRepo {

    override suspend fun getConfiguration(appName: String, platformName: String): AppConfiguration {
        // A NetworkNoResultException is caught first and becomes RepoNoResultException; every
        // other Exception then falls to the general handler and is wrapped in RepoErrorException.
        try {
            return appConfigurationNetwork.getConfiguration(appName, platformName);
        } catch (exception: NetworkNoResultException) {
            throw RepoNoResultException(exception)
        } catch (exception: Exception) {
            throw RepoErrorException(exception)
        }
    }
}
