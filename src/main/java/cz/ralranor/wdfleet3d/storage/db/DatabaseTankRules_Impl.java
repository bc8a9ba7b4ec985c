/*
 * Opens the file named by the builder through Room and checks that it holds the tank_rules table
 * with an index on TaR_id_car. createOpenHelper supplies a RoomOpenHelper delegate with three
 * jobs: create the table, the index and the identity row on a fresh file; compare columns and the
 * index on each open; and record the connection and start change tracking once open. Because only
 * tank_rules is tracked, observable TankRuleDao queries refresh after writes to that table. The
 * DAO instance is built once on first request and reused, and clearAllTables wipes the table and
 * reclaims the file space.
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

import cz.ralranor.wdfleet3d.storage.db.dao.TankRuleDao;
import cz.ralranor.wdfleet3d.storage.db.dao.TankRuleDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room implementation of DatabaseTankRules: the single table tank_rules at schema version 1 and its DAO.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DatabaseTankRules_Impl extends DatabaseTankRules {
  // Written only inside the synchronized block of tankRuleDao; volatile makes the unlocked read in
  // that method see the finished DAO.
  private volatile TankRuleDao _tankRuleDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // Delegate(1) is the schema version and must match version = 1 on DatabaseTankRules. The hash
    // passed twice below is compared with the row in room_master_table on open, and a mismatch
    // stops Room from opening the file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Twenty columns, all nullable, including the AUTOINCREMENT key TaR_id, so removed ids are
        // never handed out again. Coordinates and the four sine and cosine values are stored as
        // REAL, and TaR_valid_from as TEXT.
        db.execSQL("CREATE TABLE IF NOT EXISTS `tank_rules` (`TaR_id` INTEGER PRIMARY KEY AUTOINCREMENT, `TaR_id_rule` INTEGER, `TaR_id_car` INTEGER, `TaR_loc_state` TEXT, `TaR_status_text` TEXT, `TaR_valid_from` TEXT, `TaR_note` TEXT, `TaR_loc_name` TEXT, `TaR_type` INTEGER, `TaR_status` INTEGER, `TaR_latitude` REAL, `TaR_longitude` REAL, `TaR_longitude_cos` REAL, `TaR_longitude_sin` REAL, `TaR_latitude_cos` REAL, `TaR_latitude_sin` REAL, `TaR_id_stop` INTEGER, `TaR_id_point` INTEGER, `TaR_m_start` INTEGER, `TaR_id_route` INTEGER)");
        // Non-unique index on TaR_id_car. It must also appear in the expected index set in
        // onValidateSchema; adding or renaming it in only one place makes validation fail on open.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_tank_rules_TaR_id_car` ON `tank_rules` (`TaR_id_car`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Replacing the row at a fixed id keeps a single identity row, which later opens read
        // back.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e234ba61a31e76be08476b92a709437f')");
      }

      // Drops only tank_rules, which also removes its index, then notifies each registered
      // callback that data was destroyed. room_master_table stays for createAllTables to
      // overwrite.
      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `tank_rules`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      // Runs only when the file was created fresh, after createAllTables has built the schema.
      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      // Stores the connection for RoomDatabase and starts change tracking before handing the
      // database to registered callbacks.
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

      // Clears any FTS sync triggers before migrating; tank_rules is not an FTS table.
      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      // Compares the expected layout with the one read from the file: twenty nullable columns,
      // TaR_id at primary-key position 1, no foreign keys, and one ascending non-unique index on
      // TaR_id_car. TableInfo equality covers column names, types, nullability and key position.
      // For example, TaR_latitude stored as TEXT fails, and the message shows both the expected
      // and the found layout.
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columnsTankRules = new HashMap<String, TableInfo.Column>(20);
        _columnsTankRules.put("TaR_id", new TableInfo.Column("TaR_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTankRules.put("TaR_id_rule", new TableInfo.Column("TaR_id_rule", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTankRules.put("TaR_id_car", new TableInfo.Column("TaR_id_car", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTankRules.put("TaR_loc_state", new TableInfo.Column("TaR_loc_state", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTankRules.put("TaR_status_text", new TableInfo.Column("TaR_status_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTankRules.put("TaR_valid_from", new TableInfo.Column("TaR_valid_from", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTankRules.put("TaR_note", new TableInfo.Column("TaR_note", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTankRules.put("TaR_loc_name", new TableInfo.Column("TaR_loc_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTankRules.put("TaR_type", new TableInfo.Column("TaR_type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTankRules.put("TaR_status", new TableInfo.Column("TaR_status", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTankRules.put("TaR_latitude", new TableInfo.Column("TaR_latitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTankRules.put("TaR_longitude", new TableInfo.Column("TaR_longitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTankRules.put("TaR_longitude_cos", new TableInfo.Column("TaR_longitude_cos", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTankRules.put("TaR_longitude_sin", new TableInfo.Column("TaR_longitude_sin", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTankRules.put("TaR_latitude_cos", new TableInfo.Column("TaR_latitude_cos", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTankRules.put("TaR_latitude_sin", new TableInfo.Column("TaR_latitude_sin", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTankRules.put("TaR_id_stop", new TableInfo.Column("TaR_id_stop", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTankRules.put("TaR_id_point", new TableInfo.Column("TaR_id_point", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTankRules.put("TaR_m_start", new TableInfo.Column("TaR_m_start", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTankRules.put("TaR_id_route", new TableInfo.Column("TaR_id_route", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTankRules = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTankRules = new HashSet<TableInfo.Index>(1);
        // Name, uniqueness flag, column list and sort order must all equal the CREATE INDEX
        // statement above, or equality with the on-disk TableInfo fails.
        _indicesTankRules.add(new TableInfo.Index("index_tank_rules_TaR_id_car", false, Arrays.asList("TaR_id_car"), Arrays.asList("ASC")));
        final TableInfo _infoTankRules = new TableInfo("tank_rules", _columnsTankRules, _foreignKeysTankRules, _indicesTankRules);
        final TableInfo _existingTankRules = TableInfo.read(db, "tank_rules");
        if (!_infoTankRules.equals(_existingTankRules)) {
          return new RoomOpenHelper.ValidationResult(false, "tank_rules(cz.ralranor.wdfleet3d.storage.db.model.TankRule).\n"
                  + " Expected:\n" + _infoTankRules + "\n"
                  + " Found:\n" + _existingTankRules);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "e234ba61a31e76be08476b92a709437f", "e234ba61a31e76be08476b92a709437f");
    // The file name comes from the builder's configuration, and the helper comes from the factory
    // that configuration carries.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Only tank_rules is registered for change notifications; with no views or FTS shadow tables,
  // both maps are empty.
  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "tank_rules");
  }

  // Removes every row inside a transaction, then forces a full WAL checkpoint and runs VACUUM so
  // the freed pages leave the file. VACUUM fails inside a transaction, so it is skipped when an
  // outer transaction is still open on this thread.
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `tank_rules`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Ties TankRuleDao to the converters its implementation lists, so Room can confirm that each one
  // was given to the builder.
  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(TankRuleDao.class, TankRuleDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // Schema version 1 has no auto-migrations, so this set and the list below are both empty.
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
    final List<Migration> _autoMigrations = Arrays.asList(new Migration[0]);
    return _autoMigrations;
  }

  // Double-checked locking. A non-null field is returned without locking; otherwise the check is
  // repeated under the lock so only one TankRuleDao_Impl is ever created per database instance.
  @Override
  public TankRuleDao tankRuleDao() {
    if (_tankRuleDao != null) {
      return _tankRuleDao;
    } else {
      synchronized(this) {
        if(_tankRuleDao == null) {
          _tankRuleDao = new TankRuleDao_Impl(this);
        }
        return _tankRuleDao;
      }
    }
  }
}
