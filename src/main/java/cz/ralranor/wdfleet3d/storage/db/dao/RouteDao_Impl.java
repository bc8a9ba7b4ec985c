/*
 * Implements RouteDao on a Room database. Route rows are written through a reusable insert
 * adapter, an update adapter and five shared single-statement writes, and are read back through
 * plain queries, Rx Observable queries and caller-supplied queries. Each write opens its own
 * transaction and ends it in a finally block, so a thrown exception leaves the write uncommitted.
 * Observable queries rerun whenever Room reports a change to one of the tables they list, and they
 * wrap a possibly missing row in Optional. getRouteRaw loads routes together with their stops,
 * files and waypoints, and the stops loader in turn loads each stop's actions and waypoints, each
 * level batching its keys into IN queries.
 */
package cz.ralranor.wdfleet3d.storage.db.dao;

import android.content.Context;
import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.rxjava3.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import cz.ralranor.wdfleet3d.storage.db.DatabaseMain;
import cz.ralranor.wdfleet3d.storage.db.model.File;
import cz.ralranor.wdfleet3d.storage.db.model.Route;
import cz.ralranor.wdfleet3d.storage.db.model.Stop;
import cz.ralranor.wdfleet3d.storage.db.model.StopAction;
import cz.ralranor.wdfleet3d.storage.db.model.StopWaypoint;
import cz.ralranor.wdfleet3d.storage.db.model.embeded.RouteAccept;
import cz.ralranor.wdfleet3d.storage.db.model.embeded.RouteAll;
import cz.ralranor.wdfleet3d.storage.db.model.embeded.RouteDesc;
import cz.ralranor.wdfleet3d.storage.db.model.embeded.RouteLatLon;
import cz.ralranor.wdfleet3d.storage.db.model.embeded.RouteNameStart;
import cz.ralranor.wdfleet3d.storage.db.model.embeded.StopAll;
import cz.ralranor.wdfleet3d.storage.db.model.items.RouteDetail;
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;

import io.reactivex.rxjava3.core.Observable;

import java.util.Optional;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * All fields are final and assigned once in the constructor. The adapters and shared statements
 * are built on the same RoomDatabase as __db, so every statement in this class runs against one
 * database and shares its transaction state.
 */
public final class RouteDao_Impl implements RouteDao {
  /**
   * Drives every transaction, query and change notification in this class; the nested transactions
   * opened by delegated default methods also run on this instance.
   */
  private final RoomDatabase __db;

  /**
   * Compiled INSERT for a whole Route row; only insert(Route) uses it. The column list and the
   * bind order inside it must stay in step with the routes table.
   */
  private final EntityInsertionAdapter<Route> __insertionAdapterOfRoute;

  /**
   * Compiled UPDATE that rewrites all 30 columns of the row whose Ro_id equals the Route's id;
   * only update(Route) uses it.
   */
  private final EntityDeletionOrUpdateAdapter<Route> __updateAdapterOfRoute;

  /**
   * Shared statement that empties the routes table; it takes no arguments.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Shared statement that sets Ro_points_update_time on every row with a given Ro_id_route;
   * updatePointsUpdateTime uses it.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdatePointsUpdateTime;

  /**
   * Shared statement that sets Ro_accept_status by Ro_id_route; updateAcceptState uses it.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateAcceptState;

  /**
   * Shared statement that deletes rows whose Ro_date_end sorts before a bound value;
   * deleteRoutesOlderThan uses it and returns its row count.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteRoutesOlderThan;

  /**
   * Shared statement that records a first start value only while none is set yet; updateFirstStart
   * uses it.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateFirstStart;

  /**
   * Only stores the SQL for each adapter and statement. SharedSQLiteStatement compiles its SQL on
   * the first acquire, so the constructor does no database work and can run before the database is
   * opened.
   */
  public RouteDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRoute = new EntityInsertionAdapter<Route>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation, such as a clash on a unique column, throw and
        // undo this statement. insert() then skips setTransactionSuccessful, so nothing from that
        // call is committed.
        return "INSERT OR ABORT INTO `routes` (`Ro_id`,`Ro_id_delivery`,`Ro_id_route`,`Ro_route_name`,`Ro_id_car`,`Ro_status`,`Ro_car_identify`,`Ro_driver`,`Ro_from_latitude`,`Ro_from_longitude`,`Ro_from_place`,`Ro_to_latitude`,`Ro_to_longitude`,`Ro_to_place`,`Ro_weight`,`Ro_capacity`,`Ro_distance`,`Ro_date_route`,`Ro_date_start`,`Ro_date_end`,`Ro_send_time`,`Ro_note`,`Ro_read_time`,`Ro_accept_time`,`Ro_reject_time`,`Ro_update_time`,`Ro_points_update_time`,`Ro_stop_count`,`Ro_accept_status`,`Ro_first_start`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills the 30 placeholders in the column order of the INSERT. Each nullable boxed field
      // goes through bindNull when it is null, so SQLite stores NULL rather than a zero default.
      // Positions are fixed: shifting one binding would shift every later column.
      @Override
      public void bind(final SupportSQLiteStatement stmt, final Route value) {
        // The id is read through getId() while the other fields are read directly. A null id is
        // bound as NULL, and the stored value then depends on how the table defines Ro_id.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        // Integer identifiers are bound with bindLong, which widens the int; getRoute reads them
        // back with getInt.
        if (value.mIdDelivery == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.mIdDelivery);
        }
        if (value.mIdRoute == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.mIdRoute);
        }
        // Text columns use bindString. A null string becomes SQL NULL, which differs from an empty
        // string in later IS NULL tests.
        if (value.mRouteName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.mRouteName);
        }
        if (value.mIdCar == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.mIdCar);
        }
        if (value.mStatus == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.mStatus);
        }
        if (value.mCarIdent == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.mCarIdent);
        }
        if (value.mDriver == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.mDriver);
        }
        // The start coordinates are bound as doubles and read back as Double, so they keep full
        // precision.
        if (value.mFromLatitude == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindDouble(9, value.mFromLatitude);
        }
        if (value.mFromLongitude == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindDouble(10, value.mFromLongitude);
        }
        if (value.mFromPlace == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.mFromPlace);
        }
        // mToEw is written to Ro_to_latitude and mToEl to Ro_to_longitude. Every reader below
        // keeps the same pairing, so the two names must not be swapped on one side only.
        if (value.mToEw == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindDouble(12, value.mToEw);
        }
        if (value.mToEl == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindDouble(13, value.mToEl);
        }
        if (value.mToPlace == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.mToPlace);
        }
        // Weight, capacity and distance are bound as doubles here, but the Route readers read them
        // with getFloat, so they come back rounded to float precision.
        if (value.mWeight == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindDouble(15, value.mWeight);
        }
        if (value.mCapacity == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindDouble(16, value.mCapacity);
        }
        if (value.mDistance == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindDouble(17, value.mDistance);
        }
        // All dates and times are stored as text. The age and auto-start queries below compare
        // them as strings, so their text order decides the results.
        if (value.mDateRoute == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.mDateRoute);
        }
        if (value.mDateStart == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.mDateStart);
        }
        if (value.mDateEnd == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.mDateEnd);
        }
        if (value.mSendTime == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.mSendTime);
        }
        if (value.mNote == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.mNote);
        }
        if (value.mReadTime == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.mReadTime);
        }
        if (value.mAcceptTime == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.mAcceptTime);
        }
        if (value.mRejectTime == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.mRejectTime);
        }
        if (value.mUpdateTime == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.mUpdateTime);
        }
        if (value.mPointsUpdateTime == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.mPointsUpdateTime);
        }
        // The stop count is stored as given. Nothing in this class recomputes it from the stops
        // table.
        if (value.mStopCount == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindLong(28, value.mStopCount);
        }
        // Accept status and first start are the last two columns. Ro_first_start is bound with
        // bindLong from a Long, matching the Long read back in getRoute.
        if (value.mlAcceptStatus == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindLong(29, value.mlAcceptStatus);
        }
        if (value.mlFirstStart == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindLong(30, value.mlFirstStart);
        }
      }
    };
    // Update adapter for a whole Route. Room runs it through handle(), which returns how many rows
    // matched the WHERE clause.
    this.__updateAdapterOfRoute = new EntityDeletionOrUpdateAdapter<Route>(__db) {
      @Override
      public String createQuery() {
        // SET rewrites Ro_id as well, so the statement has 31 parameters. Positions 1 to 30 mirror
        // the INSERT, and position 31 is the key in the WHERE clause.
        return "UPDATE OR ABORT `routes` SET `Ro_id` = ?,`Ro_id_delivery` = ?,`Ro_id_route` = ?,`Ro_route_name` = ?,`Ro_id_car` = ?,`Ro_status` = ?,`Ro_car_identify` = ?,`Ro_driver` = ?,`Ro_from_latitude` = ?,`Ro_from_longitude` = ?,`Ro_from_place` = ?,`Ro_to_latitude` = ?,`Ro_to_longitude` = ?,`Ro_to_place` = ?,`Ro_weight` = ?,`Ro_capacity` = ?,`Ro_distance` = ?,`Ro_date_route` = ?,`Ro_date_start` = ?,`Ro_date_end` = ?,`Ro_send_time` = ?,`Ro_note` = ?,`Ro_read_time` = ?,`Ro_accept_time` = ?,`Ro_reject_time` = ?,`Ro_update_time` = ?,`Ro_points_update_time` = ?,`Ro_stop_count` = ?,`Ro_accept_status` = ?,`Ro_first_start` = ? WHERE `Ro_id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final Route value) {
        // Same 30 bindings as the insert adapter, in the same order. A change to one adapter has
        // to be repeated here.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.mIdDelivery == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.mIdDelivery);
        }
        if (value.mIdRoute == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.mIdRoute);
        }
        if (value.mRouteName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.mRouteName);
        }
        if (value.mIdCar == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.mIdCar);
        }
        if (value.mStatus == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.mStatus);
        }
        if (value.mCarIdent == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.mCarIdent);
        }
        if (value.mDriver == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.mDriver);
        }
        if (value.mFromLatitude == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindDouble(9, value.mFromLatitude);
        }
        if (value.mFromLongitude == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindDouble(10, value.mFromLongitude);
        }
        if (value.mFromPlace == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.mFromPlace);
        }
        if (value.mToEw == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindDouble(12, value.mToEw);
        }
        if (value.mToEl == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindDouble(13, value.mToEl);
        }
        if (value.mToPlace == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.mToPlace);
        }
        if (value.mWeight == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindDouble(15, value.mWeight);
        }
        if (value.mCapacity == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindDouble(16, value.mCapacity);
        }
        if (value.mDistance == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindDouble(17, value.mDistance);
        }
        if (value.mDateRoute == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.mDateRoute);
        }
        if (value.mDateStart == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.mDateStart);
        }
        if (value.mDateEnd == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.mDateEnd);
        }
        if (value.mSendTime == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.mSendTime);
        }
        if (value.mNote == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.mNote);
        }
        if (value.mReadTime == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.mReadTime);
        }
        if (value.mAcceptTime == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.mAcceptTime);
        }
        if (value.mRejectTime == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.mRejectTime);
        }
        if (value.mUpdateTime == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.mUpdateTime);
        }
        if (value.mPointsUpdateTime == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.mPointsUpdateTime);
        }
        if (value.mStopCount == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindLong(28, value.mStopCount);
        }
        if (value.mlAcceptStatus == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindLong(29, value.mlAcceptStatus);
        }
        if (value.mlFirstStart == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindLong(30, value.mlFirstStart);
        }
        // Binds the id a second time for the WHERE clause. A null id gives Ro_id = NULL, which
        // matches no row, so the update then changes nothing and raises no error.
        if (value.getId() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindLong(31, value.getId());
        }
      }
    };
    // Empties the whole table in one statement with no filter.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM routes";
        return _query;
      }
    };
    this.__preparedStmtOfUpdatePointsUpdateTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Keyed by Ro_id_route, not by the row id Ro_id, so every row that carries this route id
        // is updated. No matching row means zero changes and no error.
        final String _query = "UPDATE routes SET Ro_points_update_time = ? WHERE Ro_id_route = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateAcceptState = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same key rule as the points-time update: Ro_id_route selects the rows, and an unknown
        // route changes nothing.
        final String _query = "UPDATE routes SET Ro_accept_status = ? WHERE Ro_id_route = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteRoutesOlderThan = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Ro_date_end is compared as text with the bound value. A row whose end is NULL makes the
        // comparison NULL, so such rows are kept.
        final String _query = "DELETE FROM routes WHERE Ro_date_end < ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateFirstStart = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // ISNULL is SQLite's postfix form of IS NULL. Only rows still at 0 or NULL are touched, so
        // the first recorded start is kept. Example: with Ro_first_start at 500, a later call with
        // 900 matches no row and 500 stays.
        final String _query = "UPDATE routes SET Ro_first_start = ? WHERE Ro_id_route = ? AND (Ro_first_start = 0 OR Ro_first_start ISNULL)";
        return _query;
      }
    };
  }

  /**
   * Opens a transaction around a single insert, so an exception from the adapter leaves the table
   * unchanged.
   */
  @Override
  public void insert(final Route route) {
    // Throws if called from inside a suspending Room transaction, where a blocking write on this
    // thread could deadlock against it.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // setTransactionSuccessful is reached only if the insert returns normally. On a conflict the
      // finally block ends the transaction unmarked and the row is rolled back.
      __insertionAdapterOfRoute.insert(route);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Writes every column of the row with the Route's id, inside its own transaction.
   */
  @Override
  public void update(final Route route) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, and that number is dropped here. A Route whose
      // id matches no row leaves the table unchanged without any signal to the caller.
      __updateAdapterOfRoute.handle(route);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Delegates to the interface's default implementation and wraps the whole call in one
   * transaction. Every DAO call made by that body joins this transaction, so they commit together,
   * or none of them does if an exception escapes. Unlike the single-statement writes, it does not
   * call assertNotSuspendingTransaction first.
   */
  @Override
  public void update(final int idRoute, final Route route) {
    __db.beginTransaction();
    try {
      // Nested begin and end calls made by the default body join this outer transaction. On
      // Android, if any nested level ends without being marked successful, the outermost one rolls
      // back too.
      RouteDao.DefaultImpls.update(this, idRoute, route);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the interface's default cleanup in one transaction and returns its count. An exception
   * anywhere in that body rolls back every row change it made, though effects outside the database
   * are not undone by the rollback.
   */
  @Override
  public int deleteRoutesWithFilesOlderThan(final DatabaseMain database, final String date,
      final LoggedPref loggedPref, final Context context) {
    __db.beginTransaction();
    try {
      // The count is taken before setTransactionSuccessful, but it is only returned after the
      // finally block has committed the transaction.
      final int _result = RouteDao.DefaultImpls.deleteRoutesWithFilesOlderThan(this, database, date, loggedPref, context);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * acquire hands out the shared compiled statement, or a fresh one if another caller is using it
   * at the moment. Every argument is rebound on each call, so values from an earlier use cannot
   * carry over.
   */
  @Override
  public void updatePointsUpdateTime(final int idRoute, final String updateTime) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePointsUpdateTime.acquire();
    int _argIndex = 1;
    // A null updateTime stores NULL in Ro_points_update_time rather than leaving the old value.
    if (updateTime == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, updateTime);
    }
    _argIndex = 2;
    // The int route id goes through bindLong; Ro_id_route holds integers, so the comparison in the
    // WHERE clause is numeric.
    _stmt.bindLong(_argIndex, idRoute);
    // Arguments are bound before the transaction opens, and only executeUpdateDelete runs inside
    // it.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // Both steps sit in the same finally block. The statement goes back to SharedSQLiteStatement
      // even when the update threw, so the next caller can reuse it.
      __db.endTransaction();
      __preparedStmtOfUpdatePointsUpdateTime.release(_stmt);
    }
  }

  /**
   * Sets the accept status for every row with this route id, inside its own transaction. No
   * matching row means zero changes.
   */
  @Override
  public void updateAcceptState(final int idRoute, final int acceptStatus) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAcceptState.acquire();
    int _argIndex = 1;
    // Argument 1 is the new status and argument 2 the route id, matching the order of the
    // placeholders in the UPDATE.
    _stmt.bindLong(_argIndex, acceptStatus);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, idRoute);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateAcceptState.release(_stmt);
    }
  }

  /**
   * Returns the number of deleted rows. A null date is bound as NULL, the comparison is then never
   * true, and the result is 0.
   */
  @Override
  public int deleteRoutesOlderThan(final String date) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteRoutesOlderThan.acquire();
    int _argIndex = 1;
    if (date == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, date);
    }
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the count of removed rows. It is read inside the transaction
      // and returned only after the transaction has been marked successful.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteRoutesOlderThan.release(_stmt);
    }
  }

  /**
   * Records a start value for the route only if none is set yet. After a matching row is written,
   * Ro_first_start is no longer NULL, so that route no longer passes the IS NULL test in the
   * auto-start queries.
   */
  @Override
  public void updateFirstStart(final int idRoute, final long firstStart) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFirstStart.acquire();
    int _argIndex = 1;
    // firstStart is a primitive long, so this call never stores NULL. Passing 0 keeps the row open
    // to later calls, because the WHERE clause accepts 0.
    _stmt.bindLong(_argIndex, firstStart);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, idRoute);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateFirstStart.release(_stmt);
    }
  }

  /**
   * Synchronous lookup of one route by Ro_id_route. Returns null when no row matches.
   */
  @Override
  public Route getRoute(final int idRoute) {
    final String _sql = "SELECT * FROM routes WHERE Ro_id_route = ?";
    // acquire takes a pooled query object sized for one argument. The finally block releases it so
    // the pool can hand it out again.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idRoute);
    __db.assertNotSuspendingTransaction();
    // false means no copy of the cursor is requested; the cursor is read once and only its first
    // row is used.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getColumnIndexOrThrow throws if SELECT * lacks a column the Route constructor needs, so a
      // schema mismatch fails here instead of producing a half-filled Route.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Ro_id");
      final int _cursorIndexOfIdDelivery = CursorUtil.getColumnIndexOrThrow(_cursor, "Ro_id_delivery");
      final int _cursorIndexOfIdRoute = CursorUtil.getColumnIndexOrThrow(_cursor, "Ro_id_route");
      final int _cursorIndexOfRouteName = CursorUtil.getColumnIndexOrThrow(_cursor, "Ro_route_name");
      final int _cursorIndexOfIdCar = CursorUtil.getColumnIndexOrThrow(_cursor, "Ro_id_car");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "Ro_status");
      final int _cursorIndexOfCarIdent = CursorUtil.getColumnIndexOrThrow(_cursor, "Ro_car_identify");
      final int _cursorIndexOfDriver = CursorUtil.getColumnIndexOrThrow(_cursor, "Ro_driver");
      final int _cursorIndexOfFromLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "Ro_from_latitude");
      final int _cursorIndexOfFromLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "Ro_from_longitude");
      final int _cursorIndexOfFromPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "Ro_from_place");
      // The to-latitude column fills the value named _tmpToEw and the to-longitude column fills
      // _tmpToEl, matching the pairing used when the row was written.
      final int _cursorIndexOfToEw = CursorUtil.getColumnIndexOrThrow(_cursor, "Ro_to_latitude");
      final int _cursorIndexOfToEl = CursorUtil.getColumnIndexOrThrow(_cursor, "Ro_to_longitude");
      final int _cursorIndexOfToPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "Ro_to_place");
      final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "Ro_weight");
      final int _cursorIndexOfCapacity = CursorUtil.getColumnIndexOrThrow(_cursor, "Ro_capacity");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "Ro_distance");
      final int _cursorIndexOfDateRoute = CursorUtil.getColumnIndexOrThrow(_cursor, "Ro_date_route");
      final int _cursorIndexOfDateStart = CursorUtil.getColumnIndexOrThrow(_cursor, "Ro_date_start");
      final int _cursorIndexOfDateEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "Ro_date_end");
      final int _cursorIndexOfSendTime = CursorUtil.getColumnIndexOrThrow(_cursor, "Ro_send_time");
      final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "Ro_note");
      final int _cursorIndexOfReadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "Ro_read_time");
      final int _cursorIndexOfAcceptTime = CursorUtil.getColumnIndexOrThrow(_cursor, "Ro_accept_time");
      final int _cursorIndexOfRejectTime = CursorUtil.getColumnIndexOrThrow(_cursor, "Ro_reject_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "Ro_update_time");
      final int _cursorIndexOfPointsUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "Ro_points_update_time");
      final int _cursorIndexOfStopCount = CursorUtil.getColumnIndexOrThrow(_cursor, "Ro_stop_count");
      final int _cursorIndexOfAcceptStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "Ro_accept_status");
      final int _cursorIndexOfFirstStart = CursorUtil.getColumnIndexOrThrow(_cursor, "Ro_first_start");
      final Route _result;
      // Only the first row is mapped. If several rows share the route id, the rest are ignored;
      // with no row at all the result is null.
      if (_cursor.moveToFirst()) {
        final Integer _tmpId;
        // Each column is checked with isNull before it is read, so a NULL reaches Route as null
        // and not as 0 or 0.0.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final Integer _tmpIdDelivery;
        if (_cursor.isNull(_cursorIndexOfIdDelivery)) {
          _tmpIdDelivery = null;
        } else {
          _tmpIdDelivery = _cursor.getInt(_cursorIndexOfIdDelivery);
        }
        final Integer _tmpIdRoute;
        if (_cursor.isNull(_cursorIndexOfIdRoute)) {
          _tmpIdRoute = null;
        } else {
          _tmpIdRoute = _cursor.getInt(_cursorIndexOfIdRoute);
        }
        final String _tmpRouteName;
        if (_cursor.isNull(_cursorIndexOfRouteName)) {
          _tmpRouteName = null;
        } else {
          _tmpRouteName = _cursor.getString(_cursorIndexOfRouteName);
        }
        final Integer _tmpIdCar;
        if (_cursor.isNull(_cursorIndexOfIdCar)) {
          _tmpIdCar = null;
        } else {
          _tmpIdCar = _cursor.getInt(_cursorIndexOfIdCar);
        }
        final Integer _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        }
        final String _tmpCarIdent;
        if (_cursor.isNull(_cursorIndexOfCarIdent)) {
          _tmpCarIdent = null;
        } else {
          _tmpCarIdent = _cursor.getString(_cursorIndexOfCarIdent);
        }
        final String _tmpDriver;
        if (_cursor.isNull(_cursorIndexOfDriver)) {
          _tmpDriver = null;
        } else {
          _tmpDriver = _cursor.getString(_cursorIndexOfDriver);
        }
        final Double _tmpFromLatitude;
        if (_cursor.isNull(_cursorIndexOfFromLatitude)) {
          _tmpFromLatitude = null;
        } else {
          _tmpFromLatitude = _cursor.getDouble(_cursorIndexOfFromLatitude);
        }
        final Double _tmpFromLongitude;
        if (_cursor.isNull(_cursorIndexOfFromLongitude)) {
          _tmpFromLongitude = null;
        } else {
          _tmpFromLongitude = _cursor.getDouble(_cursorIndexOfFromLongitude);
        }
        final String _tmpFromPlace;
        if (_cursor.isNull(_cursorIndexOfFromPlace)) {
          _tmpFromPlace = null;
        } else {
          _tmpFromPlace = _cursor.getString(_cursorIndexOfFromPlace);
        }
        final Double _tmpToEw;
        if (_cursor.isNull(_cursorIndexOfToEw)) {
          _tmpToEw = null;
        } else {
          _tmpToEw = _cursor.getDouble(_cursorIndexOfToEw);
        }
        final Double _tmpToEl;
        if (_cursor.isNull(_cursorIndexOfToEl)) {
          _tmpToEl = null;
        } else {
          _tmpToEl = _cursor.getDouble(_cursorIndexOfToEl);
        }
        final String _tmpToPlace;
        if (_cursor.isNull(_cursorIndexOfToPlace)) {
          _tmpToPlace = null;
        } else {
          _tmpToPlace = _cursor.getString(_cursorIndexOfToPlace);
        }
        // Weight, capacity and distance are read with getFloat although they were written as
        // doubles, so a stored 1.23456789 comes back as about 1.2345679.
        final Float _tmpWeight;
        if (_cursor.isNull(_cursorIndexOfWeight)) {
          _tmpWeight = null;
        } else {
          _tmpWeight = _cursor.getFloat(_cursorIndexOfWeight);
        }
        final Float _tmpCapacity;
        if (_cursor.isNull(_cursorIndexOfCapacity)) {
          _tmpCapacity = null;
        } else {
          _tmpCapacity = _cursor.getFloat(_cursorIndexOfCapacity);
        }
        final Float _tmpDistance;
        if (_cursor.isNull(_cursorIndexOfDistance)) {
          _tmpDistance = null;
        } else {
          _tmpDistance = _cursor.getFloat(_cursorIndexOfDistance);
        }
        final String _tmpDateRoute;
        if (_cursor.isNull(_cursorIndexOfDateRoute)) {
          _tmpDateRoute = null;
        } else {
          _tmpDateRoute = _cursor.getString(_cursorIndexOfDateRoute);
        }
        final String _tmpDateStart;
        if (_cursor.isNull(_cursorIndexOfDateStart)) {
          _tmpDateStart = null;
        } else {
          _tmpDateStart = _cursor.getString(_cursorIndexOfDateStart);
        }
        final String _tmpDateEnd;
        if (_cursor.isNull(_cursorIndexOfDateEnd)) {
          _tmpDateEnd = null;
        } else {
          _tmpDateEnd = _cursor.getString(_cursorIndexOfDateEnd);
        }
        final String _tmpSendTime;
        if (_cursor.isNull(_cursorIndexOfSendTime)) {
          _tmpSendTime = null;
        } else {
          _tmpSendTime = _cursor.getString(_cursorIndexOfSendTime);
        }
        final String _tmpNote;
        if (_cursor.isNull(_cursorIndexOfNote)) {
          _tmpNote = null;
        } else {
          _tmpNote = _cursor.getString(_cursorIndexOfNote);
        }
        final String _tmpReadTime;
        if (_cursor.isNull(_cursorIndexOfReadTime)) {
          _tmpReadTime = null;
        } else {
          _tmpReadTime = _cursor.getString(_cursorIndexOfReadTime);
        }
        final String _tmpAcceptTime;
        if (_cursor.isNull(_cursorIndexOfAcceptTime)) {
          _tmpAcceptTime = null;
        } else {
          _tmpAcceptTime = _cursor.getString(_cursorIndexOfAcceptTime);
        }
        final String _tmpRejectTime;
        if (_cursor.isNull(_cursorIndexOfRejectTime)) {
          _tmpRejectTime = null;
        } else {
          _tmpRejectTime = _cursor.getString(_cursorIndexOfRejectTime);
        }
        final String _tmpUpdateTime;
        if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
          _tmpUpdateTime = null;
        } else {
          _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
        }
        final String _tmpPointsUpdateTime;
        if (_cursor.isNull(_cursorIndexOfPointsUpdateTime)) {
          _tmpPointsUpdateTime = null;
        } else {
          _tmpPointsUpdateTime = _cursor.getString(_cursorIndexOfPointsUpdateTime);
        }
        final Integer _tmpStopCount;
        if (_cursor.isNull(_cursorIndexOfStopCount)) {
          _tmpStopCount = null;
        } else {
          _tmpStopCount = _cursor.getInt(_cursorIndexOfStopCount);
        }
        final Integer _tmpMlAcceptStatus;
        if (_cursor.isNull(_cursorIndexOfAcceptStatus)) {
          _tmpMlAcceptStatus = null;
        } else {
          _tmpMlAcceptStatus = _cursor.getInt(_cursorIndexOfAcceptStatus);
        }
        // Ro_first_start is read into a Long and stays null while unset, which is the state the
        // auto-start queries look for with IS NULL.
        final Long _tmpMlFirstStart;
        if (_cursor.isNull(_cursorIndexOfFirstStart)) {
          _tmpMlFirstStart = null;
        } else {
          _tmpMlFirstStart = _cursor.getLong(_cursorIndexOfFirstStart);
        }
        // The constructor takes all 30 values in the table's column order. Adding a column means
        // adding it here, in both adapters and in each Route reader in this class.
        _result = new Route(_tmpId,_tmpIdDelivery,_tmpIdRoute,_tmpRouteName,_tmpIdCar,_tmpStatus,_tmpCarIdent,_tmpDriver,_tmpFromLatitude,_tmpFromLongitude,_tmpFromPlace,_tmpToEw,_tmpToEl,_tmpToPlace,_tmpWeight,_tmpCapacity,_tmpDistance,_tmpDateRoute,_tmpDateStart,_tmpDateEnd,_tmpSendTime,_tmpNote,_tmpReadTime,_tmpAcceptTime,_tmpRejectTime,_tmpUpdateTime,_tmpPointsUpdateTime,_tmpStopCount,_tmpMlAcceptStatus,_tmpMlFirstStart);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Emits the route with this id, or Optional.empty() when there is none, and emits again whenever
   * the routes table changes.
   */
  @Override
  public Observable<Optional<Route>> getRouteObservable(final int idRoute) {
    final String _sql = "SELECT * FROM routes WHERE Ro_id_route = ?";
    // The query object is acquired once and reused for every rerun of the callable, so it cannot
    // be released after a single run; finalize releases it instead.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idRoute);
    // createObservable reruns call() each time Room marks routes as changed. The false argument
    // means call() is not wrapped in a transaction.
    return RxRoom.createObservable(__db, false, new String[]{"routes"}, new Callable<Optional<Route>>() {
      @Override
      public Optional<Route> call() throws Exception {
        // Runs on every emission. The cursor is closed after each run, but _statement is kept for
        // the next one.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Ro_id");
          final int _cursorIndexOfIdDelivery = CursorUtil.getColumnIndexOrThrow(_cursor, "Ro_id_delivery");
          final int _cursorIndexOfIdRoute = CursorUtil.getColumnIndexOrThrow(_cursor, "Ro_id_route");
          final int _cursorIndexOfRouteName = CursorUtil.getColumnIndexOrThrow(_cursor, "Ro_route_name");
          final int _cursorIndexOfIdCar = CursorUtil.getColumnIndexOrThrow(_cursor, "Ro_id_car");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "Ro_status");
          final int _cursorIndexOfCarIdent = CursorUtil.getColumnIndexOrThrow(_cursor, "Ro_car_identify");
          final int _cursorIndexOfDriver = CursorUtil.getColumnIndexOrThrow(_cursor, "Ro_driver");
          final int _cursorIndexOfFromLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "Ro_from_latitude");
          final int _cursorIndexOfFromLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "Ro_from_longitude");
          final int _cursorIndexOfFromPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "Ro_from_place");
          final int _cursorIndexOfToEw = CursorUtil.getColumnIndexOrThrow(_cursor, "Ro_to_latitude");
          final int _cursorIndexOfToEl = CursorUtil.getColumnIndexOrThrow(_cursor, "Ro_to_longitude");
          final int _cursorIndexOfToPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "Ro_to_place");
          final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "Ro_weight");
          final int _cursorIndexOfCapacity = CursorUtil.getColumnIndexOrThrow(_cursor, "Ro_capacity");
          final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "Ro_distance");
          final int _cursorIndexOfDateRoute = CursorUtil.getColumnIndexOrThrow(_cursor, "Ro_date_route");
          final int _cursorIndexOfDateStart = CursorUtil.getColumnIndexOrThrow(_cursor, "Ro_date_start");
          final int _cursorIndexOfDateEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "Ro_date_end");
          final int _cursorIndexOfSendTime = CursorUtil.getColumnIndexOrThrow(_cursor, "Ro_send_time");
          final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "Ro_note");
          final int _cursorIndexOfReadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "Ro_read_time");
          final int _cursorIndexOfAcceptTime = CursorUtil.getColumnIndexOrThrow(_cursor, "Ro_accept_time");
          final int _cursorIndexOfRejectTime = CursorUtil.getColumnIndexOrThrow(_cursor, "Ro_reject_time");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "Ro_update_time");
          final int _cursorIndexOfPointsUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "Ro_points_update_time");
          final int _cursorIndexOfStopCount = CursorUtil.getColumnIndexOrThrow(_cursor, "Ro_stop_count");
          final int _cursorIndexOfAcceptStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "Ro_accept_status");
          final int _cursorIndexOfFirstStart = CursorUtil.getColumnIndexOrThrow(_cursor, "Ro_first_start");
          final Route _result;
          // Same mapping as getRoute: only the first row counts, and a missing row gives null,
          // which is wrapped below.
          if (_cursor.moveToFirst()) {
            final Integer _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            final Integer _tmpIdDelivery;
            if (_cursor.isNull(_cursorIndexOfIdDelivery)) {
              _tmpIdDelivery = null;
            } else {
              _tmpIdDelivery = _cursor.getInt(_cursorIndexOfIdDelivery);
            }
            final Integer _tmpIdRoute;
            if (_cursor.isNull(_cursorIndexOfIdRoute)) {
              _tmpIdRoute = null;
            } else {
              _tmpIdRoute = _cursor.getInt(_cursorIndexOfIdRoute);
            }
            final String _tmpRouteName;
            if (_cursor.isNull(_cursorIndexOfRouteName)) {
              _tmpRouteName = null;
            } else {
              _tmpRouteName = _cursor.getString(_cursorIndexOfRouteName);
            }
            final Integer _tmpIdCar;
            if (_cursor.isNull(_cursorIndexOfIdCar)) {
              _tmpIdCar = null;
            } else {
              _tmpIdCar = _cursor.getInt(_cursorIndexOfIdCar);
            }
            final Integer _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            }
            final String _tmpCarIdent;
            if (_cursor.isNull(_cursorIndexOfCarIdent)) {
              _tmpCarIdent = null;
            } else {
              _tmpCarIdent = _cursor.getString(_cursorIndexOfCarIdent);
            }
            final String _tmpDriver;
            if (_cursor.isNull(_cursorIndexOfDriver)) {
              _tmpDriver = null;
            } else {
              _tmpDriver = _cursor.getString(_cursorIndexOfDriver);
            }
            final Double _tmpFromLatitude;
            if (_cursor.isNull(_cursorIndexOfFromLatitude)) {
              _tmpFromLatitude = null;
            } else {
              _tmpFromLatitude = _cursor.getDouble(_cursorIndexOfFromLatitude);
            }
            final Double _tmpFromLongitude;
            if (_cursor.isNull(_cursorIndexOfFromLongitude)) {
              _tmpFromLongitude = null;
            } else {
              _tmpFromLongitude = _cursor.getDouble(_cursorIndexOfFromLongitude);
            }
            final String _tmpFromPlace;
            if (_cursor.isNull(_cursorIndexOfFromPlace)) {
              _tmpFromPlace = null;
            } else {
              _tmpFromPlace = _cursor.getString(_cursorIndexOfFromPlace);
            }
            final Double _tmpToEw;
            if (_cursor.isNull(_cursorIndexOfToEw)) {
              _tmpToEw = null;
            } else {
              _tmpToEw = _cursor.getDouble(_cursorIndexOfToEw);
            }
            final Double _tmpToEl;
            if (_cursor.isNull(_cursorIndexOfToEl)) {
              _tmpToEl = null;
            } else {
              _tmpToEl = _cursor.getDouble(_cursorIndexOfToEl);
            }
            final String _tmpToPlace;
            if (_cursor.isNull(_cursorIndexOfToPlace)) {
              _tmpToPlace = null;
            } else {
              _tmpToPlace = _cursor.getString(_cursorIndexOfToPlace);
            }
            final Float _tmpWeight;
            if (_cursor.isNull(_cursorIndexOfWeight)) {
              _tmpWeight = null;
            } else {
              _tmpWeight = _cursor.getFloat(_cursorIndexOfWeight);
            }
            final Float _tmpCapacity;
            if (_cursor.isNull(_cursorIndexOfCapacity)) {
              _tmpCapacity = null;
            } else {
              _tmpCapacity = _cursor.getFloat(_cursorIndexOfCapacity);
            }
            final Float _tmpDistance;
            if (_cursor.isNull(_cursorIndexOfDistance)) {
              _tmpDistance = null;
            } else {
              _tmpDistance = _cursor.getFloat(_cursorIndexOfDistance);
            }
            final String _tmpDateRoute;
            if (_cursor.isNull(_cursorIndexOfDateRoute)) {
              _tmpDateRoute = null;
            } else {
              _tmpDateRoute = _cursor.getString(_cursorIndexOfDateRoute);
            }
            final String _tmpDateStart;
            if (_cursor.isNull(_cursorIndexOfDateStart)) {
              _tmpDateStart = null;
            } else {
              _tmpDateStart = _cursor.getString(_cursorIndexOfDateStart);
            }
            final String _tmpDateEnd;
            if (_cursor.isNull(_cursorIndexOfDateEnd)) {
              _tmpDateEnd = null;
            } else {
              _tmpDateEnd = _cursor.getString(_cursorIndexOfDateEnd);
            }
            final String _tmpSendTime;
            if (_cursor.isNull(_cursorIndexOfSendTime)) {
              _tmpSendTime = null;
            } else {
              _tmpSendTime = _cursor.getString(_cursorIndexOfSendTime);
            }
            final String _tmpNote;
            if (_cursor.isNull(_cursorIndexOfNote)) {
              _tmpNote = null;
            } else {
              _tmpNote = _cursor.getString(_cursorIndexOfNote);
            }
            final String _tmpReadTime;
            if (_cursor.isNull(_cursorIndexOfReadTime)) {
              _tmpReadTime = null;
            } else {
              _tmpReadTime = _cursor.getString(_cursorIndexOfReadTime);
            }
            final String _tmpAcceptTime;
            if (_cursor.isNull(_cursorIndexOfAcceptTime)) {
              _tmpAcceptTime = null;
            } else {
              _tmpAcceptTime = _cursor.getString(_cursorIndexOfAcceptTime);
            }
            final String _tmpRejectTime;
            if (_cursor.isNull(_cursorIndexOfRejectTime)) {
              _tmpRejectTime = null;
            } else {
              _tmpRejectTime = _cursor.getString(_cursorIndexOfRejectTime);
            }
            final String _tmpUpdateTime;
            if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
              _tmpUpdateTime = null;
            } else {
              _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
            }
            final String _tmpPointsUpdateTime;
            if (_cursor.isNull(_cursorIndexOfPointsUpdateTime)) {
              _tmpPointsUpdateTime = null;
            } else {
              _tmpPointsUpdateTime = _cursor.getString(_cursorIndexOfPointsUpdateTime);
            }
            final Integer _tmpStopCount;
            if (_cursor.isNull(_cursorIndexOfStopCount)) {
              _tmpStopCount = null;
            } else {
              _tmpStopCount = _cursor.getInt(_cursorIndexOfStopCount);
            }
            final Integer _tmpMlAcceptStatus;
            if (_cursor.isNull(_cursorIndexOfAcceptStatus)) {
              _tmpMlAcceptStatus = null;
            } else {
              _tmpMlAcceptStatus = _cursor.getInt(_cursorIndexOfAcceptStatus);
            }
            final Long _tmpMlFirstStart;
            if (_cursor.isNull(_cursorIndexOfFirstStart)) {
              _tmpMlFirstStart = null;
            } else {
              _tmpMlFirstStart = _cursor.getLong(_cursorIndexOfFirstStart);
            }
            _result = new Route(_tmpId,_tmpIdDelivery,_tmpIdRoute,_tmpRouteName,_tmpIdCar,_tmpStatus,_tmpCarIdent,_tmpDriver,_tmpFromLatitude,_tmpFromLongitude,_tmpFromPlace,_tmpToEw,_tmpToEl,_tmpToPlace,_tmpWeight,_tmpCapacity,_tmpDistance,_tmpDateRoute,_tmpDateStart,_tmpDateEnd,_tmpSendTime,_tmpNote,_tmpReadTime,_tmpAcceptTime,_tmpRejectTime,_tmpUpdateTime,_tmpPointsUpdateTime,_tmpStopCount,_tmpMlAcceptStatus,_tmpMlFirstStart);
          } else {
            _result = null;
          }
          // RxJava 3 does not allow null emissions, so a missing route is emitted as
          // Optional.empty() instead of null.
          return Optional.<Route>ofNullable(_result);
        } finally {
          _cursor.close();
        }
      }

      // finalize runs only when the callable is garbage collected, so the query object goes back
      // to the pool at that point and not when a subscriber stops listening.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Emits a ten-field detail record for one route and reruns whenever the routes table changes.
   */
  @Override
  public Observable<Optional<RouteDetail.Data>> getRouteDetail(final int routeId) {
    // The outer SELECT names ten columns, so their cursor positions are fixed at 0 to 9 and the
    // code below reads them by index without a name lookup.
    final String _sql = "SELECT `Ro_id_route`, `Ro_route_name`, `Ro_car_identify`, `Ro_driver`, `Ro_from_place`, `Ro_to_place`, `Ro_weight`, `Ro_capacity`, `Ro_distance`, `Ro_note` FROM (SELECT * FROM routes WHERE Ro_id_route = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, routeId);
    return RxRoom.createObservable(__db, false, new String[]{"routes"}, new Callable<Optional<RouteDetail.Data>>() {
      @Override
      public Optional<RouteDetail.Data> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final RouteDetail.Data _result;
          // Only the first matching row is used. No row gives Optional.empty() instead of a record
          // full of nulls.
          if (_cursor.moveToFirst()) {
            final Integer _tmpMlIdRoute;
            if (_cursor.isNull(0)) {
              _tmpMlIdRoute = null;
            } else {
              _tmpMlIdRoute = _cursor.getInt(0);
            }
            final String _tmpMlRouteName;
            if (_cursor.isNull(1)) {
              _tmpMlRouteName = null;
            } else {
              _tmpMlRouteName = _cursor.getString(1);
            }
            final String _tmpMlCar;
            if (_cursor.isNull(2)) {
              _tmpMlCar = null;
            } else {
              _tmpMlCar = _cursor.getString(2);
            }
            final String _tmpMlDriver;
            if (_cursor.isNull(3)) {
              _tmpMlDriver = null;
            } else {
              _tmpMlDriver = _cursor.getString(3);
            }
            final String _tmpMlFromPlace;
            if (_cursor.isNull(4)) {
              _tmpMlFromPlace = null;
            } else {
              _tmpMlFromPlace = _cursor.getString(4);
            }
            final String _tmpMlToPlace;
            if (_cursor.isNull(5)) {
              _tmpMlToPlace = null;
            } else {
              _tmpMlToPlace = _cursor.getString(5);
            }
            // Weight and capacity are read with getString although they were stored as numbers.
            // SQLite converts them to text, so a stored 1.5 arrives as the string "1.5".
            final String _tmpMlWeight;
            if (_cursor.isNull(6)) {
              _tmpMlWeight = null;
            } else {
              _tmpMlWeight = _cursor.getString(6);
            }
            final String _tmpMlCapacity;
            if (_cursor.isNull(7)) {
              _tmpMlCapacity = null;
            } else {
              _tmpMlCapacity = _cursor.getString(7);
            }
            // Distance is the one numeric detail field kept as a number, read with getFloat.
            final Float _tmpMlDistance;
            if (_cursor.isNull(8)) {
              _tmpMlDistance = null;
            } else {
              _tmpMlDistance = _cursor.getFloat(8);
            }
            final String _tmpMlNote;
            if (_cursor.isNull(9)) {
              _tmpMlNote = null;
            } else {
              _tmpMlNote = _cursor.getString(9);
            }
            // Argument order follows the SELECT list: id, name, car identifier, driver, places,
            // weight, capacity, distance, note.
            _result = new RouteDetail.Data(_tmpMlIdRoute,_tmpMlRouteName,_tmpMlCar,_tmpMlDriver,_tmpMlFromPlace,_tmpMlToPlace,_tmpMlWeight,_tmpMlCapacity,_tmpMlDistance,_tmpMlNote);
          } else {
            _result = null;
          }
          return Optional.<RouteDetail.Data>ofNullable(_result);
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

  /**
   * Returns the route name and first start value, or null when the route is missing.
   */
  @Override
  public RouteNameStart getRouteFirstStart(final int routeId) {
    final String _sql = "SELECT Ro_route_name, Ro_first_start FROM routes WHERE Ro_id_route = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, routeId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final RouteNameStart _result;
      if(_cursor.moveToFirst()) {
        final String _tmpMlRouteName;
        if (_cursor.isNull(0)) {
          _tmpMlRouteName = null;
        } else {
          _tmpMlRouteName = _cursor.getString(0);
        }
        // The first start value goes into a primitive long with no isNull check, unlike the name
        // just above it.
        final long _tmpMlFirstStart;
        _tmpMlFirstStart = _cursor.getLong(1);
        _result = new RouteNameStart(_tmpMlRouteName,_tmpMlFirstStart);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Emits the route name and one stop destination, rerunning when routes or stops change.
   */
  @Override
  public Observable<Optional<RouteDesc>> getRouteDesc(final int idRoute) {
    // LEFT JOIN keeps the route row even if it has no stops; St_destination is then NULL and
    // routeDestination comes back null. With several stops only the first joined row is read, and
    // there is no ORDER BY, so which stop supplies the destination depends on SQLite's row order.
    final String _sql = "SELECT Ro_route_name as routeName, St_destination as routeDestination FROM routes LEFT JOIN stops ON Ro_id_route = St_id_route WHERE Ro_id_route = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idRoute);
    // Both routes and stops are listed, so a change to either table makes this query run again.
    return RxRoom.createObservable(__db, false, new String[]{"routes","stops"}, new Callable<Optional<RouteDesc>>() {
      @Override
      public Optional<RouteDesc> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final RouteDesc _result;
          // No route row at all gives Optional.empty(); a route without stops still gives a
          // RouteDesc, just with a null destination.
          if (_cursor.moveToFirst()) {
            final String _tmpMlRouteName;
            if (_cursor.isNull(0)) {
              _tmpMlRouteName = null;
            } else {
              _tmpMlRouteName = _cursor.getString(0);
            }
            final String _tmpMlRouteDestination;
            if (_cursor.isNull(1)) {
              _tmpMlRouteDestination = null;
            } else {
              _tmpMlRouteDestination = _cursor.getString(1);
            }
            _result = new RouteDesc(_tmpMlRouteName,_tmpMlRouteDestination);
          } else {
            _result = null;
          }
          return Optional.<RouteDesc>ofNullable(_result);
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

  /**
   * Returns null both when the route is missing and when its name is NULL, so the result alone
   * cannot tell these two cases apart.
   */
  @Override
  public String getRouteName(final int idRoute) {
    final String _sql = "SELECT Ro_route_name FROM routes WHERE Ro_id_route = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idRoute);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if (_cursor.moveToFirst()) {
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

  /**
   * Observable form of getRouteName. A missing route and a NULL name both emit Optional.empty(),
   * and each change to routes emits again.
   */
  @Override
  public Observable<Optional<String>> getRouteNameObs(final int idRoute) {
    final String _sql = "SELECT Ro_route_name FROM routes WHERE Ro_id_route = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idRoute);
    return RxRoom.createObservable(__db, false, new String[]{"routes"}, new Callable<Optional<String>>() {
      @Override
      public Optional<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final String _result;
          if (_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getString(0);
            }
          } else {
            _result = null;
          }
          return Optional.<String>ofNullable(_result);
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

  /**
   * Finds the route id that should start automatically for a car at the given time, or null when
   * none qualifies.
   */
  @Override
  public Integer getRouteIdForAutoStart(final String time, final int carId) {
    // IS NOT 2 is also true for NULL, so a route with no status or accept status still qualifies,
    // where != would drop it. Example: a route that starts before time, ends after it, has no
    // reject time, no first start and a NULL status is selected. If a second route also qualifies
    // and starts earlier, ORDER BY Ro_date_start LIMIT 1 picks that one instead.
    final String _sql = "SELECT Ro_id_route  FROM routes LEFT JOIN stops ON Ro_id_route = St_id_route  WHERE Ro_date_start < ? AND Ro_date_end > ? AND Ro_reject_time IS NULL AND Ro_first_start IS NULL AND Ro_status IS NOT 2 AND Ro_accept_status IS NOT 2  AND Ro_id_car = ?  ORDER BY Ro_date_start LIMIT 1";
    // Three arguments: time twice, then the car id, in the order the placeholders appear in the
    // WHERE clause.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // time is bound twice, once as the upper bound on Ro_date_start and once as the lower bound on
    // Ro_date_end. A null time makes both comparisons NULL, so no route qualifies and the method
    // returns null.
    if (time == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, time);
    }
    _argIndex = 2;
    if (time == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, time);
    }
    _argIndex = 3;
    _statement.bindLong(_argIndex, carId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Integer _result;
      // The join with stops can repeat a route once per stop, but LIMIT 1 leaves at most one row,
      // so only the first id is read.
      if (_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getInt(0);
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

  /**
   * Same filter and ordering as getRouteIdForAutoStart, but returns the whole Route row, or null
   * when none qualifies.
   */
  @Override
  public Route getRouteForAutoStart(final String time, final int carId) {
    // routes.* restricts the result to the routes columns, so the joined stops table adds no
    // columns and the name lookups below resolve to routes only.
    final String _sql = "SELECT routes.*  FROM routes LEFT JOIN stops ON Ro_id_route = St_id_route  WHERE Ro_date_start < ? AND Ro_date_end > ? AND Ro_reject_time IS NULL AND Ro_first_start IS NULL AND Ro_status IS NOT 2 AND Ro_accept_status IS NOT 2  AND Ro_id_car = ?  ORDER BY Ro_date_start LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (time == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, time);
    }
    _argIndex = 2;
    if (time == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, time);
    }
    _argIndex = 3;
    _statement.bindLong(_argIndex, carId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getColumnIndexOrThrow fails at once if routes.* lacks a column the Route constructor
      // needs.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Ro_id");
      final int _cursorIndexOfIdDelivery = CursorUtil.getColumnIndexOrThrow(_cursor, "Ro_id_delivery");
      final int _cursorIndexOfIdRoute = CursorUtil.getColumnIndexOrThrow(_cursor, "Ro_id_route");
      final int _cursorIndexOfRouteName = CursorUtil.getColumnIndexOrThrow(_cursor, "Ro_route_name");
      final int _cursorIndexOfIdCar = CursorUtil.getColumnIndexOrThrow(_cursor, "Ro_id_car");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "Ro_status");
      final int _cursorIndexOfCarIdent = CursorUtil.getColumnIndexOrThrow(_cursor, "Ro_car_identify");
      final int _cursorIndexOfDriver = CursorUtil.getColumnIndexOrThrow(_cursor, "Ro_driver");
      final int _cursorIndexOfFromLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "Ro_from_latitude");
      final int _cursorIndexOfFromLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "Ro_from_longitude");
      final int _cursorIndexOfFromPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "Ro_from_place");
      final int _cursorIndexOfToEw = CursorUtil.getColumnIndexOrThrow(_cursor, "Ro_to_latitude");
      final int _cursorIndexOfToEl = CursorUtil.getColumnIndexOrThrow(_cursor, "Ro_to_longitude");
      final int _cursorIndexOfToPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "Ro_to_place");
      final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "Ro_weight");
      final int _cursorIndexOfCapacity = CursorUtil.getColumnIndexOrThrow(_cursor, "Ro_capacity");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "Ro_distance");
      final int _cursorIndexOfDateRoute = CursorUtil.getColumnIndexOrThrow(_cursor, "Ro_date_route");
      final int _cursorIndexOfDateStart = CursorUtil.getColumnIndexOrThrow(_cursor, "Ro_date_start");
      final int _cursorIndexOfDateEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "Ro_date_end");
      final int _cursorIndexOfSendTime = CursorUtil.getColumnIndexOrThrow(_cursor, "Ro_send_time");
      final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "Ro_note");
      final int _cursorIndexOfReadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "Ro_read_time");
      final int _cursorIndexOfAcceptTime = CursorUtil.getColumnIndexOrThrow(_cursor, "Ro_accept_time");
      final int _cursorIndexOfRejectTime = CursorUtil.getColumnIndexOrThrow(_cursor, "Ro_reject_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "Ro_update_time");
      final int _cursorIndexOfPointsUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "Ro_points_update_time");
      final int _cursorIndexOfStopCount = CursorUtil.getColumnIndexOrThrow(_cursor, "Ro_stop_count");
      final int _cursorIndexOfAcceptStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "Ro_accept_status");
      final int _cursorIndexOfFirstStart = CursorUtil.getColumnIndexOrThrow(_cursor, "Ro_first_start");
      final Route _result;
      // Only the single row allowed by LIMIT 1 is mapped; an empty result returns null.
      if (_cursor.moveToFirst()) {
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final Integer _tmpIdDelivery;
        if (_cursor.isNull(_cursorIndexOfIdDelivery)) {
          _tmpIdDelivery = null;
        } else {
          _tmpIdDelivery = _cursor.getInt(_cursorIndexOfIdDelivery);
        }
        final Integer _tmpIdRoute;
        if (_cursor.isNull(_cursorIndexOfIdRoute)) {
          _tmpIdRoute = null;
        } else {
          _tmpIdRoute = _cursor.getInt(_cursorIndexOfIdRoute);
        }
        final String _tmpRouteName;
        if (_cursor.isNull(_cursorIndexOfRouteName)) {
          _tmpRouteName = null;
        } else {
          _tmpRouteName = _cursor.getString(_cursorIndexOfRouteName);
        }
        final Integer _tmpIdCar;
        if (_cursor.isNull(_cursorIndexOfIdCar)) {
          _tmpIdCar = null;
        } else {
          _tmpIdCar = _cursor.getInt(_cursorIndexOfIdCar);
        }
        final Integer _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        }
        final String _tmpCarIdent;
        if (_cursor.isNull(_cursorIndexOfCarIdent)) {
          _tmpCarIdent = null;
        } else {
          _tmpCarIdent = _cursor.getString(_cursorIndexOfCarIdent);
        }
        final String _tmpDriver;
        if (_cursor.isNull(_cursorIndexOfDriver)) {
          _tmpDriver = null;
        } else {
          _tmpDriver = _cursor.getString(_cursorIndexOfDriver);
        }
        final Double _tmpFromLatitude;
        if (_cursor.isNull(_cursorIndexOfFromLatitude)) {
          _tmpFromLatitude = null;
        } else {
          _tmpFromLatitude = _cursor.getDouble(_cursorIndexOfFromLatitude);
        }
        final Double _tmpFromLongitude;
        if (_cursor.isNull(_cursorIndexOfFromLongitude)) {
          _tmpFromLongitude = null;
        } else {
          _tmpFromLongitude = _cursor.getDouble(_cursorIndexOfFromLongitude);
        }
        final String _tmpFromPlace;
        if (_cursor.isNull(_cursorIndexOfFromPlace)) {
          _tmpFromPlace = null;
        } else {
          _tmpFromPlace = _cursor.getString(_cursorIndexOfFromPlace);
        }
        final Double _tmpToEw;
        if (_cursor.isNull(_cursorIndexOfToEw)) {
          _tmpToEw = null;
        } else {
          _tmpToEw = _cursor.getDouble(_cursorIndexOfToEw);
        }
        final Double _tmpToEl;
        if (_cursor.isNull(_cursorIndexOfToEl)) {
          _tmpToEl = null;
        } else {
          _tmpToEl = _cursor.getDouble(_cursorIndexOfToEl);
        }
        final String _tmpToPlace;
        if (_cursor.isNull(_cursorIndexOfToPlace)) {
          _tmpToPlace = null;
        } else {
          _tmpToPlace = _cursor.getString(_cursorIndexOfToPlace);
        }
        final Float _tmpWeight;
        if (_cursor.isNull(_cursorIndexOfWeight)) {
          _tmpWeight = null;
        } else {
          _tmpWeight = _cursor.getFloat(_cursorIndexOfWeight);
        }
        final Float _tmpCapacity;
        if (_cursor.isNull(_cursorIndexOfCapacity)) {
          _tmpCapacity = null;
        } else {
          _tmpCapacity = _cursor.getFloat(_cursorIndexOfCapacity);
        }
        final Float _tmpDistance;
        if (_cursor.isNull(_cursorIndexOfDistance)) {
          _tmpDistance = null;
        } else {
          _tmpDistance = _cursor.getFloat(_cursorIndexOfDistance);
        }
        final String _tmpDateRoute;
        if (_cursor.isNull(_cursorIndexOfDateRoute)) {
          _tmpDateRoute = null;
        } else {
          _tmpDateRoute = _cursor.getString(_cursorIndexOfDateRoute);
        }
        final String _tmpDateStart;
        if (_cursor.isNull(_cursorIndexOfDateStart)) {
          _tmpDateStart = null;
        } else {
          _tmpDateStart = _cursor.getString(_cursorIndexOfDateStart);
        }
        final String _tmpDateEnd;
        if (_cursor.isNull(_cursorIndexOfDateEnd)) {
          _tmpDateEnd = null;
        } else {
          _tmpDateEnd = _cursor.getString(_cursorIndexOfDateEnd);
        }
        final String _tmpSendTime;
        if (_cursor.isNull(_cursorIndexOfSendTime)) {
          _tmpSendTime = null;
        } else {
          _tmpSendTime = _cursor.getString(_cursorIndexOfSendTime);
        }
        final String _tmpNote;
        if (_cursor.isNull(_cursorIndexOfNote)) {
          _tmpNote = null;
        } else {
          _tmpNote = _cursor.getString(_cursorIndexOfNote);
        }
        final String _tmpReadTime;
        if (_cursor.isNull(_cursorIndexOfReadTime)) {
          _tmpReadTime = null;
        } else {
          _tmpReadTime = _cursor.getString(_cursorIndexOfReadTime);
        }
        final String _tmpAcceptTime;
        if (_cursor.isNull(_cursorIndexOfAcceptTime)) {
          _tmpAcceptTime = null;
        } else {
          _tmpAcceptTime = _cursor.getString(_cursorIndexOfAcceptTime);
        }
        final String _tmpRejectTime;
        if (_cursor.isNull(_cursorIndexOfRejectTime)) {
          _tmpRejectTime = null;
        } else {
          _tmpRejectTime = _cursor.getString(_cursorIndexOfRejectTime);
        }
        final String _tmpUpdateTime;
        if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
          _tmpUpdateTime = null;
        } else {
          _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
        }
        final String _tmpPointsUpdateTime;
        if (_cursor.isNull(_cursorIndexOfPointsUpdateTime)) {
          _tmpPointsUpdateTime = null;
        } else {
          _tmpPointsUpdateTime = _cursor.getString(_cursorIndexOfPointsUpdateTime);
        }
        final Integer _tmpStopCount;
        if (_cursor.isNull(_cursorIndexOfStopCount)) {
          _tmpStopCount = null;
        } else {
          _tmpStopCount = _cursor.getInt(_cursorIndexOfStopCount);
        }
        final Integer _tmpMlAcceptStatus;
        if (_cursor.isNull(_cursorIndexOfAcceptStatus)) {
          _tmpMlAcceptStatus = null;
        } else {
          _tmpMlAcceptStatus = _cursor.getInt(_cursorIndexOfAcceptStatus);
        }
        final Long _tmpMlFirstStart;
        if (_cursor.isNull(_cursorIndexOfFirstStart)) {
          _tmpMlFirstStart = null;
        } else {
          _tmpMlFirstStart = _cursor.getLong(_cursorIndexOfFirstStart);
        }
        _result = new Route(_tmpId,_tmpIdDelivery,_tmpIdRoute,_tmpRouteName,_tmpIdCar,_tmpStatus,_tmpCarIdent,_tmpDriver,_tmpFromLatitude,_tmpFromLongitude,_tmpFromPlace,_tmpToEw,_tmpToEl,_tmpToPlace,_tmpWeight,_tmpCapacity,_tmpDistance,_tmpDateRoute,_tmpDateStart,_tmpDateEnd,_tmpSendTime,_tmpNote,_tmpReadTime,_tmpAcceptTime,_tmpRejectTime,_tmpUpdateTime,_tmpPointsUpdateTime,_tmpStopCount,_tmpMlAcceptStatus,_tmpMlFirstStart);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Ordering is by text, and SQLite sorts NULL lowest, so with DESC a NULL is returned only when
   * every row of that car lacks an update time. A car with no rows also gives null.
   */
  @Override
  public String getLastUpdateTime(final int carId) {
    final String _sql = "SELECT Ro_update_time FROM routes WHERE Ro_id_car = ? ORDER BY Ro_update_time DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, carId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if (_cursor.moveToFirst()) {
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

  /**
   * The row is chosen by Ro_update_time, the same row getLastUpdateTime picks, and that row's
   * Ro_points_update_time is returned. No row for the car gives null.
   */
  @Override
  public String getPointsLastUpdateTime(final int carId) {
    final String _sql = "SELECT Ro_points_update_time FROM routes WHERE Ro_id_car = ? ORDER BY Ro_update_time DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, carId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if (_cursor.moveToFirst()) {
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

  /**
   * Returns the delivery id of the route. null covers both a missing route and a NULL column.
   */
  @Override
  public Integer getIdDelivery(final int routeId) {
    final String _sql = "SELECT Ro_id_delivery FROM routes WHERE Ro_id_route = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, routeId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Integer _result;
      if (_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getInt(0);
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

  /**
   * Reads accept status, end date and status as positions 0 to 2 in SELECT order. Returns null
   * when the route is missing; each field may also be null on its own.
   */
  @Override
  public RouteAccept getRouteAccept(final int routeId) {
    final String _sql = "SELECT Ro_accept_status, Ro_date_end, Ro_status FROM routes WHERE Ro_id_route = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, routeId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final RouteAccept _result;
      if(_cursor.moveToFirst()) {
        final Integer _tmpMlAcceptStatus;
        if (_cursor.isNull(0)) {
          _tmpMlAcceptStatus = null;
        } else {
          _tmpMlAcceptStatus = _cursor.getInt(0);
        }
        final String _tmpMlDateEnd;
        if (_cursor.isNull(1)) {
          _tmpMlDateEnd = null;
        } else {
          _tmpMlDateEnd = _cursor.getString(1);
        }
        final Integer _tmpMlStatus;
        if (_cursor.isNull(2)) {
          _tmpMlStatus = null;
        } else {
          _tmpMlStatus = _cursor.getInt(2);
        }
        _result = new RouteAccept(_tmpMlAcceptStatus,_tmpMlDateEnd,_tmpMlStatus);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Emits how many of the car's other routes still wait for a decision, rerunning whenever routes
   * changes.
   */
  @Override
  public Observable<Integer> getUndecidedRoutesCount(final int idCar, final int idRoute) {
    // Counts rows for this car other than idRoute, with status not 2 and accept status exactly 0.
    // Unlike IS NOT, != and == drop NULLs, so a route with a NULL status or accept status is not
    // counted. The datetime chain moves Ro_date_end to 23:59:59 of its own day, so a route ending
    // at 08:00 counts until the end of that day; datetime('now') is in UTC. An end value SQLite
    // cannot parse gives NULL, and that row is not counted.
    final String _sql = "SELECT count(Ro_id) FROM routes WHERE Ro_id_car = ? AND Ro_id_route != ? AND Ro_status != 2 AND Ro_accept_status == 0 AND datetime(Ro_date_end, 'start of day', '+1 day', '-1 second') > datetime('now')ORDER BY Ro_update_time DESC ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idCar);
    _argIndex = 2;
    _statement.bindLong(_argIndex, idRoute);
    return RxRoom.createObservable(__db, false, new String[]{"routes"}, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // count() yields one row, so the 0 fallback only covers an empty cursor. The count is
          // read as a primitive int, so it is never null.
          if (_cursor.moveToFirst()) {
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

  /**
   * Uses the same predicate as deleteRoutesOlderThan. Called first, it lists the route ids that
   * the delete would remove, as long as the table does not change in between.
   */
  @Override
  public List<Integer> getRoutesOlderThan(final String date) {
    final String _sql = "SELECT Ro_id_route FROM routes WHERE Ro_date_end < ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null date is bound as NULL, the comparison is never true, and the list comes back empty.
    if (date == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, date);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The list is sized from getCount before iterating. Each id is read with getInt and no
      // isNull check.
      final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Integer _item;
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _item = _tmp;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Lists Ro_id_route for every row in no particular order; an empty table gives an empty list.
   */
  @Override
  public List<Long> getRoutesIds() {
    final String _sql = "SELECT Ro_id_route FROM routes";
    // The query takes no arguments, so it is acquired with a size of 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Long _item;
        _item = _cursor.getLong(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the route's destination coordinates, or null when the route is missing. Each
   * coordinate may also be null on its own.
   */
  @Override
  public RouteLatLon getLatLon(final int routeId) {
    final String _sql = "SELECT Ro_to_latitude, Ro_to_longitude FROM routes WHERE Ro_id_route = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, routeId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final RouteLatLon _result;
      if(_cursor.moveToFirst()) {
        // Position 0 is Ro_to_latitude and position 1 Ro_to_longitude, and they fill the values
        // named _tmpEw and _tmpEl in that order.
        final Double _tmpEw;
        if (_cursor.isNull(0)) {
          _tmpEw = null;
        } else {
          _tmpEw = _cursor.getDouble(0);
        }
        final Double _tmpEl;
        if (_cursor.isNull(1)) {
          _tmpEl = null;
        } else {
          _tmpEl = _cursor.getDouble(1);
        }
        _result = new RouteLatLon(_tmpEw,_tmpEl);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Runs a caller-built query and maps each row to a RouteAll with its stops, files and waypoints.
   * Invalidation covers all five tables whose rows end up in the result, so a change to any of
   * them emits a new list.
   */
  @Override
  public Observable<List<RouteAll>> getRouteRaw(final SupportSQLiteQuery internalQuery) {
    // No finalize here: the query comes from the caller, and this method neither acquires nor
    // releases it.
    return RxRoom.createObservable(__db, false, new String[]{"stop_actions","stop_waypoints","stops","files","routes"}, new Callable<List<RouteAll>>() {
      @Override
      public List<RouteAll> call() throws Exception {
        // true lets DBUtil return a copied cursor, because the rows are walked twice and rewound
        // with moveToPosition(-1) in between.
        final Cursor _cursor = DBUtil.query(__db, internalQuery, true, null);
        try {
          // getColumnIndex returns -1 for a column the caller's query did not select instead of
          // throwing, so partial projections are accepted.
          final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "Ro_id");
          final int _cursorIndexOfIdDelivery = CursorUtil.getColumnIndex(_cursor, "Ro_id_delivery");
          final int _cursorIndexOfIdRoute = CursorUtil.getColumnIndex(_cursor, "Ro_id_route");
          final int _cursorIndexOfRouteName = CursorUtil.getColumnIndex(_cursor, "Ro_route_name");
          final int _cursorIndexOfIdCar = CursorUtil.getColumnIndex(_cursor, "Ro_id_car");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndex(_cursor, "Ro_status");
          final int _cursorIndexOfCarIdent = CursorUtil.getColumnIndex(_cursor, "Ro_car_identify");
          final int _cursorIndexOfDriver = CursorUtil.getColumnIndex(_cursor, "Ro_driver");
          final int _cursorIndexOfFromLatitude = CursorUtil.getColumnIndex(_cursor, "Ro_from_latitude");
          final int _cursorIndexOfFromLongitude = CursorUtil.getColumnIndex(_cursor, "Ro_from_longitude");
          final int _cursorIndexOfFromPlace = CursorUtil.getColumnIndex(_cursor, "Ro_from_place");
          final int _cursorIndexOfToEw = CursorUtil.getColumnIndex(_cursor, "Ro_to_latitude");
          final int _cursorIndexOfToEl = CursorUtil.getColumnIndex(_cursor, "Ro_to_longitude");
          final int _cursorIndexOfToPlace = CursorUtil.getColumnIndex(_cursor, "Ro_to_place");
          final int _cursorIndexOfWeight = CursorUtil.getColumnIndex(_cursor, "Ro_weight");
          final int _cursorIndexOfCapacity = CursorUtil.getColumnIndex(_cursor, "Ro_capacity");
          final int _cursorIndexOfDistance = CursorUtil.getColumnIndex(_cursor, "Ro_distance");
          final int _cursorIndexOfDateRoute = CursorUtil.getColumnIndex(_cursor, "Ro_date_route");
          final int _cursorIndexOfDateStart = CursorUtil.getColumnIndex(_cursor, "Ro_date_start");
          final int _cursorIndexOfDateEnd = CursorUtil.getColumnIndex(_cursor, "Ro_date_end");
          final int _cursorIndexOfSendTime = CursorUtil.getColumnIndex(_cursor, "Ro_send_time");
          final int _cursorIndexOfNote = CursorUtil.getColumnIndex(_cursor, "Ro_note");
          final int _cursorIndexOfReadTime = CursorUtil.getColumnIndex(_cursor, "Ro_read_time");
          final int _cursorIndexOfAcceptTime = CursorUtil.getColumnIndex(_cursor, "Ro_accept_time");
          final int _cursorIndexOfRejectTime = CursorUtil.getColumnIndex(_cursor, "Ro_reject_time");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndex(_cursor, "Ro_update_time");
          final int _cursorIndexOfPointsUpdateTime = CursorUtil.getColumnIndex(_cursor, "Ro_points_update_time");
          final int _cursorIndexOfStopCount = CursorUtil.getColumnIndex(_cursor, "Ro_stop_count");
          final int _cursorIndexOfAcceptStatus = CursorUtil.getColumnIndex(_cursor, "Ro_accept_status");
          final int _cursorIndexOfFirstStart = CursorUtil.getColumnIndex(_cursor, "Ro_first_start");
          // One map per relation, all keyed by Ro_id_route. Rows with the same key share one list,
          // so their RouteAll items end up with the same list objects.
          final LongSparseArray<ArrayList<StopAll>> _collectionStops = new LongSparseArray<ArrayList<StopAll>>();
          final LongSparseArray<ArrayList<File>> _collectionFiles = new LongSparseArray<ArrayList<File>>();
          final LongSparseArray<ArrayList<StopWaypoint>> _collectionMWaypoints = new LongSparseArray<ArrayList<StopWaypoint>>();
          // Collect the route keys first so all related rows can be loaded in bulk
          while (_cursor.moveToNext()) {
            long _tmpKey;
            // A row without a route id gets no entry, so nothing is loaded for it and the second
            // pass gives it empty lists.
            if (! _cursor.isNull(_cursorIndexOfIdRoute)) {
              _tmpKey = _cursor.getLong(_cursorIndexOfIdRoute);
              ArrayList<StopAll> _tmpStopsCollection = _collectionStops.get(_tmpKey);
              if (_tmpStopsCollection == null) {
                _tmpStopsCollection = new ArrayList<StopAll>();
                _collectionStops.put(_tmpKey, _tmpStopsCollection);
              }
            }
            if (! _cursor.isNull(_cursorIndexOfIdRoute)) {
              _tmpKey = _cursor.getLong(_cursorIndexOfIdRoute);
              ArrayList<File> _tmpFilesCollection = _collectionFiles.get(_tmpKey);
              if (_tmpFilesCollection == null) {
                _tmpFilesCollection = new ArrayList<File>();
                _collectionFiles.put(_tmpKey, _tmpFilesCollection);
              }
            }
            if (! _cursor.isNull(_cursorIndexOfIdRoute)) {
              _tmpKey = _cursor.getLong(_cursorIndexOfIdRoute);
              ArrayList<StopWaypoint> _tmpWaypointsCollection = _collectionMWaypoints.get(_tmpKey);
              if (_tmpWaypointsCollection == null) {
                _tmpWaypointsCollection = new ArrayList<StopWaypoint>();
                _collectionMWaypoints.put(_tmpKey, _tmpWaypointsCollection);
              }
            }
          }
          // Rewinds before the second pass. The fetch helpers open their own cursors, so this
          // cursor's position is not affected by them.
          _cursor.moveToPosition(-1);
          // Each call fills only its own map's lists, so the order of the three calls does not
          // matter. Stops come with their actions and stop-keyed waypoints; the third call loads
          // waypoints by route id.
          __fetchRelationshipstopsAsczRalranorWdfleet3dStorageDbModelEmbededStopAll(_collectionStops);
          __fetchRelationshipfilesAsczRalranorWdfleet3dStorageDbModelFile(_collectionFiles);
          __fetchRelationshipstopWaypointsAsczRalranorWdfleet3dStorageDbModelStopWaypoint_1(_collectionMWaypoints);
          // The list is sized from the row count, and the second pass adds one RouteAll per row in
          // cursor order.
          final List<RouteAll> _result = new ArrayList<RouteAll>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RouteAll _item;
            final Route _tmpRoute;
            final Integer _tmpId;
            // -1 means the caller's query did not select that column. The field is then left null
            // instead of causing a failed read.
            if (_cursorIndexOfId == -1 || _cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            final Integer _tmpIdDelivery;
            if (_cursorIndexOfIdDelivery == -1 || _cursor.isNull(_cursorIndexOfIdDelivery)) {
              _tmpIdDelivery = null;
            } else {
              _tmpIdDelivery = _cursor.getInt(_cursorIndexOfIdDelivery);
            }
            final Integer _tmpIdRoute;
            if (_cursorIndexOfIdRoute == -1 || _cursor.isNull(_cursorIndexOfIdRoute)) {
              _tmpIdRoute = null;
            } else {
              _tmpIdRoute = _cursor.getInt(_cursorIndexOfIdRoute);
            }
            final String _tmpRouteName;
            if (_cursorIndexOfRouteName == -1 || _cursor.isNull(_cursorIndexOfRouteName)) {
              _tmpRouteName = null;
            } else {
              _tmpRouteName = _cursor.getString(_cursorIndexOfRouteName);
            }
            final Integer _tmpIdCar;
            if (_cursorIndexOfIdCar == -1 || _cursor.isNull(_cursorIndexOfIdCar)) {
              _tmpIdCar = null;
            } else {
              _tmpIdCar = _cursor.getInt(_cursorIndexOfIdCar);
            }
            final Integer _tmpStatus;
            if (_cursorIndexOfStatus == -1 || _cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            }
            final String _tmpCarIdent;
            if (_cursorIndexOfCarIdent == -1 || _cursor.isNull(_cursorIndexOfCarIdent)) {
              _tmpCarIdent = null;
            } else {
              _tmpCarIdent = _cursor.getString(_cursorIndexOfCarIdent);
            }
            final String _tmpDriver;
            if (_cursorIndexOfDriver == -1 || _cursor.isNull(_cursorIndexOfDriver)) {
              _tmpDriver = null;
            } else {
              _tmpDriver = _cursor.getString(_cursorIndexOfDriver);
            }
            final Double _tmpFromLatitude;
            if (_cursorIndexOfFromLatitude == -1 || _cursor.isNull(_cursorIndexOfFromLatitude)) {
              _tmpFromLatitude = null;
            } else {
              _tmpFromLatitude = _cursor.getDouble(_cursorIndexOfFromLatitude);
            }
            final Double _tmpFromLongitude;
            if (_cursorIndexOfFromLongitude == -1 || _cursor.isNull(_cursorIndexOfFromLongitude)) {
              _tmpFromLongitude = null;
            } else {
              _tmpFromLongitude = _cursor.getDouble(_cursorIndexOfFromLongitude);
            }
            final String _tmpFromPlace;
            if (_cursorIndexOfFromPlace == -1 || _cursor.isNull(_cursorIndexOfFromPlace)) {
              _tmpFromPlace = null;
            } else {
              _tmpFromPlace = _cursor.getString(_cursorIndexOfFromPlace);
            }
            final Double _tmpToEw;
            if (_cursorIndexOfToEw == -1 || _cursor.isNull(_cursorIndexOfToEw)) {
              _tmpToEw = null;
            } else {
              _tmpToEw = _cursor.getDouble(_cursorIndexOfToEw);
            }
            final Double _tmpToEl;
            if (_cursorIndexOfToEl == -1 || _cursor.isNull(_cursorIndexOfToEl)) {
              _tmpToEl = null;
            } else {
              _tmpToEl = _cursor.getDouble(_cursorIndexOfToEl);
            }
            final String _tmpToPlace;
            if (_cursorIndexOfToPlace == -1 || _cursor.isNull(_cursorIndexOfToPlace)) {
              _tmpToPlace = null;
            } else {
              _tmpToPlace = _cursor.getString(_cursorIndexOfToPlace);
            }
            final Float _tmpWeight;
            if (_cursorIndexOfWeight == -1 || _cursor.isNull(_cursorIndexOfWeight)) {
              _tmpWeight = null;
            } else {
              _tmpWeight = _cursor.getFloat(_cursorIndexOfWeight);
            }
            final Float _tmpCapacity;
            if (_cursorIndexOfCapacity == -1 || _cursor.isNull(_cursorIndexOfCapacity)) {
              _tmpCapacity = null;
            } else {
              _tmpCapacity = _cursor.getFloat(_cursorIndexOfCapacity);
            }
            final Float _tmpDistance;
            if (_cursorIndexOfDistance == -1 || _cursor.isNull(_cursorIndexOfDistance)) {
              _tmpDistance = null;
            } else {
              _tmpDistance = _cursor.getFloat(_cursorIndexOfDistance);
            }
            final String _tmpDateRoute;
            if (_cursorIndexOfDateRoute == -1 || _cursor.isNull(_cursorIndexOfDateRoute)) {
              _tmpDateRoute = null;
            } else {
              _tmpDateRoute = _cursor.getString(_cursorIndexOfDateRoute);
            }
            final String _tmpDateStart;
            if (_cursorIndexOfDateStart == -1 || _cursor.isNull(_cursorIndexOfDateStart)) {
              _tmpDateStart = null;
            } else {
              _tmpDateStart = _cursor.getString(_cursorIndexOfDateStart);
            }
            final String _tmpDateEnd;
            if (_cursorIndexOfDateEnd == -1 || _cursor.isNull(_cursorIndexOfDateEnd)) {
              _tmpDateEnd = null;
            } else {
              _tmpDateEnd = _cursor.getString(_cursorIndexOfDateEnd);
            }
            final String _tmpSendTime;
            if (_cursorIndexOfSendTime == -1 || _cursor.isNull(_cursorIndexOfSendTime)) {
              _tmpSendTime = null;
            } else {
              _tmpSendTime = _cursor.getString(_cursorIndexOfSendTime);
            }
            final String _tmpNote;
            if (_cursorIndexOfNote == -1 || _cursor.isNull(_cursorIndexOfNote)) {
              _tmpNote = null;
            } else {
              _tmpNote = _cursor.getString(_cursorIndexOfNote);
            }
            final String _tmpReadTime;
            if (_cursorIndexOfReadTime == -1 || _cursor.isNull(_cursorIndexOfReadTime)) {
              _tmpReadTime = null;
            } else {
              _tmpReadTime = _cursor.getString(_cursorIndexOfReadTime);
            }
            final String _tmpAcceptTime;
            if (_cursorIndexOfAcceptTime == -1 || _cursor.isNull(_cursorIndexOfAcceptTime)) {
              _tmpAcceptTime = null;
            } else {
              _tmpAcceptTime = _cursor.getString(_cursorIndexOfAcceptTime);
            }
            final String _tmpRejectTime;
            if (_cursorIndexOfRejectTime == -1 || _cursor.isNull(_cursorIndexOfRejectTime)) {
              _tmpRejectTime = null;
            } else {
              _tmpRejectTime = _cursor.getString(_cursorIndexOfRejectTime);
            }
            final String _tmpUpdateTime;
            if (_cursorIndexOfUpdateTime == -1 || _cursor.isNull(_cursorIndexOfUpdateTime)) {
              _tmpUpdateTime = null;
            } else {
              _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
            }
            final String _tmpPointsUpdateTime;
            if (_cursorIndexOfPointsUpdateTime == -1 || _cursor.isNull(_cursorIndexOfPointsUpdateTime)) {
              _tmpPointsUpdateTime = null;
            } else {
              _tmpPointsUpdateTime = _cursor.getString(_cursorIndexOfPointsUpdateTime);
            }
            final Integer _tmpStopCount;
            if (_cursorIndexOfStopCount == -1 || _cursor.isNull(_cursorIndexOfStopCount)) {
              _tmpStopCount = null;
            } else {
              _tmpStopCount = _cursor.getInt(_cursorIndexOfStopCount);
            }
            final Integer _tmpMlAcceptStatus;
            if (_cursorIndexOfAcceptStatus == -1 || _cursor.isNull(_cursorIndexOfAcceptStatus)) {
              _tmpMlAcceptStatus = null;
            } else {
              _tmpMlAcceptStatus = _cursor.getInt(_cursorIndexOfAcceptStatus);
            }
            final Long _tmpMlFirstStart;
            if (_cursorIndexOfFirstStart == -1 || _cursor.isNull(_cursorIndexOfFirstStart)) {
              _tmpMlFirstStart = null;
            } else {
              _tmpMlFirstStart = _cursor.getLong(_cursorIndexOfFirstStart);
            }
            // The Route is built the same way as in getRoute, but any column that was not selected
            // arrives as null.
            _tmpRoute = new Route(_tmpId,_tmpIdDelivery,_tmpIdRoute,_tmpRouteName,_tmpIdCar,_tmpStatus,_tmpCarIdent,_tmpDriver,_tmpFromLatitude,_tmpFromLongitude,_tmpFromPlace,_tmpToEw,_tmpToEl,_tmpToPlace,_tmpWeight,_tmpCapacity,_tmpDistance,_tmpDateRoute,_tmpDateStart,_tmpDateEnd,_tmpSendTime,_tmpNote,_tmpReadTime,_tmpAcceptTime,_tmpRejectTime,_tmpUpdateTime,_tmpPointsUpdateTime,_tmpStopCount,_tmpMlAcceptStatus,_tmpMlFirstStart);
            // Fetches the lists filled by the helpers. A NULL key or a key without an entry gets a
            // new empty list, so RouteAll never receives null lists.
            final ArrayList<StopAll> _tmpStopsCollection_1 = _cursor.isNull(_cursorIndexOfIdRoute) ? null : _collectionStops.get(_cursor.getLong(_cursorIndexOfIdRoute));
            ArrayList<StopAll> _collectionstops = _tmpStopsCollection_1;
            if (_collectionstops == null) {
              _collectionstops = new ArrayList<StopAll>();
            }
            final ArrayList<File> _tmpFilesCollection_1 = _cursor.isNull(_cursorIndexOfIdRoute) ? null : _collectionFiles.get(_cursor.getLong(_cursorIndexOfIdRoute));
            ArrayList<File> _collectionfiles = _tmpFilesCollection_1;
            if (_collectionfiles == null) {
              _collectionfiles = new ArrayList<File>();
            }
            final ArrayList<StopWaypoint> _tmpWaypointsCollection_1 = _cursor.isNull(_cursorIndexOfIdRoute) ? null : _collectionMWaypoints.get(_cursor.getLong(_cursorIndexOfIdRoute));
            ArrayList<StopWaypoint> _collectionwaypoints = _tmpWaypointsCollection_1;
            if (_collectionwaypoints == null) {
              _collectionwaypoints = new ArrayList<StopWaypoint>();
            }
            // The three lists are the same objects stored in the maps, so two rows with one route
            // id share them.
            _item = new RouteAll(_tmpRoute,_collectionstops,_collectionfiles,_collectionwaypoints);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  /**
   * Reads the first column of the first row of the caller's query as a count, or 0 when there is
   * no row. Invalidation covers routes, stops and stop_actions only; changes to other tables do
   * not trigger a rerun.
   */
  @Override
  public Observable<Integer> getRouteRawCount(final SupportSQLiteQuery internalQuery) {
    return RxRoom.createObservable(__db, false, new String[]{"routes","stops","stop_actions"}, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, internalQuery, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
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
    });
  }

  /**
   * Delegates to the interface's default method with no transaction and no query of its own. The
   * raw Observable type is passed through as declared.
   */
  @Override
  public Observable getRouteStopActions(final int idRoute, final boolean first, final boolean second,
      final boolean third) {
    return RouteDao.DefaultImpls.getRouteStopActions(this, idRoute, first, second, third);
  }

  /**
   * Delegates the count variant to the interface's default method; any rerun behavior comes from
   * the Observable that method returns.
   */
  @Override
  public Observable getRouteStopActionsCount(final int idRoute, final boolean first, final boolean second,
      final boolean third) {
    return RouteDao.DefaultImpls.getRouteStopActionsCount(this, idRoute, first, second, third);
  }

  /**
   * Returns the SupportSQLiteQuery built by the interface's default method; nothing in this class
   * runs it here.
   */
  @Override
  public SupportSQLiteQuery getRouteStopActionsSql(final int idRoute, final boolean first, final boolean second,
      final boolean third, final boolean fourth) {
    return RouteDao.DefaultImpls.getRouteStopActionsSql(this, idRoute, first, second, third, fourth);
  }

  /**
   * No type converters are required: every column maps to a boxed number or a String, or, for
   * StW_visited, to an Integer turned into a Boolean inline.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Fills each list in _map with the stop_actions rows whose StA_id_stop equals that list's key.
   * The keys are St_id_stop values collected by the stops loader, and this method is called only
   * from there.
   */
  private void __fetchRelationshipstopActionsAsczRalranorWdfleet3dStorageDbModelStopAction(
      final LongSparseArray<ArrayList<StopAction>> _map) {
    // With no keys there is nothing to look up, so the method returns without running a query.
    if (_map.isEmpty()) {
      return;
    }
    // Split large key sets into chunks that fit the bind parameter limit
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // The chunk maps reuse the list objects of _map, so rows added through a chunk land in the
      // caller's lists. Example: 2100 keys with a limit of 999 give chunks of 999, 999 and 102,
      // the last one flushed after the loop.
      LongSparseArray<ArrayList<StopAction>> _tmpInnerMap = new LongSparseArray<ArrayList<StopAction>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // A full chunk is loaded by a recursive call. That call has at most the limit in keys, so
        // it takes the single-query path below.
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipstopActionsAsczRalranorWdfleet3dStorageDbModelStopAction(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<StopAction>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Flushes the final partial chunk; a key count that is an exact multiple of the limit leaves
      // nothing here.
      if (_tmpIndex > 0) {
        __fetchRelationshipstopActionsAsczRalranorWdfleet3dStorageDbModelStopAction(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `StA_id`,`StA_id_stop_action`,`StA_id_stop`,`StA_type_action`,`StA_text`,`StA_note`,`StA_seq_number`,`StA_stop_action_done`,`StA_result_text` FROM `stop_actions` WHERE `StA_id_stop` IN (");
    final int _inputSize = _map.size();
    // appendPlaceholders writes one question mark per key, separated by commas, so 3 keys give IN
    // (?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // One argument per key and no others, so the query object is sized exactly to the IN list.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound in keyAt order, which matches the placeholders one to one.
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // A result of -1 means the key column is not in the result; the lists are then left as they
      // were.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "StA_id_stop");
      if (_itemKeyIndex == -1) {
        return;
      }
      // Fixed positions that follow the SELECT list above; reordering that list requires changing
      // these values too.
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfIdStopAction = 1;
      final int _cursorIndexOfIdStop = 2;
      final int _cursorIndexOfTypeAction = 3;
      final int _cursorIndexOfText = 4;
      final int _cursorIndexOfNote = 5;
      final int _cursorIndexOfSeqNumber = 6;
      final int _cursorIndexOfStopActionDone = 7;
      final int _cursorIndexOfResultText = 8;
      while (_cursor.moveToNext()) {
        if (! _cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey = _cursor.getLong(_itemKeyIndex);
          // Each key in the result was bound from _map, so the lookup finds its list. The null
          // check skips any row that does not match.
          final ArrayList<StopAction> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final StopAction _item_1;
            final StopAction _tmpStopAction;
            final Integer _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            final Integer _tmpIdStopAction;
            if (_cursor.isNull(_cursorIndexOfIdStopAction)) {
              _tmpIdStopAction = null;
            } else {
              _tmpIdStopAction = _cursor.getInt(_cursorIndexOfIdStopAction);
            }
            final Integer _tmpIdStop;
            if (_cursor.isNull(_cursorIndexOfIdStop)) {
              _tmpIdStop = null;
            } else {
              _tmpIdStop = _cursor.getInt(_cursorIndexOfIdStop);
            }
            final Integer _tmpTypeAction;
            if (_cursor.isNull(_cursorIndexOfTypeAction)) {
              _tmpTypeAction = null;
            } else {
              _tmpTypeAction = _cursor.getInt(_cursorIndexOfTypeAction);
            }
            final String _tmpText;
            if (_cursor.isNull(_cursorIndexOfText)) {
              _tmpText = null;
            } else {
              _tmpText = _cursor.getString(_cursorIndexOfText);
            }
            final String _tmpNote;
            if (_cursor.isNull(_cursorIndexOfNote)) {
              _tmpNote = null;
            } else {
              _tmpNote = _cursor.getString(_cursorIndexOfNote);
            }
            final Integer _tmpSeqNumber;
            if (_cursor.isNull(_cursorIndexOfSeqNumber)) {
              _tmpSeqNumber = null;
            } else {
              _tmpSeqNumber = _cursor.getInt(_cursorIndexOfSeqNumber);
            }
            final Integer _tmpStopActionDone;
            if (_cursor.isNull(_cursorIndexOfStopActionDone)) {
              _tmpStopActionDone = null;
            } else {
              _tmpStopActionDone = _cursor.getInt(_cursorIndexOfStopActionDone);
            }
            final String _tmpResultText;
            if (_cursor.isNull(_cursorIndexOfResultText)) {
              _tmpResultText = null;
            } else {
              _tmpResultText = _cursor.getString(_cursorIndexOfResultText);
            }
            // The StopAction is appended to its stop's list in cursor order; nothing here sorts
            // the actions.
            _tmpStopAction = new StopAction(_tmpId,_tmpIdStopAction,_tmpIdStop,_tmpTypeAction,_tmpText,_tmpNote,_tmpSeqNumber,_tmpStopActionDone,_tmpResultText);
            _item_1 = _tmpStopAction;
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Fills each list in _map with stop_waypoints rows whose StW_id_stop equals the key, for the
   * per-stop waypoint lists built by the stops loader.
   */
  private void __fetchRelationshipstopWaypointsAsczRalranorWdfleet3dStorageDbModelStopWaypoint(
      final LongSparseArray<ArrayList<StopWaypoint>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // Split large key sets into chunks that fit the bind parameter limit
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Same chunking as the action loader: chunks share list objects with _map and are loaded by
      // recursive calls.
      LongSparseArray<ArrayList<StopWaypoint>> _tmpInnerMap = new LongSparseArray<ArrayList<StopWaypoint>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipstopWaypointsAsczRalranorWdfleet3dStorageDbModelStopWaypoint(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<StopWaypoint>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipstopWaypointsAsczRalranorWdfleet3dStorageDbModelStopWaypoint(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Matches on StW_id_stop. The route-level loader further down selects the same columns but
    // matches on StW_id_route.
    _stringBuilder.append("SELECT `StW_id`,`StW_id_stop_waypoint`,`StW_id_stop`,`StW_id_route`,`StW_latitude`,`StW_longitude`,`StW_is_waypoint`,`StW_visited` FROM `stop_waypoints` WHERE `StW_id_stop` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // The key comes from StW_id_stop; -1 leaves the lists as they were.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "StW_id_stop");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfIdStopWaypoint = 1;
      final int _cursorIndexOfIdStop = 2;
      final int _cursorIndexOfIdRoute = 3;
      final int _cursorIndexOfLatitude = 4;
      final int _cursorIndexOfLongitude = 5;
      final int _cursorIndexOfIsWaypoint = 6;
      final int _cursorIndexOfVisited = 7;
      while (_cursor.moveToNext()) {
        if (! _cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey = _cursor.getLong(_itemKeyIndex);
          final ArrayList<StopWaypoint> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final StopWaypoint _item_1;
            final Integer _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            // Waypoint ids are read as Long, while the stop ids in Stop are Integer, so the types
            // differ between the two models.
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
            // Stored as an integer: NULL stays null, 0 becomes false and any other value becomes
            // true.
            _tmpVisited = _tmp == null ? null : _tmp != 0;
            _item_1 = new StopWaypoint(_tmpId,_tmpIdStopWaypoint,_tmpIdStop,_tmpIdRoute,_tmpLatitude,_tmpLongitude,_tmpIsWaypoint,_tmpVisited);
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Fills each list in _map, keyed by route id, with StopAll items. Each item holds a Stop plus
   * that stop's actions and waypoints, loaded one level down.
   */
  private void __fetchRelationshipstopsAsczRalranorWdfleet3dStorageDbModelEmbededStopAll(
      final LongSparseArray<ArrayList<StopAll>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // Split large key sets into chunks that fit the bind parameter limit
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Chunks share list objects with _map, so recursive loads fill the caller's lists directly.
      LongSparseArray<ArrayList<StopAll>> _tmpInnerMap = new LongSparseArray<ArrayList<StopAll>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipstopsAsczRalranorWdfleet3dStorageDbModelEmbededStopAll(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<StopAll>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipstopsAsczRalranorWdfleet3dStorageDbModelEmbededStopAll(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // All 38 stop columns are selected by name, and their positions are fixed at 0 to 37 by this
    // list.
    _stringBuilder.append("SELECT `St_id`,`St_id_stop`,`St_id_route`,`St_local_id_stop`,`St_stop_order`,`St_latitude`,`St_longitude`,`St_detention_time`,`St_time_from`,`St_time_to`,`St_destination`,`St_street`,`St_city`,`St_zip`,`St_country`,`St_commodity`,`St_commodity_no`,`St_commodity_uom`,`St_ext_commodity_no`,`St_weight`,`St_dimension`,`St_quantity`,`St_contact_person`,`St_contact_phone`,`St_note`,`St_number`,`St_id_user_point`,`St_reach_time`,`St_date_from`,`St_date_to`,`St_m_start`,`St_type_stop`,`St_print_temp`,`St_print_stop`,`St_com_type`,`St_com_code`,`St_distance`,`St_stop_done` FROM `stops` WHERE `St_id_route` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    // true lets DBUtil copy the cursor, because this cursor is walked twice and rewound between
    // passes.
    final Cursor _cursor = DBUtil.query(__db, _stmt, true, null);
    try {
      // Rows are routed into lists by St_id_route; a result of -1 leaves every list empty.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "St_id_route");
      if (_itemKeyIndex == -1) {
        return;
      }
      // Actions and waypoints of each stop are keyed by St_id_stop (column 1)
      final LongSparseArray<ArrayList<StopAction>> _collectionMActions = new LongSparseArray<ArrayList<StopAction>>();
      // Both maps are keyed by the stop id, so stops sharing an id share their action and waypoint
      // lists.
      final LongSparseArray<ArrayList<StopWaypoint>> _collectionMWaypoints = new LongSparseArray<ArrayList<StopWaypoint>>();
      // First pass: only collects stop ids. A stop whose id is NULL gets no entry, so no actions
      // or waypoints are loaded for it.
      while (_cursor.moveToNext()) {
        long _tmpKey;
        if (! _cursor.isNull(1)) {
          _tmpKey = _cursor.getLong(1);
          ArrayList<StopAction> _tmpActionsCollection = _collectionMActions.get(_tmpKey);
          if (_tmpActionsCollection == null) {
            _tmpActionsCollection = new ArrayList<StopAction>();
            _collectionMActions.put(_tmpKey, _tmpActionsCollection);
          }
        }
        if (! _cursor.isNull(1)) {
          _tmpKey = _cursor.getLong(1);
          ArrayList<StopWaypoint> _tmpWaypointsCollection = _collectionMWaypoints.get(_tmpKey);
          if (_tmpWaypointsCollection == null) {
            _tmpWaypointsCollection = new ArrayList<StopWaypoint>();
            _collectionMWaypoints.put(_tmpKey, _tmpWaypointsCollection);
          }
        }
      }
      // Rewinds so the second pass sees every stop row; the nested loaders use cursors of their
      // own.
      _cursor.moveToPosition(-1);
      // Actions and waypoints must be loaded before the second pass, which reads the filled lists
      // into each StopAll.
      __fetchRelationshipstopActionsAsczRalranorWdfleet3dStorageDbModelStopAction(_collectionMActions);
      __fetchRelationshipstopWaypointsAsczRalranorWdfleet3dStorageDbModelStopWaypoint(_collectionMWaypoints);
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfIdStop = 1;
      final int _cursorIndexOfIdRoute = 2;
      final int _cursorIndexOfLocalIdStop = 3;
      final int _cursorIndexOfStopOrder = 4;
      final int _cursorIndexOfLatitude = 5;
      final int _cursorIndexOfLongitude = 6;
      final int _cursorIndexOfDetentionTime = 7;
      final int _cursorIndexOfTimeFrom = 8;
      final int _cursorIndexOfTimeTo = 9;
      final int _cursorIndexOfDestination = 10;
      final int _cursorIndexOfStreet = 11;
      final int _cursorIndexOfCity = 12;
      final int _cursorIndexOfZip = 13;
      final int _cursorIndexOfCountry = 14;
      final int _cursorIndexOfCommodity = 15;
      final int _cursorIndexOfCommodityNo = 16;
      final int _cursorIndexOfCommodityUom = 17;
      final int _cursorIndexOfExtCommodityNo = 18;
      final int _cursorIndexOfWeight = 19;
      final int _cursorIndexOfDimension = 20;
      final int _cursorIndexOfQuantity = 21;
      final int _cursorIndexOfContactPerson = 22;
      final int _cursorIndexOfContactPhone = 23;
      final int _cursorIndexOfNote = 24;
      final int _cursorIndexOfNumber = 25;
      final int _cursorIndexOfIdUserPoint = 26;
      final int _cursorIndexOfReachTime = 27;
      final int _cursorIndexOfDateFrom = 28;
      final int _cursorIndexOfDateTo = 29;
      final int _cursorIndexOfMStart = 30;
      final int _cursorIndexOfTypeStop = 31;
      final int _cursorIndexOfPrintTemp = 32;
      final int _cursorIndexOfPrintStop = 33;
      final int _cursorIndexOfComType = 34;
      final int _cursorIndexOfComCode = 35;
      final int _cursorIndexOfDistance = 36;
      final int _cursorIndexOfStopDone = 37;
      while (_cursor.moveToNext()) {
        // Stops with a NULL route id are skipped, since no list in _map can take them.
        if (! _cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey_1 = _cursor.getLong(_itemKeyIndex);
          final ArrayList<StopAll> _tmpRelation = _map.get(_tmpKey_1);
          if (_tmpRelation != null) {
            final StopAll _item_1;
            final Stop _tmpStop;
            final Integer _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            final Integer _tmpIdStop;
            if (_cursor.isNull(_cursorIndexOfIdStop)) {
              _tmpIdStop = null;
            } else {
              _tmpIdStop = _cursor.getInt(_cursorIndexOfIdStop);
            }
            final Integer _tmpIdRoute;
            if (_cursor.isNull(_cursorIndexOfIdRoute)) {
              _tmpIdRoute = null;
            } else {
              _tmpIdRoute = _cursor.getInt(_cursorIndexOfIdRoute);
            }
            final Integer _tmpLocalIdStop;
            if (_cursor.isNull(_cursorIndexOfLocalIdStop)) {
              _tmpLocalIdStop = null;
            } else {
              _tmpLocalIdStop = _cursor.getInt(_cursorIndexOfLocalIdStop);
            }
            final Integer _tmpStopOrder;
            if (_cursor.isNull(_cursorIndexOfStopOrder)) {
              _tmpStopOrder = null;
            } else {
              _tmpStopOrder = _cursor.getInt(_cursorIndexOfStopOrder);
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
            final String _tmpDetentionTime;
            if (_cursor.isNull(_cursorIndexOfDetentionTime)) {
              _tmpDetentionTime = null;
            } else {
              _tmpDetentionTime = _cursor.getString(_cursorIndexOfDetentionTime);
            }
            final String _tmpTimeFrom;
            if (_cursor.isNull(_cursorIndexOfTimeFrom)) {
              _tmpTimeFrom = null;
            } else {
              _tmpTimeFrom = _cursor.getString(_cursorIndexOfTimeFrom);
            }
            final String _tmpTimeTo;
            if (_cursor.isNull(_cursorIndexOfTimeTo)) {
              _tmpTimeTo = null;
            } else {
              _tmpTimeTo = _cursor.getString(_cursorIndexOfTimeTo);
            }
            final String _tmpDestination;
            if (_cursor.isNull(_cursorIndexOfDestination)) {
              _tmpDestination = null;
            } else {
              _tmpDestination = _cursor.getString(_cursorIndexOfDestination);
            }
            final String _tmpStreet;
            if (_cursor.isNull(_cursorIndexOfStreet)) {
              _tmpStreet = null;
            } else {
              _tmpStreet = _cursor.getString(_cursorIndexOfStreet);
            }
            final String _tmpCity;
            if (_cursor.isNull(_cursorIndexOfCity)) {
              _tmpCity = null;
            } else {
              _tmpCity = _cursor.getString(_cursorIndexOfCity);
            }
            final String _tmpZip;
            if (_cursor.isNull(_cursorIndexOfZip)) {
              _tmpZip = null;
            } else {
              _tmpZip = _cursor.getString(_cursorIndexOfZip);
            }
            final String _tmpCountry;
            if (_cursor.isNull(_cursorIndexOfCountry)) {
              _tmpCountry = null;
            } else {
              _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
            }
            final String _tmpCommodity;
            if (_cursor.isNull(_cursorIndexOfCommodity)) {
              _tmpCommodity = null;
            } else {
              _tmpCommodity = _cursor.getString(_cursorIndexOfCommodity);
            }
            final String _tmpCommodityNo;
            if (_cursor.isNull(_cursorIndexOfCommodityNo)) {
              _tmpCommodityNo = null;
            } else {
              _tmpCommodityNo = _cursor.getString(_cursorIndexOfCommodityNo);
            }
            final String _tmpCommodityUom;
            if (_cursor.isNull(_cursorIndexOfCommodityUom)) {
              _tmpCommodityUom = null;
            } else {
              _tmpCommodityUom = _cursor.getString(_cursorIndexOfCommodityUom);
            }
            final String _tmpExtCommodityNo;
            if (_cursor.isNull(_cursorIndexOfExtCommodityNo)) {
              _tmpExtCommodityNo = null;
            } else {
              _tmpExtCommodityNo = _cursor.getString(_cursorIndexOfExtCommodityNo);
            }
            // St_weight is read as text into the Stop, while route weight is a float.
            final String _tmpWeight;
            if (_cursor.isNull(_cursorIndexOfWeight)) {
              _tmpWeight = null;
            } else {
              _tmpWeight = _cursor.getString(_cursorIndexOfWeight);
            }
            final String _tmpDimension;
            if (_cursor.isNull(_cursorIndexOfDimension)) {
              _tmpDimension = null;
            } else {
              _tmpDimension = _cursor.getString(_cursorIndexOfDimension);
            }
            final String _tmpQuantity;
            if (_cursor.isNull(_cursorIndexOfQuantity)) {
              _tmpQuantity = null;
            } else {
              _tmpQuantity = _cursor.getString(_cursorIndexOfQuantity);
            }
            final String _tmpContactPerson;
            if (_cursor.isNull(_cursorIndexOfContactPerson)) {
              _tmpContactPerson = null;
            } else {
              _tmpContactPerson = _cursor.getString(_cursorIndexOfContactPerson);
            }
            final String _tmpContactPhone;
            if (_cursor.isNull(_cursorIndexOfContactPhone)) {
              _tmpContactPhone = null;
            } else {
              _tmpContactPhone = _cursor.getString(_cursorIndexOfContactPhone);
            }
            final String _tmpNote;
            if (_cursor.isNull(_cursorIndexOfNote)) {
              _tmpNote = null;
            } else {
              _tmpNote = _cursor.getString(_cursorIndexOfNote);
            }
            final String _tmpNumber;
            if (_cursor.isNull(_cursorIndexOfNumber)) {
              _tmpNumber = null;
            } else {
              _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
            }
            final Integer _tmpIdUserPoint;
            if (_cursor.isNull(_cursorIndexOfIdUserPoint)) {
              _tmpIdUserPoint = null;
            } else {
              _tmpIdUserPoint = _cursor.getInt(_cursorIndexOfIdUserPoint);
            }
            final String _tmpReachTime;
            if (_cursor.isNull(_cursorIndexOfReachTime)) {
              _tmpReachTime = null;
            } else {
              _tmpReachTime = _cursor.getString(_cursorIndexOfReachTime);
            }
            final String _tmpDateFrom;
            if (_cursor.isNull(_cursorIndexOfDateFrom)) {
              _tmpDateFrom = null;
            } else {
              _tmpDateFrom = _cursor.getString(_cursorIndexOfDateFrom);
            }
            final String _tmpDateTo;
            if (_cursor.isNull(_cursorIndexOfDateTo)) {
              _tmpDateTo = null;
            } else {
              _tmpDateTo = _cursor.getString(_cursorIndexOfDateTo);
            }
            // Start and print values are read as Long; each stays null when its column is NULL.
            final Long _tmpMStart;
            if (_cursor.isNull(_cursorIndexOfMStart)) {
              _tmpMStart = null;
            } else {
              _tmpMStart = _cursor.getLong(_cursorIndexOfMStart);
            }
            final Integer _tmpTypeStop;
            if (_cursor.isNull(_cursorIndexOfTypeStop)) {
              _tmpTypeStop = null;
            } else {
              _tmpTypeStop = _cursor.getInt(_cursorIndexOfTypeStop);
            }
            final Long _tmpPrintTemp;
            if (_cursor.isNull(_cursorIndexOfPrintTemp)) {
              _tmpPrintTemp = null;
            } else {
              _tmpPrintTemp = _cursor.getLong(_cursorIndexOfPrintTemp);
            }
            final Long _tmpPrintStop;
            if (_cursor.isNull(_cursorIndexOfPrintStop)) {
              _tmpPrintStop = null;
            } else {
              _tmpPrintStop = _cursor.getLong(_cursorIndexOfPrintStop);
            }
            final String _tmpComType;
            if (_cursor.isNull(_cursorIndexOfComType)) {
              _tmpComType = null;
            } else {
              _tmpComType = _cursor.getString(_cursorIndexOfComType);
            }
            final String _tmpComCode;
            if (_cursor.isNull(_cursorIndexOfComCode)) {
              _tmpComCode = null;
            } else {
              _tmpComCode = _cursor.getString(_cursorIndexOfComCode);
            }
            // Stop distance is read as an Integer, unlike the route distance, which is a Float.
            final Integer _tmpDistance;
            if (_cursor.isNull(_cursorIndexOfDistance)) {
              _tmpDistance = null;
            } else {
              _tmpDistance = _cursor.getInt(_cursorIndexOfDistance);
            }
            final Integer _tmpStopDone;
            if (_cursor.isNull(_cursorIndexOfStopDone)) {
              _tmpStopDone = null;
            } else {
              _tmpStopDone = _cursor.getInt(_cursorIndexOfStopDone);
            }
            // All 38 values in SELECT order. A new stops column must be added to the SELECT above,
            // to the fixed indices and to this call.
            _tmpStop = new Stop(_tmpId,_tmpIdStop,_tmpIdRoute,_tmpLocalIdStop,_tmpStopOrder,_tmpLatitude,_tmpLongitude,_tmpDetentionTime,_tmpTimeFrom,_tmpTimeTo,_tmpDestination,_tmpStreet,_tmpCity,_tmpZip,_tmpCountry,_tmpCommodity,_tmpCommodityNo,_tmpCommodityUom,_tmpExtCommodityNo,_tmpWeight,_tmpDimension,_tmpQuantity,_tmpContactPerson,_tmpContactPhone,_tmpNote,_tmpNumber,_tmpIdUserPoint,_tmpReachTime,_tmpDateFrom,_tmpDateTo,_tmpMStart,_tmpTypeStop,_tmpPrintTemp,_tmpPrintStop,_tmpComType,_tmpComCode,_tmpDistance,_tmpStopDone);
            // A stop with a NULL id, or with no loaded actions, gets a new empty list, so StopAll
            // never holds a null action list.
            final ArrayList<StopAction> _tmpActionsCollection_1 = _cursor.isNull(1) ? null : _collectionMActions.get(_cursor.getLong(1));
            ArrayList<StopAction> _actionsList = _tmpActionsCollection_1;
            if (_actionsList == null) {
              _actionsList = new ArrayList<StopAction>();
            }
            // The same fallback applies to waypoints: the stop-keyed list or a new empty one.
            final ArrayList<StopWaypoint> _tmpWaypointsCollection_1 = _cursor.isNull(1) ? null : _collectionMWaypoints.get(_cursor.getLong(1));
            ArrayList<StopWaypoint> _waypointsList = _tmpWaypointsCollection_1;
            if (_waypointsList == null) {
              _waypointsList = new ArrayList<StopWaypoint>();
            }
            // StopAll items are appended to their route's list in cursor order; there is no ORDER
            // BY, so stop order follows whatever row order SQLite returns.
            _item_1 = new StopAll(_tmpStop,_actionsList,_waypointsList);
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Fills each list in _map, keyed by route id, with the files rows whose Fi_id_route matches.
   */
  private void __fetchRelationshipfilesAsczRalranorWdfleet3dStorageDbModelFile(
      final LongSparseArray<ArrayList<File>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // Split large key sets into chunks that fit the bind parameter limit
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // The same chunking as the other loaders: chunks share list objects and are loaded
      // recursively.
      LongSparseArray<ArrayList<File>> _tmpInnerMap = new LongSparseArray<ArrayList<File>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipfilesAsczRalranorWdfleet3dStorageDbModelFile(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<File>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipfilesAsczRalranorWdfleet3dStorageDbModelFile(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Seven file columns at fixed positions 0 to 6 in this order; the IN list holds route ids.
    _stringBuilder.append("SELECT `Fi_id`,`Fi_id_file`,`Fi_id_route`,`Fi_name`,`Fi_desc`,`Fi_date`,`Fi_size` FROM `files` WHERE `Fi_id_route` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // Rows are matched by Fi_id_route; -1 leaves the lists empty.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "Fi_id_route");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfIdFile = 1;
      final int _cursorIndexOfIdRoute = 2;
      final int _cursorIndexOfName = 3;
      final int _cursorIndexOfDesc = 4;
      final int _cursorIndexOfDate = 5;
      final int _cursorIndexOfSize = 6;
      while (_cursor.moveToNext()) {
        if (! _cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey = _cursor.getLong(_itemKeyIndex);
          final ArrayList<File> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final File _item_1;
            final Integer _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            final Integer _tmpIdFile;
            if (_cursor.isNull(_cursorIndexOfIdFile)) {
              _tmpIdFile = null;
            } else {
              _tmpIdFile = _cursor.getInt(_cursorIndexOfIdFile);
            }
            final Integer _tmpIdRoute;
            if (_cursor.isNull(_cursorIndexOfIdRoute)) {
              _tmpIdRoute = null;
            } else {
              _tmpIdRoute = _cursor.getInt(_cursorIndexOfIdRoute);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpDesc;
            if (_cursor.isNull(_cursorIndexOfDesc)) {
              _tmpDesc = null;
            } else {
              _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
            }
            final String _tmpDate;
            if (_cursor.isNull(_cursorIndexOfDate)) {
              _tmpDate = null;
            } else {
              _tmpDate = _cursor.getString(_cursorIndexOfDate);
            }
            final Integer _tmpSize;
            if (_cursor.isNull(_cursorIndexOfSize)) {
              _tmpSize = null;
            } else {
              _tmpSize = _cursor.getInt(_cursorIndexOfSize);
            }
            // Each File is appended to its route's list; a route with no files keeps the empty
            // list made in getRouteRaw.
            _item_1 = new File(_tmpId,_tmpIdFile,_tmpIdRoute,_tmpName,_tmpDesc,_tmpDate,_tmpSize);
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Route-level counterpart of the stop waypoint loader: it fills lists keyed by route id, and
   * getRouteRaw uses it for each RouteAll's waypoint list.
   */
  private void __fetchRelationshipstopWaypointsAsczRalranorWdfleet3dStorageDbModelStopWaypoint_1(
      final LongSparseArray<ArrayList<StopWaypoint>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // Split large key sets into chunks that fit the bind parameter limit
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Chunks share list objects with _map; recursive calls fill the same lists as a single query
      // would.
      LongSparseArray<ArrayList<StopWaypoint>> _tmpInnerMap = new LongSparseArray<ArrayList<StopWaypoint>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipstopWaypointsAsczRalranorWdfleet3dStorageDbModelStopWaypoint_1(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<StopWaypoint>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipstopWaypointsAsczRalranorWdfleet3dStorageDbModelStopWaypoint_1(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Matches on StW_id_route, so a route's list gathers every waypoint of that route, whichever
    // stop each one belongs to.
    _stringBuilder.append("SELECT `StW_id`,`StW_id_stop_waypoint`,`StW_id_stop`,`StW_id_route`,`StW_latitude`,`StW_longitude`,`StW_is_waypoint`,`StW_visited` FROM `stop_waypoints` WHERE `StW_id_route` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // The key comes from StW_id_route; -1 leaves the lists as they were.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "StW_id_route");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfIdStopWaypoint = 1;
      final int _cursorIndexOfIdStop = 2;
      final int _cursorIndexOfIdRoute = 3;
      final int _cursorIndexOfLatitude = 4;
      final int _cursorIndexOfLongitude = 5;
      final int _cursorIndexOfIsWaypoint = 6;
      final int _cursorIndexOfVisited = 7;
      while (_cursor.moveToNext()) {
        if (! _cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey = _cursor.getLong(_itemKeyIndex);
          final ArrayList<StopWaypoint> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final StopWaypoint _item_1;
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
            // Same integer-to-Boolean rule as the stop-level loader: NULL gives null, 0 gives
            // false, any other value gives true.
            _tmpVisited = _tmp == null ? null : _tmp != 0;
            _item_1 = new StopWaypoint(_tmpId,_tmpIdStopWaypoint,_tmpIdStop,_tmpIdRoute,_tmpLatitude,_tmpLongitude,_tmpIsWaypoint,_tmpVisited);
            // Each waypoint is appended to its route's list in cursor order, with no sorting
            // applied.
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
