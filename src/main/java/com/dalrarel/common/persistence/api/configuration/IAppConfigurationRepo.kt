/*
 * Declares a suspending configuration lookup keyed by app name and platform name.
 */
package com.dalrarel.common.persistence.api.configuration

import com.dalrarel.common.models.app.AppConfiguration

interface IAppConfigurationRepo {
    suspend fun getConfiguration(appName: String, platformName: String): AppConfiguration
}
