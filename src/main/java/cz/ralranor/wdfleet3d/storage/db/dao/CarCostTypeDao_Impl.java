/*
 * Room data access for the car_cost_types table: a reusable insert adapter and a shared DELETE
 * statement are built once in the constructor against the given database, then insertAll,
 * deleteAll and replace run their writes inside transactions while getAll reads every row as a
 * suspending call. The DELETE statement and the read query are acquired and released around each
 * use so later calls can reuse them.
 */
package cz.ralranor.wdfleet3d.storage.db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import cz.ralranor.wdfleet3d.storage.db.model.CarCostType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

public final class CarCostTypeDao_Impl implements CarCostTypeDao {
  private final RoomDatabase __db;

  /**
   * Binds the four CarCostType fields to INSERT OR ABORT; a row whose key already exists aborts
   * the statement.
   */
  private final EntityInsertionAdapter __insertionAdapterOfCarCostType;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public CarCostTypeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCarCostType = new EntityInsertionAdapter<CarCostType>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `car_cost_types` (`CaCT_id`,`CaCT_id_type`,`CaCT_name`,`CaCT_is_fuel`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CarCostType value) {
        // Each boxed field becomes SQL NULL when unset instead of failing on unboxing.
        if (value.getId_() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId_());
        }
        if (value.mIdType == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.mIdType);
        }
        if (value.mName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.mName);
        }
        if (value.mIsFuel == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.mIsFuel);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM car_cost_types";
      }
    };
  }

  @Override
  public void insertAll(List<CarCostType> arguments) {
    // Throws if a suspending Room transaction is active on this thread, keeping blocking writes
    // out of coroutine transactions.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in one transaction: if any insert aborts, the exception skips
      // setTransactionSuccessful and endTransaction rolls back rows already inserted, e.g. three
      // items where the third conflicts leave the table unchanged.
      __insertionAdapterOfCarCostType.insert(arguments);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void replace(List<CarCostType> list) {
    __db.beginTransaction();
    try {
      // Whatever steps the interface's default replace performs run inside this one transaction,
      // so they commit or roll back together.
      CarCostTypeDao.DefaultImpls.replace(this, list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released in finally, so a failed
    // delete still returns it for reuse.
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
  public Object getAll(Continuation<? super List<CarCostType>> continuation) {
    // Rows come back in CaCT_id order; an empty table yields an empty list.
    final String _sql = "SELECT * FROM car_cost_types ORDER BY CaCT_id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // Passing false runs the read outside a transaction; the cancellation signal lets a cancelled
    // coroutine stop the query.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<CarCostType>>() {
      @Override
      public List<CarCostType> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name because SELECT * gives no fixed position; a missing
          // column throws instead of reading wrong data.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "CaCT_id");
          final int _cursorIndexOfIdType = CursorUtil.getColumnIndexOrThrow(_cursor, "CaCT_id_type");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "CaCT_name");
          final int _cursorIndexOfIsFuel = CursorUtil.getColumnIndexOrThrow(_cursor, "CaCT_is_fuel");
          final List<CarCostType> _result = new ArrayList<CarCostType>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CarCostType _item;
            final Integer _tmpId_;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId_ = null;
            } else {
              _tmpId_ = _cursor.getInt(_cursorIndexOfId);
            }
            final Integer _tmpMIdType;
            if (_cursor.isNull(_cursorIndexOfIdType)) {
              _tmpMIdType = null;
            } else {
              _tmpMIdType = _cursor.getInt(_cursorIndexOfIdType);
            }
            final String _tmpMName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpMName = null;
            } else {
              _tmpMName = _cursor.getString(_cursorIndexOfName);
            }
            final Integer _tmpMIsFuel;
            if (_cursor.isNull(_cursorIndexOfIsFuel)) {
              _tmpMIsFuel = null;
            } else {
              _tmpMIsFuel = _cursor.getInt(_cursorIndexOfIsFuel);
            }
            _item = new CarCostType(_tmpId_,_tmpMIdType,_tmpMName,_tmpMIsFuel);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // The query object is released after its single run, whether the read succeeded or
          // threw.
          _statement.release();
        }
      }
    }, continuation);
  }

  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed; every bound column is an integer or text.
    return Collections.emptyList();
  }
}
