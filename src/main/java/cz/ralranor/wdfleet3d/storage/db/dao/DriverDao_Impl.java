/*
 * Stores and reads driver records in the drivers table through Room. insert binds a Driver through
 * one insertion adapter inside a transaction, and deleteAll reuses one shared DELETE statement.
 * getByIdCar returns an RxJava Observable that re-runs its query whenever Room reports a change to
 * the drivers table. getDriverNameByIdDriverObj reads once and returns the first match or null.
 * getDriverNameByIdDriver hands the call to DriverDao.DefaultImpls.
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

import cz.ralranor.wdfleet3d.storage.db.model.Driver;
import cz.ralranor.wdfleet3d.storage.db.model.embeded.DriverName;
import cz.ralranor.wdfleet3d.storage.db.model.items.DriverListItem;

import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class DriverDao_Impl implements DriverDao {
  private final RoomDatabase __db;

  /**
   * Raw-typed adapter holding the 22-column INSERT statement; insert binds a Driver through it.
   */
  private final EntityInsertionAdapter __insertionAdapterOfDriver;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public DriverDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDriver = new EntityInsertionAdapter<Driver>(__db) {
      @Override
      public String createQuery() {
        // With INSERT OR ABORT, a constraint conflict throws, so the transaction in insert is
        // never marked successful and is rolled back. The 22 placeholders follow this column list,
        // and bind fills them in the same order.
        return "INSERT OR ABORT INTO `drivers` (`Dr_id`,`Dr_id_car`,`Dr_id_group`,`Dr_id_driver`,`Dr_first_name`,`Dr_surname`,`Dr_mobile`,`Dr_dallas`,`Dr_group_name`,`Dr_dallas_1`,`Dr_dallas_2`,`Dr_purpose`,`Dr_division`,`Dr_centre`,`Dr_personal_number`,`Dr_disabled`,`Dr_vehicle`,`Dr_spz`,`Dr_note`,`Dr_amor`,`Dr_working_hours`,`Dr_address`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Driver value) {
        // Each nullable field binds SQL NULL, otherwise its value. The ids and mDisabled are bound
        // as integers, the names and codes as text, and mAmor and mWorkingHours as REAL via
        // bindDouble.
        if (value.mlId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.mlId);
        }
        if (value.mlIdCar == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.mlIdCar);
        }
        if (value.mIdGroup == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.mIdGroup);
        }
        if (value.mIdDriver == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.mIdDriver);
        }
        if (value.mFirstName == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.mFirstName);
        }
        if (value.mSurname == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.mSurname);
        }
        if (value.mMobile == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.mMobile);
        }
        if (value.mDallas == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.mDallas);
        }
        if (value.mGroupName == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.mGroupName);
        }
        if (value.mDallas1 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.mDallas1);
        }
        if (value.mDallas2 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.mDallas2);
        }
        if (value.mPurpose == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.mPurpose);
        }
        if (value.mDivision == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.mDivision);
        }
        if (value.mCenter == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.mCenter);
        }
        if (value.mPersonalNumber == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.mPersonalNumber);
        }
        if (value.mDisabled == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.mDisabled);
        }
        if (value.mCar == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.mCar);
        }
        if (value.mSpz == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.mSpz);
        }
        if (value.mNote == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.mNote);
        }
        if (value.mAmor == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindDouble(20, value.mAmor);
        }
        if (value.mWorkingHours == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindDouble(21, value.mWorkingHours);
        }
        if (value.mAddress == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.mAddress);
        }
      }
    };
    // Shared statement without parameters that removes every row of drivers.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM drivers";
        return _query;
      }
    };
  }

  @Override
  public void insert(final Driver driver) {
    // Runs the single insert in its own transaction, which commits only if the adapter returns
    // without throwing.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDriver.insert(driver);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement has no parameters, so it runs as acquired. The release in finally returns it
    // to the pool even if the delete fails.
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
  public Observable<List<DriverListItem>> getByIdCar(final int carId, final int disabled) {
    final String _sql = "SELECT Dr_id_driver, Dr_first_name, Dr_surname FROM drivers WHERE Dr_id_car = ? AND Dr_disabled = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, carId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, disabled);
    // Watches the drivers table: each change Room observes there re-runs call() and emits a fresh
    // list. All runs share the one bound statement, which is released only in finalize, when the
    // Callable is garbage collected.
    return RxRoom.createObservable(__db, false, new String[]{"drivers"}, new Callable<List<DriverListItem>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<DriverListItem> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The list is presized to the row count, so an empty result gives an empty list, not
          // null.
          final List<DriverListItem> _result = new ArrayList<DriverListItem>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DriverListItem _item;
            final int _tmpDriver;
            // Column positions 0 to 2 follow the SELECT list order. Dr_id_driver goes straight
            // into a primitive int, while the two name columns keep NULL as null.
            _tmpDriver = _cursor.getInt(0);
            final String _tmpFirstName;
            if (_cursor.isNull(1)) {
              _tmpFirstName = null;
            } else {
              _tmpFirstName = _cursor.getString(1);
            }
            final String _tmpSurname;
            if (_cursor.isNull(2)) {
              _tmpSurname = null;
            } else {
              _tmpSurname = _cursor.getString(2);
            }
            _item = new DriverListItem(_tmpDriver,_tmpFirstName,_tmpSurname);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public DriverName getDriverNameByIdDriverObj(final int idDriver) {
    final String _sql = "SELECT Dr_first_name, Dr_surname FROM drivers WHERE Dr_id_driver = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idDriver);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final DriverName _result;
      if(_cursor.moveToFirst()) {
        final String _tmpFirstName;
        if (_cursor.isNull(0)) {
          _tmpFirstName = null;
        } else {
          _tmpFirstName = _cursor.getString(0);
        }
        final String _tmpSurname;
        if (_cursor.isNull(1)) {
          _tmpSurname = null;
        } else {
          _tmpSurname = _cursor.getString(1);
        }
        _result = new DriverName(_tmpFirstName,_tmpSurname);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released whether or not mapping succeeds.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public String getDriverNameByIdDriver(final int idDriver) {
    // Delegates to the interface's DefaultImpls helper, passing this DAO instance along with
    // idDriver.
    return DriverDao.DefaultImpls.getDriverNameByIdDriver(this, idDriver);
  }

  /**
   * No type converters are needed, since every driver column is bound as a plain integer, real or
   * text value.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
