/*
 * Room data access for the cars table: the constructor prepares one insert adapter and two shared
 * statements, a bulk delete and a trailer update, which the write methods acquire and release
 * around their transactions. Lookups by Ca_car_id return single strings synchronously, while
 * getAllByCompany returns an RxJava Observable that reruns its query whenever Room reports the
 * cars table changed.
 */
package cz.ralranor.wdfleet3d.storage.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.rxjava3.RxRoom;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import cz.ralranor.wdfleet3d.storage.db.model.Car;
import cz.ralranor.wdfleet3d.storage.db.model.items.CarListItem;

import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class CarDao_Impl implements CarDao {
  private final RoomDatabase __db;

  /**
   * Writes all fifteen Car fields in column order; INSERT OR ABORT makes a duplicate key fail the
   * statement.
   */
  private final EntityInsertionAdapter __insertionAdapterOfCar;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfUpdateTrailers;

  public CarDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCar = new EntityInsertionAdapter<Car>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `cars` (`Ca_id`,`Ca_identify`,`Ca_company`,`Ca_car_group_id`,`Ca_car_id`,`Ca_driver`,`Ca_id_driver`,`Ca_mobile`,`Ca_user_rights`,`Ca_type`,`Ca_online`,`Ca_disabled`,`Ca_alarm_sms`,`Ca_trailer_identifikators`,`Ca_trailer_ids`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Car value) {
        // Every field is boxed or a String and is checked for null, so absent values are stored as
        // SQL NULL rather than throwing.
        if (value.getMId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getMId());
        }
        if (value.mIdent == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.mIdent);
        }
        if (value.mlCompany == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.mlCompany);
        }
        if (value.mCarGroupId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.mCarGroupId);
        }
        if (value.mCarId == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.mCarId);
        }
        if (value.mDriver == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.mDriver);
        }
        if (value.mIdDriver == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.mIdDriver);
        }
        if (value.mMobile == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.mMobile);
        }
        if (value.mUserRights == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.mUserRights);
        }
        if (value.mType == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.mType);
        }
        if (value.mOnline == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.mOnline);
        }
        if (value.mDisabled == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.mDisabled);
        }
        if (value.mAlarmSms == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.mAlarmSms);
        }
        if (value.mTrailerIdentificators == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.mTrailerIdentificators);
        }
        if (value.mTrailerIds == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.mTrailerIds);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM cars";
      }
    };
    this.__preparedStmtOfUpdateTrailers = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on Ca_car_id, not the Ca_id column, so every row sharing that car id gets the
        // same trailer values.
        return "UPDATE cars SET Ca_trailer_identifikators = ?, Ca_trailer_ids = ? WHERE Ca_car_id = ? ";
      }
    };
  }

  @Override
  public void insertAll(List<Car> arguments) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One transaction for the list: a conflicting row throws, setTransactionSuccessful is
      // skipped and endTransaction undoes earlier inserts from the same call.
      __insertionAdapterOfCar.insert(arguments);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void replace(List<Car> list) {
    __db.beginTransaction();
    try {
      // The interface's default replace runs within this transaction, so all of its writes commit
      // together or none do.
      CarDao.DefaultImpls.replace(this, list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in finally, so the shared statement is handed
    // back even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void updateTrailers(int carId, String trailerIdentifikator, String trailerId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTrailers.acquire();
    // Placeholders are bound in SQL order: trailer identifiers, trailer ids, then the car id; null
    // arguments set those columns to NULL.
    int _argIndex = 1;
    if (trailerIdentifikator == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, trailerIdentifikator);
    }
    _argIndex = 2;
    if (trailerId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, trailerId);
    }
    _argIndex = 3;
    _stmt.bindLong(_argIndex, carId);
    __db.beginTransaction();
    try {
      // A carId with no matching row is not an error; the update simply changes zero rows.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateTrailers.release(_stmt);
    }
  }

  @Override
  public String getTrailerIdentifikators(int carId) {
    // LIMIT 1 stops after the first matching car.
    final String _sql = "SELECT Ca_trailer_identifikators FROM cars WHERE Ca_car_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, carId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      // Null is returned both when no car matches and when the matched row stores NULL, so callers
      // cannot tell the two apart.
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public String getIdentByCarId(int carId) {
    // Unlike the trailer lookup this has no LIMIT, but only the first row is read; with several
    // rows for one car id, which one wins depends on SQLite's row order.
    final String _sql = "SELECT Ca_identify FROM cars WHERE Ca_car_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, carId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Observable getAllByCompany(String mlCompany) {
    // Ca_disabled = 0 excludes rows where that column is NULL, since NULL compared with 0 is not
    // true; likewise a null mlCompany binds NULL and matches no car, yielding an empty list.
    final String _sql = "SELECT Ca_car_id, Ca_identify, Ca_type FROM cars WHERE Ca_company = ? AND Ca_disabled = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (mlCompany == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mlCompany);
    }
    // The cars table name tells Room which invalidations trigger a rerun; false means each run
    // happens outside a transaction.
    return RxRoom.createObservable(__db, false, new String[]{"cars"}, new Callable<List<CarListItem>>() {
      @Override
      public List<CarListItem> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<CarListItem> _result = new ArrayList<CarListItem>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CarListItem _item;
            final int _tmpMCarId;
            // Columns are read by position in SELECT order: car id, identifier, type; only the
            // identifier is null-checked, as the other two feed int constructor parameters.
            _tmpMCarId = _cursor.getInt(0);
            final String _tmpMIdent;
            if (_cursor.isNull(1)) {
              _tmpMIdent = null;
            } else {
              _tmpMIdent = _cursor.getString(1);
            }
            final int _tmpMType;
            _tmpMType = _cursor.getInt(2);
            _item = new CarListItem(_tmpMCarId,_tmpMIdent,_tmpMType);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement must survive repeated emissions, so it is released only when the callable
        // is garbage-collected rather than after each query.
        _statement.release();
      }
    });
  }

  public static List<Class<?>> getRequiredConverters() {
    // No type converters are required; all bound values are longs or strings.
    return Collections.emptyList();
  }
}
