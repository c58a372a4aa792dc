/*
 * Asks for a sync only while the language resources manager reports that its last sync failed, and
 * syncs by retrying that sync. Both methods fetch the language string repository from
 * ServiceLocator, keyed by the interface's class string, and pass it to
 * LanguageResourcesManager.getInstance.
 */
package com.dalrarel.common.ui.core.datasync.adapter.impl

import com.dalrarel.common.domain.core.languages.LanguageResourcesManager
import com.dalrarel.common.persistence.api.languagestring.ILanguageStringRepo
import com.dalrarel.common.ui.core.datasync.adapter.IDataSyncAdapter
import com.dalrarel.common.ui.core.datasync.model.DataSyncEvent
import com.dalrarel.common.utils.ServiceLocator

class LanguagesSyncAdapter : IDataSyncAdapter {

    override suspend fun isNeeded(): Boolean {
        val languageStringRepo = ServiceLocator.get(ILanguageStringRepo::class.toString()) as ILanguageStringRepo
        return !LanguageResourcesManager.getInstance(languageStringRepo).lastSyncWasSuccessful()
    }

    override suspend fun onSync(onSuccess: (DataSyncEvent) -> Unit, onError: (Exception) -> Unit) {
        val languageStringRepo = ServiceLocator.get(ILanguageStringRepo::class.toString()) as ILanguageStringRepo
        // Success is turned into a DataSyncEvent with a fixed message, and errors are forwarded to
        // the caller's onError unchanged.
        LanguageResourcesManager.getInstance(languageStringRepo).retryLastSync(
            {onSuccess(DataSyncEvent("Language configuration synchronized successfully"))},
            onError
        )
    }

}
