/*
 * Maps Container objects to and from the `containers` table through Room. Writes go through one
 * insert adapter and one shared delete statement, and each write runs in a transaction that
 * commits only if setTransactionSuccessful is reached before endTransaction. Reads for one car
 * come back as an RxJava Observable of ContainerLite lists, which re-runs its query whenever Room
 * reports a change to `containers`. replace hands the work to ContainerDao's default
 * implementation, so everything it does commits or rolls back as one unit.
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

import cz.ralranor.wdfleet3d.storage.db.model.Container;
import cz.ralranor.wdfleet3d.storage.db.model.embeded.ContainerLite;

import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class ContainerDao_Impl implements ContainerDao {
  /**
   * The database that every adapter and statement built in the constructor is bound to and runs
   * on.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Container> __insertionAdapterOfContainer;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ContainerDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // With OR ABORT, a row that breaks a table constraint makes the insert throw, so a batch in
    // insertAll never reaches setTransactionSuccessful and the whole batch is rolled back.
    this.__insertionAdapterOfContainer = new EntityInsertionAdapter<Container>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `containers` (`Co_id`,`Co_id_car`,`Co_id_cont`,`Co_identify`,`Co_c_name`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final Container value) {
        // Placeholders 1 to 5 follow the column order in createQuery, so a new column must be
        // added to both. Each boxed or String field binds SQL NULL when it is null instead of
        // being unboxed.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.mlIdCar == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.mlIdCar);
        }
        if (value.mIdContainer == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.mIdContainer);
        }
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
    // Compiled once and shared; each use must pair acquire with release, as deleteAll does.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM containers";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<Container> containers) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is written in one transaction. If the third element fails, the first two
      // are rolled back as well. An empty list commits nothing.
      __insertionAdapterOfContainer.insert(containers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void replace(final List<Container> containers) {
    // Runs the interface's default implementation inside a single transaction
    __db.beginTransaction();
    try {
      ContainerDao.DefaultImpls.replace(ContainerDao_Impl.this, containers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so it goes back to the shared slot even when the delete throws.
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
  public Observable getAllForCar(final int carId) {
    // Only two columns are selected, so positional indexes 0 and 1 in call() mean Co_identify and
    // Co_c_name.
    final String _sql = "SELECT Co_identify, Co_c_name FROM containers WHERE Co_id_car = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, carId);
    // The table list makes Room re-run call() and emit a new list after each change to
    // `containers`, including changes made by insertAll, replace or deleteAll.
    return RxRoom.createObservable(__db, false, new String[]{"containers"}, new Callable<List<ContainerLite>>() {
      @Override
      public List<ContainerLite> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<ContainerLite> _result = new ArrayList<ContainerLite>(_cursor.getCount());
          while(_cursor.moveToNext()) {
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
            final ContainerLite _item = new ContainerLite(_tmpMIdentify,_tmpMName);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // One bound statement serves every re-run of call(), so it is released only when this
      // callable is finalized, not after each query.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * No type converters are needed, because every column maps to a Long or a String.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
