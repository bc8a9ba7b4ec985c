/*
 * Stores and reads trailer rows in the `trailers` table through Room. Inserts bind five nullable
 * fields positionally. replace runs the interface's default replace logic inside one transaction.
 * deleteAll reuses a shared DELETE statement. getAllForCar emits only the identify and name
 * columns of one car's trailers, sorted by name, and emits again whenever the table changes.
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

import cz.ralranor.wdfleet3d.storage.db.model.Trailer;
import cz.ralranor.wdfleet3d.storage.db.model.embeded.TrailerLite;

import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class TrailerDao_Impl implements TrailerDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Trailer> __insertionAdapterOfTrailer;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public TrailerDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTrailer = new EntityInsertionAdapter<Trailer>(__db) {
      @Override
      public String createQuery() {
        // The column order fixes parameter indexes 1 to 5 in bind, and any change must be mirrored
        // there.
        return "INSERT OR ABORT INTO `trailers` (`Tr_id`,`Tr_id_t`,`Tr_id_car`,`Tr_identify`,`Tr_c_name`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Trailer value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.mIdTrailer == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.mIdTrailer);
        }
        if (value.mlIdCar == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.mlIdCar);
        }
        // String fields are bound with bindString, or as NULL when absent, because binding a null
        // string directly is not allowed.
        if (value.mIdentify == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.mIdentify);
        }
        if (value.mName == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.mName);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM trailers";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<Trailer> trailers) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in under one transaction. If any row aborts, the earlier rows of the
      // same call roll back too, and an empty list commits nothing.
      __insertionAdapterOfTrailer.insert(trailers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void replace(final List<Trailer> trailers) {
    // Whatever the default replace does through this DAO runs inside this outer transaction, so a
    // failure part way through rolls back all of it.
    __db.beginTransaction();
    try {
      TrailerDao.DefaultImpls.replace(this, trailers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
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
  public Observable<List<TrailerLite>> getAllForCar(final int carId) {
    // Only two columns are selected, so the cursor is read by positions 0 and 1 in SELECT order
    // rather than by name. In SQLite's ascending order, NULL names sort first.
    final String _sql = "SELECT Tr_identify, Tr_c_name FROM trailers WHERE Tr_id_car = ? ORDER BY Tr_c_name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, carId);
    // The query re-runs and emits a new list each time the "trailers" table is invalidated.
    return RxRoom.createObservable(__db, false, new String[]{"trailers"}, new Callable<List<TrailerLite>>() {
      @Override
      public List<TrailerLite> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<TrailerLite> _result = new ArrayList<TrailerLite>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final TrailerLite _item;
            final String _tmpMIdentify;
            if (_cursor.isNull(0)) {
              _tmpMIdentify = null;
            } else {
              _tmpMIdentify = _cursor.getString(0);
            }
            final String _tmpMName;
            if (_cursor.isNull(1)) {
              _tmpMName = null;
            } else {
              _tmpMName = _cursor.getString(1);
            }
            _item = new TrailerLite(_tmpMIdentify,_tmpMName);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled statement is released only at finalization, because every re-run reuses the
      // same bound car id.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * No type converters are needed; the columns are plain integers and text.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
