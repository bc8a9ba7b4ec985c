/*
 * Maps Device objects to and from rows of the devices table through Room. The constructor builds
 * an insertion adapter, an update adapter and shared prepared statements once, and the write
 * methods reuse them. Each write runs in its own transaction, which commits only when
 * setTransactionSuccessful is reached. Each read acquires a pooled query, binds an id or an
 * address, and turns the first cursor row into a Device, or returns null. Booleans are stored as 1
 * or 0, and a null field is kept as SQL NULL in both directions.
 */
package cz.ralranor.wdfleet3d.storage.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import cz.ralranor.wdfleet3d.storage.db.model.Device;

import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class DeviceDao_Impl implements DeviceDao {
  /**
   * Room database that the adapters and statements are bound to; it also supplies the transaction
   * and query calls used by the DAO methods below.
   */
  private final RoomDatabase __db;

  /**
   * Raw-typed adapter holding the INSERT statement; insertRetId binds a Device through it and gets
   * back the new row id.
   */
  private final EntityInsertionAdapter __insertionAdapterOfDevice;

  private final EntityDeletionOrUpdateAdapter<Device> __updateAdapterOfDevice;

  /**
   * Shared statement that clears the whole devices table.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Reusable statement for setting De_auto_connect on one row. Each acquire must be paired with a
   * release so the statement can be handed out again.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateAutoConnect;

  private final SharedSQLiteStatement __preparedStmtOfUpdateBits;

  public DeviceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDevice = new EntityInsertionAdapter<Device>(__db) {
      @Override
      public String createQuery() {
        // With INSERT OR ABORT, a constraint conflict throws instead of replacing the existing
        // row. Placeholders 1 to 7 follow the column order listed here, and bind must fill them in
        // that same order.
        return "INSERT OR ABORT INTO `devices` (`De_id`,`De_address`,`De_name`,`De_last_connected`,`De_connected_count`,`De_auto_connect`,`De_received_bits`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Device value) {
        // A null field binds SQL NULL instead of being unboxed, because unboxing a null would
        // throw NullPointerException.
        if (value.mlId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.mlId);
        }
        if (value.mAddress == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.mAddress);
        }
        if (value.mName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.mName);
        }
        if (value.mLastConnected == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.mLastConnected);
        }
        if (value.mConnectedCount == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.mConnectedCount);
        }
        // The Boolean is stored as an integer: true becomes 1, false becomes 0 and null stays
        // NULL. This matches the nonzero test that get and getByAddress use when decoding.
        final Integer _tmp;
        if (value.mAutoConnect == null) {
          _tmp = null;
        } else {
          _tmp = value.mAutoConnect ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp);
        }
        if (value.mReceivedBits == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.mReceivedBits);
        }
      }
    };
    this.__updateAdapterOfDevice = new EntityDeletionOrUpdateAdapter<Device>(__db) {
      @Override
      public String createQuery() {
        // All seven columns are set, De_id included, and the row is matched by that same id, so
        // the eighth placeholder repeats mlId. If no row has that id, the update changes nothing.
        return "UPDATE OR ABORT `devices` SET `De_id` = ?,`De_address` = ?,`De_name` = ?,`De_last_connected` = ?,`De_connected_count` = ?,`De_auto_connect` = ?,`De_received_bits` = ? WHERE `De_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Device value) {
        // Values are listed in placeholder order, and index i binds parameter i + 1. For example,
        // args[1] is mAddress and goes to placeholder 2, while args[7] is mlId again for the WHERE
        // clause.
        Object[] args = {value.mlId, value.mAddress, value.mName, value.mLastConnected, value.mConnectedCount,
            value.mAutoConnect == null ? null : (value.mAutoConnect ? 1 : 0), value.mReceivedBits, value.mlId};
        for (int i = 0; i < args.length; i++) {
          // Binding is chosen by runtime type: null becomes NULL and a String becomes text. Any
          // other value is cast to Number and widened to long, which covers the id, the timestamp,
          // the counters and the 1 or 0 auto-connect value.
          if (args[i] == null) {
            stmt.bindNull(i + 1);
          } else if (args[i] instanceof String) {
            stmt.bindString(i + 1, (String) args[i]);
          } else {
            stmt.bindLong(i + 1, ((Number) args[i]).longValue());
          }
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM devices";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateAutoConnect = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE devices SET De_auto_connect = ? WHERE De_id = ? ";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateBits = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE devices SET De_received_bits = ? WHERE De_id = ? ";
        return _query;
      }
    };
  }

  @Override
  public long insertRetId(final Device device) {
    // Throws if called from inside a suspending transaction, before any statement is touched.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id SQLite assigns to the new row. If the insert aborts, the exception
      // skips setTransactionSuccessful, so endTransaction rolls the transaction back.
      long _result = __insertionAdapterOfDevice.insertAndReturnId(device);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Device device) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the UPDATE built in the constructor, binding the device through the update
      // adapter's bind.
      __updateAdapterOfDevice.handle(device);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAutoConnect(final long id, final boolean connect) {
    __db.assertNotSuspendingTransaction();
    // The statement is shared between calls, so its parameters are bound fresh each time before it
    // runs. The release in finally frees it for the next caller even when the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAutoConnect.acquire();
    int _argIndex = 1;
    // connect is stored as 1 or 0, the same encoding the insert and update adapters use.
    _stmt.bindLong(_argIndex, connect ? 1L : 0L);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateAutoConnect.release(_stmt);
    }
  }

  @Override
  public void updateBits(final int mlId, final int bits) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateBits.acquire();
    int _argIndex = 1;
    // bits is widened to long and written into De_received_bits of the row whose De_id equals
    // mlId. If no row matches, zero rows are updated and nothing is signalled.
    _stmt.bindLong(_argIndex, bits);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, mlId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateBits.release(_stmt);
    }
  }

  @Override
  public Device get(final long id) {
    final String _sql = "SELECT * FROM devices WHERE De_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    // The query runs directly without copying the cursor, which is why the cursor must be closed
    // in the finally block.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name, so the mapping does not depend on the column order
      // of SELECT *. A missing column makes getColumnIndexOrThrow throw IllegalArgumentException.
      final int _cursorIndexOfMlId = CursorUtil.getColumnIndexOrThrow(_cursor, "De_id");
      final int _cursorIndexOfMAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "De_address");
      final int _cursorIndexOfMName = CursorUtil.getColumnIndexOrThrow(_cursor, "De_name");
      final int _cursorIndexOfMLastConnected = CursorUtil.getColumnIndexOrThrow(_cursor, "De_last_connected");
      final int _cursorIndexOfMConnectedCount = CursorUtil.getColumnIndexOrThrow(_cursor, "De_connected_count");
      final int _cursorIndexOfMAutoConnect = CursorUtil.getColumnIndexOrThrow(_cursor, "De_auto_connect");
      final int _cursorIndexOfMReceivedBits = CursorUtil.getColumnIndexOrThrow(_cursor, "De_received_bits");
      final Device _result;
      if(_cursor.moveToFirst()) {
        final Integer _tmpMlId;
        if (_cursor.isNull(_cursorIndexOfMlId)) {
          _tmpMlId = null;
        } else {
          _tmpMlId = _cursor.getInt(_cursorIndexOfMlId);
        }
        final String _tmpMAddress;
        if (_cursor.isNull(_cursorIndexOfMAddress)) {
          _tmpMAddress = null;
        } else {
          _tmpMAddress = _cursor.getString(_cursorIndexOfMAddress);
        }
        final String _tmpMName;
        if (_cursor.isNull(_cursorIndexOfMName)) {
          _tmpMName = null;
        } else {
          _tmpMName = _cursor.getString(_cursorIndexOfMName);
        }
        final Long _tmpMLastConnected;
        if (_cursor.isNull(_cursorIndexOfMLastConnected)) {
          _tmpMLastConnected = null;
        } else {
          _tmpMLastConnected = _cursor.getLong(_cursorIndexOfMLastConnected);
        }
        final Integer _tmpMConnectedCount;
        if (_cursor.isNull(_cursorIndexOfMConnectedCount)) {
          _tmpMConnectedCount = null;
        } else {
          _tmpMConnectedCount = _cursor.getInt(_cursorIndexOfMConnectedCount);
        }
        final Boolean _tmpMAutoConnect;
        // The auto-connect value is decoded in two steps: NULL stays null, and any stored integer
        // becomes its truth value. For example, 1 gives true and 0 gives false.
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfMAutoConnect)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfMAutoConnect);
        }
        if (_tmp == null) {
          _tmpMAutoConnect = null;
        } else {
          _tmpMAutoConnect = _tmp != 0;
        }
        final Integer _tmpMReceivedBits;
        if (_cursor.isNull(_cursorIndexOfMReceivedBits)) {
          _tmpMReceivedBits = null;
        } else {
          _tmpMReceivedBits = _cursor.getInt(_cursorIndexOfMReceivedBits);
        }
        // Constructor arguments follow the column order of the insert: id, address, name, last
        // connected, connected count, auto-connect, received bits.
        _result = new Device(_tmpMlId,_tmpMAddress,_tmpMName,_tmpMLastConnected,_tmpMConnectedCount,_tmpMAutoConnect,_tmpMReceivedBits);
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
  public Device getByAddress(final String address) {
    final String _sql = "SELECT * FROM devices WHERE De_address = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (address == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, address);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMlId = CursorUtil.getColumnIndexOrThrow(_cursor, "De_id");
      final int _cursorIndexOfMAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "De_address");
      final int _cursorIndexOfMName = CursorUtil.getColumnIndexOrThrow(_cursor, "De_name");
      final int _cursorIndexOfMLastConnected = CursorUtil.getColumnIndexOrThrow(_cursor, "De_last_connected");
      final int _cursorIndexOfMConnectedCount = CursorUtil.getColumnIndexOrThrow(_cursor, "De_connected_count");
      final int _cursorIndexOfMAutoConnect = CursorUtil.getColumnIndexOrThrow(_cursor, "De_auto_connect");
      final int _cursorIndexOfMReceivedBits = CursorUtil.getColumnIndexOrThrow(_cursor, "De_received_bits");
      final Device _result;
      if(_cursor.moveToFirst()) {
        final Integer _tmpMlId;
        if (_cursor.isNull(_cursorIndexOfMlId)) {
          _tmpMlId = null;
        } else {
          _tmpMlId = _cursor.getInt(_cursorIndexOfMlId);
        }
        final String _tmpMAddress;
        if (_cursor.isNull(_cursorIndexOfMAddress)) {
          _tmpMAddress = null;
        } else {
          _tmpMAddress = _cursor.getString(_cursorIndexOfMAddress);
        }
        final String _tmpMName;
        if (_cursor.isNull(_cursorIndexOfMName)) {
          _tmpMName = null;
        } else {
          _tmpMName = _cursor.getString(_cursorIndexOfMName);
        }
        final Long _tmpMLastConnected;
        if (_cursor.isNull(_cursorIndexOfMLastConnected)) {
          _tmpMLastConnected = null;
        } else {
          _tmpMLastConnected = _cursor.getLong(_cursorIndexOfMLastConnected);
        }
        final Integer _tmpMConnectedCount;
        if (_cursor.isNull(_cursorIndexOfMConnectedCount)) {
          _tmpMConnectedCount = null;
        } else {
          _tmpMConnectedCount = _cursor.getInt(_cursorIndexOfMConnectedCount);
        }
        final Boolean _tmpMAutoConnect;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfMAutoConnect)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfMAutoConnect);
        }
        if (_tmp == null) {
          _tmpMAutoConnect = null;
        } else {
          _tmpMAutoConnect = _tmp != 0;
        }
        final Integer _tmpMReceivedBits;
        if (_cursor.isNull(_cursorIndexOfMReceivedBits)) {
          _tmpMReceivedBits = null;
        } else {
          _tmpMReceivedBits = _cursor.getInt(_cursorIndexOfMReceivedBits);
        }
        _result = new Device(_tmpMlId,_tmpMAddress,_tmpMName,_tmpMLastConnected,_tmpMConnectedCount,_tmpMAutoConnect,_tmpMReceivedBits);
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
  public Integer getBits(final long id) {
    final String _sql = "SELECT De_received_bits FROM devices WHERE De_id = ?";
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
  public Integer isConnected() {
    final String _sql = "SELECT COUNT(De_id) FROM devices WHERE De_connected_count > 0 ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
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

  /**
   * Lists the type converters this DAO needs; there are none, since the Boolean column is
   * converted inline.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
