/*
 * Reads and writes rows of the `car_costs` SQLite table through a Room database. The constructor
 * builds two insert adapters and four reusable shared statements, all tied to the same database.
 * Each write method acquires its statement, binds arguments, runs it inside a transaction and
 * returns the statement in a `finally` block. `getAllForCar` returns an RxJava stream that re-runs
 * a twelve-column projection whenever Room reports a change to `car_costs`. `getCarCostById`
 * synchronously reads one full row into a `CarCost`, or returns null when no row matches.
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
import androidx.sqlite.db.SupportSQLiteStatement;

import cz.ralranor.wdfleet3d.storage.db.model.CarCost;
import cz.ralranor.wdfleet3d.storage.db.model.items.CarCostsListItem;

import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The adapter fields and `getAllForCar` use raw `EntityInsertionAdapter` and `Observable` types,
 * and this annotation silences the unchecked conversions they cause.
 */
@SuppressWarnings("unchecked")
public final class CarCostDao_Impl implements CarCostDao {
  /**
   * Every statement, query and transaction in this class runs against this database, so all
   * methods share its connection and transaction state.
   */
  private final RoomDatabase __db;

  /**
   * Insert adapter whose SQL uses OR ABORT, so a conflicting row makes the insert fail instead of
   * overwriting the existing row.
   */
  private final EntityInsertionAdapter __insertionAdapterOfCarCost;

  /**
   * Insert adapter whose SQL uses OR REPLACE; `insertCarCost` goes through this one, so a row with
   * an existing key is replaced rather than rejected.
   */
  private final EntityInsertionAdapter __insertionAdapterOfCarCostReplace;

  /**
   * Each shared statement compiles its SQL once and hands out the cached statement through
   * `acquire()`; every acquire must be matched by a `release()`, or later callers keep compiling
   * new copies.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllSentCarCosts;

  private final SharedSQLiteStatement __preparedStmtOfUpdateCarCostById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteCarCostWithId;

  public CarCostDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCarCost = new EntityInsertionAdapter<CarCost>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the 1-based placeholder indices that `bind` uses, so adding,
        // removing or reordering a column means changing both the list and every matching bind
        // index.
        return "INSERT OR ABORT INTO `car_costs` (`CaC_id`,`CaC_timestamp`,`CaC_date`,`CaC_number`,`CaC_source`,`CaC_type`,`CaC_description`,`CaC_location`,`CaC_km`,`CaC_mh`,`CaC_amount`,`CaC_price_unit`,`CaC_price_without_vat`,`CaC_vat_percent`,`CaC_vat`,`CaC_price_total`,`CaC_currency`,`CaC_car_id`,`CaC_is_fuel`,`CaC_paid_driver`,`CaC_id_cost`,`CaC_is_full`,`CaC_station_id`,`CaC_station_name`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CarCost value) {
        // Boxed fields are checked for null first because `bindLong` and `bindDouble` take
        // primitives, and unboxing a null would throw `NullPointerException`; a null becomes SQL
        // NULL instead.
        if (value.mlId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.mlId);
        }
        // The timestamp is read through its getter, not a field, and the getter is called twice,
        // once for the null test and once for the value.
        if (value.getMlTimestamp() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getMlTimestamp());
        }
        if (value.mDate == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.mDate);
        }
        if (value.mNumber == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.mNumber);
        }
        if (value.mSource == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.mSource);
        }
        if (value.mType == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.mType);
        }
        if (value.mDescription == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.mDescription);
        }
        if (value.mLocation == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.mLocation);
        }
        // Numeric measures and prices are stored as REAL through `bindDouble`; `getCarCostById`
        // reads them back with `getFloat`, so any precision beyond a float is lost on a round
        // trip.
        if (value.mKm == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindDouble(9, value.mKm);
        }
        if (value.mMh == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindDouble(10, value.mMh);
        }
        if (value.mAmount == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindDouble(11, value.mAmount);
        }
        if (value.mPriceUnit == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindDouble(12, value.mPriceUnit);
        }
        if (value.mPriceWithoutVat == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindDouble(13, value.mPriceWithoutVat);
        }
        if (value.mVatPercent == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindDouble(14, value.mVatPercent);
        }
        if (value.mVat == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindDouble(15, value.mVat);
        }
        if (value.mPriceTotal == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindDouble(16, value.mPriceTotal);
        }
        if (value.mCurrency == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.mCurrency);
        }
        if (value.mCarId == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.mCarId);
        }
        if (value.mIsFuel == null) {
          stmt.bindNull(19);
        } else {
          // Flag-like values are bound as integers, and `getCarCostById` reads them back as
          // `Integer`, with NULL preserved as null.
          stmt.bindLong(19, value.mIsFuel);
        }
        if (value.mPaidDriver == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, value.mPaidDriver);
        }
        if (value.mIdCost == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, value.mIdCost);
        }
        if (value.mIsFull == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, value.mIsFull);
        }
        // The field names do not follow the column names here: `mTankId` fills `CaC_station_id`
        // and `mTankSt` fills `CaC_station_name`, and the read path in `getCarCostById` keeps the
        // same pairing.
        if (value.mTankId == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, value.mTankId);
        }
        if (value.mTankSt == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.mTankSt);
        }
      }
    };
    this.__insertionAdapterOfCarCostReplace = new EntityInsertionAdapter<CarCost>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes SQLite delete any row that conflicts on a unique or primary key before
        // it inserts the new one, so the old row's values are not merged.
        return "INSERT OR REPLACE INTO `car_costs` (`CaC_id`,`CaC_timestamp`,`CaC_date`,`CaC_number`,`CaC_source`,`CaC_type`,`CaC_description`,`CaC_location`,`CaC_km`,`CaC_mh`,`CaC_amount`,`CaC_price_unit`,`CaC_price_without_vat`,`CaC_vat_percent`,`CaC_vat`,`CaC_price_total`,`CaC_currency`,`CaC_car_id`,`CaC_is_fuel`,`CaC_paid_driver`,`CaC_id_cost`,`CaC_is_full`,`CaC_station_id`,`CaC_station_name`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CarCost value) {
        // This binding must stay index-for-index identical to the OR ABORT adapter's `bind`,
        // because both use the same column list.
        if (value.mlId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.mlId);
        }
        if (value.getMlTimestamp() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getMlTimestamp());
        }
        if (value.mDate == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.mDate);
        }
        if (value.mNumber == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.mNumber);
        }
        if (value.mSource == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.mSource);
        }
        if (value.mType == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.mType);
        }
        if (value.mDescription == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.mDescription);
        }
        if (value.mLocation == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.mLocation);
        }
        if (value.mKm == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindDouble(9, value.mKm);
        }
        if (value.mMh == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindDouble(10, value.mMh);
        }
        if (value.mAmount == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindDouble(11, value.mAmount);
        }
        if (value.mPriceUnit == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindDouble(12, value.mPriceUnit);
        }
        if (value.mPriceWithoutVat == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindDouble(13, value.mPriceWithoutVat);
        }
        if (value.mVatPercent == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindDouble(14, value.mVatPercent);
        }
        if (value.mVat == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindDouble(15, value.mVat);
        }
        if (value.mPriceTotal == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindDouble(16, value.mPriceTotal);
        }
        if (value.mCurrency == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.mCurrency);
        }
        if (value.mCarId == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.mCarId);
        }
        if (value.mIsFuel == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.mIsFuel);
        }
        if (value.mPaidDriver == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, value.mPaidDriver);
        }
        if (value.mIdCost == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, value.mIdCost);
        }
        if (value.mIsFull == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, value.mIsFull);
        }
        if (value.mTankId == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, value.mTankId);
        }
        if (value.mTankSt == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.mTankSt);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row of the table unconditionally.
        final String _query = "DELETE FROM car_costs";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllSentCarCosts = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only rows with a positive `CaC_id_cost` are removed. A row with NULL, 0 or a negative
        // value is kept, because `NULL > 0` is not true in SQL; for example, rows with values 0,
        // 42 and NULL leave 0 and NULL behind.
        final String _query = "DELETE FROM car_costs WHERE CaC_id_cost > 0";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateCarCostById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The first placeholder is the new `CaC_id_cost` and the second is the row key, which is
        // the order `updateCarCostById` binds them in.
        final String _query = "UPDATE car_costs SET CaC_id_cost = ? WHERE CaC_id = ? ";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteCarCostWithId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The single placeholder is the row key bound by `deleteCarCostWithId`.
        final String _query = "DELETE FROM car_costs WHERE CaC_id = ?";
        return _query;
      }
    };
  }

  @Override
  public long insertCarCost(CarCost carcost) {
    // Room requires this blocking path not to run inside a suspending (coroutine) transaction, and
    // this call throws if it does.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the SQLite row id of the inserted row; when OR REPLACE displaces an existing row,
      // the id belongs to the new row.
      long _result = __insertionAdapterOfCarCostReplace.insertAndReturnId(carcost);
      // The transaction commits only if it is marked successful before `endTransaction`; if the
      // insert throws, the `finally` ends it unmarked and the insert is rolled back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllSentCarCosts() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction begins and released only after it ends, in
    // `finally`, so it returns to the shared slot even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllSentCarCosts.acquire();
    __db.beginTransaction();
    try {
      // The affected-row count is not used, so the caller cannot tell whether any row was deleted.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllSentCarCosts.release(_stmt);
    }
  }

  @Override
  public void updateCarCostById(long id, long idCost) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCarCostById.acquire();
    // `idCost` is bound first and `id` second because SET appears before WHERE in the SQL; for
    // example, `updateCarCostById(5, 1200)` sets `CaC_id_cost` to 1200 on the row whose `CaC_id`
    // is 5.
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, idCost);
    _argIndex = 2;
    // If no row has this id, the update touches nothing and no error is raised.
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateCarCostById.release(_stmt);
    }
  }

  @Override
  public void deleteCarCostWithId(int id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCarCostWithId.acquire();
    int _argIndex = 1;
    // The int id is widened to long for binding; a missing id deletes nothing without error.
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteCarCostWithId.release(_stmt);
    }
  }

  @Override
  public Observable getAllForCar(int carId) {
    // The inner query filters by car and sorts newest timestamp first, with ties broken by larger
    // `CaC_id_cost`. The outer query keeps that order and picks twelve columns, whose positions 0
    // to 11 are the indices the row mapping below reads by number.
    final String _sql = "SELECT `CaC_id`, `CaC_date`, `CaC_source`, `CaC_type`, `CaC_description`, `CaC_location`, `CaC_amount`, `CaC_price_unit`, `CaC_price_total`, `CaC_currency`, `CaC_id_cost`, `CaC_station_name` FROM (SELECT * FROM car_costs WHERE CaC_car_id = ? ORDER BY CaC_timestamp DESC, CaC_id_cost DESC)";
    // The query object is pooled by Room and sized for one bound argument; it is reused for every
    // re-run of the stream and is released only in `finalize`.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, carId);
    // The callable runs once per subscription and again whenever Room invalidates `car_costs`, so
    // every insert, update or delete through this class produces a fresh list. The `false` means
    // the read is not wrapped in a transaction.
    return RxRoom.createObservable(__db, false, new String[]{"car_costs"}, new Callable<List<CarCostsListItem>>() {
      @Override
      public List<CarCostsListItem> call() throws Exception {
        // No cancellation signal is passed, so a running query cannot be interrupted from outside.
        Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The list is presized from the row count, and an empty result yields an empty list, not
          // null.
          List<CarCostsListItem> _result = new ArrayList<CarCostsListItem>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final CarCostsListItem _item;
            final int _tmpCaC_id;
            // The id is read as a primitive int with no null branch, unlike the text columns that
            // follow.
            _tmpCaC_id = _cursor.getInt(0);
            final String _tmpCaC_date;
            if (_cursor.isNull(1)) {
              _tmpCaC_date = null;
            } else {
              _tmpCaC_date = _cursor.getString(1);
            }
            final String _tmpCaC_source;
            if (_cursor.isNull(2)) {
              _tmpCaC_source = null;
            } else {
              _tmpCaC_source = _cursor.getString(2);
            }
            final String _tmpCaC_type;
            if (_cursor.isNull(3)) {
              _tmpCaC_type = null;
            } else {
              _tmpCaC_type = _cursor.getString(3);
            }
            final String _tmpCaC_description;
            if (_cursor.isNull(4)) {
              _tmpCaC_description = null;
            } else {
              _tmpCaC_description = _cursor.getString(4);
            }
            final String _tmpCaC_location;
            if (_cursor.isNull(5)) {
              _tmpCaC_location = null;
            } else {
              _tmpCaC_location = _cursor.getString(5);
            }
            // Amount and price columns are stored as REAL but read here with `getString`, so the
            // list item receives SQLite's text form of each number, such as "12.5" for 12.5.
            final String _tmpCaC_amount;
            if (_cursor.isNull(6)) {
              _tmpCaC_amount = null;
            } else {
              _tmpCaC_amount = _cursor.getString(6);
            }
            final String _tmpCaC_price_unit;
            if (_cursor.isNull(7)) {
              _tmpCaC_price_unit = null;
            } else {
              _tmpCaC_price_unit = _cursor.getString(7);
            }
            final String _tmpCaC_price_total;
            if (_cursor.isNull(8)) {
              _tmpCaC_price_total = null;
            } else {
              _tmpCaC_price_total = _cursor.getString(8);
            }
            final String _tmpCaC_currency;
            if (_cursor.isNull(9)) {
              _tmpCaC_currency = null;
            } else {
              _tmpCaC_currency = _cursor.getString(9);
            }
            final long _tmpCaC_id_cost;
            // `CaC_id_cost` is read as a primitive long with no null branch.
            _tmpCaC_id_cost = _cursor.getLong(10);
            final String _tmpCaC_station_name;
            if (_cursor.isNull(11)) {
              _tmpCaC_station_name = null;
            } else {
              _tmpCaC_station_name = _cursor.getString(11);
            }
            // The constructor's argument order differs from the SELECT order: id, id_cost, date,
            // type, amount, price_unit, price_total, currency, location, description,
            // station_name, source. Reordering either list needs the other checked.
            _item = new CarCostsListItem(_tmpCaC_id,_tmpCaC_id_cost,_tmpCaC_date,_tmpCaC_type,_tmpCaC_amount,_tmpCaC_price_unit,_tmpCaC_price_total,_tmpCaC_currency,_tmpCaC_location,_tmpCaC_description,_tmpCaC_station_name,_tmpCaC_source);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed on every run, but the query object stays open because the next
          // invalidation reuses it.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query can only go back to Room once the callable is no longer reachable,
        // because each re-emission binds nothing new and runs the same query again.
        _statement.release();
      }
    });
  }

  @Override
  public CarCost getCarCostById(int id) {
    // SELECT * returns every column, so the indices below are looked up by name and do not rely on
    // table column order.
    final String _sql = "SELECT * FROM car_costs WHERE CaC_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each lookup throws `IllegalArgumentException` if the column is absent, so a schema that
      // lacks any of these names fails here, before any row is read.
      final int _cursorIndexOfMlId = CursorUtil.getColumnIndexOrThrow(_cursor, "CaC_id");
      final int _cursorIndexOfMlTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "CaC_timestamp");
      final int _cursorIndexOfMDate = CursorUtil.getColumnIndexOrThrow(_cursor, "CaC_date");
      final int _cursorIndexOfMNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "CaC_number");
      final int _cursorIndexOfMSource = CursorUtil.getColumnIndexOrThrow(_cursor, "CaC_source");
      final int _cursorIndexOfMType = CursorUtil.getColumnIndexOrThrow(_cursor, "CaC_type");
      final int _cursorIndexOfMDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "CaC_description");
      final int _cursorIndexOfMLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "CaC_location");
      final int _cursorIndexOfMKm = CursorUtil.getColumnIndexOrThrow(_cursor, "CaC_km");
      final int _cursorIndexOfMMh = CursorUtil.getColumnIndexOrThrow(_cursor, "CaC_mh");
      final int _cursorIndexOfMAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "CaC_amount");
      final int _cursorIndexOfMPriceUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "CaC_price_unit");
      final int _cursorIndexOfMPriceWithoutVat = CursorUtil.getColumnIndexOrThrow(_cursor, "CaC_price_without_vat");
      final int _cursorIndexOfMVatPercent = CursorUtil.getColumnIndexOrThrow(_cursor, "CaC_vat_percent");
      final int _cursorIndexOfMVat = CursorUtil.getColumnIndexOrThrow(_cursor, "CaC_vat");
      final int _cursorIndexOfMPriceTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "CaC_price_total");
      final int _cursorIndexOfMCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "CaC_currency");
      final int _cursorIndexOfMCarId = CursorUtil.getColumnIndexOrThrow(_cursor, "CaC_car_id");
      final int _cursorIndexOfMIsFuel = CursorUtil.getColumnIndexOrThrow(_cursor, "CaC_is_fuel");
      final int _cursorIndexOfMPaidDriver = CursorUtil.getColumnIndexOrThrow(_cursor, "CaC_paid_driver");
      final int _cursorIndexOfMIdCost = CursorUtil.getColumnIndexOrThrow(_cursor, "CaC_id_cost");
      final int _cursorIndexOfMIsFull = CursorUtil.getColumnIndexOrThrow(_cursor, "CaC_is_full");
      final int _cursorIndexOfMTankId = CursorUtil.getColumnIndexOrThrow(_cursor, "CaC_station_id");
      final int _cursorIndexOfMTankSt = CursorUtil.getColumnIndexOrThrow(_cursor, "CaC_station_name");
      final CarCost _result;
      // Only the first row is mapped; any later rows with the same `CaC_id` would be ignored.
      if(_cursor.moveToFirst()) {
        final Integer _tmpMlId;
        if (_cursor.isNull(_cursorIndexOfMlId)) {
          _tmpMlId = null;
        } else {
          _tmpMlId = _cursor.getInt(_cursorIndexOfMlId);
        }
        final Long _tmpMlTimestamp;
        if (_cursor.isNull(_cursorIndexOfMlTimestamp)) {
          _tmpMlTimestamp = null;
        } else {
          _tmpMlTimestamp = _cursor.getLong(_cursorIndexOfMlTimestamp);
        }
        final String _tmpMDate;
        if (_cursor.isNull(_cursorIndexOfMDate)) {
          _tmpMDate = null;
        } else {
          _tmpMDate = _cursor.getString(_cursorIndexOfMDate);
        }
        final String _tmpMNumber;
        if (_cursor.isNull(_cursorIndexOfMNumber)) {
          _tmpMNumber = null;
        } else {
          _tmpMNumber = _cursor.getString(_cursorIndexOfMNumber);
        }
        final String _tmpMSource;
        if (_cursor.isNull(_cursorIndexOfMSource)) {
          _tmpMSource = null;
        } else {
          _tmpMSource = _cursor.getString(_cursorIndexOfMSource);
        }
        final String _tmpMType;
        if (_cursor.isNull(_cursorIndexOfMType)) {
          _tmpMType = null;
        } else {
          _tmpMType = _cursor.getString(_cursorIndexOfMType);
        }
        final String _tmpMDescription;
        if (_cursor.isNull(_cursorIndexOfMDescription)) {
          _tmpMDescription = null;
        } else {
          _tmpMDescription = _cursor.getString(_cursorIndexOfMDescription);
        }
        final String _tmpMLocation;
        if (_cursor.isNull(_cursorIndexOfMLocation)) {
          _tmpMLocation = null;
        } else {
          _tmpMLocation = _cursor.getString(_cursorIndexOfMLocation);
        }
        // REAL columns are read with `getFloat`, and a NULL becomes a null `Float` rather than 0.
        final Float _tmpMKm;
        if (_cursor.isNull(_cursorIndexOfMKm)) {
          _tmpMKm = null;
        } else {
          _tmpMKm = _cursor.getFloat(_cursorIndexOfMKm);
        }
        final Float _tmpMMh;
        if (_cursor.isNull(_cursorIndexOfMMh)) {
          _tmpMMh = null;
        } else {
          _tmpMMh = _cursor.getFloat(_cursorIndexOfMMh);
        }
        final Float _tmpMAmount;
        if (_cursor.isNull(_cursorIndexOfMAmount)) {
          _tmpMAmount = null;
        } else {
          _tmpMAmount = _cursor.getFloat(_cursorIndexOfMAmount);
        }
        final Float _tmpMPriceUnit;
        if (_cursor.isNull(_cursorIndexOfMPriceUnit)) {
          _tmpMPriceUnit = null;
        } else {
          _tmpMPriceUnit = _cursor.getFloat(_cursorIndexOfMPriceUnit);
        }
        final Float _tmpMPriceWithoutVat;
        if (_cursor.isNull(_cursorIndexOfMPriceWithoutVat)) {
          _tmpMPriceWithoutVat = null;
        } else {
          _tmpMPriceWithoutVat = _cursor.getFloat(_cursorIndexOfMPriceWithoutVat);
        }
        final Float _tmpMVatPercent;
        if (_cursor.isNull(_cursorIndexOfMVatPercent)) {
          _tmpMVatPercent = null;
        } else {
          _tmpMVatPercent = _cursor.getFloat(_cursorIndexOfMVatPercent);
        }
        final Float _tmpMVat;
        if (_cursor.isNull(_cursorIndexOfMVat)) {
          _tmpMVat = null;
        } else {
          _tmpMVat = _cursor.getFloat(_cursorIndexOfMVat);
        }
        final Float _tmpMPriceTotal;
        if (_cursor.isNull(_cursorIndexOfMPriceTotal)) {
          _tmpMPriceTotal = null;
        } else {
          _tmpMPriceTotal = _cursor.getFloat(_cursorIndexOfMPriceTotal);
        }
        final String _tmpMCurrency;
        if (_cursor.isNull(_cursorIndexOfMCurrency)) {
          _tmpMCurrency = null;
        } else {
          _tmpMCurrency = _cursor.getString(_cursorIndexOfMCurrency);
        }
        final Integer _tmpMCarId;
        if (_cursor.isNull(_cursorIndexOfMCarId)) {
          _tmpMCarId = null;
        } else {
          _tmpMCarId = _cursor.getInt(_cursorIndexOfMCarId);
        }
        final Integer _tmpMIsFuel;
        if (_cursor.isNull(_cursorIndexOfMIsFuel)) {
          _tmpMIsFuel = null;
        } else {
          _tmpMIsFuel = _cursor.getInt(_cursorIndexOfMIsFuel);
        }
        final Integer _tmpMPaidDriver;
        if (_cursor.isNull(_cursorIndexOfMPaidDriver)) {
          _tmpMPaidDriver = null;
        } else {
          _tmpMPaidDriver = _cursor.getInt(_cursorIndexOfMPaidDriver);
        }
        // `CaC_id_cost` is kept as a nullable `Long` here, unlike the primitive read in
        // `getAllForCar`.
        final Long _tmpMIdCost;
        if (_cursor.isNull(_cursorIndexOfMIdCost)) {
          _tmpMIdCost = null;
        } else {
          _tmpMIdCost = _cursor.getLong(_cursorIndexOfMIdCost);
        }
        final Integer _tmpMIsFull;
        if (_cursor.isNull(_cursorIndexOfMIsFull)) {
          _tmpMIsFull = null;
        } else {
          _tmpMIsFull = _cursor.getInt(_cursorIndexOfMIsFull);
        }
        final Integer _tmpMTankId;
        if (_cursor.isNull(_cursorIndexOfMTankId)) {
          _tmpMTankId = null;
        } else {
          _tmpMTankId = _cursor.getInt(_cursorIndexOfMTankId);
        }
        final String _tmpMTankSt;
        if (_cursor.isNull(_cursorIndexOfMTankSt)) {
          _tmpMTankSt = null;
        } else {
          _tmpMTankSt = _cursor.getString(_cursorIndexOfMTankSt);
        }
        // Arguments follow the table's column order, from `CaC_id` through `CaC_station_name`,
        // which must match the `CarCost` constructor's parameter order.
        _result = new CarCost(_tmpMlId,_tmpMlTimestamp,_tmpMDate,_tmpMNumber,_tmpMSource,_tmpMType,_tmpMDescription,_tmpMLocation,_tmpMKm,_tmpMMh,_tmpMAmount,_tmpMPriceUnit,_tmpMPriceWithoutVat,_tmpMVatPercent,_tmpMVat,_tmpMPriceTotal,_tmpMCurrency,_tmpMCarId,_tmpMIsFuel,_tmpMPaidDriver,_tmpMIdCost,_tmpMIsFull,_tmpMTankId,_tmpMTankSt);
      } else {
        // No matching row gives null, so callers must handle a null `CarCost`.
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query happen in `finally`, so both occur
      // whether mapping succeeds or throws.
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    // The table's columns map to the entity without any type converters, so an empty list is
    // returned.
    return Collections.emptyList();
  }
}
