/*
 * Reads and writes rows of the stop_waypoints table through a Room database for the
 * StopWaypointDao interface. Writes go through insertion and update adapters or shared prepared
 * statements, each run inside a transaction that is begun and ended on __db. Reads bind their
 * arguments into a RoomSQLiteQuery, walk the cursor and rebuild StopWaypoint objects column by
 * column, with StopWaypointWithStop also carrying a destination from the joined stops table. Two
 * reads return RxJava Observables that rerun their query when Room reports changes to the tables
 * they name. The nullable visited flag is stored as 1, 0 or NULL.
 */
package cz.ralranor.wdfleet3d.storage.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.rxjava3.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import cz.ralranor.wdfleet3d.storage.db.model.StopWaypoint;
import cz.ralranor.wdfleet3d.storage.db.model.embeded.StopWaypointWithStop;

import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class StopWaypointDao_Impl implements StopWaypointDao {
  // Database that every adapter and statement below is built on; it also supplies the transactions
  // and the table-change tracking that drives the Observables.
  private final RoomDatabase __db;

  // Insert adapter with a replace-on-conflict clause, used by insert(): a row that collides on a
  // unique key is replaced instead of raising an error.
  private final EntityInsertionAdapter<StopWaypoint> __insertionAdapterOfStopWaypoint;

  // Same insert with an abort-on-conflict clause, so a colliding row makes the statement fail
  // instead of replacing the stored row.
  private final EntityInsertionAdapter<StopWaypoint> __insertionAdapterOfStopWaypointAbort;

  // Update adapter that finds the row to change by its StW_id value.
  private final EntityDeletionOrUpdateAdapter<StopWaypoint> __updateAdapterOfStopWaypoint;

  // Shared statements are compiled once and then handed out by acquire() and taken back by
  // release() on every call, so each method must release what it acquired.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfMarkWaypointVisitedCount;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public StopWaypointDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStopWaypoint = new EntityInsertionAdapter<StopWaypoint>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the placeholder numbers 1 to 8 that bind() must follow.
        return "INSERT OR REPLACE INTO `stop_waypoints` (`StW_id`,`StW_id_stop_waypoint`,`StW_id_stop`,`StW_id_route`,`StW_latitude`,`StW_longitude`,`StW_is_waypoint`,`StW_visited`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StopWaypoint value) {
        // Each nullable wrapper field binds SQL NULL when it is null and its value otherwise, so a
        // missing value is stored as NULL rather than as 0.
        if (value.mlId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.mlId);
        }
        if (value.mIdStopWaypoint == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.mIdStopWaypoint);
        }
        if (value.mlIdStop == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.mlIdStop);
        }
        if (value.mlIdRoute == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.mlIdRoute);
        }
        if (value.mLatitude == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindDouble(5, value.mLatitude);
        }
        if (value.mLongitude == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindDouble(6, value.mLongitude);
        }
        if (value.mIsWaypoint == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.mIsWaypoint);
        }
        // The Boolean visited flag becomes an integer first: true binds 1, false binds 0, and null
        // binds NULL.
        final Integer _tmp;
        if (value.mlVisited == null) {
          _tmp = null;
        } else {
          _tmp = value.mlVisited ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp);
        }
      }
    };
    // Binds the same eight columns in the same order as the replace adapter above; only the
    // conflict clause in the SQL differs.
    this.__insertionAdapterOfStopWaypointAbort = new EntityInsertionAdapter<StopWaypoint>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `stop_waypoints` (`StW_id`,`StW_id_stop_waypoint`,`StW_id_stop`,`StW_id_route`,`StW_latitude`,`StW_longitude`,`StW_is_waypoint`,`StW_visited`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StopWaypoint value) {
        if (value.mlId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.mlId);
        }
        if (value.mIdStopWaypoint == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.mIdStopWaypoint);
        }
        if (value.mlIdStop == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.mlIdStop);
        }
        if (value.mlIdRoute == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.mlIdRoute);
        }
        if (value.mLatitude == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindDouble(5, value.mLatitude);
        }
        if (value.mLongitude == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindDouble(6, value.mLongitude);
        }
        if (value.mIsWaypoint == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.mIsWaypoint);
        }
        final Integer _tmp;
        if (value.mlVisited == null) {
          _tmp = null;
        } else {
          _tmp = value.mlVisited ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp);
        }
      }
    };
    this.__updateAdapterOfStopWaypoint = new EntityDeletionOrUpdateAdapter<StopWaypoint>(__db) {
      @Override
      public String createQuery() {
        // Nine placeholders: 1 to 8 carry the new column values and 9 is the StW_id used to find
        // the row, so the id is bound twice. The OR REPLACE clause makes SQLite delete another row
        // that the new values would collide with on a unique key.
        return "UPDATE OR REPLACE `stop_waypoints` SET `StW_id` = ?,`StW_id_stop_waypoint` = ?,`StW_id_stop` = ?,`StW_id_route` = ?,`StW_latitude` = ?,`StW_longitude` = ?,`StW_is_waypoint` = ?,`StW_visited` = ? WHERE `StW_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StopWaypoint value) {
        if (value.mlId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.mlId);
        }
        if (value.mIdStopWaypoint == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.mIdStopWaypoint);
        }
        if (value.mlIdStop == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.mlIdStop);
        }
        if (value.mlIdRoute == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.mlIdRoute);
        }
        if (value.mLatitude == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindDouble(5, value.mLatitude);
        }
        if (value.mLongitude == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindDouble(6, value.mLongitude);
        }
        if (value.mIsWaypoint == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.mIsWaypoint);
        }
        final Integer _tmp;
        if (value.mlVisited == null) {
          _tmp = null;
        } else {
          _tmp = value.mlVisited ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp);
        }
        // Binds the WHERE key; with a null mlId the test becomes StW_id = NULL, which matches no
        // row, so nothing is updated.
        if (value.mlId == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.mlId);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM stop_waypoints";
        return _query;
      }
    };
    this.__preparedStmtOfMarkWaypointVisitedCount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets StW_visited on the rows of one route and stop whose StW_id_stop_waypoint is at most
        // the bound limit. Binding -1000 as the limit makes the second test true and so selects
        // every row of that route and stop. Example: a limit of 5 marks waypoints 1 to 5, and a
        // limit of -1000 marks them all. IS instead of = lets a NULL stop value compare equal.
        final String _query = "UPDATE stop_waypoints SET StW_visited = ? WHERE StW_id_route = ? AND StW_id_stop IS ? AND (StW_id_stop_waypoint <= ? OR -1000 = ? ) ";
        return _query;
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM stop_waypoints WHERE StW_id_stop_waypoint = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final StopWaypoint waypoint) {
    __db.assertNotSuspendingTransaction();
    // The write runs in its own transaction: endTransaction in the finally block commits only if
    // setTransactionSuccessful was reached and rolls back if the insert threw.
    __db.beginTransaction();
    try {
      __insertionAdapterOfStopWaypoint.insert(waypoint);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final StopWaypoint waypoint) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle() returns the number of rows changed, which this method does not pass on; an entity
      // that matches no StW_id changes nothing and raises no error.
      __updateAdapterOfStopWaypoint.handle(waypoint);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns how many rows the UPDATE changed, for example 0 when no row has that route and stop.
  @Override
  public int markWaypointVisitedCount(final long routeId, final long stopId,
      final long maxIdStopWaypoint, final boolean visited) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkWaypointVisitedCount.acquire();
    int _argIndex = 1;
    // Placeholder 1 takes the flag as 1 or 0, and 2 and 3 take route and stop; both 4 and 5 get
    // the limit because the SQL uses it once for the comparison and once for the -1000 check.
    _stmt.bindLong(_argIndex, visited ? 1 : 0);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, routeId);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, stopId);
    _argIndex = 4;
    _stmt.bindLong(_argIndex, maxIdStopWaypoint);
    _argIndex = 5;
    _stmt.bindLong(_argIndex, maxIdStopWaypoint);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // The transaction is ended before the statement is released, and both happen in finally so
      // the shared statement goes back even when the update throws.
      __db.endTransaction();
      __preparedStmtOfMarkWaypointVisitedCount.release(_stmt);
    }
  }

  @Override
  
  public void delete(final long waypointId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, waypointId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public List getStopWaypoints(final long routeId, final Long stopId) {
    // IS instead of = lets a null stopId match the rows whose StW_id_stop is NULL; with = such a
    // query would return nothing.
    final String _sql = "SELECT * FROM stop_waypoints WHERE StW_id_route = ? AND StW_id_stop IS ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, routeId);
    _argIndex = 2;
    if (stopId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, stopId);
    }
    __db.assertNotSuspendingTransaction();
    // Column indexes are looked up once before the loop, and getColumnIndexOrThrow fails at once
    // if the table lacks one of the expected columns.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "StW_id");
      final int _cursorIndexOfIdStopWaypoint = CursorUtil.getColumnIndexOrThrow(_cursor, "StW_id_stop_waypoint");
      final int _cursorIndexOfIdStop = CursorUtil.getColumnIndexOrThrow(_cursor, "StW_id_stop");
      final int _cursorIndexOfIdRoute = CursorUtil.getColumnIndexOrThrow(_cursor, "StW_id_route");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "StW_latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "StW_longitude");
      final int _cursorIndexOfIsWaypoint = CursorUtil.getColumnIndexOrThrow(_cursor, "StW_is_waypoint");
      final int _cursorIndexOfVisited = CursorUtil.getColumnIndexOrThrow(_cursor, "StW_visited");
      // The list is sized from the cursor's row count, so a query that matches nothing returns an
      // empty list, never null.
      final List<StopWaypoint> _result = new ArrayList<StopWaypoint>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final StopWaypoint _item;
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final Long _tmpIdStopWaypoint;
        if (_cursor.isNull(_cursorIndexOfIdStopWaypoint)) {
          _tmpIdStopWaypoint = null;
        } else {
          _tmpIdStopWaypoint = _cursor.getLong(_cursorIndexOfIdStopWaypoint);
        }
        final Long _tmpIdStop;
        if (_cursor.isNull(_cursorIndexOfIdStop)) {
          _tmpIdStop = null;
        } else {
          _tmpIdStop = _cursor.getLong(_cursorIndexOfIdStop);
        }
        final Long _tmpIdRoute;
        if (_cursor.isNull(_cursorIndexOfIdRoute)) {
          _tmpIdRoute = null;
        } else {
          _tmpIdRoute = _cursor.getLong(_cursorIndexOfIdRoute);
        }
        final Double _tmpLatitude;
        if (_cursor.isNull(_cursorIndexOfLatitude)) {
          _tmpLatitude = null;
        } else {
          _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        }
        final Double _tmpLongitude;
        if (_cursor.isNull(_cursorIndexOfLongitude)) {
          _tmpLongitude = null;
        } else {
          _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        }
        final Integer _tmpIsWaypoint;
        if (_cursor.isNull(_cursorIndexOfIsWaypoint)) {
          _tmpIsWaypoint = null;
        } else {
          _tmpIsWaypoint = _cursor.getInt(_cursorIndexOfIsWaypoint);
        }
        final Boolean _tmpVisited;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfVisited)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfVisited);
        }
        // Any non-zero stored value reads as true, 0 as false, and NULL stays null.
        _tmpVisited = _tmp == null ? null : _tmp != 0;
        _item = new StopWaypoint(_tmpId,_tmpIdStopWaypoint,_tmpIdStop,_tmpIdRoute,_tmpLatitude,_tmpLongitude,_tmpIsWaypoint,_tmpVisited);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public StopWaypoint getStopWaypoint(final long id) {
    // Only the first cursor row is mapped: if several rows share this StW_id_stop_waypoint, the
    // rest are ignored, and with no match the method returns null.
    final String _sql = "SELECT * FROM stop_waypoints WHERE StW_id_stop_waypoint = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "StW_id");
      final int _cursorIndexOfIdStopWaypoint = CursorUtil.getColumnIndexOrThrow(_cursor, "StW_id_stop_waypoint");
      final int _cursorIndexOfIdStop = CursorUtil.getColumnIndexOrThrow(_cursor, "StW_id_stop");
      final int _cursorIndexOfIdRoute = CursorUtil.getColumnIndexOrThrow(_cursor, "StW_id_route");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "StW_latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "StW_longitude");
      final int _cursorIndexOfIsWaypoint = CursorUtil.getColumnIndexOrThrow(_cursor, "StW_is_waypoint");
      final int _cursorIndexOfVisited = CursorUtil.getColumnIndexOrThrow(_cursor, "StW_visited");
      final StopWaypoint _result;
      if(_cursor.moveToFirst()) {
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final Long _tmpIdStopWaypoint;
        if (_cursor.isNull(_cursorIndexOfIdStopWaypoint)) {
          _tmpIdStopWaypoint = null;
        } else {
          _tmpIdStopWaypoint = _cursor.getLong(_cursorIndexOfIdStopWaypoint);
        }
        final Long _tmpIdStop;
        if (_cursor.isNull(_cursorIndexOfIdStop)) {
          _tmpIdStop = null;
        } else {
          _tmpIdStop = _cursor.getLong(_cursorIndexOfIdStop);
        }
        final Long _tmpIdRoute;
        if (_cursor.isNull(_cursorIndexOfIdRoute)) {
          _tmpIdRoute = null;
        } else {
          _tmpIdRoute = _cursor.getLong(_cursorIndexOfIdRoute);
        }
        final Double _tmpLatitude;
        if (_cursor.isNull(_cursorIndexOfLatitude)) {
          _tmpLatitude = null;
        } else {
          _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        }
        final Double _tmpLongitude;
        if (_cursor.isNull(_cursorIndexOfLongitude)) {
          _tmpLongitude = null;
        } else {
          _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        }
        final Integer _tmpIsWaypoint;
        if (_cursor.isNull(_cursorIndexOfIsWaypoint)) {
          _tmpIsWaypoint = null;
        } else {
          _tmpIsWaypoint = _cursor.getInt(_cursorIndexOfIsWaypoint);
        }
        final Boolean _tmpVisited;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfVisited)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfVisited);
        }
        _tmpVisited = _tmp == null ? null : _tmp != 0;
        _result = new StopWaypoint(_tmpId,_tmpIdStopWaypoint,_tmpIdStop,_tmpIdRoute,_tmpLatitude,_tmpLongitude,_tmpIsWaypoint,_tmpVisited);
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
  public Observable getStopWaypointsWithStop(final long routeId) {
    // LEFT JOIN pairs each waypoint of the route with every stop of that route. The WHERE keeps a
    // pair when the stop ids match, or when the waypoint has no stop. A stopless waypoint
    // therefore yields one row per stop, which GROUP BY StW_id_stop_waypoint folds back to one;
    // its St_destination comes from whichever joined row SQLite keeps for the group. If the route
    // has no stops, only the stopless waypoints remain, with a NULL destination.
    final String _sql = "SELECT stop_waypoints.*, St_destination FROM stop_waypoints LEFT JOIN stops ON StW_id_route = St_id_route WHERE StW_id_route = ? AND (StW_id_stop = St_id_stop OR StW_id_stop IS NULL )"
            + "GROUP BY StW_id_stop_waypoint ORDER BY St_stop_order";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, routeId);
    // The callable reruns each time Room reports a change to stop_waypoints or stops, and it
    // reuses the same bound _statement on every run, which is why the statement is released only
    // in finalize instead of after each query.
    return RxRoom.createObservable(__db, false, new String[]{"stop_waypoints","stops"}, new Callable<List<StopWaypointWithStop>>() {
      @Override
      public List<StopWaypointWithStop> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "StW_id");
          final int _cursorIndexOfIdStopWaypoint = CursorUtil.getColumnIndexOrThrow(_cursor, "StW_id_stop_waypoint");
          final int _cursorIndexOfIdStop = CursorUtil.getColumnIndexOrThrow(_cursor, "StW_id_stop");
          final int _cursorIndexOfIdRoute = CursorUtil.getColumnIndexOrThrow(_cursor, "StW_id_route");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "StW_latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "StW_longitude");
          final int _cursorIndexOfIsWaypoint = CursorUtil.getColumnIndexOrThrow(_cursor, "StW_is_waypoint");
          final int _cursorIndexOfVisited = CursorUtil.getColumnIndexOrThrow(_cursor, "StW_visited");
          // St_destination is the one column from stops; it goes into the wrapper next to the
          // rebuilt waypoint, and is null when the joined stop row has none.
          final int _cursorIndexOfStDestination = CursorUtil.getColumnIndexOrThrow(_cursor, "St_destination");
          final List<StopWaypointWithStop> _result = new ArrayList<StopWaypointWithStop>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final StopWaypointWithStop _item;
            final StopWaypoint _tmpWaypoint;
            final String _tmpDestination;
            final Integer _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            final Long _tmpIdStopWaypoint;
            if (_cursor.isNull(_cursorIndexOfIdStopWaypoint)) {
              _tmpIdStopWaypoint = null;
            } else {
              _tmpIdStopWaypoint = _cursor.getLong(_cursorIndexOfIdStopWaypoint);
            }
            final Long _tmpIdStop;
            if (_cursor.isNull(_cursorIndexOfIdStop)) {
              _tmpIdStop = null;
            } else {
              _tmpIdStop = _cursor.getLong(_cursorIndexOfIdStop);
            }
            final Long _tmpIdRoute;
            if (_cursor.isNull(_cursorIndexOfIdRoute)) {
              _tmpIdRoute = null;
            } else {
              _tmpIdRoute = _cursor.getLong(_cursorIndexOfIdRoute);
            }
            final Double _tmpLatitude;
            if (_cursor.isNull(_cursorIndexOfLatitude)) {
              _tmpLatitude = null;
            } else {
              _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            }
            final Double _tmpLongitude;
            if (_cursor.isNull(_cursorIndexOfLongitude)) {
              _tmpLongitude = null;
            } else {
              _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            }
            final Integer _tmpIsWaypoint;
            if (_cursor.isNull(_cursorIndexOfIsWaypoint)) {
              _tmpIsWaypoint = null;
            } else {
              _tmpIsWaypoint = _cursor.getInt(_cursorIndexOfIsWaypoint);
            }
            final Boolean _tmpVisited;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfVisited)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfVisited);
            }
            _tmpVisited = _tmp == null ? null : _tmp != 0;
            _tmpWaypoint = new StopWaypoint(_tmpId,_tmpIdStopWaypoint,_tmpIdStop,_tmpIdRoute,_tmpLatitude,_tmpLongitude,_tmpIsWaypoint,_tmpVisited);
            if (_cursor.isNull(_cursorIndexOfStDestination)) {
              _tmpDestination = null;
            } else {
              _tmpDestination = _cursor.getString(_cursorIndexOfStDestination);
            }
            // Each result row becomes one waypoint and destination pair, in the ORDER BY
            // St_stop_order sequence.
            _item = new StopWaypointWithStop(_tmpWaypoint,_tmpDestination);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Hands the query back to Room's pool only when the callable is garbage collected, because
        // the Observable may run it any number of times before then.
        _statement.release();
      }
    });
  }

  @Override
  public Observable getCountObs(final int routeId) {
    // Emits the number of rows whose StW_id_route matches, and emits again on every change to
    // stop_waypoints. COUNT counts only non-NULL StW_id values.
    final String _sql = "SELECT COUNT(StW_id) FROM stop_waypoints WHERE StW_id_route = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, routeId);
    return RxRoom.createObservable(__db, false, new String[]{"stop_waypoints"}, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // A COUNT query returns one row even when nothing matches, so the normal result is read
          // from column 0, and the fallback of 0 covers a cursor with no row.
          if(_cursor.moveToFirst()) {
            final int _tmp;
            _tmp = _cursor.getInt(0);
            _result = _tmp;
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
  public void markWaypointVisited(final long routeId, final long stopId,
      final long maxIdStopWaypoint, final boolean visited) {
    // Passes this DAO into the body defined in StopWaypointDao.DefaultImpls, so that body can call
    // this object's other methods.
    StopWaypointDao.DefaultImpls.markWaypointVisited(this, routeId, stopId, maxIdStopWaypoint, visited);
  }

  // The table uses only plain column types, so Room needs no type converters for this DAO and gets
  // an empty list.
  public static List getRequiredConverters() {
    return Collections.emptyList();
  }

}
