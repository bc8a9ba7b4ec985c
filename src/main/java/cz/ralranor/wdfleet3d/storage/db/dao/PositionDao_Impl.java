/*
 * Stores, reads and deletes route position rows (route id, stop id, latitude, longitude, visited
 * flag) in the Room table positions. The constructor builds one insert adapter and three reusable
 * update/delete statements that share the single RoomDatabase; each write method binds arguments,
 * then runs inside its own begin/commit/end transaction. Two read methods return RxJava
 * Observables that re-run their query whenever Room reports the positions table changed, while the
 * two-argument getPositions queries once on the calling thread. The visited flag is kept as
 * 1/0/NULL in SQL and as a nullable Boolean in Position.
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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import cz.ralranor.wdfleet3d.storage.db.model.Position;

import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PositionDao_Impl implements PositionDao {
  // Database shared by every statement and query here; it owns transactions and invalidation
  // tracking for the Observables.
  private final RoomDatabase __db;

  // Turns each Position into one INSERT OR ABORT row, binding nullable fields as SQL NULL.
  private final EntityInsertionAdapter<Position> __insertionAdapterOfPosition;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfMarkPositionVisitedCount;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public PositionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPosition = new EntityInsertionAdapter<Position>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT means a constraint clash throws; in insertAll that exception skips
        // setTransactionSuccessful, so the whole batch rolls back.
        return "INSERT OR ABORT INTO `positions` (`Po_id`,`Po_id_route`,`_id_stop`,`Po_latitude`,`Po_longitude`,`Po_visited`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Position value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
        if (value.mIdRoute == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.mIdRoute);
        }
        if (value.mIdStop == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.mIdStop);
        }
        if (value.mLatitude == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindDouble(4, value.mLatitude);
        }
        if (value.mLongitude == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindDouble(5, value.mLongitude);
        }
        final Integer _tmp;
        // Maps the nullable Boolean to a nullable Integer: true becomes 1, false 0, null stays
        // null and is bound as NULL below.
        _tmp = value.mVisited == null ? null : value.mVisited ? 1 : 0;
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM positions";
        return _query;
      }
    };
    // Sets the visited flag on matching rows; the last two placeholders both receive the same
    // position argument, so passing -1000 makes the Po_id test always true.
    this.__preparedStmtOfMarkPositionVisitedCount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Example: route 3, stop 7, position 5 updates rows with Po_id 1..5; position -1000
        // updates every row for route 3 and stop 7.
        final String _query = "UPDATE positions SET Po_visited = ? WHERE Po_id_route = ? AND _id_stop = ? AND (Po_id <= ? OR -1000 = ? ) ";
        return _query;
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM positions WHERE Po_id_route = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<Position> positions) {
    // Room rejects this blocking call if the thread is inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows go in under one transaction, so the list is written entirely or not at all.
      __insertionAdapterOfPosition.insert(positions);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int markPositionVisitedCount(final int idPosition, final long idStop, final int position,
      final boolean isChecked) {
    __db.assertNotSuspendingTransaction();
    // Borrows the shared compiled statement; it must be released in the finally below so later
    // calls can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkPositionVisitedCount.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, isChecked ? 1 : 0);
    _argIndex = 2;
    // The idPosition argument is bound to the Po_id_route placeholder.
    _stmt.bindLong(_argIndex, idPosition);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, idStop);
    _argIndex = 4;
    _stmt.bindLong(_argIndex, position);
    _argIndex = 5;
    // Same value as index 4, feeding the -1000 = ? test.
    _stmt.bindLong(_argIndex, position);
    __db.beginTransaction();
    try {
      // Returns the number of rows whose flag was set, 0 if none matched.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Released after endTransaction so the statement is returned even when the update throws.
      __preparedStmtOfMarkPositionVisitedCount.release(_stmt);
    }
  }

  @Override
  public int delete(final int idRoute) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    // Removes every position of the given route; the returned count is 0 when the route has no
    // rows.
    _stmt.bindLong(_argIndex, idRoute);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public Observable<List<Position>> getPositions(final int idRoute) {
    final String _sql = "SELECT * FROM positions WHERE Po_id_route = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idRoute);
    // The Observable emits the list once on subscribe and again each time the positions table is
    // invalidated; false means the query is not wrapped in a transaction.
    return RxRoom.createObservable(__db, false, new String[]{"positions"}, new Callable<List<Position>>() {
      @Override
      public List<Position> call() throws Exception {
        // The statement is reused on every re-run, so only the cursor is closed here; releasing
        // the statement is left to finalize.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Po_id");
          final int _cursorIndexOfMIdRoute = CursorUtil.getColumnIndexOrThrow(_cursor, "Po_id_route");
          final int _cursorIndexOfMIdStop = CursorUtil.getColumnIndexOrThrow(_cursor, "_id_stop");
          final int _cursorIndexOfMLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "Po_latitude");
          final int _cursorIndexOfMLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "Po_longitude");
          final int _cursorIndexOfMVisited = CursorUtil.getColumnIndexOrThrow(_cursor, "Po_visited");
          // Capacity from the row count avoids resizing; an empty result yields an empty list, not
          // null.
          final List<Position> _result = new ArrayList<Position>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Position _item;
            final Integer _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            final Integer _tmpMIdRoute;
            if (_cursor.isNull(_cursorIndexOfMIdRoute)) {
              _tmpMIdRoute = null;
            } else {
              _tmpMIdRoute = _cursor.getInt(_cursorIndexOfMIdRoute);
            }
            final Integer _tmpMIdStop;
            if (_cursor.isNull(_cursorIndexOfMIdStop)) {
              _tmpMIdStop = null;
            } else {
              _tmpMIdStop = _cursor.getInt(_cursorIndexOfMIdStop);
            }
            final Double _tmpMLatitude;
            if (_cursor.isNull(_cursorIndexOfMLatitude)) {
              _tmpMLatitude = null;
            } else {
              _tmpMLatitude = _cursor.getDouble(_cursorIndexOfMLatitude);
            }
            final Double _tmpMLongitude;
            if (_cursor.isNull(_cursorIndexOfMLongitude)) {
              _tmpMLongitude = null;
            } else {
              _tmpMLongitude = _cursor.getDouble(_cursorIndexOfMLongitude);
            }
            final Boolean _tmpMVisited;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfMVisited)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfMVisited);
            }
            // Any non-zero stored value reads back as true; a NULL column gives a null Boolean.
            _tmpMVisited = _tmp == null ? null : _tmp != 0;
            _item = new Position(_tmpId,_tmpMIdRoute,_tmpMIdStop,_tmpMLatitude,_tmpMLongitude,_tmpMVisited);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled query object once the callable is garbage-collected, because the
        // Observable may re-run it until then.
        _statement.release();
      }
    });
  }

  @Override
  public List<Position> getPositions(final int idStop, final int idRoute) {
    final String _sql = "SELECT * FROM positions WHERE Po_id_route = ? AND _id_stop = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Bound as route first, then stop, matching the SQL order although the method takes idStop
    // first.
    _statement.bindLong(_argIndex, idRoute);
    _argIndex = 2;
    _statement.bindLong(_argIndex, idStop);
    __db.assertNotSuspendingTransaction();
    // Runs synchronously on the caller's thread, unlike the Observable variant.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Po_id");
      final int _cursorIndexOfMIdRoute = CursorUtil.getColumnIndexOrThrow(_cursor, "Po_id_route");
      final int _cursorIndexOfMIdStop = CursorUtil.getColumnIndexOrThrow(_cursor, "_id_stop");
      final int _cursorIndexOfMLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "Po_latitude");
      final int _cursorIndexOfMLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "Po_longitude");
      final int _cursorIndexOfMVisited = CursorUtil.getColumnIndexOrThrow(_cursor, "Po_visited");
      final List<Position> _result = new ArrayList<Position>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Position _item;
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final Integer _tmpMIdRoute;
        if (_cursor.isNull(_cursorIndexOfMIdRoute)) {
          _tmpMIdRoute = null;
        } else {
          _tmpMIdRoute = _cursor.getInt(_cursorIndexOfMIdRoute);
        }
        final Integer _tmpMIdStop;
        if (_cursor.isNull(_cursorIndexOfMIdStop)) {
          _tmpMIdStop = null;
        } else {
          _tmpMIdStop = _cursor.getInt(_cursorIndexOfMIdStop);
        }
        final Double _tmpMLatitude;
        if (_cursor.isNull(_cursorIndexOfMLatitude)) {
          _tmpMLatitude = null;
        } else {
          _tmpMLatitude = _cursor.getDouble(_cursorIndexOfMLatitude);
        }
        final Double _tmpMLongitude;
        if (_cursor.isNull(_cursorIndexOfMLongitude)) {
          _tmpMLongitude = null;
        } else {
          _tmpMLongitude = _cursor.getDouble(_cursorIndexOfMLongitude);
        }
        final Boolean _tmpMVisited;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfMVisited)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfMVisited);
        }
        _tmpMVisited = _tmp == null ? null : _tmp != 0;
        _item = new Position(_tmpId,_tmpMIdRoute,_tmpMIdStop,_tmpMLatitude,_tmpMLongitude,_tmpMVisited);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // This one-shot query releases its statement right away, after closing the cursor.
      _statement.release();
    }
  }

  @Override
  public Observable<Integer> getPositionsCount(final int idRoute) {
    final String _sql = "SELECT COUNT(Po_id) FROM positions WHERE Po_id_route = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idRoute);
    return RxRoom.createObservable(__db, false, new String[]{"positions"}, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // COUNT normally returns one row; the fallback of 0 covers a cursor with no rows.
          if (_cursor.moveToFirst()) {
            _result = _cursor.getInt(0);
          } else {
            _result = 0;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public int deleteNotIn(final List<Long> routesIds) {
    __db.assertNotSuspendingTransaction();
    // The SQL is built per call because the number of placeholders equals the list size, e.g.
    // three ids give NOT IN (?,?,?).
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM positions WHERE Po_id_route NOT IN (");
    final int _inputSize = routesIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled fresh each time instead of from a shared statement, since the text changes with the
    // list length.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Each Long is unboxed into a placeholder in list order, starting at index 1.
    for (long _item : routesIds) {
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      // Deletes rows of every route not listed and returns how many were removed.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Position> getPositionsWithVisited(final int idStop, final int idRoute) {
    // Delegates to the body declared on PositionDao, passing this DAO as the receiver.
    return PositionDao.DefaultImpls.getPositionsWithVisited(this, idStop, idRoute);
  }

  @Override
  public void markPositionVisited(final int idPosition, final long idStop, final int position,
      final boolean isChecked) {
    // Delegates to the body declared on PositionDao, with arguments passed through unchanged.
    PositionDao.DefaultImpls.markPositionVisited(this, idPosition, idStop, position, isChecked);
  }

  // No type converters are needed because every column maps to Integer, Double or a Boolean
  // converted inline above.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
