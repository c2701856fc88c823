/*
 * Stores DbToken rows in the tokens table through Room and reads them back as plain lists, single
 * rows or a live Flowable. Writes go either through three entity adapters (insert, delete, update)
 * or through three shared single-statement SQL commands. Every write runs inside a database
 * transaction that commits only after setTransactionSuccessful, so an exception thrown midway
 * rolls it back. Reads map each cursor row to a DbToken by finding columns by name, turning SQL
 * NULL into null strings and the integer isProMode into a boolean. All of these objects share the
 * one RoomDatabase passed to the constructor.
 */
package no.calnovan.pro.data.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import no.calnovan.pro.data.db.entity.DbToken;

/**
 * Implements DbTokenDao against the tokens table, keyed by investigationId.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DbTokenDao_Impl implements DbTokenDao {
  // Every adapter and shared statement below is built on this database, and each method opens its
  // transactions on it.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DbToken> __insertionAdapterOfDbToken;

  private final EntityDeletionOrUpdateAdapter<DbToken> __deletionAdapterOfDbToken;

  private final EntityDeletionOrUpdateAdapter<DbToken> __updateAdapterOfDbToken;

  // A shared statement compiles its SQL once and lends it out through acquire. Each caller must
  // release it, which the methods below do in finally blocks so a failing execution still hands it
  // back.
  private final SharedSQLiteStatement __preparedStmtOfUpdateToken;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public DbTokenDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDbToken = new EntityInsertionAdapter<DbToken>(__db) {
      @Override
      protected String createQuery() {
        // OR REPLACE means inserting a token whose investigationId is already stored replaces that
        // row instead of failing on the conflict. The five placeholders follow the column list in
        // order.
        return "INSERT OR REPLACE INTO `tokens` (`investigationId`,`patientId`,`accessToken`,`inviteLink`,`isProMode`) VALUES (?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, DbToken value) {
        // investigationId is bound without a null check, so it must be non-null; the three
        // optional strings that follow map null to SQL NULL.
        stmt.bindString(1, value.getInvestigationId());
        if (value.getPatientId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPatientId());
        }
        if (value.getAccessToken() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAccessToken());
        }
        if (value.getInviteLink() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getInviteLink());
        }
        // isProMode is stored as 1 or 0, and the readers below treat any non-zero value as true.
        final int _tmp = value.isProMode() ? 1 : 0;
        stmt.bindLong(5, _tmp);
      }
    };
    this.__deletionAdapterOfDbToken = new EntityDeletionOrUpdateAdapter<DbToken>(__db) {
      @Override
      protected String createQuery() {
        // Rows are matched only on investigationId, so the other fields of the passed token play
        // no part.
        return "DELETE FROM `tokens` WHERE `investigationId` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, DbToken value) {
        stmt.bindString(1, value.getInvestigationId());
      }
    };
    this.__updateAdapterOfDbToken = new EntityDeletionOrUpdateAdapter<DbToken>(__db) {
      @Override
      protected String createQuery() {
        // investigationId appears both in SET and in WHERE and is bound from the same getter at
        // slots 1 and 6, so the key never changes; a token with no matching row updates nothing.
        return "UPDATE OR REPLACE `tokens` SET `investigationId` = ?,`patientId` = ?,`accessToken` = ?,`inviteLink` = ?,`isProMode` = ? WHERE `investigationId` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, DbToken value) {
        stmt.bindString(1, value.getInvestigationId());
        if (value.getPatientId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPatientId());
        }
        if (value.getAccessToken() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAccessToken());
        }
        if (value.getInviteLink() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getInviteLink());
        }
        final int _tmp = value.isProMode() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        stmt.bindString(6, value.getInvestigationId());
      }
    };
    this.__preparedStmtOfUpdateToken = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE tokens SET accessToken = ? WHERE investigationId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM tokens WHERE investigationId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM tokens";
        return _query;
      }
    };
  }

  @Override
  public long insert(final DbToken item) {
    // Throws if this blocking call is made while a suspending Room transaction is active.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the SQLite row id of the inserted row.
      long _result = __insertionAdapterOfDbToken.insertAndReturnId(item);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertAll(final DbToken... items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Ids come back in the same order as the items. The whole batch shares one transaction, so
      // an exception on any item rolls back all of them.
      List<Long> _result = __insertionAdapterOfDbToken.insertAndReturnIdsList(items);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final DbToken item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows removed, which is 0 when no row has that
      // investigationId.
      int _result = __deletionAdapterOfDbToken.handle(item);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteAll(final DbToken... items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple adds up the per-item counts, so the result is how many of the items matched
      // a stored row.
      int _result = __deletionAdapterOfDbToken.handleMultiple(items);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final DbToken item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the number of rows changed. A result of 0 means no stored token has this
      // investigationId, and no row is inserted in that case.
      int _result = __updateAdapterOfDbToken.handle(item);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateAll(final DbToken... items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _result = __updateAdapterOfDbToken.handleMultiple(items);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final DbToken newDbToken) {
    __db.beginTransaction();
    try {
      // Runs the interface's default insertOrUpdate body on this instance inside one transaction,
      // so all the reads and writes it makes commit or roll back together.
      DbTokenDao.DefaultImpls.insertOrUpdate(DbTokenDao_Impl.this, newDbToken);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateToken(final String investigationId, final String accessToken) {
    __db.assertNotSuspendingTransaction();
    // The shared compiled statement is bound before the transaction opens and released in the
    // outer finally even if execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateToken.acquire();
    int _argIndex = 1;
    // Slot 1 is accessToken and slot 2 is investigationId, matching the order of the placeholders
    // in the SQL. Android's bindString rejects null, so both arguments must be non-null.
    _stmt.bindString(_argIndex, accessToken);
    _argIndex = 2;
    _stmt.bindString(_argIndex, investigationId);
    try {
      __db.beginTransaction();
      try {
        // The affected-row count is discarded, so an unknown investigationId passes silently as a
        // no-op.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateToken.release(_stmt);
    }
  }

  @Override
  public int deleteById(final String id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    _stmt.bindString(_argIndex, id);
    try {
      __db.beginTransaction();
      try {
        // Returns how many rows were deleted, which is 0 if the id is not stored.
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public int deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      __db.beginTransaction();
      try {
        // Returns the number of rows deleted; an empty table gives 0.
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<DbToken> getAll() {
    final String _sql = "SELECT * FROM tokens";
    // Query objects are pooled. acquire takes one sized for 0 arguments, and release in the
    // finally block hands it back after the cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name rather than by position, so reordering the table's columns does
      // not break the mapping. A missing column throws instead of reading the wrong data.
      final int _cursorIndexOfInvestigationId = CursorUtil.getColumnIndexOrThrow(_cursor, "investigationId");
      final int _cursorIndexOfPatientId = CursorUtil.getColumnIndexOrThrow(_cursor, "patientId");
      final int _cursorIndexOfAccessToken = CursorUtil.getColumnIndexOrThrow(_cursor, "accessToken");
      final int _cursorIndexOfInviteLink = CursorUtil.getColumnIndexOrThrow(_cursor, "inviteLink");
      final int _cursorIndexOfIsProMode = CursorUtil.getColumnIndexOrThrow(_cursor, "isProMode");
      // The list is sized up front to the row count. An empty table gives an empty list, never
      // null.
      final List<DbToken> _result = new ArrayList<DbToken>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DbToken _item;
        final String _tmpInvestigationId;
        _tmpInvestigationId = _cursor.getString(_cursorIndexOfInvestigationId);
        final String _tmpPatientId;
        if (_cursor.isNull(_cursorIndexOfPatientId)) {
          _tmpPatientId = null;
        } else {
          _tmpPatientId = _cursor.getString(_cursorIndexOfPatientId);
        }
        final String _tmpAccessToken;
        if (_cursor.isNull(_cursorIndexOfAccessToken)) {
          _tmpAccessToken = null;
        } else {
          _tmpAccessToken = _cursor.getString(_cursorIndexOfAccessToken);
        }
        final String _tmpInviteLink;
        if (_cursor.isNull(_cursorIndexOfInviteLink)) {
          _tmpInviteLink = null;
        } else {
          _tmpInviteLink = _cursor.getString(_cursorIndexOfInviteLink);
        }
        final boolean _tmpIsProMode;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsProMode);
        // Any non-zero integer counts as true, so both 1 and 2 read as pro mode.
        _tmpIsProMode = _tmp != 0;
        _item = new DbToken(_tmpInvestigationId,_tmpPatientId,_tmpAccessToken,_tmpInviteLink,_tmpIsProMode);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public DbToken getById(final String id) {
    final String _sql = "SELECT * FROM tokens WHERE investigationId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfInvestigationId = CursorUtil.getColumnIndexOrThrow(_cursor, "investigationId");
      final int _cursorIndexOfPatientId = CursorUtil.getColumnIndexOrThrow(_cursor, "patientId");
      final int _cursorIndexOfAccessToken = CursorUtil.getColumnIndexOrThrow(_cursor, "accessToken");
      final int _cursorIndexOfInviteLink = CursorUtil.getColumnIndexOrThrow(_cursor, "inviteLink");
      final int _cursorIndexOfIsProMode = CursorUtil.getColumnIndexOrThrow(_cursor, "isProMode");
      final DbToken _result;
      // Only the first row is mapped. With no match the method returns null, so callers must
      // handle a missing token.
      if(_cursor.moveToFirst()) {
        final String _tmpInvestigationId;
        _tmpInvestigationId = _cursor.getString(_cursorIndexOfInvestigationId);
        final String _tmpPatientId;
        if (_cursor.isNull(_cursorIndexOfPatientId)) {
          _tmpPatientId = null;
        } else {
          _tmpPatientId = _cursor.getString(_cursorIndexOfPatientId);
        }
        final String _tmpAccessToken;
        if (_cursor.isNull(_cursorIndexOfAccessToken)) {
          _tmpAccessToken = null;
        } else {
          _tmpAccessToken = _cursor.getString(_cursorIndexOfAccessToken);
        }
        final String _tmpInviteLink;
        if (_cursor.isNull(_cursorIndexOfInviteLink)) {
          _tmpInviteLink = null;
        } else {
          _tmpInviteLink = _cursor.getString(_cursorIndexOfInviteLink);
        }
        final boolean _tmpIsProMode;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsProMode);
        _tmpIsProMode = _tmp != 0;
        _result = new DbToken(_tmpInvestigationId,_tmpPatientId,_tmpAccessToken,_tmpInviteLink,_tmpIsProMode);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flowable<DbToken> getByIdAsFlowable(final String id) {
    final String _sql = "SELECT * FROM tokens WHERE investigationId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, id);
    // The query is bound once above and reused on every run. createFlowable runs call again
    // whenever Room reports that the tokens table changed, so an insert, update or delete of any
    // token, not only this one, triggers a fresh read.
    return RxRoom.createFlowable(__db, false, new String[]{"tokens"}, new Callable<DbToken>() {
      @Override
      public DbToken call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfInvestigationId = CursorUtil.getColumnIndexOrThrow(_cursor, "investigationId");
          final int _cursorIndexOfPatientId = CursorUtil.getColumnIndexOrThrow(_cursor, "patientId");
          final int _cursorIndexOfAccessToken = CursorUtil.getColumnIndexOrThrow(_cursor, "accessToken");
          final int _cursorIndexOfInviteLink = CursorUtil.getColumnIndexOrThrow(_cursor, "inviteLink");
          final int _cursorIndexOfIsProMode = CursorUtil.getColumnIndexOrThrow(_cursor, "isProMode");
          final DbToken _result;
          if(_cursor.moveToFirst()) {
            final String _tmpInvestigationId;
            _tmpInvestigationId = _cursor.getString(_cursorIndexOfInvestigationId);
            final String _tmpPatientId;
            if (_cursor.isNull(_cursorIndexOfPatientId)) {
              _tmpPatientId = null;
            } else {
              _tmpPatientId = _cursor.getString(_cursorIndexOfPatientId);
            }
            final String _tmpAccessToken;
            if (_cursor.isNull(_cursorIndexOfAccessToken)) {
              _tmpAccessToken = null;
            } else {
              _tmpAccessToken = _cursor.getString(_cursorIndexOfAccessToken);
            }
            final String _tmpInviteLink;
            if (_cursor.isNull(_cursorIndexOfInviteLink)) {
              _tmpInviteLink = null;
            } else {
              _tmpInviteLink = _cursor.getString(_cursorIndexOfInviteLink);
            }
            final boolean _tmpIsProMode;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsProMode);
            _tmpIsProMode = _tmp != 0;
            _result = new DbToken(_tmpInvestigationId,_tmpPatientId,_tmpAccessToken,_tmpInviteLink,_tmpIsProMode);
          } else {
            _result = null;
          }
          // With no matching row this returns null. RxJava allows no null items, so a missing
          // token cannot reach subscribers as a null value.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // The list is empty because every column is a String or a boolean stored as an integer, so no
  // type converter is needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
