/*
 * Implements RequestDao over the requests table through Room. The constructor builds one insertion
 * adapter and nine shared prepared statements once, and the write methods reuse them. Each
 * statement-based write acquires its statement, binds the arguments in placeholder order, runs it
 * inside a transaction and releases it in finally. Reads build a fresh RoomSQLiteQuery per call
 * and map rows through readInteger or readRequests. The Observable variants re-run their query
 * whenever Room reports a change to requests, and deleteByActionAndTag and getByTagAndActionS run
 * through CoroutinesRoom for Kotlin suspend callers.
 */
package cz.ralranor.wdfleet3d.storage.db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.rxjava3.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import cz.ralranor.wdfleet3d.storage.db.model.Request;
import cz.ralranor.wdfleet3d.storage.db.model.items.RequestListItem;

import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RequestDao_Impl implements RequestDao {
  // The database every statement and query is bound to; every transaction begins and ends on it.
  private final RoomDatabase __db;

  // Writes a whole Request row; insertWithResult is its only user.
  private final EntityInsertionAdapter<Request> __insertionAdapterOfRequest;

  // A SharedSQLiteStatement is compiled once and handed out by acquire. Each acquire must be
  // paired with a release in finally so the next caller can reuse the compiled statement.
  private final SharedSQLiteStatement __preparedStmtOfUpdateAttempts;

  private final SharedSQLiteStatement __preparedStmtOfUpdateTimestamp;

  private final SharedSQLiteStatement __preparedStmtOfUpdateTimestampAndXml;

  private final SharedSQLiteStatement __preparedStmtOfDeleteObsoleteByAction;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByAction;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteOldDone;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByActionAndTag;

  public RequestDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRequest = new EntityInsertionAdapter<Request>(__db) {
      @Override
      public String createQuery() {
        // REPLACE: a request stored again under its id overwrites the old row.
        return "INSERT OR REPLACE INTO `requests` (`Rq_id`,`Rq_action`,`Rq_timestamp`,`Rq_params`,`Rq_tag`,`Rq_attempts`,`Rq_timestamp_done`,`Rq_response`,`Rq_xml`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final Request value) {
        // Positions 1 to 9 follow the column list in createQuery, so reordering either side shifts
        // values into the wrong columns. Each nullable wrapper is checked and bound as SQL NULL,
        // because unboxing a null would throw NullPointerException.
        if (value.getMId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getMId());
        }
        if (value.getMAction() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getMAction());
        }
        if (value.getMTimestamp() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getMTimestamp());
        }
        if (value.getMParams() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMParams());
        }
        if (value.getMTag() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getMTag());
        }
        if (value.getMAttempts() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getMAttempts());
        }
        if (value.getMTimestampDone() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getMTimestampDone());
        }
        if (value.getMResponse() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getMResponse());
        }
        if (value.getMXmlResponse() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getMXmlResponse());
        }
      }
    };
    // Every UPDATE statement binds the new values first and Rq_id last, matching the order of the
    // placeholders.
    this.__preparedStmtOfUpdateAttempts = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE requests SET Rq_attempts = ? WHERE Rq_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateTimestamp = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE requests SET Rq_timestamp = ? WHERE Rq_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateTimestampAndXml = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE requests SET Rq_timestamp = ?, Rq_xml = ? WHERE Rq_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteObsoleteByAction = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A row is removed when it has the given action, attempts at most 0, and another row with
        // the same action and tag has a later timestamp. The subquery yields the outer row's own
        // id whenever such a newer row exists. For example, with action 3 and tag 7 at timestamps
        // 100 and 200, both with 0 attempts, only the 100 row goes. Both placeholders take the
        // same action.
        final String _query = "DELETE FROM requests WHERE Rq_action = ? AND Rq_attempts <= 0 AND Rq_id in (SELECT requests.Rq_id from requests as a where a.Rq_action = ? and a.Rq_tag=requests.Rq_tag and a.Rq_timestamp > requests.Rq_timestamp)";
        return _query;
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes at most the one row with this id.
        final String _query = "DELETE FROM requests WHERE Rq_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByAction = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM requests WHERE Rq_action = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM requests";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteOldDone = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes rows whose action is the literal 5, whose attempts are at most 0 and whose
        // timestamp is strictly before the bound value. A row stamped exactly at the bound stays.
        final String _query = "DELETE FROM requests WHERE Rq_action = 5 AND Rq_attempts <= 0 AND Rq_timestamp < ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByActionAndTag = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM requests WHERE Rq_action = ? AND Rq_tag = ?";
        return _query;
      }
    };
  }

  // Inserts or replaces one row and returns its SQLite row id from insertAndReturnId. If the
  // insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write back.
  @Override
  public long insertWithResult(final Request request) {
    // Room rejects this blocking call when it is made inside a coroutine transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfRequest.insertAndReturnId(request);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAttempts(final int id, final int attempts) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired and bound before the transaction starts; attempts goes to
    // placeholder 1 and id to placeholder 2.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAttempts.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, attempts);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      // Marking success only after the statement ran means an exception leaves the transaction
      // unmarked, and endTransaction then rolls it back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release follows endTransaction so the shared statement goes back even when the update
      // failed.
      __preparedStmtOfUpdateAttempts.release(_stmt);
    }
  }

  @Override
  public void updateTimestamp(final long id, final long timestamp) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTimestamp.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, timestamp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateTimestamp.release(_stmt);
    }
  }

  @Override
  public void updateTimestampAndXml(final long id, final long timestamp, final String xml) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTimestampAndXml.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, timestamp);
    _argIndex = 2;
    // A null xml is written as NULL, which clears Rq_xml for that row.
    if (xml == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, xml);
    }
    _argIndex = 3;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateTimestampAndXml.release(_stmt);
    }
  }

  @Override
  public void deleteObsoleteByAction(final int action) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteObsoleteByAction.acquire();
    int _argIndex = 1;
    // The action is bound twice: once for the outer row filter and once for the newer-row
    // subquery.
    _stmt.bindLong(_argIndex, action);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, action);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteObsoleteByAction.release(_stmt);
    }
  }

  // Returns the number of rows removed, 0 when no row has that id.
  @Override
  public int delete(final long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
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
  public void deleteByAction(final int action) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByAction.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, action);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByAction.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // This statement has no placeholders, so nothing is bound before it runs.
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
  public void deleteOldDone(final long timestamp) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOldDone.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, timestamp);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteOldDone.release(_stmt);
    }
  }

  @Override
  public Object deleteByActionAndTag(final long tag, final int action,
      final Continuation<? super Unit> continuation) {
    // With inTransaction true, CoroutinesRoom.execute runs the callable inside a Room transaction
    // and suspends the caller until it finishes. The return value follows the coroutine convention
    // of either Unit or the suspension marker.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByActionAndTag.acquire();
        int _argIndex = 1;
        // Action is bound first and tag second, following the SQL, which is the reverse of the
        // parameter order.
        _stmt.bindLong(_argIndex, action);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, tag);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteByActionAndTag.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Integer getByTagAndAction(final long tag, final int action) {
    // Both the query and its result are built fresh on every call; the query is released in
    // finally.
    final String _sql = "SELECT Rq_id FROM requests WHERE Rq_tag = ? AND Rq_action = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, tag);
    _argIndex = 2;
    _statement.bindLong(_argIndex, action);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Returns the first matching id, or null when nothing matches. If several rows share tag and
      // action, only the first row SQLite returns is used.
      return readInteger(_cursor);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Object getByTagAndActionS(final long tag, final int action,
      final Continuation<? super Integer> continuation) {
    // The query is bound outside the callable and released inside its finally, after the cursor
    // closes.
    final String _sql = "SELECT Rq_id FROM requests WHERE Rq_tag = ? AND Rq_action = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, tag);
    _argIndex = 2;
    _statement.bindLong(_argIndex, action);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // With inTransaction false, CoroutinesRoom.execute runs the read off the caller's thread and
    // resumes the continuation with the Integer, or null if no row matches.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return readInteger(_cursor);
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Integer getId(final long tag, final int action, final int attempts) {
    // Matches only rows whose attempts are at most the given bound. For example, a bound of 0
    // finds a row with 0 or negative attempts but not one with 2.
    final String _sql = "SELECT Rq_id FROM requests WHERE Rq_tag = ? AND Rq_action = ? AND Rq_attempts <= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, tag);
    _argIndex = 2;
    _statement.bindLong(_argIndex, action);
    _argIndex = 3;
    _statement.bindLong(_argIndex, attempts);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return readInteger(_cursor);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Observable<List<RequestListItem>> getAllOrderTimestampObs() {
    final String _sql = "SELECT * FROM requests ORDER BY Rq_timestamp ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // RxRoom re-runs the callable each time the requests table is invalidated, so every write
    // through this DAO produces a fresh list emission.
    return RxRoom.createObservable(__db, false, new String[]{"requests"}, new Callable<List<RequestListItem>>() {
      @Override
      public List<RequestListItem> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfMId = CursorUtil.getColumnIndexOrThrow(_cursor, "Rq_id");
          final int _cursorIndexOfMAction = CursorUtil.getColumnIndexOrThrow(_cursor, "Rq_action");
          final int _cursorIndexOfMAttempts = CursorUtil.getColumnIndexOrThrow(_cursor, "Rq_attempts");
          final int _cursorIndexOfMResponse = CursorUtil.getColumnIndexOrThrow(_cursor, "Rq_response");
          final int _cursorIndexOfMTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "Rq_timestamp");
          final int _cursorIndexOfMParams = CursorUtil.getColumnIndexOrThrow(_cursor, "Rq_params");
          final int _cursorIndexOfMTimestampDone = CursorUtil.getColumnIndexOrThrow(_cursor, "Rq_timestamp_done");
          // Only seven columns feed RequestListItem; Rq_tag and Rq_xml are read by name nowhere in
          // this mapping.
          final List<RequestListItem> _result = new ArrayList<RequestListItem>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            // Params is the only column here checked for NULL before it is read.
            final String _tmpMParams = _cursor.isNull(_cursorIndexOfMParams) ? null : _cursor.getString(_cursorIndexOfMParams);
            _result.add(new RequestListItem(_cursor.getInt(_cursorIndexOfMId), _cursor.getInt(_cursorIndexOfMAction),
                _cursor.getInt(_cursorIndexOfMAttempts), _cursor.getInt(_cursorIndexOfMResponse),
                _cursor.getLong(_cursorIndexOfMTimestamp), _tmpMParams, _cursor.getLong(_cursorIndexOfMTimestampDone)));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The observable can run the same query many times, so it is released only when the callable
      // itself is garbage collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<Request> getAllOrderTimestamp() {
    final String _sql = "SELECT * FROM requests ORDER BY Rq_timestamp ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The rows come back ordered by ascending timestamp; an empty table gives an empty list.
      return readRequests(_cursor);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Request get(final int id) {
    final String _sql = "SELECT * FROM requests WHERE Rq_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Request> _list = readRequests(_cursor);
      // Rq_id selects at most one row, so the result is that row or null.
      return _list.isEmpty() ? null : _list.get(0);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Observable<Request> getObs(final int id) {
    final String _sql = "SELECT * FROM requests WHERE Rq_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // A missing row gives null, which the observable does not emit.
    return RxRoom.createObservable(__db, false, new String[]{"requests"}, new Callable<Request>() {
      @Override
      public Request call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The cursor is closed after every run, but the query stays acquired for the next
          // invalidation.
          final List<Request> _list = readRequests(_cursor);
          return _list.isEmpty() ? null : _list.get(0);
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
  public List<Integer> getLatestRequestIds() {
    // Gives one id per distinct action, the highest id in that group, sorted ascending. For
    // example, ids 1 and 4 with action 2 and id 3 with action 5 give [3, 4].
    final String _sql = "SELECT MAX(Rq_id) AS id FROM requests GROUP BY Rq_action ORDER BY Rq_id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Integer _item;
        // A NULL maximum is kept as a null element rather than skipped.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getInt(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns null both for an empty cursor, where moveToFirst is false, and for a NULL in the first
  // column.
  private static Integer readInteger(final Cursor _cursor) {
    if (_cursor.moveToFirst() && !_cursor.isNull(0)) {
      return _cursor.getInt(0);
    }
    return null;
  }

  // Looks up every column index by name once, then turns each remaining row into a Request,
  // keeping SQL NULL as null in every field. The cursor must not have been moved yet, because the
  // loop starts with moveToNext. An empty cursor gives an empty list.
  private static List<Request> readRequests(final Cursor _cursor) {
    final int _cursorIndexOfMId = CursorUtil.getColumnIndexOrThrow(_cursor, "Rq_id");
    final int _cursorIndexOfMAction = CursorUtil.getColumnIndexOrThrow(_cursor, "Rq_action");
    final int _cursorIndexOfMTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "Rq_timestamp");
    final int _cursorIndexOfMParams = CursorUtil.getColumnIndexOrThrow(_cursor, "Rq_params");
    final int _cursorIndexOfMTag = CursorUtil.getColumnIndexOrThrow(_cursor, "Rq_tag");
    final int _cursorIndexOfMAttempts = CursorUtil.getColumnIndexOrThrow(_cursor, "Rq_attempts");
    final int _cursorIndexOfMTimestampDone = CursorUtil.getColumnIndexOrThrow(_cursor, "Rq_timestamp_done");
    final int _cursorIndexOfMResponse = CursorUtil.getColumnIndexOrThrow(_cursor, "Rq_response");
    final int _cursorIndexOfMXmlResponse = CursorUtil.getColumnIndexOrThrow(_cursor, "Rq_xml");
    final List<Request> _result = new ArrayList<Request>(_cursor.getCount());
    while(_cursor.moveToNext()) {
      final Integer _tmpMId = _cursor.isNull(_cursorIndexOfMId) ? null : _cursor.getInt(_cursorIndexOfMId);
      final Integer _tmpMAction = _cursor.isNull(_cursorIndexOfMAction) ? null : _cursor.getInt(_cursorIndexOfMAction);
      final Long _tmpMTimestamp = _cursor.isNull(_cursorIndexOfMTimestamp) ? null : _cursor.getLong(_cursorIndexOfMTimestamp);
      final String _tmpMParams = _cursor.isNull(_cursorIndexOfMParams) ? null : _cursor.getString(_cursorIndexOfMParams);
      final Long _tmpMTag = _cursor.isNull(_cursorIndexOfMTag) ? null : _cursor.getLong(_cursorIndexOfMTag);
      final Integer _tmpMAttempts = _cursor.isNull(_cursorIndexOfMAttempts) ? null : _cursor.getInt(_cursorIndexOfMAttempts);
      final Long _tmpMTimestampDone = _cursor.isNull(_cursorIndexOfMTimestampDone) ? null : _cursor.getLong(_cursorIndexOfMTimestampDone);
      final Integer _tmpMResponse = _cursor.isNull(_cursorIndexOfMResponse) ? null : _cursor.getInt(_cursorIndexOfMResponse);
      final String _tmpMXmlResponse = _cursor.isNull(_cursorIndexOfMXmlResponse) ? null : _cursor.getString(_cursorIndexOfMXmlResponse);
      _result.add(new Request(_tmpMId,_tmpMAction,_tmpMTimestamp,_tmpMParams,_tmpMTag,_tmpMAttempts,_tmpMTimestampDone,_tmpMResponse,_tmpMXmlResponse));
    }
    return _result;
  }

  // The table maps only to plain types, so no type converters are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
