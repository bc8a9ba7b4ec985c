/*
 * Maps DriverWork objects to and from rows of the `driver_works` SQLite table through Room. The
 * constructor builds three reusable statements tied to one RoomDatabase: an abort-on-conflict
 * insert, a replace-on-conflict insert and a delete of every row. Writes go through
 * insertOrReplace, which runs the replacing insert inside its own transaction. Reads go through
 * getAllObserver, which gives an RxJava Observable that re-runs the full-table query whenever Room
 * reports a change to `driver_works` and rebuilds each row into a DriverWork.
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

import cz.ralranor.wdfleet3d.storage.db.model.DriverWork;

import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DriverWorkDao_Impl implements DriverWorkDao {
  // Database every statement, transaction and query in this class runs against; the adapters and
  // the shared delete statement are created from it in the constructor.
  private final RoomDatabase __db;

  // Insert adapter whose SQL uses INSERT OR ABORT, so a row that breaks a primary-key or unique
  // constraint makes the statement fail instead of changing the existing row.
  private final EntityInsertionAdapter<DriverWork> __insertionAdapterOfDriverWork;

  // Insert adapter whose SQL uses INSERT OR REPLACE; insertOrReplace uses this one, so a
  // conflicting row is removed and the new values are written in its place.
  private final EntityInsertionAdapter<DriverWork> __insertionAdapterOfDriverWork_1;

  // Reusable statement that empties the whole table; it takes no arguments.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Builds all statement helpers up front so their SQL is written once here, and each call only
  // binds values and runs them.
  public DriverWorkDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDriverWork = new EntityInsertionAdapter<DriverWork>(__db) {
      @Override
      public String createQuery() {
        // The 19 column names are listed in the same order as the bind indexes 1 to 19 in bind
        // below; adding, removing or reordering a column means changing both in step.
        return "INSERT OR ABORT INTO `driver_works` (`Dw_id`,`Dw_id_worklog`,`Dw_id_car`,`Dw_id_driver`,`Dw_id_crew`,`Dw_is_crew`,`Dw_driver`,`Dw_driver_status`,`Dw_driver_status_text`,`Dw_driver_status_code`,`Dw_place_to`,`Dw_place_from`,`Dw_status`,`Dw_sms`,`Dw_no`,`Dw_crew`,`Dw_distance`,`Dw_date_from`,`Dw_date_to`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DriverWork value) {
        if (value.mlId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.mlId);
        }
        if (value.mlIdWorkLog == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.mlIdWorkLog);
        }
        if (value.mIdCar == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.mIdCar);
        }
        if (value.mIdDriver == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.mIdDriver);
        }
        if (value.mIdCrew == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.mIdCrew);
        }
        if (value.mIsCrew == null) {
          stmt.bindNull(6);
        } else {
          // A non-null Integer such as 1 is widened to long here and bound as bindLong(6, 1);
          // getAllObserver reads it back with getInt.
          stmt.bindLong(6, value.mIsCrew);
        }
        if (value.mDriver == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.mDriver);
        }
        if (value.mDriverStatus == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.mDriverStatus);
        }
        if (value.mDriverStatusText == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.mDriverStatusText);
        }
        if (value.mDriverStatusCode == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.mDriverStatusCode);
        }
        if (value.mPlaceTo == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.mPlaceTo);
        }
        if (value.mPlaceFrom == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.mPlaceFrom);
        }
        if (value.mStatus == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.mStatus);
        }
        if (value.mSms == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.mSms);
        }
        if (value.mNo == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.mNo);
        }
        if (value.mCrew == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.mCrew);
        }
        if (value.mDistance == null) {
          stmt.bindNull(17);
        } else {
          // The Float distance is widened to double for binding, for example 12.5f is bound as
          // bindDouble(17, 12.5).
          stmt.bindDouble(17, value.mDistance);
        }
        if (value.mDateFrom == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.mDateFrom);
        }
        if (value.mDateTo == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.mDateTo);
        }
      }
    };
    // Same column list and bind order as the adapter above; only the conflict clause in the SQL
    // differs.
    this.__insertionAdapterOfDriverWork_1 = new EntityInsertionAdapter<DriverWork>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `driver_works` (`Dw_id`,`Dw_id_worklog`,`Dw_id_car`,`Dw_id_driver`,`Dw_id_crew`,`Dw_is_crew`,`Dw_driver`,`Dw_driver_status`,`Dw_driver_status_text`,`Dw_driver_status_code`,`Dw_place_to`,`Dw_place_from`,`Dw_status`,`Dw_sms`,`Dw_no`,`Dw_crew`,`Dw_distance`,`Dw_date_from`,`Dw_date_to`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DriverWork value) {
        // Identical binding to the abort adapter, so both adapters store a given DriverWork with
        // the same column values.
        if (value.mlId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.mlId);
        }
        if (value.mlIdWorkLog == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.mlIdWorkLog);
        }
        if (value.mIdCar == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.mIdCar);
        }
        if (value.mIdDriver == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.mIdDriver);
        }
        if (value.mIdCrew == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.mIdCrew);
        }
        if (value.mIsCrew == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.mIsCrew);
        }
        if (value.mDriver == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.mDriver);
        }
        if (value.mDriverStatus == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.mDriverStatus);
        }
        if (value.mDriverStatusText == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.mDriverStatusText);
        }
        if (value.mDriverStatusCode == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.mDriverStatusCode);
        }
        if (value.mPlaceTo == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.mPlaceTo);
        }
        if (value.mPlaceFrom == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.mPlaceFrom);
        }
        if (value.mStatus == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.mStatus);
        }
        if (value.mSms == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.mSms);
        }
        if (value.mNo == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.mNo);
        }
        if (value.mCrew == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.mCrew);
        }
        if (value.mDistance == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindDouble(17, value.mDistance);
        }
        if (value.mDateFrom == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.mDateFrom);
        }
        if (value.mDateTo == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.mDateTo);
        }
      }
    };
    // SharedSQLiteStatement lets the delete statement be compiled once and reused across calls.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so running this statement removes every row of `driver_works`.
        final String _query = "DELETE FROM driver_works";
        return _query;
      }
    };
  }

  // Writes one DriverWork, replacing any row it conflicts with, and commits before returning; the
  // call blocks the calling thread.
  @Override
  public void insertOrReplace(DriverWork driverWork) {
    // Room's check that this blocking write is not issued from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // Opens a transaction so the insert either commits completely or is rolled back.
    __db.beginTransaction();
    try {
      // Binds the fields through the replacing adapter and runs the INSERT OR REPLACE statement.
      __insertionAdapterOfDriverWork_1.insert(driverWork);
      // Marking success before endTransaction is what makes the insert commit; if insert throws,
      // this line is skipped and endTransaction rolls the write back.
      __db.setTransactionSuccessful();
    } finally {
      // Runs in finally so the transaction is always closed, committing or rolling back depending
      // on whether setTransactionSuccessful was reached.
      __db.endTransaction();
    }
  }

  // Returns a stream that runs the query when subscribed and again each time Room invalidates
  // `driver_works`, such as after insertOrReplace commits, emitting a freshly built list each
  // time.
  @Override
  public Observable<List<DriverWork>> getAllObserver() {
    final String _sql = "SELECT * FROM driver_works";
    // Takes a pooled query object with zero bind arguments, since the SQL has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The false argument means the query is not wrapped in a transaction, and the table-name array
    // is the set Room watches; only changes to `driver_works` trigger a new emission.
    return RxRoom.createObservable(__db, false, new String[]{"driver_works"}, new Callable<List<DriverWork>>() {
      // The pooled query is returned to Room's pool only when this Callable is finalized, because
      // the Observable may call call() many times with the same statement.
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<DriverWork> call() throws Exception {
        // The false argument means Room does not copy the cursor into memory, and null means the
        // query cannot be cancelled.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name once before the loop, and each lookup throws if
          // the result has no column with that name, so renaming a column in the table breaks
          // reading here.
          final int _cursorIndexOfMlId = CursorUtil.getColumnIndexOrThrow(_cursor, "Dw_id");
          final int _cursorIndexOfMlIdWorkLog = CursorUtil.getColumnIndexOrThrow(_cursor, "Dw_id_worklog");
          final int _cursorIndexOfMIdCar = CursorUtil.getColumnIndexOrThrow(_cursor, "Dw_id_car");
          final int _cursorIndexOfMIdDriver = CursorUtil.getColumnIndexOrThrow(_cursor, "Dw_id_driver");
          final int _cursorIndexOfMIdCrew = CursorUtil.getColumnIndexOrThrow(_cursor, "Dw_id_crew");
          final int _cursorIndexOfMIsCrew = CursorUtil.getColumnIndexOrThrow(_cursor, "Dw_is_crew");
          final int _cursorIndexOfMDriver = CursorUtil.getColumnIndexOrThrow(_cursor, "Dw_driver");
          final int _cursorIndexOfMDriverStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "Dw_driver_status");
          final int _cursorIndexOfMDriverStatusText = CursorUtil.getColumnIndexOrThrow(_cursor, "Dw_driver_status_text");
          final int _cursorIndexOfMDriverStatusCode = CursorUtil.getColumnIndexOrThrow(_cursor, "Dw_driver_status_code");
          final int _cursorIndexOfMPlaceTo = CursorUtil.getColumnIndexOrThrow(_cursor, "Dw_place_to");
          final int _cursorIndexOfMPlaceFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "Dw_place_from");
          final int _cursorIndexOfMStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "Dw_status");
          final int _cursorIndexOfMSms = CursorUtil.getColumnIndexOrThrow(_cursor, "Dw_sms");
          final int _cursorIndexOfMNo = CursorUtil.getColumnIndexOrThrow(_cursor, "Dw_no");
          final int _cursorIndexOfMCrew = CursorUtil.getColumnIndexOrThrow(_cursor, "Dw_crew");
          final int _cursorIndexOfMDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "Dw_distance");
          final int _cursorIndexOfMDateFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "Dw_date_from");
          final int _cursorIndexOfMDateTo = CursorUtil.getColumnIndexOrThrow(_cursor, "Dw_date_to");
          // The list is presized to the row count; an empty table gives an empty list, not null.
          final List<DriverWork> _result = new ArrayList<DriverWork>(_cursor.getCount());
          // Each row is read column by column, checking isNull first so SQL NULL becomes a null
          // field instead of a 0 or empty value from the getter.
          while (_cursor.moveToNext()) {
            final DriverWork _item;
            final Integer _tmpMlId;
            if (_cursor.isNull(_cursorIndexOfMlId)) {
              _tmpMlId = null;
            } else {
              _tmpMlId = _cursor.getInt(_cursorIndexOfMlId);
            }
            final Integer _tmpMlIdWorkLog;
            if (_cursor.isNull(_cursorIndexOfMlIdWorkLog)) {
              _tmpMlIdWorkLog = null;
            } else {
              _tmpMlIdWorkLog = _cursor.getInt(_cursorIndexOfMlIdWorkLog);
            }
            final Integer _tmpMIdCar;
            if (_cursor.isNull(_cursorIndexOfMIdCar)) {
              _tmpMIdCar = null;
            } else {
              _tmpMIdCar = _cursor.getInt(_cursorIndexOfMIdCar);
            }
            final Integer _tmpMIdDriver;
            if (_cursor.isNull(_cursorIndexOfMIdDriver)) {
              _tmpMIdDriver = null;
            } else {
              _tmpMIdDriver = _cursor.getInt(_cursorIndexOfMIdDriver);
            }
            final Integer _tmpMIdCrew;
            if (_cursor.isNull(_cursorIndexOfMIdCrew)) {
              _tmpMIdCrew = null;
            } else {
              _tmpMIdCrew = _cursor.getInt(_cursorIndexOfMIdCrew);
            }
            final Integer _tmpMIsCrew;
            if (_cursor.isNull(_cursorIndexOfMIsCrew)) {
              _tmpMIsCrew = null;
            } else {
              _tmpMIsCrew = _cursor.getInt(_cursorIndexOfMIsCrew);
            }
            final String _tmpMDriver;
            if (_cursor.isNull(_cursorIndexOfMDriver)) {
              _tmpMDriver = null;
            } else {
              _tmpMDriver = _cursor.getString(_cursorIndexOfMDriver);
            }
            final String _tmpMDriverStatus;
            if (_cursor.isNull(_cursorIndexOfMDriverStatus)) {
              _tmpMDriverStatus = null;
            } else {
              _tmpMDriverStatus = _cursor.getString(_cursorIndexOfMDriverStatus);
            }
            final String _tmpMDriverStatusText;
            if (_cursor.isNull(_cursorIndexOfMDriverStatusText)) {
              _tmpMDriverStatusText = null;
            } else {
              _tmpMDriverStatusText = _cursor.getString(_cursorIndexOfMDriverStatusText);
            }
            final Integer _tmpMDriverStatusCode;
            if (_cursor.isNull(_cursorIndexOfMDriverStatusCode)) {
              _tmpMDriverStatusCode = null;
            } else {
              _tmpMDriverStatusCode = _cursor.getInt(_cursorIndexOfMDriverStatusCode);
            }
            final String _tmpMPlaceTo;
            if (_cursor.isNull(_cursorIndexOfMPlaceTo)) {
              _tmpMPlaceTo = null;
            } else {
              _tmpMPlaceTo = _cursor.getString(_cursorIndexOfMPlaceTo);
            }
            final String _tmpMPlaceFrom;
            if (_cursor.isNull(_cursorIndexOfMPlaceFrom)) {
              _tmpMPlaceFrom = null;
            } else {
              _tmpMPlaceFrom = _cursor.getString(_cursorIndexOfMPlaceFrom);
            }
            final String _tmpMStatus;
            if (_cursor.isNull(_cursorIndexOfMStatus)) {
              _tmpMStatus = null;
            } else {
              _tmpMStatus = _cursor.getString(_cursorIndexOfMStatus);
            }
            final String _tmpMSms;
            if (_cursor.isNull(_cursorIndexOfMSms)) {
              _tmpMSms = null;
            } else {
              _tmpMSms = _cursor.getString(_cursorIndexOfMSms);
            }
            final String _tmpMNo;
            if (_cursor.isNull(_cursorIndexOfMNo)) {
              _tmpMNo = null;
            } else {
              _tmpMNo = _cursor.getString(_cursorIndexOfMNo);
            }
            final String _tmpMCrew;
            if (_cursor.isNull(_cursorIndexOfMCrew)) {
              _tmpMCrew = null;
            } else {
              _tmpMCrew = _cursor.getString(_cursorIndexOfMCrew);
            }
            // The distance column is read back with getFloat into a Float, matching the Float that
            // bind writes with bindDouble.
            final Float _tmpMDistance;
            if (_cursor.isNull(_cursorIndexOfMDistance)) {
              _tmpMDistance = null;
            } else {
              _tmpMDistance = _cursor.getFloat(_cursorIndexOfMDistance);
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
            // Arguments go to the constructor in the table's column order, so they must match the
            // DriverWork constructor's parameter order, which is not checked by name.
            _item = new DriverWork(_tmpMlId,_tmpMlIdWorkLog,_tmpMIdCar,_tmpMIdDriver,_tmpMIdCrew,_tmpMIsCrew,_tmpMDriver,_tmpMDriverStatus,_tmpMDriverStatusText,_tmpMDriverStatusCode,_tmpMPlaceTo,_tmpMPlaceFrom,_tmpMStatus,_tmpMSms,_tmpMNo,_tmpMCrew,_tmpMDistance,_tmpMDateFrom,_tmpMDateTo);
            _result.add(_item);
          }
          // The list is built fresh for each run of call(), so a list already emitted is not
          // updated by later changes to the table.
          return _result;
        } finally {
          // The cursor is closed in finally so it is released even if reading a column throws,
          // while the pooled statement stays open for later runs.
          _cursor.close();
        }
      }
    });
  }

  // Reports that this DAO uses no Room type converters; every field is stored with a plain SQLite
  // type.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
