/*
 * Implements the Room database: an open helper that creates, drops and checks four tables at
 * schema version 6, a tracker that reports writes to those tables, and one shared instance of each
 * DAO. On a fresh file RoomOpenHelper runs createAllTables, then onValidateSchema, then onCreate.
 * On an older version it runs the builder's migrations and then onValidateSchema, or drops and
 * recreates the tables when Room falls back to destructive migration. Every open compares the hash
 * in room_master_table with the one passed to RoomOpenHelper before onOpen runs. DAOs are built on
 * first use and kept in volatile fields.
 */
package no.calnovan.pro.data.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import no.calnovan.pro.data.db.dao.DbInvestigationDao;
import no.calnovan.pro.data.db.dao.DbInvestigationDao_Impl;
import no.calnovan.pro.data.db.dao.DbMferFileDao;
import no.calnovan.pro.data.db.dao.DbMferFileDao_Impl;
import no.calnovan.pro.data.db.dao.DbRrFileDao;
import no.calnovan.pro.data.db.dao.DbRrFileDao_Impl;
import no.calnovan.pro.data.db.dao.DbTokenDao;
import no.calnovan.pro.data.db.dao.DbTokenDao_Impl;

/**
 * What Room's compiler writes for ASPDatabase: the schema of version 6 (the four tables the DAO
 * _Impl classes read and write), its validation on open, and the lazily created DAOs.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ASPDatabase_Impl extends ASPDatabase {
  // Volatile so that a reader outside the lock sees the DAO only once it is fully built; it is
  // written only inside getDbInvestigationDao's synchronized block.
  private volatile DbInvestigationDao _dbInvestigationDao;

  // Set once, by getDbMferFileDao, under the same locking rule.
  private volatile DbMferFileDao _dbMferFileDao;

  // Set once, by getDbRrFileDao.
  private volatile DbRrFileDao _dbRrFileDao;

  // Set once, by getDbTokenDao.
  private volatile DbTokenDao _dbTokenDao;

  // Called once by RoomDatabase while the database is set up; the returned helper opens the file
  // named in config, and nothing here touches the disk until a connection is first requested.
  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // 6 is the version RoomOpenHelper compares with the file's stored version to choose between
    // create, upgrade and plain open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(6) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Nullability here must match the entity map in onValidateSchema exactly. For example,
        // start_date and end_date are nullable INTEGERs while duration is NOT NULL, and a mismatch
        // in either place fails validation right after creation.
        db.execSQL("CREATE TABLE IF NOT EXISTS `investigations` (`investigation_id` TEXT NOT NULL, `start_date` INTEGER, `end_date` INTEGER, `duration` INTEGER NOT NULL, `status` TEXT NOT NULL, `patient_id` TEXT NOT NULL, `recommended_days_of_testing_min` INTEGER NOT NULL, `recommended_days_of_testing_max` INTEGER NOT NULL, `issues_detected_count` INTEGER NOT NULL, `payment_status` TEXT, `invoice_date` INTEGER, `invoice_link` TEXT, `severity` TEXT, `allowFeedback` INTEGER NOT NULL, `enableLiveView` INTEGER NOT NULL, `periodicInterval` INTEGER NOT NULL, `registrationId` TEXT, PRIMARY KEY(`investigation_id`))");
        // Keyed by file_name alone, so a file name is unique across all investigations.
        // investigation_id is a plain column with no foreign key, so deleting an investigation row
        // leaves its files in place.
        db.execSQL("CREATE TABLE IF NOT EXISTS `mfer_files` (`file_name` TEXT NOT NULL, `file_path` TEXT NOT NULL, `file_size` INTEGER NOT NULL, `started_timestamp` INTEGER NOT NULL, `ended_timestamp` INTEGER NOT NULL, `uploaded_timestamp` INTEGER NOT NULL, `start_cardio_event_json` TEXT NOT NULL, `cardio_events_count` INTEGER NOT NULL, `investigation_id` TEXT NOT NULL, `patient_id` TEXT NOT NULL, `quality` INTEGER NOT NULL, PRIMARY KEY(`file_name`))");
        // Same columns as mfer_files without the cardio event and quality columns, and also keyed
        // by file_name.
        db.execSQL("CREATE TABLE IF NOT EXISTS `rr_files` (`file_name` TEXT NOT NULL, `file_path` TEXT NOT NULL, `file_size` INTEGER NOT NULL, `started_timestamp` INTEGER NOT NULL, `ended_timestamp` INTEGER NOT NULL, `uploaded_timestamp` INTEGER NOT NULL, `investigation_id` TEXT NOT NULL, `patient_id` TEXT NOT NULL, PRIMARY KEY(`file_name`))");
        // One row per investigation, holding its own token, invite link and mode; Room stores the
        // Boolean isProMode as 0 or 1. FileUploadOkHttpClientProvider reads these rows through
        // DbTokenDao to sign uploads.
        db.execSQL("CREATE TABLE IF NOT EXISTS `tokens` (`investigationId` TEXT NOT NULL, `patientId` TEXT, `accessToken` TEXT, `inviteLink` TEXT, `isProMode` INTEGER NOT NULL, PRIMARY KEY(`investigationId`))");
        // Room's own bookkeeping table, not an entity; dropAllTables, clearAllTables and the
        // invalidation tracker all leave it out.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row, so running creation again after a destructive drop
        // overwrites the stored hash instead of failing.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e0a15a11ef62f74765a85b9009576248')");
      }

      // Only the four entity tables are dropped; each registered callback then gets
      // onDestructiveMigration so it can respond to the lost data.
      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `investigations`");
        db.execSQL("DROP TABLE IF EXISTS `mfer_files`");
        db.execSQL("DROP TABLE IF EXISTS `rr_files`");
        db.execSQL("DROP TABLE IF EXISTS `tokens`");
        // Read into a local once so that the null check and the loop use the same list.
        final List<? extends Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      // Runs only for a newly created database, after the tables exist and have passed validation.
      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // mDatabase must be set before internalInitInvalidationTracker, which sets up the
        // tracker's change log on this connection; callbacks run last so they find a ready
        // database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      // Removes Room's FTS sync triggers before migrations alter tables; this schema declares no
      // FTS tables.
      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Empty: RoomOpenHelper has already validated the migrated schema before calling this.
      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      // Compares each table on disk, read with TableInfo.read, against the columns expected from
      // its entity. The first mismatch returns invalid with both descriptions, which
      // RoomOpenHelper turns into an IllegalStateException, so later tables go unchecked.
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        // Capacity 17 is the number of columns put below; likewise 11, 8 and 5 for the other
        // tables.
        final HashMap<String, TableInfo.Column> _columnsInvestigations = new HashMap<String, TableInfo.Column>(17);
        // The arguments are column name, type affinity, NOT NULL flag, position in the primary key
        // (1 for the single key column, 0 for the others), default value and origin.
        _columnsInvestigations.put("investigation_id", new TableInfo.Column("investigation_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvestigations.put("start_date", new TableInfo.Column("start_date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvestigations.put("end_date", new TableInfo.Column("end_date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvestigations.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvestigations.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvestigations.put("patient_id", new TableInfo.Column("patient_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvestigations.put("recommended_days_of_testing_min", new TableInfo.Column("recommended_days_of_testing_min", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvestigations.put("recommended_days_of_testing_max", new TableInfo.Column("recommended_days_of_testing_max", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvestigations.put("issues_detected_count", new TableInfo.Column("issues_detected_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvestigations.put("payment_status", new TableInfo.Column("payment_status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvestigations.put("invoice_date", new TableInfo.Column("invoice_date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvestigations.put("invoice_link", new TableInfo.Column("invoice_link", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvestigations.put("severity", new TableInfo.Column("severity", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvestigations.put("allowFeedback", new TableInfo.Column("allowFeedback", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvestigations.put("enableLiveView", new TableInfo.Column("enableLiveView", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvestigations.put("periodicInterval", new TableInfo.Column("periodicInterval", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInvestigations.put("registrationId", new TableInfo.Column("registrationId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoInvestigations = new TableInfo("investigations", _columnsInvestigations, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        // A table missing from the file reads back with no columns, so it fails the comparison
        // just as a changed table does.
        final TableInfo _existingInvestigations = TableInfo.read(db, "investigations");
        if (!_infoInvestigations.equals(_existingInvestigations)) {
          // The message names the table and entity class and prints what was expected and found,
          // and it becomes the exception text.
          return new RoomOpenHelper.ValidationResult(false, "investigations(no.calnovan.pro.data.db.entity.DbInvestigation).\n"
              + " Expected:\n" + _infoInvestigations + "\n" + " Found:\n" + _existingInvestigations);
        }
        final HashMap<String, TableInfo.Column> _columnsMferFiles = new HashMap<String, TableInfo.Column>(11);
        _columnsMferFiles.put("file_name", new TableInfo.Column("file_name", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMferFiles.put("file_path", new TableInfo.Column("file_path", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMferFiles.put("file_size", new TableInfo.Column("file_size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMferFiles.put("started_timestamp", new TableInfo.Column("started_timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMferFiles.put("ended_timestamp", new TableInfo.Column("ended_timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMferFiles.put("uploaded_timestamp", new TableInfo.Column("uploaded_timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMferFiles.put("start_cardio_event_json", new TableInfo.Column("start_cardio_event_json", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMferFiles.put("cardio_events_count", new TableInfo.Column("cardio_events_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMferFiles.put("investigation_id", new TableInfo.Column("investigation_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMferFiles.put("patient_id", new TableInfo.Column("patient_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMferFiles.put("quality", new TableInfo.Column("quality", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoMferFiles = new TableInfo("mfer_files", _columnsMferFiles, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingMferFiles = TableInfo.read(db, "mfer_files");
        if (!_infoMferFiles.equals(_existingMferFiles)) {
          return new RoomOpenHelper.ValidationResult(false, "mfer_files(no.calnovan.pro.data.db.entity.DbMferFile).\n"
              + " Expected:\n" + _infoMferFiles + "\n" + " Found:\n" + _existingMferFiles);
        }
        final HashMap<String, TableInfo.Column> _columnsRrFiles = new HashMap<String, TableInfo.Column>(8);
        _columnsRrFiles.put("file_name", new TableInfo.Column("file_name", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRrFiles.put("file_path", new TableInfo.Column("file_path", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRrFiles.put("file_size", new TableInfo.Column("file_size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRrFiles.put("started_timestamp", new TableInfo.Column("started_timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRrFiles.put("ended_timestamp", new TableInfo.Column("ended_timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRrFiles.put("uploaded_timestamp", new TableInfo.Column("uploaded_timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRrFiles.put("investigation_id", new TableInfo.Column("investigation_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRrFiles.put("patient_id", new TableInfo.Column("patient_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoRrFiles = new TableInfo("rr_files", _columnsRrFiles, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingRrFiles = TableInfo.read(db, "rr_files");
        if (!_infoRrFiles.equals(_existingRrFiles)) {
          return new RoomOpenHelper.ValidationResult(false, "rr_files(no.calnovan.pro.data.db.entity.DbRrFile).\n"
              + " Expected:\n" + _infoRrFiles + "\n" + " Found:\n" + _existingRrFiles);
        }
        final HashMap<String, TableInfo.Column> _columnsTokens = new HashMap<String, TableInfo.Column>(5);
        _columnsTokens.put("investigationId", new TableInfo.Column("investigationId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTokens.put("patientId", new TableInfo.Column("patientId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTokens.put("accessToken", new TableInfo.Column("accessToken", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTokens.put("inviteLink", new TableInfo.Column("inviteLink", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTokens.put("isProMode", new TableInfo.Column("isProMode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoTokens = new TableInfo("tokens", _columnsTokens, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingTokens = TableInfo.read(db, "tokens");
        if (!_infoTokens.equals(_existingTokens)) {
          return new RoomOpenHelper.ValidationResult(false, "tokens(no.calnovan.pro.data.db.entity.DbToken).\n"
              + " Expected:\n" + _infoTokens + "\n" + " Found:\n" + _existingTokens);
        }
        // Reached only when all four tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "e0a15a11ef62f74765a85b9009576248", "e0a15a11ef62f74765a85b9009576248");
    // Passes the file name and RoomOpenHelper as the callback, so the helper's create, upgrade and
    // open events reach the delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    // The factory, chosen on the database builder, decides which SQLite implementation opens the
    // file.
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because there are no FTS shadow tables, and no views whose reads depend
    // on other tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Lists the four tables whose writes notify observers of queries on them.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "investigations","mfer_files","rr_files","tokens");
  }

  @Override
  public void clearAllTables() {
    // Deletes every row of the four tables in one transaction; false says that no foreign keys
    // need deferring, since the schema declares none. Room refuses this call on the main thread.
    super.performClear(false, "investigations","mfer_files","rr_files","tokens");
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO to the converter classes its implementation needs; Room checks that the
    // builder supplied each one.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(DbInvestigationDao.class, DbInvestigationDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DbMferFileDao.class, DbMferFileDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DbRrFileDao.class, DbRrFileDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DbTokenDao.class, DbTokenDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No auto-migrations: moving to version 6 depends only on migrations added to the builder or
    // on destructive fallback.
    return Arrays.asList();
  }

  // Double-checked locking: the unlocked read returns quickly once the field is set, and the
  // recheck inside synchronized(this) keeps two first callers from building two
  // DbInvestigationDao_Impl instances.
  @Override
  public DbInvestigationDao getDbInvestigationDao() {
    if (_dbInvestigationDao != null) {
      return _dbInvestigationDao;
    } else {
      synchronized(this) {
        if(_dbInvestigationDao == null) {
          _dbInvestigationDao = new DbInvestigationDao_Impl(this);
        }
        return _dbInvestigationDao;
      }
    }
  }

  // Same double-checked pattern as getDbInvestigationDao.
  @Override
  public DbMferFileDao getDbMferFileDao() {
    if (_dbMferFileDao != null) {
      return _dbMferFileDao;
    } else {
      synchronized(this) {
        if(_dbMferFileDao == null) {
          _dbMferFileDao = new DbMferFileDao_Impl(this);
        }
        return _dbMferFileDao;
      }
    }
  }

  // Same double-checked pattern as getDbInvestigationDao.
  @Override
  public DbRrFileDao getDbRrFileDao() {
    if (_dbRrFileDao != null) {
      return _dbRrFileDao;
    } else {
      synchronized(this) {
        if(_dbRrFileDao == null) {
          _dbRrFileDao = new DbRrFileDao_Impl(this);
        }
        return _dbRrFileDao;
      }
    }
  }

  // Same double-checked pattern as getDbInvestigationDao.
  @Override
  public DbTokenDao getDbTokenDao() {
    if (_dbTokenDao != null) {
      return _dbTokenDao;
    } else {
      synchronized(this) {
        if(_dbTokenDao == null) {
          _dbTokenDao = new DbTokenDao_Impl(this);
        }
        return _dbTokenDao;
      }
    }
  }
}
