/*
 * Builds the user repository once from the Room-backed session store, the shared session cache and
 * a user network source from a fresh API factory, then returns it on every call. The session store
 * and cache are the same singletons that the session factories hand out.
 */
package com.dalrarel.sbs_dealer.persistence.factory

import com.dalrarel.common.models.app.IApplicationAware
import com.dalrarel.common.persistence.api.user.IUserRepo
import com.dalrarel.common.persistence.api.user.impl.UserRepoImpl
import com.dalrarel.common.persistence.cache.session.ISessionCache
import com.dalrarel.common.persistence.db.repository.session.ISessionDB
import com.dalrarel.common.persistence.factory.AbstractFactoryUserRepo
import com.dalrarel.common.persistence.network.repository.IUserNetwork
import com.dalrarel.sbs_dealer.persistence.network.DalrarelDealerFactoryAPI

object DalrarelDealerFactoryUserRepo: AbstractFactoryUserRepo() {

    var userRepo : IUserRepo? = null
    override fun getUserRepo(app: IApplicationAware): IUserRepo {


        // userRepo is public and mutable, so setting it to null makes the next call rebuild the
        // repo with that call's app.
        if (userRepo==null) {

            val sessionDB : ISessionDB = DalrarelDealerFactorySessionDB.getSessionDB(app.appContext)
            val sessionCache : ISessionCache = DalrarelDealerFactorySessionCache.getSessionCache()
            val userNetwork : IUserNetwork = DalrarelDealerFactoryAPI(app.apiSettings).userNetwork
            userRepo = UserRepoImpl(userNetwork,sessionDB,sessionCache)
        }
        return userRepo!!

    }



}
