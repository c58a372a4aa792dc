/*
 * Loads the app configuration for a given app and platform, but only after syncing the current
 * session language, and reports the outcome through callbacks instead of a return value. Instances
 * come only from getInstance, which wires in the repository and the language-sync interactor.
 */
package com.dalrarel.common.domain.interactor.configuration

import com.dalrarel.common.domain.interactor.user.session.SyncCurrentSessionLanguageInteract
import com.dalrarel.common.models.app.AppConfiguration
import com.dalrarel.common.persistence.api.configuration.IAppConfigurationRepo

class GetAppConfigurationInteract private constructor(
    private val appConfigurationRepo: IAppConfigurationRepo,
    private val syncCurrentSessionLanguageInteract: SyncCurrentSessionLanguageInteract,
) {

    data class Params(
        val platformName: String,
        val appName: String,
    )

    suspend fun execute(
        params: Params,
        onSuccess: (AppConfiguration) -> Unit,
        onError: (Exception) -> Unit,
    ) {
        try {
            // The sync runs first and its result callback is ignored; if it throws, the repository
            // is never queried and onError receives that exception.
            syncCurrentSessionLanguageInteract.execute {}
            val configuration =
                appConfigurationRepo.getConfiguration(
                    appName = params.appName,
                    platformName = params.platformName,
                )
            onSuccess(configuration)
        } catch (ex: Exception) {
            // Any Exception from either step lands here, including one thrown inside onSuccess,
            // which is then also passed to onError.
            ex.printStackTrace()
            onError(ex)
        }
    }

    companion object {
        @JvmStatic
        fun getInstance(
            appConfigurationRepo: IAppConfigurationRepo,
            syncCurrentSessionLanguageInteract: SyncCurrentSessionLanguageInteract,
        ) = GetAppConfigurationInteract(
            appConfigurationRepo = appConfigurationRepo,
            syncCurrentSessionLanguageInteract = syncCurrentSessionLanguageInteract,
        )
    }
}
