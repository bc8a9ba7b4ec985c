/*
 * Implements TankRuleDao with Room for the tank_rules table. It inserts batches of TankRule rows,
 * deletes rows by type, looks up one rule by its rule id, and maps query results into several row
 * shapes. Each write runs in a database transaction that is rolled back unless every step
 * completes. Reads either query once and return, or wrap the query in an RxJava Observable that
 * Room re-runs whenever tank_rules changes. The getList and getListItem overloads that take a
 * SupportSQLiteQuery run a query built by the caller and match result columns by name.
 */
package cz.ralranor.wdfleet3d.storage.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.rxjava3.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import cz.ralranor.wdfleet3d.storage.db.model.TankRule;
import cz.ralranor.wdfleet3d.storage.db.model.embeded.TankRuleLite;
import cz.ralranor.wdfleet3d.storage.db.model.embeded.TankRuleWithDistance;
import cz.ralranor.wdfleet3d.storage.db.model.items.TankRulesItem;
import cz.ralranor.wdfleet3d.storage.db.model.items.TankRulesListItem;

import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Holds one insertion adapter and two reusable delete statements. All three are built in the
 * constructor and bound to the same database instance.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TankRuleDao_Impl implements TankRuleDao {
  // Every statement and query in this class runs against this database, and it owns the
  // transactions begun by the write methods.
  private final RoomDatabase __db;

  // Turns each TankRule into one execution of the INSERT below, binding its fields in column
  // order.
  private final EntityInsertionAdapter<TankRule> __insertionAdapterOfTankRule;

  // Reusable statement that deletes every row of tank_rules.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Reusable statement that deletes the rows of one type. Bind the type as parameter 1 before each
  // use and release the statement afterwards.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllForType;

  // Only wires the adapter and statements to the database. Room compiles each one from its
  // createQuery text when it first needs it.
  public TankRuleDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTankRule = new EntityInsertionAdapter<TankRule>(__db) {
      @Override
      public String createQuery() {
        // Under INSERT OR ABORT, a constraint conflict on a row raises an exception and undoes
        // that statement. The twenty placeholders follow the column list in order, and bind must
        // fill them in exactly that order.
        return "INSERT OR ABORT INTO `tank_rules` (`TaR_id`,`TaR_id_rule`,`TaR_id_car`,`TaR_loc_state`,`TaR_status_text`,`TaR_valid_from`,`TaR_note`,`TaR_loc_name`,`TaR_type`,`TaR_status`,`TaR_latitude`,`TaR_longitude`,`TaR_longitude_cos`,`TaR_longitude_sin`,`TaR_latitude_cos`,`TaR_latitude_sin`,`TaR_id_stop`,`TaR_id_point`,`TaR_m_start`,`TaR_id_route`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TankRule value) {
        if (value.mlId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.mlId);
        }
        if (value.mIdRule == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.mIdRule);
        }
        if (value.mlIdCar == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.mlIdCar);
        }
        if (value.mLocState == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.mLocState);
        }
        if (value.mStatusText == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.mStatusText);
        }
        if (value.mValidFrom == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.mValidFrom);
        }
        if (value.mNote == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.mNote);
        }
        if (value.mLocName == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.mLocName);
        }
        if (value.mType == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.mType);
        }
        if (value.mStatus == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.mStatus);
        }
        // Coordinates and their cos and sin companions are stored as REAL with bindDouble. They
        // are written as given and not computed here.
        if (value.mLatitude == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindDouble(11, value.mLatitude);
        }
        if (value.mLongitude == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindDouble(12, value.mLongitude);
        }
        if (value.mLongitudeCos == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindDouble(13, value.mLongitudeCos);
        }
        if (value.mLongitudeSin == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindDouble(14, value.mLongitudeSin);
        }
        if (value.mLatitudeCos == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindDouble(15, value.mLatitudeCos);
        }
        if (value.mLatitudeSin == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindDouble(16, value.mLatitudeSin);
        }
        if (value.mIdStop == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.mIdStop);
        }
        if (value.mIdPoint == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.mIdPoint);
        }
        // mMStart is bound with bindLong like the id fields, and getList reads it back as a Long.
        if (value.mMStart == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.mMStart);
        }
        if (value.mIdRoute == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, value.mIdRoute);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM tank_rules";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllForType = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The single placeholder is filled with the rule type by deleteAllForType.
        final String _query = "DELETE FROM tank_rules WHERE TaR_type = ?";
        return _query;
      }
    };
  }

  // Inserts the whole list in one transaction. If any row fails, the exception skips
  // setTransactionSuccessful, and endTransaction rolls back the rows already inserted, so the
  // batch is all or nothing. An empty list just opens and commits an empty transaction.
  @Override
  public void insertAll(final List<TankRule> tankRules) {
    // Room's guard against calling this blocking method from inside a suspending transaction; it
    // throws in that case.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTankRule.insert(tankRules);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the interface's default replace with this instance inside one transaction. What it writes
  // commits together, or is rolled back entirely if it throws. Any nested beginTransaction it
  // triggers joins this outer transaction instead of committing on its own.
  @Override
  public void replace(final int type, final List<TankRule> tankRules) {
    __db.beginTransaction();
    try {
      TankRuleDao.DefaultImpls.replace(TankRuleDao_Impl.this, type, tankRules);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes every row whose TaR_type equals ruleType. A type with no rows deletes nothing and
  // still commits.
  @Override
  public void deleteAllForType(final int ruleType) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllForType.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, ruleType);
    __db.beginTransaction();
    try {
      // The delete runs inside the transaction, so a failure leaves it unmarked and endTransaction
      // rolls it back.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing after endTransaction in finally returns the shared statement for reuse even when
      // the delete throws.
      __preparedStmtOfDeleteAllForType.release(_stmt);
    }
  }

  // Blocking lookup on the caller's thread. It reads only the first row whose TaR_id_rule matches
  // into a TankRuleLite, and returns null when no row matches. Any further rows with the same rule
  // id are ignored.
  @Override
  public TankRuleLite getTankRuleForIdRule(final int ruleId) {
    final String _sql = "SELECT TaR_id_rule, TaR_loc_name, TaR_status FROM tank_rules WHERE TaR_id_rule = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, ruleId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final TankRuleLite _result;
      // Columns are read by position 0, 1 and 2, matching the select list. Each becomes null when
      // its value is NULL.
      if(_cursor.moveToFirst()) {
        final Integer _tmp;
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(0);
        }
        final String _tmp_1;
        if (_cursor.isNull(1)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(1);
        }
        final Integer _tmp_2;
        if (_cursor.isNull(2)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(2);
        }
        _result = new TankRuleLite(_tmp,_tmp_1,_tmp_2);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released on every path, including an exception
      // while reading.
      _cursor.close();
      _statement.release();
    }
  }

  // Emits the whole table as TankRulesItem rows, ordered by location name inside the subquery. It
  // emits again each time Room reports tank_rules as modified. Columns are read by position 0 to
  // 9, in the order of the outer select list.
  @Override
  public Observable<List<TankRulesItem>> getTankRules() {
    final String _sql = "SELECT `TaR_id`, `TaR_id_rule`, `TaR_loc_state`, `TaR_valid_from`, `TaR_note`, `TaR_loc_name`, `TaR_type`, `TaR_status`, `TaR_latitude`, `TaR_longitude` FROM (SELECT * FROM tank_rules ORDER BY TaR_loc_name)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The false means the query is not wrapped in a transaction. The table list tells Room which
    // invalidations trigger a new run of call().
    return RxRoom.<List<TankRulesItem>>createObservable(__db, false, new String[]{"tank_rules"}, new Callable<List<TankRulesItem>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<TankRulesItem> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The list is pre-sized to the row count. An empty table gives an empty list, not null.
          final List<TankRulesItem> _result = new ArrayList<TankRulesItem>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final TankRulesItem _item;
            final int _tmpMlId;
            // The id, type, status and coordinate columns are read without a null check. A NULL
            // there is stored as whatever the cursor returns for it, instead of failing.
            _tmpMlId = _cursor.getInt(0);
            final int _tmpMIdRule;
            _tmpMIdRule = _cursor.getInt(1);
            final String _tmpMLocState;
            if (_cursor.isNull(2)) {
              _tmpMLocState = null;
            } else {
              _tmpMLocState = _cursor.getString(2);
            }
            final String _tmpMValidFrom;
            if (_cursor.isNull(3)) {
              _tmpMValidFrom = null;
            } else {
              _tmpMValidFrom = _cursor.getString(3);
            }
            final String _tmpMNote;
            if (_cursor.isNull(4)) {
              _tmpMNote = null;
            } else {
              _tmpMNote = _cursor.getString(4);
            }
            final String _tmpMLocName;
            if (_cursor.isNull(5)) {
              _tmpMLocName = null;
            } else {
              _tmpMLocName = _cursor.getString(5);
            }
            final int _tmpMType;
            _tmpMType = _cursor.getInt(6);
            final int _tmpMStatus;
            _tmpMStatus = _cursor.getInt(7);
            final double _tmpMLatitude;
            _tmpMLatitude = _cursor.getDouble(8);
            final double _tmpMLongitude;
            _tmpMLongitude = _cursor.getDouble(9);
            // The constructor order differs from the column order: status comes before type, and
            // location state before name. The arguments must stay in this order.
            _item = new TankRulesItem(_tmpMlId,_tmpMIdRule,_tmpMStatus,_tmpMType,_tmpMLocState,_tmpMLocName,_tmpMValidFrom,_tmpMNote,_tmpMLatitude,_tmpMLongitude);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  // Runs a query built by the caller and matches columns by name, so the query may select any
  // subset of tank_rules columns plus an optional unsqrtedDistance column. It re-emits only on
  // changes to tank_rules; other tables the query reads are not watched.
  @Override
  public Observable<List<TankRuleWithDistance>> getList(final SupportSQLiteQuery internalQuery) {
    return RxRoom.<List<TankRuleWithDistance>>createObservable(__db, false, new String[]{"tank_rules"}, new Callable<List<TankRuleWithDistance>>() {
      @Override
      public List<TankRuleWithDistance> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, internalQuery, false, null);
        try {
          // getColumnIndex returns -1 for a column the query did not select. The indices are
          // looked up once per run, before the row loop.
          final int _cursorIndexOfUnSqrtedDistance = CursorUtil.getColumnIndex(_cursor, "unsqrtedDistance");
          final int _cursorIndexOfMlId = CursorUtil.getColumnIndex(_cursor, "TaR_id");
          final int _cursorIndexOfMIdRule = CursorUtil.getColumnIndex(_cursor, "TaR_id_rule");
          final int _cursorIndexOfMlIdCar = CursorUtil.getColumnIndex(_cursor, "TaR_id_car");
          final int _cursorIndexOfMLocState = CursorUtil.getColumnIndex(_cursor, "TaR_loc_state");
          final int _cursorIndexOfMStatusText = CursorUtil.getColumnIndex(_cursor, "TaR_status_text");
          final int _cursorIndexOfMValidFrom = CursorUtil.getColumnIndex(_cursor, "TaR_valid_from");
          final int _cursorIndexOfMNote = CursorUtil.getColumnIndex(_cursor, "TaR_note");
          final int _cursorIndexOfMLocName = CursorUtil.getColumnIndex(_cursor, "TaR_loc_name");
          final int _cursorIndexOfMType = CursorUtil.getColumnIndex(_cursor, "TaR_type");
          final int _cursorIndexOfMStatus = CursorUtil.getColumnIndex(_cursor, "TaR_status");
          final int _cursorIndexOfMLatitude = CursorUtil.getColumnIndex(_cursor, "TaR_latitude");
          final int _cursorIndexOfMLongitude = CursorUtil.getColumnIndex(_cursor, "TaR_longitude");
          final int _cursorIndexOfMLongitudeCos = CursorUtil.getColumnIndex(_cursor, "TaR_longitude_cos");
          final int _cursorIndexOfMLongitudeSin = CursorUtil.getColumnIndex(_cursor, "TaR_longitude_sin");
          final int _cursorIndexOfMLatitudeCos = CursorUtil.getColumnIndex(_cursor, "TaR_latitude_cos");
          final int _cursorIndexOfMLatitudeSin = CursorUtil.getColumnIndex(_cursor, "TaR_latitude_sin");
          final int _cursorIndexOfMIdStop = CursorUtil.getColumnIndex(_cursor, "TaR_id_stop");
          final int _cursorIndexOfMIdPoint = CursorUtil.getColumnIndex(_cursor, "TaR_id_point");
          final int _cursorIndexOfMMStart = CursorUtil.getColumnIndex(_cursor, "TaR_m_start");
          final int _cursorIndexOfMIdRoute = CursorUtil.getColumnIndex(_cursor, "TaR_id_route");
          final List<TankRuleWithDistance> _result = new ArrayList<TankRuleWithDistance>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final TankRuleWithDistance _item;
            final TankRule _tmpRule;
            final Double _tmpUnsqrtedDistance;
            // Every field is boxed, so a missing column and a NULL value both yield null. For
            // example, a query selecting only TaR_id and unsqrtedDistance gives a TankRule whose
            // other nineteen fields are null.
            if (_cursorIndexOfUnSqrtedDistance == -1 || _cursor.isNull(_cursorIndexOfUnSqrtedDistance)) {
              _tmpUnsqrtedDistance = null;
            } else {
              _tmpUnsqrtedDistance = _cursor.getDouble(_cursorIndexOfUnSqrtedDistance);
            }
            final Integer _tmpMlId;
            if (_cursorIndexOfMlId == -1 || _cursor.isNull(_cursorIndexOfMlId)) {
              _tmpMlId = null;
            } else {
              _tmpMlId = _cursor.getInt(_cursorIndexOfMlId);
            }
            final Integer _tmpMIdRule;
            if (_cursorIndexOfMIdRule == -1 || _cursor.isNull(_cursorIndexOfMIdRule)) {
              _tmpMIdRule = null;
            } else {
              _tmpMIdRule = _cursor.getInt(_cursorIndexOfMIdRule);
            }
            final Integer _tmpMlIdCar;
            if (_cursorIndexOfMlIdCar == -1 || _cursor.isNull(_cursorIndexOfMlIdCar)) {
              _tmpMlIdCar = null;
            } else {
              _tmpMlIdCar = _cursor.getInt(_cursorIndexOfMlIdCar);
            }
            final String _tmpMLocState;
            if (_cursorIndexOfMLocState == -1 || _cursor.isNull(_cursorIndexOfMLocState)) {
              _tmpMLocState = null;
            } else {
              _tmpMLocState = _cursor.getString(_cursorIndexOfMLocState);
            }
            final String _tmpMStatusText;
            if (_cursorIndexOfMStatusText == -1 || _cursor.isNull(_cursorIndexOfMStatusText)) {
              _tmpMStatusText = null;
            } else {
              _tmpMStatusText = _cursor.getString(_cursorIndexOfMStatusText);
            }
            final String _tmpMValidFrom;
            if (_cursorIndexOfMValidFrom == -1 || _cursor.isNull(_cursorIndexOfMValidFrom)) {
              _tmpMValidFrom = null;
            } else {
              _tmpMValidFrom = _cursor.getString(_cursorIndexOfMValidFrom);
            }
            final String _tmpMNote;
            if (_cursorIndexOfMNote == -1 || _cursor.isNull(_cursorIndexOfMNote)) {
              _tmpMNote = null;
            } else {
              _tmpMNote = _cursor.getString(_cursorIndexOfMNote);
            }
            final String _tmpMLocName;
            if (_cursorIndexOfMLocName == -1 || _cursor.isNull(_cursorIndexOfMLocName)) {
              _tmpMLocName = null;
            } else {
              _tmpMLocName = _cursor.getString(_cursorIndexOfMLocName);
            }
            final Integer _tmpMType;
            if (_cursorIndexOfMType == -1 || _cursor.isNull(_cursorIndexOfMType)) {
              _tmpMType = null;
            } else {
              _tmpMType = _cursor.getInt(_cursorIndexOfMType);
            }
            final Integer _tmpMStatus;
            if (_cursorIndexOfMStatus == -1 || _cursor.isNull(_cursorIndexOfMStatus)) {
              _tmpMStatus = null;
            } else {
              _tmpMStatus = _cursor.getInt(_cursorIndexOfMStatus);
            }
            final Double _tmpMLatitude;
            if (_cursorIndexOfMLatitude == -1 || _cursor.isNull(_cursorIndexOfMLatitude)) {
              _tmpMLatitude = null;
            } else {
              _tmpMLatitude = _cursor.getDouble(_cursorIndexOfMLatitude);
            }
            final Double _tmpMLongitude;
            if (_cursorIndexOfMLongitude == -1 || _cursor.isNull(_cursorIndexOfMLongitude)) {
              _tmpMLongitude = null;
            } else {
              _tmpMLongitude = _cursor.getDouble(_cursorIndexOfMLongitude);
            }
            final Double _tmpMLongitudeCos;
            if (_cursorIndexOfMLongitudeCos == -1 || _cursor.isNull(_cursorIndexOfMLongitudeCos)) {
              _tmpMLongitudeCos = null;
            } else {
              _tmpMLongitudeCos = _cursor.getDouble(_cursorIndexOfMLongitudeCos);
            }
            final Double _tmpMLongitudeSin;
            if (_cursorIndexOfMLongitudeSin == -1 || _cursor.isNull(_cursorIndexOfMLongitudeSin)) {
              _tmpMLongitudeSin = null;
            } else {
              _tmpMLongitudeSin = _cursor.getDouble(_cursorIndexOfMLongitudeSin);
            }
            final Double _tmpMLatitudeCos;
            if (_cursorIndexOfMLatitudeCos == -1 || _cursor.isNull(_cursorIndexOfMLatitudeCos)) {
              _tmpMLatitudeCos = null;
            } else {
              _tmpMLatitudeCos = _cursor.getDouble(_cursorIndexOfMLatitudeCos);
            }
            final Double _tmpMLatitudeSin;
            if (_cursorIndexOfMLatitudeSin == -1 || _cursor.isNull(_cursorIndexOfMLatitudeSin)) {
              _tmpMLatitudeSin = null;
            } else {
              _tmpMLatitudeSin = _cursor.getDouble(_cursorIndexOfMLatitudeSin);
            }
            final Integer _tmpMIdStop;
            if (_cursorIndexOfMIdStop == -1 || _cursor.isNull(_cursorIndexOfMIdStop)) {
              _tmpMIdStop = null;
            } else {
              _tmpMIdStop = _cursor.getInt(_cursorIndexOfMIdStop);
            }
            final Integer _tmpMIdPoint;
            if (_cursorIndexOfMIdPoint == -1 || _cursor.isNull(_cursorIndexOfMIdPoint)) {
              _tmpMIdPoint = null;
            } else {
              _tmpMIdPoint = _cursor.getInt(_cursorIndexOfMIdPoint);
            }
            // TaR_m_start is the only column read as a Long, matching the bindLong used for it on
            // insert.
            final Long _tmpMMStart;
            if (_cursorIndexOfMMStart == -1 || _cursor.isNull(_cursorIndexOfMMStart)) {
              _tmpMMStart = null;
            } else {
              _tmpMMStart = _cursor.getLong(_cursorIndexOfMMStart);
            }
            final Integer _tmpMIdRoute;
            if (_cursorIndexOfMIdRoute == -1 || _cursor.isNull(_cursorIndexOfMIdRoute)) {
              _tmpMIdRoute = null;
            } else {
              _tmpMIdRoute = _cursor.getInt(_cursorIndexOfMIdRoute);
            }
            _tmpRule = new TankRule(_tmpMlId,_tmpMIdRule,_tmpMlIdCar,_tmpMLocState,_tmpMStatusText,_tmpMValidFrom,_tmpMNote,_tmpMLocName,_tmpMType,_tmpMStatus,_tmpMLatitude,_tmpMLongitude,_tmpMLongitudeCos,_tmpMLongitudeSin,_tmpMLatitudeCos,_tmpMLatitudeSin,_tmpMIdStop,_tmpMIdPoint,_tmpMMStart,_tmpMIdRoute);
            // Pairs the rule with its distance value, which is null when the query has no
            // unsqrtedDistance column or the value is NULL.
            _item = new TankRuleWithDistance(_tmpRule,_tmpUnsqrtedDistance);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  // Works like the query-based getList but fills a flat TankRulesListItem. Its numeric fields are
  // primitives, so a missing column becomes 0 or 0.0 rather than null. The string fields become
  // null when the column is missing or NULL.
  @Override
  public Observable<List<TankRulesListItem>> getListItem(final SupportSQLiteQuery internalQuery) {
    return RxRoom.<List<TankRulesListItem>>createObservable(__db, false, new String[]{"tank_rules"}, new Callable<List<TankRulesListItem>>() {
      @Override
      public List<TankRulesListItem> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, internalQuery, false, null);
        try {
          final int _cursorIndexOfMlId = CursorUtil.getColumnIndex(_cursor, "TaR_id");
          final int _cursorIndexOfMIdRule = CursorUtil.getColumnIndex(_cursor, "TaR_id_rule");
          final int _cursorIndexOfMStatus = CursorUtil.getColumnIndex(_cursor, "TaR_status");
          final int _cursorIndexOfMType = CursorUtil.getColumnIndex(_cursor, "TaR_type");
          final int _cursorIndexOfMLocState = CursorUtil.getColumnIndex(_cursor, "TaR_loc_state");
          final int _cursorIndexOfMLocName = CursorUtil.getColumnIndex(_cursor, "TaR_loc_name");
          final int _cursorIndexOfMValidFrom = CursorUtil.getColumnIndex(_cursor, "TaR_valid_from");
          final int _cursorIndexOfMNote = CursorUtil.getColumnIndex(_cursor, "TaR_note");
          final int _cursorIndexOfMLatitude = CursorUtil.getColumnIndex(_cursor, "TaR_latitude");
          final int _cursorIndexOfMLongitude = CursorUtil.getColumnIndex(_cursor, "TaR_longitude");
          final int _cursorIndexOfUnSqrtedDistance = CursorUtil.getColumnIndex(_cursor, "unsqrtedDistance");
          final List<TankRulesListItem> _result = new ArrayList<TankRulesListItem>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final TankRulesListItem _item;
            final int _tmpMlId;
            // Only whether the column exists is checked here. A NULL in a column that is present
            // is passed on as whatever getInt returns for it.
            if (_cursorIndexOfMlId == -1) {
              _tmpMlId = 0;
            } else {
              _tmpMlId = _cursor.getInt(_cursorIndexOfMlId);
            }
            final int _tmpMIdRule;
            if (_cursorIndexOfMIdRule == -1) {
              _tmpMIdRule = 0;
            } else {
              _tmpMIdRule = _cursor.getInt(_cursorIndexOfMIdRule);
            }
            final int _tmpMStatus;
            if (_cursorIndexOfMStatus == -1) {
              _tmpMStatus = 0;
            } else {
              _tmpMStatus = _cursor.getInt(_cursorIndexOfMStatus);
            }
            final int _tmpMType;
            if (_cursorIndexOfMType == -1) {
              _tmpMType = 0;
            } else {
              _tmpMType = _cursor.getInt(_cursorIndexOfMType);
            }
            final String _tmpMLocState;
            if (_cursorIndexOfMLocState == -1 || _cursor.isNull(_cursorIndexOfMLocState)) {
              _tmpMLocState = null;
            } else {
              _tmpMLocState = _cursor.getString(_cursorIndexOfMLocState);
            }
            final String _tmpMLocName;
            if (_cursorIndexOfMLocName == -1 || _cursor.isNull(_cursorIndexOfMLocName)) {
              _tmpMLocName = null;
            } else {
              _tmpMLocName = _cursor.getString(_cursorIndexOfMLocName);
            }
            final String _tmpMValidFrom;
            if (_cursorIndexOfMValidFrom == -1 || _cursor.isNull(_cursorIndexOfMValidFrom)) {
              _tmpMValidFrom = null;
            } else {
              _tmpMValidFrom = _cursor.getString(_cursorIndexOfMValidFrom);
            }
            final String _tmpMNote;
            if (_cursorIndexOfMNote == -1 || _cursor.isNull(_cursorIndexOfMNote)) {
              _tmpMNote = null;
            } else {
              _tmpMNote = _cursor.getString(_cursorIndexOfMNote);
            }
            // Coordinates follow the same rule: a missing column gives 0.0, and a present NULL is
            // not checked.
            final double _tmpMLatitude;
            if (_cursorIndexOfMLatitude == -1) {
              _tmpMLatitude = 0.0;
            } else {
              _tmpMLatitude = _cursor.getDouble(_cursorIndexOfMLatitude);
            }
            final double _tmpMLongitude;
            if (_cursorIndexOfMLongitude == -1) {
              _tmpMLongitude = 0.0;
            } else {
              _tmpMLongitude = _cursor.getDouble(_cursorIndexOfMLongitude);
            }
            final double _tmpUnsqrtedDistance;
            // A query that omits unsqrtedDistance gives 0.0 for every row, the same value as a row
            // whose distance really is zero.
            if (_cursorIndexOfUnSqrtedDistance == -1) {
              _tmpUnsqrtedDistance = 0.0;
            } else {
              _tmpUnsqrtedDistance = _cursor.getDouble(_cursorIndexOfUnSqrtedDistance);
            }
            _item = new TankRulesListItem(_tmpMlId,_tmpMIdRule,_tmpMStatus,_tmpMType,_tmpMLocState,_tmpMLocName,_tmpMValidFrom,_tmpMNote,_tmpMLatitude,_tmpMLongitude,_tmpUnsqrtedDistance);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  // Passes the columns, the three string parameters and the bind arguments unchanged, together
  // with this instance, to the interface's default getList, and returns whatever that gives back.
  @Override
  public Observable<List<TankRule>> getList(final String[] columns, final String param1,
      final String param2, final String param3, final String[] args) {
    return TankRuleDao.DefaultImpls.getList(TankRuleDao_Impl.this, columns, param1, param2, param3, args);
  }

  // Passes the same arguments and this instance to the interface's default getListItem, and
  // returns its result unchanged.
  @Override
  public Observable<List<TankRulesListItem>> getListItem(final String[] columns, final String param1,
      final String param2, final String param3, final String[] args) {
    return TankRuleDao.DefaultImpls.getListItem(TankRuleDao_Impl.this, columns, param1, param2, param3, args);
  }

  // No type converters are needed, because every value bound or read here is a plain number or
  // string.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
