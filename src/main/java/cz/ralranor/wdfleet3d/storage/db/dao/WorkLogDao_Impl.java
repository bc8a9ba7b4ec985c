/*
 * Implements WorkLogDao on a RoomDatabase: it inserts WorkLog rows into the worklogs table, clears
 * that table, and serves a car's worklogs from a given date as an Observable list. The insertion
 * adapter and the shared delete statement are built once in the constructor and reused on every
 * call. Insert and delete each run in their own transaction, committed only if the statement
 * completes. The query is rerun whenever Room reports the worklogs table changed, and each cursor
 * row becomes one WorkLogListItem.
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

import cz.ralranor.wdfleet3d.storage.db.model.WorkLog;
import cz.ralranor.wdfleet3d.storage.db.model.items.WorkLogListItem;

import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class WorkLogDao_Impl implements WorkLogDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfWorkLog;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public WorkLogDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWorkLog = new EntityInsertionAdapter<WorkLog>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR ABORT makes a constraint conflict fail the statement and throw, so the
        // surrounding transaction in insert is rolled back. The eight placeholders are filled by
        // bind in this column order.
        return "INSERT OR ABORT INTO `worklogs` (`Wo_id`,`Wo_id_car`,`Wo_id_worklog`,`Wo_worklog_no`,`Wo_transpor_no`,`Wo_dist`,`Wo_date_from`,`Wo_date_to`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WorkLog value) {
        // Every nullable field binds SQL NULL instead of being unboxed. Each index must match the
        // column position in createQuery, so reordering a column means renumbering its bind.
        if (value.getMlid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getMlid());
        }
        if (value.mIdCar == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.mIdCar);
        }
        if (value.mIdWorkLogList == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.mIdWorkLogList);
        }
        if (value.mWorkLogListNo == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.mWorkLogListNo);
        }
        if (value.mTransporNo == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.mTransporNo);
        }
        if (value.mDist == null) {
          stmt.bindNull(6);
        } else {
          // The distance is written as a double, but the query below reads it back with getFloat,
          // so values lose precision on the way out.
          stmt.bindDouble(6, value.mDist);
        }
        if (value.mDateFrom == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.mDateFrom);
        }
        if (value.mDateTo == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.mDateTo);
        }
      }
    };
    // One compiled DELETE is shared between callers; deleteAll must acquire it and release it when
    // done.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM worklogs";
        return _query;
      }
    };
  }

  @Override
  public void insert(final WorkLog worklog) {
    // Room rejects this blocking call when the thread is inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfWorkLog.insert(worklog);
      // Only this marks the transaction to commit; if insert throws, endTransaction in finally
      // rolls it back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is returned to the shared pool in finally, after the transaction ends, even
    // when the delete fails.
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
  public Observable<List<WorkLogListItem>> getAllByIdCarAndFrom(final int idCar,
      final String dateFrom) {
    // The inner query filters by car and start date and sorts by Wo_id_worklog descending. The
    // outer select fixes the column order that the cursor reads by index 0 to 5. Dates are
    // compared as text, so the filter follows chronological order only if the stored format sorts
    // that way.
    final String _sql = "SELECT `Wo_id_worklog`, `Wo_worklog_no`, `Wo_transpor_no`, `Wo_dist`, `Wo_date_from`, `Wo_date_to` FROM (SELECT * FROM worklogs WHERE Wo_id_car = ? AND Wo_date_from >= ? ORDER BY Wo_id_worklog DESC)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idCar);
    _argIndex = 2;
    // A null dateFrom binds NULL, and a comparison with NULL is never true in SQL, so the list
    // comes back empty.
    if (dateFrom == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dateFrom);
    }
    // The Callable reruns and emits a fresh list each time the worklogs table is invalidated, and
    // the query is not wrapped in a transaction.
    return RxRoom.createObservable(__db, false, new String[]{"worklogs"}, new Callable<List<WorkLogListItem>>() {
      @Override
      public List<WorkLogListItem> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<WorkLogListItem> _result = new ArrayList<WorkLogListItem>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final cz.ralranor.wdfleet3d.storage.db.model.items.WorkLogListItem _item;
            final int _tmpIdWorklog;
            _tmpIdWorklog = _cursor.getInt(0);
            final String _tmpWorkLogNo;
            if (_cursor.isNull(1)) {
              _tmpWorkLogNo = null;
            } else {
              _tmpWorkLogNo = _cursor.getString(1);
            }
            final String _tmpTransporNo;
            if (_cursor.isNull(2)) {
              _tmpTransporNo = null;
            } else {
              _tmpTransporNo = _cursor.getString(2);
            }
            final Float _tmpDist;
            if (_cursor.isNull(3)) {
              _tmpDist = null;
            } else {
              _tmpDist = _cursor.getFloat(3);
            }
            final String _tmpDateFrom;
            if (_cursor.isNull(4)) {
              _tmpDateFrom = null;
            } else {
              _tmpDateFrom = _cursor.getString(4);
            }
            final String _tmpDateTo;
            if (_cursor.isNull(5)) {
              _tmpDateTo = null;
            } else {
              _tmpDateTo = _cursor.getString(5);
            }
            // The constructor takes both dates before the distance, unlike the column order read
            // above.
            _item = new cz.ralranor.wdfleet3d.storage.db.model.items.WorkLogListItem(_tmpIdWorklog,_tmpWorkLogNo,_tmpTransporNo,_tmpDateFrom,_tmpDateTo,_tmpDist);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query statement may be rerun on many emissions, so it is released only when this
        // Callable is finalized, not after one call.
        _statement.release();
      }
    });
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
