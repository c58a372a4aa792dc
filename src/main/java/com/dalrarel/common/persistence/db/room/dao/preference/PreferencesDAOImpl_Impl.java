/*
 * Stores UserPreferenceRoom objects as rows of the UserPreferencesRoom table in a Room database
 * and reads them back, supplying the bodies of the abstract PreferencesDAOImpl methods. The
 * constructor builds four entity adapters and two shared statements from one RoomDatabase, and
 * each write method runs one of them inside its own transaction. The reads do not open a
 * transaction. They either bind a user id into a pooled query or run a query the caller builds,
 * then rebuild objects from the cursor column by column. The insert and update paths bind the same
 * 42 columns in the same order. The adapters' SQL strings, their bind methods and the two cursor
 * readers must therefore change together whenever the entity gains or loses a field.
 */
package com.dalrarel.common.persistence.db.room.dao.preference;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dalrarel.common.persistence.db.room.entity.UserPreferenceRoom;

import java.util.ArrayList;
import java.util.List;

/**
 * Concrete DAO whose state is the database handle plus six statement holders. All seven are final
 * and set once in the constructor. Each holder is then reused on every call to the method that
 * owns it rather than being rebuilt.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PreferencesDAOImpl_Impl extends PreferencesDAOImpl {
  // Database handle used to open and close transactions and to run the read queries. It also owns
  // every adapter and shared statement built in the constructor.
  private final RoomDatabase __db;

  // Adapter whose SQL uses INSERT OR REPLACE, and only the varargs insert uses it. Through that
  // overload, an object that conflicts with a stored row deletes that row and takes its place.
  private final EntityInsertionAdapter<UserPreferenceRoom> __replacementAdapterOfUserPreferenceRoom;

  // Adapter whose SQL uses INSERT OR IGNORE, shared by the single-object and list insert
  // overloads. An object that would violate a constraint is skipped and no error is raised.
  private final EntityInsertionAdapter<UserPreferenceRoom> __insertionAdapterOfUserPreferenceRoom;

  // Adapter that deletes by exact userPublicId, used only by delete(UserPreferenceRoom).
  private final EntityDeletionOrUpdateAdapter<UserPreferenceRoom> __deletionAdapterOfUserPreferenceRoom;

  // Adapter that rewrites all 42 columns of the row whose userPublicId equals the object's id;
  // both update overloads use it.
  private final EntityDeletionOrUpdateAdapter<UserPreferenceRoom> __updateAdapterOfUserPreferenceRoom;

  // Reusable compiled DELETE that matches the id without regard to case. It is acquired and
  // released around each deleteByUserPublicId call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByUserPublicId;

  // Reusable compiled DELETE without a WHERE clause, so running it empties the table.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Only wires up the adapters and statements, and no SQL runs here. The library asks each holder
  // for its text through createQuery when a statement is first acquired.
  public PreferencesDAOImpl_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Anonymous adapter in which createQuery supplies the SQL and bind copies one object's fields
    // into its 42 placeholders. The library calls bind once for each object it inserts.
    this.__replacementAdapterOfUserPreferenceRoom = new EntityInsertionAdapter<UserPreferenceRoom>(__db) {
      @Override
      public String createQuery() {
        // The column list fixes the placeholder positions, with userPublicId at 1 and darkMode at
        // 42. The bind method below must use exactly these numbers.
        return "INSERT OR REPLACE INTO `UserPreferencesRoom` (`userPublicId`,`objectType`,`unitDistance`,`unitTemperature`,`unitWeight`,`unitHeight`,`unitElevation`,`mapVoiceNavigationAdvices`,`mapShowCompass`,`mapStyle`,`mapHeadingMode`,`mapSimulateNavigation`,`healthHeartRateMonitor`,`healthOverrideRecommendedMHR`,`healthMaximumHeartRate`,`healthEnableAutoAssist`,`healthSensitivity`,`behaviorPreferredOrientation`,`behaviorEnableContextualAudioAdvice`,`behaviorEnableSummaryAudioAdvice`,`behaviorEvery`,`behaviorEnableAutoPause`,`behaviorEnableAutoRecording`,`alertHeartRateMaxHeartRateEnabled`,`alertHeartRateMaxHeartRateMaximum`,`alertNutritionDrinkEnabled`,`alertNutritionDrinkEvery`,`alertNutritionFoodEnabled`,`alertNutritionFoodEvery`,`alertActivityMotorPowerEnabled`,`alertActivityMotorPowerPercentage`,`alertActivityDistanceEnabled`,`alertActivityDistanceEvery`,`alertActivityNoReturnEnabled`,`alertWeatherWeatherAlertEnabled`,`alertWeatherWeatherAlertEvery`,`biometryEnabled`,`activityVisibility`,`activityDifficulty`,`activityTerrainType`,`uploadToStravaMode`,`darkMode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills each placeholder from a getter. The 15 String columns bind SQL NULL when the getter
      // returns null, the 19 boolean columns become 1 or 0, and the 8 int columns are widened to
      // long.
      @Override
      public void bind(SupportSQLiteStatement stmt, UserPreferenceRoom value) {
        // Android's bindString throws IllegalArgumentException on a null value, so a missing
        // string has to be bound as NULL explicitly.
        if (value.getUserPublicId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserPublicId());
        }
        if (value.getObjectType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getObjectType());
        }
        if (value.getUnitDistance() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUnitDistance());
        }
        if (value.getUnitTemperature() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUnitTemperature());
        }
        if (value.getUnitWeight() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUnitWeight());
        }
        if (value.getUnitHeight() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUnitHeight());
        }
        if (value.getUnitElevation() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUnitElevation());
        }
        // Booleans are stored as integers, with true bound as 1 and false as 0. The readers below
        // treat any non-zero value as true.
        final int _tmp = value.getMapVoiceNavigationAdvices() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        final int _tmp_1 = value.getMapShowCompass() ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
        if (value.getMapStyle() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getMapStyle());
        }
        if (value.getMapHeadingMode() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getMapHeadingMode());
        }
        final int _tmp_2 = value.getMapSimulateNavigation() ? 1 : 0;
        stmt.bindLong(12, _tmp_2);
        final int _tmp_3 = value.getHealthHeartRateMonitor() ? 1 : 0;
        stmt.bindLong(13, _tmp_3);
        final int _tmp_4 = value.getHealthOverrideRecommendedMHR() ? 1 : 0;
        stmt.bindLong(14, _tmp_4);
        // Int values are widened to long for bindLong, and this path never writes NULL to the
        // column.
        stmt.bindLong(15, value.getHealthMaximumHeartRate());
        final int _tmp_5 = value.getHealthEnableAutoAssist() ? 1 : 0;
        stmt.bindLong(16, _tmp_5);
        if (value.getHealthSensitivity() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getHealthSensitivity());
        }
        if (value.getBehaviorPreferredOrientation() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getBehaviorPreferredOrientation());
        }
        final int _tmp_6 = value.getBehaviorEnableContextualAudioAdvice() ? 1 : 0;
        stmt.bindLong(19, _tmp_6);
        final int _tmp_7 = value.getBehaviorEnableSummaryAudioAdvice() ? 1 : 0;
        stmt.bindLong(20, _tmp_7);
        stmt.bindLong(21, value.getBehaviorEvery());
        final int _tmp_8 = value.getBehaviorEnableAutoPause() ? 1 : 0;
        stmt.bindLong(22, _tmp_8);
        final int _tmp_9 = value.getBehaviorEnableAutoRecording() ? 1 : 0;
        stmt.bindLong(23, _tmp_9);
        final int _tmp_10 = value.getAlertHeartRateMaxHeartRateEnabled() ? 1 : 0;
        stmt.bindLong(24, _tmp_10);
        stmt.bindLong(25, value.getAlertHeartRateMaxHeartRateMaximum());
        final int _tmp_11 = value.getAlertNutritionDrinkEnabled() ? 1 : 0;
        stmt.bindLong(26, _tmp_11);
        stmt.bindLong(27, value.getAlertNutritionDrinkEvery());
        final int _tmp_12 = value.getAlertNutritionFoodEnabled() ? 1 : 0;
        stmt.bindLong(28, _tmp_12);
        stmt.bindLong(29, value.getAlertNutritionFoodEvery());
        final int _tmp_13 = value.getAlertActivityMotorPowerEnabled() ? 1 : 0;
        stmt.bindLong(30, _tmp_13);
        stmt.bindLong(31, value.getAlertActivityMotorPowerPercentage());
        final int _tmp_14 = value.getAlertActivityDistanceEnabled() ? 1 : 0;
        stmt.bindLong(32, _tmp_14);
        stmt.bindLong(33, value.getAlertActivityDistanceEvery());
        final int _tmp_15 = value.getAlertActivityNoReturnEnabled() ? 1 : 0;
        stmt.bindLong(34, _tmp_15);
        final int _tmp_16 = value.getAlertWeatherWeatherAlertEnabled() ? 1 : 0;
        stmt.bindLong(35, _tmp_16);
        stmt.bindLong(36, value.getAlertWeatherWeatherAlertEvery());
        final int _tmp_17 = value.getBiometryEnabled() ? 1 : 0;
        stmt.bindLong(37, _tmp_17);
        if (value.getActivityVisibility() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.getActivityVisibility());
        }
        if (value.getActivityDifficulty() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.getActivityDifficulty());
        }
        if (value.getActivityTerrainType() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.getActivityTerrainType());
        }
        // Position 41 is the last String column and, like the others, binds NULL when the getter
        // returns null.
        if (value.getUploadToStravaMode() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, value.getUploadToStravaMode());
        }
        // Position 42 closes the list, and the INSERT has exactly 42 placeholders. A new column
        // needs both a name in the SQL string and a bind here at the next position.
        final int _tmp_18 = value.getDarkMode() ? 1 : 0;
        stmt.bindLong(42, _tmp_18);
      }
    };
    // Second insertion adapter with the same column list and bind logic as the replacement
    // adapter; only the conflict clause differs.
    this.__insertionAdapterOfUserPreferenceRoom = new EntityInsertionAdapter<UserPreferenceRoom>(__db) {
      @Override
      public String createQuery() {
        // With OR IGNORE, a row that breaks a UNIQUE, NOT NULL or CHECK constraint is dropped
        // while the statement still succeeds. The stored row stays unchanged.
        return "INSERT OR IGNORE INTO `UserPreferencesRoom` (`userPublicId`,`objectType`,`unitDistance`,`unitTemperature`,`unitWeight`,`unitHeight`,`unitElevation`,`mapVoiceNavigationAdvices`,`mapShowCompass`,`mapStyle`,`mapHeadingMode`,`mapSimulateNavigation`,`healthHeartRateMonitor`,`healthOverrideRecommendedMHR`,`healthMaximumHeartRate`,`healthEnableAutoAssist`,`healthSensitivity`,`behaviorPreferredOrientation`,`behaviorEnableContextualAudioAdvice`,`behaviorEnableSummaryAudioAdvice`,`behaviorEvery`,`behaviorEnableAutoPause`,`behaviorEnableAutoRecording`,`alertHeartRateMaxHeartRateEnabled`,`alertHeartRateMaxHeartRateMaximum`,`alertNutritionDrinkEnabled`,`alertNutritionDrinkEvery`,`alertNutritionFoodEnabled`,`alertNutritionFoodEvery`,`alertActivityMotorPowerEnabled`,`alertActivityMotorPowerPercentage`,`alertActivityDistanceEnabled`,`alertActivityDistanceEvery`,`alertActivityNoReturnEnabled`,`alertWeatherWeatherAlertEnabled`,`alertWeatherWeatherAlertEvery`,`biometryEnabled`,`activityVisibility`,`activityDifficulty`,`activityTerrainType`,`uploadToStravaMode`,`darkMode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Same binding as the replacement adapter, position by position. The two must stay identical
      // because both fill the same 42-column list.
      @Override
      public void bind(SupportSQLiteStatement stmt, UserPreferenceRoom value) {
        if (value.getUserPublicId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserPublicId());
        }
        if (value.getObjectType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getObjectType());
        }
        if (value.getUnitDistance() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUnitDistance());
        }
        if (value.getUnitTemperature() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUnitTemperature());
        }
        if (value.getUnitWeight() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUnitWeight());
        }
        if (value.getUnitHeight() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUnitHeight());
        }
        if (value.getUnitElevation() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUnitElevation());
        }
        final int _tmp = value.getMapVoiceNavigationAdvices() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        final int _tmp_1 = value.getMapShowCompass() ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
        if (value.getMapStyle() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getMapStyle());
        }
        if (value.getMapHeadingMode() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getMapHeadingMode());
        }
        final int _tmp_2 = value.getMapSimulateNavigation() ? 1 : 0;
        stmt.bindLong(12, _tmp_2);
        final int _tmp_3 = value.getHealthHeartRateMonitor() ? 1 : 0;
        stmt.bindLong(13, _tmp_3);
        final int _tmp_4 = value.getHealthOverrideRecommendedMHR() ? 1 : 0;
        stmt.bindLong(14, _tmp_4);
        stmt.bindLong(15, value.getHealthMaximumHeartRate());
        final int _tmp_5 = value.getHealthEnableAutoAssist() ? 1 : 0;
        stmt.bindLong(16, _tmp_5);
        if (value.getHealthSensitivity() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getHealthSensitivity());
        }
        if (value.getBehaviorPreferredOrientation() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getBehaviorPreferredOrientation());
        }
        final int _tmp_6 = value.getBehaviorEnableContextualAudioAdvice() ? 1 : 0;
        stmt.bindLong(19, _tmp_6);
        final int _tmp_7 = value.getBehaviorEnableSummaryAudioAdvice() ? 1 : 0;
        stmt.bindLong(20, _tmp_7);
        stmt.bindLong(21, value.getBehaviorEvery());
        final int _tmp_8 = value.getBehaviorEnableAutoPause() ? 1 : 0;
        stmt.bindLong(22, _tmp_8);
        final int _tmp_9 = value.getBehaviorEnableAutoRecording() ? 1 : 0;
        stmt.bindLong(23, _tmp_9);
        final int _tmp_10 = value.getAlertHeartRateMaxHeartRateEnabled() ? 1 : 0;
        stmt.bindLong(24, _tmp_10);
        stmt.bindLong(25, value.getAlertHeartRateMaxHeartRateMaximum());
        final int _tmp_11 = value.getAlertNutritionDrinkEnabled() ? 1 : 0;
        stmt.bindLong(26, _tmp_11);
        stmt.bindLong(27, value.getAlertNutritionDrinkEvery());
        final int _tmp_12 = value.getAlertNutritionFoodEnabled() ? 1 : 0;
        stmt.bindLong(28, _tmp_12);
        stmt.bindLong(29, value.getAlertNutritionFoodEvery());
        final int _tmp_13 = value.getAlertActivityMotorPowerEnabled() ? 1 : 0;
        stmt.bindLong(30, _tmp_13);
        stmt.bindLong(31, value.getAlertActivityMotorPowerPercentage());
        final int _tmp_14 = value.getAlertActivityDistanceEnabled() ? 1 : 0;
        stmt.bindLong(32, _tmp_14);
        stmt.bindLong(33, value.getAlertActivityDistanceEvery());
        final int _tmp_15 = value.getAlertActivityNoReturnEnabled() ? 1 : 0;
        stmt.bindLong(34, _tmp_15);
        final int _tmp_16 = value.getAlertWeatherWeatherAlertEnabled() ? 1 : 0;
        stmt.bindLong(35, _tmp_16);
        stmt.bindLong(36, value.getAlertWeatherWeatherAlertEvery());
        final int _tmp_17 = value.getBiometryEnabled() ? 1 : 0;
        stmt.bindLong(37, _tmp_17);
        if (value.getActivityVisibility() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.getActivityVisibility());
        }
        if (value.getActivityDifficulty() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.getActivityDifficulty());
        }
        if (value.getActivityTerrainType() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.getActivityTerrainType());
        }
        if (value.getUploadToStravaMode() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, value.getUploadToStravaMode());
        }
        final int _tmp_18 = value.getDarkMode() ? 1 : 0;
        stmt.bindLong(42, _tmp_18);
      }
    };
    // The delete adapter binds only the key. The library's handle method executes it once for each
    // object it is given.
    this.__deletionAdapterOfUserPreferenceRoom = new EntityDeletionOrUpdateAdapter<UserPreferenceRoom>(__db) {
      @Override
      public String createQuery() {
        // This is an exact, case-sensitive comparison, unlike deleteByUserPublicId and
        // findOneByUserPublicId, which compare UPPER forms. For example, a stored id 'ab' is
        // deleted by an object holding 'ab' but not by one holding 'AB'.
        return "DELETE FROM `UserPreferencesRoom` WHERE `userPublicId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserPreferenceRoom value) {
        // A null id binds NULL, and `userPublicId = NULL` is never true in SQL, so nothing is
        // deleted.
        if (value.getUserPublicId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserPublicId());
        }
      }
    };
    // Update adapter with 42 SET values followed by one WHERE value, 43 placeholders in total.
    this.__updateAdapterOfUserPreferenceRoom = new EntityDeletionOrUpdateAdapter<UserPreferenceRoom>(__db) {
      @Override
      public String createQuery() {
        // With OR ABORT, a constraint violation throws and undoes this statement. The caller's
        // transaction then rolls back too, because setTransactionSuccessful is never reached. An
        // object whose id matches no stored row updates nothing and raises no error.
        return "UPDATE OR ABORT `UserPreferencesRoom` SET `userPublicId` = ?,`objectType` = ?,`unitDistance` = ?,`unitTemperature` = ?,`unitWeight` = ?,`unitHeight` = ?,`unitElevation` = ?,`mapVoiceNavigationAdvices` = ?,`mapShowCompass` = ?,`mapStyle` = ?,`mapHeadingMode` = ?,`mapSimulateNavigation` = ?,`healthHeartRateMonitor` = ?,`healthOverrideRecommendedMHR` = ?,`healthMaximumHeartRate` = ?,`healthEnableAutoAssist` = ?,`healthSensitivity` = ?,`behaviorPreferredOrientation` = ?,`behaviorEnableContextualAudioAdvice` = ?,`behaviorEnableSummaryAudioAdvice` = ?,`behaviorEvery` = ?,`behaviorEnableAutoPause` = ?,`behaviorEnableAutoRecording` = ?,`alertHeartRateMaxHeartRateEnabled` = ?,`alertHeartRateMaxHeartRateMaximum` = ?,`alertNutritionDrinkEnabled` = ?,`alertNutritionDrinkEvery` = ?,`alertNutritionFoodEnabled` = ?,`alertNutritionFoodEvery` = ?,`alertActivityMotorPowerEnabled` = ?,`alertActivityMotorPowerPercentage` = ?,`alertActivityDistanceEnabled` = ?,`alertActivityDistanceEvery` = ?,`alertActivityNoReturnEnabled` = ?,`alertWeatherWeatherAlertEnabled` = ?,`alertWeatherWeatherAlertEvery` = ?,`biometryEnabled` = ?,`activityVisibility` = ?,`activityDifficulty` = ?,`activityTerrainType` = ?,`uploadToStravaMode` = ?,`darkMode` = ? WHERE `userPublicId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserPreferenceRoom value) {
        // Positions 1 to 42 repeat the insert binding exactly, so the SET list and the insert
        // column list share one numbering.
        if (value.getUserPublicId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserPublicId());
        }
        if (value.getObjectType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getObjectType());
        }
        if (value.getUnitDistance() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUnitDistance());
        }
        if (value.getUnitTemperature() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUnitTemperature());
        }
        if (value.getUnitWeight() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUnitWeight());
        }
        if (value.getUnitHeight() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUnitHeight());
        }
        if (value.getUnitElevation() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUnitElevation());
        }
        final int _tmp = value.getMapVoiceNavigationAdvices() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        final int _tmp_1 = value.getMapShowCompass() ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
        if (value.getMapStyle() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getMapStyle());
        }
        if (value.getMapHeadingMode() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getMapHeadingMode());
        }
        final int _tmp_2 = value.getMapSimulateNavigation() ? 1 : 0;
        stmt.bindLong(12, _tmp_2);
        final int _tmp_3 = value.getHealthHeartRateMonitor() ? 1 : 0;
        stmt.bindLong(13, _tmp_3);
        final int _tmp_4 = value.getHealthOverrideRecommendedMHR() ? 1 : 0;
        stmt.bindLong(14, _tmp_4);
        stmt.bindLong(15, value.getHealthMaximumHeartRate());
        final int _tmp_5 = value.getHealthEnableAutoAssist() ? 1 : 0;
        stmt.bindLong(16, _tmp_5);
        if (value.getHealthSensitivity() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getHealthSensitivity());
        }
        if (value.getBehaviorPreferredOrientation() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getBehaviorPreferredOrientation());
        }
        final int _tmp_6 = value.getBehaviorEnableContextualAudioAdvice() ? 1 : 0;
        stmt.bindLong(19, _tmp_6);
        final int _tmp_7 = value.getBehaviorEnableSummaryAudioAdvice() ? 1 : 0;
        stmt.bindLong(20, _tmp_7);
        stmt.bindLong(21, value.getBehaviorEvery());
        final int _tmp_8 = value.getBehaviorEnableAutoPause() ? 1 : 0;
        stmt.bindLong(22, _tmp_8);
        final int _tmp_9 = value.getBehaviorEnableAutoRecording() ? 1 : 0;
        stmt.bindLong(23, _tmp_9);
        final int _tmp_10 = value.getAlertHeartRateMaxHeartRateEnabled() ? 1 : 0;
        stmt.bindLong(24, _tmp_10);
        stmt.bindLong(25, value.getAlertHeartRateMaxHeartRateMaximum());
        final int _tmp_11 = value.getAlertNutritionDrinkEnabled() ? 1 : 0;
        stmt.bindLong(26, _tmp_11);
        stmt.bindLong(27, value.getAlertNutritionDrinkEvery());
        final int _tmp_12 = value.getAlertNutritionFoodEnabled() ? 1 : 0;
        stmt.bindLong(28, _tmp_12);
        stmt.bindLong(29, value.getAlertNutritionFoodEvery());
        final int _tmp_13 = value.getAlertActivityMotorPowerEnabled() ? 1 : 0;
        stmt.bindLong(30, _tmp_13);
        stmt.bindLong(31, value.getAlertActivityMotorPowerPercentage());
        final int _tmp_14 = value.getAlertActivityDistanceEnabled() ? 1 : 0;
        stmt.bindLong(32, _tmp_14);
        stmt.bindLong(33, value.getAlertActivityDistanceEvery());
        final int _tmp_15 = value.getAlertActivityNoReturnEnabled() ? 1 : 0;
        stmt.bindLong(34, _tmp_15);
        final int _tmp_16 = value.getAlertWeatherWeatherAlertEnabled() ? 1 : 0;
        stmt.bindLong(35, _tmp_16);
        stmt.bindLong(36, value.getAlertWeatherWeatherAlertEvery());
        final int _tmp_17 = value.getBiometryEnabled() ? 1 : 0;
        stmt.bindLong(37, _tmp_17);
        if (value.getActivityVisibility() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.getActivityVisibility());
        }
        if (value.getActivityDifficulty() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.getActivityDifficulty());
        }
        if (value.getActivityTerrainType() == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.getActivityTerrainType());
        }
        if (value.getUploadToStravaMode() == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, value.getUploadToStravaMode());
        }
        final int _tmp_18 = value.getDarkMode() ? 1 : 0;
        stmt.bindLong(42, _tmp_18);
        // Position 43 fills the WHERE clause from the same getter as position 1, so the row it
        // finds is the one whose id equals the object's current id. This adapter therefore cannot
        // move a row to a new id, and a null id matches no row.
        if (value.getUserPublicId() == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindString(43, value.getUserPublicId());
        }
      }
    };
    // Shared statement for deleteByUserPublicId. It has no bind method of its own, so the caller
    // binds the id after acquiring it.
    this.__preparedStmtOfDeleteByUserPublicId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Both sides pass through UPPER, which makes the match case-insensitive. For example, the
        // argument 'user-a' deletes a row stored as 'USER-A'.
        final String _query = "DELETE FROM UserPreferencesRoom WHERE UPPER(userPublicId) = UPPER(?)";
        return _query;
      }
    };
    // Shared statement with nothing to bind, and executing it removes every row of the table.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM UserPreferencesRoom";
        return _query;
      }
    };
  }

  // Varargs insert that sends all objects through the INSERT OR REPLACE adapter inside one
  // transaction. Either every row is written or, if any insert throws, none is. It returns one row
  // id per object, in argument order.
  @Override
  public long[] insert(final UserPreferenceRoom... objects) {
    // Room check that throws if this blocking call is made while a suspending transaction is in
    // progress. It runs before the transaction begins, so a failure here leaves nothing to undo.
    __db.assertNotSuspendingTransaction();
    // The transaction opens before any row is written. The finally block ensures endTransaction
    // runs even when an insert throws.
    __db.beginTransaction();
    try {
      // insertAndReturnIdsArray binds and executes the insert once for each object and collects
      // the resulting row ids. An empty argument list yields an empty array.
      final long[] _result = __replacementAdapterOfUserPreferenceRoom.insertAndReturnIdsArray(objects);
      // Success is marked after every insert and before the return, which is what lets
      // endTransaction commit. If any earlier line throws, this step is skipped and all the
      // inserts roll back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Commits if the transaction was marked successful, otherwise rolls back. It always closes
      // the transaction opened above, on the normal path and on the exception path.
      __db.endTransaction();
    }
  }

  // Single-object insert through the INSERT OR IGNORE adapter. A conflicting stored row is kept
  // rather than replaced, unlike with the varargs overload.
  @Override
  public long insert(final UserPreferenceRoom obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row id. When the insert is ignored no row is added and Android's
      // executeInsert reports -1, so a result of -1 signals a skipped object.
      final long _result = __insertionAdapterOfUserPreferenceRoom.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // List insert, also INSERT OR IGNORE, with all rows in one transaction. An ignored row does not
  // stop the rest of the list from being inserted.
  @Override
  public List<Long> insert(final List<? extends UserPreferenceRoom> objects) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Row ids come back in input order, with -1 for each ignored object. For example, inserting
      // [a, b] where b conflicts gives [the row id of a, -1].
      final List<Long> _result = __insertionAdapterOfUserPreferenceRoom.insertAndReturnIdsList(objects);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes the row whose id exactly equals the object's, inside a transaction. Only userPublicId
  // is read from the object, so its other fields do not matter.
  @Override
  public void delete(final UserPreferenceRoom obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the id and executes the delete, and its affected-row count is discarded.
      // Deleting an object that has no stored row therefore changes nothing and reports nothing.
      __deletionAdapterOfUserPreferenceRoom.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Overwrites every column of the stored row whose id equals the object's id; if there is no such
  // row, nothing changes.
  @Override
  public void update(final UserPreferenceRoom obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the UPDATE OR ABORT once. A constraint failure throws out of this line before
      // setTransactionSuccessful is reached.
      __updateAdapterOfUserPreferenceRoom.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Updates each object in list order within one transaction. A failure on any element rolls back
  // the updates already made for the earlier ones.
  @Override
  public void update(final List<? extends UserPreferenceRoom> objects) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple binds and executes the update once for each element. An empty list runs no
      // update, and the transaction commits with no change.
      __updateAdapterOfUserPreferenceRoom.handleMultiple(objects);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes every row whose id equals the argument regardless of case. It can remove more than one
  // row if stored ids differ only in case, and unlike delete(UserPreferenceRoom) it needs no
  // entity object.
  @Override
  public void deleteByUserPublicId(final String userPublicId) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the cached compiled statement. It must be given back through release in
    // the finally block so the next call can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUserPublicId.acquire();
    // The statement has a single placeholder, so the index stays 1.
    int _argIndex = 1;
    // A null argument binds NULL. UPPER(NULL) is NULL and the comparison is never true, so
    // deleteByUserPublicId(null) removes no rows.
    if (userPublicId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userPublicId);
    }
    // Binding is done first, and only the execute step below runs inside the transaction.
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows deleted, and this method does not use it.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Runs on every exit path, including when the delete throws, so the shared statement is
      // always handed back after endTransaction.
      __preparedStmtOfDeleteByUserPublicId.release(_stmt);
    }
  }

  // Empties the table with one statement inside a transaction; on a table that is already empty it
  // simply deletes nothing.
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // There are no arguments to bind, so the acquired statement is executed directly.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Returns the first row whose id matches the argument regardless of case, or null when none
  // does. The argument is bound as a parameter of a pooled RoomSQLiteQuery, not concatenated into
  // the SQL.
  @Override
  public UserPreferenceRoom findOneByUserPublicId(final String userPublicId) {
    // SELECT * returns whatever columns the table has, and the strict lookups below require all 42
    // named columns to be among them. The case-insensitive match is the same one
    // deleteByUserPublicId uses.
    final String _sql = "SELECT * FROM UserPreferencesRoom WHERE UPPER(userPublicId) = UPPER(?)";
    // acquire takes a query object with room for one argument from Room's pool. release in the
    // finally block hands it back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // As with the delete, a null id binds NULL, matches no row and leads to a null result.
    if (userPublicId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userPublicId);
    }
    __db.assertNotSuspendingTransaction();
    // Runs the query without copying the cursor and without a cancellation signal, outside any
    // transaction.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are resolved once by name before any row is read. getColumnIndexOrThrow
      // throws IllegalArgumentException if a column is missing, which would mean the table and
      // this code disagree.
      final int _cursorIndexOfUserPublicId = CursorUtil.getColumnIndexOrThrow(_cursor, "userPublicId");
      final int _cursorIndexOfObjectType = CursorUtil.getColumnIndexOrThrow(_cursor, "objectType");
      final int _cursorIndexOfUnitDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "unitDistance");
      final int _cursorIndexOfUnitTemperature = CursorUtil.getColumnIndexOrThrow(_cursor, "unitTemperature");
      final int _cursorIndexOfUnitWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "unitWeight");
      final int _cursorIndexOfUnitHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "unitHeight");
      final int _cursorIndexOfUnitElevation = CursorUtil.getColumnIndexOrThrow(_cursor, "unitElevation");
      final int _cursorIndexOfMapVoiceNavigationAdvices = CursorUtil.getColumnIndexOrThrow(_cursor, "mapVoiceNavigationAdvices");
      final int _cursorIndexOfMapShowCompass = CursorUtil.getColumnIndexOrThrow(_cursor, "mapShowCompass");
      final int _cursorIndexOfMapStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "mapStyle");
      final int _cursorIndexOfMapHeadingMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mapHeadingMode");
      final int _cursorIndexOfMapSimulateNavigation = CursorUtil.getColumnIndexOrThrow(_cursor, "mapSimulateNavigation");
      final int _cursorIndexOfHealthHeartRateMonitor = CursorUtil.getColumnIndexOrThrow(_cursor, "healthHeartRateMonitor");
      final int _cursorIndexOfHealthOverrideRecommendedMHR = CursorUtil.getColumnIndexOrThrow(_cursor, "healthOverrideRecommendedMHR");
      final int _cursorIndexOfHealthMaximumHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "healthMaximumHeartRate");
      final int _cursorIndexOfHealthEnableAutoAssist = CursorUtil.getColumnIndexOrThrow(_cursor, "healthEnableAutoAssist");
      final int _cursorIndexOfHealthSensitivity = CursorUtil.getColumnIndexOrThrow(_cursor, "healthSensitivity");
      final int _cursorIndexOfBehaviorPreferredOrientation = CursorUtil.getColumnIndexOrThrow(_cursor, "behaviorPreferredOrientation");
      final int _cursorIndexOfBehaviorEnableContextualAudioAdvice = CursorUtil.getColumnIndexOrThrow(_cursor, "behaviorEnableContextualAudioAdvice");
      final int _cursorIndexOfBehaviorEnableSummaryAudioAdvice = CursorUtil.getColumnIndexOrThrow(_cursor, "behaviorEnableSummaryAudioAdvice");
      final int _cursorIndexOfBehaviorEvery = CursorUtil.getColumnIndexOrThrow(_cursor, "behaviorEvery");
      final int _cursorIndexOfBehaviorEnableAutoPause = CursorUtil.getColumnIndexOrThrow(_cursor, "behaviorEnableAutoPause");
      final int _cursorIndexOfBehaviorEnableAutoRecording = CursorUtil.getColumnIndexOrThrow(_cursor, "behaviorEnableAutoRecording");
      final int _cursorIndexOfAlertHeartRateMaxHeartRateEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "alertHeartRateMaxHeartRateEnabled");
      final int _cursorIndexOfAlertHeartRateMaxHeartRateMaximum = CursorUtil.getColumnIndexOrThrow(_cursor, "alertHeartRateMaxHeartRateMaximum");
      final int _cursorIndexOfAlertNutritionDrinkEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "alertNutritionDrinkEnabled");
      final int _cursorIndexOfAlertNutritionDrinkEvery = CursorUtil.getColumnIndexOrThrow(_cursor, "alertNutritionDrinkEvery");
      final int _cursorIndexOfAlertNutritionFoodEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "alertNutritionFoodEnabled");
      final int _cursorIndexOfAlertNutritionFoodEvery = CursorUtil.getColumnIndexOrThrow(_cursor, "alertNutritionFoodEvery");
      final int _cursorIndexOfAlertActivityMotorPowerEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "alertActivityMotorPowerEnabled");
      final int _cursorIndexOfAlertActivityMotorPowerPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "alertActivityMotorPowerPercentage");
      final int _cursorIndexOfAlertActivityDistanceEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "alertActivityDistanceEnabled");
      final int _cursorIndexOfAlertActivityDistanceEvery = CursorUtil.getColumnIndexOrThrow(_cursor, "alertActivityDistanceEvery");
      final int _cursorIndexOfAlertActivityNoReturnEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "alertActivityNoReturnEnabled");
      final int _cursorIndexOfAlertWeatherWeatherAlertEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "alertWeatherWeatherAlertEnabled");
      final int _cursorIndexOfAlertWeatherWeatherAlertEvery = CursorUtil.getColumnIndexOrThrow(_cursor, "alertWeatherWeatherAlertEvery");
      final int _cursorIndexOfBiometryEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "biometryEnabled");
      final int _cursorIndexOfActivityVisibility = CursorUtil.getColumnIndexOrThrow(_cursor, "activityVisibility");
      final int _cursorIndexOfActivityDifficulty = CursorUtil.getColumnIndexOrThrow(_cursor, "activityDifficulty");
      final int _cursorIndexOfActivityTerrainType = CursorUtil.getColumnIndexOrThrow(_cursor, "activityTerrainType");
      final int _cursorIndexOfUploadToStravaMode = CursorUtil.getColumnIndexOrThrow(_cursor, "uploadToStravaMode");
      final int _cursorIndexOfDarkMode = CursorUtil.getColumnIndexOrThrow(_cursor, "darkMode");
      final UserPreferenceRoom _result;
      // Only the first row is read. If several stored ids differ only in case, which one comes
      // back depends on SQLite's row order, because the query has no ORDER BY.
      if(_cursor.moveToFirst()) {
        final String _tmpUserPublicId;
        _tmpUserPublicId = _cursor.getString(_cursorIndexOfUserPublicId);
        final String _tmpObjectType;
        _tmpObjectType = _cursor.getString(_cursorIndexOfObjectType);
        final String _tmpUnitDistance;
        _tmpUnitDistance = _cursor.getString(_cursorIndexOfUnitDistance);
        final String _tmpUnitTemperature;
        _tmpUnitTemperature = _cursor.getString(_cursorIndexOfUnitTemperature);
        final String _tmpUnitWeight;
        _tmpUnitWeight = _cursor.getString(_cursorIndexOfUnitWeight);
        final String _tmpUnitHeight;
        _tmpUnitHeight = _cursor.getString(_cursorIndexOfUnitHeight);
        final String _tmpUnitElevation;
        _tmpUnitElevation = _cursor.getString(_cursorIndexOfUnitElevation);
        // Each boolean column is read as an int and mapped with != 0. So 1 reads as true, 0 as
        // false, and any other non-zero value also as true.
        final boolean _tmpMapVoiceNavigationAdvices;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfMapVoiceNavigationAdvices);
        _tmpMapVoiceNavigationAdvices = _tmp != 0;
        final boolean _tmpMapShowCompass;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfMapShowCompass);
        _tmpMapShowCompass = _tmp_1 != 0;
        final String _tmpMapStyle;
        _tmpMapStyle = _cursor.getString(_cursorIndexOfMapStyle);
        final String _tmpMapHeadingMode;
        _tmpMapHeadingMode = _cursor.getString(_cursorIndexOfMapHeadingMode);
        final boolean _tmpMapSimulateNavigation;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfMapSimulateNavigation);
        _tmpMapSimulateNavigation = _tmp_2 != 0;
        final boolean _tmpHealthHeartRateMonitor;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfHealthHeartRateMonitor);
        _tmpHealthHeartRateMonitor = _tmp_3 != 0;
        final boolean _tmpHealthOverrideRecommendedMHR;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfHealthOverrideRecommendedMHR);
        _tmpHealthOverrideRecommendedMHR = _tmp_4 != 0;
        // Int columns are read directly with getInt, in the same order the fields are bound on
        // insert.
        final int _tmpHealthMaximumHeartRate;
        _tmpHealthMaximumHeartRate = _cursor.getInt(_cursorIndexOfHealthMaximumHeartRate);
        final boolean _tmpHealthEnableAutoAssist;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfHealthEnableAutoAssist);
        _tmpHealthEnableAutoAssist = _tmp_5 != 0;
        final String _tmpHealthSensitivity;
        _tmpHealthSensitivity = _cursor.getString(_cursorIndexOfHealthSensitivity);
        final String _tmpBehaviorPreferredOrientation;
        _tmpBehaviorPreferredOrientation = _cursor.getString(_cursorIndexOfBehaviorPreferredOrientation);
        final boolean _tmpBehaviorEnableContextualAudioAdvice;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfBehaviorEnableContextualAudioAdvice);
        _tmpBehaviorEnableContextualAudioAdvice = _tmp_6 != 0;
        final boolean _tmpBehaviorEnableSummaryAudioAdvice;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfBehaviorEnableSummaryAudioAdvice);
        _tmpBehaviorEnableSummaryAudioAdvice = _tmp_7 != 0;
        final int _tmpBehaviorEvery;
        _tmpBehaviorEvery = _cursor.getInt(_cursorIndexOfBehaviorEvery);
        final boolean _tmpBehaviorEnableAutoPause;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfBehaviorEnableAutoPause);
        _tmpBehaviorEnableAutoPause = _tmp_8 != 0;
        final boolean _tmpBehaviorEnableAutoRecording;
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfBehaviorEnableAutoRecording);
        _tmpBehaviorEnableAutoRecording = _tmp_9 != 0;
        final boolean _tmpAlertHeartRateMaxHeartRateEnabled;
        final int _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfAlertHeartRateMaxHeartRateEnabled);
        _tmpAlertHeartRateMaxHeartRateEnabled = _tmp_10 != 0;
        final int _tmpAlertHeartRateMaxHeartRateMaximum;
        _tmpAlertHeartRateMaxHeartRateMaximum = _cursor.getInt(_cursorIndexOfAlertHeartRateMaxHeartRateMaximum);
        final boolean _tmpAlertNutritionDrinkEnabled;
        final int _tmp_11;
        _tmp_11 = _cursor.getInt(_cursorIndexOfAlertNutritionDrinkEnabled);
        _tmpAlertNutritionDrinkEnabled = _tmp_11 != 0;
        final int _tmpAlertNutritionDrinkEvery;
        _tmpAlertNutritionDrinkEvery = _cursor.getInt(_cursorIndexOfAlertNutritionDrinkEvery);
        final boolean _tmpAlertNutritionFoodEnabled;
        final int _tmp_12;
        _tmp_12 = _cursor.getInt(_cursorIndexOfAlertNutritionFoodEnabled);
        _tmpAlertNutritionFoodEnabled = _tmp_12 != 0;
        final int _tmpAlertNutritionFoodEvery;
        _tmpAlertNutritionFoodEvery = _cursor.getInt(_cursorIndexOfAlertNutritionFoodEvery);
        final boolean _tmpAlertActivityMotorPowerEnabled;
        final int _tmp_13;
        _tmp_13 = _cursor.getInt(_cursorIndexOfAlertActivityMotorPowerEnabled);
        _tmpAlertActivityMotorPowerEnabled = _tmp_13 != 0;
        final int _tmpAlertActivityMotorPowerPercentage;
        _tmpAlertActivityMotorPowerPercentage = _cursor.getInt(_cursorIndexOfAlertActivityMotorPowerPercentage);
        final boolean _tmpAlertActivityDistanceEnabled;
        final int _tmp_14;
        _tmp_14 = _cursor.getInt(_cursorIndexOfAlertActivityDistanceEnabled);
        _tmpAlertActivityDistanceEnabled = _tmp_14 != 0;
        final int _tmpAlertActivityDistanceEvery;
        _tmpAlertActivityDistanceEvery = _cursor.getInt(_cursorIndexOfAlertActivityDistanceEvery);
        final boolean _tmpAlertActivityNoReturnEnabled;
        final int _tmp_15;
        _tmp_15 = _cursor.getInt(_cursorIndexOfAlertActivityNoReturnEnabled);
        _tmpAlertActivityNoReturnEnabled = _tmp_15 != 0;
        final boolean _tmpAlertWeatherWeatherAlertEnabled;
        final int _tmp_16;
        _tmp_16 = _cursor.getInt(_cursorIndexOfAlertWeatherWeatherAlertEnabled);
        _tmpAlertWeatherWeatherAlertEnabled = _tmp_16 != 0;
        final int _tmpAlertWeatherWeatherAlertEvery;
        _tmpAlertWeatherWeatherAlertEvery = _cursor.getInt(_cursorIndexOfAlertWeatherWeatherAlertEvery);
        final boolean _tmpBiometryEnabled;
        final int _tmp_17;
        _tmp_17 = _cursor.getInt(_cursorIndexOfBiometryEnabled);
        _tmpBiometryEnabled = _tmp_17 != 0;
        final String _tmpActivityVisibility;
        _tmpActivityVisibility = _cursor.getString(_cursorIndexOfActivityVisibility);
        final String _tmpActivityDifficulty;
        _tmpActivityDifficulty = _cursor.getString(_cursorIndexOfActivityDifficulty);
        final String _tmpActivityTerrainType;
        _tmpActivityTerrainType = _cursor.getString(_cursorIndexOfActivityTerrainType);
        final String _tmpUploadToStravaMode;
        _tmpUploadToStravaMode = _cursor.getString(_cursorIndexOfUploadToStravaMode);
        final boolean _tmpDarkMode;
        final int _tmp_18;
        _tmp_18 = _cursor.getInt(_cursorIndexOfDarkMode);
        _tmpDarkMode = _tmp_18 != 0;
        // Constructor arguments follow the same 42-column order as the insert binding. The
        // entity's constructor must accept them in exactly this order and with these types.
        _result = new UserPreferenceRoom(_tmpUserPublicId,_tmpObjectType,_tmpUnitDistance,_tmpUnitTemperature,_tmpUnitWeight,_tmpUnitHeight,_tmpUnitElevation,_tmpMapVoiceNavigationAdvices,_tmpMapShowCompass,_tmpMapStyle,_tmpMapHeadingMode,_tmpMapSimulateNavigation,_tmpHealthHeartRateMonitor,_tmpHealthOverrideRecommendedMHR,_tmpHealthMaximumHeartRate,_tmpHealthEnableAutoAssist,_tmpHealthSensitivity,_tmpBehaviorPreferredOrientation,_tmpBehaviorEnableContextualAudioAdvice,_tmpBehaviorEnableSummaryAudioAdvice,_tmpBehaviorEvery,_tmpBehaviorEnableAutoPause,_tmpBehaviorEnableAutoRecording,_tmpAlertHeartRateMaxHeartRateEnabled,_tmpAlertHeartRateMaxHeartRateMaximum,_tmpAlertNutritionDrinkEnabled,_tmpAlertNutritionDrinkEvery,_tmpAlertNutritionFoodEnabled,_tmpAlertNutritionFoodEvery,_tmpAlertActivityMotorPowerEnabled,_tmpAlertActivityMotorPowerPercentage,_tmpAlertActivityDistanceEnabled,_tmpAlertActivityDistanceEvery,_tmpAlertActivityNoReturnEnabled,_tmpAlertWeatherWeatherAlertEnabled,_tmpAlertWeatherWeatherAlertEvery,_tmpBiometryEnabled,_tmpActivityVisibility,_tmpActivityDifficulty,_tmpActivityTerrainType,_tmpUploadToStravaMode,_tmpDarkMode);
      } else {
        // No matching row yields null rather than an exception, so callers must check the result
        // for null.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query returned on every exit, including when a column
      // lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Runs a query supplied by the caller and turns each returned row into a UserPreferenceRoom;
  // being protected, it is reachable only from PreferencesDAOImpl and its subclasses. The query
  // may select only some of the columns, so rows go through the tolerant converter below rather
  // than the strict lookups of findOneByUserPublicId.
  @Override
  protected List<UserPreferenceRoom> findAll(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    // The query's SQL and arguments come entirely from the caller, and no transaction is opened
    // around the read.
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      // Capacity is preset to the cursor's row count so the list is not resized while it fills. A
      // query with no rows returns an empty list, not null.
      final List<UserPreferenceRoom> _result = new ArrayList<UserPreferenceRoom>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row once and returns
      // false when the rows run out.
      while(_cursor.moveToNext()) {
        final UserPreferenceRoom _item;
        // The converter reads the row the cursor is currently on without moving it, and it looks
        // up the column indexes again for every row.
        _item = convertCursorToUserPreferenceRoom(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  // Returns the integer in column 0 of the first row of a query built by the caller. For example,
  // SELECT COUNT(*) FROM UserPreferencesRoom over three stored rows gives 3.
  @Override
  protected int count(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final int _result;
      // COUNT(*) without GROUP BY always produces one row. The empty branch matters only for
      // queries that can return no rows at all.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        // An empty result maps to 0 rather than to an error.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  // Builds one object from the cursor's current row without requiring any column. A missing column
  // takes a default: null for Strings, 0 for ints and false for booleans. For example, a query
  // selecting only userPublicId = 'u1' and darkMode = 1 gives an object with id 'u1', darkMode
  // true and every other field null, 0 or false.
  private UserPreferenceRoom convertCursorToUserPreferenceRoom(Cursor _cursor) {
    // getColumnIndex returns -1 for a column absent from the result instead of throwing, and each
    // -1 is checked below before anything is read.
    final int _cursorIndexOfUserPublicId = _cursor.getColumnIndex("userPublicId");
    final int _cursorIndexOfObjectType = _cursor.getColumnIndex("objectType");
    final int _cursorIndexOfUnitDistance = _cursor.getColumnIndex("unitDistance");
    final int _cursorIndexOfUnitTemperature = _cursor.getColumnIndex("unitTemperature");
    final int _cursorIndexOfUnitWeight = _cursor.getColumnIndex("unitWeight");
    final int _cursorIndexOfUnitHeight = _cursor.getColumnIndex("unitHeight");
    final int _cursorIndexOfUnitElevation = _cursor.getColumnIndex("unitElevation");
    final int _cursorIndexOfMapVoiceNavigationAdvices = _cursor.getColumnIndex("mapVoiceNavigationAdvices");
    final int _cursorIndexOfMapShowCompass = _cursor.getColumnIndex("mapShowCompass");
    final int _cursorIndexOfMapStyle = _cursor.getColumnIndex("mapStyle");
    final int _cursorIndexOfMapHeadingMode = _cursor.getColumnIndex("mapHeadingMode");
    final int _cursorIndexOfMapSimulateNavigation = _cursor.getColumnIndex("mapSimulateNavigation");
    final int _cursorIndexOfHealthHeartRateMonitor = _cursor.getColumnIndex("healthHeartRateMonitor");
    final int _cursorIndexOfHealthOverrideRecommendedMHR = _cursor.getColumnIndex("healthOverrideRecommendedMHR");
    final int _cursorIndexOfHealthMaximumHeartRate = _cursor.getColumnIndex("healthMaximumHeartRate");
    final int _cursorIndexOfHealthEnableAutoAssist = _cursor.getColumnIndex("healthEnableAutoAssist");
    final int _cursorIndexOfHealthSensitivity = _cursor.getColumnIndex("healthSensitivity");
    final int _cursorIndexOfBehaviorPreferredOrientation = _cursor.getColumnIndex("behaviorPreferredOrientation");
    final int _cursorIndexOfBehaviorEnableContextualAudioAdvice = _cursor.getColumnIndex("behaviorEnableContextualAudioAdvice");
    final int _cursorIndexOfBehaviorEnableSummaryAudioAdvice = _cursor.getColumnIndex("behaviorEnableSummaryAudioAdvice");
    final int _cursorIndexOfBehaviorEvery = _cursor.getColumnIndex("behaviorEvery");
    final int _cursorIndexOfBehaviorEnableAutoPause = _cursor.getColumnIndex("behaviorEnableAutoPause");
    final int _cursorIndexOfBehaviorEnableAutoRecording = _cursor.getColumnIndex("behaviorEnableAutoRecording");
    final int _cursorIndexOfAlertHeartRateMaxHeartRateEnabled = _cursor.getColumnIndex("alertHeartRateMaxHeartRateEnabled");
    final int _cursorIndexOfAlertHeartRateMaxHeartRateMaximum = _cursor.getColumnIndex("alertHeartRateMaxHeartRateMaximum");
    final int _cursorIndexOfAlertNutritionDrinkEnabled = _cursor.getColumnIndex("alertNutritionDrinkEnabled");
    final int _cursorIndexOfAlertNutritionDrinkEvery = _cursor.getColumnIndex("alertNutritionDrinkEvery");
    final int _cursorIndexOfAlertNutritionFoodEnabled = _cursor.getColumnIndex("alertNutritionFoodEnabled");
    final int _cursorIndexOfAlertNutritionFoodEvery = _cursor.getColumnIndex("alertNutritionFoodEvery");
    final int _cursorIndexOfAlertActivityMotorPowerEnabled = _cursor.getColumnIndex("alertActivityMotorPowerEnabled");
    final int _cursorIndexOfAlertActivityMotorPowerPercentage = _cursor.getColumnIndex("alertActivityMotorPowerPercentage");
    final int _cursorIndexOfAlertActivityDistanceEnabled = _cursor.getColumnIndex("alertActivityDistanceEnabled");
    final int _cursorIndexOfAlertActivityDistanceEvery = _cursor.getColumnIndex("alertActivityDistanceEvery");
    final int _cursorIndexOfAlertActivityNoReturnEnabled = _cursor.getColumnIndex("alertActivityNoReturnEnabled");
    final int _cursorIndexOfAlertWeatherWeatherAlertEnabled = _cursor.getColumnIndex("alertWeatherWeatherAlertEnabled");
    final int _cursorIndexOfAlertWeatherWeatherAlertEvery = _cursor.getColumnIndex("alertWeatherWeatherAlertEvery");
    final int _cursorIndexOfBiometryEnabled = _cursor.getColumnIndex("biometryEnabled");
    final int _cursorIndexOfActivityVisibility = _cursor.getColumnIndex("activityVisibility");
    final int _cursorIndexOfActivityDifficulty = _cursor.getColumnIndex("activityDifficulty");
    final int _cursorIndexOfActivityTerrainType = _cursor.getColumnIndex("activityTerrainType");
    final int _cursorIndexOfUploadToStravaMode = _cursor.getColumnIndex("uploadToStravaMode");
    final int _cursorIndexOfDarkMode = _cursor.getColumnIndex("darkMode");
        // A String field falls back to null when its column is missing. A column that is present
        // but holds NULL also gives null through getString.
        final String _tmpUserPublicId;
        if (_cursorIndexOfUserPublicId == -1) {
          _tmpUserPublicId = null;
        } else {
          _tmpUserPublicId = _cursor.getString(_cursorIndexOfUserPublicId);
        }
        final String _tmpObjectType;
        if (_cursorIndexOfObjectType == -1) {
          _tmpObjectType = null;
        } else {
          _tmpObjectType = _cursor.getString(_cursorIndexOfObjectType);
        }
        final String _tmpUnitDistance;
        if (_cursorIndexOfUnitDistance == -1) {
          _tmpUnitDistance = null;
        } else {
          _tmpUnitDistance = _cursor.getString(_cursorIndexOfUnitDistance);
        }
        final String _tmpUnitTemperature;
        if (_cursorIndexOfUnitTemperature == -1) {
          _tmpUnitTemperature = null;
        } else {
          _tmpUnitTemperature = _cursor.getString(_cursorIndexOfUnitTemperature);
        }
        final String _tmpUnitWeight;
        if (_cursorIndexOfUnitWeight == -1) {
          _tmpUnitWeight = null;
        } else {
          _tmpUnitWeight = _cursor.getString(_cursorIndexOfUnitWeight);
        }
        final String _tmpUnitHeight;
        if (_cursorIndexOfUnitHeight == -1) {
          _tmpUnitHeight = null;
        } else {
          _tmpUnitHeight = _cursor.getString(_cursorIndexOfUnitHeight);
        }
        final String _tmpUnitElevation;
        if (_cursorIndexOfUnitElevation == -1) {
          _tmpUnitElevation = null;
        } else {
          _tmpUnitElevation = _cursor.getString(_cursorIndexOfUnitElevation);
        }
        // A missing boolean column takes the raw value 0 and so reads as false; a column that is
        // present is still mapped with != 0.
        final boolean _tmpMapVoiceNavigationAdvices;
        final int _tmp;
        if (_cursorIndexOfMapVoiceNavigationAdvices == -1) {
          _tmp = 0;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfMapVoiceNavigationAdvices);
        }
        _tmpMapVoiceNavigationAdvices = _tmp != 0;
        final boolean _tmpMapShowCompass;
        final int _tmp_1;
        if (_cursorIndexOfMapShowCompass == -1) {
          _tmp_1 = 0;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfMapShowCompass);
        }
        _tmpMapShowCompass = _tmp_1 != 0;
        final String _tmpMapStyle;
        if (_cursorIndexOfMapStyle == -1) {
          _tmpMapStyle = null;
        } else {
          _tmpMapStyle = _cursor.getString(_cursorIndexOfMapStyle);
        }
        final String _tmpMapHeadingMode;
        if (_cursorIndexOfMapHeadingMode == -1) {
          _tmpMapHeadingMode = null;
        } else {
          _tmpMapHeadingMode = _cursor.getString(_cursorIndexOfMapHeadingMode);
        }
        final boolean _tmpMapSimulateNavigation;
        final int _tmp_2;
        if (_cursorIndexOfMapSimulateNavigation == -1) {
          _tmp_2 = 0;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfMapSimulateNavigation);
        }
        _tmpMapSimulateNavigation = _tmp_2 != 0;
        final boolean _tmpHealthHeartRateMonitor;
        final int _tmp_3;
        if (_cursorIndexOfHealthHeartRateMonitor == -1) {
          _tmp_3 = 0;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfHealthHeartRateMonitor);
        }
        _tmpHealthHeartRateMonitor = _tmp_3 != 0;
        final boolean _tmpHealthOverrideRecommendedMHR;
        final int _tmp_4;
        if (_cursorIndexOfHealthOverrideRecommendedMHR == -1) {
          _tmp_4 = 0;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfHealthOverrideRecommendedMHR);
        }
        _tmpHealthOverrideRecommendedMHR = _tmp_4 != 0;
        // A missing int column defaults to 0, which cannot be told apart from a stored 0.
        final int _tmpHealthMaximumHeartRate;
        if (_cursorIndexOfHealthMaximumHeartRate == -1) {
          _tmpHealthMaximumHeartRate = 0;
        } else {
          _tmpHealthMaximumHeartRate = _cursor.getInt(_cursorIndexOfHealthMaximumHeartRate);
        }
        final boolean _tmpHealthEnableAutoAssist;
        final int _tmp_5;
        if (_cursorIndexOfHealthEnableAutoAssist == -1) {
          _tmp_5 = 0;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfHealthEnableAutoAssist);
        }
        _tmpHealthEnableAutoAssist = _tmp_5 != 0;
        final String _tmpHealthSensitivity;
        if (_cursorIndexOfHealthSensitivity == -1) {
          _tmpHealthSensitivity = null;
        } else {
          _tmpHealthSensitivity = _cursor.getString(_cursorIndexOfHealthSensitivity);
        }
        final String _tmpBehaviorPreferredOrientation;
        if (_cursorIndexOfBehaviorPreferredOrientation == -1) {
          _tmpBehaviorPreferredOrientation = null;
        } else {
          _tmpBehaviorPreferredOrientation = _cursor.getString(_cursorIndexOfBehaviorPreferredOrientation);
        }
        final boolean _tmpBehaviorEnableContextualAudioAdvice;
        final int _tmp_6;
        if (_cursorIndexOfBehaviorEnableContextualAudioAdvice == -1) {
          _tmp_6 = 0;
        } else {
          _tmp_6 = _cursor.getInt(_cursorIndexOfBehaviorEnableContextualAudioAdvice);
        }
        _tmpBehaviorEnableContextualAudioAdvice = _tmp_6 != 0;
        final boolean _tmpBehaviorEnableSummaryAudioAdvice;
        final int _tmp_7;
        if (_cursorIndexOfBehaviorEnableSummaryAudioAdvice == -1) {
          _tmp_7 = 0;
        } else {
          _tmp_7 = _cursor.getInt(_cursorIndexOfBehaviorEnableSummaryAudioAdvice);
        }
        _tmpBehaviorEnableSummaryAudioAdvice = _tmp_7 != 0;
        final int _tmpBehaviorEvery;
        if (_cursorIndexOfBehaviorEvery == -1) {
          _tmpBehaviorEvery = 0;
        } else {
          _tmpBehaviorEvery = _cursor.getInt(_cursorIndexOfBehaviorEvery);
        }
        final boolean _tmpBehaviorEnableAutoPause;
        final int _tmp_8;
        if (_cursorIndexOfBehaviorEnableAutoPause == -1) {
          _tmp_8 = 0;
        } else {
          _tmp_8 = _cursor.getInt(_cursorIndexOfBehaviorEnableAutoPause);
        }
        _tmpBehaviorEnableAutoPause = _tmp_8 != 0;
        final boolean _tmpBehaviorEnableAutoRecording;
        final int _tmp_9;
        if (_cursorIndexOfBehaviorEnableAutoRecording == -1) {
          _tmp_9 = 0;
        } else {
          _tmp_9 = _cursor.getInt(_cursorIndexOfBehaviorEnableAutoRecording);
        }
        _tmpBehaviorEnableAutoRecording = _tmp_9 != 0;
        final boolean _tmpAlertHeartRateMaxHeartRateEnabled;
        final int _tmp_10;
        if (_cursorIndexOfAlertHeartRateMaxHeartRateEnabled == -1) {
          _tmp_10 = 0;
        } else {
          _tmp_10 = _cursor.getInt(_cursorIndexOfAlertHeartRateMaxHeartRateEnabled);
        }
        _tmpAlertHeartRateMaxHeartRateEnabled = _tmp_10 != 0;
        final int _tmpAlertHeartRateMaxHeartRateMaximum;
        if (_cursorIndexOfAlertHeartRateMaxHeartRateMaximum == -1) {
          _tmpAlertHeartRateMaxHeartRateMaximum = 0;
        } else {
          _tmpAlertHeartRateMaxHeartRateMaximum = _cursor.getInt(_cursorIndexOfAlertHeartRateMaxHeartRateMaximum);
        }
        final boolean _tmpAlertNutritionDrinkEnabled;
        final int _tmp_11;
        if (_cursorIndexOfAlertNutritionDrinkEnabled == -1) {
          _tmp_11 = 0;
        } else {
          _tmp_11 = _cursor.getInt(_cursorIndexOfAlertNutritionDrinkEnabled);
        }
        _tmpAlertNutritionDrinkEnabled = _tmp_11 != 0;
        final int _tmpAlertNutritionDrinkEvery;
        if (_cursorIndexOfAlertNutritionDrinkEvery == -1) {
          _tmpAlertNutritionDrinkEvery = 0;
        } else {
          _tmpAlertNutritionDrinkEvery = _cursor.getInt(_cursorIndexOfAlertNutritionDrinkEvery);
        }
        final boolean _tmpAlertNutritionFoodEnabled;
        final int _tmp_12;
        if (_cursorIndexOfAlertNutritionFoodEnabled == -1) {
          _tmp_12 = 0;
        } else {
          _tmp_12 = _cursor.getInt(_cursorIndexOfAlertNutritionFoodEnabled);
        }
        _tmpAlertNutritionFoodEnabled = _tmp_12 != 0;
        final int _tmpAlertNutritionFoodEvery;
        if (_cursorIndexOfAlertNutritionFoodEvery == -1) {
          _tmpAlertNutritionFoodEvery = 0;
        } else {
          _tmpAlertNutritionFoodEvery = _cursor.getInt(_cursorIndexOfAlertNutritionFoodEvery);
        }
        final boolean _tmpAlertActivityMotorPowerEnabled;
        final int _tmp_13;
        if (_cursorIndexOfAlertActivityMotorPowerEnabled == -1) {
          _tmp_13 = 0;
        } else {
          _tmp_13 = _cursor.getInt(_cursorIndexOfAlertActivityMotorPowerEnabled);
        }
        _tmpAlertActivityMotorPowerEnabled = _tmp_13 != 0;
        final int _tmpAlertActivityMotorPowerPercentage;
        if (_cursorIndexOfAlertActivityMotorPowerPercentage == -1) {
          _tmpAlertActivityMotorPowerPercentage = 0;
        } else {
          _tmpAlertActivityMotorPowerPercentage = _cursor.getInt(_cursorIndexOfAlertActivityMotorPowerPercentage);
        }
        final boolean _tmpAlertActivityDistanceEnabled;
        final int _tmp_14;
        if (_cursorIndexOfAlertActivityDistanceEnabled == -1) {
          _tmp_14 = 0;
        } else {
          _tmp_14 = _cursor.getInt(_cursorIndexOfAlertActivityDistanceEnabled);
        }
        _tmpAlertActivityDistanceEnabled = _tmp_14 != 0;
        final int _tmpAlertActivityDistanceEvery;
        if (_cursorIndexOfAlertActivityDistanceEvery == -1) {
          _tmpAlertActivityDistanceEvery = 0;
        } else {
          _tmpAlertActivityDistanceEvery = _cursor.getInt(_cursorIndexOfAlertActivityDistanceEvery);
        }
        final boolean _tmpAlertActivityNoReturnEnabled;
        final int _tmp_15;
        if (_cursorIndexOfAlertActivityNoReturnEnabled == -1) {
          _tmp_15 = 0;
        } else {
          _tmp_15 = _cursor.getInt(_cursorIndexOfAlertActivityNoReturnEnabled);
        }
        _tmpAlertActivityNoReturnEnabled = _tmp_15 != 0;
        final boolean _tmpAlertWeatherWeatherAlertEnabled;
        final int _tmp_16;
        if (_cursorIndexOfAlertWeatherWeatherAlertEnabled == -1) {
          _tmp_16 = 0;
        } else {
          _tmp_16 = _cursor.getInt(_cursorIndexOfAlertWeatherWeatherAlertEnabled);
        }
        _tmpAlertWeatherWeatherAlertEnabled = _tmp_16 != 0;
        final int _tmpAlertWeatherWeatherAlertEvery;
        if (_cursorIndexOfAlertWeatherWeatherAlertEvery == -1) {
          _tmpAlertWeatherWeatherAlertEvery = 0;
        } else {
          _tmpAlertWeatherWeatherAlertEvery = _cursor.getInt(_cursorIndexOfAlertWeatherWeatherAlertEvery);
        }
        final boolean _tmpBiometryEnabled;
        final int _tmp_17;
        if (_cursorIndexOfBiometryEnabled == -1) {
          _tmp_17 = 0;
        } else {
          _tmp_17 = _cursor.getInt(_cursorIndexOfBiometryEnabled);
        }
        _tmpBiometryEnabled = _tmp_17 != 0;
        final String _tmpActivityVisibility;
        if (_cursorIndexOfActivityVisibility == -1) {
          _tmpActivityVisibility = null;
        } else {
          _tmpActivityVisibility = _cursor.getString(_cursorIndexOfActivityVisibility);
        }
        final String _tmpActivityDifficulty;
        if (_cursorIndexOfActivityDifficulty == -1) {
          _tmpActivityDifficulty = null;
        } else {
          _tmpActivityDifficulty = _cursor.getString(_cursorIndexOfActivityDifficulty);
        }
        final String _tmpActivityTerrainType;
        if (_cursorIndexOfActivityTerrainType == -1) {
          _tmpActivityTerrainType = null;
        } else {
          _tmpActivityTerrainType = _cursor.getString(_cursorIndexOfActivityTerrainType);
        }
        final String _tmpUploadToStravaMode;
        if (_cursorIndexOfUploadToStravaMode == -1) {
          _tmpUploadToStravaMode = null;
        } else {
          _tmpUploadToStravaMode = _cursor.getString(_cursorIndexOfUploadToStravaMode);
        }
        // darkMode is the 42nd and last field, so the object is complete once it has been read.
        final boolean _tmpDarkMode;
        final int _tmp_18;
        if (_cursorIndexOfDarkMode == -1) {
          _tmp_18 = 0;
        } else {
          _tmp_18 = _cursor.getInt(_cursorIndexOfDarkMode);
        }
        _tmpDarkMode = _tmp_18 != 0;
    // Same constructor argument order as findOneByUserPublicId. Both readers must be updated
    // together with the bind methods whenever a column changes.
    return new UserPreferenceRoom(_tmpUserPublicId,_tmpObjectType,_tmpUnitDistance,_tmpUnitTemperature,_tmpUnitWeight,_tmpUnitHeight,_tmpUnitElevation,_tmpMapVoiceNavigationAdvices,_tmpMapShowCompass,_tmpMapStyle,_tmpMapHeadingMode,_tmpMapSimulateNavigation,_tmpHealthHeartRateMonitor,_tmpHealthOverrideRecommendedMHR,_tmpHealthMaximumHeartRate,_tmpHealthEnableAutoAssist,_tmpHealthSensitivity,_tmpBehaviorPreferredOrientation,_tmpBehaviorEnableContextualAudioAdvice,_tmpBehaviorEnableSummaryAudioAdvice,_tmpBehaviorEvery,_tmpBehaviorEnableAutoPause,_tmpBehaviorEnableAutoRecording,_tmpAlertHeartRateMaxHeartRateEnabled,_tmpAlertHeartRateMaxHeartRateMaximum,_tmpAlertNutritionDrinkEnabled,_tmpAlertNutritionDrinkEvery,_tmpAlertNutritionFoodEnabled,_tmpAlertNutritionFoodEvery,_tmpAlertActivityMotorPowerEnabled,_tmpAlertActivityMotorPowerPercentage,_tmpAlertActivityDistanceEnabled,_tmpAlertActivityDistanceEvery,_tmpAlertActivityNoReturnEnabled,_tmpAlertWeatherWeatherAlertEnabled,_tmpAlertWeatherWeatherAlertEvery,_tmpBiometryEnabled,_tmpActivityVisibility,_tmpActivityDifficulty,_tmpActivityTerrainType,_tmpUploadToStravaMode,_tmpDarkMode);
  }
}
