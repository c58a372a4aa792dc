/*
 * Lazily wraps the session DAO of the app's Room database in a Room-backed session store and keeps
 * that store for later calls.
 */
package com.dalrarel.sbs_dealer.persistence.factory

import android.content.Context

import com.dalrarel.common.persistence.db.repository.session.ISessionDB
import com.dalrarel.common.persistence.db.repository.session.impl.SessionDBRoomImpl
import com.dalrarel.common.persistence.db.room.dao.session.ISessionDAO
import com.dalrarel.sbs_dealer.persistence.db.room.DalrarelDealerRoomDatabase

object DalrarelDealerFactorySessionDB {

    lateinit var db : DalrarelDealerRoomDatabase
    var sessionDBRoomImpl:  ISessionDB? = null

    fun getSessionDB(context: Context): ISessionDB {

        if (sessionDBRoomImpl==null) {

            // db is lateinit and set only on the first call, so reading it earlier throws. This
            // factory keeps its own db field, separate from the one in the preferences factory.
            db = DalrarelDealerRoomDatabase.getDatabase(context, false)
            val dao: ISessionDAO = db.userSessionDao()
            sessionDBRoomImpl =SessionDBRoomImpl(dao)
        }
        return sessionDBRoomImpl!!
    }

}
