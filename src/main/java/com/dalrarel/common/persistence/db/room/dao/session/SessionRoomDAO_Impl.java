/*
 * Runs every session read and write against one RoomDatabase. Each write opens a transaction, runs
 * an adapter or a shared statement, and marks success only after that call returns. It ends the
 * transaction in finally, so a thrown error leaves nothing written. The insert and update adapters
 * bind the eight columns through bindAllColumns, and the reads map rows through readRow; both
 * convert birthdate with the same DateConverter. The vararg insert overwrites a row with the same
 * key, while the single and list inserts keep the stored row.
 */
package com.dalrarel.common.persistence.db.room.dao.session;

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

import com.dalrarel.common.persistence.db.room.converters.DateConverter;
import com.dalrarel.common.persistence.db.room.entity.UserSessionRoom;

import java.lang.Float;
import java.lang.Long;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * DAO for the UserSessionsRoom table, in the form Room generates. The delete and update adapters
 * identify rows by exact userPublicId, while the id-based query methods compare ignoring case.
 * birthdate is stored as epoch milliseconds through DateConverter.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SessionRoomDAO_Impl extends SessionRoomDAO {
  // Every statement and transaction below runs on this database.
  private final RoomDatabase __db;

  // Used only by the vararg insert. SQLite removes a stored row that clashes on a unique key
  // before it writes the new one.
  private final EntityInsertionAdapter<UserSessionRoom> __replacementAdapterOfUserSessionRoom;

  // Binding and reading share one converter, so birthdate is written and read back through the
  // same conversion.
  private final DateConverter __dateConverter = new DateConverter();

  // Used by the single insert and the list insert.
  private final EntityInsertionAdapter<UserSessionRoom> __insertionAdapterOfUserSessionRoom;

  // Binds only the key, so the entity's other fields play no part in a delete.
  private final EntityDeletionOrUpdateAdapter<UserSessionRoom> __deletionAdapterOfUserSessionRoom;

  // Used by both update methods; the row to change is found by the entity's own key.
  private final EntityDeletionOrUpdateAdapter<UserSessionRoom> __updateAdapterOfUserSessionRoom;

  // These compiled statements are taken with acquire and handed back with release after each use.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllExceptForUser;

  // Only builds the adapters and statements; no SQL runs until a method is called.
  public SessionRoomDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__replacementAdapterOfUserSessionRoom = new EntityInsertionAdapter<UserSessionRoom>(__db) {
      @Override
      public String createQuery() {
        // The column order here must match positions 1 to 8 in bindAllColumns.
        return "INSERT OR REPLACE INTO `UserSessionsRoom` (`userPublicId`,`userId`,`token`,`language`,`gender`,`weight`,`birthdate`,`acceptHealth`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserSessionRoom value) {
        bindAllColumns(stmt, value);
      }
    };
    // A row that clashes with a stored userPublicId is skipped and its id comes back as -1.
    this.__insertionAdapterOfUserSessionRoom = new EntityInsertionAdapter<UserSessionRoom>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `UserSessionsRoom` (`userPublicId`,`userId`,`token`,`language`,`gender`,`weight`,`birthdate`,`acceptHealth`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserSessionRoom value) {
        bindAllColumns(stmt, value);
      }
    };
    this.__deletionAdapterOfUserSessionRoom = new EntityDeletionOrUpdateAdapter<UserSessionRoom>(__db) {
      @Override
      public String createQuery() {
        // This is an exact, case-sensitive match: an entity whose key is AB does not delete a row
        // stored as ab, unlike the UPPER comparisons of the queries.
        return "DELETE FROM `UserSessionsRoom` WHERE `userPublicId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserSessionRoom value) {
        // A null key binds NULL, and = NULL matches no row, so nothing is deleted.
        if (value.getUserPublicId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserPublicId());
        }
      }
    };
    this.__updateAdapterOfUserSessionRoom = new EntityDeletionOrUpdateAdapter<UserSessionRoom>(__db) {
      @Override
      public String createQuery() {
        // The key is both set and matched with the same value, so a row keeps its key. A
        // constraint break aborts the statement, and the error reaches the caller of update.
        return "UPDATE OR ABORT `UserSessionsRoom` SET `userPublicId` = ?,`userId` = ?,`token` = ?,`language` = ?,`gender` = ?,`weight` = ?,`birthdate` = ?,`acceptHealth` = ? WHERE `userPublicId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserSessionRoom value) {
        bindAllColumns(stmt, value);
        // Position 9 is the WHERE argument, after the 8 SET values.
        if (value.getUserPublicId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getUserPublicId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM UserSessionsRoom";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllExceptForUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Example: keeping abc leaves the rows ABC and abc and deletes xyz.
        final String _query = "DELETE FROM UserSessionsRoom WHERE UPPER(userPublicId) <> UPPER(?)";
        return _query;
      }
    };
  }

  // The 8 columns in table order, at positions 1 to 8, for the insert and update statements.
  private void bindAllColumns(SupportSQLiteStatement stmt, UserSessionRoom value) {
    if (value.getUserPublicId() == null) {
      stmt.bindNull(1);
    } else {
      stmt.bindString(1, value.getUserPublicId());
    }
    // Bound without a null check, unlike the nullable columns around it.
    stmt.bindLong(2, value.getUserId());
    if (value.getToken() == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, value.getToken());
    }
    if (value.getLanguage() == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindString(4, value.getLanguage());
    }
    if (value.getGender() == null) {
      stmt.bindNull(5);
    } else {
      stmt.bindString(5, value.getGender());
    }
    if (value.getWeight() == null) {
      stmt.bindNull(6);
    } else {
      // The Float is widened to a double here and read back with getFloat in readRow, so 72.5
      // comes back as 72.5.
      stmt.bindDouble(6, value.getWeight());
    }
    // When the converter returns null, the column is bound as SQL NULL.
    final Long _tmp = __dateConverter.dateToTimestamp(value.getBirthdate());
    if (_tmp == null) {
      stmt.bindNull(7);
    } else {
      stmt.bindLong(7, _tmp);
    }
    // Stored as 1 or 0; readRow turns any non-zero value back into true.
    final int _tmp_1 = value.getAcceptHealth() ? 1 : 0;
    stmt.bindLong(8, _tmp_1);
  }

  @Override
  public long[] insert(final UserSessionRoom... objects) {
    // Each method repeats this check before any transaction begins or any statement is taken.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns one row id per object, in argument order.
      final long[] _result = __replacementAdapterOfUserSessionRoom.insertAndReturnIdsArray(objects);
      // Reached only if the adapter returned. When it throws, the transaction ends without
      // success, so none of the objects is kept.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insert(final UserSessionRoom obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfUserSessionRoom.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insert(final List<? extends UserSessionRoom> objects) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns one id per element, in list order, so the result always has as many entries as the
      // input.
      final List<Long> _result = __insertionAdapterOfUserSessionRoom.insertAndReturnIdsList(objects);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final UserSessionRoom obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of deleted rows that handle returns is dropped, so deleting an entity that has
      // no stored row passes without notice.
      __deletionAdapterOfUserSessionRoom.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final UserSessionRoom obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfUserSessionRoom.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<? extends UserSessionRoom> objects) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All elements go through one transaction: if the third fails, the first two are not kept
      // either.
      __updateAdapterOfUserSessionRoom.handleMultiple(objects);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is taken before the transaction and handed back in finally after it ends, so
    // it returns to the pool even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void deleteAllExceptForUser(final String userPublicId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllExceptForUser.acquire();
    int _argIndex = 1;
    // A null id makes the comparison NULL, so nothing is deleted.
    if (userPublicId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userPublicId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllExceptForUser.release(_stmt);
    }
  }

  @Override
  public UserSessionRoom findOneByUserPublicId(final String userPublicId) {
    final String _sql = "SELECT * FROM UserSessionsRoom WHERE UPPER(userPublicId) = UPPER(?)";
    // A pooled query with one argument slot; querySingle releases it back to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userPublicId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userPublicId);
    }
    return querySingle(_statement);
  }

  @Override
  public UserSessionRoom findFirstSession() {
    // There is no ORDER BY, so SQLite decides which row comes first when several are stored.
    final String _sql = "SELECT * FROM UserSessionsRoom LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return querySingle(_statement);
  }

  // Runs a query of whole rows and returns the first one, or null when there is none. The pooled
  // query is released after the cursor is closed.
  private UserSessionRoom querySingle(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column must be present or this throws, unlike the -1 reading that findAll allows.
      final int _cursorIndexOfUserPublicId = CursorUtil.getColumnIndexOrThrow(_cursor, "userPublicId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
      final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
      final int _cursorIndexOfBirthdate = CursorUtil.getColumnIndexOrThrow(_cursor, "birthdate");
      final int _cursorIndexOfAcceptHealth = CursorUtil.getColumnIndexOrThrow(_cursor, "acceptHealth");
      final UserSessionRoom _result;
      // Only the first row is read. If two stored ids differ only in case, findOneByUserPublicId
      // returns whichever comes first.
      if(_cursor.moveToFirst()) {
        _result = readRow(_cursor, _cursorIndexOfUserPublicId, _cursorIndexOfUserId, _cursorIndexOfToken, _cursorIndexOfLanguage, _cursorIndexOfGender, _cursorIndexOfWeight, _cursorIndexOfBirthdate, _cursorIndexOfAcceptHealth);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled query is released, on success and on failure alike.
      _cursor.close();
      _statement.release();
    }
  }

  // Runs a query the caller builds and maps each row by column name, so a narrower projection
  // still loads.
  @Override
  protected List<UserSessionRoom> findAll(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      // getCount sizes the list ahead of time; the list ends with one element per row.
      final List<UserSessionRoom> _result = new ArrayList<UserSessionRoom>(_cursor.getCount());
      // The cursor starts before the first row, so the first moveToNext lands on row one, and an
      // empty result gives an empty list.
      while(_cursor.moveToNext()) {
        final UserSessionRoom _item;
        _item = convertCursorToUserSessionRoom(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  // Reads the first column of the first row, as SELECT COUNT(*) returns it: a result of 3 gives 3,
  // and no row at all gives 0.
  @Override
  protected int count(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  // For caller-built projections: a column the query leaves out gives -1, read as null, 0 or
  // false.
  private UserSessionRoom convertCursorToUserSessionRoom(Cursor _cursor) {
    // getColumnIndex answers -1 for a column the query did not select, and readRow then fills that
    // field with its default.
    return readRow(_cursor, _cursor.getColumnIndex("userPublicId"), _cursor.getColumnIndex("userId"), _cursor.getColumnIndex("token"), _cursor.getColumnIndex("language"), _cursor.getColumnIndex("gender"), _cursor.getColumnIndex("weight"), _cursor.getColumnIndex("birthdate"), _cursor.getColumnIndex("acceptHealth"));
  }

  // Builds one entity from the cursor's current row; an index of -1 reads as null, 0 or false.
  private UserSessionRoom readRow(Cursor _cursor, int _cursorIndexOfUserPublicId, int _cursorIndexOfUserId, int _cursorIndexOfToken, int _cursorIndexOfLanguage, int _cursorIndexOfGender, int _cursorIndexOfWeight, int _cursorIndexOfBirthdate, int _cursorIndexOfAcceptHealth) {
    final String _tmpUserPublicId;
    if (_cursorIndexOfUserPublicId == -1) {
      _tmpUserPublicId = null;
    } else {
      _tmpUserPublicId = _cursor.getString(_cursorIndexOfUserPublicId);
    }
    final int _tmpUserId;
    if (_cursorIndexOfUserId == -1) {
      _tmpUserId = 0;
    } else {
      _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
    }
    final String _tmpToken;
    if (_cursorIndexOfToken == -1) {
      _tmpToken = null;
    } else {
      _tmpToken = _cursor.getString(_cursorIndexOfToken);
    }
    final String _tmpLanguage;
    // These nullable columns also check isNull, so a stored NULL becomes null instead of being
    // read from the cursor.
    if (_cursorIndexOfLanguage == -1 || _cursor.isNull(_cursorIndexOfLanguage)) {
      _tmpLanguage = null;
    } else {
      _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
    }
    final String _tmpGender;
    if (_cursorIndexOfGender == -1 || _cursor.isNull(_cursorIndexOfGender)) {
      _tmpGender = null;
    } else {
      _tmpGender = _cursor.getString(_cursorIndexOfGender);
    }
    final Float _tmpWeight;
    if (_cursorIndexOfWeight == -1 || _cursor.isNull(_cursorIndexOfWeight)) {
      _tmpWeight = null;
    } else {
      _tmpWeight = _cursor.getFloat(_cursorIndexOfWeight);
    }
    final Date _tmpBirthdate;
    final Long _tmp;
    if (_cursorIndexOfBirthdate == -1 || _cursor.isNull(_cursorIndexOfBirthdate)) {
      _tmp = null;
    } else {
      _tmp = _cursor.getLong(_cursorIndexOfBirthdate);
    }
    // The converter is called for null too, so its own null handling decides the Date.
    _tmpBirthdate = __dateConverter.fromTimestamp(_tmp);
    final boolean _tmpAcceptHealth;
    final int _tmp_1;
    if (_cursorIndexOfAcceptHealth == -1) {
      _tmp_1 = 0;
    } else {
      _tmp_1 = _cursor.getInt(_cursorIndexOfAcceptHealth);
    }
    // Any non-zero value counts as true: 1 gives true and 0 gives false.
    _tmpAcceptHealth = _tmp_1 != 0;
    // The arguments follow the table's column order.
    return new UserSessionRoom(_tmpUserPublicId,_tmpUserId,_tmpToken,_tmpLanguage,_tmpGender,_tmpWeight,_tmpBirthdate,_tmpAcceptHealth);
  }
}
