/*
 * Implements FileTypeDao on a RoomDatabase. The insert adapter and the shared delete statement are
 * built once in the constructor and reused by every call. Each write runs its statement inside a
 * transaction that commits only if setTransactionSuccessful is reached, so an exception rolls the
 * write back. replace opens an outer transaction and runs the interface's default body, so its
 * deleteAll and insertAll nest inside it and the table is emptied and refilled as one unit.
 * getByIdCar copies the cursor rows of one car into FileType objects.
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

import cz.ralranor.wdfleet3d.storage.db.model.FileType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FileTypeDao_Impl implements FileTypeDao {
  private final RoomDatabase __db;

  // Reused for every insertAll call. INSERT OR ABORT makes a row that breaks a table constraint
  // throw. The throw skips setTransactionSuccessful, so the whole batch rolls back, not just that
  // row.
  private final EntityInsertionAdapter<FileType> __insertionAdapterOfFileType;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public FileTypeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFileType = new EntityInsertionAdapter<FileType>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `file_types` (`FiT_id`,`FiT_id_type`,`FiT_id_car`,`FiT_name`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final FileType value) {
        // Bind indexes 1 to 4 follow the column order in the INSERT text. A null field is bound as
        // SQL NULL instead of being unboxed.
        if (value.getId_() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId_());
        }
        if (value.getMIdType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getMIdType());
        }
        if (value.getMlIdCar() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getMlIdCar());
        }
        if (value.getMName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMName());
        }
      }
    };
    // One statement for the whole DAO. Each deleteAll call pairs acquire with release, so the
    // statement holder can be reused by the next call.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM file_types";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<FileType> list) {
    // This is Room's guard against a blocking call made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Inserts the elements one by one in list order. An empty list inserts nothing and still
      // commits.
      __insertionAdapterOfFileType.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void replace(final List<FileType> list) {
    __db.beginTransaction();
    try {
      FileTypeDao.DefaultImpls.replace(this, list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction starts. It is released in the finally block
    // after endTransaction, so it goes back to the holder even when the delete throws.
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
  public List<FileType> getByIdCar(final int carId) {
    final String _sql = "SELECT * FROM file_types WHERE FiT_id_car = ? ORDER BY FiT_id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, carId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "FiT_id");
      final int _cursorIndexOfMIdType = CursorUtil.getColumnIndexOrThrow(_cursor, "FiT_id_type");
      final int _cursorIndexOfMlIdCar = CursorUtil.getColumnIndexOrThrow(_cursor, "FiT_id_car");
      final int _cursorIndexOfMName = CursorUtil.getColumnIndexOrThrow(_cursor, "FiT_name");
      // The list is pre-sized to the row count. A car with no rows gives an empty list, never
      // null.
      final List<FileType> _result = new ArrayList<FileType>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        // The isNull checks keep SQL NULL as null. A plain getInt would return 0 for a NULL
        // column.
        final Integer _tmpId = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getInt(_cursorIndexOfId);
        final Integer _tmpMIdType = _cursor.isNull(_cursorIndexOfMIdType) ? null : _cursor.getInt(_cursorIndexOfMIdType);
        final Integer _tmpMlIdCar = _cursor.isNull(_cursorIndexOfMlIdCar) ? null : _cursor.getInt(_cursorIndexOfMlIdCar);
        final String _tmpMName = _cursor.isNull(_cursorIndexOfMName) ? null : _cursor.getString(_cursorIndexOfMName);
        _result.add(new FileType(_tmpId,_tmpMIdType,_tmpMlIdCar,_tmpMName));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // This DAO needs no type converters.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
