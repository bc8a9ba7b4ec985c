/*
 * Keeps byte counters in the `data_usage` table, one row per combination of timestamp, type, tag
 * and direction. insertReplace writes a whole row, replacing any row it conflicts with.
 * updateBytes overwrites only DaU_bytes of the row that matches the four key values, and deleteAll
 * clears the table. Each of these writes runs in its own transaction. The reads block the calling
 * thread: getAll and getAllByFilter map full rows to DataUsage newest first, and getBytes returns
 * the stored count for one key. Shared statements are acquired before use and released in finally.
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

import cz.ralranor.wdfleet3d.storage.db.model.DataUsage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class DataUsageDao_Impl implements DataUsageDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DataUsage> __insertionAdapterOfDataUsage;

  /**
   * The OR REPLACE variant used by insertReplace. When the new row breaks a uniqueness constraint,
   * SQLite deletes the conflicting row and inserts the new one instead of throwing.
   */
  private final EntityInsertionAdapter<DataUsage> __insertionAdapterOfDataUsage_1;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfUpdateBytes;

  public DataUsageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDataUsage = new EntityInsertionAdapter<DataUsage>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `data_usage` (`DaU_timestamp`,`DaU_type`,`DaU_tag`,`DaU_direction`,`DaU_bytes`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final DataUsage value) {
        stmt.bindLong(1, value.getMTimestamp());
        stmt.bindLong(2, value.getMType());
        stmt.bindLong(3, value.getMTag());
        stmt.bindLong(4, value.getMDirection());
        stmt.bindLong(5, value.getMBytes());
      }
    };
    this.__insertionAdapterOfDataUsage_1 = new EntityInsertionAdapter<DataUsage>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `data_usage` (`DaU_timestamp`,`DaU_type`,`DaU_tag`,`DaU_direction`,`DaU_bytes`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final DataUsage value) {
        // All five fields are primitives, so they are bound directly with no null branches, in the
        // column order of the INSERT.
        stmt.bindLong(1, value.getMTimestamp());
        stmt.bindLong(2, value.getMType());
        stmt.bindLong(3, value.getMTag());
        stmt.bindLong(4, value.getMDirection());
        stmt.bindLong(5, value.getMBytes());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM data_usage";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateBytes = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // If no row matches all four key values, the update changes nothing and raises no error;
        // it never creates a row.
        final String _query = "UPDATE data_usage SET DaU_bytes = ? WHERE DaU_timestamp = ? AND DaU_type = ? AND DaU_tag = ? AND DaU_direction = ? ";
        return _query;
      }
    };
  }

  @Override
  public void insertReplace(final DataUsage dataUsage) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A single row is still wrapped in a transaction, so a failure leaves the table unchanged.
      __insertionAdapterOfDataUsage_1.insert(dataUsage);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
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
  public void updateBytes(final long datetimns, final int type, final int tag, final int direction,
      final long bytesSend) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateBytes.acquire();
    int _argIndex = 1;
    // bytesSend comes last among the parameters but is bound to placeholder 1, because the SET
    // placeholder comes before the WHERE ones. For example, updateBytes(t, 1, 2, 0, 500) binds
    // 500, t, 1, 2, 0.
    _stmt.bindLong(_argIndex, bytesSend);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, datetimns);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, type);
    _argIndex = 4;
    _stmt.bindLong(_argIndex, tag);
    _argIndex = 5;
    _stmt.bindLong(_argIndex, direction);
    __db.beginTransaction();
    try {
      // The count of changed rows that this returns is ignored, so updating a key that does not
      // exist passes without notice.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateBytes.release(_stmt);
    }
  }

  @Override
  public List<DataUsage> getAll() {
    // Newest timestamp first, with ties broken by type, then tag, then direction. Keys
    // (100,1,0,0), (200,2,0,0) and (200,1,0,0) come back as (200,1,0,0), (200,2,0,0), (100,1,0,0).
    final String _sql = "SELECT * FROM data_usage ORDER BY DaU_timestamp DESC , DaU_type ASC , DaU_tag ASC , DaU_direction ASC ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // With SELECT *, columns are found by name rather than by position; a missing column throws
      // before any row is read.
      final int _cursorIndexOfMTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "DaU_timestamp");
      final int _cursorIndexOfMType = CursorUtil.getColumnIndexOrThrow(_cursor, "DaU_type");
      final int _cursorIndexOfMTag = CursorUtil.getColumnIndexOrThrow(_cursor, "DaU_tag");
      final int _cursorIndexOfMDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "DaU_direction");
      final int _cursorIndexOfMBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "DaU_bytes");
      // The cursor's row count presizes the list; an empty table gives an empty list, not null.
      final List<DataUsage> _result = new ArrayList<DataUsage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final long _tmpMTimestamp;
        _tmpMTimestamp = _cursor.getLong(_cursorIndexOfMTimestamp);
        final int _tmpMType;
        _tmpMType = _cursor.getInt(_cursorIndexOfMType);
        final int _tmpMTag;
        _tmpMTag = _cursor.getInt(_cursorIndexOfMTag);
        final int _tmpMDirection;
        _tmpMDirection = _cursor.getInt(_cursorIndexOfMDirection);
        final long _tmpMBytes;
        _tmpMBytes = _cursor.getLong(_cursorIndexOfMBytes);
        final DataUsage _item = new DataUsage(_tmpMTimestamp,_tmpMType,_tmpMTag,_tmpMDirection,_tmpMBytes);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The pooled query object is released only after the cursor is closed, and in finally, so it
      // goes back to the pool even if mapping a row throws.
      _statement.release();
    }
  }

  @Override
  public List<DataUsage> getAllByFilter(final int typeFilter) {
    // All returned rows share the filtered type, so the DaU_type tie-break has no effect, and the
    // order is timestamp descending, then tag, then direction.
    final String _sql = "SELECT * FROM data_usage WHERE DaU_type = ? ORDER BY DaU_timestamp DESC , DaU_type ASC , DaU_tag ASC , DaU_direction ASC ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, typeFilter);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "DaU_timestamp");
      final int _cursorIndexOfMType = CursorUtil.getColumnIndexOrThrow(_cursor, "DaU_type");
      final int _cursorIndexOfMTag = CursorUtil.getColumnIndexOrThrow(_cursor, "DaU_tag");
      final int _cursorIndexOfMDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "DaU_direction");
      final int _cursorIndexOfMBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "DaU_bytes");
      final List<DataUsage> _result = new ArrayList<DataUsage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final long _tmpMTimestamp;
        _tmpMTimestamp = _cursor.getLong(_cursorIndexOfMTimestamp);
        final int _tmpMType;
        _tmpMType = _cursor.getInt(_cursorIndexOfMType);
        final int _tmpMTag;
        _tmpMTag = _cursor.getInt(_cursorIndexOfMTag);
        final int _tmpMDirection;
        _tmpMDirection = _cursor.getInt(_cursorIndexOfMDirection);
        final long _tmpMBytes;
        _tmpMBytes = _cursor.getLong(_cursorIndexOfMBytes);
        final DataUsage _item = new DataUsage(_tmpMTimestamp,_tmpMType,_tmpMTag,_tmpMDirection,_tmpMBytes);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Long getBytes(final long timeStamp, final int type, final int tag, final int direction) {
    final String _sql = "SELECT DaU_bytes FROM data_usage WHERE DaU_timestamp = ? AND DaU_type = ? AND DaU_tag = ? AND DaU_direction = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, timeStamp);
    _argIndex = 2;
    _statement.bindLong(_argIndex, type);
    _argIndex = 3;
    _statement.bindLong(_argIndex, tag);
    _argIndex = 4;
    _statement.bindLong(_argIndex, direction);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Long _result;
      // Only the first row is read. The result is null both when no row matches the key and when
      // DaU_bytes is stored as NULL, so callers cannot tell these cases apart.
      if(_cursor.moveToFirst()) {
        final Long _tmp;
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(0);
        }
        _result = _tmp;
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
   * No type converters are needed, because every column is a plain long or int.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
