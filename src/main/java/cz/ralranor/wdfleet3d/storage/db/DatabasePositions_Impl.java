/*
 * Builds the SQLite open helper for the positions database and serves its DAO. createOpenHelper
 * wraps a RoomOpenHelper whose delegate does three things: it creates the positions table and its
 * route index on first open, drops them on a destructive migration, and checks on each open that
 * the table on disk matches the expected columns and index. The invalidation tracker watches
 * positions so that observers of it are told about changes. positionDao builds one
 * PositionDao_Impl on first use and returns it to later callers. clearAllTables deletes every row
 * and then compacts the file.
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

import cz.ralranor.wdfleet3d.storage.db.dao.PositionDao;
import cz.ralranor.wdfleet3d.storage.db.dao.PositionDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room implementation of DatabasePositions: the single table positions at schema version 1 and its DAO.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DatabasePositions_Impl extends DatabasePositions {
  // Declared volatile so that a thread reading it outside the lock sees a fully built DAO.
  private volatile PositionDao _positionDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // Version 1 matches the @Database version. The identity hash given at the end must match the
    // hash that createAllTables writes, or Room rejects the file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // AUTOINCREMENT keeps Po_id values from being reused after rows are deleted.
        db.execSQL("CREATE TABLE IF NOT EXISTS `positions` (`Po_id` INTEGER PRIMARY KEY AUTOINCREMENT, `Po_id_route` INTEGER, `_id_stop` INTEGER, `Po_latitude` REAL, `Po_longitude` REAL, `Po_visited` INTEGER)");
        // Index for lookups by route. onValidateSchema expects exactly this non-unique, ascending
        // index.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_positions_Po_id_route` ON `positions` (`Po_id_route`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Room compares this stored hash with the helper's hash on later opens.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'bdcd191f32337b0bf8a991ca1321ab5d')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Runs on a destructive migration. After the drop, the callbacks are told so they can
        // react.
        db.execSQL("DROP TABLE IF EXISTS `positions`");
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

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // The handle and invalidation tracking are set up before the user callbacks run, so those
        // callbacks see a working database.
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
        // Removes any FTS sync triggers before a migration changes tables.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columnsPositions = new HashMap<String, TableInfo.Column>(6);
        // Arguments are name, type, not-null, primary-key position and default. Only Po_id has
        // position 1, and every column allows null.
        _columnsPositions.put("Po_id", new TableInfo.Column("Po_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPositions.put("Po_id_route", new TableInfo.Column("Po_id_route", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPositions.put("_id_stop", new TableInfo.Column("_id_stop", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPositions.put("Po_latitude", new TableInfo.Column("Po_latitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPositions.put("Po_longitude", new TableInfo.Column("Po_longitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPositions.put("Po_visited", new TableInfo.Column("Po_visited", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPositions = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPositions = new HashSet<TableInfo.Index>(1);
        _indicesPositions.add(new TableInfo.Index("index_positions_Po_id_route", false, Arrays.asList("Po_id_route"), Arrays.asList("ASC")));
        final TableInfo _infoPositions = new TableInfo("positions", _columnsPositions, _foreignKeysPositions, _indicesPositions);
        final TableInfo _existingPositions = TableInfo.read(db, "positions");
        // Any difference in columns, index or foreign keys makes the result false. The message
        // shows both sides, and Room then refuses to open the database.
        if (!_infoPositions.equals(_existingPositions)) {
          return new RoomOpenHelper.ValidationResult(false, "positions(cz.ralranor.wdfleet3d.storage.db.model.Position).\n"
                  + " Expected:\n" + _infoPositions + "\n"
                  + " Found:\n" + _existingPositions);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "bdcd191f32337b0bf8a991ca1321ab5d", "bdcd191f32337b0bf8a991ca1321ab5d");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // There are no shadow tables or views. Only positions is tracked, so writes to it notify
    // observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "positions");
  }

  @Override
  public void clearAllTables() {
    // buildDatabase turns on allowMainThreadQueries, so with that setting this check also passes
    // on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `positions`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // These steps sit in finally, so they run even if the delete fails. The checkpoint moves the
      // WAL contents into the main file before VACUUM shrinks it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction, so it is skipped when an outer transaction is
      // still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Room checks these converters against the ones added on the builder.
    _typeConvertersMap.put(PositionDao.class, PositionDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // Empty, so schema changes need manual migrations or a destructive fallback.
    final List<Migration> _autoMigrations = Arrays.asList(new Migration[0]);
    return _autoMigrations;
  }

  @Override
  public PositionDao positionDao() {
    if (_positionDao != null) {
      return _positionDao;
    } else {
      // The null check is repeated inside the lock so that two threads racing here still create
      // only one PositionDao_Impl.
      synchronized(this) {
        if(_positionDao == null) {
          _positionDao = new PositionDao_Impl(this);
        }
        return _positionDao;
      }
    }
  }
}
