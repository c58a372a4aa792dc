/*
 * Builds the language string repository once and returns it on every later call. It wires together
 * three parts: the shared cache, a Room-backed store from the app's context, and a network source
 * built from the app's API settings.
 */
package com.dalrarel.sbs_dealer.persistence.factory

import com.dalrarel.common.models.app.IApplicationAware
import com.dalrarel.common.persistence.api.languagestring.ILanguageStringRepo
import com.dalrarel.common.persistence.api.languagestring.impl.LanguageStringRepoImpl
import com.dalrarel.common.persistence.cache.languagestring.ILanguageStringCache
import com.dalrarel.common.persistence.db.repository.language.ILanguageStringDB
import com.dalrarel.common.persistence.factory.AbstractFactoryLanguageStringsRepo
import com.dalrarel.common.persistence.network.repository.ILanguageStringNetwork
import com.dalrarel.sbs_dealer.persistence.network.DalrarelDealerFactoryAPI

object DalrarelDealerFactoryLanguageStringsRepo : AbstractFactoryLanguageStringsRepo() {

    private var languageStringRepo : ILanguageStringRepo? = null

    override fun getLanguageStringRepo(app: IApplicationAware): ILanguageStringRepo {

            // Only the first call builds the repo. The app passed on that call fixes the context,
            // the API settings and the language category, and the arguments of later calls are
            // ignored.
            if (languageStringRepo==null) {
                val languageStringCache : ILanguageStringCache = DalrarelDealerFactoryLanguageStringCache.getLanguageStringCache()
                val languageStringDB : ILanguageStringDB = DalrarelDealerFactoryLanguageDB.getLanguageStringDB(app.appContext)
                // The network source is bound to the app's language category when it is built, so
                // a later change of category does not reach this repo.
                val languageStringsNetwork : ILanguageStringNetwork =  DalrarelDealerFactoryAPI(app.apiSettings).getLanguageStringsNetwork(app.appLanguageCategory)

                // The constructor takes its arguments in the order cache, network, database.
                languageStringRepo = LanguageStringRepoImpl(languageStringCache , languageStringsNetwork,languageStringDB)
            }
            return languageStringRepo!!
    }

}
