/*
 * Defines a Room database of three tables (user preferences, per-language strings and user
 * sessions) and hands out one lazily built DAO per table group. createOpenHelper wraps a delegate
 * in a RoomOpenHelper. The delegate creates, drops and validates the schema and enables foreign
 * keys on every open. createInvalidationTracker lists the same three tables, so observers get
 * change notices. The DAO getters and clearAllTables all work on the open helper stored by the
 * base class, so the database must be built and opened through Room before any of them is used.
 */
package com.dalrarel.sbs_dealer.persistence.db.room;

import android.os.Build;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.dalrarel.common.persistence.db.room.dao.language.LanguageStringDAOImpl;
import com.dalrarel.common.persistence.db.room.dao.language.LanguageStringDAOImpl_Impl;
import com.dalrarel.common.persistence.db.room.dao.preference.PreferencesDAOImpl;
import com.dalrarel.common.persistence.db.room.dao.preference.PreferencesDAOImpl_Impl;
import com.dalrarel.common.persistence.db.room.dao.session.SessionRoomDAO;
import com.dalrarel.common.persistence.db.room.dao.session.SessionRoomDAO_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class DalrarelDealerRoomDatabase_Impl extends DalrarelDealerRoomDatabase {
  /**
   * Cached preferences DAO. It is volatile so that userPreferenceDao can read it outside the lock
   * and still see a fully built instance set by another thread.
   */
  private volatile PreferencesDAOImpl _preferencesDAOImpl;

  /**
   * Cached session DAO, filled once by userSessionDao under the same double-checked scheme.
   */
  private volatile SessionRoomDAO _sessionRoomDAO;

  /**
   * Cached language-string DAO, filled once by languageStringDao under the same double-checked
   * scheme.
   */
  private volatile LanguageStringDAOImpl _languageStringDAOImpl;

  /**
   * Builds the SQLite open helper. It pairs the schema callbacks below with the name and helper
   * factory taken from the Room configuration, so opening the database runs create, migrate and
   * validate through the delegate.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 4 passed to the delegate is the schema version. Room compares it with the version stored
    // in the file to decide between onCreate and a migration, so it must change whenever the
    // tables below change.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // One preferences row per user, because userPublicId is the primary key. The foreign key
        // makes deleting a UserSessionsRoom row delete that user's preferences too. That cascade
        // only fires while foreign keys are on, which onOpen ensures.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UserPreferencesRoom` (`userPublicId` TEXT NOT NULL, `objectType` TEXT NOT NULL, `unitDistance` TEXT NOT NULL, `unitTemperature` TEXT NOT NULL, `unitWeight` TEXT NOT NULL, `unitHeight` TEXT NOT NULL, `unitElevation` TEXT NOT NULL, `mapVoiceNavigationAdvices` INTEGER NOT NULL, `mapShowCompass` INTEGER NOT NULL, `mapStyle` TEXT NOT NULL, `mapHeadingMode` TEXT NOT NULL, `mapSimulateNavigation` INTEGER NOT NULL, `healthHeartRateMonitor` INTEGER NOT NULL, `healthOverrideRecommendedMHR` INTEGER NOT NULL, `healthMaximumHeartRate` INTEGER NOT NULL, `healthEnableAutoAssist` INTEGER NOT NULL, `healthSensitivity` TEXT NOT NULL, `behaviorPreferredOrientation` TEXT NOT NULL, `behaviorEnableContextualAudioAdvice` INTEGER NOT NULL, `behaviorEnableSummaryAudioAdvice` INTEGER NOT NULL, `behaviorEvery` INTEGER NOT NULL, `behaviorEnableAutoPause` INTEGER NOT NULL, `behaviorEnableAutoRecording` INTEGER NOT NULL, `alertHeartRateMaxHeartRateEnabled` INTEGER NOT NULL, `alertHeartRateMaxHeartRateMaximum` INTEGER NOT NULL, `alertNutritionDrinkEnabled` INTEGER NOT NULL, `alertNutritionDrinkEvery` INTEGER NOT NULL, `alertNutritionFoodEnabled` INTEGER NOT NULL, `alertNutritionFoodEvery` INTEGER NOT NULL, `alertActivityMotorPowerEnabled` INTEGER NOT NULL, `alertActivityMotorPowerPercentage` INTEGER NOT NULL, `alertActivityDistanceEnabled` INTEGER NOT NULL, `alertActivityDistanceEvery` INTEGER NOT NULL, `alertActivityNoReturnEnabled` INTEGER NOT NULL, `alertWeatherWeatherAlertEnabled` INTEGER NOT NULL, `alertWeatherWeatherAlertEvery` INTEGER NOT NULL, `biometryEnabled` INTEGER NOT NULL, `activityVisibility` TEXT NOT NULL, `activityDifficulty` TEXT NOT NULL, `activityTerrainType` TEXT NOT NULL, `uploadToStravaMode` TEXT NOT NULL, `darkMode` INTEGER NOT NULL, PRIMARY KEY(`userPublicId`), FOREIGN KEY(`userPublicId`) REFERENCES `UserSessionsRoom`(`userPublicId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // The key is the pair (key, language), so one key can hold a separate text for each
        // language. Inserting the same pair twice conflicts unless the DAO chooses a conflict
        // strategy.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LanguageStringRoom` (`key` TEXT NOT NULL, `text` TEXT NOT NULL, `language` TEXT NOT NULL, PRIMARY KEY(`key`, `language`))");
        // Only userPublicId, userId, token and acceptHealth are NOT NULL. Language, gender, weight
        // and birthdate may be absent, and validation below expects exactly this nullability.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UserSessionsRoom` (`userPublicId` TEXT NOT NULL, `userId` INTEGER NOT NULL, `token` TEXT NOT NULL, `language` TEXT, `gender` TEXT, `weight` REAL, `birthdate` INTEGER, `acceptHealth` INTEGER NOT NULL, PRIMARY KEY(`userPublicId`))");
        // Room keeps its schema identity in this table and reads it back on later opens.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The stored hash must equal the identity hash passed to RoomOpenHelper at the end of this
        // method. Otherwise Room treats the file as holding a different schema when it opens it.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '50de56512ad3e1eddc5d99abefcb2ef2')");
      }

      // Used when Room falls back to a destructive migration. It drops the three entity tables,
      // then tells each registered callback so that it can react to the lost data.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `UserPreferencesRoom`");
        _db.execSQL("DROP TABLE IF EXISTS `LanguageStringRoom`");
        _db.execSQL("DROP TABLE IF EXISTS `UserSessionsRoom`");
        // Callbacks are optional. A null list means none were registered, and the loop is skipped.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after createAllTables on a fresh database. It only forwards the event to the
      // registered callbacks, in the order they were registered.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Keeping the database in mDatabase lets the base class use it for transactions and queries.
      // Invalidation tracking is set up before the callbacks run, so any writes a callback makes
      // are seen by observers.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        // SQLite leaves foreign-key enforcement off on each new connection, so it is switched on
        // here. Without it the cascade from UserSessionsRoom to UserPreferencesRoom would never
        // happen.
        _db.execSQL("PRAGMA foreign_keys = ON");
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Before any migration runs, Room's full-text-search sync triggers are removed. This keeps
      // migrations that change tables from being caught by stale triggers.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Nothing needs to be done after a migration, so this is empty.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Checks the on-disk schema after create or migrate. It builds the expected TableInfo for
      // each table, reads the actual one with TableInfo.read, and stops at the first table that
      // differs. The failure message holds both descriptions so the mismatch can be seen.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // 42 is the initial map size, matching the 42 columns listed below. Each column entry is
        // name, type, NOT NULL flag, position in the primary key (0 if not part of it), default
        // value and origin.
        final HashMap<String, TableInfo.Column> _columnsUserPreferencesRoom = new HashMap<String, TableInfo.Column>(42);
        _columnsUserPreferencesRoom.put("userPublicId", new TableInfo.Column("userPublicId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPreferencesRoom.put("objectType", new TableInfo.Column("objectType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPreferencesRoom.put("unitDistance", new TableInfo.Column("unitDistance", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPreferencesRoom.put("unitTemperature", new TableInfo.Column("unitTemperature", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPreferencesRoom.put("unitWeight", new TableInfo.Column("unitWeight", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPreferencesRoom.put("unitHeight", new TableInfo.Column("unitHeight", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPreferencesRoom.put("unitElevation", new TableInfo.Column("unitElevation", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPreferencesRoom.put("mapVoiceNavigationAdvices", new TableInfo.Column("mapVoiceNavigationAdvices", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPreferencesRoom.put("mapShowCompass", new TableInfo.Column("mapShowCompass", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPreferencesRoom.put("mapStyle", new TableInfo.Column("mapStyle", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPreferencesRoom.put("mapHeadingMode", new TableInfo.Column("mapHeadingMode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPreferencesRoom.put("mapSimulateNavigation", new TableInfo.Column("mapSimulateNavigation", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPreferencesRoom.put("healthHeartRateMonitor", new TableInfo.Column("healthHeartRateMonitor", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPreferencesRoom.put("healthOverrideRecommendedMHR", new TableInfo.Column("healthOverrideRecommendedMHR", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPreferencesRoom.put("healthMaximumHeartRate", new TableInfo.Column("healthMaximumHeartRate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPreferencesRoom.put("healthEnableAutoAssist", new TableInfo.Column("healthEnableAutoAssist", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPreferencesRoom.put("healthSensitivity", new TableInfo.Column("healthSensitivity", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPreferencesRoom.put("behaviorPreferredOrientation", new TableInfo.Column("behaviorPreferredOrientation", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPreferencesRoom.put("behaviorEnableContextualAudioAdvice", new TableInfo.Column("behaviorEnableContextualAudioAdvice", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPreferencesRoom.put("behaviorEnableSummaryAudioAdvice", new TableInfo.Column("behaviorEnableSummaryAudioAdvice", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPreferencesRoom.put("behaviorEvery", new TableInfo.Column("behaviorEvery", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPreferencesRoom.put("behaviorEnableAutoPause", new TableInfo.Column("behaviorEnableAutoPause", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPreferencesRoom.put("behaviorEnableAutoRecording", new TableInfo.Column("behaviorEnableAutoRecording", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPreferencesRoom.put("alertHeartRateMaxHeartRateEnabled", new TableInfo.Column("alertHeartRateMaxHeartRateEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPreferencesRoom.put("alertHeartRateMaxHeartRateMaximum", new TableInfo.Column("alertHeartRateMaxHeartRateMaximum", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPreferencesRoom.put("alertNutritionDrinkEnabled", new TableInfo.Column("alertNutritionDrinkEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPreferencesRoom.put("alertNutritionDrinkEvery", new TableInfo.Column("alertNutritionDrinkEvery", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPreferencesRoom.put("alertNutritionFoodEnabled", new TableInfo.Column("alertNutritionFoodEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPreferencesRoom.put("alertNutritionFoodEvery", new TableInfo.Column("alertNutritionFoodEvery", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPreferencesRoom.put("alertActivityMotorPowerEnabled", new TableInfo.Column("alertActivityMotorPowerEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPreferencesRoom.put("alertActivityMotorPowerPercentage", new TableInfo.Column("alertActivityMotorPowerPercentage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPreferencesRoom.put("alertActivityDistanceEnabled", new TableInfo.Column("alertActivityDistanceEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPreferencesRoom.put("alertActivityDistanceEvery", new TableInfo.Column("alertActivityDistanceEvery", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPreferencesRoom.put("alertActivityNoReturnEnabled", new TableInfo.Column("alertActivityNoReturnEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPreferencesRoom.put("alertWeatherWeatherAlertEnabled", new TableInfo.Column("alertWeatherWeatherAlertEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPreferencesRoom.put("alertWeatherWeatherAlertEvery", new TableInfo.Column("alertWeatherWeatherAlertEvery", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPreferencesRoom.put("biometryEnabled", new TableInfo.Column("biometryEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPreferencesRoom.put("activityVisibility", new TableInfo.Column("activityVisibility", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPreferencesRoom.put("activityDifficulty", new TableInfo.Column("activityDifficulty", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPreferencesRoom.put("activityTerrainType", new TableInfo.Column("activityTerrainType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPreferencesRoom.put("uploadToStravaMode", new TableInfo.Column("uploadToStravaMode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserPreferencesRoom.put("darkMode", new TableInfo.Column("darkMode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The expected foreign key must match the CREATE TABLE above exactly. It points to
        // UserSessionsRoom, with CASCADE on delete and NO ACTION on update, linking userPublicId
        // to userPublicId.
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserPreferencesRoom = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysUserPreferencesRoom.add(new TableInfo.ForeignKey("UserSessionsRoom", "CASCADE", "NO ACTION",Arrays.asList("userPublicId"), Arrays.asList("userPublicId")));
        final HashSet<TableInfo.Index> _indicesUserPreferencesRoom = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserPreferencesRoom = new TableInfo("UserPreferencesRoom", _columnsUserPreferencesRoom, _foreignKeysUserPreferencesRoom, _indicesUserPreferencesRoom);
        final TableInfo _existingUserPreferencesRoom = TableInfo.read(_db, "UserPreferencesRoom");
        // TableInfo equality compares the columns, foreign keys and indices. A table created by
        // hand with the same columns but no foreign key would therefore fail here.
        if (!_infoUserPreferencesRoom.equals(_existingUserPreferencesRoom)) {
          return new RoomOpenHelper.ValidationResult(false, "UserPreferencesRoom(com.dalrarel.common.persistence.db.room.entity.UserPreferenceRoom).\n"
                  + " Expected:\n" + _infoUserPreferencesRoom + "\n"
                  + " Found:\n" + _existingUserPreferencesRoom);
        }
        // Positions 1 and 2 below give the order of the composite primary key: key first, then
        // language. Swapping them would no longer match the table created above.
        final HashMap<String, TableInfo.Column> _columnsLanguageStringRoom = new HashMap<String, TableInfo.Column>(3);
        _columnsLanguageStringRoom.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLanguageStringRoom.put("text", new TableInfo.Column("text", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLanguageStringRoom.put("language", new TableInfo.Column("language", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLanguageStringRoom = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLanguageStringRoom = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLanguageStringRoom = new TableInfo("LanguageStringRoom", _columnsLanguageStringRoom, _foreignKeysLanguageStringRoom, _indicesLanguageStringRoom);
        final TableInfo _existingLanguageStringRoom = TableInfo.read(_db, "LanguageStringRoom");
        if (!_infoLanguageStringRoom.equals(_existingLanguageStringRoom)) {
          return new RoomOpenHelper.ValidationResult(false, "LanguageStringRoom(com.dalrarel.common.persistence.db.room.entity.LanguageStringRoom).\n"
                  + " Expected:\n" + _infoLanguageStringRoom + "\n"
                  + " Found:\n" + _existingLanguageStringRoom);
        }
        // The NOT NULL flags here mirror the CREATE TABLE for UserSessionsRoom. For example,
        // weight is REAL and nullable, while acceptHealth is INTEGER and required.
        final HashMap<String, TableInfo.Column> _columnsUserSessionsRoom = new HashMap<String, TableInfo.Column>(8);
        _columnsUserSessionsRoom.put("userPublicId", new TableInfo.Column("userPublicId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSessionsRoom.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSessionsRoom.put("token", new TableInfo.Column("token", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSessionsRoom.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSessionsRoom.put("gender", new TableInfo.Column("gender", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSessionsRoom.put("weight", new TableInfo.Column("weight", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSessionsRoom.put("birthdate", new TableInfo.Column("birthdate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSessionsRoom.put("acceptHealth", new TableInfo.Column("acceptHealth", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserSessionsRoom = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserSessionsRoom = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserSessionsRoom = new TableInfo("UserSessionsRoom", _columnsUserSessionsRoom, _foreignKeysUserSessionsRoom, _indicesUserSessionsRoom);
        final TableInfo _existingUserSessionsRoom = TableInfo.read(_db, "UserSessionsRoom");
        if (!_infoUserSessionsRoom.equals(_existingUserSessionsRoom)) {
          return new RoomOpenHelper.ValidationResult(false, "UserSessionsRoom(com.dalrarel.common.persistence.db.room.entity.UserSessionRoom).\n"
                  + " Expected:\n" + _infoUserSessionsRoom + "\n"
                  + " Found:\n" + _existingUserSessionsRoom);
        }
        // All three tables matched, so the schema is accepted and carries no message.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "50de56512ad3e1eddc5d99abefcb2ef2", "95653a0e9f86074f43a2b21354416c74");
    // The helper gets the context, file name and the callback built above. The configured factory
    // then decides how the SQLite helper is actually created.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * No shadow tables or views exist, so both maps are empty. The three table names must match
   * those created above, or writes to a missing table would not notify observers.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "UserPreferencesRoom","LanguageStringRoom","UserSessionsRoom");
  }

  /**
   * Empties all three tables in one transaction, then compacts the file. The three rows of cleanup
   * in the finally block run even if a delete throws.
   */
  @Override
  public void clearAllTables() {
    // Clearing does blocking disk work, so it is refused on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    final boolean _supportsDeferForeignKeys = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      // Preferences rows are removed before the sessions they reference. By commit every table is
      // empty, so no deferred foreign-key check is left to fail.
      _db.execSQL("DELETE FROM `UserPreferencesRoom`");
      _db.execSQL("DELETE FROM `LanguageStringRoom`");
      _db.execSQL("DELETE FROM `UserSessionsRoom`");
      super.setTransactionSuccessful();
    } finally {
      // Ending the transaction commits only if setTransactionSuccessful was reached; otherwise it
      // rolls back. Only after that can foreign keys be turned back on for old SDK levels.
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // A full checkpoint writes the write-ahead log back into the main file. The returned cursor
      // is closed at once because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped if an outer transaction is still
      // open on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Double-checked locking returns one shared DAO per database. The fast path reads the volatile
   * field without locking, and the synchronized block checks again so that two threads cannot each
   * build their own instance.
   */
  @Override
  public PreferencesDAOImpl userPreferenceDao() {
    if (_preferencesDAOImpl != null) {
      return _preferencesDAOImpl;
    } else {
      synchronized(this) {
        if(_preferencesDAOImpl == null) {
          _preferencesDAOImpl = new PreferencesDAOImpl_Impl(this);
        }
        return _preferencesDAOImpl;
      }
    }
  }

  /**
   * Same lazy, lock-guarded creation as userPreferenceDao, applied to the session DAO.
   */
  @Override
  public SessionRoomDAO userSessionDao() {
    if (_sessionRoomDAO != null) {
      return _sessionRoomDAO;
    } else {
      synchronized(this) {
        if(_sessionRoomDAO == null) {
          _sessionRoomDAO = new SessionRoomDAO_Impl(this);
        }
        return _sessionRoomDAO;
      }
    }
  }

  /**
   * Same lazy, lock-guarded creation as userPreferenceDao, applied to the language-string DAO.
   */
  @Override
  public LanguageStringDAOImpl languageStringDao() {
    if (_languageStringDAOImpl != null) {
      return _languageStringDAOImpl;
    } else {
      synchronized(this) {
        if(_languageStringDAOImpl == null) {
          _languageStringDAOImpl = new LanguageStringDAOImpl_Impl(this);
        }
        return _languageStringDAOImpl;
      }
    }
  }
}
