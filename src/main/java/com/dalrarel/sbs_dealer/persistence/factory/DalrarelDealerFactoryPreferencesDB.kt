/*
 * Lazily wraps the preferences DAO of the app's Room database in a Room-backed preferences store
 * and returns that store on later calls.
 */
package com.dalrarel.sbs_dealer.persistence.factory

import android.content.Context

import com.dalrarel.common.persistence.db.repository.preferences.IPreferencesDB
import com.dalrarel.common.persistence.db.repository.preferences.impl.PreferencesDBRoomImpl
import com.dalrarel.common.persistence.db.room.dao.preference.IPreferencesDAO
import com.dalrarel.sbs_dealer.persistence.db.room.DalrarelDealerRoomDatabase

object DalrarelDealerFactoryPreferencesDB {

    lateinit var db : DalrarelDealerRoomDatabase
    var preferencesDB : IPreferencesDB? = null

    fun getPreferenceDB(context: Context): IPreferencesDB {

        if (preferencesDB==null) {
            // db is lateinit and set only here, so reading it before the first call throws. The
            // false flag is passed to getDatabase unchanged.
            db = DalrarelDealerRoomDatabase.getDatabase(context, false)
            val dao: IPreferencesDAO = db.userPreferenceDao()
            preferencesDB = PreferencesDBRoomImpl(dao)
        }
        return preferencesDB!!
    }

}
