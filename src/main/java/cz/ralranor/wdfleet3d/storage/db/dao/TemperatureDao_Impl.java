/*
 * Stores and reads temperature rows in the `temperatures` table through Room's SQLite layer. An
 * insert binds the fifteen nullable fields of a Temperature into one positional INSERT. The two
 * range queries use the same strict timestamp filter and rebuild each cursor row into a
 * Temperature: the blocking one runs once on the calling thread, and the observable one runs again
 * whenever the table is invalidated. Each write runs inside a transaction that commits only if its
 * statement completes. The shared DELETE statement is acquired before its transaction and released
 * after it.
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

import cz.ralranor.wdfleet3d.storage.db.model.Temperature;

import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class TemperatureDao_Impl implements TemperatureDao {
  /**
   * The database behind every method here, used both to open transactions and to run queries.
   */
  private final RoomDatabase __db;

  /**
   * Compiles the INSERT once and binds a Temperature into it on each call. With OR ABORT, a
   * constraint violation such as a duplicate key makes the statement throw instead of replacing or
   * skipping the row.
   */
  private final EntityInsertionAdapter<Temperature> __insertionAdapterOfTemperature;

  /**
   * A single compiled DELETE that is borrowed with acquire and handed back with release, so
   * repeated deleteAll calls reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public TemperatureDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTemperature = new EntityInsertionAdapter<Temperature>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes parameter indexes 1 to 15 in bind below, so adding or
        // reordering a column means changing both places together.
        return "INSERT OR ABORT INTO `temperatures` (`Te_id`,`Te_t1`,`Te_t2`,`Te_t3`,`Te_t4`,`Te_t5`,`Te_t6`,`Te_t1_is_connected`,`Te_t2_is_connected`,`Te_t3_is_connected`,`Te_t4_is_connected`,`Te_t5_is_connected`,`Te_t6_is_connected`,`Te_id_car`,`Te_timestamp`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Temperature value) {
        // Every nullable field is tested before binding, because unboxing a null wrapper into
        // bindLong or bindDouble would throw NullPointerException; a null field is stored as SQL
        // NULL instead.
        if (value.getMlid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getMlid());
        }
        // The sensor readings are Float values that are widened to double for bindDouble and
        // narrowed back by getFloat when read, so 21.5f is stored as 21.5 and read back as 21.5f.
        if (value.mT1 == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindDouble(2, value.mT1);
        }
        if (value.mT2 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindDouble(3, value.mT2);
        }
        if (value.mT3 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindDouble(4, value.mT3);
        }
        if (value.mT4 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindDouble(5, value.mT4);
        }
        if (value.mT5 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindDouble(6, value.mT5);
        }
        if (value.mT6 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindDouble(7, value.mT6);
        }
        // The six connection flags are integer wrappers that are stored with bindLong.
        if (value.mT1isConnected == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.mT1isConnected);
        }
        if (value.mT2isConnected == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.mT2isConnected);
        }
        if (value.mT3isConnected == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.mT3isConnected);
        }
        if (value.mT4isConnected == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.mT4isConnected);
        }
        if (value.mT5isConnected == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.mT5isConnected);
        }
        if (value.mT6isConnected == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.mT6isConnected);
        }
        if (value.mlIdCar == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.mlIdCar);
        }
        // A row stored with a NULL timestamp never matches the range queries, because SQL
        // comparisons against NULL are not true.
        if (value.timestamp == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.timestamp);
        }
      }
    };
    // The statement is compiled lazily by the shared wrapper and takes no parameters.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM temperatures";
        return _query;
      }
    };
  }

  @Override
  public void insert(final Temperature temperature) {
    // Room's guard that throws if this blocking call is made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the insert
    // back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfTemperature.insert(temperature);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction begins and released only after
    // endTransaction, so the shared slot is freed even when the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // The count of deleted rows that executeUpdateDelete returns is ignored; an empty table
      // simply deletes nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<Temperature> getTemperaturesInRangeBlocking(final long min, final long max) {
    // Both bounds are exclusive. With min=100 and max=200, timestamps 100 and 200 are left out and
    // 150 is returned. With min=5 and max=6, no integer lies strictly between them, so the list is
    // empty.
    final String _sql = "SELECT * FROM temperatures WHERE Te_timestamp > ? AND Te_timestamp < ?";
    // Borrows a pooled query object sized for two arguments, which is returned in the finally
    // block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, min);
    _argIndex = 2;
    _statement.bindLong(_argIndex, max);
    // The query runs synchronously on the calling thread.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow throws
      // if a column is missing from the result, for example after a schema change.
      final int _cursorIndexOfMlid = CursorUtil.getColumnIndexOrThrow(_cursor, "Te_id");
      final int _cursorIndexOfMT1 = CursorUtil.getColumnIndexOrThrow(_cursor, "Te_t1");
      final int _cursorIndexOfMT2 = CursorUtil.getColumnIndexOrThrow(_cursor, "Te_t2");
      final int _cursorIndexOfMT3 = CursorUtil.getColumnIndexOrThrow(_cursor, "Te_t3");
      final int _cursorIndexOfMT4 = CursorUtil.getColumnIndexOrThrow(_cursor, "Te_t4");
      final int _cursorIndexOfMT5 = CursorUtil.getColumnIndexOrThrow(_cursor, "Te_t5");
      final int _cursorIndexOfMT6 = CursorUtil.getColumnIndexOrThrow(_cursor, "Te_t6");
      final int _cursorIndexOfMT1isConnected = CursorUtil.getColumnIndexOrThrow(_cursor, "Te_t1_is_connected");
      final int _cursorIndexOfMT2isConnected = CursorUtil.getColumnIndexOrThrow(_cursor, "Te_t2_is_connected");
      final int _cursorIndexOfMT3isConnected = CursorUtil.getColumnIndexOrThrow(_cursor, "Te_t3_is_connected");
      final int _cursorIndexOfMT4isConnected = CursorUtil.getColumnIndexOrThrow(_cursor, "Te_t4_is_connected");
      final int _cursorIndexOfMT5isConnected = CursorUtil.getColumnIndexOrThrow(_cursor, "Te_t5_is_connected");
      final int _cursorIndexOfMT6isConnected = CursorUtil.getColumnIndexOrThrow(_cursor, "Te_t6_is_connected");
      final int _cursorIndexOfMlIdCar = CursorUtil.getColumnIndexOrThrow(_cursor, "Te_id_car");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "Te_timestamp");
      // The list is pre-sized to the row count. A range with no rows yields an empty list, never
      // null.
      final List<Temperature> _result = new ArrayList<Temperature>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Temperature _item;
        final Integer _tmpMlid;
        // isNull is checked before each typed getter, because primitive getters cannot express
        // NULL and the model keeps missing values as null.
        if (_cursor.isNull(_cursorIndexOfMlid)) {
          _tmpMlid = null;
        } else {
          _tmpMlid = _cursor.getInt(_cursorIndexOfMlid);
        }
        final Float _tmpMT1;
        if (_cursor.isNull(_cursorIndexOfMT1)) {
          _tmpMT1 = null;
        } else {
          _tmpMT1 = _cursor.getFloat(_cursorIndexOfMT1);
        }
        final Float _tmpMT2;
        if (_cursor.isNull(_cursorIndexOfMT2)) {
          _tmpMT2 = null;
        } else {
          _tmpMT2 = _cursor.getFloat(_cursorIndexOfMT2);
        }
        final Float _tmpMT3;
        if (_cursor.isNull(_cursorIndexOfMT3)) {
          _tmpMT3 = null;
        } else {
          _tmpMT3 = _cursor.getFloat(_cursorIndexOfMT3);
        }
        final Float _tmpMT4;
        if (_cursor.isNull(_cursorIndexOfMT4)) {
          _tmpMT4 = null;
        } else {
          _tmpMT4 = _cursor.getFloat(_cursorIndexOfMT4);
        }
        final Float _tmpMT5;
        if (_cursor.isNull(_cursorIndexOfMT5)) {
          _tmpMT5 = null;
        } else {
          _tmpMT5 = _cursor.getFloat(_cursorIndexOfMT5);
        }
        final Float _tmpMT6;
        if (_cursor.isNull(_cursorIndexOfMT6)) {
          _tmpMT6 = null;
        } else {
          _tmpMT6 = _cursor.getFloat(_cursorIndexOfMT6);
        }
        final Integer _tmpMT1isConnected;
        if (_cursor.isNull(_cursorIndexOfMT1isConnected)) {
          _tmpMT1isConnected = null;
        } else {
          _tmpMT1isConnected = _cursor.getInt(_cursorIndexOfMT1isConnected);
        }
        final Integer _tmpMT2isConnected;
        if (_cursor.isNull(_cursorIndexOfMT2isConnected)) {
          _tmpMT2isConnected = null;
        } else {
          _tmpMT2isConnected = _cursor.getInt(_cursorIndexOfMT2isConnected);
        }
        final Integer _tmpMT3isConnected;
        if (_cursor.isNull(_cursorIndexOfMT3isConnected)) {
          _tmpMT3isConnected = null;
        } else {
          _tmpMT3isConnected = _cursor.getInt(_cursorIndexOfMT3isConnected);
        }
        final Integer _tmpMT4isConnected;
        if (_cursor.isNull(_cursorIndexOfMT4isConnected)) {
          _tmpMT4isConnected = null;
        } else {
          _tmpMT4isConnected = _cursor.getInt(_cursorIndexOfMT4isConnected);
        }
        final Integer _tmpMT5isConnected;
        if (_cursor.isNull(_cursorIndexOfMT5isConnected)) {
          _tmpMT5isConnected = null;
        } else {
          _tmpMT5isConnected = _cursor.getInt(_cursorIndexOfMT5isConnected);
        }
        final Integer _tmpMT6isConnected;
        if (_cursor.isNull(_cursorIndexOfMT6isConnected)) {
          _tmpMT6isConnected = null;
        } else {
          _tmpMT6isConnected = _cursor.getInt(_cursorIndexOfMT6isConnected);
        }
        final Integer _tmpMlIdCar;
        if (_cursor.isNull(_cursorIndexOfMlIdCar)) {
          _tmpMlIdCar = null;
        } else {
          _tmpMlIdCar = _cursor.getInt(_cursorIndexOfMlIdCar);
        }
        final Long _tmpTimestamp;
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmpTimestamp = null;
        } else {
          // The timestamp is read with getLong, so the full 64-bit value survives, unlike the id
          // and car columns, which are read with getInt.
          _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        }
        // The argument order must match the Temperature constructor exactly; swapping two
        // arguments of the same type would compile but store values in the wrong fields.
        _item = new Temperature(_tmpMlid,_tmpMT1,_tmpMT2,_tmpMT3,_tmpMT4,_tmpMT5,_tmpMT6,_tmpMT1isConnected,_tmpMT2isConnected,_tmpMT3isConnected,_tmpMT4isConnected,_tmpMT5isConnected,_tmpMT6isConnected,_tmpMlIdCar,_tmpTimestamp);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled statement released even if a column lookup or read
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Observable<List<Temperature>> getTemperaturesObservable(final long min, final long max) {
    // The same exclusive-range query as the blocking variant, with the same bounds rules.
    final String _sql = "SELECT * FROM temperatures WHERE Te_timestamp > ? AND Te_timestamp < ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, min);
    _argIndex = 2;
    _statement.bindLong(_argIndex, max);
    // RxRoom runs call() once on subscription and again each time the "temperatures" table is
    // invalidated by a write, emitting a fresh list each time. The false argument means call() is
    // not wrapped in a transaction.
    return RxRoom.createObservable(__db, false, new String[]{"temperatures"}, new Callable<List<Temperature>>() {
      @Override
      public List<Temperature> call() throws Exception {
        // The bound statement is captured once and reused on every re-run, so only the cursor is
        // opened and closed per run.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfMlid = CursorUtil.getColumnIndexOrThrow(_cursor, "Te_id");
          final int _cursorIndexOfMT1 = CursorUtil.getColumnIndexOrThrow(_cursor, "Te_t1");
          final int _cursorIndexOfMT2 = CursorUtil.getColumnIndexOrThrow(_cursor, "Te_t2");
          final int _cursorIndexOfMT3 = CursorUtil.getColumnIndexOrThrow(_cursor, "Te_t3");
          final int _cursorIndexOfMT4 = CursorUtil.getColumnIndexOrThrow(_cursor, "Te_t4");
          final int _cursorIndexOfMT5 = CursorUtil.getColumnIndexOrThrow(_cursor, "Te_t5");
          final int _cursorIndexOfMT6 = CursorUtil.getColumnIndexOrThrow(_cursor, "Te_t6");
          final int _cursorIndexOfMT1isConnected = CursorUtil.getColumnIndexOrThrow(_cursor, "Te_t1_is_connected");
          final int _cursorIndexOfMT2isConnected = CursorUtil.getColumnIndexOrThrow(_cursor, "Te_t2_is_connected");
          final int _cursorIndexOfMT3isConnected = CursorUtil.getColumnIndexOrThrow(_cursor, "Te_t3_is_connected");
          final int _cursorIndexOfMT4isConnected = CursorUtil.getColumnIndexOrThrow(_cursor, "Te_t4_is_connected");
          final int _cursorIndexOfMT5isConnected = CursorUtil.getColumnIndexOrThrow(_cursor, "Te_t5_is_connected");
          final int _cursorIndexOfMT6isConnected = CursorUtil.getColumnIndexOrThrow(_cursor, "Te_t6_is_connected");
          final int _cursorIndexOfMlIdCar = CursorUtil.getColumnIndexOrThrow(_cursor, "Te_id_car");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "Te_timestamp");
          final List<Temperature> _result = new ArrayList<Temperature>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Temperature _item;
            final Integer _tmpMlid;
            if (_cursor.isNull(_cursorIndexOfMlid)) {
              _tmpMlid = null;
            } else {
              _tmpMlid = _cursor.getInt(_cursorIndexOfMlid);
            }
            final Float _tmpMT1;
            if (_cursor.isNull(_cursorIndexOfMT1)) {
              _tmpMT1 = null;
            } else {
              _tmpMT1 = _cursor.getFloat(_cursorIndexOfMT1);
            }
            final Float _tmpMT2;
            if (_cursor.isNull(_cursorIndexOfMT2)) {
              _tmpMT2 = null;
            } else {
              _tmpMT2 = _cursor.getFloat(_cursorIndexOfMT2);
            }
            final Float _tmpMT3;
            if (_cursor.isNull(_cursorIndexOfMT3)) {
              _tmpMT3 = null;
            } else {
              _tmpMT3 = _cursor.getFloat(_cursorIndexOfMT3);
            }
            final Float _tmpMT4;
            if (_cursor.isNull(_cursorIndexOfMT4)) {
              _tmpMT4 = null;
            } else {
              _tmpMT4 = _cursor.getFloat(_cursorIndexOfMT4);
            }
            final Float _tmpMT5;
            if (_cursor.isNull(_cursorIndexOfMT5)) {
              _tmpMT5 = null;
            } else {
              _tmpMT5 = _cursor.getFloat(_cursorIndexOfMT5);
            }
            final Float _tmpMT6;
            if (_cursor.isNull(_cursorIndexOfMT6)) {
              _tmpMT6 = null;
            } else {
              _tmpMT6 = _cursor.getFloat(_cursorIndexOfMT6);
            }
            final Integer _tmpMT1isConnected;
            if (_cursor.isNull(_cursorIndexOfMT1isConnected)) {
              _tmpMT1isConnected = null;
            } else {
              _tmpMT1isConnected = _cursor.getInt(_cursorIndexOfMT1isConnected);
            }
            final Integer _tmpMT2isConnected;
            if (_cursor.isNull(_cursorIndexOfMT2isConnected)) {
              _tmpMT2isConnected = null;
            } else {
              _tmpMT2isConnected = _cursor.getInt(_cursorIndexOfMT2isConnected);
            }
            final Integer _tmpMT3isConnected;
            if (_cursor.isNull(_cursorIndexOfMT3isConnected)) {
              _tmpMT3isConnected = null;
            } else {
              _tmpMT3isConnected = _cursor.getInt(_cursorIndexOfMT3isConnected);
            }
            final Integer _tmpMT4isConnected;
            if (_cursor.isNull(_cursorIndexOfMT4isConnected)) {
              _tmpMT4isConnected = null;
            } else {
              _tmpMT4isConnected = _cursor.getInt(_cursorIndexOfMT4isConnected);
            }
            final Integer _tmpMT5isConnected;
            if (_cursor.isNull(_cursorIndexOfMT5isConnected)) {
              _tmpMT5isConnected = null;
            } else {
              _tmpMT5isConnected = _cursor.getInt(_cursorIndexOfMT5isConnected);
            }
            final Integer _tmpMT6isConnected;
            if (_cursor.isNull(_cursorIndexOfMT6isConnected)) {
              _tmpMT6isConnected = null;
            } else {
              _tmpMT6isConnected = _cursor.getInt(_cursorIndexOfMT6isConnected);
            }
            final Integer _tmpMlIdCar;
            if (_cursor.isNull(_cursorIndexOfMlIdCar)) {
              _tmpMlIdCar = null;
            } else {
              _tmpMlIdCar = _cursor.getInt(_cursorIndexOfMlIdCar);
            }
            final Long _tmpTimestamp;
            if (_cursor.isNull(_cursorIndexOfTimestamp)) {
              _tmpTimestamp = null;
            } else {
              _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            }
            _item = new Temperature(_tmpMlid,_tmpMT1,_tmpMT2,_tmpMT3,_tmpMT4,_tmpMT5,_tmpMT6,_tmpMT1isConnected,_tmpMT2isConnected,_tmpMT3isConnected,_tmpMT4isConnected,_tmpMT5isConnected,_tmpMT6isConnected,_tmpMlIdCar,_tmpTimestamp);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The statement is deliberately not released here, because later invalidations run
          // call() again with the same bound arguments.
          _cursor.close();
        }
      }

      // The pooled statement is returned only when the garbage collector finalizes this callable,
      // since any emission before that may still need it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Observable<List<Temperature>> getTemperaturesInRange(final long min, final long max) {
    // Forwards to the interface's default implementation, passing this DAO so that implementation
    // can call the other query methods above.
    return TemperatureDao.DefaultImpls.getTemperaturesInRange(this, min, max);
  }

  /**
   * No type converters are needed, because every column maps directly to an SQLite integer, real
   * or null.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
