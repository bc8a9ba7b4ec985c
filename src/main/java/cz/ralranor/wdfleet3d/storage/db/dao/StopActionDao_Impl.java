/*
 * Reads and writes the stop_actions table for the Room database, turning rows into StopAction
 * objects and back. The constructor builds one insertion adapter and six reusable SQL statements.
 * Each write method acquires one of them, binds its arguments by position, runs it inside a
 * transaction and releases it. Read methods bind the id into a pooled RoomSQLiteQuery, run it
 * through DBUtil, read each column and turn SQL NULL into Java null. The database handle and the
 * statement objects are shared by every call on this instance, so each acquire or query is matched
 * by a release or close in a finally block.
 */
package cz.ralranor.wdfleet3d.storage.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import cz.ralranor.wdfleet3d.storage.db.model.StopAction;
import cz.ralranor.wdfleet3d.storage.db.model.embeded.StopActionDistanceDestination;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps no per-call state in fields: row data lives only in locals, and the fields hold just the
 * database and the statement templates built once in the constructor.
 */
@SuppressWarnings("unchecked")
public final class StopActionDao_Impl implements StopActionDao {
  /**
   * Every statement and query below runs against this database, and its transactions wrap each
   * single write so that a failure leaves no partial change.
   */
  private final RoomDatabase __db;

  /**
   * Writes all nine columns, including StA_id, so a null mlId is bound as SQL NULL rather than
   * left out of the insert.
   */
  private final EntityInsertionAdapter<StopAction> __insertionAdapterOfStopAction;

  /**
   * Each shared statement is reused across calls and must be released after use, which every write
   * method does in its finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByIdStop;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByIdStopAction;

  /**
   * Rewrites the descriptive columns of the row found by StA_id; StA_stop_action_done and
   * StA_result_text stay as they are and are set only by updateDone and updateOutput.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdate;

  /**
   * Targets rows by StA_id_stop_action rather than by the primary key StA_id.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateOutput;

  private final SharedSQLiteStatement __preparedStmtOfUpdateDone;

  public StopActionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStopAction = new EntityInsertionAdapter<StopAction>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint clash, such as a key that already exists, throw and undo the
        // statement instead of replacing the stored row.
        return "INSERT OR ABORT INTO `stop_actions` (`StA_id`,`StA_id_stop_action`,`StA_id_stop`,`StA_type_action`,`StA_text`,`StA_note`,`StA_seq_number`,`StA_stop_action_done`,`StA_result_text`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StopAction value) {
        // Placeholders 1 to 9 follow the column order in the INSERT text. Every boxed field is
        // checked first, so null becomes SQL NULL instead of throwing a NullPointerException on
        // unboxing.
        if (value.mlId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.mlId);
        }
        if (value.mIdStopAction == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.mIdStopAction);
        }
        if (value.mlIdStop == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.mlIdStop);
        }
        if (value.mTypeAction == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.mTypeAction);
        }
        if (value.mText == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.mText);
        }
        if (value.mNote == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.mNote);
        }
        if (value.mSeqNumber == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.mSeqNumber);
        }
        if (value.mlDone == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.mlDone);
        }
        if (value.mlResultText == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.mlResultText);
        }
      }
    };
    // Has no WHERE clause, so it removes every row of the table at once.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM stop_actions";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByIdStop = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM stop_actions WHERE StA_id_stop = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByIdStopAction = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM stop_actions WHERE StA_id_stop_action = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE stop_actions SET StA_id_stop = ?, StA_id_stop_action = ?, StA_type_action = ?, StA_text = ?, StA_note = ?, StA_seq_number = ? WHERE StA_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateOutput = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE stop_actions SET StA_result_text = ? WHERE StA_id_stop_action = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDone = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE stop_actions SET StA_stop_action_done = ? WHERE StA_id_stop_action = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final StopAction stopAction) {
    // Fails fast if a suspending transaction is open on this database, because this blocking call
    // could not join it.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the insert throws, setTransactionSuccessful is skipped, and endTransaction in the
      // finally block rolls the insert back.
      __insertionAdapterOfStopAction.insert(stopAction);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final StopAction stopAction) {
    __db.beginTransaction();
    try {
      // Runs the interface's default update body and passes this DAO, so its calls reach the
      // methods here. Wrapping it in one transaction makes every statement it issues commit or
      // roll back together.
      StopActionDao.DefaultImpls.update(StopActionDao_Impl.this, stopAction);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByIdStop(final int idStop) {
    __db.assertNotSuspendingTransaction();
    // The argument is bound before the transaction opens. Releasing the statement in the finally
    // block returns it for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByIdStop.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, idStop);
    __db.beginTransaction();
    try {
      // Removes every action of the given stop; a stop with no actions simply deletes nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByIdStop.release(_stmt);
    }
  }

  @Override
  public void deleteByIdStopAction(final int idStopAction) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByIdStopAction.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, idStopAction);
    __db.beginTransaction();
    try {
      // Deletes by StA_id_stop_action, so every row that shares this value is removed, not just
      // one.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByIdStopAction.release(_stmt);
    }
  }

  /**
   * Arguments are bound in SQL order, not parameter order: idStop goes to slot 1 and id to slot 7.
   * For example, update(5, 2, 9, ...) sets StA_id_stop to 2 and StA_id_stop_action to 9 on the row
   * whose StA_id is 5.
   */
  @Override
  public void update(final Integer id, final Integer idStop, final Integer idActionStop,
      final Integer typeAction, final String text, final String note, final Integer seqNumber) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdate.acquire();
    int _argIndex = 1;
    if (idStop == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, idStop);
    }
    _argIndex = 2;
    if (idActionStop == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, idActionStop);
    }
    _argIndex = 3;
    if (typeAction == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, typeAction);
    }
    _argIndex = 4;
    if (text == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, text);
    }
    _argIndex = 5;
    if (note == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, note);
    }
    _argIndex = 6;
    if (seqNumber == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, seqNumber);
    }
    _argIndex = 7;
    // A null id binds NULL, and since "= NULL" is never true in SQL, the update then changes no
    // row.
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdate.release(_stmt);
    }
  }

  @Override
  public void updateOutput(final int idStopAction, final String output) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateOutput.acquire();
    int _argIndex = 1;
    if (output == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, output);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, idStopAction);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateOutput.release(_stmt);
    }
  }

  @Override
  public void updateDone(final int idStopAction, final int done) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDone.acquire();
    int _argIndex = 1;
    // done is stored as given, with no check on its range.
    _stmt.bindLong(_argIndex, done);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, idStopAction);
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
  public List<StopAction> getAll(final int idStop) {
    // Returns an empty list, not null, for a stop with no actions. SQLite sorts NULL before any
    // number, so actions without a sequence number come first: sequence values 2, NULL and 1 come
    // back in the order NULL, 1, 2.
    final String _sql = "SELECT * FROM stop_actions WHERE StA_id_stop = ? ORDER BY StA_seq_number";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idStop);
    __db.assertNotSuspendingTransaction();
    // Runs the query without copying the cursor and without a cancellation signal, so the cursor
    // must be closed here, which the finally block does.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop, so the column order of
      // SELECT * does not matter. A column that is missing throws instead of being read at a wrong
      // position.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "StA_id");
      final int _cursorIndexOfIdStopAction = CursorUtil.getColumnIndexOrThrow(_cursor, "StA_id_stop_action");
      final int _cursorIndexOfIdStop = CursorUtil.getColumnIndexOrThrow(_cursor, "StA_id_stop");
      final int _cursorIndexOfTypeAction = CursorUtil.getColumnIndexOrThrow(_cursor, "StA_type_action");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "StA_text");
      final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "StA_note");
      final int _cursorIndexOfSeqNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "StA_seq_number");
      final int _cursorIndexOfDone = CursorUtil.getColumnIndexOrThrow(_cursor, "StA_stop_action_done");
      final int _cursorIndexOfResultText = CursorUtil.getColumnIndexOrThrow(_cursor, "StA_result_text");
      // Sized from the row count so the list does not need to grow while it is filled.
      final List<StopAction> _result = new ArrayList<StopAction>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Integer _tmpId;
        // The NULL check comes first because getInt would read NULL as 0, and the difference
        // between absent and zero would be lost.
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
        final Integer _tmpDone;
        if (_cursor.isNull(_cursorIndexOfDone)) {
          _tmpDone = null;
        } else {
          _tmpDone = _cursor.getInt(_cursorIndexOfDone);
        }
        final String _tmpResultText;
        if (_cursor.isNull(_cursorIndexOfResultText)) {
          _tmpResultText = null;
        } else {
          _tmpResultText = _cursor.getString(_cursorIndexOfResultText);
        }
        // Constructor arguments follow the table's column order, matching the order the insert
        // adapter binds.
        _result.add(new StopAction(_tmpId,_tmpIdStopAction,_tmpIdStop,_tmpTypeAction,_tmpText,_tmpNote,_tmpSeqNumber,_tmpDone,_tmpResultText));
      }
      return _result;
    } finally {
      // The cursor is closed before the query goes back to RoomSQLiteQuery's pool, whether reading
      // succeeded or threw.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public StopAction getByIdStopAction(final int idStopAction) {
    final String _sql = "SELECT * FROM stop_actions WHERE StA_id_stop_action = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idStopAction);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "StA_id");
      final int _cursorIndexOfIdStopAction = CursorUtil.getColumnIndexOrThrow(_cursor, "StA_id_stop_action");
      final int _cursorIndexOfIdStop = CursorUtil.getColumnIndexOrThrow(_cursor, "StA_id_stop");
      final int _cursorIndexOfTypeAction = CursorUtil.getColumnIndexOrThrow(_cursor, "StA_type_action");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "StA_text");
      final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "StA_note");
      final int _cursorIndexOfSeqNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "StA_seq_number");
      final int _cursorIndexOfDone = CursorUtil.getColumnIndexOrThrow(_cursor, "StA_stop_action_done");
      final int _cursorIndexOfResultText = CursorUtil.getColumnIndexOrThrow(_cursor, "StA_result_text");
      final StopAction _result;
      // moveToFirst returns false for an empty result, which leads to the null branch instead of
      // reading from a cursor with no row.
      if(_cursor.moveToFirst()) {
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
        final Integer _tmpDone;
        if (_cursor.isNull(_cursorIndexOfDone)) {
          _tmpDone = null;
        } else {
          _tmpDone = _cursor.getInt(_cursorIndexOfDone);
        }
        final String _tmpResultText;
        if (_cursor.isNull(_cursorIndexOfResultText)) {
          _tmpResultText = null;
        } else {
          _tmpResultText = _cursor.getString(_cursorIndexOfResultText);
        }
        _result = new StopAction(_tmpId,_tmpIdStopAction,_tmpIdStop,_tmpTypeAction,_tmpText,_tmpNote,_tmpSeqNumber,_tmpDone,_tmpResultText);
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
  public Integer getStopIdByIdStopAction(final int idStopAction) {
    final String _sql = "SELECT StA_id_stop FROM stop_actions WHERE StA_id_stop_action = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idStopAction);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Integer _result;
      if(_cursor.moveToFirst()) {
        // Index 0 is the single selected column, so no name lookup is needed.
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
  public StopActionDistanceDestination getStopActionDistanceDestination(final int idStopAction) {
    final String _sql = "SELECT St_distance, St_destination, StA_text FROM stops LEFT JOIN stop_actions ON St_id_stop = StA_id_stop WHERE StA_id_stop_action = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idStopAction);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final StopActionDistanceDestination _result;
      if(_cursor.moveToFirst()) {
        final Integer _tmpDistance;
        // Positions 0, 1 and 2 follow the SELECT list: St_distance, St_destination, StA_text.
        // Reordering that list without changing these indices would put values into the wrong
        // fields.
        if (_cursor.isNull(0)) {
          _tmpDistance = null;
        } else {
          _tmpDistance = _cursor.getInt(0);
        }
        final String _tmpDestination;
        if (_cursor.isNull(1)) {
          _tmpDestination = null;
        } else {
          _tmpDestination = _cursor.getString(1);
        }
        final String _tmpText;
        if (_cursor.isNull(2)) {
          _tmpText = null;
        } else {
          _tmpText = _cursor.getString(2);
        }
        _result = new StopActionDistanceDestination(_tmpDistance,_tmpDestination,_tmpText);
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
   * Empty because every column this DAO reads or writes maps directly to Integer or String, so no
   * type converter is needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
