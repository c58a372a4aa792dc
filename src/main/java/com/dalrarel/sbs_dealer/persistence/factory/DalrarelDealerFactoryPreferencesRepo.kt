/*
 * Builds the preferences repository once from parts supplied by other factories: the Room-backed
 * preferences store, a network source from a fresh API factory, and the shared LRU cache. The
 * store and the cache come from their own singletons, so they are the same instances any other
 * caller of those factories gets.
 */
package com.dalrarel.sbs_dealer.persistence.factory

import com.dalrarel.common.models.app.IApplicationAware
import com.dalrarel.common.persistence.api.preferences.IPreferencesRepo
import com.dalrarel.common.persistence.api.preferences.impl.PreferencesRepoImpl
import com.dalrarel.common.persistence.cache.preferences.IPreferencesCache
import com.dalrarel.common.persistence.db.repository.preferences.IPreferencesDB
import com.dalrarel.common.persistence.factory.AbstractFactoryPreferencesRepo
import com.dalrarel.common.persistence.network.repository.IPreferenceNetwork
import com.dalrarel.sbs_dealer.persistence.network.DalrarelDealerFactoryAPI

object DalrarelDealerFactoryPreferencesRepo : AbstractFactoryPreferencesRepo() {

    private var preferencesRepo : IPreferencesRepo? = null

    override fun getPreferencesRepo(app: IApplicationAware): IPreferencesRepo {

        if (preferencesRepo==null) {

            val preferenceDB : IPreferencesDB = DalrarelDealerFactoryPreferencesDB.getPreferenceDB(app.appContext)
            val preferenceNetwork : IPreferenceNetwork = DalrarelDealerFactoryAPI(app.apiSettings).preferenceNetwork
            val preferenceCache : IPreferencesCache = DalrarelDealerFactoryPreferencesCache.getPreferenceCache()
            // The argument order is store, network, cache. Later calls reuse this repo and ignore
            // the app they are given.
            preferencesRepo =PreferencesRepoImpl( preferenceDB,preferenceNetwork,preferenceCache )

        }
        return preferencesRepo!!
    }


}
