/*
 * Stores, changes and reads rows of the mfer_files table in a Room database, mapping each row to a
 * DbMferFile built from eleven columns. The constructor prepares three entity adapters and four
 * reusable SQL statements, all tied to one RoomDatabase, and the DAO methods only run them. Each
 * write runs inside its own transaction that commits only if its statement finishes, so a thrown
 * error leaves the table as it was. Reads come in two forms: synchronous methods that return a
 * list or a single object at once, and Flowable methods that rerun their query whenever mfer_files
 * is written. Lookups by file name or investigation id match with LIKE, while the entity-based
 * delete and update match file_name with plain equality.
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

import no.calnovan.pro.data.db.entity.DbMferFile;

/**
 * Implements DbMferFileDao over a single RoomDatabase; it holds no row data of its own, only the
 * database handle and the adapters and statements the constructor builds.
 */
@SuppressWarnings("unchecked")
public final class DbMferFileDao_Impl implements DbMferFileDao {
  /**
   * Database that every adapter, statement and query here runs against; it also supplies the
   * transactions each method opens and closes.
   */
  private final RoomDatabase __db;

  /**
   * Writes a whole DbMferFile as one row; shared by insert and insertAll.
   */
  private final EntityInsertionAdapter<DbMferFile> __insertionAdapterOfDbMferFile;

  /**
   * Deletes the row whose file_name equals that of the passed object; shared by delete and
   * deleteAll(DbMferFile...).
   */
  private final EntityDeletionOrUpdateAdapter<DbMferFile> __deletionAdapterOfDbMferFile;

  /**
   * Rewrites every column of the row whose file_name equals that of the passed object; shared by
   * update and updateAll.
   */
  private final EntityDeletionOrUpdateAdapter<DbMferFile> __updateAdapterOfDbMferFile;

  /**
   * Each SharedSQLiteStatement compiles its SQL once and hands the same statement out on acquire,
   * so every user must release it afterwards, as the methods below do in finally blocks.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Backs deleteByFileName; its single placeholder is a LIKE pattern.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByFileName;

  /**
   * Backs deleteAllForInvestigation; its single placeholder is a LIKE pattern.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllForInvestigation;

  /**
   * Backs markFileAsUploaded; two placeholders, timestamp first and file name second.
   */
  private final SharedSQLiteStatement __preparedStmtOfMarkFileAsUploaded;

  /**
   * Only builds adapters and statements; no SQL runs until a DAO method is called, so constructing
   * this object reads and writes nothing.
   */
  public DbMferFileDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDbMferFile = new EntityInsertionAdapter<DbMferFile>(__db) {
      @Override
      protected String createQuery() {
        // OR REPLACE means a new row that clashes with a uniqueness constraint of mfer_files
        // deletes the clashing row and takes its place, so inserting an existing key overwrites
        // instead of failing.
        return "INSERT OR REPLACE INTO `mfer_files` (`file_name`,`file_path`,`file_size`,`started_timestamp`,`ended_timestamp`,`uploaded_timestamp`,`start_cardio_event_json`,`cardio_events_count`,`investigation_id`,`patient_id`,`quality`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, DbMferFile value) {
        // Bind positions 1 to 11 follow the column list in the INSERT text; adding or moving a
        // column means changing both together.
        stmt.bindString(1, value.getFileName());
        stmt.bindString(2, value.getFilePath());
        // file_size is written as a long but the read methods below take it back with getInt.
        stmt.bindLong(3, value.getFileSize());
        stmt.bindLong(4, value.getStartedTimestamp());
        stmt.bindLong(5, value.getEndedTimestamp());
        stmt.bindLong(6, value.getUploadedTimestamp());
        stmt.bindString(7, value.getStartCardioEvent());
        stmt.bindLong(8, value.getCardioEventsCount());
        stmt.bindString(9, value.getInvestigationId());
        stmt.bindString(10, value.getPatientId());
        // The quality code is stored as an integer and read back with getShort cast to byte, so
        // only values in -128..127 round-trip unchanged; a stored 200, for example, comes back as
        // -56.
        stmt.bindLong(11, value.getQualityCode());
      }
    };
    this.__deletionAdapterOfDbMferFile = new EntityDeletionOrUpdateAdapter<DbMferFile>(__db) {
      @Override
      protected String createQuery() {
        // Exact equality on file_name, unlike the LIKE-based methods further down; handle reports
        // 0 when no row has that name.
        return "DELETE FROM `mfer_files` WHERE `file_name` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, DbMferFile value) {
        stmt.bindString(1, value.getFileName());
      }
    };
    this.__updateAdapterOfDbMferFile = new EntityDeletionOrUpdateAdapter<DbMferFile>(__db) {
      @Override
      protected String createQuery() {
        // OR REPLACE here means that if the new values clash with a uniqueness constraint held by
        // another row, that other row is removed so this update can complete.
        return "UPDATE OR REPLACE `mfer_files` SET `file_name` = ?,`file_path` = ?,`file_size` = ?,`started_timestamp` = ?,`ended_timestamp` = ?,`uploaded_timestamp` = ?,`start_cardio_event_json` = ?,`cardio_events_count` = ?,`investigation_id` = ?,`patient_id` = ?,`quality` = ? WHERE `file_name` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, DbMferFile value) {
        stmt.bindString(1, value.getFileName());
        stmt.bindString(2, value.getFilePath());
        stmt.bindLong(3, value.getFileSize());
        stmt.bindLong(4, value.getStartedTimestamp());
        stmt.bindLong(5, value.getEndedTimestamp());
        stmt.bindLong(6, value.getUploadedTimestamp());
        stmt.bindString(7, value.getStartCardioEvent());
        stmt.bindLong(8, value.getCardioEventsCount());
        stmt.bindString(9, value.getInvestigationId());
        stmt.bindString(10, value.getPatientId());
        stmt.bindLong(11, value.getQualityCode());
        // Position 12 feeds the WHERE clause from the same getter as position 1, so the row is
        // found by its own file_name and update never renames it; a rename needs a delete followed
        // by an insert.
        stmt.bindString(12, value.getFileName());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so this empties the whole table.
        final String _query = "DELETE FROM mfer_files";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByFileName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // LIKE turns % and _ in the argument into wildcards and, in SQLite, ignores ASCII letter
        // case, so the pattern "ecg_1" also removes a row named "ECGx1".
        final String _query = "DELETE FROM mfer_files WHERE file_name LIKE ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllForInvestigation = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same LIKE matching for investigation ids; rows whose investigation_id is NULL never
        // match, since LIKE against NULL is not true.
        final String _query = "DELETE FROM mfer_files WHERE investigation_id LIKE ?";
        return _query;
      }
    };
    this.__preparedStmtOfMarkFileAsUploaded = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder 1 is the new timestamp and placeholder 2 the file name pattern, which is why
        // markFileAsUploaded binds them in that order.
        final String _query = "UPDATE mfer_files SET uploaded_timestamp = ? WHERE file_name LIKE ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final DbMferFile item) {
    // Room's guard against blocking calls made from inside a suspending transaction; it runs
    // before any transaction opens, so a refused call changes nothing.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the SQLite row id of the written row.
      long _result = __insertionAdapterOfDbMferFile.insertAndReturnId(item);
      // Marking success before endTransaction is what commits; if the insert throws, this line is
      // skipped and endTransaction in the finally block rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertAll(final DbMferFile... items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Ids come back in the same order as items; all items share one transaction, so a failure on
      // one rolls back those already written.
      List<Long> _result = __insertionAdapterOfDbMferFile.insertAndReturnIdsList(items);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final DbMferFile item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the number of rows deleted, 0 when no row had this file name.
      int _total = __deletionAdapterOfDbMferFile.handle(item);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteAll(final DbMferFile... items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletes each item in turn and returns the summed count; three items of which one is absent
      // give 2.
      int _total = __deletionAdapterOfDbMferFile.handleMultiple(items);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final DbMferFile item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the number of rows changed, 0 when no row has this file_name, so callers can tell
      // a missed update from a real one.
      int _total = __updateAdapterOfDbMferFile.handle(item);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateAll(final DbMferFile... items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All items are updated in one transaction and the per-item counts are summed into the
      // result.
      int _total = __updateAdapterOfDbMferFile.handleMultiple(items);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Not to be confused with deleteAll(DbMferFile...), which removes only the passed rows; this
   * overload clears the table and returns how many rows went.
   */
  @Override
  public int deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in the outer finally, so it
    // returns to the shared pool whether the delete commits or throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      __db.beginTransaction();
      try {
        int _result = _stmt.executeUpdateDelete();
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
    // Binding changes the shared statement, so it must come after acquire and before
    // executeUpdateDelete; the next acquire sees the same compiled statement with new bindings.
    _stmt.bindString(_argIndex, fileName);
    try {
      __db.beginTransaction();
      try {
        // Returns how many rows the pattern removed, which can exceed one when fileName holds
        // wildcards.
        int _result = _stmt.executeUpdateDelete();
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
    // investigationId is bound as the LIKE pattern at position 1.
    _stmt.bindString(_argIndex, investigationId);
    try {
      __db.beginTransaction();
      try {
        // Returns the number of rows removed; 0 when no investigation id matched.
        int _result = _stmt.executeUpdateDelete();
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
  public int markFileAsUploaded(final String fileName, final long uploadedTimestamp) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkFileAsUploaded.acquire();
    int _argIndex = 1;
    // Position 1 is the SET value, matching the first placeholder in the UPDATE text.
    _stmt.bindLong(_argIndex, uploadedTimestamp);
    _argIndex = 2;
    // Position 2 is the LIKE pattern in the WHERE clause.
    _stmt.bindString(_argIndex, fileName);
    try {
      __db.beginTransaction();
      try {
        // Returns the number of rows stamped; 0 means no file name matched and nothing was marked.
        int _result = _stmt.executeUpdateDelete();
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
  public Flowable<List<DbMferFile>> getAllAsSource() {
    // Columns are listed explicitly with aliases, so their positions are fixed at 0 to 10 and the
    // mapping below reads by index without looking names up.
    final String _sql = "SELECT `mfer_files`.`file_name` AS `file_name`, `mfer_files`.`file_path` AS `file_path`, `mfer_files`.`file_size` AS `file_size`, `mfer_files`.`started_timestamp` AS `started_timestamp`, `mfer_files`.`ended_timestamp` AS `ended_timestamp`, `mfer_files`.`uploaded_timestamp` AS `uploaded_timestamp`, `mfer_files`.`start_cardio_event_json` AS `start_cardio_event_json`, `mfer_files`.`cardio_events_count` AS `cardio_events_count`, `mfer_files`.`investigation_id` AS `investigation_id`, `mfer_files`.`patient_id` AS `patient_id`, `mfer_files`.`quality` AS `quality` FROM mfer_files";
    // No bind arguments; this query object lives as long as the Flowable and is rerun on every
    // emission.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // true runs each query in a transaction, and the table list makes the Flowable requery and
    // emit a fresh list whenever mfer_files is written, for example after insert or
    // markFileAsUploaded.
    return RxRoom.createFlowable(__db, true, new String[]{"mfer_files"}, new Callable<List<DbMferFile>>() {
      @Override
      public List<DbMferFile> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            // getCount makes the cursor count all rows up front so the list is sized once; an
            // empty table yields an empty list, never null.
            final List<DbMferFile> _result = new ArrayList<DbMferFile>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final DbMferFile _item;
              final String _tmpFileName;
              _tmpFileName = _cursor.getString(0);
              final String _tmpFilePath;
              _tmpFilePath = _cursor.getString(1);
              final int _tmpFileSize;
              _tmpFileSize = _cursor.getInt(2);
              final long _tmpStartedTimestamp;
              _tmpStartedTimestamp = _cursor.getLong(3);
              final long _tmpEndedTimestamp;
              _tmpEndedTimestamp = _cursor.getLong(4);
              final long _tmpUploadedTimestamp;
              _tmpUploadedTimestamp = _cursor.getLong(5);
              final String _tmpStartCardioEvent;
              _tmpStartCardioEvent = _cursor.getString(6);
              final int _tmpCardioEventsCount;
              _tmpCardioEventsCount = _cursor.getInt(7);
              final String _tmpInvestigationId;
              _tmpInvestigationId = _cursor.getString(8);
              final String _tmpPatientId;
              _tmpPatientId = _cursor.getString(9);
              final byte _tmpQuality;
              // The stored integer is narrowed to a byte here; see the note on quality in the
              // insert adapter.
              _tmpQuality = (byte) _cursor.getShort(10);
              // Arguments follow the column order and DbMferFile's constructor takes them by
              // position, so swapping two of the same type would still compile but store values in
              // the wrong fields.
              _item = new DbMferFile(_tmpFileName,_tmpFilePath,_tmpFileSize,_tmpStartedTimestamp,_tmpEndedTimestamp,_tmpUploadedTimestamp,_tmpStartCardioEvent,_tmpCardioEventsCount,_tmpInvestigationId,_tmpPatientId,_tmpQuality);
              _result.add(_item);
            }
            // The read-only transaction is marked successful so endTransaction commits rather than
            // rolls back.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      // Every emission reuses _statement, so it cannot be released after one call; it returns to
      // Room's pool only when this callable is garbage collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<List<DbMferFile>> getAllForInvestigationAsFlowable(final String investigationId) {
    // SELECT * gives no fixed column order, so the column indexes are looked up by name inside the
    // callable.
    final String _sql = "SELECT * FROM mfer_files WHERE investigation_id LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, investigationId);
    // Same requery-on-write behaviour as getAllAsSource, limited to rows whose investigation_id
    // matches the pattern.
    return RxRoom.createFlowable(__db, true, new String[]{"mfer_files"}, new Callable<List<DbMferFile>>() {
      @Override
      public List<DbMferFile> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            // Indexes are looked up once per run, before the loop; getColumnIndexOrThrow throws
            // when a column is missing, failing that emission rather than reading the wrong
            // column.
            final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
            final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "file_path");
            final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
            final int _cursorIndexOfStartedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "started_timestamp");
            final int _cursorIndexOfEndedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "ended_timestamp");
            final int _cursorIndexOfUploadedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "uploaded_timestamp");
            final int _cursorIndexOfStartCardioEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "start_cardio_event_json");
            final int _cursorIndexOfCardioEventsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "cardio_events_count");
            final int _cursorIndexOfInvestigationId = CursorUtil.getColumnIndexOrThrow(_cursor, "investigation_id");
            final int _cursorIndexOfPatientId = CursorUtil.getColumnIndexOrThrow(_cursor, "patient_id");
            final int _cursorIndexOfQualityCode = CursorUtil.getColumnIndexOrThrow(_cursor, "quality");
            // An investigation id with no rows yields an empty list rather than null.
            final List<DbMferFile> _result = new ArrayList<DbMferFile>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final DbMferFile _item;
              final String _tmpFileName;
              _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
              final String _tmpFilePath;
              _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
              final int _tmpFileSize;
              _tmpFileSize = _cursor.getInt(_cursorIndexOfFileSize);
              final long _tmpStartedTimestamp;
              _tmpStartedTimestamp = _cursor.getLong(_cursorIndexOfStartedTimestamp);
              final long _tmpEndedTimestamp;
              _tmpEndedTimestamp = _cursor.getLong(_cursorIndexOfEndedTimestamp);
              final long _tmpUploadedTimestamp;
              _tmpUploadedTimestamp = _cursor.getLong(_cursorIndexOfUploadedTimestamp);
              final String _tmpStartCardioEvent;
              _tmpStartCardioEvent = _cursor.getString(_cursorIndexOfStartCardioEvent);
              final int _tmpCardioEventsCount;
              _tmpCardioEventsCount = _cursor.getInt(_cursorIndexOfCardioEventsCount);
              final String _tmpInvestigationId;
              _tmpInvestigationId = _cursor.getString(_cursorIndexOfInvestigationId);
              final String _tmpPatientId;
              _tmpPatientId = _cursor.getString(_cursorIndexOfPatientId);
              final byte _tmpQuality;
              _tmpQuality = (byte) _cursor.getShort(_cursorIndexOfQualityCode);
              _item = new DbMferFile(_tmpFileName,_tmpFilePath,_tmpFileSize,_tmpStartedTimestamp,_tmpEndedTimestamp,_tmpUploadedTimestamp,_tmpStartCardioEvent,_tmpCardioEventsCount,_tmpInvestigationId,_tmpPatientId,_tmpQuality);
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

      // Released only on garbage collection, for the same reason as in getAllAsSource.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<DbMferFile> getByFileNameAsFlowable(final String fileName) {
    final String _sql = "SELECT * FROM mfer_files WHERE file_name LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, fileName);
    // false means this single-row read runs without a transaction, unlike the list versions.
    return RxRoom.createFlowable(__db, false, new String[]{"mfer_files"}, new Callable<DbMferFile>() {
      @Override
      public DbMferFile call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
          final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "file_path");
          final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
          final int _cursorIndexOfStartedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "started_timestamp");
          final int _cursorIndexOfEndedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "ended_timestamp");
          final int _cursorIndexOfUploadedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "uploaded_timestamp");
          final int _cursorIndexOfStartCardioEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "start_cardio_event_json");
          final int _cursorIndexOfCardioEventsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "cardio_events_count");
          final int _cursorIndexOfInvestigationId = CursorUtil.getColumnIndexOrThrow(_cursor, "investigation_id");
          final int _cursorIndexOfPatientId = CursorUtil.getColumnIndexOrThrow(_cursor, "patient_id");
          final int _cursorIndexOfQualityCode = CursorUtil.getColumnIndexOrThrow(_cursor, "quality");
          final DbMferFile _result;
          // Only the first matching row is used; with no ORDER BY, which row that is when the
          // pattern matches several is left to SQLite.
          if(_cursor.moveToFirst()) {
            final String _tmpFileName;
            _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
            final String _tmpFilePath;
            _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
            final int _tmpFileSize;
            _tmpFileSize = _cursor.getInt(_cursorIndexOfFileSize);
            final long _tmpStartedTimestamp;
            _tmpStartedTimestamp = _cursor.getLong(_cursorIndexOfStartedTimestamp);
            final long _tmpEndedTimestamp;
            _tmpEndedTimestamp = _cursor.getLong(_cursorIndexOfEndedTimestamp);
            final long _tmpUploadedTimestamp;
            _tmpUploadedTimestamp = _cursor.getLong(_cursorIndexOfUploadedTimestamp);
            final String _tmpStartCardioEvent;
            _tmpStartCardioEvent = _cursor.getString(_cursorIndexOfStartCardioEvent);
            final int _tmpCardioEventsCount;
            _tmpCardioEventsCount = _cursor.getInt(_cursorIndexOfCardioEventsCount);
            final String _tmpInvestigationId;
            _tmpInvestigationId = _cursor.getString(_cursorIndexOfInvestigationId);
            final String _tmpPatientId;
            _tmpPatientId = _cursor.getString(_cursorIndexOfPatientId);
            final byte _tmpQuality;
            _tmpQuality = (byte) _cursor.getShort(_cursorIndexOfQualityCode);
            _result = new DbMferFile(_tmpFileName,_tmpFilePath,_tmpFileSize,_tmpStartedTimestamp,_tmpEndedTimestamp,_tmpUploadedTimestamp,_tmpStartCardioEvent,_tmpCardioEventsCount,_tmpInvestigationId,_tmpPatientId,_tmpQuality);
          } else {
            // No match gives null; RxJava streams carry no null items, so Room emits nothing for
            // that run instead of a null.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Released only on garbage collection, for the same reason as in getAllAsSource.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<DbMferFile> getAll() {
    // Same fixed-position column list as getAllAsSource, read once on the calling thread.
    final String _sql = "SELECT `mfer_files`.`file_name` AS `file_name`, `mfer_files`.`file_path` AS `file_path`, `mfer_files`.`file_size` AS `file_size`, `mfer_files`.`started_timestamp` AS `started_timestamp`, `mfer_files`.`ended_timestamp` AS `ended_timestamp`, `mfer_files`.`uploaded_timestamp` AS `uploaded_timestamp`, `mfer_files`.`start_cardio_event_json` AS `start_cardio_event_json`, `mfer_files`.`cardio_events_count` AS `cardio_events_count`, `mfer_files`.`investigation_id` AS `investigation_id`, `mfer_files`.`patient_id` AS `patient_id`, `mfer_files`.`quality` AS `quality` FROM mfer_files";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room refuses such blocking reads on the main thread unless the database was built to allow
    // them.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // An empty table gives an empty list, never null.
        final List<DbMferFile> _result = new ArrayList<DbMferFile>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final DbMferFile _item;
          final String _tmpFileName;
          _tmpFileName = _cursor.getString(0);
          final String _tmpFilePath;
          _tmpFilePath = _cursor.getString(1);
          final int _tmpFileSize;
          _tmpFileSize = _cursor.getInt(2);
          final long _tmpStartedTimestamp;
          _tmpStartedTimestamp = _cursor.getLong(3);
          final long _tmpEndedTimestamp;
          _tmpEndedTimestamp = _cursor.getLong(4);
          final long _tmpUploadedTimestamp;
          _tmpUploadedTimestamp = _cursor.getLong(5);
          final String _tmpStartCardioEvent;
          _tmpStartCardioEvent = _cursor.getString(6);
          final int _tmpCardioEventsCount;
          _tmpCardioEventsCount = _cursor.getInt(7);
          final String _tmpInvestigationId;
          _tmpInvestigationId = _cursor.getString(8);
          final String _tmpPatientId;
          _tmpPatientId = _cursor.getString(9);
          final byte _tmpQuality;
          _tmpQuality = (byte) _cursor.getShort(10);
          _item = new DbMferFile(_tmpFileName,_tmpFilePath,_tmpFileSize,_tmpStartedTimestamp,_tmpEndedTimestamp,_tmpUploadedTimestamp,_tmpStartCardioEvent,_tmpCardioEventsCount,_tmpInvestigationId,_tmpPatientId,_tmpQuality);
          _result.add(_item);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        // Both the cursor and the query object are freed here, before the transaction ends; unlike
        // the Flowable versions, this query object is used only once.
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<DbMferFile> getAllForInvestigation(final String investigationId) {
    // SELECT * again, so columns are located by name rather than by position.
    final String _sql = "SELECT * FROM mfer_files WHERE investigation_id LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The pattern is bound before the guard and the transaction, so a refused call still leaves
    // _statement acquired.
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
        final int _cursorIndexOfStartCardioEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "start_cardio_event_json");
        final int _cursorIndexOfCardioEventsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "cardio_events_count");
        final int _cursorIndexOfInvestigationId = CursorUtil.getColumnIndexOrThrow(_cursor, "investigation_id");
        final int _cursorIndexOfPatientId = CursorUtil.getColumnIndexOrThrow(_cursor, "patient_id");
        // Looked up once, before the loop, so each row costs only positional reads.
        final int _cursorIndexOfQualityCode = CursorUtil.getColumnIndexOrThrow(_cursor, "quality");
        final List<DbMferFile> _result = new ArrayList<DbMferFile>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final DbMferFile _item;
          final String _tmpFileName;
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
          final String _tmpFilePath;
          _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
          final int _tmpFileSize;
          _tmpFileSize = _cursor.getInt(_cursorIndexOfFileSize);
          final long _tmpStartedTimestamp;
          _tmpStartedTimestamp = _cursor.getLong(_cursorIndexOfStartedTimestamp);
          final long _tmpEndedTimestamp;
          _tmpEndedTimestamp = _cursor.getLong(_cursorIndexOfEndedTimestamp);
          final long _tmpUploadedTimestamp;
          _tmpUploadedTimestamp = _cursor.getLong(_cursorIndexOfUploadedTimestamp);
          final String _tmpStartCardioEvent;
          _tmpStartCardioEvent = _cursor.getString(_cursorIndexOfStartCardioEvent);
          final int _tmpCardioEventsCount;
          _tmpCardioEventsCount = _cursor.getInt(_cursorIndexOfCardioEventsCount);
          final String _tmpInvestigationId;
          _tmpInvestigationId = _cursor.getString(_cursorIndexOfInvestigationId);
          final String _tmpPatientId;
          _tmpPatientId = _cursor.getString(_cursorIndexOfPatientId);
          final byte _tmpQuality;
          _tmpQuality = (byte) _cursor.getShort(_cursorIndexOfQualityCode);
          _item = new DbMferFile(_tmpFileName,_tmpFilePath,_tmpFileSize,_tmpStartedTimestamp,_tmpEndedTimestamp,_tmpUploadedTimestamp,_tmpStartCardioEvent,_tmpCardioEventsCount,_tmpInvestigationId,_tmpPatientId,_tmpQuality);
          _result.add(_item);
        }
        __db.setTransactionSuccessful();
        // Commits the read-only transaction; the list holds every row whose investigation id
        // matched the pattern.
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
  public DbMferFile getByFileName(final String fileName) {
    // Single-row lookup by a LIKE pattern, run once without a transaction.
    final String _sql = "SELECT * FROM mfer_files WHERE file_name LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, fileName);
    __db.assertNotSuspendingTransaction();
    // The only read here that opens no transaction, so it is a single query against the current
    // table state.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "file_path");
      final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
      final int _cursorIndexOfStartedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "started_timestamp");
      final int _cursorIndexOfEndedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "ended_timestamp");
      final int _cursorIndexOfUploadedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "uploaded_timestamp");
      final int _cursorIndexOfStartCardioEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "start_cardio_event_json");
      final int _cursorIndexOfCardioEventsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "cardio_events_count");
      final int _cursorIndexOfInvestigationId = CursorUtil.getColumnIndexOrThrow(_cursor, "investigation_id");
      final int _cursorIndexOfPatientId = CursorUtil.getColumnIndexOrThrow(_cursor, "patient_id");
      final int _cursorIndexOfQualityCode = CursorUtil.getColumnIndexOrThrow(_cursor, "quality");
      final DbMferFile _result;
      // Only the first matching row is read; any others that match the pattern are ignored.
      if(_cursor.moveToFirst()) {
        final String _tmpFileName;
        _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        final String _tmpFilePath;
        _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        final int _tmpFileSize;
        _tmpFileSize = _cursor.getInt(_cursorIndexOfFileSize);
        final long _tmpStartedTimestamp;
        _tmpStartedTimestamp = _cursor.getLong(_cursorIndexOfStartedTimestamp);
        final long _tmpEndedTimestamp;
        _tmpEndedTimestamp = _cursor.getLong(_cursorIndexOfEndedTimestamp);
        final long _tmpUploadedTimestamp;
        _tmpUploadedTimestamp = _cursor.getLong(_cursorIndexOfUploadedTimestamp);
        final String _tmpStartCardioEvent;
        _tmpStartCardioEvent = _cursor.getString(_cursorIndexOfStartCardioEvent);
        final int _tmpCardioEventsCount;
        _tmpCardioEventsCount = _cursor.getInt(_cursorIndexOfCardioEventsCount);
        final String _tmpInvestigationId;
        _tmpInvestigationId = _cursor.getString(_cursorIndexOfInvestigationId);
        final String _tmpPatientId;
        _tmpPatientId = _cursor.getString(_cursorIndexOfPatientId);
        final byte _tmpQuality;
        _tmpQuality = (byte) _cursor.getShort(_cursorIndexOfQualityCode);
        _result = new DbMferFile(_tmpFileName,_tmpFilePath,_tmpFileSize,_tmpStartedTimestamp,_tmpEndedTimestamp,_tmpUploadedTimestamp,_tmpStartCardioEvent,_tmpCardioEventsCount,_tmpInvestigationId,_tmpPatientId,_tmpQuality);
      } else {
        // Callers must handle null when no file name matches the pattern.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Cursor and query object are both freed whether mapping succeeds or throws.
      _statement.release();
    }
  }

  /**
   * Empty because every column is bound and read as a String or a number directly, so no
   * TypeConverter classes are required.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
