/*
 * Lazily creates one preferences LRU cache and returns it on every call. The field is public, so
 * assigning it directly replaces what later calls get.
 */
package com.dalrarel.sbs_dealer.persistence.factory

import com.dalrarel.common.persistence.cache.preferences.IPreferencesCache
import com.dalrarel.common.persistence.cache.preferences.impl.PreferencesLRUCacheImpl

object DalrarelDealerFactoryPreferencesCache {
    var sessionLRUCacheImpl: IPreferencesCache? = null
    fun getPreferenceCache(): IPreferencesCache {
        if (sessionLRUCacheImpl== null) {
            sessionLRUCacheImpl = PreferencesLRUCacheImpl()
        }
        return sessionLRUCacheImpl!!
    }
}
