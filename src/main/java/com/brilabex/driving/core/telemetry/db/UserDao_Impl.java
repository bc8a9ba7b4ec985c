/*
 * Implements UserDao on a Room database. The constructor builds an insertion adapter that turns a
 * User into an INSERT on the users table, and getUser reads one row back by user_id and client_id.
 * Both methods hand their SQL to CoroutinesRoom.execute, so Kotlin callers suspend on them. insert
 * runs the adapter inside a transaction and returns the new row id; getUser maps the first
 * matching row to a User, or yields null when no row matches.
 */
package com.brilabex.driving.core.telemetry.db;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

@SuppressWarnings("unchecked")
public final class UserDao_Impl implements UserDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<User> __insertionAdapterOfUser;

  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUser = new EntityInsertionAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // With OR ABORT, a constraint clash makes the statement fail with an exception; the
        // existing row is not replaced.
        return "INSERT OR ABORT INTO `users` (`id`,`user_id`,`client_id`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        // id 0 becomes NULL through nullif, so SQLite assigns the next id.
        stmt.bindLong(1, value.getId());
        stmt.bindString(2, value.getUserId());
        stmt.bindString(3, value.getClientId());
      }
    };
  }

  @Override
  public Object insert(final User user, final Continuation<? super Long> continuation) {
    // The true flag tells Room that this work runs in a transaction. The callable itself begins
    // and ends that transaction.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // Returns the rowid of the new row. If the insert throws, setTransactionSuccessful is
          // skipped, so endTransaction in the finally rolls the insert back.
          long _result = __insertionAdapterOfUser.insertAndReturnId(user);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object getUser(final String userId, final String clientId, final Continuation<? super User> continuation) {
    final String _sql = "SELECT * FROM users WHERE user_id=? AND client_id=? LIMIT 1";
    // Takes a pooled statement with two argument slots. It must be released, which the finally
    // below does after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindString(1, userId);
    _statement.bindString(2, clientId);
    // The signal is passed to execute, so cancelling the calling coroutine can cancel the running
    // query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<User>() {
      @Override
      public User call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Each column index is looked up once by name. A column missing from the result throws
          // IllegalArgumentException.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfClientId = CursorUtil.getColumnIndexOrThrow(_cursor, "client_id");
          final User _result;
          // LIMIT 1 returns at most one row. An empty result gives null rather than an exception.
          if(_cursor.moveToFirst()) {
            _result = new User(_cursor.getLong(_cursorIndexOfId), _cursor.getString(_cursorIndexOfUserId), _cursor.getString(_cursorIndexOfClientId));
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * The User entity needs no type converters, so this list is empty.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
