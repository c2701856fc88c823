/*
 * Stores and reads rows of the SQLite table rr_files through Room, turning each row into a
 * DbRrFile with eight columns: file name, path and size, three timestamps, investigation id and
 * patient id. The constructor builds one adapter or reusable statement per write operation against
 * a single RoomDatabase, and every write method runs its statement inside a transaction that is
 * marked successful only after the statement returns. Blocking reads build a RoomSQLiteQuery, walk
 * a Cursor into new DbRrFile objects and release the query once done. The Flowable reads hand the
 * same row-reading logic to RxRoom, which runs it again whenever rr_files changes. Lookups by file
 * name or investigation id use LIKE with the caller's string bound unchanged.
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

import no.calnovan.pro.data.db.entity.DbRrFile;

/**
 * Every public method except the three Flowable ones runs on the calling thread and blocks until
 * SQLite answers. The Flowable methods only prepare a query and a Callable; the reading happens
 * later, once per emission.
 */
@SuppressWarnings("unchecked")
public final class DbRrFileDao_Impl implements DbRrFileDao {
  /**
   * Source of every statement compiled below and of the transactions that wrap each write and most
   * reads.
   */
  private final RoomDatabase __db;

  /**
   * Uses INSERT OR REPLACE, so a row that breaks a primary-key or unique constraint replaces the
   * stored row instead of making the insert fail.
   */
  private final EntityInsertionAdapter<DbRrFile> __insertionAdapterOfDbRrFile;

  /**
   * Deletes by file_name alone; the other seven fields of the entity passed in play no part in
   * choosing the row.
   */
  private final EntityDeletionOrUpdateAdapter<DbRrFile> __deletionAdapterOfDbRrFile;

  /**
   * Matches on the entity's own file_name and also writes that same value back, so this adapter
   * can change every column except which row it targets; renaming needs a delete plus an insert.
   */
  private final EntityDeletionOrUpdateAdapter<DbRrFile> __updateAdapterOfDbRrFile;

  /**
   * Each SharedSQLiteStatement hands out one compiled statement for reuse, so every acquire below
   * is paired with a release in a finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByFileName;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllForInvestigation;

  private final SharedSQLiteStatement __preparedStmtOfMarkFileAsUploaded;

  /**
   * Only stores the database and defines the SQL; a statement is compiled when it is first
   * acquired, not here.
   */
  public DbRrFileDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDbRrFile = new EntityInsertionAdapter<DbRrFile>(__db) {
      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `rr_files` (`file_name`,`file_path`,`file_size`,`started_timestamp`,`ended_timestamp`,`uploaded_timestamp`,`investigation_id`,`patient_id`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, DbRrFile value) {
        // Indexes 1 to 8 follow the column order in createQuery, so adding or reordering a column
        // means changing both together. The Android framework's bindString rejects null, so the
        // four string fields must be non-null when written even though the read paths accept null
        // in those columns.
        stmt.bindString(1, value.getFileName());
        stmt.bindString(2, value.getFilePath());
        // Stored as a long here but read back with getInt in every query below, so a size
        // round-trips unchanged only while it fits in an int.
        stmt.bindLong(3, value.getFileSize());
        stmt.bindLong(4, value.getStartedTimestamp());
        stmt.bindLong(5, value.getEndedTimestamp());
        stmt.bindLong(6, value.getUploadedTimestamp());
        stmt.bindString(7, value.getInvestigationId());
        stmt.bindString(8, value.getPatientId());
      }
    };
    this.__deletionAdapterOfDbRrFile = new EntityDeletionOrUpdateAdapter<DbRrFile>(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `rr_files` WHERE `file_name` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, DbRrFile value) {
        // Single parameter, the key used in the WHERE clause.
        stmt.bindString(1, value.getFileName());
      }
    };
    this.__updateAdapterOfDbRrFile = new EntityDeletionOrUpdateAdapter<DbRrFile>(__db) {
      @Override
      protected String createQuery() {
        return "UPDATE OR REPLACE `rr_files` SET `file_name` = ?,`file_path` = ?,`file_size` = ?,`started_timestamp` = ?,`ended_timestamp` = ?,`uploaded_timestamp` = ?,`investigation_id` = ?,`patient_id` = ? WHERE `file_name` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, DbRrFile value) {
        stmt.bindString(1, value.getFileName());
        stmt.bindString(2, value.getFilePath());
        stmt.bindLong(3, value.getFileSize());
        stmt.bindLong(4, value.getStartedTimestamp());
        stmt.bindLong(5, value.getEndedTimestamp());
        stmt.bindLong(6, value.getUploadedTimestamp());
        stmt.bindString(7, value.getInvestigationId());
        stmt.bindString(8, value.getPatientId());
        // The ninth parameter feeds the WHERE clause; it reuses the file name already bound at
        // index 1, which is why an update cannot move a row to a new name.
        stmt.bindString(9, value.getFileName());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No condition: every row in rr_files is removed.
        final String _query = "DELETE FROM rr_files";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByFileName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // LIKE lets % and _ inside the bound name act as wildcards, and SQLite's LIKE ignores
        // ASCII case by default, so more than one row can be deleted.
        final String _query = "DELETE FROM rr_files WHERE file_name LIKE ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllForInvestigation = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same LIKE rules as the file-name delete. For example, a bound value of "inv%" removes
        // rows for every investigation id starting with those three letters.
        final String _query = "DELETE FROM rr_files WHERE investigation_id LIKE ?";
        return _query;
      }
    };
    this.__preparedStmtOfMarkFileAsUploaded = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder order sets the bind order: the timestamp is parameter 1 and the file name
        // pattern is parameter 2.
        final String _query = "UPDATE rr_files SET uploaded_timestamp = ? WHERE file_name LIKE ?";
        return _query;
      }
    };
  }

  /**
   * Returns the rowid SQLite reports for the written row. Under OR REPLACE a conflicting row is
   * removed first, so the id can differ from the one that row had before.
   */
  @Override
  public long insert(final DbRrFile entity) {
    // Room check that rejects a blocking call made while a suspending transaction is open on this
    // database.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfDbRrFile.insertAndReturnId(entity);
      // Marked successful only after the insert returns. If the adapter throws, endTransaction in
      // finally rolls the write back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertAll(final DbRrFile... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfDbRrFile.insertAndReturnIdsList(entities);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final DbRrFile entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns how many rows were removed, 0 when no stored row has this entity's file name.
      int _total = __deletionAdapterOfDbRrFile.handle(entity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteAll(final DbRrFile... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = __deletionAdapterOfDbRrFile.handleMultiple(entities);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final DbRrFile entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the number of rows changed, 0 when the entity's file name is not stored, so an
      // update never creates a row.
      int _total = __updateAdapterOfDbRrFile.handle(entity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateAll(final DbRrFile... entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One transaction for the whole batch; the total counts every row changed.
      int _total = __updateAdapterOfDbRrFile.handleMultiple(entities);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction begins, and released in the outer finally so the shared
    // statement goes back to its holder even if beginTransaction or the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      __db.beginTransaction();
      try {
        // Returns the number of rows deleted, which is 0 on an empty table.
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
  public int deleteByFileName(final String fileName) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByFileName.acquire();
    int _argIndex = 1;
    // Binding writes onto the shared statement, and each call binds index 1 afresh before running
    // it.
    _stmt.bindString(_argIndex, fileName);
    try {
      __db.beginTransaction();
      try {
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteByFileName.release(_stmt);
    }
  }

  @Override
  public int deleteAllForInvestigation(final String investigationId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllForInvestigation.acquire();
    int _argIndex = 1;
    _stmt.bindString(_argIndex, investigationId);
    try {
      __db.beginTransaction();
      try {
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAllForInvestigation.release(_stmt);
    }
  }

  @Override
  public int markFileAsUploaded(final String fileName, final long timestamp) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkFileAsUploaded.acquire();
    int _argIndex = 1;
    // Binding order follows the SQL: the timestamp goes to index 1 and the name to index 2.
    // Swapping them would compare names against the timestamp.
    _stmt.bindLong(_argIndex, timestamp);
    _argIndex = 2;
    _stmt.bindString(_argIndex, fileName);
    try {
      __db.beginTransaction();
      try {
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfMarkFileAsUploaded.release(_stmt);
    }
  }

  @Override
  public Flowable<List<DbRrFile>> getAllAsSource() {
    // Each column is aliased explicitly, so the reader below can take values by fixed positions 0
    // to 7 instead of looking them up by name.
    final String _sql = "SELECT `rr_files`.`file_name` AS `file_name`, `rr_files`.`file_path` AS `file_path`, `rr_files`.`file_size` AS `file_size`, `rr_files`.`started_timestamp` AS `started_timestamp`, `rr_files`.`ended_timestamp` AS `ended_timestamp`, `rr_files`.`uploaded_timestamp` AS `uploaded_timestamp`, `rr_files`.`investigation_id` AS `investigation_id`, `rr_files`.`patient_id` AS `patient_id` FROM rr_files";
    final RoomSQLiteQuery _internalQuery = RoomSQLiteQuery.acquire(_sql, 0);
    // The table-name array tells RxRoom which table's changes should trigger another run of
    // call().
    return RxRoom.createFlowable(__db, true, new String[]{"rr_files"}, new Callable<List<DbRrFile>>() {
      @Override
      public List<DbRrFile> call() throws Exception {
        // The read runs in its own transaction so the row count and the row values come from one
        // consistent view of the table.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _internalQuery, false, null);
          try {
            // The list is presized from the row count. An empty table yields an empty list rather
            // than null.
            final List<DbRrFile> _result = new ArrayList<DbRrFile>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final DbRrFile _item;
              final String _tmpFileName;
              // Positions 0 to 7 rely on the column order of the SELECT above; changing that
              // SELECT means changing every index here.
              if (_cursor.isNull(0)) {
                _tmpFileName = null;
              } else {
                _tmpFileName = _cursor.getString(0);
              }
              final String _tmpFilePath;
              if (_cursor.isNull(1)) {
                _tmpFilePath = null;
              } else {
                _tmpFilePath = _cursor.getString(1);
              }
              final int _tmpFileSize;
              // Read as int although written with bindLong, so stored sizes above the int range do
              // not come back unchanged.
              _tmpFileSize = _cursor.getInt(2);
              final long _tmpStartedTimestamp;
              _tmpStartedTimestamp = _cursor.getLong(3);
              final long _tmpEndedTimestamp;
              _tmpEndedTimestamp = _cursor.getLong(4);
              final long _tmpUploadedTimestamp;
              _tmpUploadedTimestamp = _cursor.getLong(5);
              final String _tmpInvestigationId;
              if (_cursor.isNull(6)) {
                _tmpInvestigationId = null;
              } else {
                _tmpInvestigationId = _cursor.getString(6);
              }
              final String _tmpPatientId;
              if (_cursor.isNull(7)) {
                _tmpPatientId = null;
              } else {
                _tmpPatientId = _cursor.getString(7);
              }
              _item = new DbRrFile(_tmpFileName,_tmpFilePath,_tmpFileSize,_tmpStartedTimestamp,_tmpEndedTimestamp,_tmpUploadedTimestamp,_tmpInvestigationId,_tmpPatientId);
              _result.add(_item);
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      // The query is shared by every run of call(), so it can only be released when this Callable
      // is garbage-collected, not at the end of each run.
      @Override
      protected void finalize() {
        _internalQuery.release();
      }
    });
  }

  @Override
  public Flowable<List<DbRrFile>> getAllForInvestigationAsFlowable(final String investigationId) {
    final String _sql = "SELECT * FROM rr_files WHERE investigation_id LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, investigationId);
    return RxRoom.createFlowable(__db, true, new String[]{"rr_files"}, new Callable<List<DbRrFile>>() {
      @Override
      public List<DbRrFile> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            // SELECT * leaves the column order to the table definition, so each index is looked up
            // by name; getColumnIndexOrThrow throws if a column is missing.
            final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
            final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "file_path");
            final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
            final int _cursorIndexOfStartedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "started_timestamp");
            final int _cursorIndexOfEndedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "ended_timestamp");
            final int _cursorIndexOfUploadedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "uploaded_timestamp");
            final int _cursorIndexOfInvestigationId = CursorUtil.getColumnIndexOrThrow(_cursor, "investigation_id");
            final int _cursorIndexOfPatientId = CursorUtil.getColumnIndexOrThrow(_cursor, "patient_id");
            final List<DbRrFile> _result = new ArrayList<DbRrFile>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final DbRrFile _item;
              final String _tmpFileName;
              if (_cursor.isNull(_cursorIndexOfFileName)) {
                _tmpFileName = null;
              } else {
                _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
              }
              final String _tmpFilePath;
              if (_cursor.isNull(_cursorIndexOfFilePath)) {
                _tmpFilePath = null;
              } else {
                _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
              }
              final int _tmpFileSize;
              _tmpFileSize = _cursor.getInt(_cursorIndexOfFileSize);
              final long _tmpStartedTimestamp;
              _tmpStartedTimestamp = _cursor.getLong(_cursorIndexOfStartedTimestamp);
              final long _tmpEndedTimestamp;
              _tmpEndedTimestamp = _cursor.getLong(_cursorIndexOfEndedTimestamp);
              final long _tmpUploadedTimestamp;
              _tmpUploadedTimestamp = _cursor.getLong(_cursorIndexOfUploadedTimestamp);
              final String _tmpInvestigationId;
              if (_cursor.isNull(_cursorIndexOfInvestigationId)) {
                _tmpInvestigationId = null;
              } else {
                _tmpInvestigationId = _cursor.getString(_cursorIndexOfInvestigationId);
              }
              final String _tmpPatientId;
              if (_cursor.isNull(_cursorIndexOfPatientId)) {
                _tmpPatientId = null;
              } else {
                _tmpPatientId = _cursor.getString(_cursorIndexOfPatientId);
              }
              _item = new DbRrFile(_tmpFileName,_tmpFilePath,_tmpFileSize,_tmpStartedTimestamp,_tmpEndedTimestamp,_tmpUploadedTimestamp,_tmpInvestigationId,_tmpPatientId);
              _result.add(_item);
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<DbRrFile> getByFileNameAsFlowable(final String fileName) {
    final String _sql = "SELECT * FROM rr_files WHERE file_name LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, fileName);
    return RxRoom.createFlowable(__db, false, new String[]{"rr_files"}, new Callable<DbRrFile>() {
      @Override
      public DbRrFile call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
          final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "file_path");
          final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
          final int _cursorIndexOfStartedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "started_timestamp");
          final int _cursorIndexOfEndedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "ended_timestamp");
          final int _cursorIndexOfUploadedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "uploaded_timestamp");
          final int _cursorIndexOfInvestigationId = CursorUtil.getColumnIndexOrThrow(_cursor, "investigation_id");
          final int _cursorIndexOfPatientId = CursorUtil.getColumnIndexOrThrow(_cursor, "patient_id");
          final DbRrFile _result;
          // Only the first row is read. When the LIKE pattern matches several names, there is no
          // ORDER BY, so which row comes back depends on SQLite's scan order.
          if(_cursor.moveToFirst()) {
            final String _tmpFileName;
            if (_cursor.isNull(_cursorIndexOfFileName)) {
              _tmpFileName = null;
            } else {
              _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
            }
            final String _tmpFilePath;
            if (_cursor.isNull(_cursorIndexOfFilePath)) {
              _tmpFilePath = null;
            } else {
              _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
            }
            final int _tmpFileSize;
            _tmpFileSize = _cursor.getInt(_cursorIndexOfFileSize);
            final long _tmpStartedTimestamp;
            _tmpStartedTimestamp = _cursor.getLong(_cursorIndexOfStartedTimestamp);
            final long _tmpEndedTimestamp;
            _tmpEndedTimestamp = _cursor.getLong(_cursorIndexOfEndedTimestamp);
            final long _tmpUploadedTimestamp;
            _tmpUploadedTimestamp = _cursor.getLong(_cursorIndexOfUploadedTimestamp);
            final String _tmpInvestigationId;
            if (_cursor.isNull(_cursorIndexOfInvestigationId)) {
              _tmpInvestigationId = null;
            } else {
              _tmpInvestigationId = _cursor.getString(_cursorIndexOfInvestigationId);
            }
            final String _tmpPatientId;
            if (_cursor.isNull(_cursorIndexOfPatientId)) {
              _tmpPatientId = null;
            } else {
              _tmpPatientId = _cursor.getString(_cursorIndexOfPatientId);
            }
            _result = new DbRrFile(_tmpFileName,_tmpFilePath,_tmpFileSize,_tmpStartedTimestamp,_tmpEndedTimestamp,_tmpUploadedTimestamp,_tmpInvestigationId,_tmpPatientId);
          } else {
            // Null here means no row matched the pattern on this run.
            _result = null;
          }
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

  @Override
  public List<DbRrFile> getAll() {
    final String _sql = "SELECT `rr_files`.`file_name` AS `file_name`, `rr_files`.`file_path` AS `file_path`, `rr_files`.`file_size` AS `file_size`, `rr_files`.`started_timestamp` AS `started_timestamp`, `rr_files`.`ended_timestamp` AS `ended_timestamp`, `rr_files`.`uploaded_timestamp` AS `uploaded_timestamp`, `rr_files`.`investigation_id` AS `investigation_id`, `rr_files`.`patient_id` AS `patient_id` FROM rr_files";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The query is acquired before this check, so if the check throws, the query is never
    // released.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final List<DbRrFile> _result = new ArrayList<DbRrFile>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final DbRrFile _item;
          final String _tmpFileName;
          if (_cursor.isNull(0)) {
            _tmpFileName = null;
          } else {
            _tmpFileName = _cursor.getString(0);
          }
          final String _tmpFilePath;
          if (_cursor.isNull(1)) {
            _tmpFilePath = null;
          } else {
            _tmpFilePath = _cursor.getString(1);
          }
          final int _tmpFileSize;
          _tmpFileSize = _cursor.getInt(2);
          final long _tmpStartedTimestamp;
          _tmpStartedTimestamp = _cursor.getLong(3);
          final long _tmpEndedTimestamp;
          _tmpEndedTimestamp = _cursor.getLong(4);
          final long _tmpUploadedTimestamp;
          _tmpUploadedTimestamp = _cursor.getLong(5);
          final String _tmpInvestigationId;
          if (_cursor.isNull(6)) {
            _tmpInvestigationId = null;
          } else {
            _tmpInvestigationId = _cursor.getString(6);
          }
          final String _tmpPatientId;
          if (_cursor.isNull(7)) {
            _tmpPatientId = null;
          } else {
            _tmpPatientId = _cursor.getString(7);
          }
          _item = new DbRrFile(_tmpFileName,_tmpFilePath,_tmpFileSize,_tmpStartedTimestamp,_tmpEndedTimestamp,_tmpUploadedTimestamp,_tmpInvestigationId,_tmpPatientId);
          _result.add(_item);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        // Released right after the cursor closes, because no Flowable keeps this query for later
        // runs.
        _statement.release();
      }
    } finally {
      // Ends the transaction after the cursor and query are cleaned up. The transaction commits
      // only if setTransactionSuccessful was reached.
      __db.endTransaction();
    }
  }

  @Override
  public List<DbRrFile> getAllForInvestigation(final String investigationId) {
    final String _sql = "SELECT * FROM rr_files WHERE investigation_id LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, investigationId);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
        final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "file_path");
        final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
        final int _cursorIndexOfStartedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "started_timestamp");
        final int _cursorIndexOfEndedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "ended_timestamp");
        final int _cursorIndexOfUploadedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "uploaded_timestamp");
        final int _cursorIndexOfInvestigationId = CursorUtil.getColumnIndexOrThrow(_cursor, "investigation_id");
        final int _cursorIndexOfPatientId = CursorUtil.getColumnIndexOrThrow(_cursor, "patient_id");
        final List<DbRrFile> _result = new ArrayList<DbRrFile>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final DbRrFile _item;
          final String _tmpFileName;
          if (_cursor.isNull(_cursorIndexOfFileName)) {
            _tmpFileName = null;
          } else {
            _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
          }
          final String _tmpFilePath;
          if (_cursor.isNull(_cursorIndexOfFilePath)) {
            _tmpFilePath = null;
          } else {
            _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
          }
          final int _tmpFileSize;
          _tmpFileSize = _cursor.getInt(_cursorIndexOfFileSize);
          final long _tmpStartedTimestamp;
          _tmpStartedTimestamp = _cursor.getLong(_cursorIndexOfStartedTimestamp);
          final long _tmpEndedTimestamp;
          _tmpEndedTimestamp = _cursor.getLong(_cursorIndexOfEndedTimestamp);
          final long _tmpUploadedTimestamp;
          _tmpUploadedTimestamp = _cursor.getLong(_cursorIndexOfUploadedTimestamp);
          final String _tmpInvestigationId;
          if (_cursor.isNull(_cursorIndexOfInvestigationId)) {
            _tmpInvestigationId = null;
          } else {
            _tmpInvestigationId = _cursor.getString(_cursorIndexOfInvestigationId);
          }
          final String _tmpPatientId;
          if (_cursor.isNull(_cursorIndexOfPatientId)) {
            _tmpPatientId = null;
          } else {
            _tmpPatientId = _cursor.getString(_cursorIndexOfPatientId);
          }
          _item = new DbRrFile(_tmpFileName,_tmpFilePath,_tmpFileSize,_tmpStartedTimestamp,_tmpEndedTimestamp,_tmpUploadedTimestamp,_tmpInvestigationId,_tmpPatientId);
          _result.add(_item);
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
  public DbRrFile getByFileName(final String fileName) {
    final String _sql = "SELECT * FROM rr_files WHERE file_name LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, fileName);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "file_path");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
      final int _cursorIndexOfStartedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "started_timestamp");
      final int _cursorIndexOfEndedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "ended_timestamp");
      final int _cursorIndexOfUploadedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "uploaded_timestamp");
      final int _cursorIndexOfInvestigationId = CursorUtil.getColumnIndexOrThrow(_cursor, "investigation_id");
      final int _cursorIndexOfPatientId = CursorUtil.getColumnIndexOrThrow(_cursor, "patient_id");
      final DbRrFile _result;
      if(_cursor.moveToFirst()) {
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        final String _tmpFilePath;
        if (_cursor.isNull(_cursorIndexOfFilePath)) {
          _tmpFilePath = null;
        } else {
          _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        }
        final int _tmpFileSize;
        _tmpFileSize = _cursor.getInt(_cursorIndexOfFileSize);
        final long _tmpStartedTimestamp;
        _tmpStartedTimestamp = _cursor.getLong(_cursorIndexOfStartedTimestamp);
        final long _tmpEndedTimestamp;
        _tmpEndedTimestamp = _cursor.getLong(_cursorIndexOfEndedTimestamp);
        final long _tmpUploadedTimestamp;
        _tmpUploadedTimestamp = _cursor.getLong(_cursorIndexOfUploadedTimestamp);
        final String _tmpInvestigationId;
        if (_cursor.isNull(_cursorIndexOfInvestigationId)) {
          _tmpInvestigationId = null;
        } else {
          _tmpInvestigationId = _cursor.getString(_cursorIndexOfInvestigationId);
        }
        final String _tmpPatientId;
        if (_cursor.isNull(_cursorIndexOfPatientId)) {
          _tmpPatientId = null;
        } else {
          _tmpPatientId = _cursor.getString(_cursorIndexOfPatientId);
        }
        _result = new DbRrFile(_tmpFileName,_tmpFilePath,_tmpFileSize,_tmpStartedTimestamp,_tmpEndedTimestamp,_tmpUploadedTimestamp,_tmpInvestigationId,_tmpPatientId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The cursor is closed before the query is released, on both the found and the not-found
      // paths.
      _statement.release();
    }
  }

  /**
   * Returns an empty list: every column maps straight onto a String, int or long, so no
   * TypeConverter is involved.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
