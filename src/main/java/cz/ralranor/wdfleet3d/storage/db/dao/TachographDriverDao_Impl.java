/*
 * Provides database access for the tachograph_driver table through Room. Each row holds a driver's
 * record of driving totals, rest data and remaining times, and the shown methods insert a row,
 * clear the table and observe the row for one driver id. The constructor builds an insertion
 * adapter and a shared delete statement once, and each write runs inside its own transaction.
 * getByIdDriver returns an RxRoom Observable that runs its query again whenever tachograph_driver
 * changes. It wraps the result in Optional, so a driver with no row still produces an emission.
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

import cz.ralranor.wdfleet3d.storage.db.model.TachographDriver;

import io.reactivex.rxjava3.core.Observable;

import java.util.Optional;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TachographDriverDao_Impl implements TachographDriverDao {
  private final RoomDatabase __db;

  // Writes one TachographDriver row; the binding order is set up in the constructor.
  private final EntityInsertionAdapter<TachographDriver> __insertionAdapterOfTachographDriver;

  // Compiled DELETE with no WHERE clause, shared between calls to deleteAll.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public TachographDriverDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The 22 placeholders match the column list one to one, so bind must fill positions 1 to 22 in
    // exactly that order. Adding or removing a column means changing the list, the placeholder
    // count and the bind calls together. Because of OR ABORT, a conflict such as an existing
    // TaD_id throws, and the transaction in insert then rolls back.
    this.__insertionAdapterOfTachographDriver = new EntityInsertionAdapter<TachographDriver>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `tachograph_driver` (`TaD_id`,`TaD_id_driver`,`TaD_week_time_driving`,`TaD_bi_week_time_driving`,`TaD_week_started`,`TaD_week_drive_time_remain`,`TaD_week_days_driven`,`TaD_last_week_rest`,`TaD_next_rest`,`TaD_rest_owed`,`TaD_rest_owed_align_to`,`TaD_current_status`,`TaD_current_status_time`,`TaD_day_time_driving`,`TaD_time_remaining_9h`,`TaD_time_remaining_10h`,`TaD_week_short_break`,`TaD_week_long_drive`,`TaD_week_rest_start`,`TaD_week_can_drive`,`TaD_two_week_rest_start`,`TaD_two_week_can_drive`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TachographDriver value) {
        // Each field is tested for null and bound as SQL NULL, so a partly filled record is stored
        // with NULL gaps rather than zeros.
        if (value.getMlId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getMlId());
        }
        if (value.mIdDriver == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.mIdDriver);
        }
        if (value.mWeekTimeDriving == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.mWeekTimeDriving);
        }
        if (value.mBiweekTimeDriving == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.mBiweekTimeDriving);
        }
        // The four text columns (week started, next rest, week rest start, two-week rest start)
        // use bindString. Every other column is numeric and uses bindLong, with Integer fields
        // widened to long.
        if (value.mWeekStarted == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.mWeekStarted);
        }
        if (value.mWeekDriveTimeRemain == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.mWeekDriveTimeRemain);
        }
        if (value.mWeekDaysDriven == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.mWeekDaysDriven);
        }
        if (value.mLastWeekRest == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.mLastWeekRest);
        }
        if (value.mNextRest == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.mNextRest);
        }
        if (value.mRestOwed == null) {
          stmt.bindNull(10);
        } else {
          // For example, a record with mRestOwed 45 and mRestOwedAlignTo null binds 45 at position
          // 10 and NULL at position 11.
          stmt.bindLong(10, value.mRestOwed);
        }
        if (value.mRestOwedAlignTo == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.mRestOwedAlignTo);
        }
        if (value.mCurrentStatus == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.mCurrentStatus);
        }
        if (value.mCurrentStatusTime == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.mCurrentStatusTime);
        }
        if (value.mDayTimeDriving == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.mDayTimeDriving);
        }
        if (value.mTimeRemaining9h == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.mTimeRemaining9h);
        }
        if (value.mTimeRemaining10h == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.mTimeRemaining10h);
        }
        if (value.mWeekShortBreak == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.mWeekShortBreak);
        }
        if (value.mWeekLongDrive == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.mWeekLongDrive);
        }
        if (value.mWeekRestStart == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.mWeekRestStart);
        }
        if (value.mWeekCanDrive == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, value.mWeekCanDrive);
        }
        if (value.mTwoWeekRestStart == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.mTwoWeekRestStart);
        }
        if (value.mTwoWeekCanDrive == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, value.mTwoWeekCanDrive);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM tachograph_driver";
        return _query;
      }
    };
  }

  @Override
  public void insert(final TachographDriver value) {
    // Room check that this blocking write is not being run inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls the
      // insert back, so no partial row is left behind.
      __insertionAdapterOfTachographDriver.insert(value);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled statement; it has no placeholders, so it runs without binding
    // anything.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Removes every row of tachograph_driver in one statement; an already empty table is not an
      // error. Once rows are removed and the transaction commits, open getByIdDriver observers
      // query again and emit Optional.empty().
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in finally, after the transaction ends, so the statement can be acquired again
      // even if the delete threw.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public Observable<Optional<TachographDriver>> getByIdDriver(final int idDriver) {
    // There is no ORDER BY, so if several rows share a driver id, SQLite decides which one comes
    // first and is returned.
    final String _sql = "SELECT * FROM tachograph_driver WHERE TaD_id_driver = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idDriver);
    // The false flag runs the query outside a transaction, and the observer re-queries whenever
    // tachograph_driver is invalidated.
    return RxRoom.createObservable(__db, false, new String[]{"tachograph_driver"}, new Callable<Optional<TachographDriver>>() {
      @Override
      public Optional<TachographDriver> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // All 22 indexes are resolved by name on every run; a renamed or missing column throws
          // here instead of reading shifted data.
          final int _cursorIndexOfMlId = CursorUtil.getColumnIndexOrThrow(_cursor, "TaD_id");
          final int _cursorIndexOfMIdDriver = CursorUtil.getColumnIndexOrThrow(_cursor, "TaD_id_driver");
          final int _cursorIndexOfMWeekTimeDriving = CursorUtil.getColumnIndexOrThrow(_cursor, "TaD_week_time_driving");
          final int _cursorIndexOfMBiweekTimeDriving = CursorUtil.getColumnIndexOrThrow(_cursor, "TaD_bi_week_time_driving");
          final int _cursorIndexOfMWeekStarted = CursorUtil.getColumnIndexOrThrow(_cursor, "TaD_week_started");
          final int _cursorIndexOfMWeekDriveTimeRemain = CursorUtil.getColumnIndexOrThrow(_cursor, "TaD_week_drive_time_remain");
          final int _cursorIndexOfMWeekDaysDriven = CursorUtil.getColumnIndexOrThrow(_cursor, "TaD_week_days_driven");
          final int _cursorIndexOfMLastWeekRest = CursorUtil.getColumnIndexOrThrow(_cursor, "TaD_last_week_rest");
          final int _cursorIndexOfMNextRest = CursorUtil.getColumnIndexOrThrow(_cursor, "TaD_next_rest");
          final int _cursorIndexOfMRestOwed = CursorUtil.getColumnIndexOrThrow(_cursor, "TaD_rest_owed");
          final int _cursorIndexOfMRestOwedAlignTo = CursorUtil.getColumnIndexOrThrow(_cursor, "TaD_rest_owed_align_to");
          final int _cursorIndexOfMCurrentStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "TaD_current_status");
          final int _cursorIndexOfMCurrentStatusTime = CursorUtil.getColumnIndexOrThrow(_cursor, "TaD_current_status_time");
          final int _cursorIndexOfMDayTimeDriving = CursorUtil.getColumnIndexOrThrow(_cursor, "TaD_day_time_driving");
          final int _cursorIndexOfTimeRemaining9h = CursorUtil.getColumnIndexOrThrow(_cursor, "TaD_time_remaining_9h");
          final int _cursorIndexOfTimeRemaining10h = CursorUtil.getColumnIndexOrThrow(_cursor, "TaD_time_remaining_10h");
          final int _cursorIndexOfMWeekShortBreak = CursorUtil.getColumnIndexOrThrow(_cursor, "TaD_week_short_break");
          final int _cursorIndexOfMWeekLongDrive = CursorUtil.getColumnIndexOrThrow(_cursor, "TaD_week_long_drive");
          final int _cursorIndexOfWeekRestStart = CursorUtil.getColumnIndexOrThrow(_cursor, "TaD_week_rest_start");
          final int _cursorIndexOfWeekCanDrive = CursorUtil.getColumnIndexOrThrow(_cursor, "TaD_week_can_drive");
          final int _cursorIndexOfTwoWeekRestStart = CursorUtil.getColumnIndexOrThrow(_cursor, "TaD_two_week_rest_start");
          final int _cursorIndexOfTwoWeekCanDrive = CursorUtil.getColumnIndexOrThrow(_cursor, "TaD_two_week_can_drive");
          final TachographDriver _result;
          // Only the first row is mapped; any later row with the same driver id is ignored.
          if(_cursor.moveToFirst()) {
            final Integer _tmpMlId;
            // Every column is checked for NULL before reading, so a stored NULL becomes a null
            // field instead of a default number or an empty value.
            if (_cursor.isNull(_cursorIndexOfMlId)) {
              _tmpMlId = null;
            } else {
              _tmpMlId = _cursor.getInt(_cursorIndexOfMlId);
            }
            final Integer _tmpMIdDriver;
            if (_cursor.isNull(_cursorIndexOfMIdDriver)) {
              _tmpMIdDriver = null;
            } else {
              _tmpMIdDriver = _cursor.getInt(_cursorIndexOfMIdDriver);
            }
            // Time and duration columns are read with getLong into Long, counts and status-like
            // columns with getInt into Integer, and text columns with getString. Each type must
            // match the constructor's parameter type.
            final Long _tmpMWeekTimeDriving;
            if (_cursor.isNull(_cursorIndexOfMWeekTimeDriving)) {
              _tmpMWeekTimeDriving = null;
            } else {
              _tmpMWeekTimeDriving = _cursor.getLong(_cursorIndexOfMWeekTimeDriving);
            }
            final Long _tmpMBiweekTimeDriving;
            if (_cursor.isNull(_cursorIndexOfMBiweekTimeDriving)) {
              _tmpMBiweekTimeDriving = null;
            } else {
              _tmpMBiweekTimeDriving = _cursor.getLong(_cursorIndexOfMBiweekTimeDriving);
            }
            // Text columns such as this one are stored with bindString on insert and read back as
            // String here.
            final String _tmpMWeekStarted;
            if (_cursor.isNull(_cursorIndexOfMWeekStarted)) {
              _tmpMWeekStarted = null;
            } else {
              _tmpMWeekStarted = _cursor.getString(_cursorIndexOfMWeekStarted);
            }
            final Long _tmpMWeekDriveTimeRemain;
            if (_cursor.isNull(_cursorIndexOfMWeekDriveTimeRemain)) {
              _tmpMWeekDriveTimeRemain = null;
            } else {
              _tmpMWeekDriveTimeRemain = _cursor.getLong(_cursorIndexOfMWeekDriveTimeRemain);
            }
            final Integer _tmpMWeekDaysDriven;
            if (_cursor.isNull(_cursorIndexOfMWeekDaysDriven)) {
              _tmpMWeekDaysDriven = null;
            } else {
              _tmpMWeekDaysDriven = _cursor.getInt(_cursorIndexOfMWeekDaysDriven);
            }
            final Long _tmpMLastWeekRest;
            if (_cursor.isNull(_cursorIndexOfMLastWeekRest)) {
              _tmpMLastWeekRest = null;
            } else {
              _tmpMLastWeekRest = _cursor.getLong(_cursorIndexOfMLastWeekRest);
            }
            final String _tmpMNextRest;
            if (_cursor.isNull(_cursorIndexOfMNextRest)) {
              _tmpMNextRest = null;
            } else {
              _tmpMNextRest = _cursor.getString(_cursorIndexOfMNextRest);
            }
            final Long _tmpMRestOwed;
            if (_cursor.isNull(_cursorIndexOfMRestOwed)) {
              _tmpMRestOwed = null;
            } else {
              _tmpMRestOwed = _cursor.getLong(_cursorIndexOfMRestOwed);
            }
            final Long _tmpMRestOwedAlignTo;
            if (_cursor.isNull(_cursorIndexOfMRestOwedAlignTo)) {
              _tmpMRestOwedAlignTo = null;
            } else {
              _tmpMRestOwedAlignTo = _cursor.getLong(_cursorIndexOfMRestOwedAlignTo);
            }
            final Integer _tmpMCurrentStatus;
            if (_cursor.isNull(_cursorIndexOfMCurrentStatus)) {
              _tmpMCurrentStatus = null;
            } else {
              _tmpMCurrentStatus = _cursor.getInt(_cursorIndexOfMCurrentStatus);
            }
            final Long _tmpMCurrentStatusTime;
            if (_cursor.isNull(_cursorIndexOfMCurrentStatusTime)) {
              _tmpMCurrentStatusTime = null;
            } else {
              _tmpMCurrentStatusTime = _cursor.getLong(_cursorIndexOfMCurrentStatusTime);
            }
            final Long _tmpMDayTimeDriving;
            if (_cursor.isNull(_cursorIndexOfMDayTimeDriving)) {
              _tmpMDayTimeDriving = null;
            } else {
              _tmpMDayTimeDriving = _cursor.getLong(_cursorIndexOfMDayTimeDriving);
            }
            final Long _tmpTimeRemaining9h;
            if (_cursor.isNull(_cursorIndexOfTimeRemaining9h)) {
              _tmpTimeRemaining9h = null;
            } else {
              _tmpTimeRemaining9h = _cursor.getLong(_cursorIndexOfTimeRemaining9h);
            }
            final Long _tmpTimeRemaining10h;
            if (_cursor.isNull(_cursorIndexOfTimeRemaining10h)) {
              _tmpTimeRemaining10h = null;
            } else {
              _tmpTimeRemaining10h = _cursor.getLong(_cursorIndexOfTimeRemaining10h);
            }
            final Integer _tmpMWeekShortBreak;
            if (_cursor.isNull(_cursorIndexOfMWeekShortBreak)) {
              _tmpMWeekShortBreak = null;
            } else {
              _tmpMWeekShortBreak = _cursor.getInt(_cursorIndexOfMWeekShortBreak);
            }
            final Integer _tmpMWeekLongDrive;
            if (_cursor.isNull(_cursorIndexOfMWeekLongDrive)) {
              _tmpMWeekLongDrive = null;
            } else {
              _tmpMWeekLongDrive = _cursor.getInt(_cursorIndexOfMWeekLongDrive);
            }
            final String _tmpWeekRestStart;
            if (_cursor.isNull(_cursorIndexOfWeekRestStart)) {
              _tmpWeekRestStart = null;
            } else {
              _tmpWeekRestStart = _cursor.getString(_cursorIndexOfWeekRestStart);
            }
            final Integer _tmpWeekCanDrive;
            if (_cursor.isNull(_cursorIndexOfWeekCanDrive)) {
              _tmpWeekCanDrive = null;
            } else {
              _tmpWeekCanDrive = _cursor.getInt(_cursorIndexOfWeekCanDrive);
            }
            final String _tmpTwoWeekRestStart;
            if (_cursor.isNull(_cursorIndexOfTwoWeekRestStart)) {
              _tmpTwoWeekRestStart = null;
            } else {
              _tmpTwoWeekRestStart = _cursor.getString(_cursorIndexOfTwoWeekRestStart);
            }
            final Integer _tmpTwoWeekCanDrive;
            if (_cursor.isNull(_cursorIndexOfTwoWeekCanDrive)) {
              _tmpTwoWeekCanDrive = null;
            } else {
              _tmpTwoWeekCanDrive = _cursor.getInt(_cursorIndexOfTwoWeekCanDrive);
            }
            // Values are passed in the constructor's parameter order, which matches the column
            // order in the INSERT statement.
            _result = new TachographDriver(_tmpMlId,_tmpMIdDriver,_tmpMWeekTimeDriving,_tmpMBiweekTimeDriving,_tmpMWeekStarted,_tmpMWeekDriveTimeRemain,_tmpMWeekDaysDriven,_tmpMLastWeekRest,_tmpMNextRest,_tmpMRestOwed,_tmpMRestOwedAlignTo,_tmpMCurrentStatus,_tmpMCurrentStatusTime,_tmpMDayTimeDriving,_tmpTimeRemaining9h,_tmpTimeRemaining10h,_tmpMWeekShortBreak,_tmpMWeekLongDrive,_tmpWeekRestStart,_tmpWeekCanDrive,_tmpTwoWeekRestStart,_tmpTwoWeekCanDrive);
          } else {
            // No matching row gives null, which Optional.ofNullable turns into Optional.empty().
            _result = null;
          }
          // RxJava 3 does not allow null emissions, so the Optional wrapper lets the Observable
          // report a missing driver instead of failing.
          return Optional.ofNullable(_result);
        } finally {
          // The cursor is closed in finally, including when a column lookup throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the bound query object to Room's pool once the callable is finalized.
        _statement.release();
      }
    });
  }

  // Empty because all 22 columns map directly to integer or text values, so no type converters are
  // needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
