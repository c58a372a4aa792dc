/*
 * Closes a user session in the dealer app by running the base class's session-closing steps and
 * then clearing the cache of a DalrarelDealerFactoryAPI built from the application's API settings.
 * Instances come only from getInstance, which passes its arguments on to the private constructor.
 */
package com.dalrarel.sbs_dealer.ui.interactor.user

import com.dalrarel.common.domain.interactor.user.session.CloseSessionInteract
import com.dalrarel.common.domain.interactor.user.session.SyncCurrentSessionLanguageInteract
import com.dalrarel.common.models.app.IApplicationAware
import com.dalrarel.common.persistence.api.preferences.IPreferencesRepo
import com.dalrarel.common.persistence.api.user.IUserRepo
import com.dalrarel.sbs_dealer.persistence.network.DalrarelDealerFactoryAPI

class DalrarelDealerCloseSessionInteract private constructor(
        userRepo: IUserRepo,
        preferenceRepo: IPreferencesRepo,
        private val appAware: IApplicationAware,
        syncCurrentSessionLanguageInteract: SyncCurrentSessionLanguageInteract) :
        CloseSessionInteract(userRepo, preferenceRepo, syncCurrentSessionLanguageInteract) {

    companion object {
        @JvmStatic
        fun getInstance(
                appAware: IApplicationAware,
                userRepo: IUserRepo,
                preferenceRepo: IPreferencesRepo,
                syncCurrentSessionLanguageInteract: SyncCurrentSessionLanguageInteract
        ): DalrarelDealerCloseSessionInteract {
            // getInstance takes appAware first, but the constructor takes it third, so the
            // arguments are reordered here.
            return DalrarelDealerCloseSessionInteract(
                userRepo, preferenceRepo, appAware, syncCurrentSessionLanguageInteract)
        }
    }

    override suspend fun execute() {
        super.execute()
        // Runs only after super.execute returns; if the base close throws, the cache is not
        // cleared.
        DalrarelDealerFactoryAPI(appAware.apiSettings).clearCache()
    }
}
