/*
 * Implements the telemetry DAO on a Room database. Writes go through insert, update and delete
 * adapters built once in the constructor, and reads run SELECT queries that are mapped back into
 * TelemetrySettings and TelemetryEntry objects. Each DAO method hands its work to
 * CoroutinesRoom.execute and delivers the result through the continuation, so Kotlin callers see
 * ordinary suspend functions. Every write runs in its own transaction, which commits only when
 * setTransactionSuccessful is reached. Entries are flattened into eleven columns by bindEntry and
 * rebuilt by readEntry, and dates cross over as Long timestamps through the shared Converters
 * instance.
 */
package com.brilabex.driving.core.telemetry.db;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings("unchecked")
public final class TelemetryDao_Impl implements TelemetryDao {
  /**
   * The database that every statement and transaction runs against; each adapter also receives it
   * to prepare its statement there.
   */
  private final RoomDatabase __db;

  /**
   * Inserts the settings row keyed by id, replacing any row with the same id.
   */
  private final EntityInsertionAdapter<TelemetrySettings> __insertionAdapterOfTelemetrySettings;

  /**
   * Inserts an entry; an id of 0 lets SQLite assign a new one, as the statement below shows.
   */
  private final EntityInsertionAdapter<TelemetryEntry> __insertionAdapterOfTelemetryEntry;

  /**
   * Deletes entries by id alone; none of the other fields of a passed entry are read.
   */
  private final EntityDeletionOrUpdateAdapter<TelemetryEntry> __deletionAdapterOfTelemetryEntry;

  /**
   * Both update adapters match the stored row by id and rewrite every column, id included.
   */
  private final EntityDeletionOrUpdateAdapter<TelemetrySettings> __updateAdapterOfTelemetrySettings;

  private final EntityDeletionOrUpdateAdapter<TelemetryEntry> __updateAdapterOfTelemetryEntry;

  /**
   * Turns Date values into Long timestamps and back, for the date column and for the date
   * parameters of the queries.
   */
  private final Converters __converters = new Converters();

  /**
   * Each adapter pairs an SQL statement with a bind method that fills its ? placeholders, numbered
   * from 1, from one entity.
   */
  public TelemetryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTelemetrySettings = new EntityInsertionAdapter<TelemetrySettings>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, inserting settings whose id already exists overwrites that row instead
        // of failing, so this insert also serves as an upsert.
        return "INSERT OR REPLACE INTO `telemetry_settings` (`id`,`send_on_mobile`,`send_in_roaming`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TelemetrySettings value) {
        stmt.bindLong(1, value.getId());
        // Booleans are stored as 1 or 0, and getSettings reads any non-zero value back as true.
        stmt.bindLong(2, value.getSendOnMobileData() ? 1 : 0);
        stmt.bindLong(3, value.getSendInRoaming() ? 1 : 0);
      }
    };
    this.__insertionAdapterOfTelemetryEntry = new EntityInsertionAdapter<TelemetryEntry>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so AUTOINCREMENT picks a fresh id. If 6 is the
        // highest id ever used, an entry built with id 0 is stored as 7, while an entry carrying
        // id 3 replaces row 3 because of OR REPLACE.
        return "INSERT OR REPLACE INTO `telemetry_entries` (`id`,`user_id`,`date`,`has_trip_recorded`,`has_foreground_activity`,`has_background_activity`,`lib_version`,`app_version`,`device_model`,`os_platform`,`os_version`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TelemetryEntry value) {
        // Shares bindEntry with the update adapter, so both statements bind the same eleven
        // columns in the same order.
        bindEntry(stmt, value);
      }
    };
    this.__deletionAdapterOfTelemetryEntry = new EntityDeletionOrUpdateAdapter<TelemetryEntry>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `telemetry_entries` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TelemetryEntry value) {
        // Only the id is bound, so a deleted entry need not match the stored row in any other
        // field.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfTelemetrySettings = new EntityDeletionOrUpdateAdapter<TelemetrySettings>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT stops the statement and undoes its changes on a constraint failure. An id that
        // matches no row changes nothing and is not an error.
        return "UPDATE OR ABORT `telemetry_settings` SET `id` = ?,`send_on_mobile` = ?,`send_in_roaming` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TelemetrySettings value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getSendOnMobileData() ? 1 : 0);
        stmt.bindLong(3, value.getSendInRoaming() ? 1 : 0);
        // Parameter 4 is the WHERE id; the same value also goes into SET id, so the key never
        // changes through an update.
        stmt.bindLong(4, value.getId());
      }
    };
    this.__updateAdapterOfTelemetryEntry = new EntityDeletionOrUpdateAdapter<TelemetryEntry>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `telemetry_entries` SET `id` = ?,`user_id` = ?,`date` = ?,`has_trip_recorded` = ?,`has_foreground_activity` = ?,`has_background_activity` = ?,`lib_version` = ?,`app_version` = ?,`device_model` = ?,`os_platform` = ?,`os_version` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TelemetryEntry value) {
        bindEntry(stmt, value);
        // Parameter 12 is the WHERE id, placed after the eleven SET values that bindEntry fills.
        stmt.bindLong(12, value.getId());
      }
    };
  }

  /** Binds the 11 columns in the order of the INSERT and UPDATE statements. */
  private void bindEntry(SupportSQLiteStatement stmt, TelemetryEntry value) {
    // Positions follow the column list of both statements: 1 id, 2 user_id, 3 date, 4 to 6 the
    // three flags, 7 and 8 the two versions, and 9 to 11 the device fields.
    stmt.bindLong(1, value.getId());
    stmt.bindLong(2, value.getUserId());
    // A null timestamp from the converter is bound as SQL NULL rather than as a number.
    final Long _tmp = __converters.dateToTimestamp(value.getDate());
    if (_tmp == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindLong(3, _tmp);
    }
    stmt.bindLong(4, value.getTripRecorded() ? 1 : 0);
    stmt.bindLong(5, value.getForegroundActivity() ? 1 : 0);
    stmt.bindLong(6, value.getBackgroundActivity() ? 1 : 0);
    // The nested client and device objects are read here without a null check, so an entry must
    // carry both.
    final ClientInfo _clientInfo = value.getClientInfo();
    stmt.bindString(7, _clientInfo.getLibVersion());
    stmt.bindString(8, _clientInfo.getAppVersion());
    final DeviceInfo _device = _clientInfo.getDevice();
    stmt.bindString(9, _device.getDeviceModel());
    stmt.bindString(10, _device.getOsPlatform());
    stmt.bindString(11, _device.getOsVersion());
  }

  /**
   * Suspends until the write, run on Room's transaction dispatcher, has committed. If insert
   * throws, setTransactionSuccessful is skipped, endTransaction rolls the write back, and the
   * exception reaches the caller.
   */
  @Override
  public Object insert(final TelemetrySettings settings, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfTelemetrySettings.insert(settings);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Returns the row id SQLite gave the entry. For an entry passed with id 0, that is the newly
   * assigned id.
   */
  @Override
  public Object insert(final TelemetryEntry telemetryEntry, final Continuation<? super Long> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          long _result = __insertionAdapterOfTelemetryEntry.insertAndReturnId(telemetryEntry);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Rewrites the settings row with the same id. The number of changed rows is not passed back, so
   * the caller does not learn whether any row matched.
   */
  @Override
  public Object update(final TelemetrySettings settings, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfTelemetrySettings.handle(settings);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Rewrites all columns of the stored entry whose id equals this entry's id, under the same
   * transaction rules as insert.
   */
  @Override
  public Object update(final TelemetryEntry telemetryEntry, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfTelemetryEntry.handle(telemetryEntry);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Removes the one row whose id matches; a missing id deletes nothing.
   */
  @Override
  public Object delete(final TelemetryEntry telemetryEntry, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfTelemetryEntry.handle(telemetryEntry);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * All given entries are deleted in one transaction: either every delete commits or, on an
   * exception, none does. An empty list commits nothing and returns normally.
   */
  @Override
  public Object delete(final List<TelemetryEntry> telemetryEntries, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfTelemetryEntry.handleMultiple(telemetryEntries);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Returns the first settings row, or null when the table is empty. Reads run without a
   * transaction, and the signal cancels the query when the calling coroutine is cancelled.
   */
  @Override
  public Object getSettings(final Continuation<? super TelemetrySettings> continuation) {
    final String _sql = "SELECT * FROM telemetry_settings LIMIT 1";
    // Statements come from a shared pool; release in the finally block returns this one only after
    // its cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<TelemetrySettings>() {
      @Override
      public TelemetrySettings call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name, so the column order of SELECT * does not matter,
          // and a missing column throws.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfSendOnMobileData = CursorUtil.getColumnIndexOrThrow(_cursor, "send_on_mobile");
          final int _cursorIndexOfSendInRoaming = CursorUtil.getColumnIndexOrThrow(_cursor, "send_in_roaming");
          final TelemetrySettings _result;
          if(_cursor.moveToFirst()) {
            _result = new TelemetrySettings(_cursor.getLong(_cursorIndexOfId), _cursor.getInt(_cursorIndexOfSendOnMobileData) != 0, _cursor.getInt(_cursorIndexOfSendInRoaming) != 0);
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

  @Override
  public Object getCompletedUserTelemetryEntries(final long userId, final Date olderThan, final Continuation<? super List<TelemetryEntry>> continuation) {
    // Completed means dated strictly before olderThan. With olderThan at timestamp 1000, an entry
    // at 999 is returned and one at 1000 is not.
    final String _sql = "SELECT * FROM telemetry_entries WHERE user_id=? AND date<?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindLong(1, userId);
    // When the converter yields null, NULL is bound, and date<NULL matches no row, so the list
    // comes back empty.
    bindDate(_statement, 2, olderThan);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<TelemetryEntry>>() {
      @Override
      public List<TelemetryEntry> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Sized from the row count; no rows give an empty list rather than null.
          final List<TelemetryEntry> _result = new ArrayList<TelemetryEntry>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            _result.add(readEntry(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getLatestUserTelemetryEntry(final long userId, final Date newerThan, final Continuation<? super TelemetryEntry> continuation) {
    // Among entries dated at or after newerThan, takes the one with the highest id, which is the
    // last one added when ids come from AUTOINCREMENT. Returns null when none matches.
    final String _sql = "SELECT * FROM telemetry_entries WHERE user_id=? AND date>=? ORDER BY id DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindLong(1, userId);
    bindDate(_statement, 2, newerThan);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<TelemetryEntry>() {
      @Override
      public TelemetryEntry call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return _cursor.moveToFirst() ? readEntry(_cursor) : null;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Binds a Date parameter as its Long timestamp, or as NULL when the converter gives null.
   */
  private void bindDate(RoomSQLiteQuery statement, int index, Date date) {
    final Long _tmp = __converters.dateToTimestamp(date);
    if (_tmp == null) {
      statement.bindNull(index);
    } else {
      statement.bindLong(index, _tmp);
    }
  }

  /**
   * Rebuilds one entry from the cursor's current row; the caller moves and closes the cursor. The
   * column indexes are looked up again on every call, that is once per row.
   */
  private TelemetryEntry readEntry(Cursor _cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
    final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
    final int _cursorIndexOfTripRecorded = CursorUtil.getColumnIndexOrThrow(_cursor, "has_trip_recorded");
    final int _cursorIndexOfForegroundActivity = CursorUtil.getColumnIndexOrThrow(_cursor, "has_foreground_activity");
    final int _cursorIndexOfBackgroundActivity = CursorUtil.getColumnIndexOrThrow(_cursor, "has_background_activity");
    final int _cursorIndexOfLibVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "lib_version");
    final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "app_version");
    final int _cursorIndexOfDeviceModel = CursorUtil.getColumnIndexOrThrow(_cursor, "device_model");
    final int _cursorIndexOfOsPlatform = CursorUtil.getColumnIndexOrThrow(_cursor, "os_platform");
    final int _cursorIndexOfOsVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "os_version");
    // A NULL date column reaches the converter as null instead of being read as 0.
    final Date _tmpDate = __converters.fromTimestamp(_cursor.isNull(_cursorIndexOfDate) ? null : _cursor.getLong(_cursorIndexOfDate));
    // The device object is built first because ClientInfo takes it as its last argument. The
    // result nests the device inside the client inside the entry.
    final DeviceInfo _tmpDevice = new DeviceInfo(_cursor.getString(_cursorIndexOfDeviceModel), _cursor.getString(_cursorIndexOfOsPlatform), _cursor.getString(_cursorIndexOfOsVersion));
    final ClientInfo _tmpClientInfo = new ClientInfo(_cursor.getString(_cursorIndexOfLibVersion), _cursor.getString(_cursorIndexOfAppVersion), _tmpDevice);
    return new TelemetryEntry(_cursor.getLong(_cursorIndexOfId), _cursor.getLong(_cursorIndexOfUserId), _tmpDate,
        _cursor.getInt(_cursorIndexOfTripRecorded) != 0, _cursor.getInt(_cursorIndexOfForegroundActivity) != 0,
        _cursor.getInt(_cursorIndexOfBackgroundActivity) != 0, _tmpClientInfo);
  }

  /**
   * Returns an empty list, which TelemetryDatabase_Impl puts into its map of required converters
   * for this DAO.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
