/*
 * Implements the language-string DAO by pairing each operation with a SQL statement run on the
 * given RoomDatabase. The vararg insert replaces a row with the same (key, language), while the
 * single and list inserts skip it. Writes and findByLanguage run inside a transaction that commits
 * only after setTransactionSuccessful. endTransaction in a finally block rolls back on any
 * exception. Shared delete statements are acquired for each call and released afterwards so the
 * compiled SQL is reused. findAll and count run the caller's query outside a transaction.
 */
package com.dalrarel.common.persistence.db.room.dao.language;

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

import com.dalrarel.common.persistence.db.room.entity.LanguageStringRoom;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO for the LanguageStringRoom table, in the form Room generates. A row is identified by the
 * pair (key, language).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LanguageStringDAOImpl_Impl extends LanguageStringDAOImpl {
  // Every method first calls assertNotSuspendingTransaction on this database, so a blocking call
  // fails if made inside a coroutine transaction.
  private final RoomDatabase __db;

  // Used only by the vararg insert.
  private final EntityInsertionAdapter<LanguageStringRoom> __replacementAdapterOfLanguageStringRoom;

  // Used by the single and list inserts.
  private final EntityInsertionAdapter<LanguageStringRoom> __insertionAdapterOfLanguageStringRoom;

  private final EntityDeletionOrUpdateAdapter<LanguageStringRoom> __deletionAdapterOfLanguageStringRoom;

  private final EntityDeletionOrUpdateAdapter<LanguageStringRoom> __updateAdapterOfLanguageStringRoom;

  // The three shared statements are acquired for each call and released in a finally block, after
  // endTransaction.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByLanguage;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllNotDefault;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public LanguageStringDAOImpl_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__replacementAdapterOfLanguageStringRoom = new EntityInsertionAdapter<LanguageStringRoom>(__db) {
      @Override
      public String createQuery() {
        // On a (key, language) clash, SQLite deletes the old row and inserts the new one, so the
        // returned id is the new row's.
        return "INSERT OR REPLACE INTO `LanguageStringRoom` (`key`,`text`,`language`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LanguageStringRoom value) {
        bindAllColumns(stmt, value);
      }
    };
    // A row whose (key, language) is stored already is skipped and its id comes back as -1.
    this.__insertionAdapterOfLanguageStringRoom = new EntityInsertionAdapter<LanguageStringRoom>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `LanguageStringRoom` (`key`,`text`,`language`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LanguageStringRoom value) {
        bindAllColumns(stmt, value);
      }
    };
    this.__deletionAdapterOfLanguageStringRoom = new EntityDeletionOrUpdateAdapter<LanguageStringRoom>(__db) {
      @Override
      public String createQuery() {
        // Only the key pair is compared, never the text, so deleting an entity removes the stored
        // row with that key and language whatever its text is.
        return "DELETE FROM `LanguageStringRoom` WHERE `key` = ? AND `language` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LanguageStringRoom value) {
        bindKey(stmt, value, 1);
      }
    };
    this.__updateAdapterOfLanguageStringRoom = new EntityDeletionOrUpdateAdapter<LanguageStringRoom>(__db) {
      @Override
      public String createQuery() {
        // SET writes back the entity's own key and language, which also form the WHERE clause, so
        // in effect only the text changes. An update of an absent row matches nothing and changes
        // nothing.
        return "UPDATE OR ABORT `LanguageStringRoom` SET `key` = ?,`text` = ?,`language` = ? WHERE `key` = ? AND `language` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LanguageStringRoom value) {
        bindAllColumns(stmt, value);
        // Positions 4 and 5 are the WHERE arguments, after the 3 SET values.
        bindKey(stmt, value, 4);
      }
    };
    this.__preparedStmtOfDeleteByLanguage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM LanguageStringRoom WHERE language = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllNotDefault = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row whose language differs from the argument; for example,
        // deleteAllNotDefault("en") keeps only the "en" rows. With a null argument, the comparison
        // is never true, so nothing is deleted.
        final String _query = "DELETE FROM LanguageStringRoom WHERE language <> ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM LanguageStringRoom";
        return _query;
      }
    };
  }

  // The 3 columns in table order, at positions 1 to 3.
  private void bindAllColumns(SupportSQLiteStatement stmt, LanguageStringRoom value) {
    if (value.getKey() == null) {
      stmt.bindNull(1);
    } else {
      stmt.bindString(1, value.getKey());
    }
    if (value.getText() == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.getText());
    }
    if (value.getLanguage() == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, value.getLanguage());
    }
  }

  // The primary key, key then language, from the given position on.
  private void bindKey(SupportSQLiteStatement stmt, LanguageStringRoom value, int _position) {
    if (value.getKey() == null) {
      stmt.bindNull(_position);
    } else {
      stmt.bindString(_position, value.getKey());
    }
    if (value.getLanguage() == null) {
      stmt.bindNull(_position + 1);
    } else {
      stmt.bindString(_position + 1, value.getLanguage());
    }
  }

  @Override
  public long[] insert(final LanguageStringRoom... objects) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns one row id per object, in argument order.
      final long[] _result = __replacementAdapterOfLanguageStringRoom.insertAndReturnIdsArray(objects);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insert(final LanguageStringRoom obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfLanguageStringRoom.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insert(final List<? extends LanguageStringRoom> objects) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns one id per element, with -1 for each skipped row. All elements share one
      // transaction, so an exception on any element rolls back the whole list.
      final List<Long> _result = __insertionAdapterOfLanguageStringRoom.insertAndReturnIdsList(objects);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final LanguageStringRoom obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of affected rows returned by handle is dropped, so deleting an absent row passes
      // silently.
      __deletionAdapterOfLanguageStringRoom.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final LanguageStringRoom obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfLanguageStringRoom.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<? extends LanguageStringRoom> objects) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each element is updated in turn within the one transaction.
      __updateAdapterOfLanguageStringRoom.handleMultiple(objects);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteByLanguage(final String language) {
    // A null language matches no row, because "= NULL" is never true in SQL.
    return executeDelete(__preparedStmtOfDeleteByLanguage, language);
  }

  @Override
  public int deleteAllNotDefault(final String language) {
    return executeDelete(__preparedStmtOfDeleteAllNotDefault, language);
  }

  // Runs one of the language deletes in its own transaction and returns how many rows it removed.
  private int executeDelete(final SharedSQLiteStatement _shared, final String language) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before binding and released only after the transaction ends, in
    // the finally block.
    final SupportSQLiteStatement _stmt = _shared.acquire();
    int _argIndex = 1;
    if (language == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, language);
    }
    __db.beginTransaction();
    try {
      // Gives the number of rows removed; for example, if three rows have language "fr",
      // deleteByLanguage("fr") returns 3.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      _shared.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // The count of removed rows is not returned.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<LanguageStringRoom> findByLanguage(final String language) {
    final String _sql = "SELECT * FROM LanguageStringRoom WHERE language = ? ";
    // Takes a pooled query with one argument slot; the inner finally block releases it after the
    // cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (language == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, language);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The cursor is closed in the inner finally block, before the outer one ends the
      // transaction.
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // These lookups throw if a column is missing, while findAll's getColumnIndex yields -1,
        // which readRow turns into null.
        final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
        final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
        final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
        // The list is pre-sized to the number of rows in the cursor.
        final List<LanguageStringRoom> _result = new ArrayList<LanguageStringRoom>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          _result.add(readRow(_cursor, _cursorIndexOfKey, _cursorIndexOfText, _cursorIndexOfLanguage));
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  protected List<LanguageStringRoom> findAll(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    // The caller builds this query, so any column it leaves out comes back as null.
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final List<LanguageStringRoom> _result = new ArrayList<LanguageStringRoom>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(readRow(_cursor, _cursor.getColumnIndex("key"), _cursor.getColumnIndex("text"), _cursor.getColumnIndex("language")));
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  @Override
  protected int count(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final int _result;
      // Reads the first column of the first row, as a COUNT query yields; an empty result gives 0.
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

  // Builds one entity from the cursor's current row; an index of -1 reads as null.
  private LanguageStringRoom readRow(Cursor _cursor, int _cursorIndexOfKey, int _cursorIndexOfText, int _cursorIndexOfLanguage) {
    final String _tmpKey;
    if (_cursorIndexOfKey == -1) {
      _tmpKey = null;
    } else {
      _tmpKey = _cursor.getString(_cursorIndexOfKey);
    }
    final String _tmpText;
    if (_cursorIndexOfText == -1) {
      _tmpText = null;
    } else {
      _tmpText = _cursor.getString(_cursorIndexOfText);
    }
    final String _tmpLanguage;
    if (_cursorIndexOfLanguage == -1) {
      _tmpLanguage = null;
    } else {
      _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
    }
    // The constructor takes key, text and language in that order.
    return new LanguageStringRoom(_tmpKey,_tmpText,_tmpLanguage);
  }
}
