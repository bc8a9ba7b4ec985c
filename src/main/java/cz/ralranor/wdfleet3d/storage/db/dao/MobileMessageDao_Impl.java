/*
 * Stores and reads rows of the `mobile_messages` table through Room, turning each row into a
 * `MobileMessage`, a lighter `MobileMessageLite` or a `QuickMessageListItem`. Every method goes
 * through the one `RoomDatabase`. Writes reuse prepared statements built once in the constructor
 * and run inside a transaction. Blocking reads use pooled query objects that are released when the
 * method returns, while the Observable reads keep their query alive and re-run it whenever the
 * table changes. The `AetrItem` methods do no SQL of their own and hand this instance to the
 * interface's `DefaultImpls` helpers.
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

import cz.ralranor.wdfleet3d.model.AetrItem;
import cz.ralranor.wdfleet3d.model.enums.EAetr;
import cz.ralranor.wdfleet3d.storage.db.model.MobileMessage;
import cz.ralranor.wdfleet3d.storage.db.model.embeded.MobileMessageLite;
import cz.ralranor.wdfleet3d.storage.db.model.items.QuickMessageListItem;
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;

import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MobileMessageDao_Impl implements MobileMessageDao {
  // Shared database handle used for every transaction, cursor query and table-change observation
  // in this class.
  private final RoomDatabase __db;

  // Binds the nine nullable fields of a `MobileMessage` to parameters 1–9 in the column order of
  // its INSERT. With INSERT OR ABORT, a constraint conflict aborts the statement and throws
  // instead of replacing the existing row.
  private final EntityInsertionAdapter<MobileMessage> __insertionAdapterOfMobileMessage;

  // Each `SharedSQLiteStatement` is compiled once and reused, so every `acquire()` must be matched
  // by a `release()`.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfUpdateAetrResultType;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByType;

  public MobileMessageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMobileMessage = new EntityInsertionAdapter<MobileMessage>(__db) {
      @Override
      public String createQuery() {
        // Parameter positions here must stay in step with the index numbers used in `bind`;
        // reordering either one alone stores values in the wrong columns.
        return "INSERT OR ABORT INTO `mobile_messages` (`MoM_id`,`MoM_id_car`,`MoM_type`,`MoM_order`,`MoM_name`,`MoM_code`,`MoM_note`,`MoM_required_text`,`MoM_aetr_result_type`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, MobileMessage value) {
        // Each field is checked for null and bound as SQL NULL; unboxing a null wrapper for
        // `bindLong` or passing it to `bindString` would fail instead.
        if (value.mlId == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, value.mlId);
        }
        if (value.mIdCar == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, value.mIdCar);
        }
        if (value.mType == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, value.mType);
        }
        if (value.mOrder == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, value.mOrder);
        }
        if (value.mName == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.mName);
        }
        if (value.mCode == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.mCode);
        }
        if (value.mNote == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.mNote);
        }
        if (value.mRequiredText == null) {
          statement.bindNull(8);
        } else {
          // `mRequiredText` is stored as an integer, not text, and the readers below get it back
          // with `getInt`.
          statement.bindLong(8, value.mRequiredText);
        }
        if (value.mAetrResult == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, value.mAetrResult);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM mobile_messages";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateAetrResultType = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The WHERE clause filters only on `MoM_order`, so the update touches every row with that
        // order value, whatever its type or car.
        final String _query = "UPDATE mobile_messages SET MoM_aetr_result_type = ? WHERE MoM_order = ? ";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByType = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM mobile_messages WHERE MoM_type = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final MobileMessage msg) {
    // Room check that rejects this blocking call when it is made from inside a suspending
    // (coroutine) transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the insert throws, `setTransactionSuccessful` is skipped and `endTransaction` in the
      // finally block rolls the insert back.
      __insertionAdapterOfMobileMessage.insert(msg);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAetrResultType(final int order, final int resultType) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired and bound before the transaction opens. Parameter 1 is the SET
    // value and parameter 2 the WHERE order, the reverse of the method's argument order:
    // `updateAetrResultType(3, 2)` sets result type 2 on every row whose `MoM_order` is 3.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAetrResultType.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, resultType);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, order);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The release sits in finally, so the shared statement is handed back even when the update
      // throws.
      __preparedStmtOfUpdateAetrResultType.release(_stmt);
    }
  }

  @Override
  public void deleteByType(final long type) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByType.acquire();
    int _argIndex = 1;
    // Deletes every row of the given type for all cars; an unmatched type deletes nothing and does
    // not raise an error.
    _stmt.bindLong(_argIndex, type);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByType.release(_stmt);
    }
  }

  @Override
  public List<MobileMessage> getAllByType(final long type) {
    final String _sql = "SELECT * FROM mobile_messages WHERE MoM_type = ?";
    // Takes a pooled query object with one argument slot; the finally block releases it along with
    // the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    __db.assertNotSuspendingTransaction();
    // The third argument `false` reads the rows through the live cursor without first copying
    // them; the null last argument means the query cannot be cancelled.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // `SELECT *` does not fix column positions, so each index is looked up by name; a missing
      // column throws `IllegalArgumentException` before any row is read.
      final int _cursorIndexOfMlId = CursorUtil.getColumnIndexOrThrow(_cursor, "MoM_id");
      final int _cursorIndexOfMIdCar = CursorUtil.getColumnIndexOrThrow(_cursor, "MoM_id_car");
      final int _cursorIndexOfMType = CursorUtil.getColumnIndexOrThrow(_cursor, "MoM_type");
      final int _cursorIndexOfMOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "MoM_order");
      final int _cursorIndexOfMName = CursorUtil.getColumnIndexOrThrow(_cursor, "MoM_name");
      final int _cursorIndexOfMCode = CursorUtil.getColumnIndexOrThrow(_cursor, "MoM_code");
      final int _cursorIndexOfMNote = CursorUtil.getColumnIndexOrThrow(_cursor, "MoM_note");
      final int _cursorIndexOfMRequiredText = CursorUtil.getColumnIndexOrThrow(_cursor, "MoM_required_text");
      final int _cursorIndexOfMAetrResult = CursorUtil.getColumnIndexOrThrow(_cursor, "MoM_aetr_result_type");
      // The list is presized to the row count; no matching rows gives an empty list, never null.
      final List<MobileMessage> _result = new ArrayList<MobileMessage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MobileMessage _item;
        final Integer _tmpMlId;
        // `getInt` on a SQL NULL yields 0, so the `isNull` check is what keeps NULL as a null
        // `Integer` instead of a false zero.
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
        final Integer _tmpMType;
        if (_cursor.isNull(_cursorIndexOfMType)) {
          _tmpMType = null;
        } else {
          _tmpMType = _cursor.getInt(_cursorIndexOfMType);
        }
        final Integer _tmpMOrder;
        if (_cursor.isNull(_cursorIndexOfMOrder)) {
          _tmpMOrder = null;
        } else {
          _tmpMOrder = _cursor.getInt(_cursorIndexOfMOrder);
        }
        final String _tmpMName;
        if (_cursor.isNull(_cursorIndexOfMName)) {
          _tmpMName = null;
        } else {
          _tmpMName = _cursor.getString(_cursorIndexOfMName);
        }
        final String _tmpMCode;
        if (_cursor.isNull(_cursorIndexOfMCode)) {
          _tmpMCode = null;
        } else {
          _tmpMCode = _cursor.getString(_cursorIndexOfMCode);
        }
        final String _tmpMNote;
        if (_cursor.isNull(_cursorIndexOfMNote)) {
          _tmpMNote = null;
        } else {
          _tmpMNote = _cursor.getString(_cursorIndexOfMNote);
        }
        final Integer _tmpMRequiredText;
        if (_cursor.isNull(_cursorIndexOfMRequiredText)) {
          _tmpMRequiredText = null;
        } else {
          _tmpMRequiredText = _cursor.getInt(_cursorIndexOfMRequiredText);
        }
        final Integer _tmpMAetrResult;
        if (_cursor.isNull(_cursorIndexOfMAetrResult)) {
          _tmpMAetrResult = null;
        } else {
          _tmpMAetrResult = _cursor.getInt(_cursorIndexOfMAetrResult);
        }
        // The constructor takes its arguments by position, so they must follow this exact field
        // order.
        _item = new MobileMessage(_tmpMlId,_tmpMIdCar,_tmpMType,_tmpMOrder,_tmpMName,_tmpMCode,_tmpMNote,_tmpMRequiredText,_tmpMAetrResult);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public MobileMessageLite getMessageLite(final int order, final int idCar) {
    // The type is fixed at 1 in the SQL, and only `order` and `idCar` are bound. The projection is
    // explicit, so the columns are read by fixed positions 0–4 below.
    final String _sql = "SELECT `MoM_order`, `MoM_name`, `MoM_code`, `MoM_required_text`, `MoM_aetr_result_type` FROM (SELECT * FROM mobile_messages WHERE MoM_type = '1' AND MoM_order = ? AND MoM_id_car = ? ORDER BY MoM_order)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, order);
    _argIndex = 2;
    _statement.bindLong(_argIndex, idCar);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final MobileMessageLite _result;
      // Only the first matching row is mapped and any further matches are ignored; no match
      // returns null, which callers have to handle.
      if(_cursor.moveToFirst()) {
        final Integer _tmpMOrder;
        if (_cursor.isNull(0)) {
          _tmpMOrder = null;
        } else {
          _tmpMOrder = _cursor.getInt(0);
        }
        final String _tmpMName;
        if (_cursor.isNull(1)) {
          _tmpMName = null;
        } else {
          _tmpMName = _cursor.getString(1);
        }
        final String _tmpMCode;
        if (_cursor.isNull(2)) {
          _tmpMCode = null;
        } else {
          _tmpMCode = _cursor.getString(2);
        }
        final Integer _tmpMRequiredText;
        if (_cursor.isNull(3)) {
          _tmpMRequiredText = null;
        } else {
          _tmpMRequiredText = _cursor.getInt(3);
        }
        final Integer _tmpMAetrResult;
        if (_cursor.isNull(4)) {
          _tmpMAetrResult = null;
        } else {
          _tmpMAetrResult = _cursor.getInt(4);
        }
        _result = new MobileMessageLite(_tmpMOrder,_tmpMName,_tmpMCode,_tmpMRequiredText,_tmpMAetrResult);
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
  public List<MobileMessageLite> getMobileMessageLites(final int type) {
    // Unlike `getMessageLite`, this query has no car filter, so it returns the rows of all cars
    // for the type, ordered by `MoM_order`.
    final String _sql = "SELECT `MoM_order`, `MoM_name`, `MoM_code`, `MoM_required_text`, `MoM_aetr_result_type` FROM (SELECT * FROM mobile_messages WHERE MoM_type = ? ORDER BY MoM_order)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<MobileMessageLite> _result = new ArrayList<MobileMessageLite>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MobileMessageLite _item;
        final Integer _tmpMOrder;
        if (_cursor.isNull(0)) {
          _tmpMOrder = null;
        } else {
          _tmpMOrder = _cursor.getInt(0);
        }
        final String _tmpMName;
        if (_cursor.isNull(1)) {
          _tmpMName = null;
        } else {
          _tmpMName = _cursor.getString(1);
        }
        final String _tmpMCode;
        if (_cursor.isNull(2)) {
          _tmpMCode = null;
        } else {
          _tmpMCode = _cursor.getString(2);
        }
        final Integer _tmpMRequiredText;
        if (_cursor.isNull(3)) {
          _tmpMRequiredText = null;
        } else {
          _tmpMRequiredText = _cursor.getInt(3);
        }
        final Integer _tmpMAetrResult;
        if (_cursor.isNull(4)) {
          _tmpMAetrResult = null;
        } else {
          _tmpMAetrResult = _cursor.getInt(4);
        }
        _item = new MobileMessageLite(_tmpMOrder,_tmpMName,_tmpMCode,_tmpMRequiredText,_tmpMAetrResult);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Observable<List<MobileMessageLite>> getMobileMessageLitesO(final int type) {
    final String _sql = "SELECT `MoM_order`, `MoM_name`, `MoM_code`, `MoM_required_text`, `MoM_aetr_result_type` FROM (SELECT * FROM mobile_messages WHERE MoM_type = ? ORDER BY MoM_order)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    // RxRoom runs the callable once on subscription and again each time `mobile_messages` is
    // invalidated by a write through this database. `false` means the query is not wrapped in a
    // transaction.
    return RxRoom.createObservable(__db, false, new String[]{"mobile_messages"}, new Callable<List<MobileMessageLite>>() {
      @Override
      public List<MobileMessageLite> call() throws Exception {
        // The same bound `_statement` is reused for every re-run, so it is not released here the
        // way it is in the blocking readers.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<MobileMessageLite> _result = new ArrayList<MobileMessageLite>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MobileMessageLite _item;
            final Integer _tmpMOrder;
            if (_cursor.isNull(0)) {
              _tmpMOrder = null;
            } else {
              _tmpMOrder = _cursor.getInt(0);
            }
            final String _tmpMName;
            if (_cursor.isNull(1)) {
              _tmpMName = null;
            } else {
              _tmpMName = _cursor.getString(1);
            }
            final String _tmpMCode;
            if (_cursor.isNull(2)) {
              _tmpMCode = null;
            } else {
              _tmpMCode = _cursor.getString(2);
            }
            final Integer _tmpMRequiredText;
            if (_cursor.isNull(3)) {
              _tmpMRequiredText = null;
            } else {
              _tmpMRequiredText = _cursor.getInt(3);
            }
            final Integer _tmpMAetrResult;
            if (_cursor.isNull(4)) {
              _tmpMAetrResult = null;
            } else {
              _tmpMAetrResult = _cursor.getInt(4);
            }
            _item = new MobileMessageLite(_tmpMOrder,_tmpMName,_tmpMCode,_tmpMRequiredText,_tmpMAetrResult);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled statement goes back only when the callable is garbage-collected, because any
      // later table change may still need it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Observable<List<QuickMessageListItem>> getQuickMessages(final int type, final int carId) {
    // Selects the name column alone, so each row becomes one `QuickMessageListItem` at column
    // index 0. Rows are filtered by both type and car.
    final String _sql = "SELECT MoM_name FROM mobile_messages WHERE MoM_type = ? AND MoM_id_car = ? ORDER BY MoM_order";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    _argIndex = 2;
    _statement.bindLong(_argIndex, carId);
    return RxRoom.createObservable(__db, false, new String[]{"mobile_messages"}, new Callable<List<QuickMessageListItem>>() {
      @Override
      public List<QuickMessageListItem> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<QuickMessageListItem> _result = new ArrayList<QuickMessageListItem>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final QuickMessageListItem _item;
            final String _tmpMName;
            if (_cursor.isNull(0)) {
              _tmpMName = null;
            } else {
              _tmpMName = _cursor.getString(0);
            }
            _item = new QuickMessageListItem(_tmpMName);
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
  public AetrItem getAetrItem(final EAetr aetr, final LoggedPref pref) {
    // Delegates to the interface's `DefaultImpls` helper and passes this instance, so that helper
    // runs against this DAO.
    return MobileMessageDao.DefaultImpls.getAetrItem(this, aetr, pref);
  }

  @Override
  public AetrItem getAetrItem(final int order, final int idCar) {
    return MobileMessageDao.DefaultImpls.getAetrItem(this, order, idCar);
  }

  @Override
  public List<AetrItem> getAetrItems(final int type) {
    return MobileMessageDao.DefaultImpls.getAetrItems(this, type);
  }

  @Override
  public Observable<List<AetrItem>> getAetrItemsO(final int type) {
    return MobileMessageDao.DefaultImpls.getAetrItemsO(this, type);
  }

  // Reports that no Room type converters are needed, since every column maps to an integer or a
  // string.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
