package com.dalrarel.sbs_dealer.persistence.factory

import android.content.Context
import com.dalrarel.common.persistence.db.repository.language.ILanguageStringDB
import com.dalrarel.common.persistence.db.repository.language.impl.LanguageStringDBImpl
import com.dalrarel.sbs_dealer.persistence.db.room.DalrarelDealerRoomDatabase

/**
 * Factory for ILanguageStringDB instances
 */
object DalrarelDealerFactoryLanguageDB {

    // Room database instance to use for the factory
    private lateinit var db: DalrarelDealerRoomDatabase

    // Interface Implementation of the ILanguageStringDB Interface
    private var languageStringDB: ILanguageStringDB? = null

    /**
     * Provides access to ILanguageStringDB
     */
    fun getLanguageStringDB(context: Context): ILanguageStringDB {
        // db is assigned only here, together with the cached wrapper.
        if (languageStringDB == null) {
            // Asks for the on-disk database, but an instance already created elsewhere is returned
            // unchanged, even an in-memory one.
            db = DalrarelDealerRoomDatabase.getDatabase(context, false)
            languageStringDB = LanguageStringDBImpl(db.languageStringDao())
        }
        return languageStringDB!!
    }
}
