/*
 * Runs the FileDao queries through Room. One-shot reads acquire a pooled RoomSQLiteQuery, bind the
 * argument, read the cursor, and release both in finally. The two Observable reads keep their
 * bound statement for the life of the stream and re-run it each time Room reports a change to
 * files. getFile and getFilesOlderThan share readFiles, which finds columns by name, while exist,
 * getFileInfo, getFileCount and getAllByIdRoute read columns by position in their select lists.
 */
package cz.ralranor.wdfleet3d.storage.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.rxjava3.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import cz.ralranor.wdfleet3d.storage.db.model.File;
import cz.ralranor.wdfleet3d.storage.db.model.items.FileInfo;
import cz.ralranor.wdfleet3d.storage.db.model.items.RouteFilesListItem;

import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FileDao_Impl implements FileDao {
  // Database that every query runs against and whose transactions wrap insert.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<File> __insertionAdapterOfFile;

  public FileDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR ABORT: a constraint violation throws, and insert's transaction then rolls back.
    // Parameters 1 to 7 follow the column order in the statement.
    this.__insertionAdapterOfFile = new EntityInsertionAdapter<File>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `files` (`Fi_id`,`Fi_id_file`,`Fi_id_route`,`Fi_name`,`Fi_desc`,`Fi_date`,`Fi_size`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final File value) {
        // A null id binds NULL, so SQLite assigns the key when Fi_id is the integer primary key.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.mIdFile == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.mIdFile);
        }
        if (value.mIdRoute == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.mIdRoute);
        }
        if (value.mName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.mName);
        }
        if (value.mDesc == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.mDesc);
        }
        if (value.mDate == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.mDate);
        }
        if (value.mSize == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.mSize);
        }
      }
    };
  }

  @Override
  public void insert(final File file) {
    // Throws if called from a suspending transaction; the insert then runs in its own transaction,
    // committed only if no exception occurs.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFile.insert(file);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public boolean exist(final int idFile) {
    final String _sql = "SELECT EXISTS(SELECT 1 FROM files WHERE Fi_id_file = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idFile);
    __db.assertNotSuspendingTransaction();
    // The EXISTS query returns one row holding 0 or 1; the non-zero test turns it into a boolean.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      if (_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public File getFile(final int idFile) {
    final String _sql = "SELECT * FROM files WHERE Fi_id_file = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idFile);
    __db.assertNotSuspendingTransaction();
    // Columns are found by name in readFiles because SELECT * fixes no column order here.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<File> _list = readFiles(_cursor);
      return _list.isEmpty() ? null : _list.get(0);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public FileInfo getFileInfo(final long idFile) {
    final String _sql = "SELECT Fi_name AS name, Fi_size AS size FROM files WHERE Fi_id_file = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idFile);
    __db.assertNotSuspendingTransaction();
    // Columns are read by position: 0 is name and 1 is size, following the select list.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final FileInfo _result;
      if (_cursor.moveToFirst()) {
        final String _tmpName;
        _tmpName = _cursor.getString(0);
        final long _tmpSize;
        _tmpSize = _cursor.getLong(1);
        _result = new FileInfo(_tmpName,_tmpSize);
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
  public Observable<Optional<Integer>> getFileCount(final int idRoute) {
    final String _sql = "SELECT COUNT(Fi_id) FROM files WHERE Fi_id_route = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idRoute);
    // The statement stays acquired while the stream lives; each change to files re-runs the same
    // bound query, and finalize releases it.
    return RxRoom.createObservable(__db, false, new String[]{"files"}, new Callable<Optional<Integer>>() {
      @Override
      public Optional<Integer> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // COUNT yields one row, so a route with no files emits Optional of 0.
          if (_cursor.moveToFirst() && !_cursor.isNull(0)) {
            _result = _cursor.getInt(0);
          } else {
            _result = null;
          }
          return Optional.<Integer>ofNullable(_result);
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
  public Observable<List<RouteFilesListItem>> getAllByIdRoute(final int idRoute) {
    final String _sql = "SELECT Fi_name AS mName, Fi_desc AS mDesc, Fi_size AS mSize, Fi_id_file AS mIdFile, Fi_id_route AS mIdRoute FROM files WHERE Fi_id_route = ? ORDER BY Fi_date DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idRoute);
    // Re-queried on every change to files, each time emitting a fresh list ordered by Fi_date
    // descending.
    return RxRoom.createObservable(__db, false, new String[]{"files"}, new Callable<List<RouteFilesListItem>>() {
      @Override
      public List<RouteFilesListItem> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<RouteFilesListItem> _result = new ArrayList<RouteFilesListItem>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RouteFilesListItem _item;
            _item = new RouteFilesListItem();
            // Null columns keep the item's defaults.
            if (!_cursor.isNull(0)) {
              _item.mName = _cursor.getString(0);
            }
            _item.mDesc = _cursor.isNull(1) ? null : _cursor.getString(1);
            _item.mSize = _cursor.getInt(2);
            _item.mIdFile = _cursor.getInt(3);
            _item.mIdRoute = _cursor.getInt(4);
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
  public List<File> getFilesOlderThan(final String date) {
    final String _sql = "SELECT files.* FROM files JOIN routes ON Fi_id_route = Ro_id_route WHERE Ro_date_end < ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null date binds NULL; Ro_date_end < NULL is never true, so the result is then empty.
    if (date == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, date);
    }
    __db.assertNotSuspendingTransaction();
    // The inner join leaves out files with no matching route, and a file appears once for each
    // route row sharing its Fi_id_route.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return readFiles(_cursor);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Maps every remaining row to a File, keeping SQL NULL as a null field. It throws if a files
  // column is absent. The caller owns the cursor and closes it.
  private List<File> readFiles(final Cursor _cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Fi_id");
    final int _cursorIndexOfMIdFile = CursorUtil.getColumnIndexOrThrow(_cursor, "Fi_id_file");
    final int _cursorIndexOfMIdRoute = CursorUtil.getColumnIndexOrThrow(_cursor, "Fi_id_route");
    final int _cursorIndexOfMName = CursorUtil.getColumnIndexOrThrow(_cursor, "Fi_name");
    final int _cursorIndexOfMDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "Fi_desc");
    final int _cursorIndexOfMDate = CursorUtil.getColumnIndexOrThrow(_cursor, "Fi_date");
    final int _cursorIndexOfMSize = CursorUtil.getColumnIndexOrThrow(_cursor, "Fi_size");
    final List<File> _result = new ArrayList<File>(_cursor.getCount());
    while(_cursor.moveToNext()) {
      final Integer _tmpId = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getInt(_cursorIndexOfId);
      final Integer _tmpMIdFile = _cursor.isNull(_cursorIndexOfMIdFile) ? null : _cursor.getInt(_cursorIndexOfMIdFile);
      final Integer _tmpMIdRoute = _cursor.isNull(_cursorIndexOfMIdRoute) ? null : _cursor.getInt(_cursorIndexOfMIdRoute);
      final String _tmpMName = _cursor.isNull(_cursorIndexOfMName) ? null : _cursor.getString(_cursorIndexOfMName);
      final String _tmpMDesc = _cursor.isNull(_cursorIndexOfMDesc) ? null : _cursor.getString(_cursorIndexOfMDesc);
      final String _tmpMDate = _cursor.isNull(_cursorIndexOfMDate) ? null : _cursor.getString(_cursorIndexOfMDate);
      final Integer _tmpMSize = _cursor.isNull(_cursorIndexOfMSize) ? null : _cursor.getInt(_cursorIndexOfMSize);
      _result.add(new File(_tmpId,_tmpMIdFile,_tmpMIdRoute,_tmpMName,_tmpMDesc,_tmpMDate,_tmpMSize));
    }
    return _result;
  }

  // FileDao uses no type converters, so nothing needs to be registered for it.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
