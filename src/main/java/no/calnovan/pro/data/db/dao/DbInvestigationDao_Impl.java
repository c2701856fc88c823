/*
 * Maps DbInvestigation objects to and from rows of the SQLite table investigations through Room.
 * Writes go through three reusable entity adapters (insert-or-replace, delete by investigation_id,
 * update-or-replace) and two shared DELETE statements. Each write method runs in its own database
 * transaction, and because that transaction is ended in a finally block, any exception rolls it
 * back. Reads come in blocking and RxJava Flowable forms, and the Flowable forms re-run their
 * query whenever Room reports a change to investigations. Every read turns the same 17 columns
 * back into a DbInvestigation, using DbTypeConverters for dates and severity and private switch
 * helpers for the two status enums, whose strings must match what the writers store.
 */
package no.calnovan.pro.data.db.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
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
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import no.calnovan.pro.data.db.converter.DbTypeConverters;
import no.calnovan.pro.data.db.entity.DbInvestigation;
import no.calnovan.pro.data.model.Investigation;
import no.calnovan.pro.data.model.InvestigationStatus;
import no.calnovan.pro.data.model.PaymentStatus;

/**
 * Implements DbInvestigationDao against one RoomDatabase. The fields below are built once in the
 * constructor and reused by every call, so a single instance can serve the whole database.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DbInvestigationDao_Impl implements DbInvestigationDao {
  // Every statement in this class runs against this database. Transactions begun here nest inside
  // any transaction the caller already holds, and nested ones commit only with the outermost one.
  private final RoomDatabase __db;

  // Holds the INSERT OR REPLACE statement and the binding of all 17 columns. insert and insertAll
  // share it. The statement is compiled on first use and reused afterwards.
  private final EntityInsertionAdapter<DbInvestigation> __insertionAdapterOfDbInvestigation;

  // Deletes by investigation_id alone. Only that field of the passed object matters; the other 16
  // fields are ignored when a row is removed.
  private final EntityDeletionOrUpdateAdapter<DbInvestigation> __deletionAdapterOfDbInvestigation;

  // Update adapter that binds 18 parameters: the 17 new column values, then the investigation_id
  // again for the WHERE clause. The row to change is therefore found by the object's own id.
  private final EntityDeletionOrUpdateAdapter<DbInvestigation> __updateAdapterOfDbInvestigation;

  // Shared statement that removes every row of investigations. deleteAll() acquires it and
  // releases it around each use.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Shared statement that deletes rows whose investigation_id matches one bound string through
  // LIKE.
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  // One converter instance owned by this class. It turns Date into epoch-style Long and back, and
  // Severity into String and back, for every read and write below.
  private final DbTypeConverters __dbTypeConverters = new DbTypeConverters();

  // Only the query text and binding code are set up here. Each adapter or shared statement
  // compiles its SQL the first time it is acquired, so building this object does not touch the
  // database.
  public DbInvestigationDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDbInvestigation = new EntityInsertionAdapter<DbInvestigation>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The 17 placeholders follow this column order. bind below must give each value the same
        // 1-based index, or values land in the wrong columns. If a new row clashes with an
        // existing key, SQLite removes the old row and inserts this one.
        return "INSERT OR REPLACE INTO `investigations` (`investigation_id`,`start_date`,`end_date`,`duration`,`status`,`patient_id`,`recommended_days_of_testing_min`,`recommended_days_of_testing_max`,`issues_detected_count`,`payment_status`,`invoice_date`,`invoice_link`,`severity`,`allowFeedback`,`enableLiveView`,`periodicInterval`,`registrationId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds one DbInvestigation into the 17 placeholders. Nullable fields are bound as SQL NULL.
      // Booleans become 1 or 0. Dates and severity go through the shared converters.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final DbInvestigation value) {
        // The id is bound with no null check. The getter must return a non-null string, since
        // binding a null string here throws on Android.
        stmt.bindString(1, value.getInvestigationId());
        // The start date becomes a Long through the converter. If the converter returns null, the
        // column gets NULL, but every read below rejects a row whose start date converts to null.
        final Long _tmp = __dbTypeConverters.dateToTimestamp(value.getStartDate());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        final Long _tmp_1 = __dbTypeConverters.dateToTimestamp(value.getEndDate());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp_1);
        }
        // Duration is stored as a plain integer with no range check, so a negative value is
        // written as is.
        stmt.bindLong(4, value.getDuration());
        // The status has no null branch, unlike payment status. __InvestigationStatus_enumToString
        // takes a non-null value and writes its constant's exact name, which getAllCompleted later
        // matches with the literal 'Completed'.
        stmt.bindString(5, __InvestigationStatus_enumToString(value.getStatus()));
        stmt.bindString(6, value.getPatientId());
        // The minimum and recommended day counts go to the columns recommended_days_of_testing_min
        // and _max. Column names and getter names differ, so keep indices 7 and 8 paired with
        // those columns.
        stmt.bindLong(7, value.getMinimumDurationInDays());
        stmt.bindLong(8, value.getRecommendedDurationInDays());
        stmt.bindLong(9, value.getIssuesDetected());
        // Payment status may be absent. Null is stored as SQL NULL rather than passed to the
        // converter, which would reject it.
        if (value.getPaymentStatus() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, __PaymentStatus_enumToString(value.getPaymentStatus()));
        }
        // The invoice date is optional. The converter result is checked for null, so a missing
        // date becomes NULL in column 11.
        final Long _tmp_2 = __dbTypeConverters.dateToTimestamp(value.getInvoiceDate());
        if (_tmp_2 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_2);
        }
        if (value.getInvoiceLink() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getInvoiceLink());
        }
        // Severity is turned into text by the shared converter, and a null result is stored as SQL
        // NULL. The readers hand the stored text, or null, back to toSeverity.
        final String _tmp_3 = __dbTypeConverters.fromSeverity(value.getSeverity());
        if (_tmp_3 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_3);
        }
        // SQLite has no boolean type, so true is stored as 1 and false as 0. The readers treat any
        // non-zero integer as true.
        final int _tmp_4 = value.getAllowFeedback() ? 1 : 0;
        stmt.bindLong(14, _tmp_4);
        final int _tmp_5 = value.getEnableLiveView() ? 1 : 0;
        stmt.bindLong(15, _tmp_5);
        // The periodic interval is bound as an integer without conversion.
        stmt.bindLong(16, value.getPeriodicInterval());
        // The registration id is optional; null becomes SQL NULL in the last column.
        if (value.getRegistrationId() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getRegistrationId());
        }
      }
    };
    // Deletion adapter for delete and deleteAll(items). Its handle methods return how many rows
    // the statement removed.
    this.__deletionAdapterOfDbInvestigation = new EntityDeletionOrUpdateAdapter<DbInvestigation>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Matching on investigation_id with = means an object whose id is not in the table deletes
        // nothing and adds 0 to the count.
        return "DELETE FROM `investigations` WHERE `investigation_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final DbInvestigation value) {
        stmt.bindString(1, value.getInvestigationId());
      }
    };
    // Update adapter used by update and updateAll. A call changes at most the row whose
    // investigation_id equals the object's id, and reports 0 when no such row exists.
    this.__updateAdapterOfDbInvestigation = new EntityDeletionOrUpdateAdapter<DbInvestigation>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // UPDATE OR REPLACE means that if the new values collide with a unique constraint on
        // another row, SQLite deletes that other row instead of failing the update.
        return "UPDATE OR REPLACE `investigations` SET `investigation_id` = ?,`start_date` = ?,`end_date` = ?,`duration` = ?,`status` = ?,`patient_id` = ?,`recommended_days_of_testing_min` = ?,`recommended_days_of_testing_max` = ?,`issues_detected_count` = ?,`payment_status` = ?,`invoice_date` = ?,`invoice_link` = ?,`severity` = ?,`allowFeedback` = ?,`enableLiveView` = ?,`periodicInterval` = ?,`registrationId` = ? WHERE `investigation_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final DbInvestigation value) {
        // Parameters 1 to 17 repeat the insert binding one for one. The two bind methods must
        // change together whenever a column is added or renamed.
        stmt.bindString(1, value.getInvestigationId());
        final Long _tmp = __dbTypeConverters.dateToTimestamp(value.getStartDate());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        final Long _tmp_1 = __dbTypeConverters.dateToTimestamp(value.getEndDate());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp_1);
        }
        stmt.bindLong(4, value.getDuration());
        stmt.bindString(5, __InvestigationStatus_enumToString(value.getStatus()));
        stmt.bindString(6, value.getPatientId());
        stmt.bindLong(7, value.getMinimumDurationInDays());
        stmt.bindLong(8, value.getRecommendedDurationInDays());
        stmt.bindLong(9, value.getIssuesDetected());
        if (value.getPaymentStatus() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, __PaymentStatus_enumToString(value.getPaymentStatus()));
        }
        final Long _tmp_2 = __dbTypeConverters.dateToTimestamp(value.getInvoiceDate());
        if (_tmp_2 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_2);
        }
        if (value.getInvoiceLink() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getInvoiceLink());
        }
        final String _tmp_3 = __dbTypeConverters.fromSeverity(value.getSeverity());
        if (_tmp_3 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_3);
        }
        final int _tmp_4 = value.getAllowFeedback() ? 1 : 0;
        stmt.bindLong(14, _tmp_4);
        final int _tmp_5 = value.getEnableLiveView() ? 1 : 0;
        stmt.bindLong(15, _tmp_5);
        stmt.bindLong(16, value.getPeriodicInterval());
        if (value.getRegistrationId() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getRegistrationId());
        }
        // Parameter 18 feeds the WHERE clause with the same id bound as parameter 1. An update
        // therefore can never move a row to a new id. Changing an id needs a delete followed by an
        // insert.
        stmt.bindString(18, value.getInvestigationId());
      }
    };
    // Statement text for removing all investigations. It has no parameters, so one compiled copy
    // can be reused for every call without rebinding.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM investigations";
        return _query;
      }
    };
    // LIKE compares by pattern, not by equality. Under SQLite's default rules, % and _ inside the
    // bound id act as wildcards, and letter case in ASCII is ignored.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM investigations WHERE investigation_id LIKE ?";
        return _query;
      }
    };
  }

  // Inserts or replaces one row and returns the row id SQLite gives it. The whole write is a
  // single transaction that commits only after the adapter returns.
  @Override
  public long insert(final DbInvestigation item) {
    // Refuses to run while a suspending Room transaction is active on this database, so that
    // blocking calls do not run inside that transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // With OR REPLACE, a clash removes the old row and inserts a fresh one, so the returned row
      // id is the new row's id.
      final long _result = __insertionAdapterOfDbInvestigation.insertAndReturnId(item);
      // Marks the transaction for commit. An exception thrown before this line skips it, so
      // endTransaction rolls the insert back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Always ends the transaction. In a nested call, ending without success makes the caller's
      // outer transaction roll back as well.
      __db.endTransaction();
    }
  }

  // Inserts or replaces each item within one transaction and returns one row id per item, in
  // argument order. A failure part-way leaves none of the items written. An empty array returns an
  // empty list.
  @Override
  public List<Long> insertAll(final DbInvestigation... items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List<Long> _result = __insertionAdapterOfDbInvestigation.insertAndReturnIdsList(items);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes the row with this item's id and returns 1 if a row was removed, or 0 if none matched.
  @Override
  public int delete(final DbInvestigation item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // _total starts at 0 and adds the count of rows the adapter deleted, so a missing row yields
      // 0 rather than an error.
      _total += __deletionAdapterOfDbInvestigation.handle(item);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes each item's row in one transaction and returns the total rows removed. For example,
  // three items of which one is absent return 2. This overload takes entities, while deleteAll()
  // with no arguments clears the table.
  @Override
  public int deleteAll(final DbInvestigation... items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      _total += __deletionAdapterOfDbInvestigation.handleMultiple(items);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Writes every column of the item over the row with the same id and returns 1 if that row
  // existed, or 0 otherwise. Nothing is inserted when the row is missing.
  @Override
  public int update(final DbInvestigation item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      _total += __updateAdapterOfDbInvestigation.handle(item);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Updates each item's row in a single transaction and returns the sum of rows changed. A throw
  // on any item rolls back the updates already made in this call.
  @Override
  public int updateAll(final DbInvestigation... items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      _total += __updateAdapterOfDbInvestigation.handleMultiple(items);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the interface's default body for replacing the stored investigations inside one
  // transaction. All DAO calls that body makes commit together or roll back together.
  @Override
  public void updateAllInvestigations(final List<DbInvestigation> newDbInvestigations) {
    __db.beginTransaction();
    try {
      // Passes this instance to the default body, so every DAO call it makes re-enters this class
      // and joins the transaction opened just above as a nested one.
      DbInvestigationDao.DefaultImpls.updateAllInvestigations(DbInvestigationDao_Impl.this, newDbInvestigations);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the interface's default insert-or-update body inside one transaction. A read and a write
  // made by that body therefore see and change the table with no commit in between.
  @Override
  public void insertOrUpdate(final DbInvestigation newDbInvestigation) {
    __db.beginTransaction();
    try {
      // Any exception from the default body skips setTransactionSuccessful, so every change it
      // already made is rolled back when the transaction ends.
      DbInvestigationDao.DefaultImpls.insertOrUpdate(DbInvestigationDao_Impl.this, newDbInvestigation);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Removes every investigation row and returns how many were deleted; an empty table returns 0.
  @Override
  public int deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Borrows the shared compiled statement. It must be released afterwards, which the outer
    // finally does even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      __db.beginTransaction();
      try {
        // executeUpdateDelete returns the number of rows the DELETE changed, and that number is
        // the method's result.
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Returns the statement to its shared holder after the transaction has ended, so the next
      // caller can reuse it.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Deletes rows whose id matches the given string under LIKE and returns the number removed. A
  // pattern id can therefore delete several rows at once.
  @Override
  public int deleteById(final String id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    // The id is bound to the only placeholder before the transaction starts. The shared statement
    // keeps this binding until it is released and acquired again.
    _stmt.bindString(_argIndex, id);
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
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  // Emits the full table as a list, then emits again each time Room sees a change to
  // investigations. Each emission is a new list built by a fresh query.
  @Override
  public Flowable<List<DbInvestigation>> getAllAsFlowable() {
    // The columns are listed one by one in a fixed order, so the reader below can use constant
    // indices 0 to 16 instead of looking columns up by name.
    final String _sql = "SELECT `investigations`.`investigation_id` AS `investigation_id`, `investigations`.`start_date` AS `start_date`, `investigations`.`end_date` AS `end_date`, `investigations`.`duration` AS `duration`, `investigations`.`status` AS `status`, `investigations`.`patient_id` AS `patient_id`, `investigations`.`recommended_days_of_testing_min` AS `recommended_days_of_testing_min`, `investigations`.`recommended_days_of_testing_max` AS `recommended_days_of_testing_max`, `investigations`.`issues_detected_count` AS `issues_detected_count`, `investigations`.`payment_status` AS `payment_status`, `investigations`.`invoice_date` AS `invoice_date`, `investigations`.`invoice_link` AS `invoice_link`, `investigations`.`severity` AS `severity`, `investigations`.`allowFeedback` AS `allowFeedback`, `investigations`.`enableLiveView` AS `enableLiveView`, `investigations`.`periodicInterval` AS `periodicInterval`, `investigations`.`registrationId` AS `registrationId` FROM investigations";
    // Room keeps a pool of query objects. This one has 0 bind arguments and is held by the
    // Flowable until its callable is finalized.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The observed table set contains only investigations, so writes to other tables never trigger
    // a re-query. The true flag tells Room the callable opens a transaction, so Room runs it on
    // the executor it keeps for transactions.
    return RxRoom.createFlowable(__db, true, new String[] {"investigations"}, new Callable<List<DbInvestigation>>() {
      @Override
      public List<DbInvestigation> call() throws Exception {
        // The read is wrapped in a transaction so that all rows come from one consistent snapshot,
        // even if the cursor is filled in several windows.
        __db.beginTransaction();
        try {
          // The cursor is read in place rather than copied, and no cancellation signal is passed,
          // so the query runs to completion.
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            // The indices follow the SELECT list above: 0 is investigation_id and 16 is
            // registrationId. Reordering that list without updating these constants would read the
            // wrong columns.
            final int _cursorIndexOfInvestigationId = 0;
            final int _cursorIndexOfStartDate = 1;
            final int _cursorIndexOfEndDate = 2;
            final int _cursorIndexOfDuration = 3;
            final int _cursorIndexOfStatus = 4;
            final int _cursorIndexOfPatientId = 5;
            final int _cursorIndexOfMinimumDurationInDays = 6;
            final int _cursorIndexOfRecommendedDurationInDays = 7;
            final int _cursorIndexOfIssuesDetected = 8;
            final int _cursorIndexOfPaymentStatus = 9;
            final int _cursorIndexOfInvoiceDate = 10;
            final int _cursorIndexOfInvoiceLink = 11;
            final int _cursorIndexOfSeverity = 12;
            final int _cursorIndexOfAllowFeedback = 13;
            final int _cursorIndexOfEnableLiveView = 14;
            final int _cursorIndexOfPeriodicInterval = 15;
            final int _cursorIndexOfRegistrationId = 16;
            // The list is presized to the cursor's row count, so adding rows in the loop does not
            // make it grow.
            final List<DbInvestigation> _result = new ArrayList<DbInvestigation>(_cursor.getCount());
            // Each row is read fully before the next moveToNext call. One bad row throws and
            // discards the whole list, not just that row.
            while(_cursor.moveToNext()) {
              final DbInvestigation _item;
              final String _tmpInvestigationId;
              // The id is read without a null check, on the same non-null assumption the insert
              // makes.
              _tmpInvestigationId = _cursor.getString(_cursorIndexOfInvestigationId);
              final Date _tmpStartDate;
              final Long _tmp;
              if (_cursor.isNull(_cursorIndexOfStartDate)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getLong(_cursorIndexOfStartDate);
              }
              // A NULL start_date column passes null to the converter. If the converted Date is
              // null, the check below throws instead of building an object with no start date.
              final Date _tmp_1 = __dbTypeConverters.fromTimestamp(_tmp);
              if (_tmp_1 == null) {
                // This exception ends the query. The Flowable then signals the error to its
                // subscriber, and the cursor and transaction are closed by the finally blocks
                // below.
                throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
              } else {
                _tmpStartDate = _tmp_1;
              }
              final Date _tmpEndDate;
              final Long _tmp_2;
              if (_cursor.isNull(_cursorIndexOfEndDate)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getLong(_cursorIndexOfEndDate);
              }
              // The end date may be null and is passed through without a check, so a row still in
              // progress can have no end date.
              _tmpEndDate = __dbTypeConverters.fromTimestamp(_tmp_2);
              final int _tmpDuration;
              _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
              final InvestigationStatus _tmpStatus;
              // The status column is read with no null check and goes straight to the enum mapper,
              // which throws on any string it does not list.
              _tmpStatus = __InvestigationStatus_stringToEnum(_cursor.getString(_cursorIndexOfStatus));
              final String _tmpPatientId;
              _tmpPatientId = _cursor.getString(_cursorIndexOfPatientId);
              final int _tmpMinimumDurationInDays;
              _tmpMinimumDurationInDays = _cursor.getInt(_cursorIndexOfMinimumDurationInDays);
              final int _tmpRecommendedDurationInDays;
              _tmpRecommendedDurationInDays = _cursor.getInt(_cursorIndexOfRecommendedDurationInDays);
              final int _tmpIssuesDetected;
              _tmpIssuesDetected = _cursor.getInt(_cursorIndexOfIssuesDetected);
              final PaymentStatus _tmpPaymentStatus;
              // A NULL payment status stays null. Only non-null text is mapped to PaymentStatus,
              // matching how the insert stores a missing status.
              if (_cursor.isNull(_cursorIndexOfPaymentStatus)) {
                _tmpPaymentStatus = null;
              } else {
                _tmpPaymentStatus = __PaymentStatus_stringToEnum(_cursor.getString(_cursorIndexOfPaymentStatus));
              }
              final Date _tmpInvoiceDate;
              final Long _tmp_3;
              if (_cursor.isNull(_cursorIndexOfInvoiceDate)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getLong(_cursorIndexOfInvoiceDate);
              }
              _tmpInvoiceDate = __dbTypeConverters.fromTimestamp(_tmp_3);
              final String _tmpInvoiceLink;
              if (_cursor.isNull(_cursorIndexOfInvoiceLink)) {
                _tmpInvoiceLink = null;
              } else {
                _tmpInvoiceLink = _cursor.getString(_cursorIndexOfInvoiceLink);
              }
              final Investigation.Severity _tmpSeverity;
              final String _tmp_4;
              if (_cursor.isNull(_cursorIndexOfSeverity)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = _cursor.getString(_cursorIndexOfSeverity);
              }
              // The converter receives the stored text, or null for a NULL column, and its result
              // is used as the severity as is.
              _tmpSeverity = __dbTypeConverters.toSeverity(_tmp_4);
              final boolean _tmpAllowFeedback;
              final int _tmp_5;
              _tmp_5 = _cursor.getInt(_cursorIndexOfAllowFeedback);
              // Any non-zero integer reads as true, so a stored 2 gives true and only 0 gives
              // false.
              _tmpAllowFeedback = _tmp_5 != 0;
              final boolean _tmpEnableLiveView;
              final int _tmp_6;
              _tmp_6 = _cursor.getInt(_cursorIndexOfEnableLiveView);
              _tmpEnableLiveView = _tmp_6 != 0;
              final int _tmpPeriodicInterval;
              _tmpPeriodicInterval = _cursor.getInt(_cursorIndexOfPeriodicInterval);
              final String _tmpRegistrationId;
              if (_cursor.isNull(_cursorIndexOfRegistrationId)) {
                _tmpRegistrationId = null;
              } else {
                _tmpRegistrationId = _cursor.getString(_cursorIndexOfRegistrationId);
              }
              // The constructor arguments follow DbInvestigation's parameter order, which differs
              // from the column names in two places. Index 6 fills the minimum days and index 7
              // the recommended days.
              _item = new DbInvestigation(_tmpInvestigationId,_tmpStartDate,_tmpEndDate,_tmpDuration,_tmpStatus,_tmpPatientId,_tmpMinimumDurationInDays,_tmpRecommendedDurationInDays,_tmpIssuesDetected,_tmpPaymentStatus,_tmpInvoiceDate,_tmpInvoiceLink,_tmpSeverity,_tmpAllowFeedback,_tmpEnableLiveView,_tmpPeriodicInterval,_tmpRegistrationId);
              _result.add(_item);
            }
            // Marks the read-only transaction as successful, so it is committed rather than rolled
            // back once the cursor is closed.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            // The cursor is closed before the transaction ends, whether the loop finished or
            // threw.
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      // The pooled query object stays bound to this Flowable for as long as the callable is alive.
      // It goes back to Room's pool only when the callable is garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Same as getAllAsFlowable but only for completed investigations. It still re-emits on any
  // change to investigations, even a change to a row that is not completed.
  @Override
  public Flowable<List<DbInvestigation>> getAllCompletedAsFlowable() {
    // The filter compares against the literal 'Completed', which is exactly the string
    // __InvestigationStatus_enumToString writes for InvestigationStatus.Completed. The two must
    // stay the same for rows to match.
    final String _sql = "SELECT `investigations`.`investigation_id` AS `investigation_id`, `investigations`.`start_date` AS `start_date`, `investigations`.`end_date` AS `end_date`, `investigations`.`duration` AS `duration`, `investigations`.`status` AS `status`, `investigations`.`patient_id` AS `patient_id`, `investigations`.`recommended_days_of_testing_min` AS `recommended_days_of_testing_min`, `investigations`.`recommended_days_of_testing_max` AS `recommended_days_of_testing_max`, `investigations`.`issues_detected_count` AS `issues_detected_count`, `investigations`.`payment_status` AS `payment_status`, `investigations`.`invoice_date` AS `invoice_date`, `investigations`.`invoice_link` AS `invoice_link`, `investigations`.`severity` AS `severity`, `investigations`.`allowFeedback` AS `allowFeedback`, `investigations`.`enableLiveView` AS `enableLiveView`, `investigations`.`periodicInterval` AS `periodicInterval`, `investigations`.`registrationId` AS `registrationId` FROM investigations WHERE status = 'Completed'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(__db, true, new String[] {"investigations"}, new Callable<List<DbInvestigation>>() {
      @Override
      public List<DbInvestigation> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final int _cursorIndexOfInvestigationId = 0;
            final int _cursorIndexOfStartDate = 1;
            final int _cursorIndexOfEndDate = 2;
            final int _cursorIndexOfDuration = 3;
            final int _cursorIndexOfStatus = 4;
            final int _cursorIndexOfPatientId = 5;
            final int _cursorIndexOfMinimumDurationInDays = 6;
            final int _cursorIndexOfRecommendedDurationInDays = 7;
            final int _cursorIndexOfIssuesDetected = 8;
            final int _cursorIndexOfPaymentStatus = 9;
            final int _cursorIndexOfInvoiceDate = 10;
            final int _cursorIndexOfInvoiceLink = 11;
            final int _cursorIndexOfSeverity = 12;
            final int _cursorIndexOfAllowFeedback = 13;
            final int _cursorIndexOfEnableLiveView = 14;
            final int _cursorIndexOfPeriodicInterval = 15;
            final int _cursorIndexOfRegistrationId = 16;
            // With no completed rows, the loop never runs, and the Flowable emits an empty list
            // rather than nothing.
            final List<DbInvestigation> _result = new ArrayList<DbInvestigation>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final DbInvestigation _item;
              final String _tmpInvestigationId;
              _tmpInvestigationId = _cursor.getString(_cursorIndexOfInvestigationId);
              final Date _tmpStartDate;
              final Long _tmp;
              if (_cursor.isNull(_cursorIndexOfStartDate)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getLong(_cursorIndexOfStartDate);
              }
              final Date _tmp_1 = __dbTypeConverters.fromTimestamp(_tmp);
              if (_tmp_1 == null) {
                // One completed row with a start date that converts to null makes this emission
                // fail as a whole.
                throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
              } else {
                _tmpStartDate = _tmp_1;
              }
              final Date _tmpEndDate;
              final Long _tmp_2;
              if (_cursor.isNull(_cursorIndexOfEndDate)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getLong(_cursorIndexOfEndDate);
              }
              _tmpEndDate = __dbTypeConverters.fromTimestamp(_tmp_2);
              final int _tmpDuration;
              _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
              final InvestigationStatus _tmpStatus;
              _tmpStatus = __InvestigationStatus_stringToEnum(_cursor.getString(_cursorIndexOfStatus));
              final String _tmpPatientId;
              _tmpPatientId = _cursor.getString(_cursorIndexOfPatientId);
              final int _tmpMinimumDurationInDays;
              _tmpMinimumDurationInDays = _cursor.getInt(_cursorIndexOfMinimumDurationInDays);
              final int _tmpRecommendedDurationInDays;
              _tmpRecommendedDurationInDays = _cursor.getInt(_cursorIndexOfRecommendedDurationInDays);
              final int _tmpIssuesDetected;
              _tmpIssuesDetected = _cursor.getInt(_cursorIndexOfIssuesDetected);
              final PaymentStatus _tmpPaymentStatus;
              if (_cursor.isNull(_cursorIndexOfPaymentStatus)) {
                _tmpPaymentStatus = null;
              } else {
                _tmpPaymentStatus = __PaymentStatus_stringToEnum(_cursor.getString(_cursorIndexOfPaymentStatus));
              }
              final Date _tmpInvoiceDate;
              final Long _tmp_3;
              if (_cursor.isNull(_cursorIndexOfInvoiceDate)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getLong(_cursorIndexOfInvoiceDate);
              }
              _tmpInvoiceDate = __dbTypeConverters.fromTimestamp(_tmp_3);
              final String _tmpInvoiceLink;
              if (_cursor.isNull(_cursorIndexOfInvoiceLink)) {
                _tmpInvoiceLink = null;
              } else {
                _tmpInvoiceLink = _cursor.getString(_cursorIndexOfInvoiceLink);
              }
              final Investigation.Severity _tmpSeverity;
              final String _tmp_4;
              if (_cursor.isNull(_cursorIndexOfSeverity)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = _cursor.getString(_cursorIndexOfSeverity);
              }
              _tmpSeverity = __dbTypeConverters.toSeverity(_tmp_4);
              final boolean _tmpAllowFeedback;
              final int _tmp_5;
              _tmp_5 = _cursor.getInt(_cursorIndexOfAllowFeedback);
              _tmpAllowFeedback = _tmp_5 != 0;
              final boolean _tmpEnableLiveView;
              final int _tmp_6;
              _tmp_6 = _cursor.getInt(_cursorIndexOfEnableLiveView);
              _tmpEnableLiveView = _tmp_6 != 0;
              final int _tmpPeriodicInterval;
              _tmpPeriodicInterval = _cursor.getInt(_cursorIndexOfPeriodicInterval);
              final String _tmpRegistrationId;
              if (_cursor.isNull(_cursorIndexOfRegistrationId)) {
                _tmpRegistrationId = null;
              } else {
                _tmpRegistrationId = _cursor.getString(_cursorIndexOfRegistrationId);
              }
              _item = new DbInvestigation(_tmpInvestigationId,_tmpStartDate,_tmpEndDate,_tmpDuration,_tmpStatus,_tmpPatientId,_tmpMinimumDurationInDays,_tmpRecommendedDurationInDays,_tmpIssuesDetected,_tmpPaymentStatus,_tmpInvoiceDate,_tmpInvoiceLink,_tmpSeverity,_tmpAllowFeedback,_tmpEnableLiveView,_tmpPeriodicInterval,_tmpRegistrationId);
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

  // Emits the investigation whose id matches under LIKE and re-emits after each change to
  // investigations. When no row matches, the callable returns null, and Room's Flowable emits
  // nothing for that run.
  @Override
  public Flowable<DbInvestigation> getByIdAsFlowable(final String id) {
    // SELECT * returns columns in the table's own order rather than a listed order, so the indices
    // below are looked up by name.
    final String _sql = "SELECT * FROM investigations WHERE investigation_id LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound once, when the Flowable is created. Every later re-query reuses this
    // binding, so a different id needs a new call.
    _statement.bindString(_argIndex, id);
    // The false flag means this callable opens no transaction. It reads a single row with one
    // query and runs on Room's ordinary query executor.
    return RxRoom.createFlowable(__db, false, new String[] {"investigations"}, new Callable<DbInvestigation>() {
      @Override
      public DbInvestigation call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // getColumnIndexOrThrow fails with an exception if the table lacks a named column. A
          // renamed column then breaks loudly here instead of reading index -1.
          final int _cursorIndexOfInvestigationId = CursorUtil.getColumnIndexOrThrow(_cursor, "investigation_id");
          final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "start_date");
          final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "end_date");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfPatientId = CursorUtil.getColumnIndexOrThrow(_cursor, "patient_id");
          final int _cursorIndexOfMinimumDurationInDays = CursorUtil.getColumnIndexOrThrow(_cursor, "recommended_days_of_testing_min");
          final int _cursorIndexOfRecommendedDurationInDays = CursorUtil.getColumnIndexOrThrow(_cursor, "recommended_days_of_testing_max");
          final int _cursorIndexOfIssuesDetected = CursorUtil.getColumnIndexOrThrow(_cursor, "issues_detected_count");
          final int _cursorIndexOfPaymentStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_status");
          final int _cursorIndexOfInvoiceDate = CursorUtil.getColumnIndexOrThrow(_cursor, "invoice_date");
          final int _cursorIndexOfInvoiceLink = CursorUtil.getColumnIndexOrThrow(_cursor, "invoice_link");
          final int _cursorIndexOfSeverity = CursorUtil.getColumnIndexOrThrow(_cursor, "severity");
          final int _cursorIndexOfAllowFeedback = CursorUtil.getColumnIndexOrThrow(_cursor, "allowFeedback");
          final int _cursorIndexOfEnableLiveView = CursorUtil.getColumnIndexOrThrow(_cursor, "enableLiveView");
          final int _cursorIndexOfPeriodicInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "periodicInterval");
          final int _cursorIndexOfRegistrationId = CursorUtil.getColumnIndexOrThrow(_cursor, "registrationId");
          final DbInvestigation _result;
          // Only the first matching row is read. With LIKE wildcards several rows may match, and
          // which one comes first is not fixed, since the query has no ORDER BY.
          if(_cursor.moveToFirst()) {
            final String _tmpInvestigationId;
            _tmpInvestigationId = _cursor.getString(_cursorIndexOfInvestigationId);
            final Date _tmpStartDate;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfStartDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfStartDate);
            }
            final Date _tmp_1 = __dbTypeConverters.fromTimestamp(_tmp);
            if (_tmp_1 == null) {
              // As in the list readers, a start date that converts to null throws, and the
              // subscriber receives the error instead of an object.
              throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
            } else {
              _tmpStartDate = _tmp_1;
            }
            final Date _tmpEndDate;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfEndDate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfEndDate);
            }
            _tmpEndDate = __dbTypeConverters.fromTimestamp(_tmp_2);
            final int _tmpDuration;
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            final InvestigationStatus _tmpStatus;
            _tmpStatus = __InvestigationStatus_stringToEnum(_cursor.getString(_cursorIndexOfStatus));
            final String _tmpPatientId;
            _tmpPatientId = _cursor.getString(_cursorIndexOfPatientId);
            final int _tmpMinimumDurationInDays;
            _tmpMinimumDurationInDays = _cursor.getInt(_cursorIndexOfMinimumDurationInDays);
            final int _tmpRecommendedDurationInDays;
            _tmpRecommendedDurationInDays = _cursor.getInt(_cursorIndexOfRecommendedDurationInDays);
            final int _tmpIssuesDetected;
            _tmpIssuesDetected = _cursor.getInt(_cursorIndexOfIssuesDetected);
            final PaymentStatus _tmpPaymentStatus;
            if (_cursor.isNull(_cursorIndexOfPaymentStatus)) {
              _tmpPaymentStatus = null;
            } else {
              _tmpPaymentStatus = __PaymentStatus_stringToEnum(_cursor.getString(_cursorIndexOfPaymentStatus));
            }
            final Date _tmpInvoiceDate;
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfInvoiceDate)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfInvoiceDate);
            }
            _tmpInvoiceDate = __dbTypeConverters.fromTimestamp(_tmp_3);
            final String _tmpInvoiceLink;
            if (_cursor.isNull(_cursorIndexOfInvoiceLink)) {
              _tmpInvoiceLink = null;
            } else {
              _tmpInvoiceLink = _cursor.getString(_cursorIndexOfInvoiceLink);
            }
            final Investigation.Severity _tmpSeverity;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfSeverity)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfSeverity);
            }
            _tmpSeverity = __dbTypeConverters.toSeverity(_tmp_4);
            final boolean _tmpAllowFeedback;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfAllowFeedback);
            _tmpAllowFeedback = _tmp_5 != 0;
            final boolean _tmpEnableLiveView;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfEnableLiveView);
            _tmpEnableLiveView = _tmp_6 != 0;
            final int _tmpPeriodicInterval;
            _tmpPeriodicInterval = _cursor.getInt(_cursorIndexOfPeriodicInterval);
            final String _tmpRegistrationId;
            if (_cursor.isNull(_cursorIndexOfRegistrationId)) {
              _tmpRegistrationId = null;
            } else {
              _tmpRegistrationId = _cursor.getString(_cursorIndexOfRegistrationId);
            }
            _result = new DbInvestigation(_tmpInvestigationId,_tmpStartDate,_tmpEndDate,_tmpDuration,_tmpStatus,_tmpPatientId,_tmpMinimumDurationInDays,_tmpRecommendedDurationInDays,_tmpIssuesDetected,_tmpPaymentStatus,_tmpInvoiceDate,_tmpInvoiceLink,_tmpSeverity,_tmpAllowFeedback,_tmpEnableLiveView,_tmpPeriodicInterval,_tmpRegistrationId);
          } else {
            // No matching row gives null. Room's Flowable skips that run, so subscribers keep the
            // last value they received.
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

  // Blocking form of getAllAsFlowable. It reads all rows once on the calling thread inside a
  // transaction and returns a new list, which is empty for an empty table.
  @Override
  public List<DbInvestigation> getAll() {
    final String _sql = "SELECT `investigations`.`investigation_id` AS `investigation_id`, `investigations`.`start_date` AS `start_date`, `investigations`.`end_date` AS `end_date`, `investigations`.`duration` AS `duration`, `investigations`.`status` AS `status`, `investigations`.`patient_id` AS `patient_id`, `investigations`.`recommended_days_of_testing_min` AS `recommended_days_of_testing_min`, `investigations`.`recommended_days_of_testing_max` AS `recommended_days_of_testing_max`, `investigations`.`issues_detected_count` AS `issues_detected_count`, `investigations`.`payment_status` AS `payment_status`, `investigations`.`invoice_date` AS `invoice_date`, `investigations`.`invoice_link` AS `invoice_link`, `investigations`.`severity` AS `severity`, `investigations`.`allowFeedback` AS `allowFeedback`, `investigations`.`enableLiveView` AS `enableLiveView`, `investigations`.`periodicInterval` AS `periodicInterval`, `investigations`.`registrationId` AS `registrationId` FROM investigations";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The query object is acquired before this check. If the check throws, that query object is
    // not returned to the pool.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The cursor opens inside the transaction, so its rows reflect one committed state of the
      // table.
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfInvestigationId = 0;
        final int _cursorIndexOfStartDate = 1;
        final int _cursorIndexOfEndDate = 2;
        final int _cursorIndexOfDuration = 3;
        final int _cursorIndexOfStatus = 4;
        final int _cursorIndexOfPatientId = 5;
        final int _cursorIndexOfMinimumDurationInDays = 6;
        final int _cursorIndexOfRecommendedDurationInDays = 7;
        final int _cursorIndexOfIssuesDetected = 8;
        final int _cursorIndexOfPaymentStatus = 9;
        final int _cursorIndexOfInvoiceDate = 10;
        final int _cursorIndexOfInvoiceLink = 11;
        final int _cursorIndexOfSeverity = 12;
        final int _cursorIndexOfAllowFeedback = 13;
        final int _cursorIndexOfEnableLiveView = 14;
        final int _cursorIndexOfPeriodicInterval = 15;
        final int _cursorIndexOfRegistrationId = 16;
        // Row decoding is the same as in the Flowable readers: fixed indices 0 to 16, required
        // start date, optional end date, invoice date, payment status, invoice link and
        // registration id.
        final List<DbInvestigation> _result = new ArrayList<DbInvestigation>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final DbInvestigation _item;
          final String _tmpInvestigationId;
          _tmpInvestigationId = _cursor.getString(_cursorIndexOfInvestigationId);
          final Date _tmpStartDate;
          final Long _tmp;
          if (_cursor.isNull(_cursorIndexOfStartDate)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getLong(_cursorIndexOfStartDate);
          }
          final Date _tmp_1 = __dbTypeConverters.fromTimestamp(_tmp);
          if (_tmp_1 == null) {
            // A row whose start date converts to null aborts the call with IllegalStateException.
            // The transaction then ends unsuccessfully, which for a read means nothing is lost.
            throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
          } else {
            _tmpStartDate = _tmp_1;
          }
          final Date _tmpEndDate;
          final Long _tmp_2;
          if (_cursor.isNull(_cursorIndexOfEndDate)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getLong(_cursorIndexOfEndDate);
          }
          _tmpEndDate = __dbTypeConverters.fromTimestamp(_tmp_2);
          final int _tmpDuration;
          _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
          final InvestigationStatus _tmpStatus;
          _tmpStatus = __InvestigationStatus_stringToEnum(_cursor.getString(_cursorIndexOfStatus));
          final String _tmpPatientId;
          _tmpPatientId = _cursor.getString(_cursorIndexOfPatientId);
          final int _tmpMinimumDurationInDays;
          _tmpMinimumDurationInDays = _cursor.getInt(_cursorIndexOfMinimumDurationInDays);
          final int _tmpRecommendedDurationInDays;
          _tmpRecommendedDurationInDays = _cursor.getInt(_cursorIndexOfRecommendedDurationInDays);
          final int _tmpIssuesDetected;
          _tmpIssuesDetected = _cursor.getInt(_cursorIndexOfIssuesDetected);
          final PaymentStatus _tmpPaymentStatus;
          if (_cursor.isNull(_cursorIndexOfPaymentStatus)) {
            _tmpPaymentStatus = null;
          } else {
            _tmpPaymentStatus = __PaymentStatus_stringToEnum(_cursor.getString(_cursorIndexOfPaymentStatus));
          }
          final Date _tmpInvoiceDate;
          final Long _tmp_3;
          if (_cursor.isNull(_cursorIndexOfInvoiceDate)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getLong(_cursorIndexOfInvoiceDate);
          }
          _tmpInvoiceDate = __dbTypeConverters.fromTimestamp(_tmp_3);
          final String _tmpInvoiceLink;
          if (_cursor.isNull(_cursorIndexOfInvoiceLink)) {
            _tmpInvoiceLink = null;
          } else {
            _tmpInvoiceLink = _cursor.getString(_cursorIndexOfInvoiceLink);
          }
          final Investigation.Severity _tmpSeverity;
          final String _tmp_4;
          if (_cursor.isNull(_cursorIndexOfSeverity)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _cursor.getString(_cursorIndexOfSeverity);
          }
          _tmpSeverity = __dbTypeConverters.toSeverity(_tmp_4);
          final boolean _tmpAllowFeedback;
          final int _tmp_5;
          _tmp_5 = _cursor.getInt(_cursorIndexOfAllowFeedback);
          _tmpAllowFeedback = _tmp_5 != 0;
          final boolean _tmpEnableLiveView;
          final int _tmp_6;
          _tmp_6 = _cursor.getInt(_cursorIndexOfEnableLiveView);
          _tmpEnableLiveView = _tmp_6 != 0;
          final int _tmpPeriodicInterval;
          _tmpPeriodicInterval = _cursor.getInt(_cursorIndexOfPeriodicInterval);
          final String _tmpRegistrationId;
          if (_cursor.isNull(_cursorIndexOfRegistrationId)) {
            _tmpRegistrationId = null;
          } else {
            _tmpRegistrationId = _cursor.getString(_cursorIndexOfRegistrationId);
          }
          _item = new DbInvestigation(_tmpInvestigationId,_tmpStartDate,_tmpEndDate,_tmpDuration,_tmpStatus,_tmpPatientId,_tmpMinimumDurationInDays,_tmpRecommendedDurationInDays,_tmpIssuesDetected,_tmpPaymentStatus,_tmpInvoiceDate,_tmpInvoiceLink,_tmpSeverity,_tmpAllowFeedback,_tmpEnableLiveView,_tmpPeriodicInterval,_tmpRegistrationId);
          _result.add(_item);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // The cursor is closed before the pooled query is released. Releasing first would hand the
        // query back to the pool while the cursor still depended on it.
        _cursor.close();
        _statement.release();
      }
    } finally {
      // Ends the transaction last, after the cursor and statement are released, so the commit or
      // rollback sees no open cursor.
      __db.endTransaction();
    }
  }

  // Blocking form of getAllCompletedAsFlowable. It returns only rows whose status text is exactly
  // 'Completed', or an empty list when none are.
  @Override
  public List<DbInvestigation> getAllCompleted() {
    final String _sql = "SELECT `investigations`.`investigation_id` AS `investigation_id`, `investigations`.`start_date` AS `start_date`, `investigations`.`end_date` AS `end_date`, `investigations`.`duration` AS `duration`, `investigations`.`status` AS `status`, `investigations`.`patient_id` AS `patient_id`, `investigations`.`recommended_days_of_testing_min` AS `recommended_days_of_testing_min`, `investigations`.`recommended_days_of_testing_max` AS `recommended_days_of_testing_max`, `investigations`.`issues_detected_count` AS `issues_detected_count`, `investigations`.`payment_status` AS `payment_status`, `investigations`.`invoice_date` AS `invoice_date`, `investigations`.`invoice_link` AS `invoice_link`, `investigations`.`severity` AS `severity`, `investigations`.`allowFeedback` AS `allowFeedback`, `investigations`.`enableLiveView` AS `enableLiveView`, `investigations`.`periodicInterval` AS `periodicInterval`, `investigations`.`registrationId` AS `registrationId` FROM investigations WHERE status = 'Completed'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Same order as getAll: pooled query first, then the suspend check and transaction, with
    // cleanup in reverse.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfInvestigationId = 0;
        final int _cursorIndexOfStartDate = 1;
        final int _cursorIndexOfEndDate = 2;
        final int _cursorIndexOfDuration = 3;
        final int _cursorIndexOfStatus = 4;
        final int _cursorIndexOfPatientId = 5;
        final int _cursorIndexOfMinimumDurationInDays = 6;
        final int _cursorIndexOfRecommendedDurationInDays = 7;
        final int _cursorIndexOfIssuesDetected = 8;
        final int _cursorIndexOfPaymentStatus = 9;
        final int _cursorIndexOfInvoiceDate = 10;
        final int _cursorIndexOfInvoiceLink = 11;
        final int _cursorIndexOfSeverity = 12;
        final int _cursorIndexOfAllowFeedback = 13;
        final int _cursorIndexOfEnableLiveView = 14;
        final int _cursorIndexOfPeriodicInterval = 15;
        final int _cursorIndexOfRegistrationId = 16;
        // The list is sized to the filtered row count, which may be smaller than the table.
        final List<DbInvestigation> _result = new ArrayList<DbInvestigation>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final DbInvestigation _item;
          final String _tmpInvestigationId;
          _tmpInvestigationId = _cursor.getString(_cursorIndexOfInvestigationId);
          final Date _tmpStartDate;
          final Long _tmp;
          if (_cursor.isNull(_cursorIndexOfStartDate)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getLong(_cursorIndexOfStartDate);
          }
          final Date _tmp_1 = __dbTypeConverters.fromTimestamp(_tmp);
          if (_tmp_1 == null) {
            // Even in this filtered view, one completed row with a start date that converts to
            // null fails the whole call.
            throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
          } else {
            _tmpStartDate = _tmp_1;
          }
          final Date _tmpEndDate;
          final Long _tmp_2;
          if (_cursor.isNull(_cursorIndexOfEndDate)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getLong(_cursorIndexOfEndDate);
          }
          _tmpEndDate = __dbTypeConverters.fromTimestamp(_tmp_2);
          final int _tmpDuration;
          _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
          final InvestigationStatus _tmpStatus;
          _tmpStatus = __InvestigationStatus_stringToEnum(_cursor.getString(_cursorIndexOfStatus));
          final String _tmpPatientId;
          _tmpPatientId = _cursor.getString(_cursorIndexOfPatientId);
          final int _tmpMinimumDurationInDays;
          _tmpMinimumDurationInDays = _cursor.getInt(_cursorIndexOfMinimumDurationInDays);
          final int _tmpRecommendedDurationInDays;
          _tmpRecommendedDurationInDays = _cursor.getInt(_cursorIndexOfRecommendedDurationInDays);
          final int _tmpIssuesDetected;
          _tmpIssuesDetected = _cursor.getInt(_cursorIndexOfIssuesDetected);
          final PaymentStatus _tmpPaymentStatus;
          if (_cursor.isNull(_cursorIndexOfPaymentStatus)) {
            _tmpPaymentStatus = null;
          } else {
            _tmpPaymentStatus = __PaymentStatus_stringToEnum(_cursor.getString(_cursorIndexOfPaymentStatus));
          }
          final Date _tmpInvoiceDate;
          final Long _tmp_3;
          if (_cursor.isNull(_cursorIndexOfInvoiceDate)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getLong(_cursorIndexOfInvoiceDate);
          }
          _tmpInvoiceDate = __dbTypeConverters.fromTimestamp(_tmp_3);
          final String _tmpInvoiceLink;
          if (_cursor.isNull(_cursorIndexOfInvoiceLink)) {
            _tmpInvoiceLink = null;
          } else {
            _tmpInvoiceLink = _cursor.getString(_cursorIndexOfInvoiceLink);
          }
          final Investigation.Severity _tmpSeverity;
          final String _tmp_4;
          if (_cursor.isNull(_cursorIndexOfSeverity)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _cursor.getString(_cursorIndexOfSeverity);
          }
          _tmpSeverity = __dbTypeConverters.toSeverity(_tmp_4);
          final boolean _tmpAllowFeedback;
          final int _tmp_5;
          _tmp_5 = _cursor.getInt(_cursorIndexOfAllowFeedback);
          _tmpAllowFeedback = _tmp_5 != 0;
          final boolean _tmpEnableLiveView;
          final int _tmp_6;
          _tmp_6 = _cursor.getInt(_cursorIndexOfEnableLiveView);
          _tmpEnableLiveView = _tmp_6 != 0;
          final int _tmpPeriodicInterval;
          _tmpPeriodicInterval = _cursor.getInt(_cursorIndexOfPeriodicInterval);
          final String _tmpRegistrationId;
          if (_cursor.isNull(_cursorIndexOfRegistrationId)) {
            _tmpRegistrationId = null;
          } else {
            _tmpRegistrationId = _cursor.getString(_cursorIndexOfRegistrationId);
          }
          _item = new DbInvestigation(_tmpInvestigationId,_tmpStartDate,_tmpEndDate,_tmpDuration,_tmpStatus,_tmpPatientId,_tmpMinimumDurationInDays,_tmpRecommendedDurationInDays,_tmpIssuesDetected,_tmpPaymentStatus,_tmpInvoiceDate,_tmpInvoiceLink,_tmpSeverity,_tmpAllowFeedback,_tmpEnableLiveView,_tmpPeriodicInterval,_tmpRegistrationId);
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

  // Blocking lookup by id under LIKE. It returns the first matching row as a DbInvestigation, or
  // null when nothing matches; callers must handle null.
  @Override
  public DbInvestigation getById(final String id) {
    final String _sql = "SELECT * FROM investigations WHERE investigation_id LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The single placeholder receives the id. Wildcard characters inside it are matched as a
    // pattern, not as text.
    _statement.bindString(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The read runs in a transaction only so that it uses the same locking as the other blocking
      // reads. It changes no data.
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // SELECT * has no guaranteed column order, so every index is resolved by name before any
        // row is read.
        final int _cursorIndexOfInvestigationId = CursorUtil.getColumnIndexOrThrow(_cursor, "investigation_id");
        final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "start_date");
        final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "end_date");
        final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
        final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
        final int _cursorIndexOfPatientId = CursorUtil.getColumnIndexOrThrow(_cursor, "patient_id");
        final int _cursorIndexOfMinimumDurationInDays = CursorUtil.getColumnIndexOrThrow(_cursor, "recommended_days_of_testing_min");
        final int _cursorIndexOfRecommendedDurationInDays = CursorUtil.getColumnIndexOrThrow(_cursor, "recommended_days_of_testing_max");
        final int _cursorIndexOfIssuesDetected = CursorUtil.getColumnIndexOrThrow(_cursor, "issues_detected_count");
        final int _cursorIndexOfPaymentStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_status");
        final int _cursorIndexOfInvoiceDate = CursorUtil.getColumnIndexOrThrow(_cursor, "invoice_date");
        final int _cursorIndexOfInvoiceLink = CursorUtil.getColumnIndexOrThrow(_cursor, "invoice_link");
        final int _cursorIndexOfSeverity = CursorUtil.getColumnIndexOrThrow(_cursor, "severity");
        final int _cursorIndexOfAllowFeedback = CursorUtil.getColumnIndexOrThrow(_cursor, "allowFeedback");
        final int _cursorIndexOfEnableLiveView = CursorUtil.getColumnIndexOrThrow(_cursor, "enableLiveView");
        final int _cursorIndexOfPeriodicInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "periodicInterval");
        final int _cursorIndexOfRegistrationId = CursorUtil.getColumnIndexOrThrow(_cursor, "registrationId");
        final DbInvestigation _result;
        // When moveToFirst fails because no row matched, the else branch gives null, and the
        // transaction is still marked successful.
        if(_cursor.moveToFirst()) {
          final String _tmpInvestigationId;
          _tmpInvestigationId = _cursor.getString(_cursorIndexOfInvestigationId);
          final Date _tmpStartDate;
          final Long _tmp;
          if (_cursor.isNull(_cursorIndexOfStartDate)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getLong(_cursorIndexOfStartDate);
          }
          final Date _tmp_1 = __dbTypeConverters.fromTimestamp(_tmp);
          if (_tmp_1 == null) {
            // A matching row with a start date that converts to null throws rather than returning
            // a partly filled object.
            throw new IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.");
          } else {
            _tmpStartDate = _tmp_1;
          }
          final Date _tmpEndDate;
          final Long _tmp_2;
          if (_cursor.isNull(_cursorIndexOfEndDate)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getLong(_cursorIndexOfEndDate);
          }
          _tmpEndDate = __dbTypeConverters.fromTimestamp(_tmp_2);
          final int _tmpDuration;
          _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
          final InvestigationStatus _tmpStatus;
          _tmpStatus = __InvestigationStatus_stringToEnum(_cursor.getString(_cursorIndexOfStatus));
          final String _tmpPatientId;
          _tmpPatientId = _cursor.getString(_cursorIndexOfPatientId);
          final int _tmpMinimumDurationInDays;
          _tmpMinimumDurationInDays = _cursor.getInt(_cursorIndexOfMinimumDurationInDays);
          final int _tmpRecommendedDurationInDays;
          _tmpRecommendedDurationInDays = _cursor.getInt(_cursorIndexOfRecommendedDurationInDays);
          final int _tmpIssuesDetected;
          _tmpIssuesDetected = _cursor.getInt(_cursorIndexOfIssuesDetected);
          final PaymentStatus _tmpPaymentStatus;
          if (_cursor.isNull(_cursorIndexOfPaymentStatus)) {
            _tmpPaymentStatus = null;
          } else {
            _tmpPaymentStatus = __PaymentStatus_stringToEnum(_cursor.getString(_cursorIndexOfPaymentStatus));
          }
          final Date _tmpInvoiceDate;
          final Long _tmp_3;
          if (_cursor.isNull(_cursorIndexOfInvoiceDate)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getLong(_cursorIndexOfInvoiceDate);
          }
          _tmpInvoiceDate = __dbTypeConverters.fromTimestamp(_tmp_3);
          final String _tmpInvoiceLink;
          if (_cursor.isNull(_cursorIndexOfInvoiceLink)) {
            _tmpInvoiceLink = null;
          } else {
            _tmpInvoiceLink = _cursor.getString(_cursorIndexOfInvoiceLink);
          }
          final Investigation.Severity _tmpSeverity;
          final String _tmp_4;
          if (_cursor.isNull(_cursorIndexOfSeverity)) {
            _tmp_4 = null;
          } else {
            _tmp_4 = _cursor.getString(_cursorIndexOfSeverity);
          }
          _tmpSeverity = __dbTypeConverters.toSeverity(_tmp_4);
          final boolean _tmpAllowFeedback;
          final int _tmp_5;
          _tmp_5 = _cursor.getInt(_cursorIndexOfAllowFeedback);
          _tmpAllowFeedback = _tmp_5 != 0;
          final boolean _tmpEnableLiveView;
          final int _tmp_6;
          _tmp_6 = _cursor.getInt(_cursorIndexOfEnableLiveView);
          _tmpEnableLiveView = _tmp_6 != 0;
          final int _tmpPeriodicInterval;
          _tmpPeriodicInterval = _cursor.getInt(_cursorIndexOfPeriodicInterval);
          final String _tmpRegistrationId;
          if (_cursor.isNull(_cursorIndexOfRegistrationId)) {
            _tmpRegistrationId = null;
          } else {
            _tmpRegistrationId = _cursor.getString(_cursorIndexOfRegistrationId);
          }
          // Only the first row found is turned into an object; any further matches are left
          // unread.
          _result = new DbInvestigation(_tmpInvestigationId,_tmpStartDate,_tmpEndDate,_tmpDuration,_tmpStatus,_tmpPatientId,_tmpMinimumDurationInDays,_tmpRecommendedDurationInDays,_tmpIssuesDetected,_tmpPaymentStatus,_tmpInvoiceDate,_tmpInvoiceLink,_tmpSeverity,_tmpAllowFeedback,_tmpEnableLiveView,_tmpPeriodicInterval,_tmpRegistrationId);
        } else {
          _result = null;
        }
        // Commits after both outcomes, a found row or null, since a lookup that finds nothing is
        // not an error.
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

  // Returns an empty list because this class creates its own DbTypeConverters instance. No
  // converter has to be supplied from outside when the database is built.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Maps each InvestigationStatus to its exact constant name for storage. Any new status constant
  // must be added here and in the reverse mapper, or writing it throws.
  private String __InvestigationStatus_enumToString(@NonNull final InvestigationStatus _value) {
    switch (_value) {
      case Preparation: return "Preparation";
      case InProgress: return "InProgress";
      case Aborted: return "Aborted";
      case Stopped: return "Stopped";
      case Completed: return "Completed";
      case Unknown: return "Unknown";
      // Reached only for a constant with no case above. The write then fails with
      // IllegalArgumentException, and the surrounding transaction rolls back.
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  // Maps each PaymentStatus to the text stored in payment_status. Null never reaches this method,
  // because the binders write NULL for it first.
  private String __PaymentStatus_enumToString(@NonNull final PaymentStatus _value) {
    switch (_value) {
      case Paid: return "Paid";
      case ReportReady: return "ReportReady";
      case UnPaid: return "UnPaid";
      // A PaymentStatus constant with no case here makes the insert or update throw
      // IllegalArgumentException, and nothing is written.
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  // Turns stored status text back into the enum. Matching is exact and case-sensitive, so
  // "completed" in lower case is not accepted.
  private InvestigationStatus __InvestigationStatus_stringToEnum(@NonNull final String _value) {
    switch (_value) {
      case "Preparation": return InvestigationStatus.Preparation;
      case "InProgress": return InvestigationStatus.InProgress;
      case "Aborted": return InvestigationStatus.Aborted;
      case "Stopped": return InvestigationStatus.Stopped;
      case "Completed": return InvestigationStatus.Completed;
      case "Unknown": return InvestigationStatus.Unknown;
      // Text outside the six listed names, such as a value written by another schema, throws
      // IllegalArgumentException. That fails the whole read the row belongs to.
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }

  // Reverse of __PaymentStatus_enumToString. It is called only for non-NULL payment_status values,
  // after the readers have handled NULL as a missing status.
  private PaymentStatus __PaymentStatus_stringToEnum(@NonNull final String _value) {
    switch (_value) {
      case "Paid": return PaymentStatus.Paid;
      case "ReportReady": return PaymentStatus.ReportReady;
      case "UnPaid": return PaymentStatus.UnPaid;
      // Unknown stored text, for example "Refunded", has no case and throws, so any row holding it
      // cannot be read by any method here.
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }
}
