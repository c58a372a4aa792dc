/*
 * Lazily creates one session LRU cache and returns it on every call. The public field lets other
 * code replace or reset it.
 */
package com.dalrarel.sbs_dealer.persistence.factory

import com.dalrarel.common.persistence.cache.session.ISessionCache
import com.dalrarel.common.persistence.cache.session.impl.SessionLRUCacheImpl

object DalrarelDealerFactorySessionCache {

    var sessionLRUCacheImpl: ISessionCache? = null
    fun getSessionCache(): ISessionCache {
        if (sessionLRUCacheImpl== null) {
            sessionLRUCacheImpl = SessionLRUCacheImpl()
        }
        return sessionLRUCacheImpl!!
    }


}
