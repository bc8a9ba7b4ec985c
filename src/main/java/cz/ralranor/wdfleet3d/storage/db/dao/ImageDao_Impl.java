/*
 * Implements ImageDao on a RoomDatabase. The constructor prepares one insertion adapter and four
 * shared statements: one delete and three single-column updates. The methods acquire a statement,
 * bind it, run it in a transaction and release it, and updateStatus and updateStatusS share the
 * same status statement. Reads use pooled RoomSQLiteQuery objects. readImage builds an Image from
 * the current cursor row by column name, so it serves both the select by id and the joined per-car
 * query. getAllForCar does not query at once: it returns an Observable that runs its query again
 * whenever images or file_types change.
 */
package cz.ralranor.wdfleet3d.storage.db.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.rxjava3.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import cz.ralranor.wdfleet3d.storage.db.model.Image;
import cz.ralranor.wdfleet3d.storage.db.model.embeded.ImageWithFileType;

import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ImageDao_Impl implements ImageDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Image> __insertionAdapterOfImage;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfUpdateType;

  private final SharedSQLiteStatement __preparedStmtOfUpdateDescription;

  private final SharedSQLiteStatement __preparedStmtOfUpdateStatus;

  public ImageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfImage = new EntityInsertionAdapter<Image>(__db) {
      @Override
      public String createQuery() {
        // The nine placeholders are bound in this column order by bind below. INSERT OR ABORT
        // makes a conflicting row throw, and the transaction in insertImage then rolls back.
        return "INSERT OR ABORT INTO `images` (`Im_id`,`Im_image_type`,`Im_description`,`Im_type`,`Im_date`,`Im_status`,`Im_id_car`,`Im_signature_name`,`Im_document_name`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final Image value) {
        // A null mlId is bound as NULL, as is every other null field here. Fields are read
        // directly, not through getters.
        if (value.mlId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.mlId);
        }
        if (value.mlImageType == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.mlImageType);
        }
        if (value.mDescription == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.mDescription);
        }
        if (value.mType == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.mType);
        }
        if (value.mDate == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.mDate);
        }
        if (value.mStatus == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.mStatus);
        }
        if (value.mIdCar == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.mIdCar);
        }
        if (value.mSignatureName == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.mSignatureName);
        }
        if (value.mDocumentName == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.mDocumentName);
        }
      }
    };
    // Each shared statement below is acquired and released around one call. Its parameters are
    // bound again every time, so values never carry over from one call to the next.
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM images WHERE Im_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateType = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE images SET Im_type = ? WHERE Im_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDescription = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE images SET Im_description = ? WHERE Im_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE images SET Im_status = ? WHERE Im_id = ?";
        return _query;
      }
    };
  }

  @Override
  public long insertImage(final Image image) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Inserts the single image and keeps its row id. The id is returned only after the
      // transaction has been marked successful.
      final long _result = __insertionAdapterOfImage.insertAndReturnId(image);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    // An id that matches no row deletes nothing and raises no error.
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public void updateType(final long id, final int type) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateType.acquire();
    int _argIndex = 1;
    // Parameters are bound in the order of the SQL placeholders: the new type at index 1, then id
    // at index 2. This is the reverse of the method's argument order.
    _stmt.bindLong(_argIndex, type);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateType.release(_stmt);
    }
  }

  @Override
  public void updateDescription(final long id, final String description) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDescription.acquire();
    int _argIndex = 1;
    // A null description clears the column to SQL NULL.
    if (description == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, description);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateDescription.release(_stmt);
    }
  }

  @Override
  public void updateStatus(final long id, final int status) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStatus.acquire();
    int _argIndex = 1;
    // The status is bound first and the id second, to match "SET Im_status = ? WHERE Im_id = ?".
    _stmt.bindLong(_argIndex, status);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateStatus.release(_stmt);
    }
  }

  @Override
  public Object updateStatusS(final long id, final int status,
      final Continuation<? super Unit> continuation) {
    // The true argument marks the work as a transaction for Room's coroutine support. The call
    // then suspends until the callable has finished, and Unit is returned as the result. The
    // statement holder is shared with updateStatus, and each use pairs acquire with release.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStatus.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, status);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, id);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateStatus.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Image queryById(final long id) {
    final String _sql = "SELECT * FROM images WHERE Im_id = ?";
    // The query is taken from a pool with one bind slot and is released in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // If no row has the id, moveToFirst returns false and the result is null. Otherwise only the
      // first row is read.
      return _cursor.moveToFirst() ? readImage(_cursor) : null;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Observable<List<ImageWithFileType>> getAllForCar(final int carId, final int imageType) {
    // This is the same SQL as the @Query on the interface. The imageType value fills both of the
    // last two placeholders.
    final String _sql = "SELECT images.*, FiT_name AS mFileTypeName, FiT_id_car AS typeIdCar FROM images LEFT JOIN file_types ON Im_type = FiT_id_type AND FiT_id_car = Im_id_car WHERE Im_id_car = ? AND (? = 0 OR Im_image_type = ?) ORDER BY Im_date DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, carId);
    _argIndex = 2;
    // imageType is bound twice because it appears twice in the SQL. With 0, "0 = 0" is true and
    // images of every type pass. With 3, only rows whose Im_image_type is 3 pass.
    _statement.bindLong(_argIndex, imageType);
    _argIndex = 3;
    _statement.bindLong(_argIndex, imageType);
    // The Observable is tied to the images and file_types tables. Each change to either table runs
    // the callable again with the same bound statement, so that statement cannot be released after
    // a single run.
    return RxRoom.createObservable(__db, false, new String[]{"images","file_types"}, new Callable<List<ImageWithFileType>>() {
      @Override
      public List<ImageWithFileType> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // These two aliases come from the joined file_types row. When the LEFT JOIN finds no
          // match, both are NULL and become null here.
          final int _cursorIndexOfMFileTypeName = CursorUtil.getColumnIndexOrThrow(_cursor, "mFileTypeName");
          final int _cursorIndexOfTypeIdCar = CursorUtil.getColumnIndexOrThrow(_cursor, "typeIdCar");
          final List<ImageWithFileType> _result = new ArrayList<ImageWithFileType>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            // readImage reads the images.* columns of the current row. Only two file_types columns
            // are selected, under aliases, so the Im_ column names are not ambiguous.
            final Image _tmpImage = readImage(_cursor);
            final String _tmpMFileTypeName = _cursor.isNull(_cursorIndexOfMFileTypeName) ? null : _cursor.getString(_cursorIndexOfMFileTypeName);
            final Integer _tmpTypeIdCar = _cursor.isNull(_cursorIndexOfTypeIdCar) ? null : _cursor.getInt(_cursorIndexOfTypeIdCar);
            _result.add(new ImageWithFileType(_tmpImage,_tmpMFileTypeName,_tmpTypeIdCar));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is released only when the callable itself is finalized, because every
        // run of the Observable reuses it.
        _statement.release();
      }
    });
  }

  // Looks up each column index by name on every call. This means it works on any cursor that
  // contains the Im_ columns, whatever their position, and throws if one of them is missing.
  private Image readImage(final Cursor _cursor) {
    final int _cursorIndexOfMlId = CursorUtil.getColumnIndexOrThrow(_cursor, "Im_id");
    final int _cursorIndexOfMlImageType = CursorUtil.getColumnIndexOrThrow(_cursor, "Im_image_type");
    final int _cursorIndexOfMDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "Im_description");
    final int _cursorIndexOfMType = CursorUtil.getColumnIndexOrThrow(_cursor, "Im_type");
    final int _cursorIndexOfMDate = CursorUtil.getColumnIndexOrThrow(_cursor, "Im_date");
    final int _cursorIndexOfMStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "Im_status");
    final int _cursorIndexOfMIdCar = CursorUtil.getColumnIndexOrThrow(_cursor, "Im_id_car");
    final int _cursorIndexOfMSignatureName = CursorUtil.getColumnIndexOrThrow(_cursor, "Im_signature_name");
    final int _cursorIndexOfMDocumentName = CursorUtil.getColumnIndexOrThrow(_cursor, "Im_document_name");
    // Each isNull check keeps SQL NULL as null. Im_id and Im_date are read as Long, the other
    // numeric columns as Integer.
    final Long _tmpMlId = _cursor.isNull(_cursorIndexOfMlId) ? null : _cursor.getLong(_cursorIndexOfMlId);
    final Integer _tmpMlImageType = _cursor.isNull(_cursorIndexOfMlImageType) ? null : _cursor.getInt(_cursorIndexOfMlImageType);
    final String _tmpMDescription = _cursor.isNull(_cursorIndexOfMDescription) ? null : _cursor.getString(_cursorIndexOfMDescription);
    final Integer _tmpMType = _cursor.isNull(_cursorIndexOfMType) ? null : _cursor.getInt(_cursorIndexOfMType);
    final Long _tmpMDate = _cursor.isNull(_cursorIndexOfMDate) ? null : _cursor.getLong(_cursorIndexOfMDate);
    final Integer _tmpMStatus = _cursor.isNull(_cursorIndexOfMStatus) ? null : _cursor.getInt(_cursorIndexOfMStatus);
    final Integer _tmpMIdCar = _cursor.isNull(_cursorIndexOfMIdCar) ? null : _cursor.getInt(_cursorIndexOfMIdCar);
    final String _tmpMSignatureName = _cursor.isNull(_cursorIndexOfMSignatureName) ? null : _cursor.getString(_cursorIndexOfMSignatureName);
    final String _tmpMDocumentName = _cursor.isNull(_cursorIndexOfMDocumentName) ? null : _cursor.getString(_cursorIndexOfMDocumentName);
    return new Image(_tmpMlId,_tmpMlImageType,_tmpMDescription,_tmpMType,_tmpMDate,_tmpMStatus,_tmpMIdCar,_tmpMSignatureName,_tmpMDocumentName);
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
