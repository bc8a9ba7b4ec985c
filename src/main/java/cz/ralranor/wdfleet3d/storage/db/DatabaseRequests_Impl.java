/*
 * Opens the file named by the builder through Room and checks that its layout matches the single
 * requests table. createOpenHelper wires a RoomOpenHelper delegate with three jobs: on first open
 * it creates the table and the identity row, on every open it compares the schema, and once open
 * it records the connection and starts change tracking. Change tracking watches only requests, so
 * observable RequestDao queries re-run after writes to that table. The DAO is built lazily and
 * shared by every caller of the same instance, and clearAllTables empties the table and compacts
 * the file.
 */
package cz.ralranor.wdfleet3d.storage.db;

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

import cz.ralranor.wdfleet3d.storage.db.dao.RequestDao;
import cz.ralranor.wdfleet3d.storage.db.dao.RequestDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room implementation of DatabaseRequests: the single table requests at schema version 1 and its DAO.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DatabaseRequests_Impl extends DatabaseRequests {
  // Set at most once by requestDao; volatile so a thread taking the unlocked path sees a fully
  // built DAO and not a half-published reference.
  private volatile RequestDao _requestDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // Delegate(1) declares schema version 1, matching the @Database version. The hash passed twice
    // below must equal the one stored in room_master_table, or Room refuses to open the file as
    // this schema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Every column is nullable, including Rq_id. AUTOINCREMENT stops SQLite from reusing the
        // id of a deleted row, so ids keep rising after deletes. IF NOT EXISTS lets this run over
        // a file that already has the table.
        db.execSQL("CREATE TABLE IF NOT EXISTS `requests` (`Rq_id` INTEGER PRIMARY KEY AUTOINCREMENT, `Rq_action` INTEGER, `Rq_timestamp` INTEGER, `Rq_params` TEXT, `Rq_tag` INTEGER, `Rq_attempts` INTEGER, `Rq_timestamp_done` INTEGER, `Rq_response` INTEGER, `Rq_xml` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps exactly one identity row, which Room reads on
        // later opens to tell whether the schema changed.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '71c495b2ae090b974322a9b3a1e641c7')");
      }

      // Drops the only entity table and then tells each registered callback that data was
      // destroyed. room_master_table is kept, and createAllTables overwrites its row.
      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `requests`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      // Stores the open connection for RoomDatabase and sets up change tracking on it before any
      // registered callback sees the database.
      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      // Removes any FTS sync triggers before a migration; this schema defines no FTS table.
      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      // Builds the expected layout and compares it with what TableInfo.read finds in the file:
      // nine nullable columns, Rq_id at primary-key position 1, and no foreign keys or indices.
      // Any difference yields a failed result whose message prints both layouts, for example
      // Rq_tag stored as TEXT instead of INTEGER.
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columnsRequests = new HashMap<String, TableInfo.Column>(9);
        _columnsRequests.put("Rq_id", new TableInfo.Column("Rq_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("Rq_action", new TableInfo.Column("Rq_action", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("Rq_timestamp", new TableInfo.Column("Rq_timestamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("Rq_params", new TableInfo.Column("Rq_params", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("Rq_tag", new TableInfo.Column("Rq_tag", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("Rq_attempts", new TableInfo.Column("Rq_attempts", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("Rq_timestamp_done", new TableInfo.Column("Rq_timestamp_done", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("Rq_response", new TableInfo.Column("Rq_response", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequests.put("Rq_xml", new TableInfo.Column("Rq_xml", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRequests = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRequests = new HashSet<TableInfo.Index>(0);

        final TableInfo _infoRequests = new TableInfo("requests", _columnsRequests, _foreignKeysRequests, _indicesRequests);
        final TableInfo _existingRequests = TableInfo.read(db, "requests");
        if (!_infoRequests.equals(_existingRequests)) {
          return new RoomOpenHelper.ValidationResult(false, "requests(cz.ralranor.wdfleet3d.storage.db.model.Request).\n"
                  + " Expected:\n" + _infoRequests + "\n"
                  + " Found:\n" + _existingRequests);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "71c495b2ae090b974322a9b3a1e641c7", "71c495b2ae090b974322a9b3a1e641c7");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Only requests is watched; there are no views or FTS shadow tables, so both maps stay empty.
  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "requests");
  }

  // Deletes every row in one transaction, then checkpoints the WAL into the main file and runs
  // VACUUM to shrink it. VACUUM cannot run inside a transaction, so it is skipped when the calling
  // thread still holds an outer one.
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `requests`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Maps RequestDao to the converter classes its implementation declares, so Room can check that
  // each one was supplied to the builder.
  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(RequestDao.class, RequestDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // Version 1 has nothing to migrate, so both the auto-migration spec set above and this list are
  // empty.
  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = Arrays.asList(new Migration[0]);
    return _autoMigrations;
  }

  // This is double-checked locking. The unlocked read serves the usual case, and the second null
  // check inside the lock stops two threads that both saw null from building two DAOs.
  @Override
  public RequestDao requestDao() {
    if (_requestDao != null) {
      return _requestDao;
    } else {
      synchronized(this) {
        if(_requestDao == null) {
          _requestDao = new RequestDao_Impl(this);
        }
        return _requestDao;
      }
    }
  }
}
