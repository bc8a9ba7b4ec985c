/*
 * Stores and reads rows of the stops table through Room on an Android SQLite database, converting
 * each row to and from Stop and smaller projections. Writes use reusable statements that are bound
 * field by field and run inside a transaction. Single-value reads bind one id, read only the first
 * row and return the pooled query in a finally block. The StopAll reads make two passes over one
 * cursor: the first collects St_id_stop keys, then matching stop_actions and stop_waypoints rows
 * are batch-loaded into per-key lists, and the second pass attaches those lists. Observable reads
 * run their query again whenever Room reports a change to one of the tables they name.
 */
package cz.ralranor.wdfleet3d.storage.db.dao;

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
import androidx.sqlite.db.SupportSQLiteStatement;

import cz.ralranor.wdfleet3d.storage.db.model.Stop;
import cz.ralranor.wdfleet3d.storage.db.model.StopAction;
import cz.ralranor.wdfleet3d.storage.db.model.StopWaypoint;
import cz.ralranor.wdfleet3d.storage.db.model.embeded.StopAll;
import cz.ralranor.wdfleet3d.storage.db.model.embeded.StopDistanceDestination;
import cz.ralranor.wdfleet3d.storage.db.model.embeded.StopLite;
import cz.ralranor.wdfleet3d.storage.db.model.items.StopDetail;

import io.reactivex.rxjava3.core.Observable;

import java.util.Optional;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Each read either opens its own cursor or passes this instance as the first argument to a
 * StopDao.DefaultImpls method. getUndoneStopAlls is the only delegating method that adds anything:
 * a transaction around the call. Methods that open a cursor close it in a finally block. The
 * non-observable ones also return their pooled query there, while the observable ones return it
 * when the callable is finalized.
 */
public final class StopDao_Impl implements StopDao {
  /**
   * Every adapter, shared statement and query in this class runs on this one database handle. On
   * Android, beginTransaction calls on one thread nest. If an inner transaction ends without being
   * marked successful, the outer one rolls back as well.
   */
  private final RoomDatabase __db;

  /**
   * Writes a whole Stop with one INSERT OR ABORT. On a constraint conflict the statement aborts
   * and an exception is thrown; the existing row is not replaced.
   */
  private final EntityInsertionAdapter<Stop> __insertionAdapterOfStop;

  /**
   * Overwrites every column of the row whose St_id equals the entity's mlId. St_id itself is
   * rewritten with the same value.
   */
  private final EntityDeletionOrUpdateAdapter<Stop> __updateAdapterOfStop;

  /**
   * Backs an unfiltered DELETE, so running it clears the stops table for every route at once.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Deletes by St_id_stop, not by the St_id key. Every row that shares the bound St_id_stop value
   * is removed together.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  /**
   * Single-column update of St_print_stop. Like the other three update statements below, it
   * matches rows by St_id_stop, so duplicates of that value are all changed.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdatePrintStop;

  /**
   * Single-column update of St_print_temp, matched by St_id_stop. getPrintTemp reads the same
   * column back.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdatePrintTemp;

  /**
   * Single-column update of St_stop_done. The undone queries in this class treat both 0 and NULL
   * in that column as not done.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateDone;

  /**
   * Single-column update of St_distance. getStopDistanceDestination reads the same column back.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateDistance;

  /**
   * Creates every adapter and shared statement against the one database passed in. Each
   * createQuery only returns SQL text, which Room asks for when a statement is first needed, so
   * building the DAO runs no SQL.
   */
  public StopDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStop = new EntityInsertionAdapter<Stop>(__db) {
      @Override
      public String createQuery() {
        // The column list and the 38 placeholders must stay in the same order as the bind calls
        // below: placeholder 1 is St_id and placeholder 38 is St_stop_done. Adding a column means
        // changing the list, the placeholders and bind together.
        return "INSERT OR ABORT INTO `stops` (`St_id`,`St_id_stop`,`St_id_route`,`St_local_id_stop`,`St_stop_order`,`St_latitude`,`St_longitude`,`St_detention_time`,`St_time_from`,`St_time_to`,`St_destination`,`St_street`,`St_city`,`St_zip`,`St_country`,`St_commodity`,`St_commodity_no`,`St_commodity_uom`,`St_ext_commodity_no`,`St_weight`,`St_dimension`,`St_quantity`,`St_contact_person`,`St_contact_phone`,`St_note`,`St_number`,`St_id_user_point`,`St_reach_time`,`St_date_from`,`St_date_to`,`St_m_start`,`St_type_stop`,`St_print_temp`,`St_print_stop`,`St_com_type`,`St_com_code`,`St_distance`,`St_stop_done`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Stop entity) {
        // A null mlId is written as NULL into St_id. Whatever happens to that NULL then depends on
        // how the table defines the column.
        if (entity.mlId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, entity.mlId);
        }
        if (entity.mIdStop == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, entity.mIdStop);
        }
        if (entity.mlIdRoute == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, entity.mlIdRoute);
        }
        if (entity.mlLocalIdStop == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, entity.mlLocalIdStop);
        }
        if (entity.mStopOrder == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, entity.mStopOrder);
        }
        if (entity.mLatitude == null) {
          stmt.bindNull(6);
        } else {
          // Coordinates are stored as REAL values. A latitude of 50.08 is kept as that double, not
          // as text, so the reads can use getDouble.
          stmt.bindDouble(6, entity.mLatitude);
        }
        if (entity.mLongitude == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindDouble(7, entity.mLongitude);
        }
        if (entity.mDetentionTime == null) {
          stmt.bindNull(8);
        } else {
          // Detention time is bound as text. This DAO does not parse or validate it, so any format
          // the caller uses is stored unchanged.
          stmt.bindString(8, entity.mDetentionTime);
        }
        if (entity.mTimeFrom == null) {
          stmt.bindNull(9);
        } else {
          // The time window fields are plain strings. The getStopObservable projection does not
          // return them, but the full Stop reads do.
          stmt.bindString(9, entity.mTimeFrom);
        }
        if (entity.mTimeTo == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, entity.mTimeTo);
        }
        if (entity.mDestination == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, entity.mDestination);
        }
        if (entity.mStreet == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, entity.mStreet);
        }
        if (entity.mCity == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, entity.mCity);
        }
        if (entity.mZip == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, entity.mZip);
        }
        if (entity.mCountry == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, entity.mCountry);
        }
        if (entity.mCommodity == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, entity.mCommodity);
        }
        if (entity.mCommodityNo == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, entity.mCommodityNo);
        }
        if (entity.mCommodityUOM == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, entity.mCommodityUOM);
        }
        if (entity.mExtCommodityNo == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, entity.mExtCommodityNo);
        }
        if (entity.mWeight == null) {
          stmt.bindNull(20);
        } else {
          // Weight, dimension and quantity are stored as strings, not numbers. An SQL comparison
          // or sort on these columns would be textual, so "10" sorts before "9".
          stmt.bindString(20, entity.mWeight);
        }
        if (entity.mDimension == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, entity.mDimension);
        }
        if (entity.mQuantity == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, entity.mQuantity);
        }
        if (entity.mContactPerson == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, entity.mContactPerson);
        }
        if (entity.mContactPhone == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, entity.mContactPhone);
        }
        if (entity.mNote == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, entity.mNote);
        }
        if (entity.mNumber == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, entity.mNumber);
        }
        if (entity.mIdUserPoint == null) {
          stmt.bindNull(27);
        } else {
          // The user point reference is an Integer on the entity and is widened to long only for
          // binding.
          stmt.bindLong(27, entity.mIdUserPoint);
        }
        if (entity.mReachTime == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, entity.mReachTime);
        }
        if (entity.mDateFrom == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, entity.mDateFrom);
        }
        if (entity.mDateTo == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, entity.mDateTo);
        }
        if (entity.mMStart == null) {
          stmt.bindNull(31);
        } else {
          // St_m_start comes from a Long field. The reads below fetch it back with getLong, so the
          // full 64-bit range survives the round trip.
          stmt.bindLong(31, entity.mMStart);
        }
        if (entity.mTypeStop == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindLong(32, entity.mTypeStop);
        }
        if (entity.mPrintTemp == null) {
          stmt.bindNull(33);
        } else {
          // The print markers are Long values. updatePrintTemp and updatePrintStop overwrite the
          // same two columns later without touching the rest of the row.
          stmt.bindLong(33, entity.mPrintTemp);
        }
        if (entity.mPrintStop == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindLong(34, entity.mPrintStop);
        }
        if (entity.mComType == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, entity.mComType);
        }
        if (entity.mComCode == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, entity.mComCode);
        }
        if (entity.mlDistance == null) {
          stmt.bindNull(37);
        } else {
          // Distance is bound from an Integer. The insert value is the starting point, and
          // updateDistance can replace it afterwards.
          stmt.bindLong(37, entity.mlDistance);
        }
        if (entity.mlDone == null) {
          stmt.bindNull(38);
        } else {
          // The done flag is bound as a number. The undone queries compare it with 0 and IS NULL,
          // so writing null here has the same effect there as writing 0.
          stmt.bindLong(38, entity.mlDone);
        }
      }
    };
    this.__updateAdapterOfStop = new EntityDeletionOrUpdateAdapter<Stop>(__db) {
      @Override
      public String createQuery() {
        // The SET list repeats the insert column order for placeholders 1 to 38. The 39th
        // placeholder, in the WHERE clause, binds St_id a second time to select the row.
        return "UPDATE OR ABORT `stops` SET `St_id` = ?,`St_id_stop` = ?,`St_id_route` = ?,`St_local_id_stop` = ?,`St_stop_order` = ?,`St_latitude` = ?,`St_longitude` = ?,`St_detention_time` = ?,`St_time_from` = ?,`St_time_to` = ?,`St_destination` = ?,`St_street` = ?,`St_city` = ?,`St_zip` = ?,`St_country` = ?,`St_commodity` = ?,`St_commodity_no` = ?,`St_commodity_uom` = ?,`St_ext_commodity_no` = ?,`St_weight` = ?,`St_dimension` = ?,`St_quantity` = ?,`St_contact_person` = ?,`St_contact_phone` = ?,`St_note` = ?,`St_number` = ?,`St_id_user_point` = ?,`St_reach_time` = ?,`St_date_from` = ?,`St_date_to` = ?,`St_m_start` = ?,`St_type_stop` = ?,`St_print_temp` = ?,`St_print_stop` = ?,`St_com_type` = ?,`St_com_code` = ?,`St_distance` = ?,`St_stop_done` = ? WHERE `St_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Stop entity) {
        if (entity.mlId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, entity.mlId);
        }
        if (entity.mIdStop == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, entity.mIdStop);
        }
        if (entity.mlIdRoute == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, entity.mlIdRoute);
        }
        if (entity.mlLocalIdStop == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, entity.mlLocalIdStop);
        }
        if (entity.mStopOrder == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, entity.mStopOrder);
        }
        if (entity.mLatitude == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindDouble(6, entity.mLatitude);
        }
        if (entity.mLongitude == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindDouble(7, entity.mLongitude);
        }
        if (entity.mDetentionTime == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, entity.mDetentionTime);
        }
        if (entity.mTimeFrom == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, entity.mTimeFrom);
        }
        if (entity.mTimeTo == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, entity.mTimeTo);
        }
        if (entity.mDestination == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, entity.mDestination);
        }
        if (entity.mStreet == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, entity.mStreet);
        }
        if (entity.mCity == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, entity.mCity);
        }
        if (entity.mZip == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, entity.mZip);
        }
        if (entity.mCountry == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, entity.mCountry);
        }
        if (entity.mCommodity == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, entity.mCommodity);
        }
        if (entity.mCommodityNo == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, entity.mCommodityNo);
        }
        if (entity.mCommodityUOM == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, entity.mCommodityUOM);
        }
        if (entity.mExtCommodityNo == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, entity.mExtCommodityNo);
        }
        if (entity.mWeight == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, entity.mWeight);
        }
        if (entity.mDimension == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, entity.mDimension);
        }
        if (entity.mQuantity == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, entity.mQuantity);
        }
        if (entity.mContactPerson == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, entity.mContactPerson);
        }
        if (entity.mContactPhone == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, entity.mContactPhone);
        }
        if (entity.mNote == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, entity.mNote);
        }
        if (entity.mNumber == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, entity.mNumber);
        }
        if (entity.mIdUserPoint == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindLong(27, entity.mIdUserPoint);
        }
        if (entity.mReachTime == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, entity.mReachTime);
        }
        if (entity.mDateFrom == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, entity.mDateFrom);
        }
        if (entity.mDateTo == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, entity.mDateTo);
        }
        if (entity.mMStart == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindLong(31, entity.mMStart);
        }
        if (entity.mTypeStop == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindLong(32, entity.mTypeStop);
        }
        if (entity.mPrintTemp == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindLong(33, entity.mPrintTemp);
        }
        if (entity.mPrintStop == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindLong(34, entity.mPrintStop);
        }
        if (entity.mComType == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, entity.mComType);
        }
        if (entity.mComCode == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, entity.mComCode);
        }
        if (entity.mlDistance == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindLong(37, entity.mlDistance);
        }
        if (entity.mlDone == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindLong(38, entity.mlDone);
        }
        // Placeholder 39 reuses mlId for the WHERE clause. If mlId is null, the condition St_id =
        // NULL matches no row, so nothing is updated and no exception is raised.
        if (entity.mlId == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindLong(39, entity.mlId);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row of stops goes regardless of route.
        final String _query = "DELETE FROM stops";
        return _query;
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The single placeholder receives the int passed to delete. That value is compared with
        // St_id_stop, not with St_id.
        final String _query = "DELETE FROM stops WHERE St_id_stop = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdatePrintStop = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder 1 is the new value and placeholder 2 is the St_id_stop to match.
        // updatePrintStop binds them in that order.
        final String _query = "UPDATE stops SET St_print_stop = ? WHERE St_id_stop = ? ";
        return _query;
      }
    };
    this.__preparedStmtOfUpdatePrintTemp = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same layout as the print stop update: value first, St_id_stop second.
        final String _query = "UPDATE stops SET St_print_temp = ? WHERE St_id_stop = ? ";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDone = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Value first, St_id_stop second. A stop with several rows sharing that St_id_stop is
        // marked on all of them.
        final String _query = "UPDATE stops SET St_stop_done = ? WHERE St_id_stop = ? ";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDistance = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Value first, St_id_stop second. No row is changed when the id is absent, and nothing
        // reports that case.
        final String _query = "UPDATE stops SET St_distance = ? WHERE St_id_stop = ? ";
        return _query;
      }
    };
  }

  @Override
  public void insert(final Stop stop) {
    // Room check that runs before any SQL. Like the other blocking writes and reads here, this one
    // refuses to run where Room forbids blocking calls inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfStop.insert(stop);
      // Marking success must come after the insert and before endTransaction. Only then does
      // endTransaction commit instead of rolling back.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on both the success and the exception path, so the transaction never stays open on
      // this thread.
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Stop stop) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, but the value is dropped here, so callers
      // cannot tell whether a row matched.
      __updateAdapterOfStop.handle(stop);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<StopAll> getUndoneStopAlls(final int routeId) {
    __db.beginTransaction();
    try {
      // StopDao_Impl.this is passed explicitly as the DAO argument to the default implementation.
      // The list it returns is handed back unchanged.
      List<StopAll> _result = StopDao.DefaultImpls.getUndoneStopAlls(StopDao_Impl.this, routeId);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<StopAll> getStopsAll(final int routeId) {
    return StopDao.DefaultImpls.getStopsAll(StopDao_Impl.this, routeId);
  }

  @Override
  public List<StopAll> getStopsProcessUndone(final int routeId) {
    return StopDao.DefaultImpls.getStopsProcessUndone(StopDao_Impl.this, routeId);
  }

  @Override
  public void delete(final int id) {
    __db.assertNotSuspendingTransaction();
    // Borrows the one compiled DELETE statement. Until release is called, other callers wait for a
    // separate statement instead of sharing this one.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    // Binding happens before the transaction starts. This is harmless because only this thread
    // holds the borrowed statement.
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // The count of deleted rows is discarded. Deleting an id that does not exist completes
      // silently.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction and inside finally, so the statement goes back even when the
      // delete throws. If it did not, later callers could not reuse it.
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public void updatePrintStop(final int stopIdFromServer, final long print) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePrintStop.acquire();
    int _argIndex = 1;
    // Placeholder order follows the SQL text: print goes to 1 for the SET part, and the id goes to
    // 2 for the WHERE part. Swapping them would write the id into the column.
    _stmt.bindLong(_argIndex, print);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, stopIdFromServer);
    __db.beginTransaction();
    try {
      // The number of rows changed is not returned, so an unknown stop id leaves the table
      // untouched with no signal.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdatePrintStop.release(_stmt);
    }
  }

  @Override
  public void updatePrintTemp(final int stopIdFromServer, final long print) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePrintTemp.acquire();
    int _argIndex = 1;
    // SET value first, WHERE id second, matching the two placeholders in the statement's SQL.
    _stmt.bindLong(_argIndex, print);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, stopIdFromServer);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdatePrintTemp.release(_stmt);
    }
  }

  @Override
  public void updateDone(final int stopIdFromServer, final int isDone) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDone.acquire();
    int _argIndex = 1;
    // isDone fills the SET placeholder and the id fills the WHERE placeholder, in that order.
    _stmt.bindLong(_argIndex, isDone);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, stopIdFromServer);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateDone.release(_stmt);
    }
  }

  @Override
  public void updateDistance(final int stopIdFromServer, final int distance) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDistance.acquire();
    int _argIndex = 1;
    // distance goes to placeholder 1 and the stop id to placeholder 2, following the SQL text.
    _stmt.bindLong(_argIndex, distance);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, stopIdFromServer);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateDistance.release(_stmt);
    }
  }

  @Override
  public List<Stop> getAll(final int routeId) {
    final String _sql = "SELECT * FROM stops WHERE St_id_route = ?";
    // Takes a pooled query with room for one argument. It must be released once the cursor is
    // finished with, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, routeId);
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not copied and no cancellation signal is used. The cursor reads
    // straight from the database.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name because SELECT * leaves their positions to the table layout.
      // If a column is missing, this throws before any row is read.
      final int _cursorIndexOfMlId = CursorUtil.getColumnIndexOrThrow(_cursor, "St_id");
      final int _cursorIndexOfMIdStop = CursorUtil.getColumnIndexOrThrow(_cursor, "St_id_stop");
      final int _cursorIndexOfMlIdRoute = CursorUtil.getColumnIndexOrThrow(_cursor, "St_id_route");
      final int _cursorIndexOfMlLocalIdStop = CursorUtil.getColumnIndexOrThrow(_cursor, "St_local_id_stop");
      final int _cursorIndexOfMStopOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "St_stop_order");
      final int _cursorIndexOfMLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "St_latitude");
      final int _cursorIndexOfMLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "St_longitude");
      final int _cursorIndexOfMDetentionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "St_detention_time");
      final int _cursorIndexOfMTimeFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "St_time_from");
      final int _cursorIndexOfMTimeTo = CursorUtil.getColumnIndexOrThrow(_cursor, "St_time_to");
      final int _cursorIndexOfMDestination = CursorUtil.getColumnIndexOrThrow(_cursor, "St_destination");
      final int _cursorIndexOfMStreet = CursorUtil.getColumnIndexOrThrow(_cursor, "St_street");
      final int _cursorIndexOfMCity = CursorUtil.getColumnIndexOrThrow(_cursor, "St_city");
      final int _cursorIndexOfMZip = CursorUtil.getColumnIndexOrThrow(_cursor, "St_zip");
      final int _cursorIndexOfMCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "St_country");
      final int _cursorIndexOfMCommodity = CursorUtil.getColumnIndexOrThrow(_cursor, "St_commodity");
      final int _cursorIndexOfMCommodityNo = CursorUtil.getColumnIndexOrThrow(_cursor, "St_commodity_no");
      final int _cursorIndexOfMCommodityUOM = CursorUtil.getColumnIndexOrThrow(_cursor, "St_commodity_uom");
      final int _cursorIndexOfMExtCommodityNo = CursorUtil.getColumnIndexOrThrow(_cursor, "St_ext_commodity_no");
      final int _cursorIndexOfMWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "St_weight");
      final int _cursorIndexOfMDimension = CursorUtil.getColumnIndexOrThrow(_cursor, "St_dimension");
      final int _cursorIndexOfMQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "St_quantity");
      final int _cursorIndexOfMContactPerson = CursorUtil.getColumnIndexOrThrow(_cursor, "St_contact_person");
      final int _cursorIndexOfMContactPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "St_contact_phone");
      final int _cursorIndexOfMNote = CursorUtil.getColumnIndexOrThrow(_cursor, "St_note");
      final int _cursorIndexOfMNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "St_number");
      final int _cursorIndexOfMIdUserPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "St_id_user_point");
      final int _cursorIndexOfMReachTime = CursorUtil.getColumnIndexOrThrow(_cursor, "St_reach_time");
      final int _cursorIndexOfMDateFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "St_date_from");
      final int _cursorIndexOfMDateTo = CursorUtil.getColumnIndexOrThrow(_cursor, "St_date_to");
      final int _cursorIndexOfMMStart = CursorUtil.getColumnIndexOrThrow(_cursor, "St_m_start");
      final int _cursorIndexOfMTypeStop = CursorUtil.getColumnIndexOrThrow(_cursor, "St_type_stop");
      final int _cursorIndexOfMPrintTemp = CursorUtil.getColumnIndexOrThrow(_cursor, "St_print_temp");
      final int _cursorIndexOfMPrintStop = CursorUtil.getColumnIndexOrThrow(_cursor, "St_print_stop");
      final int _cursorIndexOfMComType = CursorUtil.getColumnIndexOrThrow(_cursor, "St_com_type");
      final int _cursorIndexOfMComCode = CursorUtil.getColumnIndexOrThrow(_cursor, "St_com_code");
      final int _cursorIndexOfMlDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "St_distance");
      final int _cursorIndexOfMlDone = CursorUtil.getColumnIndexOrThrow(_cursor, "St_stop_done");
      // The list is presized to the cursor's row count, so adding rows never grows it.
      final List<Stop> _result = new ArrayList<Stop>(_cursor.getCount());
      // moveToNext starts before the first row, so an empty cursor skips the loop entirely.
      while(_cursor.moveToNext()) {
        final Stop _item;
        final Integer _tmpMlId;
        // Each column is checked for NULL before reading. Reading a NULL with getInt would give 0
        // and hide the missing value.
        if (_cursor.isNull(_cursorIndexOfMlId)) {
          _tmpMlId = null;
        } else {
          // Ids are read with getInt although they were bound with bindLong. The stored values
          // must fit in an int for the round trip to be exact.
          _tmpMlId = _cursor.getInt(_cursorIndexOfMlId);
        }
        final Integer _tmpMIdStop;
        if (_cursor.isNull(_cursorIndexOfMIdStop)) {
          _tmpMIdStop = null;
        } else {
          _tmpMIdStop = _cursor.getInt(_cursorIndexOfMIdStop);
        }
        final Integer _tmpMlIdRoute;
        if (_cursor.isNull(_cursorIndexOfMlIdRoute)) {
          _tmpMlIdRoute = null;
        } else {
          _tmpMlIdRoute = _cursor.getInt(_cursorIndexOfMlIdRoute);
        }
        final Integer _tmpMlLocalIdStop;
        if (_cursor.isNull(_cursorIndexOfMlLocalIdStop)) {
          _tmpMlLocalIdStop = null;
        } else {
          _tmpMlLocalIdStop = _cursor.getInt(_cursorIndexOfMlLocalIdStop);
        }
        final Integer _tmpMStopOrder;
        if (_cursor.isNull(_cursorIndexOfMStopOrder)) {
          _tmpMStopOrder = null;
        } else {
          _tmpMStopOrder = _cursor.getInt(_cursorIndexOfMStopOrder);
        }
        final Double _tmpMLatitude;
        if (_cursor.isNull(_cursorIndexOfMLatitude)) {
          _tmpMLatitude = null;
        } else {
          // Coordinates come back through getDouble, matching the bindDouble used when the row was
          // written.
          _tmpMLatitude = _cursor.getDouble(_cursorIndexOfMLatitude);
        }
        final Double _tmpMLongitude;
        if (_cursor.isNull(_cursorIndexOfMLongitude)) {
          _tmpMLongitude = null;
        } else {
          _tmpMLongitude = _cursor.getDouble(_cursorIndexOfMLongitude);
        }
        final String _tmpMDetentionTime;
        if (_cursor.isNull(_cursorIndexOfMDetentionTime)) {
          _tmpMDetentionTime = null;
        } else {
          _tmpMDetentionTime = _cursor.getString(_cursorIndexOfMDetentionTime);
        }
        final String _tmpMTimeFrom;
        if (_cursor.isNull(_cursorIndexOfMTimeFrom)) {
          _tmpMTimeFrom = null;
        } else {
          _tmpMTimeFrom = _cursor.getString(_cursorIndexOfMTimeFrom);
        }
        final String _tmpMTimeTo;
        if (_cursor.isNull(_cursorIndexOfMTimeTo)) {
          _tmpMTimeTo = null;
        } else {
          _tmpMTimeTo = _cursor.getString(_cursorIndexOfMTimeTo);
        }
        final String _tmpMDestination;
        if (_cursor.isNull(_cursorIndexOfMDestination)) {
          _tmpMDestination = null;
        } else {
          _tmpMDestination = _cursor.getString(_cursorIndexOfMDestination);
        }
        final String _tmpMStreet;
        if (_cursor.isNull(_cursorIndexOfMStreet)) {
          _tmpMStreet = null;
        } else {
          _tmpMStreet = _cursor.getString(_cursorIndexOfMStreet);
        }
        final String _tmpMCity;
        if (_cursor.isNull(_cursorIndexOfMCity)) {
          _tmpMCity = null;
        } else {
          _tmpMCity = _cursor.getString(_cursorIndexOfMCity);
        }
        final String _tmpMZip;
        if (_cursor.isNull(_cursorIndexOfMZip)) {
          _tmpMZip = null;
        } else {
          _tmpMZip = _cursor.getString(_cursorIndexOfMZip);
        }
        final String _tmpMCountry;
        if (_cursor.isNull(_cursorIndexOfMCountry)) {
          _tmpMCountry = null;
        } else {
          _tmpMCountry = _cursor.getString(_cursorIndexOfMCountry);
        }
        final String _tmpMCommodity;
        if (_cursor.isNull(_cursorIndexOfMCommodity)) {
          _tmpMCommodity = null;
        } else {
          _tmpMCommodity = _cursor.getString(_cursorIndexOfMCommodity);
        }
        final String _tmpMCommodityNo;
        if (_cursor.isNull(_cursorIndexOfMCommodityNo)) {
          _tmpMCommodityNo = null;
        } else {
          _tmpMCommodityNo = _cursor.getString(_cursorIndexOfMCommodityNo);
        }
        final String _tmpMCommodityUOM;
        if (_cursor.isNull(_cursorIndexOfMCommodityUOM)) {
          _tmpMCommodityUOM = null;
        } else {
          _tmpMCommodityUOM = _cursor.getString(_cursorIndexOfMCommodityUOM);
        }
        final String _tmpMExtCommodityNo;
        if (_cursor.isNull(_cursorIndexOfMExtCommodityNo)) {
          _tmpMExtCommodityNo = null;
        } else {
          _tmpMExtCommodityNo = _cursor.getString(_cursorIndexOfMExtCommodityNo);
        }
        final String _tmpMWeight;
        if (_cursor.isNull(_cursorIndexOfMWeight)) {
          _tmpMWeight = null;
        } else {
          _tmpMWeight = _cursor.getString(_cursorIndexOfMWeight);
        }
        final String _tmpMDimension;
        if (_cursor.isNull(_cursorIndexOfMDimension)) {
          _tmpMDimension = null;
        } else {
          _tmpMDimension = _cursor.getString(_cursorIndexOfMDimension);
        }
        final String _tmpMQuantity;
        if (_cursor.isNull(_cursorIndexOfMQuantity)) {
          _tmpMQuantity = null;
        } else {
          _tmpMQuantity = _cursor.getString(_cursorIndexOfMQuantity);
        }
        final String _tmpMContactPerson;
        if (_cursor.isNull(_cursorIndexOfMContactPerson)) {
          _tmpMContactPerson = null;
        } else {
          _tmpMContactPerson = _cursor.getString(_cursorIndexOfMContactPerson);
        }
        final String _tmpMContactPhone;
        if (_cursor.isNull(_cursorIndexOfMContactPhone)) {
          _tmpMContactPhone = null;
        } else {
          _tmpMContactPhone = _cursor.getString(_cursorIndexOfMContactPhone);
        }
        final String _tmpMNote;
        if (_cursor.isNull(_cursorIndexOfMNote)) {
          _tmpMNote = null;
        } else {
          _tmpMNote = _cursor.getString(_cursorIndexOfMNote);
        }
        final String _tmpMNumber;
        if (_cursor.isNull(_cursorIndexOfMNumber)) {
          _tmpMNumber = null;
        } else {
          _tmpMNumber = _cursor.getString(_cursorIndexOfMNumber);
        }
        final Integer _tmpMIdUserPoint;
        if (_cursor.isNull(_cursorIndexOfMIdUserPoint)) {
          _tmpMIdUserPoint = null;
        } else {
          _tmpMIdUserPoint = _cursor.getInt(_cursorIndexOfMIdUserPoint);
        }
        final String _tmpMReachTime;
        if (_cursor.isNull(_cursorIndexOfMReachTime)) {
          _tmpMReachTime = null;
        } else {
          _tmpMReachTime = _cursor.getString(_cursorIndexOfMReachTime);
        }
        final String _tmpMDateFrom;
        if (_cursor.isNull(_cursorIndexOfMDateFrom)) {
          _tmpMDateFrom = null;
        } else {
          _tmpMDateFrom = _cursor.getString(_cursorIndexOfMDateFrom);
        }
        final String _tmpMDateTo;
        if (_cursor.isNull(_cursorIndexOfMDateTo)) {
          _tmpMDateTo = null;
        } else {
          _tmpMDateTo = _cursor.getString(_cursorIndexOfMDateTo);
        }
        final Long _tmpMMStart;
        if (_cursor.isNull(_cursorIndexOfMMStart)) {
          _tmpMMStart = null;
        } else {
          // St_m_start is read with getLong, unlike the Integer ids, so values wider than an int
          // survive.
          _tmpMMStart = _cursor.getLong(_cursorIndexOfMMStart);
        }
        final Integer _tmpMTypeStop;
        if (_cursor.isNull(_cursorIndexOfMTypeStop)) {
          _tmpMTypeStop = null;
        } else {
          _tmpMTypeStop = _cursor.getInt(_cursorIndexOfMTypeStop);
        }
        final Long _tmpMPrintTemp;
        if (_cursor.isNull(_cursorIndexOfMPrintTemp)) {
          _tmpMPrintTemp = null;
        } else {
          // Print markers are read as Long, matching the Long fields that insert binds with
          // bindLong.
          _tmpMPrintTemp = _cursor.getLong(_cursorIndexOfMPrintTemp);
        }
        final Long _tmpMPrintStop;
        if (_cursor.isNull(_cursorIndexOfMPrintStop)) {
          _tmpMPrintStop = null;
        } else {
          _tmpMPrintStop = _cursor.getLong(_cursorIndexOfMPrintStop);
        }
        final String _tmpMComType;
        if (_cursor.isNull(_cursorIndexOfMComType)) {
          _tmpMComType = null;
        } else {
          _tmpMComType = _cursor.getString(_cursorIndexOfMComType);
        }
        final String _tmpMComCode;
        if (_cursor.isNull(_cursorIndexOfMComCode)) {
          _tmpMComCode = null;
        } else {
          _tmpMComCode = _cursor.getString(_cursorIndexOfMComCode);
        }
        final Integer _tmpMlDistance;
        if (_cursor.isNull(_cursorIndexOfMlDistance)) {
          _tmpMlDistance = null;
        } else {
          _tmpMlDistance = _cursor.getInt(_cursorIndexOfMlDistance);
        }
        final Integer _tmpMlDone;
        if (_cursor.isNull(_cursorIndexOfMlDone)) {
          _tmpMlDone = null;
        } else {
          _tmpMlDone = _cursor.getInt(_cursorIndexOfMlDone);
        }
        // Arguments must follow the Stop constructor's parameter order, which here matches the
        // table column order from St_id to St_stop_done.
        _item = new Stop(_tmpMlId,_tmpMIdStop,_tmpMlIdRoute,_tmpMlLocalIdStop,_tmpMStopOrder,_tmpMLatitude,_tmpMLongitude,_tmpMDetentionTime,_tmpMTimeFrom,_tmpMTimeTo,_tmpMDestination,_tmpMStreet,_tmpMCity,_tmpMZip,_tmpMCountry,_tmpMCommodity,_tmpMCommodityNo,_tmpMCommodityUOM,_tmpMExtCommodityNo,_tmpMWeight,_tmpMDimension,_tmpMQuantity,_tmpMContactPerson,_tmpMContactPhone,_tmpMNote,_tmpMNumber,_tmpMIdUserPoint,_tmpMReachTime,_tmpMDateFrom,_tmpMDateTo,_tmpMMStart,_tmpMTypeStop,_tmpMPrintTemp,_tmpMPrintStop,_tmpMComType,_tmpMComCode,_tmpMlDistance,_tmpMlDone);
        _result.add(_item);
      }
      // The list is returned only after every row is converted. The finally block then closes the
      // cursor and returns the query.
      return _result;
    } finally {
      // The cursor is closed before the query goes back to the pool, because the pool may reuse
      // the query as soon as it is released.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Stop getStop(final int idStop) {
    // The WHERE clause uses St_id_stop rather than the St_id key, the same column the delete and
    // single-column update statements match on.
    final String _sql = "SELECT * FROM stops WHERE St_id_stop = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idStop);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMlId = CursorUtil.getColumnIndexOrThrow(_cursor, "St_id");
      final int _cursorIndexOfMIdStop = CursorUtil.getColumnIndexOrThrow(_cursor, "St_id_stop");
      final int _cursorIndexOfMlIdRoute = CursorUtil.getColumnIndexOrThrow(_cursor, "St_id_route");
      final int _cursorIndexOfMlLocalIdStop = CursorUtil.getColumnIndexOrThrow(_cursor, "St_local_id_stop");
      final int _cursorIndexOfMStopOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "St_stop_order");
      final int _cursorIndexOfMLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "St_latitude");
      final int _cursorIndexOfMLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "St_longitude");
      final int _cursorIndexOfMDetentionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "St_detention_time");
      final int _cursorIndexOfMTimeFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "St_time_from");
      final int _cursorIndexOfMTimeTo = CursorUtil.getColumnIndexOrThrow(_cursor, "St_time_to");
      final int _cursorIndexOfMDestination = CursorUtil.getColumnIndexOrThrow(_cursor, "St_destination");
      final int _cursorIndexOfMStreet = CursorUtil.getColumnIndexOrThrow(_cursor, "St_street");
      final int _cursorIndexOfMCity = CursorUtil.getColumnIndexOrThrow(_cursor, "St_city");
      final int _cursorIndexOfMZip = CursorUtil.getColumnIndexOrThrow(_cursor, "St_zip");
      final int _cursorIndexOfMCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "St_country");
      final int _cursorIndexOfMCommodity = CursorUtil.getColumnIndexOrThrow(_cursor, "St_commodity");
      final int _cursorIndexOfMCommodityNo = CursorUtil.getColumnIndexOrThrow(_cursor, "St_commodity_no");
      final int _cursorIndexOfMCommodityUOM = CursorUtil.getColumnIndexOrThrow(_cursor, "St_commodity_uom");
      final int _cursorIndexOfMExtCommodityNo = CursorUtil.getColumnIndexOrThrow(_cursor, "St_ext_commodity_no");
      final int _cursorIndexOfMWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "St_weight");
      final int _cursorIndexOfMDimension = CursorUtil.getColumnIndexOrThrow(_cursor, "St_dimension");
      final int _cursorIndexOfMQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "St_quantity");
      final int _cursorIndexOfMContactPerson = CursorUtil.getColumnIndexOrThrow(_cursor, "St_contact_person");
      final int _cursorIndexOfMContactPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "St_contact_phone");
      final int _cursorIndexOfMNote = CursorUtil.getColumnIndexOrThrow(_cursor, "St_note");
      final int _cursorIndexOfMNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "St_number");
      final int _cursorIndexOfMIdUserPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "St_id_user_point");
      final int _cursorIndexOfMReachTime = CursorUtil.getColumnIndexOrThrow(_cursor, "St_reach_time");
      final int _cursorIndexOfMDateFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "St_date_from");
      final int _cursorIndexOfMDateTo = CursorUtil.getColumnIndexOrThrow(_cursor, "St_date_to");
      final int _cursorIndexOfMMStart = CursorUtil.getColumnIndexOrThrow(_cursor, "St_m_start");
      final int _cursorIndexOfMTypeStop = CursorUtil.getColumnIndexOrThrow(_cursor, "St_type_stop");
      final int _cursorIndexOfMPrintTemp = CursorUtil.getColumnIndexOrThrow(_cursor, "St_print_temp");
      final int _cursorIndexOfMPrintStop = CursorUtil.getColumnIndexOrThrow(_cursor, "St_print_stop");
      final int _cursorIndexOfMComType = CursorUtil.getColumnIndexOrThrow(_cursor, "St_com_type");
      final int _cursorIndexOfMComCode = CursorUtil.getColumnIndexOrThrow(_cursor, "St_com_code");
      final int _cursorIndexOfMlDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "St_distance");
      final int _cursorIndexOfMlDone = CursorUtil.getColumnIndexOrThrow(_cursor, "St_stop_done");
      final Stop _result;
      // moveToFirst returns false on an empty cursor, which selects the null branch. Rows after
      // the first are never read.
      if(_cursor.moveToFirst()) {
        final Integer _tmpMlId;
        if (_cursor.isNull(_cursorIndexOfMlId)) {
          _tmpMlId = null;
        } else {
          _tmpMlId = _cursor.getInt(_cursorIndexOfMlId);
        }
        final Integer _tmpMIdStop;
        if (_cursor.isNull(_cursorIndexOfMIdStop)) {
          _tmpMIdStop = null;
        } else {
          _tmpMIdStop = _cursor.getInt(_cursorIndexOfMIdStop);
        }
        final Integer _tmpMlIdRoute;
        if (_cursor.isNull(_cursorIndexOfMlIdRoute)) {
          _tmpMlIdRoute = null;
        } else {
          _tmpMlIdRoute = _cursor.getInt(_cursorIndexOfMlIdRoute);
        }
        final Integer _tmpMlLocalIdStop;
        if (_cursor.isNull(_cursorIndexOfMlLocalIdStop)) {
          _tmpMlLocalIdStop = null;
        } else {
          _tmpMlLocalIdStop = _cursor.getInt(_cursorIndexOfMlLocalIdStop);
        }
        final Integer _tmpMStopOrder;
        if (_cursor.isNull(_cursorIndexOfMStopOrder)) {
          _tmpMStopOrder = null;
        } else {
          _tmpMStopOrder = _cursor.getInt(_cursorIndexOfMStopOrder);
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
        final String _tmpMDetentionTime;
        if (_cursor.isNull(_cursorIndexOfMDetentionTime)) {
          _tmpMDetentionTime = null;
        } else {
          _tmpMDetentionTime = _cursor.getString(_cursorIndexOfMDetentionTime);
        }
        final String _tmpMTimeFrom;
        if (_cursor.isNull(_cursorIndexOfMTimeFrom)) {
          _tmpMTimeFrom = null;
        } else {
          _tmpMTimeFrom = _cursor.getString(_cursorIndexOfMTimeFrom);
        }
        final String _tmpMTimeTo;
        if (_cursor.isNull(_cursorIndexOfMTimeTo)) {
          _tmpMTimeTo = null;
        } else {
          _tmpMTimeTo = _cursor.getString(_cursorIndexOfMTimeTo);
        }
        final String _tmpMDestination;
        if (_cursor.isNull(_cursorIndexOfMDestination)) {
          _tmpMDestination = null;
        } else {
          _tmpMDestination = _cursor.getString(_cursorIndexOfMDestination);
        }
        final String _tmpMStreet;
        if (_cursor.isNull(_cursorIndexOfMStreet)) {
          _tmpMStreet = null;
        } else {
          _tmpMStreet = _cursor.getString(_cursorIndexOfMStreet);
        }
        final String _tmpMCity;
        if (_cursor.isNull(_cursorIndexOfMCity)) {
          _tmpMCity = null;
        } else {
          _tmpMCity = _cursor.getString(_cursorIndexOfMCity);
        }
        final String _tmpMZip;
        if (_cursor.isNull(_cursorIndexOfMZip)) {
          _tmpMZip = null;
        } else {
          _tmpMZip = _cursor.getString(_cursorIndexOfMZip);
        }
        final String _tmpMCountry;
        if (_cursor.isNull(_cursorIndexOfMCountry)) {
          _tmpMCountry = null;
        } else {
          _tmpMCountry = _cursor.getString(_cursorIndexOfMCountry);
        }
        final String _tmpMCommodity;
        if (_cursor.isNull(_cursorIndexOfMCommodity)) {
          _tmpMCommodity = null;
        } else {
          _tmpMCommodity = _cursor.getString(_cursorIndexOfMCommodity);
        }
        final String _tmpMCommodityNo;
        if (_cursor.isNull(_cursorIndexOfMCommodityNo)) {
          _tmpMCommodityNo = null;
        } else {
          _tmpMCommodityNo = _cursor.getString(_cursorIndexOfMCommodityNo);
        }
        final String _tmpMCommodityUOM;
        if (_cursor.isNull(_cursorIndexOfMCommodityUOM)) {
          _tmpMCommodityUOM = null;
        } else {
          _tmpMCommodityUOM = _cursor.getString(_cursorIndexOfMCommodityUOM);
        }
        final String _tmpMExtCommodityNo;
        if (_cursor.isNull(_cursorIndexOfMExtCommodityNo)) {
          _tmpMExtCommodityNo = null;
        } else {
          _tmpMExtCommodityNo = _cursor.getString(_cursorIndexOfMExtCommodityNo);
        }
        final String _tmpMWeight;
        if (_cursor.isNull(_cursorIndexOfMWeight)) {
          _tmpMWeight = null;
        } else {
          _tmpMWeight = _cursor.getString(_cursorIndexOfMWeight);
        }
        final String _tmpMDimension;
        if (_cursor.isNull(_cursorIndexOfMDimension)) {
          _tmpMDimension = null;
        } else {
          _tmpMDimension = _cursor.getString(_cursorIndexOfMDimension);
        }
        final String _tmpMQuantity;
        if (_cursor.isNull(_cursorIndexOfMQuantity)) {
          _tmpMQuantity = null;
        } else {
          _tmpMQuantity = _cursor.getString(_cursorIndexOfMQuantity);
        }
        final String _tmpMContactPerson;
        if (_cursor.isNull(_cursorIndexOfMContactPerson)) {
          _tmpMContactPerson = null;
        } else {
          _tmpMContactPerson = _cursor.getString(_cursorIndexOfMContactPerson);
        }
        final String _tmpMContactPhone;
        if (_cursor.isNull(_cursorIndexOfMContactPhone)) {
          _tmpMContactPhone = null;
        } else {
          _tmpMContactPhone = _cursor.getString(_cursorIndexOfMContactPhone);
        }
        final String _tmpMNote;
        if (_cursor.isNull(_cursorIndexOfMNote)) {
          _tmpMNote = null;
        } else {
          _tmpMNote = _cursor.getString(_cursorIndexOfMNote);
        }
        final String _tmpMNumber;
        if (_cursor.isNull(_cursorIndexOfMNumber)) {
          _tmpMNumber = null;
        } else {
          _tmpMNumber = _cursor.getString(_cursorIndexOfMNumber);
        }
        final Integer _tmpMIdUserPoint;
        if (_cursor.isNull(_cursorIndexOfMIdUserPoint)) {
          _tmpMIdUserPoint = null;
        } else {
          _tmpMIdUserPoint = _cursor.getInt(_cursorIndexOfMIdUserPoint);
        }
        final String _tmpMReachTime;
        if (_cursor.isNull(_cursorIndexOfMReachTime)) {
          _tmpMReachTime = null;
        } else {
          _tmpMReachTime = _cursor.getString(_cursorIndexOfMReachTime);
        }
        final String _tmpMDateFrom;
        if (_cursor.isNull(_cursorIndexOfMDateFrom)) {
          _tmpMDateFrom = null;
        } else {
          _tmpMDateFrom = _cursor.getString(_cursorIndexOfMDateFrom);
        }
        final String _tmpMDateTo;
        if (_cursor.isNull(_cursorIndexOfMDateTo)) {
          _tmpMDateTo = null;
        } else {
          _tmpMDateTo = _cursor.getString(_cursorIndexOfMDateTo);
        }
        final Long _tmpMMStart;
        if (_cursor.isNull(_cursorIndexOfMMStart)) {
          _tmpMMStart = null;
        } else {
          _tmpMMStart = _cursor.getLong(_cursorIndexOfMMStart);
        }
        final Integer _tmpMTypeStop;
        if (_cursor.isNull(_cursorIndexOfMTypeStop)) {
          _tmpMTypeStop = null;
        } else {
          _tmpMTypeStop = _cursor.getInt(_cursorIndexOfMTypeStop);
        }
        final Long _tmpMPrintTemp;
        if (_cursor.isNull(_cursorIndexOfMPrintTemp)) {
          _tmpMPrintTemp = null;
        } else {
          _tmpMPrintTemp = _cursor.getLong(_cursorIndexOfMPrintTemp);
        }
        final Long _tmpMPrintStop;
        if (_cursor.isNull(_cursorIndexOfMPrintStop)) {
          _tmpMPrintStop = null;
        } else {
          _tmpMPrintStop = _cursor.getLong(_cursorIndexOfMPrintStop);
        }
        final String _tmpMComType;
        if (_cursor.isNull(_cursorIndexOfMComType)) {
          _tmpMComType = null;
        } else {
          _tmpMComType = _cursor.getString(_cursorIndexOfMComType);
        }
        final String _tmpMComCode;
        if (_cursor.isNull(_cursorIndexOfMComCode)) {
          _tmpMComCode = null;
        } else {
          _tmpMComCode = _cursor.getString(_cursorIndexOfMComCode);
        }
        final Integer _tmpMlDistance;
        if (_cursor.isNull(_cursorIndexOfMlDistance)) {
          _tmpMlDistance = null;
        } else {
          _tmpMlDistance = _cursor.getInt(_cursorIndexOfMlDistance);
        }
        final Integer _tmpMlDone;
        if (_cursor.isNull(_cursorIndexOfMlDone)) {
          _tmpMlDone = null;
        } else {
          _tmpMlDone = _cursor.getInt(_cursorIndexOfMlDone);
        }
        _result = new Stop(_tmpMlId,_tmpMIdStop,_tmpMlIdRoute,_tmpMlLocalIdStop,_tmpMStopOrder,_tmpMLatitude,_tmpMLongitude,_tmpMDetentionTime,_tmpMTimeFrom,_tmpMTimeTo,_tmpMDestination,_tmpMStreet,_tmpMCity,_tmpMZip,_tmpMCountry,_tmpMCommodity,_tmpMCommodityNo,_tmpMCommodityUOM,_tmpMExtCommodityNo,_tmpMWeight,_tmpMDimension,_tmpMQuantity,_tmpMContactPerson,_tmpMContactPhone,_tmpMNote,_tmpMNumber,_tmpMIdUserPoint,_tmpMReachTime,_tmpMDateFrom,_tmpMDateTo,_tmpMMStart,_tmpMTypeStop,_tmpMPrintTemp,_tmpMPrintStop,_tmpMComType,_tmpMComCode,_tmpMlDistance,_tmpMlDone);
      } else {
        // No matching row yields null rather than an exception, so callers must handle null.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Observable<Optional<StopDetail.Data>> getStopObservable(final int idStop) {
    // The inner SELECT * filters by St_id_stop, and the outer list picks 26 columns in a fixed
    // order. The positions 0 to 25 used below depend on that order. The time window columns are
    // not included.
    final String _sql = "SELECT `St_latitude`, `St_longitude`, `St_detention_time`, `St_destination`, `St_street`, `St_city`, `St_zip`, `St_country`, `St_commodity`, `St_commodity_no`, `St_commodity_uom`, `St_ext_commodity_no`, `St_weight`, `St_dimension`, `St_quantity`, `St_contact_person`, `St_contact_phone`, `St_note`, `St_number`, `St_reach_time`, `St_date_from`, `St_date_to`, `St_m_start`, `St_type_stop`, `St_com_type`, `St_com_code` FROM (SELECT * FROM stops WHERE St_id_stop = ?)";
    // The query is acquired once for the lifetime of the Observable, not once per emission, so it
    // cannot be released in the callable's finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idStop);
    // Room runs the callable when the Observable is subscribed and again after each change to
    // stops. false means no transaction is opened around each run.
    return RxRoom.createObservable(__db, false, new String[]{"stops"}, new Callable<Optional<StopDetail.Data>>() {
      @Override
      public Optional<StopDetail.Data> call() throws Exception {
        // Each run opens a new cursor on the same bound query. Because the stop id was bound once,
        // every emission describes the same stop.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Optional<StopDetail.Data> _result;
          // Only the first row is used. A missing stop produces an empty Optional, not an error.
          if(_cursor.moveToFirst()) {
            final StopDetail.Data _item;
            final Double _tmpMLatitude;
            // Fixed positions are safe here because the outer SELECT lists its columns explicitly.
            // Index 0 is St_latitude.
            if (_cursor.isNull(0)) {
              _tmpMLatitude = null;
            } else {
              _tmpMLatitude = _cursor.getDouble(0);
            }
            final Double _tmpMLongitude;
            if (_cursor.isNull(1)) {
              _tmpMLongitude = null;
            } else {
              _tmpMLongitude = _cursor.getDouble(1);
            }
            final String _tmpMDetentionTime;
            if (_cursor.isNull(2)) {
              _tmpMDetentionTime = null;
            } else {
              _tmpMDetentionTime = _cursor.getString(2);
            }
            final String _tmpMDestination;
            if (_cursor.isNull(3)) {
              _tmpMDestination = null;
            } else {
              _tmpMDestination = _cursor.getString(3);
            }
            final String _tmpMStreet;
            if (_cursor.isNull(4)) {
              _tmpMStreet = null;
            } else {
              _tmpMStreet = _cursor.getString(4);
            }
            final String _tmpMCity;
            if (_cursor.isNull(5)) {
              _tmpMCity = null;
            } else {
              _tmpMCity = _cursor.getString(5);
            }
            final String _tmpMZip;
            if (_cursor.isNull(6)) {
              _tmpMZip = null;
            } else {
              _tmpMZip = _cursor.getString(6);
            }
            final String _tmpMCountry;
            if (_cursor.isNull(7)) {
              _tmpMCountry = null;
            } else {
              _tmpMCountry = _cursor.getString(7);
            }
            final String _tmpMCommodity;
            if (_cursor.isNull(8)) {
              _tmpMCommodity = null;
            } else {
              _tmpMCommodity = _cursor.getString(8);
            }
            final String _tmpMCommodityNo;
            if (_cursor.isNull(9)) {
              _tmpMCommodityNo = null;
            } else {
              _tmpMCommodityNo = _cursor.getString(9);
            }
            final String _tmpMCommodityUOM;
            if (_cursor.isNull(10)) {
              _tmpMCommodityUOM = null;
            } else {
              _tmpMCommodityUOM = _cursor.getString(10);
            }
            final String _tmpMExtCommodityNo;
            if (_cursor.isNull(11)) {
              _tmpMExtCommodityNo = null;
            } else {
              _tmpMExtCommodityNo = _cursor.getString(11);
            }
            final String _tmpMWeight;
            if (_cursor.isNull(12)) {
              _tmpMWeight = null;
            } else {
              _tmpMWeight = _cursor.getString(12);
            }
            final String _tmpMDimension;
            if (_cursor.isNull(13)) {
              _tmpMDimension = null;
            } else {
              _tmpMDimension = _cursor.getString(13);
            }
            final String _tmpMQuantity;
            if (_cursor.isNull(14)) {
              _tmpMQuantity = null;
            } else {
              _tmpMQuantity = _cursor.getString(14);
            }
            final String _tmpMContactPerson;
            if (_cursor.isNull(15)) {
              _tmpMContactPerson = null;
            } else {
              _tmpMContactPerson = _cursor.getString(15);
            }
            final String _tmpMContactPhone;
            if (_cursor.isNull(16)) {
              _tmpMContactPhone = null;
            } else {
              _tmpMContactPhone = _cursor.getString(16);
            }
            final String _tmpMNote;
            if (_cursor.isNull(17)) {
              _tmpMNote = null;
            } else {
              _tmpMNote = _cursor.getString(17);
            }
            final String _tmpMNumber;
            if (_cursor.isNull(18)) {
              _tmpMNumber = null;
            } else {
              _tmpMNumber = _cursor.getString(18);
            }
            final String _tmpMReachTime;
            if (_cursor.isNull(19)) {
              _tmpMReachTime = null;
            } else {
              _tmpMReachTime = _cursor.getString(19);
            }
            final String _tmpMDateFrom;
            if (_cursor.isNull(20)) {
              _tmpMDateFrom = null;
            } else {
              _tmpMDateFrom = _cursor.getString(20);
            }
            final String _tmpMDateTo;
            if (_cursor.isNull(21)) {
              _tmpMDateTo = null;
            } else {
              _tmpMDateTo = _cursor.getString(21);
            }
            final Long _tmpMMStart;
            if (_cursor.isNull(22)) {
              _tmpMMStart = null;
            } else {
              // St_m_start at position 22 is read as Long, as in the full-row reads.
              _tmpMMStart = _cursor.getLong(22);
            }
            final Integer _tmpMTypeStop;
            if (_cursor.isNull(23)) {
              _tmpMTypeStop = null;
            } else {
              _tmpMTypeStop = _cursor.getInt(23);
            }
            final String _tmpMComType;
            if (_cursor.isNull(24)) {
              _tmpMComType = null;
            } else {
              _tmpMComType = _cursor.getString(24);
            }
            final String _tmpMComCode;
            if (_cursor.isNull(25)) {
              _tmpMComCode = null;
            } else {
              _tmpMComCode = _cursor.getString(25);
            }
            // Constructor arguments do not follow the column order. For example, destination from
            // position 3 comes first and latitude from position 0 comes tenth. Reordering either
            // the SQL or the constructor requires matching the other by name.
            _item = new StopDetail.Data(_tmpMDestination,_tmpMTypeStop,_tmpMDateFrom,_tmpMDateTo,_tmpMDetentionTime,_tmpMStreet,_tmpMCity,_tmpMZip,_tmpMCountry,_tmpMLatitude,_tmpMLongitude,_tmpMCommodity,_tmpMCommodityNo,_tmpMCommodityUOM,_tmpMExtCommodityNo,_tmpMQuantity,_tmpMWeight,_tmpMDimension,_tmpMComType,_tmpMComCode,_tmpMContactPerson,_tmpMContactPhone,_tmpMNumber,_tmpMReachTime,_tmpMMStart,_tmpMNote);
            // The item was just built, so ofNullable produces a present Optional here.
            _result = Optional.ofNullable(_item);
          } else {
            StopDetail.Data _item_1 = null;
            // An empty result becomes Optional.empty() through a null local, so subscribers can
            // see that a stop disappeared without the stream failing.
            _result = Optional.ofNullable(_item_1);
          }
          return _result;
        } finally {
          // The cursor is closed after each emission. The query stays bound for the next run.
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
  public Stop getLastStop(final int idRoute) {
    // Sorted in descending order, only the first row is read. For orders 1, 2 and 3 the stop with
    // order 3 comes back. SQLite puts NULL orders last in descending order, so a stop with no
    // order is returned only if no stop of the route has an order.
    final String _sql = "SELECT * FROM stops WHERE St_id_route = ? ORDER BY St_stop_order DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idRoute);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMlId = CursorUtil.getColumnIndexOrThrow(_cursor, "St_id");
      final int _cursorIndexOfMIdStop = CursorUtil.getColumnIndexOrThrow(_cursor, "St_id_stop");
      final int _cursorIndexOfMlIdRoute = CursorUtil.getColumnIndexOrThrow(_cursor, "St_id_route");
      final int _cursorIndexOfMlLocalIdStop = CursorUtil.getColumnIndexOrThrow(_cursor, "St_local_id_stop");
      final int _cursorIndexOfMStopOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "St_stop_order");
      final int _cursorIndexOfMLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "St_latitude");
      final int _cursorIndexOfMLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "St_longitude");
      final int _cursorIndexOfMDetentionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "St_detention_time");
      final int _cursorIndexOfMTimeFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "St_time_from");
      final int _cursorIndexOfMTimeTo = CursorUtil.getColumnIndexOrThrow(_cursor, "St_time_to");
      final int _cursorIndexOfMDestination = CursorUtil.getColumnIndexOrThrow(_cursor, "St_destination");
      final int _cursorIndexOfMStreet = CursorUtil.getColumnIndexOrThrow(_cursor, "St_street");
      final int _cursorIndexOfMCity = CursorUtil.getColumnIndexOrThrow(_cursor, "St_city");
      final int _cursorIndexOfMZip = CursorUtil.getColumnIndexOrThrow(_cursor, "St_zip");
      final int _cursorIndexOfMCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "St_country");
      final int _cursorIndexOfMCommodity = CursorUtil.getColumnIndexOrThrow(_cursor, "St_commodity");
      final int _cursorIndexOfMCommodityNo = CursorUtil.getColumnIndexOrThrow(_cursor, "St_commodity_no");
      final int _cursorIndexOfMCommodityUOM = CursorUtil.getColumnIndexOrThrow(_cursor, "St_commodity_uom");
      final int _cursorIndexOfMExtCommodityNo = CursorUtil.getColumnIndexOrThrow(_cursor, "St_ext_commodity_no");
      final int _cursorIndexOfMWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "St_weight");
      final int _cursorIndexOfMDimension = CursorUtil.getColumnIndexOrThrow(_cursor, "St_dimension");
      final int _cursorIndexOfMQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "St_quantity");
      final int _cursorIndexOfMContactPerson = CursorUtil.getColumnIndexOrThrow(_cursor, "St_contact_person");
      final int _cursorIndexOfMContactPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "St_contact_phone");
      final int _cursorIndexOfMNote = CursorUtil.getColumnIndexOrThrow(_cursor, "St_note");
      final int _cursorIndexOfMNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "St_number");
      final int _cursorIndexOfMIdUserPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "St_id_user_point");
      final int _cursorIndexOfMReachTime = CursorUtil.getColumnIndexOrThrow(_cursor, "St_reach_time");
      final int _cursorIndexOfMDateFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "St_date_from");
      final int _cursorIndexOfMDateTo = CursorUtil.getColumnIndexOrThrow(_cursor, "St_date_to");
      final int _cursorIndexOfMMStart = CursorUtil.getColumnIndexOrThrow(_cursor, "St_m_start");
      final int _cursorIndexOfMTypeStop = CursorUtil.getColumnIndexOrThrow(_cursor, "St_type_stop");
      final int _cursorIndexOfMPrintTemp = CursorUtil.getColumnIndexOrThrow(_cursor, "St_print_temp");
      final int _cursorIndexOfMPrintStop = CursorUtil.getColumnIndexOrThrow(_cursor, "St_print_stop");
      final int _cursorIndexOfMComType = CursorUtil.getColumnIndexOrThrow(_cursor, "St_com_type");
      final int _cursorIndexOfMComCode = CursorUtil.getColumnIndexOrThrow(_cursor, "St_com_code");
      final int _cursorIndexOfMlDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "St_distance");
      final int _cursorIndexOfMlDone = CursorUtil.getColumnIndexOrThrow(_cursor, "St_stop_done");
      final Stop _result;
      // Only the top row is converted. The remaining rows are fetched by the query but never read.
      if(_cursor.moveToFirst()) {
        final Integer _tmpMlId;
        if (_cursor.isNull(_cursorIndexOfMlId)) {
          _tmpMlId = null;
        } else {
          _tmpMlId = _cursor.getInt(_cursorIndexOfMlId);
        }
        final Integer _tmpMIdStop;
        if (_cursor.isNull(_cursorIndexOfMIdStop)) {
          _tmpMIdStop = null;
        } else {
          _tmpMIdStop = _cursor.getInt(_cursorIndexOfMIdStop);
        }
        final Integer _tmpMlIdRoute;
        if (_cursor.isNull(_cursorIndexOfMlIdRoute)) {
          _tmpMlIdRoute = null;
        } else {
          _tmpMlIdRoute = _cursor.getInt(_cursorIndexOfMlIdRoute);
        }
        final Integer _tmpMlLocalIdStop;
        if (_cursor.isNull(_cursorIndexOfMlLocalIdStop)) {
          _tmpMlLocalIdStop = null;
        } else {
          _tmpMlLocalIdStop = _cursor.getInt(_cursorIndexOfMlLocalIdStop);
        }
        final Integer _tmpMStopOrder;
        if (_cursor.isNull(_cursorIndexOfMStopOrder)) {
          _tmpMStopOrder = null;
        } else {
          _tmpMStopOrder = _cursor.getInt(_cursorIndexOfMStopOrder);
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
        final String _tmpMDetentionTime;
        if (_cursor.isNull(_cursorIndexOfMDetentionTime)) {
          _tmpMDetentionTime = null;
        } else {
          _tmpMDetentionTime = _cursor.getString(_cursorIndexOfMDetentionTime);
        }
        final String _tmpMTimeFrom;
        if (_cursor.isNull(_cursorIndexOfMTimeFrom)) {
          _tmpMTimeFrom = null;
        } else {
          _tmpMTimeFrom = _cursor.getString(_cursorIndexOfMTimeFrom);
        }
        final String _tmpMTimeTo;
        if (_cursor.isNull(_cursorIndexOfMTimeTo)) {
          _tmpMTimeTo = null;
        } else {
          _tmpMTimeTo = _cursor.getString(_cursorIndexOfMTimeTo);
        }
        final String _tmpMDestination;
        if (_cursor.isNull(_cursorIndexOfMDestination)) {
          _tmpMDestination = null;
        } else {
          _tmpMDestination = _cursor.getString(_cursorIndexOfMDestination);
        }
        final String _tmpMStreet;
        if (_cursor.isNull(_cursorIndexOfMStreet)) {
          _tmpMStreet = null;
        } else {
          _tmpMStreet = _cursor.getString(_cursorIndexOfMStreet);
        }
        final String _tmpMCity;
        if (_cursor.isNull(_cursorIndexOfMCity)) {
          _tmpMCity = null;
        } else {
          _tmpMCity = _cursor.getString(_cursorIndexOfMCity);
        }
        final String _tmpMZip;
        if (_cursor.isNull(_cursorIndexOfMZip)) {
          _tmpMZip = null;
        } else {
          _tmpMZip = _cursor.getString(_cursorIndexOfMZip);
        }
        final String _tmpMCountry;
        if (_cursor.isNull(_cursorIndexOfMCountry)) {
          _tmpMCountry = null;
        } else {
          _tmpMCountry = _cursor.getString(_cursorIndexOfMCountry);
        }
        final String _tmpMCommodity;
        if (_cursor.isNull(_cursorIndexOfMCommodity)) {
          _tmpMCommodity = null;
        } else {
          _tmpMCommodity = _cursor.getString(_cursorIndexOfMCommodity);
        }
        final String _tmpMCommodityNo;
        if (_cursor.isNull(_cursorIndexOfMCommodityNo)) {
          _tmpMCommodityNo = null;
        } else {
          _tmpMCommodityNo = _cursor.getString(_cursorIndexOfMCommodityNo);
        }
        final String _tmpMCommodityUOM;
        if (_cursor.isNull(_cursorIndexOfMCommodityUOM)) {
          _tmpMCommodityUOM = null;
        } else {
          _tmpMCommodityUOM = _cursor.getString(_cursorIndexOfMCommodityUOM);
        }
        final String _tmpMExtCommodityNo;
        if (_cursor.isNull(_cursorIndexOfMExtCommodityNo)) {
          _tmpMExtCommodityNo = null;
        } else {
          _tmpMExtCommodityNo = _cursor.getString(_cursorIndexOfMExtCommodityNo);
        }
        final String _tmpMWeight;
        if (_cursor.isNull(_cursorIndexOfMWeight)) {
          _tmpMWeight = null;
        } else {
          _tmpMWeight = _cursor.getString(_cursorIndexOfMWeight);
        }
        final String _tmpMDimension;
        if (_cursor.isNull(_cursorIndexOfMDimension)) {
          _tmpMDimension = null;
        } else {
          _tmpMDimension = _cursor.getString(_cursorIndexOfMDimension);
        }
        final String _tmpMQuantity;
        if (_cursor.isNull(_cursorIndexOfMQuantity)) {
          _tmpMQuantity = null;
        } else {
          _tmpMQuantity = _cursor.getString(_cursorIndexOfMQuantity);
        }
        final String _tmpMContactPerson;
        if (_cursor.isNull(_cursorIndexOfMContactPerson)) {
          _tmpMContactPerson = null;
        } else {
          _tmpMContactPerson = _cursor.getString(_cursorIndexOfMContactPerson);
        }
        final String _tmpMContactPhone;
        if (_cursor.isNull(_cursorIndexOfMContactPhone)) {
          _tmpMContactPhone = null;
        } else {
          _tmpMContactPhone = _cursor.getString(_cursorIndexOfMContactPhone);
        }
        final String _tmpMNote;
        if (_cursor.isNull(_cursorIndexOfMNote)) {
          _tmpMNote = null;
        } else {
          _tmpMNote = _cursor.getString(_cursorIndexOfMNote);
        }
        final String _tmpMNumber;
        if (_cursor.isNull(_cursorIndexOfMNumber)) {
          _tmpMNumber = null;
        } else {
          _tmpMNumber = _cursor.getString(_cursorIndexOfMNumber);
        }
        final Integer _tmpMIdUserPoint;
        if (_cursor.isNull(_cursorIndexOfMIdUserPoint)) {
          _tmpMIdUserPoint = null;
        } else {
          _tmpMIdUserPoint = _cursor.getInt(_cursorIndexOfMIdUserPoint);
        }
        final String _tmpMReachTime;
        if (_cursor.isNull(_cursorIndexOfMReachTime)) {
          _tmpMReachTime = null;
        } else {
          _tmpMReachTime = _cursor.getString(_cursorIndexOfMReachTime);
        }
        final String _tmpMDateFrom;
        if (_cursor.isNull(_cursorIndexOfMDateFrom)) {
          _tmpMDateFrom = null;
        } else {
          _tmpMDateFrom = _cursor.getString(_cursorIndexOfMDateFrom);
        }
        final String _tmpMDateTo;
        if (_cursor.isNull(_cursorIndexOfMDateTo)) {
          _tmpMDateTo = null;
        } else {
          _tmpMDateTo = _cursor.getString(_cursorIndexOfMDateTo);
        }
        final Long _tmpMMStart;
        if (_cursor.isNull(_cursorIndexOfMMStart)) {
          _tmpMMStart = null;
        } else {
          _tmpMMStart = _cursor.getLong(_cursorIndexOfMMStart);
        }
        final Integer _tmpMTypeStop;
        if (_cursor.isNull(_cursorIndexOfMTypeStop)) {
          _tmpMTypeStop = null;
        } else {
          _tmpMTypeStop = _cursor.getInt(_cursorIndexOfMTypeStop);
        }
        final Long _tmpMPrintTemp;
        if (_cursor.isNull(_cursorIndexOfMPrintTemp)) {
          _tmpMPrintTemp = null;
        } else {
          _tmpMPrintTemp = _cursor.getLong(_cursorIndexOfMPrintTemp);
        }
        final Long _tmpMPrintStop;
        if (_cursor.isNull(_cursorIndexOfMPrintStop)) {
          _tmpMPrintStop = null;
        } else {
          _tmpMPrintStop = _cursor.getLong(_cursorIndexOfMPrintStop);
        }
        final String _tmpMComType;
        if (_cursor.isNull(_cursorIndexOfMComType)) {
          _tmpMComType = null;
        } else {
          _tmpMComType = _cursor.getString(_cursorIndexOfMComType);
        }
        final String _tmpMComCode;
        if (_cursor.isNull(_cursorIndexOfMComCode)) {
          _tmpMComCode = null;
        } else {
          _tmpMComCode = _cursor.getString(_cursorIndexOfMComCode);
        }
        final Integer _tmpMlDistance;
        if (_cursor.isNull(_cursorIndexOfMlDistance)) {
          _tmpMlDistance = null;
        } else {
          _tmpMlDistance = _cursor.getInt(_cursorIndexOfMlDistance);
        }
        final Integer _tmpMlDone;
        if (_cursor.isNull(_cursorIndexOfMlDone)) {
          _tmpMlDone = null;
        } else {
          _tmpMlDone = _cursor.getInt(_cursorIndexOfMlDone);
        }
        _result = new Stop(_tmpMlId,_tmpMIdStop,_tmpMlIdRoute,_tmpMlLocalIdStop,_tmpMStopOrder,_tmpMLatitude,_tmpMLongitude,_tmpMDetentionTime,_tmpMTimeFrom,_tmpMTimeTo,_tmpMDestination,_tmpMStreet,_tmpMCity,_tmpMZip,_tmpMCountry,_tmpMCommodity,_tmpMCommodityNo,_tmpMCommodityUOM,_tmpMExtCommodityNo,_tmpMWeight,_tmpMDimension,_tmpMQuantity,_tmpMContactPerson,_tmpMContactPhone,_tmpMNote,_tmpMNumber,_tmpMIdUserPoint,_tmpMReachTime,_tmpMDateFrom,_tmpMDateTo,_tmpMMStart,_tmpMTypeStop,_tmpMPrintTemp,_tmpMPrintStop,_tmpMComType,_tmpMComCode,_tmpMlDistance,_tmpMlDone);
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
  public String getStopDestinationByIdStop(final int idStop) {
    final String _sql = "SELECT St_destination FROM stops WHERE St_id_stop = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idStop);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      // A missing row and a NULL value follow different branches here but produce the same null
      // result.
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
  public StopDistanceDestination getStopDistanceDestination(final int idStop) {
    final String _sql = "SELECT St_distance, St_destination FROM stops WHERE St_id_stop = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idStop);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final StopDistanceDestination _result;
      if(_cursor.moveToFirst()) {
        final Integer _tmpMDistance;
        if (_cursor.isNull(0)) {
          _tmpMDistance = null;
        } else {
          _tmpMDistance = _cursor.getInt(0);
        }
        final String _tmpMDestination;
        if (_cursor.isNull(1)) {
          _tmpMDestination = null;
        } else {
          _tmpMDestination = _cursor.getString(1);
        }
        // The distance from position 0 is passed first and the destination from position 1 second,
        // matching the SELECT order.
        _result = new StopDistanceDestination(_tmpMDistance,_tmpMDestination);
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
  public Long getPrintTemp(final int fromStopId) {
    final String _sql = "SELECT St_print_temp FROM stops WHERE St_id_stop = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, fromStopId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Long _result;
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getLong(0);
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
  public Long getPrintStop(final int fromStopId) {
    final String _sql = "SELECT St_print_stop FROM stops WHERE St_id_stop = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, fromStopId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Long _result;
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getLong(0);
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
  public Integer getIdRouteForIdStop(final int id) {
    final String _sql = "SELECT St_id_route FROM stops WHERE St_id_stop = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Integer _result;
      if(_cursor.moveToFirst()) {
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

  @Override
  public Observable<List<Stop>> getStopsForRouteIdObserver2(final int idRoute) {
    final String _sql = "SELECT * FROM stops WHERE St_id_route = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idRoute);
    // Only stops is observed, so changes to other tables do not cause a new emission.
    return RxRoom.createObservable(__db, false, new String[]{"stops"}, new Callable<List<Stop>>() {
      @Override
      public List<Stop> call() throws Exception {
        // No transaction is opened because this reads a single table with one query.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfMlId = CursorUtil.getColumnIndexOrThrow(_cursor, "St_id");
          final int _cursorIndexOfMIdStop = CursorUtil.getColumnIndexOrThrow(_cursor, "St_id_stop");
          final int _cursorIndexOfMlIdRoute = CursorUtil.getColumnIndexOrThrow(_cursor, "St_id_route");
          final int _cursorIndexOfMlLocalIdStop = CursorUtil.getColumnIndexOrThrow(_cursor, "St_local_id_stop");
          final int _cursorIndexOfMStopOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "St_stop_order");
          final int _cursorIndexOfMLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "St_latitude");
          final int _cursorIndexOfMLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "St_longitude");
          final int _cursorIndexOfMDetentionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "St_detention_time");
          final int _cursorIndexOfMTimeFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "St_time_from");
          final int _cursorIndexOfMTimeTo = CursorUtil.getColumnIndexOrThrow(_cursor, "St_time_to");
          final int _cursorIndexOfMDestination = CursorUtil.getColumnIndexOrThrow(_cursor, "St_destination");
          final int _cursorIndexOfMStreet = CursorUtil.getColumnIndexOrThrow(_cursor, "St_street");
          final int _cursorIndexOfMCity = CursorUtil.getColumnIndexOrThrow(_cursor, "St_city");
          final int _cursorIndexOfMZip = CursorUtil.getColumnIndexOrThrow(_cursor, "St_zip");
          final int _cursorIndexOfMCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "St_country");
          final int _cursorIndexOfMCommodity = CursorUtil.getColumnIndexOrThrow(_cursor, "St_commodity");
          final int _cursorIndexOfMCommodityNo = CursorUtil.getColumnIndexOrThrow(_cursor, "St_commodity_no");
          final int _cursorIndexOfMCommodityUOM = CursorUtil.getColumnIndexOrThrow(_cursor, "St_commodity_uom");
          final int _cursorIndexOfMExtCommodityNo = CursorUtil.getColumnIndexOrThrow(_cursor, "St_ext_commodity_no");
          final int _cursorIndexOfMWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "St_weight");
          final int _cursorIndexOfMDimension = CursorUtil.getColumnIndexOrThrow(_cursor, "St_dimension");
          final int _cursorIndexOfMQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "St_quantity");
          final int _cursorIndexOfMContactPerson = CursorUtil.getColumnIndexOrThrow(_cursor, "St_contact_person");
          final int _cursorIndexOfMContactPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "St_contact_phone");
          final int _cursorIndexOfMNote = CursorUtil.getColumnIndexOrThrow(_cursor, "St_note");
          final int _cursorIndexOfMNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "St_number");
          final int _cursorIndexOfMIdUserPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "St_id_user_point");
          final int _cursorIndexOfMReachTime = CursorUtil.getColumnIndexOrThrow(_cursor, "St_reach_time");
          final int _cursorIndexOfMDateFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "St_date_from");
          final int _cursorIndexOfMDateTo = CursorUtil.getColumnIndexOrThrow(_cursor, "St_date_to");
          final int _cursorIndexOfMMStart = CursorUtil.getColumnIndexOrThrow(_cursor, "St_m_start");
          final int _cursorIndexOfMTypeStop = CursorUtil.getColumnIndexOrThrow(_cursor, "St_type_stop");
          final int _cursorIndexOfMPrintTemp = CursorUtil.getColumnIndexOrThrow(_cursor, "St_print_temp");
          final int _cursorIndexOfMPrintStop = CursorUtil.getColumnIndexOrThrow(_cursor, "St_print_stop");
          final int _cursorIndexOfMComType = CursorUtil.getColumnIndexOrThrow(_cursor, "St_com_type");
          final int _cursorIndexOfMComCode = CursorUtil.getColumnIndexOrThrow(_cursor, "St_com_code");
          final int _cursorIndexOfMlDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "St_distance");
          final int _cursorIndexOfMlDone = CursorUtil.getColumnIndexOrThrow(_cursor, "St_stop_done");
          // Each emission builds a new list. Earlier emitted lists are not touched by later runs.
          final List<Stop> _result = new ArrayList<Stop>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Stop _item;
            final Integer _tmpMlId;
            if (_cursor.isNull(_cursorIndexOfMlId)) {
              _tmpMlId = null;
            } else {
              _tmpMlId = _cursor.getInt(_cursorIndexOfMlId);
            }
            final Integer _tmpMIdStop;
            if (_cursor.isNull(_cursorIndexOfMIdStop)) {
              _tmpMIdStop = null;
            } else {
              _tmpMIdStop = _cursor.getInt(_cursorIndexOfMIdStop);
            }
            final Integer _tmpMlIdRoute;
            if (_cursor.isNull(_cursorIndexOfMlIdRoute)) {
              _tmpMlIdRoute = null;
            } else {
              _tmpMlIdRoute = _cursor.getInt(_cursorIndexOfMlIdRoute);
            }
            final Integer _tmpMlLocalIdStop;
            if (_cursor.isNull(_cursorIndexOfMlLocalIdStop)) {
              _tmpMlLocalIdStop = null;
            } else {
              _tmpMlLocalIdStop = _cursor.getInt(_cursorIndexOfMlLocalIdStop);
            }
            final Integer _tmpMStopOrder;
            if (_cursor.isNull(_cursorIndexOfMStopOrder)) {
              _tmpMStopOrder = null;
            } else {
              _tmpMStopOrder = _cursor.getInt(_cursorIndexOfMStopOrder);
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
            final String _tmpMDetentionTime;
            if (_cursor.isNull(_cursorIndexOfMDetentionTime)) {
              _tmpMDetentionTime = null;
            } else {
              _tmpMDetentionTime = _cursor.getString(_cursorIndexOfMDetentionTime);
            }
            final String _tmpMTimeFrom;
            if (_cursor.isNull(_cursorIndexOfMTimeFrom)) {
              _tmpMTimeFrom = null;
            } else {
              _tmpMTimeFrom = _cursor.getString(_cursorIndexOfMTimeFrom);
            }
            final String _tmpMTimeTo;
            if (_cursor.isNull(_cursorIndexOfMTimeTo)) {
              _tmpMTimeTo = null;
            } else {
              _tmpMTimeTo = _cursor.getString(_cursorIndexOfMTimeTo);
            }
            final String _tmpMDestination;
            if (_cursor.isNull(_cursorIndexOfMDestination)) {
              _tmpMDestination = null;
            } else {
              _tmpMDestination = _cursor.getString(_cursorIndexOfMDestination);
            }
            final String _tmpMStreet;
            if (_cursor.isNull(_cursorIndexOfMStreet)) {
              _tmpMStreet = null;
            } else {
              _tmpMStreet = _cursor.getString(_cursorIndexOfMStreet);
            }
            final String _tmpMCity;
            if (_cursor.isNull(_cursorIndexOfMCity)) {
              _tmpMCity = null;
            } else {
              _tmpMCity = _cursor.getString(_cursorIndexOfMCity);
            }
            final String _tmpMZip;
            if (_cursor.isNull(_cursorIndexOfMZip)) {
              _tmpMZip = null;
            } else {
              _tmpMZip = _cursor.getString(_cursorIndexOfMZip);
            }
            final String _tmpMCountry;
            if (_cursor.isNull(_cursorIndexOfMCountry)) {
              _tmpMCountry = null;
            } else {
              _tmpMCountry = _cursor.getString(_cursorIndexOfMCountry);
            }
            final String _tmpMCommodity;
            if (_cursor.isNull(_cursorIndexOfMCommodity)) {
              _tmpMCommodity = null;
            } else {
              _tmpMCommodity = _cursor.getString(_cursorIndexOfMCommodity);
            }
            final String _tmpMCommodityNo;
            if (_cursor.isNull(_cursorIndexOfMCommodityNo)) {
              _tmpMCommodityNo = null;
            } else {
              _tmpMCommodityNo = _cursor.getString(_cursorIndexOfMCommodityNo);
            }
            final String _tmpMCommodityUOM;
            if (_cursor.isNull(_cursorIndexOfMCommodityUOM)) {
              _tmpMCommodityUOM = null;
            } else {
              _tmpMCommodityUOM = _cursor.getString(_cursorIndexOfMCommodityUOM);
            }
            final String _tmpMExtCommodityNo;
            if (_cursor.isNull(_cursorIndexOfMExtCommodityNo)) {
              _tmpMExtCommodityNo = null;
            } else {
              _tmpMExtCommodityNo = _cursor.getString(_cursorIndexOfMExtCommodityNo);
            }
            final String _tmpMWeight;
            if (_cursor.isNull(_cursorIndexOfMWeight)) {
              _tmpMWeight = null;
            } else {
              _tmpMWeight = _cursor.getString(_cursorIndexOfMWeight);
            }
            final String _tmpMDimension;
            if (_cursor.isNull(_cursorIndexOfMDimension)) {
              _tmpMDimension = null;
            } else {
              _tmpMDimension = _cursor.getString(_cursorIndexOfMDimension);
            }
            final String _tmpMQuantity;
            if (_cursor.isNull(_cursorIndexOfMQuantity)) {
              _tmpMQuantity = null;
            } else {
              _tmpMQuantity = _cursor.getString(_cursorIndexOfMQuantity);
            }
            final String _tmpMContactPerson;
            if (_cursor.isNull(_cursorIndexOfMContactPerson)) {
              _tmpMContactPerson = null;
            } else {
              _tmpMContactPerson = _cursor.getString(_cursorIndexOfMContactPerson);
            }
            final String _tmpMContactPhone;
            if (_cursor.isNull(_cursorIndexOfMContactPhone)) {
              _tmpMContactPhone = null;
            } else {
              _tmpMContactPhone = _cursor.getString(_cursorIndexOfMContactPhone);
            }
            final String _tmpMNote;
            if (_cursor.isNull(_cursorIndexOfMNote)) {
              _tmpMNote = null;
            } else {
              _tmpMNote = _cursor.getString(_cursorIndexOfMNote);
            }
            final String _tmpMNumber;
            if (_cursor.isNull(_cursorIndexOfMNumber)) {
              _tmpMNumber = null;
            } else {
              _tmpMNumber = _cursor.getString(_cursorIndexOfMNumber);
            }
            final Integer _tmpMIdUserPoint;
            if (_cursor.isNull(_cursorIndexOfMIdUserPoint)) {
              _tmpMIdUserPoint = null;
            } else {
              _tmpMIdUserPoint = _cursor.getInt(_cursorIndexOfMIdUserPoint);
            }
            final String _tmpMReachTime;
            if (_cursor.isNull(_cursorIndexOfMReachTime)) {
              _tmpMReachTime = null;
            } else {
              _tmpMReachTime = _cursor.getString(_cursorIndexOfMReachTime);
            }
            final String _tmpMDateFrom;
            if (_cursor.isNull(_cursorIndexOfMDateFrom)) {
              _tmpMDateFrom = null;
            } else {
              _tmpMDateFrom = _cursor.getString(_cursorIndexOfMDateFrom);
            }
            final String _tmpMDateTo;
            if (_cursor.isNull(_cursorIndexOfMDateTo)) {
              _tmpMDateTo = null;
            } else {
              _tmpMDateTo = _cursor.getString(_cursorIndexOfMDateTo);
            }
            final Long _tmpMMStart;
            if (_cursor.isNull(_cursorIndexOfMMStart)) {
              _tmpMMStart = null;
            } else {
              _tmpMMStart = _cursor.getLong(_cursorIndexOfMMStart);
            }
            final Integer _tmpMTypeStop;
            if (_cursor.isNull(_cursorIndexOfMTypeStop)) {
              _tmpMTypeStop = null;
            } else {
              _tmpMTypeStop = _cursor.getInt(_cursorIndexOfMTypeStop);
            }
            final Long _tmpMPrintTemp;
            if (_cursor.isNull(_cursorIndexOfMPrintTemp)) {
              _tmpMPrintTemp = null;
            } else {
              _tmpMPrintTemp = _cursor.getLong(_cursorIndexOfMPrintTemp);
            }
            final Long _tmpMPrintStop;
            if (_cursor.isNull(_cursorIndexOfMPrintStop)) {
              _tmpMPrintStop = null;
            } else {
              _tmpMPrintStop = _cursor.getLong(_cursorIndexOfMPrintStop);
            }
            final String _tmpMComType;
            if (_cursor.isNull(_cursorIndexOfMComType)) {
              _tmpMComType = null;
            } else {
              _tmpMComType = _cursor.getString(_cursorIndexOfMComType);
            }
            final String _tmpMComCode;
            if (_cursor.isNull(_cursorIndexOfMComCode)) {
              _tmpMComCode = null;
            } else {
              _tmpMComCode = _cursor.getString(_cursorIndexOfMComCode);
            }
            final Integer _tmpMlDistance;
            if (_cursor.isNull(_cursorIndexOfMlDistance)) {
              _tmpMlDistance = null;
            } else {
              _tmpMlDistance = _cursor.getInt(_cursorIndexOfMlDistance);
            }
            final Integer _tmpMlDone;
            if (_cursor.isNull(_cursorIndexOfMlDone)) {
              _tmpMlDone = null;
            } else {
              _tmpMlDone = _cursor.getInt(_cursorIndexOfMlDone);
            }
            _item = new Stop(_tmpMlId,_tmpMIdStop,_tmpMlIdRoute,_tmpMlLocalIdStop,_tmpMStopOrder,_tmpMLatitude,_tmpMLongitude,_tmpMDetentionTime,_tmpMTimeFrom,_tmpMTimeTo,_tmpMDestination,_tmpMStreet,_tmpMCity,_tmpMZip,_tmpMCountry,_tmpMCommodity,_tmpMCommodityNo,_tmpMCommodityUOM,_tmpMExtCommodityNo,_tmpMWeight,_tmpMDimension,_tmpMQuantity,_tmpMContactPerson,_tmpMContactPhone,_tmpMNote,_tmpMNumber,_tmpMIdUserPoint,_tmpMReachTime,_tmpMDateFrom,_tmpMDateTo,_tmpMMStart,_tmpMTypeStop,_tmpMPrintTemp,_tmpMPrintStop,_tmpMComType,_tmpMComCode,_tmpMlDistance,_tmpMlDone);
            _result.add(_item);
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
  public Observable<List<StopAll>> getStopsWithActionsObserver(final int idRoute) {
    return StopDao.DefaultImpls.getStopsWithActionsObserver(StopDao_Impl.this, idRoute);
  }

  @Override
  public Observable<List<StopAll>> getStopsWithActionsObserverRaw(final int idRoute) {
    // The SQL reads only stops. Actions and waypoints are loaded by separate IN queries after the
    // first pass.
    final String _sql = "SELECT * FROM stops WHERE St_id_route = ? ORDER BY St_stop_order";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idRoute);
    // true tells Room the callable reads in a transaction. All three tables are listed because the
    // result includes rows from each of them.
    return RxRoom.createObservable(__db, true, new String[]{"stop_actions","stop_waypoints","stops"}, new Callable<List<StopAll>>() {
      @Override
      public List<StopAll> call() throws Exception {
        // The stop query and the two relation queries run in one transaction, so a write that
        // lands between them cannot mix old stops with new actions.
        __db.beginTransaction();
        try {
          // true allows Room to copy the result into memory. This matters here because the cursor
          // is walked twice and rewound in between.
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfMlId = CursorUtil.getColumnIndexOrThrow(_cursor, "St_id");
            final int _cursorIndexOfMIdStop = CursorUtil.getColumnIndexOrThrow(_cursor, "St_id_stop");
            final int _cursorIndexOfMlIdRoute = CursorUtil.getColumnIndexOrThrow(_cursor, "St_id_route");
            final int _cursorIndexOfMlLocalIdStop = CursorUtil.getColumnIndexOrThrow(_cursor, "St_local_id_stop");
            final int _cursorIndexOfMStopOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "St_stop_order");
            final int _cursorIndexOfMLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "St_latitude");
            final int _cursorIndexOfMLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "St_longitude");
            final int _cursorIndexOfMDetentionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "St_detention_time");
            final int _cursorIndexOfMTimeFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "St_time_from");
            final int _cursorIndexOfMTimeTo = CursorUtil.getColumnIndexOrThrow(_cursor, "St_time_to");
            final int _cursorIndexOfMDestination = CursorUtil.getColumnIndexOrThrow(_cursor, "St_destination");
            final int _cursorIndexOfMStreet = CursorUtil.getColumnIndexOrThrow(_cursor, "St_street");
            final int _cursorIndexOfMCity = CursorUtil.getColumnIndexOrThrow(_cursor, "St_city");
            final int _cursorIndexOfMZip = CursorUtil.getColumnIndexOrThrow(_cursor, "St_zip");
            final int _cursorIndexOfMCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "St_country");
            final int _cursorIndexOfMCommodity = CursorUtil.getColumnIndexOrThrow(_cursor, "St_commodity");
            final int _cursorIndexOfMCommodityNo = CursorUtil.getColumnIndexOrThrow(_cursor, "St_commodity_no");
            final int _cursorIndexOfMCommodityUOM = CursorUtil.getColumnIndexOrThrow(_cursor, "St_commodity_uom");
            final int _cursorIndexOfMExtCommodityNo = CursorUtil.getColumnIndexOrThrow(_cursor, "St_ext_commodity_no");
            final int _cursorIndexOfMWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "St_weight");
            final int _cursorIndexOfMDimension = CursorUtil.getColumnIndexOrThrow(_cursor, "St_dimension");
            final int _cursorIndexOfMQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "St_quantity");
            final int _cursorIndexOfMContactPerson = CursorUtil.getColumnIndexOrThrow(_cursor, "St_contact_person");
            final int _cursorIndexOfMContactPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "St_contact_phone");
            final int _cursorIndexOfMNote = CursorUtil.getColumnIndexOrThrow(_cursor, "St_note");
            final int _cursorIndexOfMNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "St_number");
            final int _cursorIndexOfMIdUserPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "St_id_user_point");
            final int _cursorIndexOfMReachTime = CursorUtil.getColumnIndexOrThrow(_cursor, "St_reach_time");
            final int _cursorIndexOfMDateFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "St_date_from");
            final int _cursorIndexOfMDateTo = CursorUtil.getColumnIndexOrThrow(_cursor, "St_date_to");
            final int _cursorIndexOfMMStart = CursorUtil.getColumnIndexOrThrow(_cursor, "St_m_start");
            final int _cursorIndexOfMTypeStop = CursorUtil.getColumnIndexOrThrow(_cursor, "St_type_stop");
            final int _cursorIndexOfMPrintTemp = CursorUtil.getColumnIndexOrThrow(_cursor, "St_print_temp");
            final int _cursorIndexOfMPrintStop = CursorUtil.getColumnIndexOrThrow(_cursor, "St_print_stop");
            final int _cursorIndexOfMComType = CursorUtil.getColumnIndexOrThrow(_cursor, "St_com_type");
            final int _cursorIndexOfMComCode = CursorUtil.getColumnIndexOrThrow(_cursor, "St_com_code");
            final int _cursorIndexOfMlDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "St_distance");
            final int _cursorIndexOfMlDone = CursorUtil.getColumnIndexOrThrow(_cursor, "St_stop_done");
            // Maps from St_id_stop to result lists. The first pass creates the lists empty, and
            // the fetch helpers fill them in place.
            final LongSparseArray<ArrayList<StopAction>> _collectionStopActions = new LongSparseArray<ArrayList<StopAction>>();
            final LongSparseArray<ArrayList<StopWaypoint>> _collectionStopWaypoints = new LongSparseArray<ArrayList<StopWaypoint>>();
            // The first pass only collects keys. Stops are not built yet, because the lists must
            // be filled before any StopAll is created.
            while (_cursor.moveToNext()) {
              // Rows with NULL St_id_stop add no key. The second pass gives such rows their own
              // empty lists.
              if (!_cursor.isNull(_cursorIndexOfMIdStop)) {
                final long _tmpKey = _cursor.getLong(_cursorIndexOfMIdStop);
                ArrayList<StopAction> _tmpRelation = _collectionStopActions.get(_tmpKey);
                if (_tmpRelation == null) {
                  _tmpRelation = new ArrayList<StopAction>();
                  // Each key gets one list however many rows carry it, so rows with the same
                  // St_id_stop end up sharing one list object.
                  _collectionStopActions.put(_tmpKey, _tmpRelation);
                }
              }
              // Waypoints use the same St_id_stop key as actions, so both maps end up with the
              // same set of keys.
              if (!_cursor.isNull(_cursorIndexOfMIdStop)) {
                final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfMIdStop);
                ArrayList<StopWaypoint> _tmpRelation_1 = _collectionStopWaypoints.get(_tmpKey_1);
                if (_tmpRelation_1 == null) {
                  _tmpRelation_1 = new ArrayList<StopWaypoint>();
                  _collectionStopWaypoints.put(_tmpKey_1, _tmpRelation_1);
                }
              }
            }
            // Rewinds to before the first row, so the second moveToNext loop starts again from row
            // 0.
            _cursor.moveToPosition(-1);
            // Fills the action lists before the second pass reads them. Calling the helpers after
            // building the StopAll items would leave every list empty.
            __fetchRelationshipstopActionsAsczRalranorWdfleet3dStorageDbModelStopAction(_collectionStopActions);
            __fetchRelationshipstopWaypointsAsczRalranorWdfleet3dStorageDbModelStopWaypoint(_collectionStopWaypoints);
            // Presized to the row count, which is also the number of StopAll items this method
            // produces.
            final List<StopAll> _result = new ArrayList<StopAll>(_cursor.getCount());
            // The second pass converts each row into a Stop and pairs it with the lists filled
            // above.
            while(_cursor.moveToNext()) {
              final StopAll _item;
              final Stop _tmpStop;
              final Integer _tmpMlId;
              if (_cursor.isNull(_cursorIndexOfMlId)) {
                _tmpMlId = null;
              } else {
                _tmpMlId = _cursor.getInt(_cursorIndexOfMlId);
              }
              final Integer _tmpMIdStop;
              if (_cursor.isNull(_cursorIndexOfMIdStop)) {
                _tmpMIdStop = null;
              } else {
                _tmpMIdStop = _cursor.getInt(_cursorIndexOfMIdStop);
              }
              final Integer _tmpMlIdRoute;
              if (_cursor.isNull(_cursorIndexOfMlIdRoute)) {
                _tmpMlIdRoute = null;
              } else {
                _tmpMlIdRoute = _cursor.getInt(_cursorIndexOfMlIdRoute);
              }
              final Integer _tmpMlLocalIdStop;
              if (_cursor.isNull(_cursorIndexOfMlLocalIdStop)) {
                _tmpMlLocalIdStop = null;
              } else {
                _tmpMlLocalIdStop = _cursor.getInt(_cursorIndexOfMlLocalIdStop);
              }
              final Integer _tmpMStopOrder;
              if (_cursor.isNull(_cursorIndexOfMStopOrder)) {
                _tmpMStopOrder = null;
              } else {
                _tmpMStopOrder = _cursor.getInt(_cursorIndexOfMStopOrder);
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
              final String _tmpMDetentionTime;
              if (_cursor.isNull(_cursorIndexOfMDetentionTime)) {
                _tmpMDetentionTime = null;
              } else {
                _tmpMDetentionTime = _cursor.getString(_cursorIndexOfMDetentionTime);
              }
              final String _tmpMTimeFrom;
              if (_cursor.isNull(_cursorIndexOfMTimeFrom)) {
                _tmpMTimeFrom = null;
              } else {
                _tmpMTimeFrom = _cursor.getString(_cursorIndexOfMTimeFrom);
              }
              final String _tmpMTimeTo;
              if (_cursor.isNull(_cursorIndexOfMTimeTo)) {
                _tmpMTimeTo = null;
              } else {
                _tmpMTimeTo = _cursor.getString(_cursorIndexOfMTimeTo);
              }
              final String _tmpMDestination;
              if (_cursor.isNull(_cursorIndexOfMDestination)) {
                _tmpMDestination = null;
              } else {
                _tmpMDestination = _cursor.getString(_cursorIndexOfMDestination);
              }
              final String _tmpMStreet;
              if (_cursor.isNull(_cursorIndexOfMStreet)) {
                _tmpMStreet = null;
              } else {
                _tmpMStreet = _cursor.getString(_cursorIndexOfMStreet);
              }
              final String _tmpMCity;
              if (_cursor.isNull(_cursorIndexOfMCity)) {
                _tmpMCity = null;
              } else {
                _tmpMCity = _cursor.getString(_cursorIndexOfMCity);
              }
              final String _tmpMZip;
              if (_cursor.isNull(_cursorIndexOfMZip)) {
                _tmpMZip = null;
              } else {
                _tmpMZip = _cursor.getString(_cursorIndexOfMZip);
              }
              final String _tmpMCountry;
              if (_cursor.isNull(_cursorIndexOfMCountry)) {
                _tmpMCountry = null;
              } else {
                _tmpMCountry = _cursor.getString(_cursorIndexOfMCountry);
              }
              final String _tmpMCommodity;
              if (_cursor.isNull(_cursorIndexOfMCommodity)) {
                _tmpMCommodity = null;
              } else {
                _tmpMCommodity = _cursor.getString(_cursorIndexOfMCommodity);
              }
              final String _tmpMCommodityNo;
              if (_cursor.isNull(_cursorIndexOfMCommodityNo)) {
                _tmpMCommodityNo = null;
              } else {
                _tmpMCommodityNo = _cursor.getString(_cursorIndexOfMCommodityNo);
              }
              final String _tmpMCommodityUOM;
              if (_cursor.isNull(_cursorIndexOfMCommodityUOM)) {
                _tmpMCommodityUOM = null;
              } else {
                _tmpMCommodityUOM = _cursor.getString(_cursorIndexOfMCommodityUOM);
              }
              final String _tmpMExtCommodityNo;
              if (_cursor.isNull(_cursorIndexOfMExtCommodityNo)) {
                _tmpMExtCommodityNo = null;
              } else {
                _tmpMExtCommodityNo = _cursor.getString(_cursorIndexOfMExtCommodityNo);
              }
              final String _tmpMWeight;
              if (_cursor.isNull(_cursorIndexOfMWeight)) {
                _tmpMWeight = null;
              } else {
                _tmpMWeight = _cursor.getString(_cursorIndexOfMWeight);
              }
              final String _tmpMDimension;
              if (_cursor.isNull(_cursorIndexOfMDimension)) {
                _tmpMDimension = null;
              } else {
                _tmpMDimension = _cursor.getString(_cursorIndexOfMDimension);
              }
              final String _tmpMQuantity;
              if (_cursor.isNull(_cursorIndexOfMQuantity)) {
                _tmpMQuantity = null;
              } else {
                _tmpMQuantity = _cursor.getString(_cursorIndexOfMQuantity);
              }
              final String _tmpMContactPerson;
              if (_cursor.isNull(_cursorIndexOfMContactPerson)) {
                _tmpMContactPerson = null;
              } else {
                _tmpMContactPerson = _cursor.getString(_cursorIndexOfMContactPerson);
              }
              final String _tmpMContactPhone;
              if (_cursor.isNull(_cursorIndexOfMContactPhone)) {
                _tmpMContactPhone = null;
              } else {
                _tmpMContactPhone = _cursor.getString(_cursorIndexOfMContactPhone);
              }
              final String _tmpMNote;
              if (_cursor.isNull(_cursorIndexOfMNote)) {
                _tmpMNote = null;
              } else {
                _tmpMNote = _cursor.getString(_cursorIndexOfMNote);
              }
              final String _tmpMNumber;
              if (_cursor.isNull(_cursorIndexOfMNumber)) {
                _tmpMNumber = null;
              } else {
                _tmpMNumber = _cursor.getString(_cursorIndexOfMNumber);
              }
              final Integer _tmpMIdUserPoint;
              if (_cursor.isNull(_cursorIndexOfMIdUserPoint)) {
                _tmpMIdUserPoint = null;
              } else {
                _tmpMIdUserPoint = _cursor.getInt(_cursorIndexOfMIdUserPoint);
              }
              final String _tmpMReachTime;
              if (_cursor.isNull(_cursorIndexOfMReachTime)) {
                _tmpMReachTime = null;
              } else {
                _tmpMReachTime = _cursor.getString(_cursorIndexOfMReachTime);
              }
              final String _tmpMDateFrom;
              if (_cursor.isNull(_cursorIndexOfMDateFrom)) {
                _tmpMDateFrom = null;
              } else {
                _tmpMDateFrom = _cursor.getString(_cursorIndexOfMDateFrom);
              }
              final String _tmpMDateTo;
              if (_cursor.isNull(_cursorIndexOfMDateTo)) {
                _tmpMDateTo = null;
              } else {
                _tmpMDateTo = _cursor.getString(_cursorIndexOfMDateTo);
              }
              final Long _tmpMMStart;
              if (_cursor.isNull(_cursorIndexOfMMStart)) {
                _tmpMMStart = null;
              } else {
                _tmpMMStart = _cursor.getLong(_cursorIndexOfMMStart);
              }
              final Integer _tmpMTypeStop;
              if (_cursor.isNull(_cursorIndexOfMTypeStop)) {
                _tmpMTypeStop = null;
              } else {
                _tmpMTypeStop = _cursor.getInt(_cursorIndexOfMTypeStop);
              }
              final Long _tmpMPrintTemp;
              if (_cursor.isNull(_cursorIndexOfMPrintTemp)) {
                _tmpMPrintTemp = null;
              } else {
                _tmpMPrintTemp = _cursor.getLong(_cursorIndexOfMPrintTemp);
              }
              final Long _tmpMPrintStop;
              if (_cursor.isNull(_cursorIndexOfMPrintStop)) {
                _tmpMPrintStop = null;
              } else {
                _tmpMPrintStop = _cursor.getLong(_cursorIndexOfMPrintStop);
              }
              final String _tmpMComType;
              if (_cursor.isNull(_cursorIndexOfMComType)) {
                _tmpMComType = null;
              } else {
                _tmpMComType = _cursor.getString(_cursorIndexOfMComType);
              }
              final String _tmpMComCode;
              if (_cursor.isNull(_cursorIndexOfMComCode)) {
                _tmpMComCode = null;
              } else {
                _tmpMComCode = _cursor.getString(_cursorIndexOfMComCode);
              }
              final Integer _tmpMlDistance;
              if (_cursor.isNull(_cursorIndexOfMlDistance)) {
                _tmpMlDistance = null;
              } else {
                _tmpMlDistance = _cursor.getInt(_cursorIndexOfMlDistance);
              }
              final Integer _tmpMlDone;
              if (_cursor.isNull(_cursorIndexOfMlDone)) {
                _tmpMlDone = null;
              } else {
                _tmpMlDone = _cursor.getInt(_cursorIndexOfMlDone);
              }
              // Built with the same 38-argument order used by every other full-row read in this
              // class.
              _tmpStop = new Stop(_tmpMlId,_tmpMIdStop,_tmpMlIdRoute,_tmpMlLocalIdStop,_tmpMStopOrder,_tmpMLatitude,_tmpMLongitude,_tmpMDetentionTime,_tmpMTimeFrom,_tmpMTimeTo,_tmpMDestination,_tmpMStreet,_tmpMCity,_tmpMZip,_tmpMCountry,_tmpMCommodity,_tmpMCommodityNo,_tmpMCommodityUOM,_tmpMExtCommodityNo,_tmpMWeight,_tmpMDimension,_tmpMQuantity,_tmpMContactPerson,_tmpMContactPhone,_tmpMNote,_tmpMNumber,_tmpMIdUserPoint,_tmpMReachTime,_tmpMDateFrom,_tmpMDateTo,_tmpMMStart,_tmpMTypeStop,_tmpMPrintTemp,_tmpMPrintStop,_tmpMComType,_tmpMComCode,_tmpMlDistance,_tmpMlDone);
              ArrayList<StopAction> _tmpStopActionsCollection;
              // The key is read again from the current row. A stop whose key had no relation rows
              // still finds its empty list from the first pass.
              if (!_cursor.isNull(_cursorIndexOfMIdStop)) {
                final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfMIdStop);
                _tmpStopActionsCollection = _collectionStopActions.get(_tmpKey_2);
              } else {
                _tmpStopActionsCollection = null;
              }
              // Null only when St_id_stop is NULL. A fresh empty list is used so StopAll never
              // holds a null collection.
              if(_tmpStopActionsCollection == null) {
                _tmpStopActionsCollection = new ArrayList<StopAction>();
              }
              ArrayList<StopWaypoint> _tmpStopWaypointsCollection;
              if (!_cursor.isNull(_cursorIndexOfMIdStop)) {
                final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfMIdStop);
                _tmpStopWaypointsCollection = _collectionStopWaypoints.get(_tmpKey_3);
              } else {
                _tmpStopWaypointsCollection = null;
              }
              if(_tmpStopWaypointsCollection == null) {
                _tmpStopWaypointsCollection = new ArrayList<StopWaypoint>();
              }
              // The StopAll receives the shared list objects, not copies. Two StopAll items with
              // the same St_id_stop therefore hold the same lists.
              _item = new StopAll(_tmpStop,_tmpStopActionsCollection,_tmpStopWaypointsCollection);
              _result.add(_item);
            }
            // Marked successful only after all rows are converted, so an exception during
            // conversion rolls the read transaction back.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            // The cursor is closed in the inner finally before endTransaction runs in the outer
            // one.
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<StopAll> getStopsAllRaw(final int idRoute) {
    // Because stop_actions is LEFT JOINed, a stop appears once per joined action. A stop with
    // three actions gives three rows, and so three StopAll items sharing one action list; a stop
    // with no actions gives one row. The outer SELECT keeps only the 38 stops columns.
    final String _sql = "SELECT `St_id`, `St_id_stop`, `St_id_route`, `St_local_id_stop`, `St_stop_order`, `St_latitude`, `St_longitude`, `St_detention_time`, `St_time_from`, `St_time_to`, `St_destination`, `St_street`, `St_city`, `St_zip`, `St_country`, `St_commodity`, `St_commodity_no`, `St_commodity_uom`, `St_ext_commodity_no`, `St_weight`, `St_dimension`, `St_quantity`, `St_contact_person`, `St_contact_phone`, `St_note`, `St_number`, `St_id_user_point`, `St_reach_time`, `St_date_from`, `St_date_to`, `St_m_start`, `St_type_stop`, `St_print_temp`, `St_print_stop`, `St_com_type`, `St_com_code`, `St_distance`, `St_stop_done` FROM (SELECT * FROM stops LEFT JOIN stop_actions ON St_id_stop = StA_id_stop WHERE St_id_route = ? ORDER BY St_stop_order, StA_seq_number)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idRoute);
    __db.assertNotSuspendingTransaction();
    // Opened before the main query so the relation loads in the fetch helpers see the same data as
    // the stop rows.
    __db.beginTransaction();
    try {
      // true allows Room to copy the cursor into memory, which supports the rewind and the second
      // pass below.
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        // Positions are fixed at 0 to 37 because the outer SELECT names its columns in table
        // order.
        final int _cursorIndexOfMlId = 0;
        final int _cursorIndexOfMIdStop = 1;
        final int _cursorIndexOfMlIdRoute = 2;
        final int _cursorIndexOfMlLocalIdStop = 3;
        final int _cursorIndexOfMStopOrder = 4;
        final int _cursorIndexOfMLatitude = 5;
        final int _cursorIndexOfMLongitude = 6;
        final int _cursorIndexOfMDetentionTime = 7;
        final int _cursorIndexOfMTimeFrom = 8;
        final int _cursorIndexOfMTimeTo = 9;
        final int _cursorIndexOfMDestination = 10;
        final int _cursorIndexOfMStreet = 11;
        final int _cursorIndexOfMCity = 12;
        final int _cursorIndexOfMZip = 13;
        final int _cursorIndexOfMCountry = 14;
        final int _cursorIndexOfMCommodity = 15;
        final int _cursorIndexOfMCommodityNo = 16;
        final int _cursorIndexOfMCommodityUOM = 17;
        final int _cursorIndexOfMExtCommodityNo = 18;
        final int _cursorIndexOfMWeight = 19;
        final int _cursorIndexOfMDimension = 20;
        final int _cursorIndexOfMQuantity = 21;
        final int _cursorIndexOfMContactPerson = 22;
        final int _cursorIndexOfMContactPhone = 23;
        final int _cursorIndexOfMNote = 24;
        final int _cursorIndexOfMNumber = 25;
        final int _cursorIndexOfMIdUserPoint = 26;
        final int _cursorIndexOfMReachTime = 27;
        final int _cursorIndexOfMDateFrom = 28;
        final int _cursorIndexOfMDateTo = 29;
        final int _cursorIndexOfMMStart = 30;
        final int _cursorIndexOfMTypeStop = 31;
        final int _cursorIndexOfMPrintTemp = 32;
        final int _cursorIndexOfMPrintStop = 33;
        final int _cursorIndexOfMComType = 34;
        final int _cursorIndexOfMComCode = 35;
        final int _cursorIndexOfMlDistance = 36;
        final int _cursorIndexOfMlDone = 37;
        final LongSparseArray<ArrayList<StopAction>> _collectionStopActions = new LongSparseArray<ArrayList<StopAction>>();
        final LongSparseArray<ArrayList<StopWaypoint>> _collectionStopWaypoints = new LongSparseArray<ArrayList<StopWaypoint>>();
        // Same key collection as in the Observable version. Repeated rows of one stop add the key
        // only once.
        while (_cursor.moveToNext()) {
          if (!_cursor.isNull(_cursorIndexOfMIdStop)) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfMIdStop);
            ArrayList<StopAction> _tmpRelation = _collectionStopActions.get(_tmpKey);
            if (_tmpRelation == null) {
              _tmpRelation = new ArrayList<StopAction>();
              _collectionStopActions.put(_tmpKey, _tmpRelation);
            }
          }
          if (!_cursor.isNull(_cursorIndexOfMIdStop)) {
            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfMIdStop);
            ArrayList<StopWaypoint> _tmpRelation_1 = _collectionStopWaypoints.get(_tmpKey_1);
            if (_tmpRelation_1 == null) {
              _tmpRelation_1 = new ArrayList<StopWaypoint>();
              _collectionStopWaypoints.put(_tmpKey_1, _tmpRelation_1);
            }
          }
        }
        // Rewind after the key pass. Without it the second loop would find the cursor already past
        // its last row.
        _cursor.moveToPosition(-1);
        __fetchRelationshipstopActionsAsczRalranorWdfleet3dStorageDbModelStopAction(_collectionStopActions);
        __fetchRelationshipstopWaypointsAsczRalranorWdfleet3dStorageDbModelStopWaypoint(_collectionStopWaypoints);
        // Sized from the joined row count, which can exceed the number of distinct stops.
        final List<StopAll> _result = new ArrayList<StopAll>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final StopAll _item;
          final Stop _tmpStop;
          final Integer _tmpMlId;
          if (_cursor.isNull(_cursorIndexOfMlId)) {
            _tmpMlId = null;
          } else {
            _tmpMlId = _cursor.getInt(_cursorIndexOfMlId);
          }
          final Integer _tmpMIdStop;
          if (_cursor.isNull(_cursorIndexOfMIdStop)) {
            _tmpMIdStop = null;
          } else {
            _tmpMIdStop = _cursor.getInt(_cursorIndexOfMIdStop);
          }
          final Integer _tmpMlIdRoute;
          if (_cursor.isNull(_cursorIndexOfMlIdRoute)) {
            _tmpMlIdRoute = null;
          } else {
            _tmpMlIdRoute = _cursor.getInt(_cursorIndexOfMlIdRoute);
          }
          final Integer _tmpMlLocalIdStop;
          if (_cursor.isNull(_cursorIndexOfMlLocalIdStop)) {
            _tmpMlLocalIdStop = null;
          } else {
            _tmpMlLocalIdStop = _cursor.getInt(_cursorIndexOfMlLocalIdStop);
          }
          final Integer _tmpMStopOrder;
          if (_cursor.isNull(_cursorIndexOfMStopOrder)) {
            _tmpMStopOrder = null;
          } else {
            _tmpMStopOrder = _cursor.getInt(_cursorIndexOfMStopOrder);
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
          final String _tmpMDetentionTime;
          if (_cursor.isNull(_cursorIndexOfMDetentionTime)) {
            _tmpMDetentionTime = null;
          } else {
            _tmpMDetentionTime = _cursor.getString(_cursorIndexOfMDetentionTime);
          }
          final String _tmpMTimeFrom;
          if (_cursor.isNull(_cursorIndexOfMTimeFrom)) {
            _tmpMTimeFrom = null;
          } else {
            _tmpMTimeFrom = _cursor.getString(_cursorIndexOfMTimeFrom);
          }
          final String _tmpMTimeTo;
          if (_cursor.isNull(_cursorIndexOfMTimeTo)) {
            _tmpMTimeTo = null;
          } else {
            _tmpMTimeTo = _cursor.getString(_cursorIndexOfMTimeTo);
          }
          final String _tmpMDestination;
          if (_cursor.isNull(_cursorIndexOfMDestination)) {
            _tmpMDestination = null;
          } else {
            _tmpMDestination = _cursor.getString(_cursorIndexOfMDestination);
          }
          final String _tmpMStreet;
          if (_cursor.isNull(_cursorIndexOfMStreet)) {
            _tmpMStreet = null;
          } else {
            _tmpMStreet = _cursor.getString(_cursorIndexOfMStreet);
          }
          final String _tmpMCity;
          if (_cursor.isNull(_cursorIndexOfMCity)) {
            _tmpMCity = null;
          } else {
            _tmpMCity = _cursor.getString(_cursorIndexOfMCity);
          }
          final String _tmpMZip;
          if (_cursor.isNull(_cursorIndexOfMZip)) {
            _tmpMZip = null;
          } else {
            _tmpMZip = _cursor.getString(_cursorIndexOfMZip);
          }
          final String _tmpMCountry;
          if (_cursor.isNull(_cursorIndexOfMCountry)) {
            _tmpMCountry = null;
          } else {
            _tmpMCountry = _cursor.getString(_cursorIndexOfMCountry);
          }
          final String _tmpMCommodity;
          if (_cursor.isNull(_cursorIndexOfMCommodity)) {
            _tmpMCommodity = null;
          } else {
            _tmpMCommodity = _cursor.getString(_cursorIndexOfMCommodity);
          }
          final String _tmpMCommodityNo;
          if (_cursor.isNull(_cursorIndexOfMCommodityNo)) {
            _tmpMCommodityNo = null;
          } else {
            _tmpMCommodityNo = _cursor.getString(_cursorIndexOfMCommodityNo);
          }
          final String _tmpMCommodityUOM;
          if (_cursor.isNull(_cursorIndexOfMCommodityUOM)) {
            _tmpMCommodityUOM = null;
          } else {
            _tmpMCommodityUOM = _cursor.getString(_cursorIndexOfMCommodityUOM);
          }
          final String _tmpMExtCommodityNo;
          if (_cursor.isNull(_cursorIndexOfMExtCommodityNo)) {
            _tmpMExtCommodityNo = null;
          } else {
            _tmpMExtCommodityNo = _cursor.getString(_cursorIndexOfMExtCommodityNo);
          }
          final String _tmpMWeight;
          if (_cursor.isNull(_cursorIndexOfMWeight)) {
            _tmpMWeight = null;
          } else {
            _tmpMWeight = _cursor.getString(_cursorIndexOfMWeight);
          }
          final String _tmpMDimension;
          if (_cursor.isNull(_cursorIndexOfMDimension)) {
            _tmpMDimension = null;
          } else {
            _tmpMDimension = _cursor.getString(_cursorIndexOfMDimension);
          }
          final String _tmpMQuantity;
          if (_cursor.isNull(_cursorIndexOfMQuantity)) {
            _tmpMQuantity = null;
          } else {
            _tmpMQuantity = _cursor.getString(_cursorIndexOfMQuantity);
          }
          final String _tmpMContactPerson;
          if (_cursor.isNull(_cursorIndexOfMContactPerson)) {
            _tmpMContactPerson = null;
          } else {
            _tmpMContactPerson = _cursor.getString(_cursorIndexOfMContactPerson);
          }
          final String _tmpMContactPhone;
          if (_cursor.isNull(_cursorIndexOfMContactPhone)) {
            _tmpMContactPhone = null;
          } else {
            _tmpMContactPhone = _cursor.getString(_cursorIndexOfMContactPhone);
          }
          final String _tmpMNote;
          if (_cursor.isNull(_cursorIndexOfMNote)) {
            _tmpMNote = null;
          } else {
            _tmpMNote = _cursor.getString(_cursorIndexOfMNote);
          }
          final String _tmpMNumber;
          if (_cursor.isNull(_cursorIndexOfMNumber)) {
            _tmpMNumber = null;
          } else {
            _tmpMNumber = _cursor.getString(_cursorIndexOfMNumber);
          }
          final Integer _tmpMIdUserPoint;
          if (_cursor.isNull(_cursorIndexOfMIdUserPoint)) {
            _tmpMIdUserPoint = null;
          } else {
            _tmpMIdUserPoint = _cursor.getInt(_cursorIndexOfMIdUserPoint);
          }
          final String _tmpMReachTime;
          if (_cursor.isNull(_cursorIndexOfMReachTime)) {
            _tmpMReachTime = null;
          } else {
            _tmpMReachTime = _cursor.getString(_cursorIndexOfMReachTime);
          }
          final String _tmpMDateFrom;
          if (_cursor.isNull(_cursorIndexOfMDateFrom)) {
            _tmpMDateFrom = null;
          } else {
            _tmpMDateFrom = _cursor.getString(_cursorIndexOfMDateFrom);
          }
          final String _tmpMDateTo;
          if (_cursor.isNull(_cursorIndexOfMDateTo)) {
            _tmpMDateTo = null;
          } else {
            _tmpMDateTo = _cursor.getString(_cursorIndexOfMDateTo);
          }
          final Long _tmpMMStart;
          if (_cursor.isNull(_cursorIndexOfMMStart)) {
            _tmpMMStart = null;
          } else {
            _tmpMMStart = _cursor.getLong(_cursorIndexOfMMStart);
          }
          final Integer _tmpMTypeStop;
          if (_cursor.isNull(_cursorIndexOfMTypeStop)) {
            _tmpMTypeStop = null;
          } else {
            _tmpMTypeStop = _cursor.getInt(_cursorIndexOfMTypeStop);
          }
          final Long _tmpMPrintTemp;
          if (_cursor.isNull(_cursorIndexOfMPrintTemp)) {
            _tmpMPrintTemp = null;
          } else {
            _tmpMPrintTemp = _cursor.getLong(_cursorIndexOfMPrintTemp);
          }
          final Long _tmpMPrintStop;
          if (_cursor.isNull(_cursorIndexOfMPrintStop)) {
            _tmpMPrintStop = null;
          } else {
            _tmpMPrintStop = _cursor.getLong(_cursorIndexOfMPrintStop);
          }
          final String _tmpMComType;
          if (_cursor.isNull(_cursorIndexOfMComType)) {
            _tmpMComType = null;
          } else {
            _tmpMComType = _cursor.getString(_cursorIndexOfMComType);
          }
          final String _tmpMComCode;
          if (_cursor.isNull(_cursorIndexOfMComCode)) {
            _tmpMComCode = null;
          } else {
            _tmpMComCode = _cursor.getString(_cursorIndexOfMComCode);
          }
          final Integer _tmpMlDistance;
          if (_cursor.isNull(_cursorIndexOfMlDistance)) {
            _tmpMlDistance = null;
          } else {
            _tmpMlDistance = _cursor.getInt(_cursorIndexOfMlDistance);
          }
          final Integer _tmpMlDone;
          if (_cursor.isNull(_cursorIndexOfMlDone)) {
            _tmpMlDone = null;
          } else {
            _tmpMlDone = _cursor.getInt(_cursorIndexOfMlDone);
          }
          _tmpStop = new Stop(_tmpMlId,_tmpMIdStop,_tmpMlIdRoute,_tmpMlLocalIdStop,_tmpMStopOrder,_tmpMLatitude,_tmpMLongitude,_tmpMDetentionTime,_tmpMTimeFrom,_tmpMTimeTo,_tmpMDestination,_tmpMStreet,_tmpMCity,_tmpMZip,_tmpMCountry,_tmpMCommodity,_tmpMCommodityNo,_tmpMCommodityUOM,_tmpMExtCommodityNo,_tmpMWeight,_tmpMDimension,_tmpMQuantity,_tmpMContactPerson,_tmpMContactPhone,_tmpMNote,_tmpMNumber,_tmpMIdUserPoint,_tmpMReachTime,_tmpMDateFrom,_tmpMDateTo,_tmpMMStart,_tmpMTypeStop,_tmpMPrintTemp,_tmpMPrintStop,_tmpMComType,_tmpMComCode,_tmpMlDistance,_tmpMlDone);
          // Every row of the same stop receives the same filled list, whatever action it was
          // joined to.
          ArrayList<StopAction> _tmpStopActionsCollection;
          if (!_cursor.isNull(_cursorIndexOfMIdStop)) {
            final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfMIdStop);
            _tmpStopActionsCollection = _collectionStopActions.get(_tmpKey_2);
          } else {
            _tmpStopActionsCollection = null;
          }
          if(_tmpStopActionsCollection == null) {
            _tmpStopActionsCollection = new ArrayList<StopAction>();
          }
          ArrayList<StopWaypoint> _tmpStopWaypointsCollection;
          if (!_cursor.isNull(_cursorIndexOfMIdStop)) {
            final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfMIdStop);
            _tmpStopWaypointsCollection = _collectionStopWaypoints.get(_tmpKey_3);
          } else {
            _tmpStopWaypointsCollection = null;
          }
          if(_tmpStopWaypointsCollection == null) {
            _tmpStopWaypointsCollection = new ArrayList<StopWaypoint>();
          }
          _item = new StopAll(_tmpStop,_tmpStopActionsCollection,_tmpStopWaypointsCollection);
          _result.add(_item);
        }
        // Success is marked after the result list is complete. An exception before this point
        // rolls back the transaction.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      // The transaction ends after the cursor has been closed and the query released in the inner
      // finally.
      __db.endTransaction();
    }
  }

  @Override
  public List<StopAll> getStopsProcessUndoneRaw(final int routeId) {
    // Example: stop A has St_stop_done 0 and actions marked done 0, 0 and 1; stop B has
    // St_stop_done NULL and no actions; stop C has St_stop_done 1. The rows are A, A and B. A
    // drops out entirely if all its actions are done, because no row then passes the action
    // filter.
    final String _sql = "SELECT `St_id`, `St_id_stop`, `St_id_route`, `St_local_id_stop`, `St_stop_order`, `St_latitude`, `St_longitude`, `St_detention_time`, `St_time_from`, `St_time_to`, `St_destination`, `St_street`, `St_city`, `St_zip`, `St_country`, `St_commodity`, `St_commodity_no`, `St_commodity_uom`, `St_ext_commodity_no`, `St_weight`, `St_dimension`, `St_quantity`, `St_contact_person`, `St_contact_phone`, `St_note`, `St_number`, `St_id_user_point`, `St_reach_time`, `St_date_from`, `St_date_to`, `St_m_start`, `St_type_stop`, `St_print_temp`, `St_print_stop`, `St_com_type`, `St_com_code`, `St_distance`, `St_stop_done` FROM (SELECT * FROM stops LEFT JOIN stop_actions ON St_id_stop = StA_id_stop WHERE St_id_route = ? AND (StA_stop_action_done = 0 OR StA_stop_action_done IS NULL) AND (St_stop_done = 0 OR St_stop_done IS NULL) ORDER BY St_stop_order, StA_seq_number)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, routeId);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfMlId = 0;
        final int _cursorIndexOfMIdStop = 1;
        final int _cursorIndexOfMlIdRoute = 2;
        final int _cursorIndexOfMlLocalIdStop = 3;
        final int _cursorIndexOfMStopOrder = 4;
        final int _cursorIndexOfMLatitude = 5;
        final int _cursorIndexOfMLongitude = 6;
        final int _cursorIndexOfMDetentionTime = 7;
        final int _cursorIndexOfMTimeFrom = 8;
        final int _cursorIndexOfMTimeTo = 9;
        final int _cursorIndexOfMDestination = 10;
        final int _cursorIndexOfMStreet = 11;
        final int _cursorIndexOfMCity = 12;
        final int _cursorIndexOfMZip = 13;
        final int _cursorIndexOfMCountry = 14;
        final int _cursorIndexOfMCommodity = 15;
        final int _cursorIndexOfMCommodityNo = 16;
        final int _cursorIndexOfMCommodityUOM = 17;
        final int _cursorIndexOfMExtCommodityNo = 18;
        final int _cursorIndexOfMWeight = 19;
        final int _cursorIndexOfMDimension = 20;
        final int _cursorIndexOfMQuantity = 21;
        final int _cursorIndexOfMContactPerson = 22;
        final int _cursorIndexOfMContactPhone = 23;
        final int _cursorIndexOfMNote = 24;
        final int _cursorIndexOfMNumber = 25;
        final int _cursorIndexOfMIdUserPoint = 26;
        final int _cursorIndexOfMReachTime = 27;
        final int _cursorIndexOfMDateFrom = 28;
        final int _cursorIndexOfMDateTo = 29;
        final int _cursorIndexOfMMStart = 30;
        final int _cursorIndexOfMTypeStop = 31;
        final int _cursorIndexOfMPrintTemp = 32;
        final int _cursorIndexOfMPrintStop = 33;
        final int _cursorIndexOfMComType = 34;
        final int _cursorIndexOfMComCode = 35;
        final int _cursorIndexOfMlDistance = 36;
        final int _cursorIndexOfMlDone = 37;
        final LongSparseArray<ArrayList<StopAction>> _collectionStopActions = new LongSparseArray<ArrayList<StopAction>>();
        final LongSparseArray<ArrayList<StopWaypoint>> _collectionStopWaypoints = new LongSparseArray<ArrayList<StopWaypoint>>();
        while (_cursor.moveToNext()) {
          if (!_cursor.isNull(_cursorIndexOfMIdStop)) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfMIdStop);
            ArrayList<StopAction> _tmpRelation = _collectionStopActions.get(_tmpKey);
            if (_tmpRelation == null) {
              _tmpRelation = new ArrayList<StopAction>();
              _collectionStopActions.put(_tmpKey, _tmpRelation);
            }
          }
          if (!_cursor.isNull(_cursorIndexOfMIdStop)) {
            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfMIdStop);
            ArrayList<StopWaypoint> _tmpRelation_1 = _collectionStopWaypoints.get(_tmpKey_1);
            if (_tmpRelation_1 == null) {
              _tmpRelation_1 = new ArrayList<StopWaypoint>();
              _collectionStopWaypoints.put(_tmpKey_1, _tmpRelation_1);
            }
          }
        }
        _cursor.moveToPosition(-1);
        // The IN query in the helper does not filter by done, so A's list still holds all three
        // actions, including the finished one.
        __fetchRelationshipstopActionsAsczRalranorWdfleet3dStorageDbModelStopAction(_collectionStopActions);
        __fetchRelationshipstopWaypointsAsczRalranorWdfleet3dStorageDbModelStopWaypoint(_collectionStopWaypoints);
        final List<StopAll> _result = new ArrayList<StopAll>(_cursor.getCount());
        // Each surviving joined row becomes one StopAll, so in the example above the result is A,
        // A, B.
        while(_cursor.moveToNext()) {
          final StopAll _item;
          final Stop _tmpStop;
          final Integer _tmpMlId;
          if (_cursor.isNull(_cursorIndexOfMlId)) {
            _tmpMlId = null;
          } else {
            _tmpMlId = _cursor.getInt(_cursorIndexOfMlId);
          }
          final Integer _tmpMIdStop;
          if (_cursor.isNull(_cursorIndexOfMIdStop)) {
            _tmpMIdStop = null;
          } else {
            _tmpMIdStop = _cursor.getInt(_cursorIndexOfMIdStop);
          }
          final Integer _tmpMlIdRoute;
          if (_cursor.isNull(_cursorIndexOfMlIdRoute)) {
            _tmpMlIdRoute = null;
          } else {
            _tmpMlIdRoute = _cursor.getInt(_cursorIndexOfMlIdRoute);
          }
          final Integer _tmpMlLocalIdStop;
          if (_cursor.isNull(_cursorIndexOfMlLocalIdStop)) {
            _tmpMlLocalIdStop = null;
          } else {
            _tmpMlLocalIdStop = _cursor.getInt(_cursorIndexOfMlLocalIdStop);
          }
          final Integer _tmpMStopOrder;
          if (_cursor.isNull(_cursorIndexOfMStopOrder)) {
            _tmpMStopOrder = null;
          } else {
            _tmpMStopOrder = _cursor.getInt(_cursorIndexOfMStopOrder);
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
          final String _tmpMDetentionTime;
          if (_cursor.isNull(_cursorIndexOfMDetentionTime)) {
            _tmpMDetentionTime = null;
          } else {
            _tmpMDetentionTime = _cursor.getString(_cursorIndexOfMDetentionTime);
          }
          final String _tmpMTimeFrom;
          if (_cursor.isNull(_cursorIndexOfMTimeFrom)) {
            _tmpMTimeFrom = null;
          } else {
            _tmpMTimeFrom = _cursor.getString(_cursorIndexOfMTimeFrom);
          }
          final String _tmpMTimeTo;
          if (_cursor.isNull(_cursorIndexOfMTimeTo)) {
            _tmpMTimeTo = null;
          } else {
            _tmpMTimeTo = _cursor.getString(_cursorIndexOfMTimeTo);
          }
          final String _tmpMDestination;
          if (_cursor.isNull(_cursorIndexOfMDestination)) {
            _tmpMDestination = null;
          } else {
            _tmpMDestination = _cursor.getString(_cursorIndexOfMDestination);
          }
          final String _tmpMStreet;
          if (_cursor.isNull(_cursorIndexOfMStreet)) {
            _tmpMStreet = null;
          } else {
            _tmpMStreet = _cursor.getString(_cursorIndexOfMStreet);
          }
          final String _tmpMCity;
          if (_cursor.isNull(_cursorIndexOfMCity)) {
            _tmpMCity = null;
          } else {
            _tmpMCity = _cursor.getString(_cursorIndexOfMCity);
          }
          final String _tmpMZip;
          if (_cursor.isNull(_cursorIndexOfMZip)) {
            _tmpMZip = null;
          } else {
            _tmpMZip = _cursor.getString(_cursorIndexOfMZip);
          }
          final String _tmpMCountry;
          if (_cursor.isNull(_cursorIndexOfMCountry)) {
            _tmpMCountry = null;
          } else {
            _tmpMCountry = _cursor.getString(_cursorIndexOfMCountry);
          }
          final String _tmpMCommodity;
          if (_cursor.isNull(_cursorIndexOfMCommodity)) {
            _tmpMCommodity = null;
          } else {
            _tmpMCommodity = _cursor.getString(_cursorIndexOfMCommodity);
          }
          final String _tmpMCommodityNo;
          if (_cursor.isNull(_cursorIndexOfMCommodityNo)) {
            _tmpMCommodityNo = null;
          } else {
            _tmpMCommodityNo = _cursor.getString(_cursorIndexOfMCommodityNo);
          }
          final String _tmpMCommodityUOM;
          if (_cursor.isNull(_cursorIndexOfMCommodityUOM)) {
            _tmpMCommodityUOM = null;
          } else {
            _tmpMCommodityUOM = _cursor.getString(_cursorIndexOfMCommodityUOM);
          }
          final String _tmpMExtCommodityNo;
          if (_cursor.isNull(_cursorIndexOfMExtCommodityNo)) {
            _tmpMExtCommodityNo = null;
          } else {
            _tmpMExtCommodityNo = _cursor.getString(_cursorIndexOfMExtCommodityNo);
          }
          final String _tmpMWeight;
          if (_cursor.isNull(_cursorIndexOfMWeight)) {
            _tmpMWeight = null;
          } else {
            _tmpMWeight = _cursor.getString(_cursorIndexOfMWeight);
          }
          final String _tmpMDimension;
          if (_cursor.isNull(_cursorIndexOfMDimension)) {
            _tmpMDimension = null;
          } else {
            _tmpMDimension = _cursor.getString(_cursorIndexOfMDimension);
          }
          final String _tmpMQuantity;
          if (_cursor.isNull(_cursorIndexOfMQuantity)) {
            _tmpMQuantity = null;
          } else {
            _tmpMQuantity = _cursor.getString(_cursorIndexOfMQuantity);
          }
          final String _tmpMContactPerson;
          if (_cursor.isNull(_cursorIndexOfMContactPerson)) {
            _tmpMContactPerson = null;
          } else {
            _tmpMContactPerson = _cursor.getString(_cursorIndexOfMContactPerson);
          }
          final String _tmpMContactPhone;
          if (_cursor.isNull(_cursorIndexOfMContactPhone)) {
            _tmpMContactPhone = null;
          } else {
            _tmpMContactPhone = _cursor.getString(_cursorIndexOfMContactPhone);
          }
          final String _tmpMNote;
          if (_cursor.isNull(_cursorIndexOfMNote)) {
            _tmpMNote = null;
          } else {
            _tmpMNote = _cursor.getString(_cursorIndexOfMNote);
          }
          final String _tmpMNumber;
          if (_cursor.isNull(_cursorIndexOfMNumber)) {
            _tmpMNumber = null;
          } else {
            _tmpMNumber = _cursor.getString(_cursorIndexOfMNumber);
          }
          final Integer _tmpMIdUserPoint;
          if (_cursor.isNull(_cursorIndexOfMIdUserPoint)) {
            _tmpMIdUserPoint = null;
          } else {
            _tmpMIdUserPoint = _cursor.getInt(_cursorIndexOfMIdUserPoint);
          }
          final String _tmpMReachTime;
          if (_cursor.isNull(_cursorIndexOfMReachTime)) {
            _tmpMReachTime = null;
          } else {
            _tmpMReachTime = _cursor.getString(_cursorIndexOfMReachTime);
          }
          final String _tmpMDateFrom;
          if (_cursor.isNull(_cursorIndexOfMDateFrom)) {
            _tmpMDateFrom = null;
          } else {
            _tmpMDateFrom = _cursor.getString(_cursorIndexOfMDateFrom);
          }
          final String _tmpMDateTo;
          if (_cursor.isNull(_cursorIndexOfMDateTo)) {
            _tmpMDateTo = null;
          } else {
            _tmpMDateTo = _cursor.getString(_cursorIndexOfMDateTo);
          }
          final Long _tmpMMStart;
          if (_cursor.isNull(_cursorIndexOfMMStart)) {
            _tmpMMStart = null;
          } else {
            _tmpMMStart = _cursor.getLong(_cursorIndexOfMMStart);
          }
          final Integer _tmpMTypeStop;
          if (_cursor.isNull(_cursorIndexOfMTypeStop)) {
            _tmpMTypeStop = null;
          } else {
            _tmpMTypeStop = _cursor.getInt(_cursorIndexOfMTypeStop);
          }
          final Long _tmpMPrintTemp;
          if (_cursor.isNull(_cursorIndexOfMPrintTemp)) {
            _tmpMPrintTemp = null;
          } else {
            _tmpMPrintTemp = _cursor.getLong(_cursorIndexOfMPrintTemp);
          }
          final Long _tmpMPrintStop;
          if (_cursor.isNull(_cursorIndexOfMPrintStop)) {
            _tmpMPrintStop = null;
          } else {
            _tmpMPrintStop = _cursor.getLong(_cursorIndexOfMPrintStop);
          }
          final String _tmpMComType;
          if (_cursor.isNull(_cursorIndexOfMComType)) {
            _tmpMComType = null;
          } else {
            _tmpMComType = _cursor.getString(_cursorIndexOfMComType);
          }
          final String _tmpMComCode;
          if (_cursor.isNull(_cursorIndexOfMComCode)) {
            _tmpMComCode = null;
          } else {
            _tmpMComCode = _cursor.getString(_cursorIndexOfMComCode);
          }
          final Integer _tmpMlDistance;
          if (_cursor.isNull(_cursorIndexOfMlDistance)) {
            _tmpMlDistance = null;
          } else {
            _tmpMlDistance = _cursor.getInt(_cursorIndexOfMlDistance);
          }
          final Integer _tmpMlDone;
          if (_cursor.isNull(_cursorIndexOfMlDone)) {
            _tmpMlDone = null;
          } else {
            _tmpMlDone = _cursor.getInt(_cursorIndexOfMlDone);
          }
          _tmpStop = new Stop(_tmpMlId,_tmpMIdStop,_tmpMlIdRoute,_tmpMlLocalIdStop,_tmpMStopOrder,_tmpMLatitude,_tmpMLongitude,_tmpMDetentionTime,_tmpMTimeFrom,_tmpMTimeTo,_tmpMDestination,_tmpMStreet,_tmpMCity,_tmpMZip,_tmpMCountry,_tmpMCommodity,_tmpMCommodityNo,_tmpMCommodityUOM,_tmpMExtCommodityNo,_tmpMWeight,_tmpMDimension,_tmpMQuantity,_tmpMContactPerson,_tmpMContactPhone,_tmpMNote,_tmpMNumber,_tmpMIdUserPoint,_tmpMReachTime,_tmpMDateFrom,_tmpMDateTo,_tmpMMStart,_tmpMTypeStop,_tmpMPrintTemp,_tmpMPrintStop,_tmpMComType,_tmpMComCode,_tmpMlDistance,_tmpMlDone);
          ArrayList<StopAction> _tmpStopActionsCollection;
          if (!_cursor.isNull(_cursorIndexOfMIdStop)) {
            final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfMIdStop);
            _tmpStopActionsCollection = _collectionStopActions.get(_tmpKey_2);
          } else {
            _tmpStopActionsCollection = null;
          }
          if(_tmpStopActionsCollection == null) {
            _tmpStopActionsCollection = new ArrayList<StopAction>();
          }
          ArrayList<StopWaypoint> _tmpStopWaypointsCollection;
          if (!_cursor.isNull(_cursorIndexOfMIdStop)) {
            final long _tmpKey_3 = _cursor.getLong(_cursorIndexOfMIdStop);
            _tmpStopWaypointsCollection = _collectionStopWaypoints.get(_tmpKey_3);
          } else {
            _tmpStopWaypointsCollection = null;
          }
          if(_tmpStopWaypointsCollection == null) {
            _tmpStopWaypointsCollection = new ArrayList<StopWaypoint>();
          }
          _item = new StopAll(_tmpStop,_tmpStopActionsCollection,_tmpStopWaypointsCollection);
          _result.add(_item);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Observable<List<StopLite>> getStopsProcessUndoneObserver(final int routeId) {
    return StopDao.DefaultImpls.getStopsProcessUndoneObserver(StopDao_Impl.this, routeId);
  }

  @Override
  public Observable<List<StopLite>> getStopsProcessUndoneObserverRaw(final int routeId) {
    // Only St_id_stop and St_id_route are selected, so positions 0 and 1 below read those two
    // columns in that order.
    final String _sql = "SELECT `St_id_stop`, `St_id_route` FROM (SELECT * FROM stops LEFT JOIN stop_actions ON St_id_stop = StA_id_stop WHERE St_id_route = ? AND (StA_stop_action_done = 0 OR StA_stop_action_done IS NULL) AND (St_stop_done = 0 OR St_stop_done IS NULL) ORDER BY St_stop_order, StA_seq_number)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, routeId);
    // Both joined tables are observed, so marking an action done also triggers a new emission.
    return RxRoom.createObservable(__db, false, new String[]{"stops","stop_actions"}, new Callable<List<StopLite>>() {
      @Override
      public List<StopLite> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<StopLite> _result = new ArrayList<StopLite>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final StopLite _item;
            final Integer _tmpIdStop;
            if (_cursor.isNull(0)) {
              _tmpIdStop = null;
            } else {
              _tmpIdStop = _cursor.getInt(0);
            }
            final Integer _tmpIdRoute;
            if (_cursor.isNull(1)) {
              _tmpIdRoute = null;
            } else {
              _tmpIdRoute = _cursor.getInt(1);
            }
            // The constructor takes the route id first and the stop id second, the reverse of the
            // column order read above.
            _item = new StopLite(_tmpIdRoute,_tmpIdStop);
            _result.add(_item);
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
  public int hasUndoneStopsCount(final int idRoute) {
    // COUNT counts joined rows, not distinct stops. With A having two pending actions and B undone
    // with no actions, the result is 3. St_id_route is never NULL in these rows because the WHERE
    // clause fixes it.
    final String _sql = "SELECT COUNT(St_id_route)  FROM stops LEFT JOIN stop_actions ON St_id_stop = StA_id_stop WHERE St_id_route = ? AND (StA_stop_action_done = 0 OR StA_stop_action_done IS NULL) AND (St_stop_done = 0 OR St_stop_done IS NULL)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idRoute);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // An aggregate query without GROUP BY returns one row even when nothing matches, so the
      // count is read from position 0.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        // Fallback for a cursor with no rows. It keeps the method returning 0 instead of throwing.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public boolean hasUndoneStops(final int idRoute) {
    return StopDao.DefaultImpls.hasUndoneStops(StopDao_Impl.this, idRoute);
  }

  @Override
  public List<Stop> obtainActiveRouteStops(final int routeId) {
    // Ascending order puts stops with a NULL St_stop_order first.
    final String _sql = "SELECT * FROM stops WHERE St_id_route = ? ORDER BY St_stop_order";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, routeId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMlId = CursorUtil.getColumnIndexOrThrow(_cursor, "St_id");
      final int _cursorIndexOfMIdStop = CursorUtil.getColumnIndexOrThrow(_cursor, "St_id_stop");
      final int _cursorIndexOfMlIdRoute = CursorUtil.getColumnIndexOrThrow(_cursor, "St_id_route");
      final int _cursorIndexOfMlLocalIdStop = CursorUtil.getColumnIndexOrThrow(_cursor, "St_local_id_stop");
      final int _cursorIndexOfMStopOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "St_stop_order");
      final int _cursorIndexOfMLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "St_latitude");
      final int _cursorIndexOfMLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "St_longitude");
      final int _cursorIndexOfMDetentionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "St_detention_time");
      final int _cursorIndexOfMTimeFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "St_time_from");
      final int _cursorIndexOfMTimeTo = CursorUtil.getColumnIndexOrThrow(_cursor, "St_time_to");
      final int _cursorIndexOfMDestination = CursorUtil.getColumnIndexOrThrow(_cursor, "St_destination");
      final int _cursorIndexOfMStreet = CursorUtil.getColumnIndexOrThrow(_cursor, "St_street");
      final int _cursorIndexOfMCity = CursorUtil.getColumnIndexOrThrow(_cursor, "St_city");
      final int _cursorIndexOfMZip = CursorUtil.getColumnIndexOrThrow(_cursor, "St_zip");
      final int _cursorIndexOfMCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "St_country");
      final int _cursorIndexOfMCommodity = CursorUtil.getColumnIndexOrThrow(_cursor, "St_commodity");
      final int _cursorIndexOfMCommodityNo = CursorUtil.getColumnIndexOrThrow(_cursor, "St_commodity_no");
      final int _cursorIndexOfMCommodityUOM = CursorUtil.getColumnIndexOrThrow(_cursor, "St_commodity_uom");
      final int _cursorIndexOfMExtCommodityNo = CursorUtil.getColumnIndexOrThrow(_cursor, "St_ext_commodity_no");
      final int _cursorIndexOfMWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "St_weight");
      final int _cursorIndexOfMDimension = CursorUtil.getColumnIndexOrThrow(_cursor, "St_dimension");
      final int _cursorIndexOfMQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "St_quantity");
      final int _cursorIndexOfMContactPerson = CursorUtil.getColumnIndexOrThrow(_cursor, "St_contact_person");
      final int _cursorIndexOfMContactPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "St_contact_phone");
      final int _cursorIndexOfMNote = CursorUtil.getColumnIndexOrThrow(_cursor, "St_note");
      final int _cursorIndexOfMNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "St_number");
      final int _cursorIndexOfMIdUserPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "St_id_user_point");
      final int _cursorIndexOfMReachTime = CursorUtil.getColumnIndexOrThrow(_cursor, "St_reach_time");
      final int _cursorIndexOfMDateFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "St_date_from");
      final int _cursorIndexOfMDateTo = CursorUtil.getColumnIndexOrThrow(_cursor, "St_date_to");
      final int _cursorIndexOfMMStart = CursorUtil.getColumnIndexOrThrow(_cursor, "St_m_start");
      final int _cursorIndexOfMTypeStop = CursorUtil.getColumnIndexOrThrow(_cursor, "St_type_stop");
      final int _cursorIndexOfMPrintTemp = CursorUtil.getColumnIndexOrThrow(_cursor, "St_print_temp");
      final int _cursorIndexOfMPrintStop = CursorUtil.getColumnIndexOrThrow(_cursor, "St_print_stop");
      final int _cursorIndexOfMComType = CursorUtil.getColumnIndexOrThrow(_cursor, "St_com_type");
      final int _cursorIndexOfMComCode = CursorUtil.getColumnIndexOrThrow(_cursor, "St_com_code");
      final int _cursorIndexOfMlDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "St_distance");
      final int _cursorIndexOfMlDone = CursorUtil.getColumnIndexOrThrow(_cursor, "St_stop_done");
      final List<Stop> _result = new ArrayList<Stop>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Stop _item;
        final Integer _tmpMlId;
        if (_cursor.isNull(_cursorIndexOfMlId)) {
          _tmpMlId = null;
        } else {
          _tmpMlId = _cursor.getInt(_cursorIndexOfMlId);
        }
        final Integer _tmpMIdStop;
        if (_cursor.isNull(_cursorIndexOfMIdStop)) {
          _tmpMIdStop = null;
        } else {
          _tmpMIdStop = _cursor.getInt(_cursorIndexOfMIdStop);
        }
        final Integer _tmpMlIdRoute;
        if (_cursor.isNull(_cursorIndexOfMlIdRoute)) {
          _tmpMlIdRoute = null;
        } else {
          _tmpMlIdRoute = _cursor.getInt(_cursorIndexOfMlIdRoute);
        }
        final Integer _tmpMlLocalIdStop;
        if (_cursor.isNull(_cursorIndexOfMlLocalIdStop)) {
          _tmpMlLocalIdStop = null;
        } else {
          _tmpMlLocalIdStop = _cursor.getInt(_cursorIndexOfMlLocalIdStop);
        }
        final Integer _tmpMStopOrder;
        if (_cursor.isNull(_cursorIndexOfMStopOrder)) {
          _tmpMStopOrder = null;
        } else {
          _tmpMStopOrder = _cursor.getInt(_cursorIndexOfMStopOrder);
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
        final String _tmpMDetentionTime;
        if (_cursor.isNull(_cursorIndexOfMDetentionTime)) {
          _tmpMDetentionTime = null;
        } else {
          _tmpMDetentionTime = _cursor.getString(_cursorIndexOfMDetentionTime);
        }
        final String _tmpMTimeFrom;
        if (_cursor.isNull(_cursorIndexOfMTimeFrom)) {
          _tmpMTimeFrom = null;
        } else {
          _tmpMTimeFrom = _cursor.getString(_cursorIndexOfMTimeFrom);
        }
        final String _tmpMTimeTo;
        if (_cursor.isNull(_cursorIndexOfMTimeTo)) {
          _tmpMTimeTo = null;
        } else {
          _tmpMTimeTo = _cursor.getString(_cursorIndexOfMTimeTo);
        }
        final String _tmpMDestination;
        if (_cursor.isNull(_cursorIndexOfMDestination)) {
          _tmpMDestination = null;
        } else {
          _tmpMDestination = _cursor.getString(_cursorIndexOfMDestination);
        }
        final String _tmpMStreet;
        if (_cursor.isNull(_cursorIndexOfMStreet)) {
          _tmpMStreet = null;
        } else {
          _tmpMStreet = _cursor.getString(_cursorIndexOfMStreet);
        }
        final String _tmpMCity;
        if (_cursor.isNull(_cursorIndexOfMCity)) {
          _tmpMCity = null;
        } else {
          _tmpMCity = _cursor.getString(_cursorIndexOfMCity);
        }
        final String _tmpMZip;
        if (_cursor.isNull(_cursorIndexOfMZip)) {
          _tmpMZip = null;
        } else {
          _tmpMZip = _cursor.getString(_cursorIndexOfMZip);
        }
        final String _tmpMCountry;
        if (_cursor.isNull(_cursorIndexOfMCountry)) {
          _tmpMCountry = null;
        } else {
          _tmpMCountry = _cursor.getString(_cursorIndexOfMCountry);
        }
        final String _tmpMCommodity;
        if (_cursor.isNull(_cursorIndexOfMCommodity)) {
          _tmpMCommodity = null;
        } else {
          _tmpMCommodity = _cursor.getString(_cursorIndexOfMCommodity);
        }
        final String _tmpMCommodityNo;
        if (_cursor.isNull(_cursorIndexOfMCommodityNo)) {
          _tmpMCommodityNo = null;
        } else {
          _tmpMCommodityNo = _cursor.getString(_cursorIndexOfMCommodityNo);
        }
        final String _tmpMCommodityUOM;
        if (_cursor.isNull(_cursorIndexOfMCommodityUOM)) {
          _tmpMCommodityUOM = null;
        } else {
          _tmpMCommodityUOM = _cursor.getString(_cursorIndexOfMCommodityUOM);
        }
        final String _tmpMExtCommodityNo;
        if (_cursor.isNull(_cursorIndexOfMExtCommodityNo)) {
          _tmpMExtCommodityNo = null;
        } else {
          _tmpMExtCommodityNo = _cursor.getString(_cursorIndexOfMExtCommodityNo);
        }
        final String _tmpMWeight;
        if (_cursor.isNull(_cursorIndexOfMWeight)) {
          _tmpMWeight = null;
        } else {
          _tmpMWeight = _cursor.getString(_cursorIndexOfMWeight);
        }
        final String _tmpMDimension;
        if (_cursor.isNull(_cursorIndexOfMDimension)) {
          _tmpMDimension = null;
        } else {
          _tmpMDimension = _cursor.getString(_cursorIndexOfMDimension);
        }
        final String _tmpMQuantity;
        if (_cursor.isNull(_cursorIndexOfMQuantity)) {
          _tmpMQuantity = null;
        } else {
          _tmpMQuantity = _cursor.getString(_cursorIndexOfMQuantity);
        }
        final String _tmpMContactPerson;
        if (_cursor.isNull(_cursorIndexOfMContactPerson)) {
          _tmpMContactPerson = null;
        } else {
          _tmpMContactPerson = _cursor.getString(_cursorIndexOfMContactPerson);
        }
        final String _tmpMContactPhone;
        if (_cursor.isNull(_cursorIndexOfMContactPhone)) {
          _tmpMContactPhone = null;
        } else {
          _tmpMContactPhone = _cursor.getString(_cursorIndexOfMContactPhone);
        }
        final String _tmpMNote;
        if (_cursor.isNull(_cursorIndexOfMNote)) {
          _tmpMNote = null;
        } else {
          _tmpMNote = _cursor.getString(_cursorIndexOfMNote);
        }
        final String _tmpMNumber;
        if (_cursor.isNull(_cursorIndexOfMNumber)) {
          _tmpMNumber = null;
        } else {
          _tmpMNumber = _cursor.getString(_cursorIndexOfMNumber);
        }
        final Integer _tmpMIdUserPoint;
        if (_cursor.isNull(_cursorIndexOfMIdUserPoint)) {
          _tmpMIdUserPoint = null;
        } else {
          _tmpMIdUserPoint = _cursor.getInt(_cursorIndexOfMIdUserPoint);
        }
        final String _tmpMReachTime;
        if (_cursor.isNull(_cursorIndexOfMReachTime)) {
          _tmpMReachTime = null;
        } else {
          _tmpMReachTime = _cursor.getString(_cursorIndexOfMReachTime);
        }
        final String _tmpMDateFrom;
        if (_cursor.isNull(_cursorIndexOfMDateFrom)) {
          _tmpMDateFrom = null;
        } else {
          _tmpMDateFrom = _cursor.getString(_cursorIndexOfMDateFrom);
        }
        final String _tmpMDateTo;
        if (_cursor.isNull(_cursorIndexOfMDateTo)) {
          _tmpMDateTo = null;
        } else {
          _tmpMDateTo = _cursor.getString(_cursorIndexOfMDateTo);
        }
        final Long _tmpMMStart;
        if (_cursor.isNull(_cursorIndexOfMMStart)) {
          _tmpMMStart = null;
        } else {
          _tmpMMStart = _cursor.getLong(_cursorIndexOfMMStart);
        }
        final Integer _tmpMTypeStop;
        if (_cursor.isNull(_cursorIndexOfMTypeStop)) {
          _tmpMTypeStop = null;
        } else {
          _tmpMTypeStop = _cursor.getInt(_cursorIndexOfMTypeStop);
        }
        final Long _tmpMPrintTemp;
        if (_cursor.isNull(_cursorIndexOfMPrintTemp)) {
          _tmpMPrintTemp = null;
        } else {
          _tmpMPrintTemp = _cursor.getLong(_cursorIndexOfMPrintTemp);
        }
        final Long _tmpMPrintStop;
        if (_cursor.isNull(_cursorIndexOfMPrintStop)) {
          _tmpMPrintStop = null;
        } else {
          _tmpMPrintStop = _cursor.getLong(_cursorIndexOfMPrintStop);
        }
        final String _tmpMComType;
        if (_cursor.isNull(_cursorIndexOfMComType)) {
          _tmpMComType = null;
        } else {
          _tmpMComType = _cursor.getString(_cursorIndexOfMComType);
        }
        final String _tmpMComCode;
        if (_cursor.isNull(_cursorIndexOfMComCode)) {
          _tmpMComCode = null;
        } else {
          _tmpMComCode = _cursor.getString(_cursorIndexOfMComCode);
        }
        final Integer _tmpMlDistance;
        if (_cursor.isNull(_cursorIndexOfMlDistance)) {
          _tmpMlDistance = null;
        } else {
          _tmpMlDistance = _cursor.getInt(_cursorIndexOfMlDistance);
        }
        final Integer _tmpMlDone;
        if (_cursor.isNull(_cursorIndexOfMlDone)) {
          _tmpMlDone = null;
        } else {
          _tmpMlDone = _cursor.getInt(_cursorIndexOfMlDone);
        }
        _item = new Stop(_tmpMlId,_tmpMIdStop,_tmpMlIdRoute,_tmpMlLocalIdStop,_tmpMStopOrder,_tmpMLatitude,_tmpMLongitude,_tmpMDetentionTime,_tmpMTimeFrom,_tmpMTimeTo,_tmpMDestination,_tmpMStreet,_tmpMCity,_tmpMZip,_tmpMCountry,_tmpMCommodity,_tmpMCommodityNo,_tmpMCommodityUOM,_tmpMExtCommodityNo,_tmpMWeight,_tmpMDimension,_tmpMQuantity,_tmpMContactPerson,_tmpMContactPhone,_tmpMNote,_tmpMNumber,_tmpMIdUserPoint,_tmpMReachTime,_tmpMDateFrom,_tmpMDateTo,_tmpMMStart,_tmpMTypeStop,_tmpMPrintTemp,_tmpMPrintStop,_tmpMComType,_tmpMComCode,_tmpMlDistance,_tmpMlDone);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Observable<List<String>> getStopsPathByRouteIdObserverRaw(final int idRoute) {
    final String _sql = "SELECT St_city FROM stops WHERE St_id_route = ? ORDER BY St_stop_order";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idRoute);
    return RxRoom.createObservable(__db, false, new String[]{"stops"}, new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _item;
            // A NULL city is kept as a null entry, so list positions stay aligned with stops.
            // Callers joining the names must expect nulls.
            if (_cursor.isNull(0)) {
              _item = null;
            } else {
              _item = _cursor.getString(0);
            }
            _result.add(_item);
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
  public Observable<String> getStopsPathByRouteIdObserver(final int idRoute) {
    return StopDao.DefaultImpls.getStopsPathByRouteIdObserver(StopDao_Impl.this, idRoute);
  }

  @Override
  public String getStopsPath(final List<StopAll> cities) {
    return StopDao.DefaultImpls.getStopsPath(StopDao_Impl.this, cities);
  }

  @Override
  public String getStopsPathNonEmpty(final List<String> cities) {
    return StopDao.DefaultImpls.getStopsPathNonEmpty(StopDao_Impl.this, cities);
  }

  /**
   * No type converters are needed by this DAO. Every column maps directly to a number, a string
   * or, for waypoint visits, an int converted to Boolean.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Fills each list in the map with the stop_actions rows whose StA_id_stop equals that list's
   * key. It writes into the lists the caller passes in and returns nothing.
   */
  private void __fetchRelationshipstopActionsAsczRalranorWdfleet3dStorageDbModelStopAction(
      final LongSparseArray<ArrayList<StopAction>> _map) {
    // With no keys there is nothing to query, and an IN list with zero placeholders would not be
    // valid SQL.
    if (_map.isEmpty()) {
      return;
    }
    // With Room's limit of 999, a map of 2100 keys is split into chunks of 999, 999 and 102. Each
    // chunk recurses into the query path below.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Fetch in chunks to stay within SQLite's bind parameter limit
      LongSparseArray<ArrayList<StopAction>> _tmpInnerMap = new LongSparseArray<ArrayList<StopAction>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // The chunk map holds the caller's list objects, not copies, so filling a chunk fills the
        // original map's lists.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // When a chunk reaches the limit it is queried and replaced by a new map. Reusing the old
        // map would query the same keys again.
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipstopActionsAsczRalranorWdfleet3dStorageDbModelStopAction(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<StopAction>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Handles the last partial chunk. In the 2100-key example this is the final 102 keys.
      if (_tmpIndex > 0) {
        __fetchRelationshipstopActionsAsczRalranorWdfleet3dStorageDbModelStopAction(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The SQL has no ORDER BY. Actions are added to a list in the order SQLite returns them, which
    // is not necessarily the StA_seq_number order of the caller's main query.
    _stringBuilder.append("SELECT `StA_id`,`StA_id_stop_action`,`StA_id_stop`,`StA_type_action`,`StA_text`,`StA_note`,`StA_seq_number`,`StA_stop_action_done`,`StA_result_text` FROM `stop_actions` WHERE `StA_id_stop` IN (");
    final int _inputSize = _map.size();
    // Adds one comma-separated question mark for each key, for example "?,?,?" for three stops.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // One argument per key. No other placeholders appear in the statement.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound in the map's index order. The order does not matter for an IN test.
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // No transaction is opened here. Consistency with the stop rows comes from the caller's
    // transaction.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // Looked up by name and checked for -1. If the column is missing, the method returns and
      // leaves every list empty instead of throwing.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "StA_id_stop");
      if (_itemKeyIndex == -1) {
        return;
      }
      // Positions 0 to 8 follow the SELECT list above. StA_id_stop sits at position 2, the same
      // position the key lookup found.
      final int _cursorIndexOfStAId = 0;
      final int _cursorIndexOfStAIdStopAction = 1;
      final int _cursorIndexOfStAIdStop = 2;
      final int _cursorIndexOfStATypeAction = 3;
      final int _cursorIndexOfStAText = 4;
      final int _cursorIndexOfStANote = 5;
      final int _cursorIndexOfStASeqNumber = 6;
      final int _cursorIndexOfStAStopActionDone = 7;
      final int _cursorIndexOfStAResultText = 8;
      while (_cursor.moveToNext()) {
        // Rows with a NULL stop id cannot belong to any list and are skipped.
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey = _cursor.getLong(_itemKeyIndex);
          // The null check guards against rows whose key is not in the map. With the IN filter,
          // every key returned should be present.
          final ArrayList<StopAction> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final StopAction _item_1;
            final Integer _tmpStAId;
            if (_cursor.isNull(_cursorIndexOfStAId)) {
              _tmpStAId = null;
            } else {
              _tmpStAId = _cursor.getInt(_cursorIndexOfStAId);
            }
            final Integer _tmpStAIdStopAction;
            if (_cursor.isNull(_cursorIndexOfStAIdStopAction)) {
              _tmpStAIdStopAction = null;
            } else {
              _tmpStAIdStopAction = _cursor.getInt(_cursorIndexOfStAIdStopAction);
            }
            final Integer _tmpStAIdStop;
            if (_cursor.isNull(_cursorIndexOfStAIdStop)) {
              _tmpStAIdStop = null;
            } else {
              _tmpStAIdStop = _cursor.getInt(_cursorIndexOfStAIdStop);
            }
            final Integer _tmpStATypeAction;
            if (_cursor.isNull(_cursorIndexOfStATypeAction)) {
              _tmpStATypeAction = null;
            } else {
              _tmpStATypeAction = _cursor.getInt(_cursorIndexOfStATypeAction);
            }
            final String _tmpStAText;
            if (_cursor.isNull(_cursorIndexOfStAText)) {
              _tmpStAText = null;
            } else {
              _tmpStAText = _cursor.getString(_cursorIndexOfStAText);
            }
            final String _tmpStANote;
            if (_cursor.isNull(_cursorIndexOfStANote)) {
              _tmpStANote = null;
            } else {
              _tmpStANote = _cursor.getString(_cursorIndexOfStANote);
            }
            final Integer _tmpStASeqNumber;
            if (_cursor.isNull(_cursorIndexOfStASeqNumber)) {
              _tmpStASeqNumber = null;
            } else {
              _tmpStASeqNumber = _cursor.getInt(_cursorIndexOfStASeqNumber);
            }
            final Integer _tmpStAStopActionDone;
            if (_cursor.isNull(_cursorIndexOfStAStopActionDone)) {
              _tmpStAStopActionDone = null;
            } else {
              _tmpStAStopActionDone = _cursor.getInt(_cursorIndexOfStAStopActionDone);
            }
            final String _tmpStAResultText;
            if (_cursor.isNull(_cursorIndexOfStAResultText)) {
              _tmpStAResultText = null;
            } else {
              _tmpStAResultText = _cursor.getString(_cursorIndexOfStAResultText);
            }
            // Arguments follow the SELECT column order from StA_id to StA_result_text. The done
            // flag stays an Integer and is not turned into a Boolean.
            _item_1 = new StopAction(_tmpStAId,_tmpStAIdStopAction,_tmpStAIdStop,_tmpStATypeAction,_tmpStAText,_tmpStANote,_tmpStASeqNumber,_tmpStAStopActionDone,_tmpStAResultText);
            // The new action goes into the caller's shared list, so every StopAll holding that
            // list sees it.
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Fills each list in the map with the stop_waypoints rows whose StW_id_stop matches the key. It
   * uses the same chunking and in-place filling as the action loader above.
   */
  private void __fetchRelationshipstopWaypointsAsczRalranorWdfleet3dStorageDbModelStopWaypoint(
      final LongSparseArray<ArrayList<StopWaypoint>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // With a limit of 999, 1500 keys become one chunk of 999 and one of 501.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Fetch in chunks to stay within SQLite's bind parameter limit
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
    // As with actions, there is no ORDER BY, so waypoints appear in whatever order SQLite returns
    // them.
    _stringBuilder.append("SELECT `StW_id`,`StW_id_stop_waypoint`,`StW_id_stop`,`StW_id_route`,`StW_latitude`,`StW_longitude`,`StW_is_waypoint`,`StW_visited` FROM `stop_waypoints` WHERE `StW_id_stop` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      final long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // A missing key column leaves all waypoint lists empty without raising an error.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "StW_id_stop");
      if (_itemKeyIndex == -1) {
        return;
      }
      // Positions 0 to 7 follow the SELECT list. StW_id_stop is at position 2, the one used as the
      // grouping key.
      final int _cursorIndexOfStWId = 0;
      final int _cursorIndexOfStWIdStopWaypoint = 1;
      final int _cursorIndexOfStWIdStop = 2;
      final int _cursorIndexOfStWIdRoute = 3;
      final int _cursorIndexOfStWLatitude = 4;
      final int _cursorIndexOfStWLongitude = 5;
      final int _cursorIndexOfStWIsWaypoint = 6;
      final int _cursorIndexOfStWVisited = 7;
      while (_cursor.moveToNext()) {
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey = _cursor.getLong(_itemKeyIndex);
          final ArrayList<StopWaypoint> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final StopWaypoint _item_1;
            final Integer _tmpStWId;
            if (_cursor.isNull(_cursorIndexOfStWId)) {
              _tmpStWId = null;
            } else {
              _tmpStWId = _cursor.getInt(_cursorIndexOfStWId);
            }
            // Unlike the stop reads, the waypoint and related ids are read as Long, matching the
            // Long parameters of the StopWaypoint constructor.
            final Long _tmpStWIdStopWaypoint;
            if (_cursor.isNull(_cursorIndexOfStWIdStopWaypoint)) {
              _tmpStWIdStopWaypoint = null;
            } else {
              _tmpStWIdStopWaypoint = _cursor.getLong(_cursorIndexOfStWIdStopWaypoint);
            }
            final Long _tmpStWIdStop;
            if (_cursor.isNull(_cursorIndexOfStWIdStop)) {
              _tmpStWIdStop = null;
            } else {
              _tmpStWIdStop = _cursor.getLong(_cursorIndexOfStWIdStop);
            }
            final Long _tmpStWIdRoute;
            if (_cursor.isNull(_cursorIndexOfStWIdRoute)) {
              _tmpStWIdRoute = null;
            } else {
              _tmpStWIdRoute = _cursor.getLong(_cursorIndexOfStWIdRoute);
            }
            final Double _tmpStWLatitude;
            if (_cursor.isNull(_cursorIndexOfStWLatitude)) {
              _tmpStWLatitude = null;
            } else {
              _tmpStWLatitude = _cursor.getDouble(_cursorIndexOfStWLatitude);
            }
            final Double _tmpStWLongitude;
            if (_cursor.isNull(_cursorIndexOfStWLongitude)) {
              _tmpStWLongitude = null;
            } else {
              _tmpStWLongitude = _cursor.getDouble(_cursorIndexOfStWLongitude);
            }
            final Integer _tmpStWIsWaypoint;
            if (_cursor.isNull(_cursorIndexOfStWIsWaypoint)) {
              _tmpStWIsWaypoint = null;
            } else {
              _tmpStWIsWaypoint = _cursor.getInt(_cursorIndexOfStWIsWaypoint);
            }
            final Integer _tmpStWVisited;
            if (_cursor.isNull(_cursorIndexOfStWVisited)) {
              _tmpStWVisited = null;
            } else {
              _tmpStWVisited = _cursor.getInt(_cursorIndexOfStWVisited);
            }
            final Boolean _tmpStWVisited_1;
            // NULL stays null, 0 becomes false and any other number becomes true. A stored 2 reads
            // as true.
            _tmpStWVisited_1 = _tmpStWVisited == null ? null : _tmpStWVisited != 0;
            // The converted Boolean goes last, after the plain Integer for StW_is_waypoint, which
            // is passed on unconverted.
            _item_1 = new StopWaypoint(_tmpStWId,_tmpStWIdStopWaypoint,_tmpStWIdStop,_tmpStWIdRoute,_tmpStWLatitude,_tmpStWLongitude,_tmpStWIsWaypoint,_tmpStWVisited_1);
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
