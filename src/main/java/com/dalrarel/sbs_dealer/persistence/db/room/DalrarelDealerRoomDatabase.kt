/*
 * Declares the dealer Room database holding user preferences, language strings and user sessions,
 * and hands out one shared instance through getDatabase. The first call builds it, either in
 * memory for tests or as the named on-disk file, and stores it in the companion so later callers
 * get the same object.
 */
package com.dalrarel.sbs_dealer.persistence.db.room

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.dalrarel.common.persistence.db.room.converters.DateConverter
import com.dalrarel.common.persistence.db.room.dao.language.LanguageStringDAOImpl
import com.dalrarel.common.persistence.db.room.dao.preference.PreferencesDAOImpl
import com.dalrarel.common.persistence.db.room.dao.session.SessionRoomDAO
import com.dalrarel.common.persistence.db.room.entity.LanguageStringRoom
import com.dalrarel.common.persistence.db.room.entity.UserPreferenceRoom
import com.dalrarel.common.persistence.db.room.entity.UserSessionRoom

/**
 * If the version is raised without a migration, the on-disk builder's destructive fallback wipes
 * the stored preferences, strings and sessions.
 */
@Database(
    entities = [UserPreferenceRoom::class, LanguageStringRoom::class, UserSessionRoom::class],
    version = 4,
    exportSchema = false
)
/**
 * DateConverter is registered for the whole database, so every entity and DAO here can use it.
 */
@TypeConverters(DateConverter::class)
abstract class DalrarelDealerRoomDatabase : RoomDatabase() {

    // DAOs
    abstract fun languageStringDao(): LanguageStringDAOImpl

    abstract fun userSessionDao(): SessionRoomDAO

    abstract fun userPreferenceDao(): PreferencesDAOImpl

    companion object {

        // Name of the database
        const val databaseName = "DEALER_Database"

        // Instance of the database
        private var dbInstance: DalrarelDealerRoomDatabase? = null

        // Methods
        @Synchronized
        fun getDatabase(context: Context, testMode : Boolean): DalrarelDealerRoomDatabase {
            // Only the first call decides the mode: once an instance is cached, later calls return
            // it and their testMode argument has no effect.
            return dbInstance ?: if (testMode) {
                // testMOde
                Room.inMemoryDatabaseBuilder(context, DalrarelDealerRoomDatabase::class.java)
                    .allowMainThreadQueries()
                    .build()

            } else {
                Room.databaseBuilder(
                    context,
                    DalrarelDealerRoomDatabase::class.java,
                    databaseName
                )
                    .fallbackToDestructiveMigration()
                    .build()
            }.also { dbInstance = it }
        }
    }
}
