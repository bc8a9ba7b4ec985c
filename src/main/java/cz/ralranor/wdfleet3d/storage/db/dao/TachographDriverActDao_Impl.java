/*
 * Provides database access for the tachograph_driver_act table through Room: inserting one row,
 * deleting every row of one driver, and observing that driver's rows in timestamp order. The
 * constructor builds an insertion adapter and shared compiled delete statements once on the given
 * database. Each write method reuses one of these inside its own transaction. Reads go through
 * RxRoom, so the returned Observable runs the SELECT again and emits a fresh list whenever this
 * database invalidates the table.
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

import cz.ralranor.wdfleet3d.storage.db.model.TachographDriverAct;

import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TachographDriverActDao_Impl implements TachographDriverActDao {
  // Database that every statement here runs against; it also opens, commits and ends the
  // transactions around the writes.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<TachographDriverAct> __insertionAdapterOfTachographDriverAct;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByIdDriver;

  public TachographDriverActDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The adapter binds the six entity values at positions 1 to 6, in the same order as the column
    // list, and binds any null value as SQL NULL. For example, id null, car 5, status 2, note
    // null, driver 7 and timestamp 1000 bind as NULL, 5, 2, NULL, 7, 1000. Because of OR ABORT, a
    // constraint conflict such as a repeated TaDA_id throws and ends the insert.
    this.__insertionAdapterOfTachographDriverAct = new EntityInsertionAdapter<TachographDriverAct>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `tachograph_driver_act` (`TaDA_id`,`TaDA_id_car`,`TaDA_status`,`TaDA_note`,`TaDA_id_driver`,`TaDA_timestamp`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TachographDriverAct value) {
        if (value.getMlId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getMlId());
        }
        if (value.mIdCar == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.mIdCar);
        }
        if (value.getDriverStatus() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getDriverStatus());
        }
        if (value.note == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.note);
        }
        if (value.mlIdDriver == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.mlIdDriver);
        }
        if (value.mTimestamp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.mTimestamp);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM tachograph_driver_act";
        return _query;
      }
    };
    // Compiled once and handed out by acquire, so repeated deletes reuse the statement while it is
    // free.
    this.__preparedStmtOfDeleteByIdDriver = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM tachograph_driver_act WHERE TaDA_id_driver = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final TachographDriverAct value) {
    // Room check that this blocking write is not being run inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the adapter throws, setTransactionSuccessful is skipped and endTransaction in the
      // finally block rolls the insert back.
      __insertionAdapterOfTachographDriverAct.insert(value);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByIdDriver(final int idDriver) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByIdDriver.acquire();
    int _argIndex = 1;
    // The int driver id is widened to long and bound to the single placeholder before the
    // transaction opens.
    _stmt.bindLong(_argIndex, idDriver);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after the transaction ends, even when the delete throws, so the shared statement
      // can be acquired again.
      __preparedStmtOfDeleteByIdDriver.release(_stmt);
    }
  }

  @Override
  public Observable<List<TachographDriverAct>> getAllByIdDriver(final int idDriver) {
    // Rows come back oldest timestamp first, and SQLite sorts NULL timestamps ahead of all others.
    final String _sql = "SELECT * FROM tachograph_driver_act WHERE TaDA_id_driver = ? ORDER BY TaDA_timestamp ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idDriver);
    // The false flag runs the query outside a transaction. The table-name array tells Room which
    // invalidations make the Observable query again.
    return RxRoom.createObservable(__db, false, new String[]{"tachograph_driver_act"}, new Callable<List<TachographDriverAct>>() {
      @Override
      public List<TachographDriverAct> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name on every run, so a missing column throws instead
          // of reading the wrong data.
          final int _cursorIndexOfMlId = CursorUtil.getColumnIndexOrThrow(_cursor, "TaDA_id");
          final int _cursorIndexOfMIdCar = CursorUtil.getColumnIndexOrThrow(_cursor, "TaDA_id_car");
          final int _cursorIndexOfDriverStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "TaDA_status");
          final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "TaDA_note");
          final int _cursorIndexOfMIdDriver = CursorUtil.getColumnIndexOrThrow(_cursor, "TaDA_id_driver");
          final int _cursorIndexOfMTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "TaDA_timestamp");
          // Sized to the row count; if no rows match, the Observable emits an empty list, not
          // null.
          final List<TachographDriverAct> _result = new ArrayList<TachographDriverAct>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final TachographDriverAct _item;
            final Integer _tmpMlId;
            // Each nullable column is checked first so that NULL maps to a null field rather than
            // to whatever getInt returns for NULL.
            if (_cursor.isNull(_cursorIndexOfMlId)) {
              _tmpMlId = null;
            } else {
              _tmpMlId = _cursor.getInt(_cursorIndexOfMlId);
            }
            final Integer _tmpMIdCar;
            if (_cursor.isNull(_cursorIndexOfMIdCar)) {
              _tmpMIdCar = null;
            } else {
              _tmpMIdCar = _cursor.getInt(_cursorIndexOfMIdCar);
            }
            final Integer _tmpDriverStatus;
            if (_cursor.isNull(_cursorIndexOfDriverStatus)) {
              _tmpDriverStatus = null;
            } else {
              _tmpDriverStatus = _cursor.getInt(_cursorIndexOfDriverStatus);
            }
            final String _tmpNote;
            if (_cursor.isNull(_cursorIndexOfNote)) {
              _tmpNote = null;
            } else {
              _tmpNote = _cursor.getString(_cursorIndexOfNote);
            }
            final Integer _tmpMIdDriver;
            if (_cursor.isNull(_cursorIndexOfMIdDriver)) {
              _tmpMIdDriver = null;
            } else {
              _tmpMIdDriver = _cursor.getInt(_cursorIndexOfMIdDriver);
            }
            final Long _tmpMTimestamp;
            if (_cursor.isNull(_cursorIndexOfMTimestamp)) {
              _tmpMTimestamp = null;
            } else {
              _tmpMTimestamp = _cursor.getLong(_cursorIndexOfMTimestamp);
            }
            _item = new TachographDriverAct(_tmpMlId,_tmpMIdCar,_tmpDriverStatus,_tmpNote,_tmpMIdDriver,_tmpMTimestamp);
            _result.add(_item);
          }
          return _result;
        } finally {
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

  // Empty because every column maps directly to an integer or text value, so no type converters
  // are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
