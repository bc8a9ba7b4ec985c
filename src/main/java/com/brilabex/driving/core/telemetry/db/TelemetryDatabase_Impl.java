/*
 * Builds the Room database behind the telemetry store. It creates the tables telemetry_entries,
 * users and telemetry_settings, checks on each open that their structure still matches the
 * entities, and hands out a single DAO instance of each kind. Room calls createOpenHelper to get
 * the helper. Its delegate handles table creation, destructive drops, opening and schema
 * validation, and forwards lifecycle events to any callbacks registered on the builder.
 * createInvalidationTracker names the tables whose changes are reported to observers, and
 * clearAllTables empties all three tables in one transaction. No auto-migrations are declared.
 */
package com.brilabex.driving.core.telemetry.db;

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

public final class TelemetryDatabase_Impl extends TelemetryDatabase {
  /**
   * Volatile so that the double-checked locking in userDao publishes a fully built instance to
   * other threads.
   */
  private volatile UserDao _userDao;

  /**
   * Volatile for the same reason, serving telemetryDao.
   */
  private volatile TelemetryDao _telemetryDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // Version 1 as declared on TelemetryDatabase. The identity hash is written to
    // room_master_table on creation and compared on every later open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // The embedded ClientInfo and its DeviceInfo sit flat in telemetry_entries.
        db.execSQL("CREATE TABLE IF NOT EXISTS `telemetry_entries` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_id` INTEGER NOT NULL, `date` INTEGER NOT NULL, `has_trip_recorded` INTEGER NOT NULL, `has_foreground_activity` INTEGER NOT NULL, `has_background_activity` INTEGER NOT NULL, `lib_version` TEXT NOT NULL, `app_version` TEXT NOT NULL, `device_model` TEXT NOT NULL, `os_platform` TEXT NOT NULL, `os_version` TEXT NOT NULL)");
        // users gets an AUTOINCREMENT id separate from the text user_id and client_id. No unique
        // constraint is declared on either text column, so the same pair can be stored twice.
        db.execSQL("CREATE TABLE IF NOT EXISTS `users` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_id` TEXT NOT NULL, `client_id` TEXT NOT NULL)");
        // telemetry_settings has a plain INTEGER key without AUTOINCREMENT, so the caller supplies
        // the id, and the DAO's insert replaces any row with the same id.
        db.execSQL("CREATE TABLE IF NOT EXISTS `telemetry_settings` (`id` INTEGER NOT NULL, `send_on_mobile` INTEGER NOT NULL, `send_in_roaming` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Room's bookkeeping table, created along with the entity tables so that the hash check on
        // the next open has a row to read.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The hash string must equal the identity hash passed to RoomOpenHelper at the end of this
        // method; if the two differ, the next open reports a mismatch.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5c1f0e8d2b7a4e6f9a3d1c0b8e7f6a52')");
      }

      // Runs when Room falls back to a destructive migration. It drops the three entity tables,
      // losing their data, and then notifies each callback; room_master_table is not dropped here.
      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `telemetry_entries`");
        db.execSQL("DROP TABLE IF EXISTS `users`");
        db.execSQL("DROP TABLE IF EXISTS `telemetry_settings`");
        // The callback list may be null, so it is checked before looping.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      // Runs after createAllTables when the database is new, and only forwards the event to the
      // callbacks.
      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // mDatabase and the invalidation tracker are set up before any callback's onOpen runs, so
        // callbacks can already use the database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Removes FTS sync triggers before a migration runs; this database declares no FTS tables,
        // as the empty shadow-table map in createInvalidationTracker shows.
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Nothing runs after a migration.
      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      // Compares each table's live structure with what the entities expect and names the first
      // table that differs.
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // Each Column gives the name, declared type, NOT NULL, position in the primary key (1 for
        // the single key column, 0 otherwise), default value and origin. These must agree with the
        // CREATE TABLE statement above, or validation fails and opening the database throws.
        final HashMap<String, TableInfo.Column> _columnsTelemetryEntries = new HashMap<String, TableInfo.Column>(11);
        _columnsTelemetryEntries.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTelemetryEntries.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTelemetryEntries.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTelemetryEntries.put("has_trip_recorded", new TableInfo.Column("has_trip_recorded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTelemetryEntries.put("has_foreground_activity", new TableInfo.Column("has_foreground_activity", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTelemetryEntries.put("has_background_activity", new TableInfo.Column("has_background_activity", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTelemetryEntries.put("lib_version", new TableInfo.Column("lib_version", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTelemetryEntries.put("app_version", new TableInfo.Column("app_version", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTelemetryEntries.put("device_model", new TableInfo.Column("device_model", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTelemetryEntries.put("os_platform", new TableInfo.Column("os_platform", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTelemetryEntries.put("os_version", new TableInfo.Column("os_version", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys or indices are expected, so an index present in the live table also
        // counts as a mismatch.
        final HashSet<TableInfo.ForeignKey> _foreignKeysTelemetryEntries = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTelemetryEntries = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTelemetryEntries = new TableInfo("telemetry_entries", _columnsTelemetryEntries, _foreignKeysTelemetryEntries, _indicesTelemetryEntries);
        // Reads the live columns, keys and indices of the table from SQLite.
        final TableInfo _existingTelemetryEntries = TableInfo.read(db, "telemetry_entries");
        if (!_infoTelemetryEntries.equals(_existingTelemetryEntries)) {
          // The message names the table, the entity class and both structures. Returning here
          // leaves the remaining tables unchecked.
          return new RoomOpenHelper.ValidationResult(false, "telemetry_entries(com.brilabex.driving.core.telemetry.db.TelemetryEntry).\n"
                  + " Expected:\n" + _infoTelemetryEntries + "\n"
                  + " Found:\n" + _existingTelemetryEntries);
        }
        // users expects its id as the only primary key column and two NOT NULL text columns,
        // matching its CREATE TABLE.
        final HashMap<String, TableInfo.Column> _columnsUsers = new HashMap<String, TableInfo.Column>(3);
        _columnsUsers.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("client_id", new TableInfo.Column("client_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUsers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUsers = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUsers = new TableInfo("users", _columnsUsers, _foreignKeysUsers, _indicesUsers);
        final TableInfo _existingUsers = TableInfo.read(db, "users");
        if (!_infoUsers.equals(_existingUsers)) {
          return new RoomOpenHelper.ValidationResult(false, "users(com.brilabex.driving.core.telemetry.db.User).\n"
                  + " Expected:\n" + _infoUsers + "\n"
                  + " Found:\n" + _existingUsers);
        }
        // telemetry_settings expects id as its primary key without AUTOINCREMENT; AUTOINCREMENT is
        // not part of the column description, so only the key position is compared.
        final HashMap<String, TableInfo.Column> _columnsTelemetrySettings = new HashMap<String, TableInfo.Column>(3);
        _columnsTelemetrySettings.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTelemetrySettings.put("send_on_mobile", new TableInfo.Column("send_on_mobile", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTelemetrySettings.put("send_in_roaming", new TableInfo.Column("send_in_roaming", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTelemetrySettings = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTelemetrySettings = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTelemetrySettings = new TableInfo("telemetry_settings", _columnsTelemetrySettings, _foreignKeysTelemetrySettings, _indicesTelemetrySettings);
        final TableInfo _existingTelemetrySettings = TableInfo.read(db, "telemetry_settings");
        if (!_infoTelemetrySettings.equals(_existingTelemetrySettings)) {
          return new RoomOpenHelper.ValidationResult(false, "telemetry_settings(com.brilabex.driving.core.telemetry.db.TelemetrySettings).\n"
                  + " Expected:\n" + _infoTelemetrySettings + "\n"
                  + " Found:\n" + _existingTelemetrySettings);
        }
        // All three tables matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "5c1f0e8d2b7a4e6f9a3d1c0b8e7f6a52", "a0d6b2c4e8f1357924680bdf13579ace");
    // Wraps the callback in a configuration for the open helper factory chosen on the builder; the
    // file name also comes from the builder, and a null name means an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views, so both maps stay empty.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Observers of any of these three table names are notified when a write changes that table.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "telemetry_entries","users","telemetry_settings");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The three deletes share one transaction, so they commit together or not at all.
      super.beginTransaction();
      // DELETE keeps the AUTOINCREMENT counters in sqlite_sequence, so new rows keep counting up
      // from the old highest ids.
      _db.execSQL("DELETE FROM `telemetry_entries`");
      _db.execSQL("DELETE FROM `users`");
      _db.execSQL("DELETE FROM `telemetry_settings`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Once the transaction has ended, a full WAL checkpoint writes the changes into the main
      // database file; the query is closed at once because only its side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction is
      // still open; when it does run, it shrinks the file after the deletes.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes its implementation lists, so Room can check
    // that each required converter was provided on the builder.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(UserDao.class, UserDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TelemetryDao.class, TelemetryDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Declares no auto-migration specs.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // Declares no auto-migrations; an empty array wrapped as a list.
    final List<Migration> _autoMigrations = Arrays.asList(new Migration[0]);
    return _autoMigrations;
  }

  @Override
  public UserDao userDao() {
    // Double-checked locking: the read outside the lock skips locking once the DAO exists, and the
    // second check inside the lock stops two threads from each building one.
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }

  @Override
  public TelemetryDao telemetryDao() {
    // Same lazy creation as userDao, so all callers share one TelemetryDao_Impl for this database.
    if (_telemetryDao != null) {
      return _telemetryDao;
    } else {
      synchronized(this) {
        if(_telemetryDao == null) {
          _telemetryDao = new TelemetryDao_Impl(this);
        }
        return _telemetryDao;
      }
    }
  }
}
