/*
 * Room-backed persistence for the `messages` table, implementing `MessageDao`. Writes follow one
 * pattern: take a pooled statement, bind its arguments by position, run it inside a database
 * transaction, then hand the statement back. Reads bind a pooled `RoomSQLiteQuery`, walk the
 * cursor, and map each row either into a full `Message` of 26 fields or into a small projection
 * (`FileInfoAttachment`, `MessageIdStatus`, `MessageBodyIdStatus`). The Rx observables and the
 * paging source re-run their queries whenever Room reports a change to `messages`, so every
 * committed write here can refresh them. A few methods just wrap or forward to the interface's
 * default bodies, reached through `MessageDao.DefaultImpls`.
 */
package cz.ralranor.wdfleet3d.storage.db.dao;

import android.content.Context;
import android.database.Cursor;

import androidx.paging.PagingSource;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetPagingSource;
import androidx.room.rxjava3.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import cz.ralranor.wdfleet3d.storage.db.model.Message;
import cz.ralranor.wdfleet3d.storage.db.model.embeded.FileInfoAttachment;
import cz.ralranor.wdfleet3d.storage.db.model.embeded.MessageBodyIdStatus;
import cz.ralranor.wdfleet3d.storage.db.model.embeded.MessageIdStatus;
import cz.ralranor.wdfleet3d.storage.db.model.enums.EMessagesFilterDb;
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;

import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

/**
 * The raw-type warning covers the untyped `EntityInsertionAdapter` field and the raw
 * `PagingSource` and `Set` in the delegating pagination overload. The unchecked warning comes from
 * passing those raw types into typed calls.
 */
@SuppressWarnings({"unchecked", "deprecation", "rawtypes"})
public final class MessageDao_Impl implements MessageDao {
    // The single database handle behind every method. It opens and ends transactions, runs cursor
    // queries, and is the source the observables and paging source watch for changes to
    // `messages`.
    private final RoomDatabase roomDatabase;

    // Writes one `Message` as a full row through the 26-column insert in its `createQuery`.
    // `insertMessage` and `insertMessageS` share it and always call it inside a transaction they
    // opened themselves.
    private final EntityInsertionAdapter __insertionAdapterOfMessage;

    // Holds an unconditional delete of every row in `messages`. Like the other shared statements,
    // its SQL is fixed and takes no arguments.
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    // Delete keyed on `Me_mess_time` with one bound argument. `deleteAll` acquires and releases
    // this statement, so its single string parameter is the cutoff compared against
    // `Me_mess_time`.
    private final SharedSQLiteStatement
            __preparedStmtOfDeleteOlderThan;

    // Eleven-column update matched on `Me_mess_id`. It is used only by `updateMessageByMessId`,
    // which binds twelve positions in the same order as the SET list followed by the WHERE value.
    private final SharedSQLiteStatement __preparedStmtOfUpdateMessageByMessId;

    // Rewrites `Me_mess_id` for the row whose local key `Me_id` matches. Callers get the number of
    // changed rows back.
    private final SharedSQLiteStatement __preparedStmtOfUpdateMessageById;

    // Sets the attachment-read flag to 1 for a row picked by its local key `Me_id`. The value 1
    // reads back as `Boolean` true, because any nonzero value maps to true.
    private final SharedSQLiteStatement __preparedStmtOfUpdateReadAttachmentById;

    // Sets the same flag as the statement above, but matches on `Me_attachment_file_id`, so every
    // row sharing that attachment id is marked, not just one.
    private final SharedSQLiteStatement __preparedStmtOfUpdateReadAttachmentByAttachmentFileId;

    // Writes the literal status 'read' for the row picked by `Me_id`. After that, the row no
    // longer matches the 'not_read' branch of the two observable queries below.
    private final SharedSQLiteStatement __preparedStmtOfUpdateReadMessageById;

    // Only builds the statement holders here. `SharedSQLiteStatement` compiles its SQL lazily on
    // the first `acquire`. It then hands out one cached compiled statement while it is free and
    // makes a fresh one if it is already in use, so no database work happens in the constructor.
    public MessageDao_Impl(RoomDatabase roomDatabase) {
        this.roomDatabase = roomDatabase;
        this.__insertionAdapterOfMessage = new EntityInsertionAdapter<Message>(roomDatabase) {
            @Override
            public String createQuery() {
                // Column order in this list fixes the positions that `bind` must use: position 1
                // is `Me_id` and position 26 is `Me_attachment_was_read`. The OR ABORT conflict
                // clause means a constraint violation undoes this statement and surfaces as an
                // exception to the insert call, which then never marks its transaction successful.
                return "INSERT OR ABORT INTO `messages` (`Me_id`,`Me_id_car`,`Me_dev`,`Me_mess_status`,`Me_mess_from`,`Me_mess_time`,`Me_mess_body`,`Me_mess_type`,`Me_mess_id`,`Me_latitude`,`Me_longitude`,`Me_mess_orig_time`,`Me_latitude_send`,`Me_longitude_send`,`Me_place_send`,`Me_deliver_time`,`Me_read_time`,`Me_delete_time`,`Me_update_time`,`Me_timestamp`,`Me_filter_type`,`Me_filter_subtype`,`Me_attachment_file_id`,`Me_attachment_file_name`,`Me_attachment_file_size`,`Me_attachment_was_read`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Fills all 26 placeholders on every call, writing either the field's value or an
            // explicit NULL. Each field goes in as long, string, or double according to its type.
            // The position numbers must stay in step with the column list above, or values land in
            // the wrong columns without any error.
            @Override
            public void bind(SupportSQLiteStatement stmt, Message value) {
                // A null local key binds NULL rather than a number. What `Me_id` then holds
                // depends on the table's own definition, which these statements do not set.
                if (value.mlId == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.mlId);
                }
                if (value.mIdCar == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, value.mIdCar);
                }
                if (value.mDev == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, value.mDev);
                }
                if (value.mMessStatus == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.mMessStatus);
                }
                if (value.mMessFrom == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.mMessFrom);
                }
                if (value.mMessTime == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.mMessTime);
                }
                if (value.mMessBody == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.mMessBody);
                }
                if (value.mMessType == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindLong(8, value.mMessType);
                }
                if (value.mMessId == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindLong(9, value.mMessId);
                }
                // The four coordinate fields are written with `bindDouble`. The readers below
                // fetch them back with `getFloat`, so a value such as 12.34567891 comes back as
                // roughly 12.345679 at float precision.
                if (value.mLatitude == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindDouble(10, value.mLatitude);
                }
                if (value.mLongitude == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindDouble(11, value.mLongitude);
                }
                if (value.mMessOrigTime == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.mMessOrigTime);
                }
                if (value.mLatitudeSend == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindDouble(13, value.mLatitudeSend);
                }
                if (value.mLongitudeSend == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindDouble(14, value.mLongitudeSend);
                }
                if (value.mPlaceSend == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.mPlaceSend);
                }
                if (value.mDeliverTime == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.mDeliverTime);
                }
                if (value.mReadTime == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.mReadTime);
                }
                if (value.mDeleteTime == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.mDeleteTime);
                }
                if (value.mUpdateTime == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.mUpdateTime);
                }
                // The timestamp is the only time-like field stored as a long. The six other time
                // fields are written as strings, so comparisons on them are textual.
                if (value.mTimestamp == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindLong(20, value.mTimestamp);
                }
                if (value.mType == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindLong(21, value.mType);
                }
                if (value.mSubType == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindLong(22, value.mSubType);
                }
                if (value.mAttachmentFileId == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindLong(23, value.mAttachmentFileId);
                }
                if (value.mAttachmentFileName == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.mAttachmentFileName);
                }
                if (value.mAttachmentFileSize == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindLong(25, value.mAttachmentFileSize);
                }
                // SQLite has no boolean type, so the nullable flag is reduced to an integer first:
                // true becomes 1, false becomes 0, and null stays null and binds NULL at position
                // 26.
                final Integer _tmp;
                _tmp = value.mAttachmentWasRead == null ? null : (value.mAttachmentWasRead ? 1 : 0);
                if (_tmp == null) {
                    stmt.bindNull(26);
                } else {
                    stmt.bindLong(26, _tmp);
                }
            }
        };
        // Holds the SQL for the table-wide delete. No argument is bound, and each row in
        // `messages` matches.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM messages";
                return _query;
            }
        };
        // `Me_mess_time` is compared with a bound string, so the test is on text. For example,
        // '10:05' sorts before '9:30' because '1' is less than '9'. A NULL argument matches
        // nothing, since a comparison with NULL is never true.
        this.__preparedStmtOfDeleteOlderThan = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM messages WHERE Me_mess_time < ?";
                return _query;
            }
        };
        // SET order is from, place, read time, deliver time, update time, delete time, filter
        // type, filter subtype, then the three attachment columns. Status, body, message time,
        // coordinates and the read flag are never touched. Every row sharing the given
        // `Me_mess_id` is updated.
        this.__preparedStmtOfUpdateMessageByMessId = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE messages SET Me_mess_from = ?, Me_place_send = ?, Me_read_time = ?, Me_deliver_time = ?, Me_update_time = ?, Me_delete_time = ?, Me_filter_type = ?, Me_filter_subtype = ?, Me_attachment_file_id = ?, Me_attachment_file_name = ?, Me_attachment_file_size = ? WHERE Me_mess_id = ? ";
                return _query;
            }
        };
        // Lets a row that was stored before it had a remote message id receive one later, keyed by
        // the local `Me_id`.
        this.__preparedStmtOfUpdateMessageById = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE messages SET Me_mess_id = ? WHERE Me_id = ? ";
                return _query;
            }
        };
        // The literal 1 is fixed in the SQL, so this statement can only mark an attachment as
        // read, never clear the flag.
        this.__preparedStmtOfUpdateReadAttachmentById = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE messages SET Me_attachment_was_read = 1 WHERE Me_id = ? ";
                return _query;
            }
        };
        // Because the match is on `Me_attachment_file_id`, a file id shared by several rows sets
        // the flag on all of them in one statement.
        this.__preparedStmtOfUpdateReadAttachmentByAttachmentFileId = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE messages SET Me_attachment_was_read = 1 WHERE Me_attachment_file_id = ? ";
                return _query;
            }
        };
        // The status literal 'read' must match exactly what the observable queries compare
        // against, since they single out rows equal to 'not_read'.
        this.__preparedStmtOfUpdateReadMessageById = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE messages SET Me_mess_status = 'read' WHERE Me_id = ? ";
                return _query;
            }
        };
    }

    // Inserts one row and returns the id from `insertAndReturnId`. The insert runs inside its own
    // transaction, so a commit notifies Room's change tracker for `messages` and any open
    // observable or paging source re-queries.
    @Override
    public long insertMessage(final Message message) {
        // This blocking path may not run from inside a coroutine-based Room transaction on this
        // database. This check throws before any work is done rather than risk blocking that
        // transaction.
        this.roomDatabase.assertNotSuspendingTransaction();
        this.roomDatabase.beginTransaction();
        try {
            // If the insert throws, for example on an ABORT conflict, `setTransactionSuccessful`
            // is skipped. The `endTransaction` in the finally block then rolls back and the
            // exception reaches the caller.
            final long _result = this.__insertionAdapterOfMessage.insertAndReturnId(message);
            this.roomDatabase.setTransactionSuccessful();
            return _result;
        } finally {
            // Ending in finally guarantees that a thrown insert never leaves the transaction open
            // on this thread.
            this.roomDatabase.endTransaction();
        }
    }

    // Coroutine variant of the insert. The `Continuation` parameter and `Object` return value are
    // how a Kotlin suspend function appears to Java: the value is either the row id or a
    // suspension marker, and the row id is delivered to the continuation later.
    @Override
    public Object insertMessageS(final Message message,final Continuation<? super Long> continuation) {
        // The `true` flag makes `CoroutinesRoom` run the callable in Room's transaction context.
        // That is why this path needs no `assertNotSuspendingTransaction` check, and the inner
        // begin/end nests inside that context.
        return CoroutinesRoom.execute(this.roomDatabase, true, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                roomDatabase.beginTransaction();
                try {
                    final long _result = __insertionAdapterOfMessage.insertAndReturnId(message);
                    roomDatabase.setTransactionSuccessful();
                    return _result;
                } finally {
                    roomDatabase.endTransaction();
                }
            }
        }, continuation);
    }

    // Runs the interface's default implementation inside a transaction.
    @Override
    public int deleteMessagesOlderThan(final String deleteOlderThan, final LoggedPref loggedPref,
            final Context context) {
        // Wraps the whole default body in a single transaction. This method skips the
        // suspending-transaction assertion the other blocking writes perform. Any DAO write the
        // default body makes joins this transaction, so a failure ending any nested transaction
        // unsuccessfully rolls back all of them together.
        this.roomDatabase.beginTransaction();
        try {
            // The default body receives this DAO instance as its receiver, so the DAO calls it
            // makes come back through the methods of this class.
            final int _result = MessageDao.DefaultImpls.deleteMessagesOlderThan(this, deleteOlderThan, loggedPref, context);
            this.roomDatabase.setTransactionSuccessful();
            return _result;
        } finally {
            this.roomDatabase.endTransaction();
        }
    }

    // Despite the name, this uses the cutoff delete rather than the table-wide one. It removes
    // rows whose `Me_mess_time` text sorts below the argument and returns how many were deleted. A
    // null argument deletes nothing and returns 0.
    @Override
    public int deleteAll(final String deleteOlderThan) {
        this.roomDatabase.assertNotSuspendingTransaction();
        // Arguments are bound before the transaction opens. That is harmless, because binding
        // touches only the statement object, and the table is changed only by
        // `executeUpdateDelete`.
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteOlderThan.acquire();
        int _argIndex = 1;
        if (deleteOlderThan == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, deleteOlderThan);
        }
        this.roomDatabase.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            this.roomDatabase.setTransactionSuccessful();
            return _result;
        } finally {
            this.roomDatabase.endTransaction();
            // The statement goes back to its holder only after the transaction has ended.
            // Releasing it earlier could let another caller acquire and rebind the same compiled
            // statement while this one is still in use.
            this.__preparedStmtOfDeleteOlderThan.release(_stmt);
        }
    }

    // Updates eleven columns on every row whose `Me_mess_id` equals `mmId`. Nothing is returned,
    // so a caller cannot tell whether any row matched. An id with no row is silently ignored, and
    // the nullable arguments overwrite columns with NULL instead of leaving them as they were.
    @Override
    public void updateMessageByMessId(final long mmId, final String mmFrom, final String mPlaceSend,
            final String mReadTime, final String mDTime, final String mUpdateTime,
            final String mDeleteTime, final int mIndexType, final int mIndex,
            final Long messAttachmentFileId, final String messattachmentFileName,
            final Long messattachmentFileSize) {
        this.roomDatabase.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateMessageByMessId.acquire();
        int _argIndex = 1;
        if (mmFrom == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, mmFrom);
        }
        _argIndex = 2;
        if (mPlaceSend == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, mPlaceSend);
        }
        _argIndex = 3;
        if (mReadTime == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, mReadTime);
        }
        _argIndex = 4;
        if (mDTime == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, mDTime);
        }
        _argIndex = 5;
        if (mUpdateTime == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, mUpdateTime);
        }
        _argIndex = 6;
        if (mDeleteTime == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, mDeleteTime);
        }
        _argIndex = 7;
        // `mIndexType` goes into `Me_filter_type` and `mIndex` into `Me_filter_subtype`. Both are
        // primitive ints, so these two columns can never be set to NULL through this method.
        _stmt.bindLong(_argIndex, mIndexType);
        _argIndex = 8;
        _stmt.bindLong(_argIndex, mIndex);
        _argIndex = 9;
        if (messAttachmentFileId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindLong(_argIndex, messAttachmentFileId);
        }
        _argIndex = 10;
        if (messattachmentFileName == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, messattachmentFileName);
        }
        _argIndex = 11;
        if (messattachmentFileSize == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindLong(_argIndex, messattachmentFileSize);
        }
        _argIndex = 12;
        // Position 12 is the WHERE value. Adding a column to the SET list means shifting this
        // index and the binds before it.
        _stmt.bindLong(_argIndex, mmId);
        // Runs the update in its own transaction, so a commit notifies observers of `messages` and
        // the observable queries re-run.
        this.roomDatabase.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.roomDatabase.setTransactionSuccessful();
        } finally {
            this.roomDatabase.endTransaction();
            this.__preparedStmtOfUpdateMessageByMessId.release(_stmt);
        }
    }

    // Assigns remote id `messId` to local row `id` and returns the count of changed rows. That
    // count is 0 if `id` does not exist, and at most 1 if `Me_id` is unique. The int `messId` is
    // widened to long when bound.
    @Override
    public int updateMessageById(final long id, final int messId) {
        this.roomDatabase.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateMessageById.acquire();
        int _argIndex = 1;
        // `Me_mess_id` is bound first and the `Me_id` key second, matching the order of the
        // placeholders in the SQL, where SET comes before WHERE.
        _stmt.bindLong(_argIndex, messId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, id);
        this.roomDatabase.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            this.roomDatabase.setTransactionSuccessful();
            return _result;
        } finally {
            this.roomDatabase.endTransaction();
            this.__preparedStmtOfUpdateMessageById.release(_stmt);
        }
    }

    // Marks the attachment of local row `id` as read. A missing row is ignored without an error,
    // and no count is returned.
    @Override
    public void updateReadAttachmentById(final long id) {
        this.roomDatabase.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateReadAttachmentById.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        this.roomDatabase.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.roomDatabase.setTransactionSuccessful();
        } finally {
            this.roomDatabase.endTransaction();
            this.__preparedStmtOfUpdateReadAttachmentById.release(_stmt);
        }
    }

    // Marks local row `id` as 'read' and returns how many rows changed, so 0 tells the caller the
    // id was not found. Once this commits, the row drops out of the 'not_read' union branch, and
    // the observables below emit a fresh list.
    @Override
    public int updateReadMessageById(final int id) {
        this.roomDatabase.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateReadMessageById.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        this.roomDatabase.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            this.roomDatabase.setTransactionSuccessful();
            return _result;
        } finally {
            this.roomDatabase.endTransaction();
            this.__preparedStmtOfUpdateReadMessageById.release(_stmt);
        }
    }

    // Loads one full `Message` by its local key and returns null when nothing matches. The `false`
    // passed to `DBUtil.query` means the cursor is not copied. The mapping reads the live cursor
    // and closes it before returning.
    @Override
    public Message getMessageById(final long id) {
        final String _sql = "SELECT * FROM messages WHERE Me_id = ? ";
        // `RoomSQLiteQuery.acquire` takes a pooled query object sized for one argument. It must be
        // handed back with `release` in the finally block so the pool can reuse it.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        // Blocking reads also refuse to run inside a coroutine-based transaction, for the same
        // reason as the writes.
        this.roomDatabase.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.roomDatabase, _statement, false, null);
        try {
            // Each column is looked up by name once, before any row is read.
            // `getColumnIndexOrThrow` fails fast if the table lacks a column the mapping expects,
            // rather than returning a wrong value.
            final int _cursorIndexOfMlId = CursorUtil.getColumnIndexOrThrow(_cursor,"Me_id");
            final int _cursorIndexOfMIdCar = CursorUtil.getColumnIndexOrThrow(_cursor,"Me_id_car");
            final int _cursorIndexOfMDev = CursorUtil.getColumnIndexOrThrow(_cursor,"Me_dev");
            final int _cursorIndexOfMMessStatus = CursorUtil.getColumnIndexOrThrow(_cursor,"Me_mess_status");
            final int _cursorIndexOfMMessFrom = CursorUtil.getColumnIndexOrThrow(_cursor,"Me_mess_from");
            final int _cursorIndexOfMMessTime = CursorUtil.getColumnIndexOrThrow(_cursor,"Me_mess_time");
            final int _cursorIndexOfMMessBody = CursorUtil.getColumnIndexOrThrow(_cursor,"Me_mess_body");
            final int _cursorIndexOfMMessType = CursorUtil.getColumnIndexOrThrow(_cursor,"Me_mess_type");
            final int _cursorIndexOfMMessId = CursorUtil.getColumnIndexOrThrow(_cursor,"Me_mess_id");
            final int _cursorIndexOfMLatitude = CursorUtil.getColumnIndexOrThrow(_cursor,"Me_latitude");
            final int _cursorIndexOfMLongitude = CursorUtil.getColumnIndexOrThrow(_cursor,"Me_longitude");
            final int _cursorIndexOfMMessOrigTime = CursorUtil.getColumnIndexOrThrow(_cursor,"Me_mess_orig_time");
            final int _cursorIndexOfMLatitudeSend = CursorUtil.getColumnIndexOrThrow(_cursor,"Me_latitude_send");
            final int _cursorIndexOfMLongitudeSend = CursorUtil.getColumnIndexOrThrow(_cursor,"Me_longitude_send");
            final int _cursorIndexOfMPlaceSend = CursorUtil.getColumnIndexOrThrow(_cursor,"Me_place_send");
            final int _cursorIndexOfMDeliverTime = CursorUtil.getColumnIndexOrThrow(_cursor,"Me_deliver_time");
            final int _cursorIndexOfMReadTime = CursorUtil.getColumnIndexOrThrow(_cursor,"Me_read_time");
            final int _cursorIndexOfMDeleteTime = CursorUtil.getColumnIndexOrThrow(_cursor,"Me_delete_time");
            final int _cursorIndexOfMUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor,"Me_update_time");
            final int _cursorIndexOfMTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor,"Me_timestamp");
            final int _cursorIndexOfMType = CursorUtil.getColumnIndexOrThrow(_cursor,"Me_filter_type");
            final int _cursorIndexOfMSubType = CursorUtil.getColumnIndexOrThrow(_cursor,"Me_filter_subtype");
            final int _cursorIndexOfMAttachmentFileId = CursorUtil.getColumnIndexOrThrow(_cursor,"Me_attachment_file_id");
            final int _cursorIndexOfMAttachmentFileName = CursorUtil.getColumnIndexOrThrow(_cursor,"Me_attachment_file_name");
            final int _cursorIndexOfMAttachmentFileSize = CursorUtil.getColumnIndexOrThrow(_cursor,"Me_attachment_file_size");
            final int _cursorIndexOfMAttachmentWasRead = CursorUtil.getColumnIndexOrThrow(_cursor,"Me_attachment_was_read");
            final Message _result;
            // Only the first row is mapped. An empty cursor falls to the else branch and yields
            // null, not an exception.
            if (_cursor.moveToFirst()) {
                // Each column is checked with `isNull` before it is read, because the model's
                // fields are nullable boxed types and primitive getters cannot represent SQL NULL.
                final Integer _tmpMlId;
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
                final Integer _tmpMDev;
                if (_cursor.isNull(_cursorIndexOfMDev)) {
                    _tmpMDev = null;
                } else {
                    _tmpMDev = _cursor.getInt(_cursorIndexOfMDev);
                }
                final String _tmpMMessStatus;
                if (_cursor.isNull(_cursorIndexOfMMessStatus)) {
                    _tmpMMessStatus = null;
                } else {
                    _tmpMMessStatus = _cursor.getString(_cursorIndexOfMMessStatus);
                }
                final String _tmpMMessFrom;
                if (_cursor.isNull(_cursorIndexOfMMessFrom)) {
                    _tmpMMessFrom = null;
                } else {
                    _tmpMMessFrom = _cursor.getString(_cursorIndexOfMMessFrom);
                }
                final String _tmpMMessTime;
                if (_cursor.isNull(_cursorIndexOfMMessTime)) {
                    _tmpMMessTime = null;
                } else {
                    _tmpMMessTime = _cursor.getString(_cursorIndexOfMMessTime);
                }
                final String _tmpMMessBody;
                if (_cursor.isNull(_cursorIndexOfMMessBody)) {
                    _tmpMMessBody = null;
                } else {
                    _tmpMMessBody = _cursor.getString(_cursorIndexOfMMessBody);
                }
                final Integer _tmpMMessType;
                if (_cursor.isNull(_cursorIndexOfMMessType)) {
                    _tmpMMessType = null;
                } else {
                    _tmpMMessType = _cursor.getInt(_cursorIndexOfMMessType);
                }
                final Long _tmpMMessId;
                if (_cursor.isNull(_cursorIndexOfMMessId)) {
                    _tmpMMessId = null;
                } else {
                    _tmpMMessId = _cursor.getLong(_cursorIndexOfMMessId);
                }

                // Coordinates are read with `getFloat`, so a value stored as a double comes back
                // at float precision.
                final Float _tmpMLatitude;
                if (_cursor.isNull(_cursorIndexOfMLatitude)) {
                    _tmpMLatitude = null;
                } else {
                    _tmpMLatitude = _cursor.getFloat(_cursorIndexOfMLatitude);
                }
                final Float _tmpMLongitude;
                if (_cursor.isNull(_cursorIndexOfMLongitude)) {
                    _tmpMLongitude = null;
                } else {
                    _tmpMLongitude = _cursor.getFloat(_cursorIndexOfMLongitude);
                }
                final String _tmpMMessOrigTime;
                if (_cursor.isNull(_cursorIndexOfMMessOrigTime)) {
                    _tmpMMessOrigTime = null;
                } else {
                    _tmpMMessOrigTime = _cursor.getString(_cursorIndexOfMMessOrigTime);
                }

                final Float _tmpMLatitudeSend;
                if (_cursor.isNull(_cursorIndexOfMLatitudeSend)) {
                    _tmpMLatitudeSend = null;
                } else {
                    _tmpMLatitudeSend = _cursor.getFloat(_cursorIndexOfMLatitudeSend);
                }
                final Float _tmpMLongitudeSend;
                if (_cursor.isNull(_cursorIndexOfMLongitudeSend)) {
                    _tmpMLongitudeSend = null;
                } else {
                    _tmpMLongitudeSend = _cursor.getFloat(_cursorIndexOfMLongitudeSend);
                }

                final String _tmpMPlaceSend;
                if (_cursor.isNull(_cursorIndexOfMPlaceSend)) {
                    _tmpMPlaceSend = null;
                } else {
                    _tmpMPlaceSend = _cursor.getString(_cursorIndexOfMPlaceSend);
                }
                final String _tmpMDeliverTime;
                if (_cursor.isNull(_cursorIndexOfMDeliverTime)) {
                    _tmpMDeliverTime = null;
                } else {
                    _tmpMDeliverTime = _cursor.getString(_cursorIndexOfMDeliverTime);
                }
                final String _tmpMReadTime;
                if (_cursor.isNull(_cursorIndexOfMReadTime)) {
                    _tmpMReadTime = null;
                } else {
                    _tmpMReadTime = _cursor.getString(_cursorIndexOfMReadTime);
                }
                final String _tmpMDeleteTime;
                if (_cursor.isNull(_cursorIndexOfMDeleteTime)) {
                    _tmpMDeleteTime = null;
                } else {
                    _tmpMDeleteTime = _cursor.getString(_cursorIndexOfMDeleteTime);
                }
                final String _tmpMUpdateTime;
                if (_cursor.isNull(_cursorIndexOfMUpdateTime)) {
                    _tmpMUpdateTime = null;
                } else {
                    _tmpMUpdateTime = _cursor.getString(_cursorIndexOfMUpdateTime);
                }

                final Long _tmpMTimestamp;
                if (_cursor.isNull(_cursorIndexOfMTimestamp)) {
                    _tmpMTimestamp = null;
                } else {
                    _tmpMTimestamp = _cursor.getLong(_cursorIndexOfMTimestamp);
                }
                final Integer _tmpMType;
                if (_cursor.isNull(_cursorIndexOfMType)) {
                    _tmpMType = null;
                } else {
                    _tmpMType = _cursor.getInt(_cursorIndexOfMType);
                }
                final Integer _tmpMSubType;
                if (_cursor.isNull(_cursorIndexOfMSubType)) {
                    _tmpMSubType = null;
                } else {
                    _tmpMSubType = _cursor.getInt(_cursorIndexOfMSubType);
                }
                final Long _tmpMAttachmentFileId;
                if (_cursor.isNull(_cursorIndexOfMAttachmentFileId)) {
                    _tmpMAttachmentFileId = null;
                } else {
                    _tmpMAttachmentFileId = _cursor.getLong(_cursorIndexOfMAttachmentFileId);
                }
                final String _tmpMAttachmentFileName;
                if (_cursor.isNull(_cursorIndexOfMAttachmentFileName)) {
                    _tmpMAttachmentFileName = null;
                } else {
                    _tmpMAttachmentFileName = _cursor.getString(_cursorIndexOfMAttachmentFileName);
                }
                final Long _tmpMAttachmentFileSize;
                if (_cursor.isNull(_cursorIndexOfMAttachmentFileSize)) {
                    _tmpMAttachmentFileSize = null;
                } else {
                    _tmpMAttachmentFileSize = _cursor.getLong(_cursorIndexOfMAttachmentFileSize);
                }
                // The stored flag is read first as a nullable `Integer`, so NULL can stay distinct
                // from 0.
                final Boolean _tmpMAttachmentWasRead;
                final Integer _tmp;
                if (_cursor.isNull(_cursorIndexOfMAttachmentWasRead)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getInt(_cursorIndexOfMAttachmentWasRead);
                }
                // NULL maps to null and 0 maps to false. Every other integer maps to true, so 1
                // and 2 both read as true.
                _tmpMAttachmentWasRead = _tmp == null ? null : _tmp != 0;
                // The 26 constructor arguments follow the same order as the insert's column list,
                // from `Me_id` through `Me_attachment_was_read`.
                _result = new Message(_tmpMlId,_tmpMIdCar,_tmpMDev,_tmpMMessStatus,_tmpMMessFrom,_tmpMMessTime,_tmpMMessBody,_tmpMMessType,_tmpMMessId,_tmpMLatitude,_tmpMLongitude,_tmpMMessOrigTime,_tmpMLatitudeSend,_tmpMLongitudeSend,_tmpMPlaceSend,_tmpMDeliverTime,_tmpMReadTime,_tmpMDeleteTime,_tmpMUpdateTime,_tmpMTimestamp,_tmpMType,_tmpMSubType,_tmpMAttachmentFileId,_tmpMAttachmentFileName,_tmpMAttachmentFileSize,_tmpMAttachmentWasRead);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed first, and only then does the query object go back to its pool,
            // where another caller may rebind it.
            _cursor.close();
            _statement.release();
        }
    }

    // Lists every row whose `Me_mess_time` text sorts below the cutoff and whose attachment file
    // id is greater than 0. NULL, 0 and negative attachment ids are left out. With a null cutoff
    // the comparison is never true, so the method returns an empty list, not null.
    @Override
    public List<Message> getMessagesOlderThanWithAttachment(final String mDeleteOlderThan) {
        // Uses the same textual time comparison as the cutoff delete, so calling this first lists
        // exactly the rows with attachments that that delete would remove.
        final String _sql = "SELECT * FROM messages WHERE Me_mess_time  < ? AND Me_attachment_file_id > 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (mDeleteOlderThan == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, mDeleteOlderThan);
        }
        this.roomDatabase.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.roomDatabase, _statement, false, null);
        try {
            final int _cursorIndexOfMlId = CursorUtil.getColumnIndexOrThrow(_cursor, "Me_id");
            final int _cursorIndexOfMIdCar = CursorUtil.getColumnIndexOrThrow(_cursor, "Me_id_car");
            final int _cursorIndexOfMDev = CursorUtil.getColumnIndexOrThrow(_cursor, "Me_dev");
            final int _cursorIndexOfMMessStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "Me_mess_status");
            final int _cursorIndexOfMMessFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "Me_mess_from");
            final int _cursorIndexOfMMessTime = CursorUtil.getColumnIndexOrThrow(_cursor, "Me_mess_time");
            final int _cursorIndexOfMMessBody = CursorUtil.getColumnIndexOrThrow(_cursor, "Me_mess_body");
            final int _cursorIndexOfMMessType = CursorUtil.getColumnIndexOrThrow(_cursor, "Me_mess_type");
            final int _cursorIndexOfMMessId = CursorUtil.getColumnIndexOrThrow(_cursor, "Me_mess_id");
            final int _cursorIndexOfMLatitude = CursorUtil.getColumnIndexOrThrow(_cursor,"Me_latitude");
            final int _cursorIndexOfMLongitude = CursorUtil.getColumnIndexOrThrow(_cursor,"Me_longitude");
            final int _cursorIndexOfMMessOrigTime = CursorUtil.getColumnIndexOrThrow(_cursor,"Me_mess_orig_time");
            final int _cursorIndexOfMLatitudeSend = CursorUtil.getColumnIndexOrThrow(_cursor,"Me_latitude_send");
            final int _cursorIndexOfMLongitudeSend = CursorUtil.getColumnIndexOrThrow(_cursor,"Me_longitude_send");
            final int _cursorIndexOfMPlaceSend = CursorUtil.getColumnIndexOrThrow(_cursor, "Me_place_send");
            final int _cursorIndexOfMDeliverTime = CursorUtil.getColumnIndexOrThrow(_cursor, "Me_deliver_time");
            final int _cursorIndexOfMReadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "Me_read_time");
            final int _cursorIndexOfMDeleteTime = CursorUtil.getColumnIndexOrThrow(_cursor, "Me_delete_time");
            final int _cursorIndexOfMUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "Me_update_time");
            final int _cursorIndexOfMTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "Me_timestamp");
            final int _cursorIndexOfMType = CursorUtil.getColumnIndexOrThrow(_cursor, "Me_filter_type");
            final int _cursorIndexOfMSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "Me_filter_subtype");
            final int _cursorIndexOfMAttachmentFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "Me_attachment_file_id");
            final int _cursorIndexOfMAttachmentFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "Me_attachment_file_name");
            final int _cursorIndexOfMAttachmentFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "Me_attachment_file_size");
            final int _cursorIndexOfMAttachmentWasRead = CursorUtil.getColumnIndexOrThrow(_cursor, "Me_attachment_was_read");
            // The list is sized from the cursor's row count to avoid growing it while adding
            // items. Zero rows still produce an empty list.
            final List<Message> _result = new ArrayList<Message>(_cursor.getCount());
            // `moveToNext` starts from before the first row, so the loop visits each row once and
            // ends cleanly on an empty cursor.
            while (_cursor.moveToNext()) {
                final Message _item;
                final Integer _tmpMlId;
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
                final Integer _tmpMDev;
                if (_cursor.isNull(_cursorIndexOfMDev)) {
                    _tmpMDev = null;
                } else {
                    _tmpMDev = _cursor.getInt(_cursorIndexOfMDev);
                }
                final String _tmpMMessStatus;
                if (_cursor.isNull(_cursorIndexOfMMessStatus)) {
                    _tmpMMessStatus = null;
                } else {
                    _tmpMMessStatus = _cursor.getString(_cursorIndexOfMMessStatus);
                }
                final String _tmpMMessFrom;
                if (_cursor.isNull(_cursorIndexOfMMessFrom)) {
                    _tmpMMessFrom = null;
                } else {
                    _tmpMMessFrom = _cursor.getString(_cursorIndexOfMMessFrom);
                }
                final String _tmpMMessTime;
                if (_cursor.isNull(_cursorIndexOfMMessTime)) {
                    _tmpMMessTime = null;
                } else {
                    _tmpMMessTime = _cursor.getString(_cursorIndexOfMMessTime);
                }
                final String _tmpMMessBody;
                if (_cursor.isNull(_cursorIndexOfMMessBody)) {
                    _tmpMMessBody = null;
                } else {
                    _tmpMMessBody = _cursor.getString(_cursorIndexOfMMessBody);
                }
                final Integer _tmpMMessType;
                if (_cursor.isNull(_cursorIndexOfMMessType)) {
                    _tmpMMessType = null;
                } else {
                    _tmpMMessType = _cursor.getInt(_cursorIndexOfMMessType);
                }
                final Long _tmpMMessId;
                if (_cursor.isNull(_cursorIndexOfMMessId)) {
                    _tmpMMessId = null;
                } else {
                    _tmpMMessId = _cursor.getLong(_cursorIndexOfMMessId);
                }

                final Float _tmpMLatitude;
                if (_cursor.isNull(_cursorIndexOfMLatitude)) {
                    _tmpMLatitude = null;
                } else {
                    _tmpMLatitude = _cursor.getFloat(_cursorIndexOfMLatitude);
                }
                final Float _tmpMLongitude;
                if (_cursor.isNull(_cursorIndexOfMLongitude)) {
                    _tmpMLongitude = null;
                } else {
                    _tmpMLongitude = _cursor.getFloat(_cursorIndexOfMLongitude);
                }
                final String _tmpMMessOrigTime;
                if (_cursor.isNull(_cursorIndexOfMMessOrigTime)) {
                    _tmpMMessOrigTime = null;
                } else {
                    _tmpMMessOrigTime = _cursor.getString(_cursorIndexOfMMessOrigTime);
                }

                final Float _tmpMLatitudeSend;
                if (_cursor.isNull(_cursorIndexOfMLatitudeSend)) {
                    _tmpMLatitudeSend = null;
                } else {
                    _tmpMLatitudeSend = _cursor.getFloat(_cursorIndexOfMLatitudeSend);
                }
                final Float _tmpMLongitudeSend;
                if (_cursor.isNull(_cursorIndexOfMLongitudeSend)) {
                    _tmpMLongitudeSend = null;
                } else {
                    _tmpMLongitudeSend = _cursor.getFloat(_cursorIndexOfMLongitudeSend);
                }

                final String _tmpMPlaceSend;
                if (_cursor.isNull(_cursorIndexOfMPlaceSend)) {
                    _tmpMPlaceSend = null;
                } else {
                    _tmpMPlaceSend = _cursor.getString(_cursorIndexOfMPlaceSend);
                }
                final String _tmpMDeliverTime;
                if (_cursor.isNull(_cursorIndexOfMDeliverTime)) {
                    _tmpMDeliverTime = null;
                } else {
                    _tmpMDeliverTime = _cursor.getString(_cursorIndexOfMDeliverTime);
                }
                final String _tmpMReadTime;
                if (_cursor.isNull(_cursorIndexOfMReadTime)) {
                    _tmpMReadTime = null;
                } else {
                    _tmpMReadTime = _cursor.getString(_cursorIndexOfMReadTime);
                }
                final String _tmpMDeleteTime;
                if (_cursor.isNull(_cursorIndexOfMDeleteTime)) {
                    _tmpMDeleteTime = null;
                } else {
                    _tmpMDeleteTime = _cursor.getString(_cursorIndexOfMDeleteTime);
                }
                final String _tmpMUpdateTime;
                if (_cursor.isNull(_cursorIndexOfMUpdateTime)) {
                    _tmpMUpdateTime = null;
                } else {
                    _tmpMUpdateTime = _cursor.getString(_cursorIndexOfMUpdateTime);
                }

                final Long _tmpMTimestamp;
                if (_cursor.isNull(_cursorIndexOfMTimestamp)) {
                    _tmpMTimestamp = null;
                } else {
                    _tmpMTimestamp = _cursor.getLong(_cursorIndexOfMTimestamp);
                }
                final Integer _tmpMType;
                if (_cursor.isNull(_cursorIndexOfMType)) {
                    _tmpMType = null;
                } else {
                    _tmpMType = _cursor.getInt(_cursorIndexOfMType);
                }
                final Integer _tmpMSubType;
                if (_cursor.isNull(_cursorIndexOfMSubType)) {
                    _tmpMSubType = null;
                } else {
                    _tmpMSubType = _cursor.getInt(_cursorIndexOfMSubType);
                }
                final Long _tmpMAttachmentFileId;
                if (_cursor.isNull(_cursorIndexOfMAttachmentFileId)) {
                    _tmpMAttachmentFileId = null;
                } else {
                    _tmpMAttachmentFileId = _cursor.getLong(_cursorIndexOfMAttachmentFileId);
                }
                final String _tmpMAttachmentFileName;
                if (_cursor.isNull(_cursorIndexOfMAttachmentFileName)) {
                    _tmpMAttachmentFileName = null;
                } else {
                    _tmpMAttachmentFileName = _cursor.getString(_cursorIndexOfMAttachmentFileName);
                }
                final Long _tmpMAttachmentFileSize;
                if (_cursor.isNull(_cursorIndexOfMAttachmentFileSize)) {
                    _tmpMAttachmentFileSize = null;
                } else {
                    _tmpMAttachmentFileSize = _cursor.getLong(_cursorIndexOfMAttachmentFileSize);
                }
                final Boolean _tmpMAttachmentWasRead;
                final Integer _tmp;
                if (_cursor.isNull(_cursorIndexOfMAttachmentWasRead)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getInt(_cursorIndexOfMAttachmentWasRead);
                }
                _tmpMAttachmentWasRead = _tmp == null ? null : _tmp != 0;
                _item = new Message(_tmpMlId,_tmpMIdCar,_tmpMDev,_tmpMMessStatus,_tmpMMessFrom,_tmpMMessTime,_tmpMMessBody,_tmpMMessType,_tmpMMessId,_tmpMLatitude,_tmpMLongitude,_tmpMMessOrigTime,_tmpMLatitudeSend,_tmpMLongitudeSend,_tmpMPlaceSend,_tmpMDeliverTime,_tmpMReadTime,_tmpMDeleteTime,_tmpMUpdateTime,_tmpMTimestamp,_tmpMType,_tmpMSubType,_tmpMAttachmentFileId,_tmpMAttachmentFileName,_tmpMAttachmentFileSize,_tmpMAttachmentWasRead);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Finds a message by its attachment file id and returns null when none exists. The SQL has no
    // ORDER BY, so if several rows share the id, which one is mapped is not fixed.
    @Override
    public Message getMessageByAttachmentFileId(final long id) {
        // The lookup matches on `Me_attachment_file_id`, the same column `getFileInfoAttachment`
        // and the attachment-read update use, so one file id addresses the same rows in all three.
        final String _sql = "SELECT * FROM messages WHERE Me_attachment_file_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        this.roomDatabase.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.roomDatabase, _statement, false, null);
        try {
            final int _cursorIndexOfMlId = CursorUtil.getColumnIndexOrThrow(_cursor, "Me_id");
            final int _cursorIndexOfMIdCar = CursorUtil.getColumnIndexOrThrow(_cursor, "Me_id_car");
            final int _cursorIndexOfMDev = CursorUtil.getColumnIndexOrThrow(_cursor, "Me_dev");
            final int _cursorIndexOfMMessStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "Me_mess_status");
            final int _cursorIndexOfMMessFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "Me_mess_from");
            final int _cursorIndexOfMMessTime = CursorUtil.getColumnIndexOrThrow(_cursor, "Me_mess_time");
            final int _cursorIndexOfMMessBody = CursorUtil.getColumnIndexOrThrow(_cursor, "Me_mess_body");
            final int _cursorIndexOfMMessType = CursorUtil.getColumnIndexOrThrow(_cursor, "Me_mess_type");
            final int _cursorIndexOfMMessId = CursorUtil.getColumnIndexOrThrow(_cursor, "Me_mess_id");
            final int _cursorIndexOfMLatitude = CursorUtil.getColumnIndexOrThrow(_cursor,"Me_latitude");
            final int _cursorIndexOfMLongitude = CursorUtil.getColumnIndexOrThrow(_cursor,"Me_longitude");
            final int _cursorIndexOfMMessOrigTime = CursorUtil.getColumnIndexOrThrow(_cursor,"Me_mess_orig_time");
            final int _cursorIndexOfMLatitudeSend = CursorUtil.getColumnIndexOrThrow(_cursor,"Me_latitude_send");
            final int _cursorIndexOfMLongitudeSend = CursorUtil.getColumnIndexOrThrow(_cursor,"Me_longitude_send");
            final int _cursorIndexOfMPlaceSend = CursorUtil.getColumnIndexOrThrow(_cursor, "Me_place_send");
            final int _cursorIndexOfMDeliverTime = CursorUtil.getColumnIndexOrThrow(_cursor, "Me_deliver_time");
            final int _cursorIndexOfMReadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "Me_read_time");
            final int _cursorIndexOfMDeleteTime = CursorUtil.getColumnIndexOrThrow(_cursor, "Me_delete_time");
            final int _cursorIndexOfMUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "Me_update_time");
            final int _cursorIndexOfMTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "Me_timestamp");
            final int _cursorIndexOfMType = CursorUtil.getColumnIndexOrThrow(_cursor, "Me_filter_type");
            final int _cursorIndexOfMSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "Me_filter_subtype");
            final int _cursorIndexOfMAttachmentFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "Me_attachment_file_id");
            final int _cursorIndexOfMAttachmentFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "Me_attachment_file_name");
            final int _cursorIndexOfMAttachmentFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "Me_attachment_file_size");
            final int _cursorIndexOfMAttachmentWasRead = CursorUtil.getColumnIndexOrThrow(_cursor, "Me_attachment_was_read");
            final Message _result;
            if (_cursor.moveToFirst()) {
                final Integer _tmpMlId;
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
                final Integer _tmpMDev;
                if (_cursor.isNull(_cursorIndexOfMDev)) {
                    _tmpMDev = null;
                } else {
                    _tmpMDev = _cursor.getInt(_cursorIndexOfMDev);
                }
                final String _tmpMMessStatus;
                if (_cursor.isNull(_cursorIndexOfMMessStatus)) {
                    _tmpMMessStatus = null;
                } else {
                    _tmpMMessStatus = _cursor.getString(_cursorIndexOfMMessStatus);
                }
                final String _tmpMMessFrom;
                if (_cursor.isNull(_cursorIndexOfMMessFrom)) {
                    _tmpMMessFrom = null;
                } else {
                    _tmpMMessFrom = _cursor.getString(_cursorIndexOfMMessFrom);
                }
                final String _tmpMMessTime;
                if (_cursor.isNull(_cursorIndexOfMMessTime)) {
                    _tmpMMessTime = null;
                } else {
                    _tmpMMessTime = _cursor.getString(_cursorIndexOfMMessTime);
                }
                final String _tmpMMessBody;
                if (_cursor.isNull(_cursorIndexOfMMessBody)) {
                    _tmpMMessBody = null;
                } else {
                    _tmpMMessBody = _cursor.getString(_cursorIndexOfMMessBody);
                }
                final Integer _tmpMMessType;
                if (_cursor.isNull(_cursorIndexOfMMessType)) {
                    _tmpMMessType = null;
                } else {
                    _tmpMMessType = _cursor.getInt(_cursorIndexOfMMessType);
                }
                final Long _tmpMMessId;
                if (_cursor.isNull(_cursorIndexOfMMessId)) {
                    _tmpMMessId = null;
                } else {
                    _tmpMMessId = _cursor.getLong(_cursorIndexOfMMessId);
                }

                final Float _tmpMLatitude;
                if (_cursor.isNull(_cursorIndexOfMLatitude)) {
                    _tmpMLatitude = null;
                } else {
                    _tmpMLatitude = _cursor.getFloat(_cursorIndexOfMLatitude);
                }
                final Float _tmpMLongitude;
                if (_cursor.isNull(_cursorIndexOfMLongitude)) {
                    _tmpMLongitude = null;
                } else {
                    _tmpMLongitude = _cursor.getFloat(_cursorIndexOfMLongitude);
                }
                final String _tmpMMessOrigTime;
                if (_cursor.isNull(_cursorIndexOfMMessOrigTime)) {
                    _tmpMMessOrigTime = null;
                } else {
                    _tmpMMessOrigTime = _cursor.getString(_cursorIndexOfMMessOrigTime);
                }

                final Float _tmpMLatitudeSend;
                if (_cursor.isNull(_cursorIndexOfMLatitudeSend)) {
                    _tmpMLatitudeSend = null;
                } else {
                    _tmpMLatitudeSend = _cursor.getFloat(_cursorIndexOfMLatitudeSend);
                }
                final Float _tmpMLongitudeSend;
                if (_cursor.isNull(_cursorIndexOfMLongitudeSend)) {
                    _tmpMLongitudeSend = null;
                } else {
                    _tmpMLongitudeSend = _cursor.getFloat(_cursorIndexOfMLongitudeSend);
                }

                final String _tmpMPlaceSend;
                if (_cursor.isNull(_cursorIndexOfMPlaceSend)) {
                    _tmpMPlaceSend = null;
                } else {
                    _tmpMPlaceSend = _cursor.getString(_cursorIndexOfMPlaceSend);
                }
                final String _tmpMDeliverTime;
                if (_cursor.isNull(_cursorIndexOfMDeliverTime)) {
                    _tmpMDeliverTime = null;
                } else {
                    _tmpMDeliverTime = _cursor.getString(_cursorIndexOfMDeliverTime);
                }
                final String _tmpMReadTime;
                if (_cursor.isNull(_cursorIndexOfMReadTime)) {
                    _tmpMReadTime = null;
                } else {
                    _tmpMReadTime = _cursor.getString(_cursorIndexOfMReadTime);
                }
                final String _tmpMDeleteTime;
                if (_cursor.isNull(_cursorIndexOfMDeleteTime)) {
                    _tmpMDeleteTime = null;
                } else {
                    _tmpMDeleteTime = _cursor.getString(_cursorIndexOfMDeleteTime);
                }
                final String _tmpMUpdateTime;
                if (_cursor.isNull(_cursorIndexOfMUpdateTime)) {
                    _tmpMUpdateTime = null;
                } else {
                    _tmpMUpdateTime = _cursor.getString(_cursorIndexOfMUpdateTime);
                }

                final Long _tmpMTimestamp;
                if (_cursor.isNull(_cursorIndexOfMTimestamp)) {
                    _tmpMTimestamp = null;
                } else {
                    _tmpMTimestamp = _cursor.getLong(_cursorIndexOfMTimestamp);
                }
                final Integer _tmpMType;
                if (_cursor.isNull(_cursorIndexOfMType)) {
                    _tmpMType = null;
                } else {
                    _tmpMType = _cursor.getInt(_cursorIndexOfMType);
                }
                final Integer _tmpMSubType;
                if (_cursor.isNull(_cursorIndexOfMSubType)) {
                    _tmpMSubType = null;
                } else {
                    _tmpMSubType = _cursor.getInt(_cursorIndexOfMSubType);
                }
                final Long _tmpMAttachmentFileId;
                if (_cursor.isNull(_cursorIndexOfMAttachmentFileId)) {
                    _tmpMAttachmentFileId = null;
                } else {
                    _tmpMAttachmentFileId = _cursor.getLong(_cursorIndexOfMAttachmentFileId);
                }
                final String _tmpMAttachmentFileName;
                if (_cursor.isNull(_cursorIndexOfMAttachmentFileName)) {
                    _tmpMAttachmentFileName = null;
                } else {
                    _tmpMAttachmentFileName = _cursor.getString(_cursorIndexOfMAttachmentFileName);
                }
                final Long _tmpMAttachmentFileSize;
                if (_cursor.isNull(_cursorIndexOfMAttachmentFileSize)) {
                    _tmpMAttachmentFileSize = null;
                } else {
                    _tmpMAttachmentFileSize = _cursor.getLong(_cursorIndexOfMAttachmentFileSize);
                }
                final Boolean _tmpMAttachmentWasRead;
                final Integer _tmp;
                if (_cursor.isNull(_cursorIndexOfMAttachmentWasRead)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getInt(_cursorIndexOfMAttachmentWasRead);
                }
                _tmpMAttachmentWasRead = _tmp == null ? null : _tmp != 0;
                _result = new Message(_tmpMlId,_tmpMIdCar,_tmpMDev,_tmpMMessStatus,_tmpMMessFrom,_tmpMMessTime,_tmpMMessBody,_tmpMMessType,_tmpMMessId,_tmpMLatitude,_tmpMLongitude,_tmpMMessOrigTime,_tmpMLatitudeSend,_tmpMLongitudeSend,_tmpMPlaceSend,_tmpMDeliverTime,_tmpMReadTime,_tmpMDeleteTime,_tmpMUpdateTime,_tmpMTimestamp,_tmpMType,_tmpMSubType,_tmpMAttachmentFileId,_tmpMAttachmentFileName,_tmpMAttachmentFileSize,_tmpMAttachmentWasRead);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Returns the greatest `Me_mess_time` among rows of this car whose `Me_mess_type` is 2, or
    // null. Because the times are strings, DESC picks the latest moment only when the stored text
    // sorts in time order.
    @Override
    public String getLastMessTimeForIncoming(final int idCar) {
        // LIMIT 1 after the descending sort keeps just the top value. The query selects one
        // column, so that value sits at cursor index 0.
        final String _sql = "SELECT Me_mess_time FROM messages WHERE Me_mess_type = 2 AND Me_id_car = ? ORDER BY Me_mess_time DESC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, idCar);
        this.roomDatabase.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.roomDatabase, _statement, false, null);
        try {
            final String _result;
            if (_cursor.moveToFirst()) {
                // A matching row can still hold NULL in `Me_mess_time`, so that case also returns
                // null. Callers cannot tell it apart from having no row at all.
                if (_cursor.isNull(0)) {
                    _result = null;
                } else {
                    _result = _cursor.getString(0);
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

    // Counts rows carrying the given remote id by counting non-null `Me_id` values. An aggregate
    // without GROUP BY always yields exactly one row, with 0 when nothing matches.
    @Override
    public int existMessageWithMessIdCount(final long messId) {
        final String _sql = "SELECT COUNT(Me_id) FROM messages WHERE Me_mess_id = ? ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, messId);
        this.roomDatabase.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.roomDatabase, _statement, false, null);
        try {
            final int _result;
            // `getInt(0)` reads the count from the single result column.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                // Kept as a fallback for a cursor that returns no row. With a COUNT query that
                // case does not arise, so the method in practice returns the counted value.
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Fetches the name and size of an attachment by file id. The parameter is named `messageId`,
    // but it is bound against `Me_attachment_file_id`. Returns null when no row matches, and uses
    // the first row when several do.
    @Override
    public FileInfoAttachment getFileInfoAttachment(final long messageId) {
        final String _sql = "SELECT Me_attachment_file_name, Me_attachment_file_size FROM messages WHERE Me_attachment_file_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, messageId);
        this.roomDatabase.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.roomDatabase, _statement, false, null);
        try {
            final FileInfoAttachment _result;
            if (_cursor.moveToFirst()) {
                final String _tmpFileName;
                if (_cursor.isNull(0)) {
                    _tmpFileName = null;
                } else {
                    _tmpFileName = _cursor.getString(0);
                }
                final long _tmpFileSize;
                // The size goes straight into a primitive long with no `isNull` check, so unlike
                // the file name it cannot be passed to `FileInfoAttachment` as null.
                _tmpFileSize = _cursor.getLong(1);
                _result = new FileInfoAttachment(_tmpFileName,_tmpFileSize);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Emits the status and remote id of a car's most recent message, of all its 'not_read'
    // messages, and of all its messages whose `Me_mess_id` compares equal to '-2'. The list is
    // emitted again after every change to `messages`. Rows whose filter type equals `mType` are
    // excluded throughout.
    @Override
    public Observable<List<MessageIdStatus>> getMessagesForCount(final int idCar, final int mType) {
        // Three inner selects share the same filters: the car, status not 'deleted', filter type
        // not `mType`, and body not '*send-log'. Because != with NULL is never true, rows with a
        // NULL status, filter type or body are dropped as well. UNION removes duplicates across
        // all five inner columns, so a latest message that is also 'not_read' appears once. The
        // outer query has no ORDER BY, so the order of the list is not set by SQL.
        final String _sql = "SELECT `Me_mess_status`, `Me_mess_id` FROM (SELECT * FROM (SELECT Me_mess_status, Me_mess_id, Me_mess_body, Me_mess_time, Me_filter_type FROM messages WHERE Me_id_car = ? AND Me_mess_status != 'deleted' AND Me_filter_type != ? AND Me_mess_body != '*send-log' ORDER BY Me_mess_time DESC LIMIT 1) UNION SELECT * FROM (SELECT Me_mess_status, Me_mess_id, Me_mess_body, Me_mess_time, Me_filter_type FROM messages WHERE Me_id_car = ? AND Me_mess_status != 'deleted' AND Me_filter_type != ? AND Me_mess_body != '*send-log' AND Me_mess_status = 'not_read' ORDER BY Me_mess_time ASC) UNION SELECT * FROM (SELECT Me_mess_status, Me_mess_id, Me_mess_body, Me_mess_time, Me_filter_type FROM messages WHERE Me_id_car = ? AND Me_mess_status != 'deleted' AND Me_filter_type != ? AND Me_mess_body != '*send-log' AND Me_mess_id = '-2' ORDER BY Me_mess_time DESC))";
        // Six placeholders take the pair (`idCar`, `mType`) three times, once for each union
        // branch, in the order the branches appear in the SQL.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, idCar);
        _argIndex = 2;
        _statement.bindLong(_argIndex, mType);
        _argIndex = 3;
        _statement.bindLong(_argIndex, idCar);
        _argIndex = 4;
        _statement.bindLong(_argIndex, mType);
        _argIndex = 5;
        _statement.bindLong(_argIndex, idCar);
        _argIndex = 6;
        _statement.bindLong(_argIndex, mType);
        // `createObservable` runs the callable when subscribed and again each time Room's
        // invalidation tracker reports a write to `messages`. The `false` flag means the query
        // does not run inside a transaction.
        return RxRoom.createObservable(roomDatabase, false, new String[]{"messages"}, new Callable<List<MessageIdStatus>>() {
            @Override
            public List<MessageIdStatus> call() throws Exception {
                // The same bound `_statement` is queried on every re-run, so each emission uses
                // the original `idCar` and `mType`.
                final Cursor _cursor = DBUtil.query(roomDatabase, _statement, false, null);
                try {
                    // Builds a new list on every emission. When no rows pass the filters,
                    // observers get an empty list rather than no emission.
                    final List<MessageIdStatus> _result = new ArrayList<MessageIdStatus>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final MessageIdStatus _item;
                        final String _tmpMMessStatus;
                        if (_cursor.isNull(0)) {
                            _tmpMMessStatus = null;
                        } else {
                            _tmpMMessStatus = _cursor.getString(0);
                        }
                        final Long _tmpMMessId;
                        if (_cursor.isNull(1)) {
                            _tmpMMessId = null;
                        } else {
                            _tmpMMessId = _cursor.getLong(1);
                        }
                        // `MessageIdStatus` takes the id first and the status second, the reverse
                        // of the column order where status is at index 0.
                        _item = new MessageIdStatus(_tmpMMessId,_tmpMMessStatus);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The pooled query object is returned to its pool only when the callable is finalized
            // by the garbage collector. It therefore stays bound for as long as the observable
            // that uses it is reachable.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    // Emits the same three-way union as `getMessagesForCount`, but also carries each row's body
    // and message time. That lets an observer show text and time alongside status and id, and it
    // re-queries on each change to `messages`.
    @Override
    public Observable<List<MessageBodyIdStatus>> getLastMessageAndErrorMessagesAndNotReadMessage(final int idCar, final int mType) {
        // The outer projection keeps four of the five inner columns, dropping only
        // `Me_filter_type`. Two rows that differed only in filter type therefore both remain,
        // because UNION had already kept them apart.
        final String _sql = "SELECT `Me_mess_status`, `Me_mess_id`, `Me_mess_body`, `Me_mess_time` FROM (SELECT * FROM (SELECT Me_mess_status, Me_mess_id, Me_mess_body, Me_mess_time, Me_filter_type FROM messages WHERE Me_id_car = ? AND Me_mess_status != 'deleted' AND Me_filter_type != ? AND Me_mess_body != '*send-log' ORDER BY Me_mess_time DESC LIMIT 1) UNION SELECT * FROM (SELECT Me_mess_status, Me_mess_id, Me_mess_body, Me_mess_time, Me_filter_type FROM messages WHERE Me_id_car = ? AND Me_mess_status != 'deleted' AND Me_filter_type != ? AND Me_mess_body != '*send-log' AND Me_mess_status = 'not_read' ORDER BY Me_mess_time ASC) UNION SELECT * FROM (SELECT Me_mess_status, Me_mess_id, Me_mess_body, Me_mess_time, Me_filter_type FROM messages WHERE Me_id_car = ? AND Me_mess_status != 'deleted' AND Me_filter_type != ? AND Me_mess_body != '*send-log' AND Me_mess_id = '-2' ORDER BY Me_mess_time DESC))";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, idCar);
        _argIndex = 2;
        _statement.bindLong(_argIndex, mType);
        _argIndex = 3;
        _statement.bindLong(_argIndex, idCar);
        _argIndex = 4;
        _statement.bindLong(_argIndex, mType);
        _argIndex = 5;
        _statement.bindLong(_argIndex, idCar);
        _argIndex = 6;
        _statement.bindLong(_argIndex, mType);
        return RxRoom.createObservable(roomDatabase, false, new String[]{"messages"}, new Callable<List<MessageBodyIdStatus>>() {
            @Override
            public List<MessageBodyIdStatus> call() throws Exception {
                final Cursor _cursor = DBUtil.query(roomDatabase, _statement, false, null);
                try {
                    final List<MessageBodyIdStatus> _result = new ArrayList<MessageBodyIdStatus>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final MessageBodyIdStatus _item;
                        final String _tmpMMessStatus;
                        if (_cursor.isNull(0)) {
                            _tmpMMessStatus = null;
                        } else {
                            _tmpMMessStatus = _cursor.getString(0);
                        }
                        final Long _tmpMMessId;
                        if (_cursor.isNull(1)) {
                            _tmpMMessId = null;
                        } else {
                            _tmpMMessId = _cursor.getLong(1);
                        }
                        final String _tmpMMessBody;
                        if (_cursor.isNull(2)) {
                            _tmpMMessBody = null;
                        } else {
                            _tmpMMessBody = _cursor.getString(2);
                        }
                        final String _tmpMMessTime;
                        if (_cursor.isNull(3)) {
                            _tmpMMessTime = null;
                        } else {
                            _tmpMMessTime = _cursor.getString(3);
                        }
                        // The constructor order is id, body, time, status, while the cursor
                        // indices run status 0, id 1, body 2, time 3. The two orders differ, so
                        // they need care when edited.
                        _item = new MessageBodyIdStatus(_tmpMMessId,_tmpMMessBody,_tmpMMessTime,_tmpMMessStatus);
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

    // Wraps a query supplied by the caller in a paging source over `messages`. The source fetches
    // pages of rows and is invalidated when that table changes, so a pager then builds a fresh
    // source and reloads.
    @Override
    public PagingSource<Integer, cz.ralranor.wdfleet3d.storage.db.model.Message> getMessagesPagination(final SupportSQLiteQuery query) {
        // `LimitOffsetPagingSource` adds LIMIT and OFFSET to the given query for each page. It
        // hands each page's cursor to `convertRows`, so the mapping below sees only one page at a
        // time.
        return new LimitOffsetPagingSource<cz.ralranor.wdfleet3d.storage.db.model.Message>(query,this.roomDatabase,"messages") {
            @Override
            protected List<Message> convertRows(Cursor cursor) {
                // Columns may be absent from a custom query, so missing ones read as null.
                final int _cursorIndexOfMlId = CursorUtil.getColumnIndex(cursor, "Me_id");
                final int _cursorIndexOfMIdCar = CursorUtil.getColumnIndex(cursor, "Me_id_car");
                final int _cursorIndexOfMDev = CursorUtil.getColumnIndex(cursor, "Me_dev");
                final int _cursorIndexOfMMessStatus = CursorUtil.getColumnIndex(cursor, "Me_mess_status");
                final int _cursorIndexOfMMessFrom = CursorUtil.getColumnIndex(cursor, "Me_mess_from");
                final int _cursorIndexOfMMessTime = CursorUtil.getColumnIndex(cursor, "Me_mess_time");
                final int _cursorIndexOfMMessBody = CursorUtil.getColumnIndex(cursor, "Me_mess_body");
                final int _cursorIndexOfMMessType = CursorUtil.getColumnIndex(cursor, "Me_mess_type");
                final int _cursorIndexOfMMessId = CursorUtil.getColumnIndex(cursor, "Me_mess_id");
                final int _cursorIndexOfMLatitude = CursorUtil.getColumnIndex(cursor,"Me_latitude");
                final int _cursorIndexOfMLongitude = CursorUtil.getColumnIndex(cursor,"Me_longitude");
                final int _cursorIndexOfMMessOrigTime = CursorUtil.getColumnIndex(cursor,"Me_mess_orig_time");
                final int _cursorIndexOfMLatitudeSend = CursorUtil.getColumnIndex(cursor,"Me_latitude_send");
                final int _cursorIndexOfMLongitudeSend = CursorUtil.getColumnIndex(cursor,"Me_longitude_send");
                final int _cursorIndexOfMPlaceSend = CursorUtil.getColumnIndex(cursor, "Me_place_send");
                final int _cursorIndexOfMDeliverTime = CursorUtil.getColumnIndex(cursor, "Me_deliver_time");
                final int _cursorIndexOfMReadTime = CursorUtil.getColumnIndex(cursor, "Me_read_time");
                final int _cursorIndexOfMDeleteTime = CursorUtil.getColumnIndex(cursor, "Me_delete_time");
                final int _cursorIndexOfMUpdateTime = CursorUtil.getColumnIndex(cursor, "Me_update_time");
                final int _cursorIndexOfMTimestamp = CursorUtil.getColumnIndex(cursor, "Me_timestamp");
                final int _cursorIndexOfMType = CursorUtil.getColumnIndex(cursor, "Me_filter_type");
                final int _cursorIndexOfMSubType = CursorUtil.getColumnIndex(cursor, "Me_filter_subtype");
                final int _cursorIndexOfMAttachmentFileId = CursorUtil.getColumnIndex(cursor, "Me_attachment_file_id");
                final int _cursorIndexOfMAttachmentFileName = CursorUtil.getColumnIndex(cursor, "Me_attachment_file_name");
                final int _cursorIndexOfMAttachmentFileSize = CursorUtil.getColumnIndex(cursor, "Me_attachment_file_size");
                final int _cursorIndexOfMAttachmentWasRead = CursorUtil.getColumnIndex(cursor, "Me_attachment_was_read");
                // The list is sized from the page cursor's row count, which is at most one page of
                // rows.
                final List<cz.ralranor.wdfleet3d.storage.db.model.Message> _result = new ArrayList<cz.ralranor.wdfleet3d.storage.db.model.Message>(cursor.getCount());
                while (cursor.moveToNext()) {
                    final cz.ralranor.wdfleet3d.storage.db.model.Message _item;
                    final Integer _tmpMlId;
                    // A column index of -1 means the query did not select that column. Each field
                    // checks this before `isNull`, because reading a missing index would fail.
                    if (_cursorIndexOfMlId == -1 || cursor.isNull(_cursorIndexOfMlId)) {
                        _tmpMlId = null;
                    } else {
                        _tmpMlId = cursor.getInt(_cursorIndexOfMlId);
                    }
                    final Integer _tmpMIdCar;
                    if (_cursorIndexOfMIdCar == -1 || cursor.isNull(_cursorIndexOfMIdCar)) {
                        _tmpMIdCar = null;
                    } else {
                        _tmpMIdCar = cursor.getInt(_cursorIndexOfMIdCar);
                    }
                    final Integer _tmpMDev;
                    if (_cursorIndexOfMDev == -1 || cursor.isNull(_cursorIndexOfMDev)) {
                        _tmpMDev = null;
                    } else {
                        _tmpMDev = cursor.getInt(_cursorIndexOfMDev);
                    }
                    final String _tmpMMessStatus;
                    if (_cursorIndexOfMMessStatus == -1 || cursor.isNull(_cursorIndexOfMMessStatus)) {
                        _tmpMMessStatus = null;
                    } else {
                        _tmpMMessStatus = cursor.getString(_cursorIndexOfMMessStatus);
                    }
                    final String _tmpMMessFrom;
                    if (_cursorIndexOfMMessFrom == -1 || cursor.isNull(_cursorIndexOfMMessFrom)) {
                        _tmpMMessFrom = null;
                    } else {
                        _tmpMMessFrom = cursor.getString(_cursorIndexOfMMessFrom);
                    }
                    final String _tmpMMessTime;
                    if (_cursorIndexOfMMessTime == -1 || cursor.isNull(_cursorIndexOfMMessTime)) {
                        _tmpMMessTime = null;
                    } else {
                        _tmpMMessTime = cursor.getString(_cursorIndexOfMMessTime);
                    }
                    final String _tmpMMessBody;
                    if (_cursorIndexOfMMessBody == -1 || cursor.isNull(_cursorIndexOfMMessBody)) {
                        _tmpMMessBody = null;
                    } else {
                        _tmpMMessBody = cursor.getString(_cursorIndexOfMMessBody);
                    }
                    final Integer _tmpMMessType;
                    if (_cursorIndexOfMMessType == -1 || cursor.isNull(_cursorIndexOfMMessType)) {
                        _tmpMMessType = null;
                    } else {
                        _tmpMMessType = cursor.getInt(_cursorIndexOfMMessType);
                    }
                    final Long _tmpMMessId;
                    if (_cursorIndexOfMMessId == -1 || cursor.isNull(_cursorIndexOfMMessId)) {
                        _tmpMMessId = null;
                    } else {
                        _tmpMMessId = cursor.getLong(_cursorIndexOfMMessId);
                    }

                    final Float _tmpMLatitude;
                    if (_cursorIndexOfMLatitude == -1 || cursor.isNull(_cursorIndexOfMLatitude)) {
                        _tmpMLatitude = null;
                    } else {
                        _tmpMLatitude = cursor.getFloat(_cursorIndexOfMLatitude);
                    }
                    final Float _tmpMLongitude;
                    if (_cursorIndexOfMLongitude == -1 || cursor.isNull(_cursorIndexOfMLongitude)) {
                        _tmpMLongitude = null;
                    } else {
                        _tmpMLongitude = cursor.getFloat(_cursorIndexOfMLongitude);
                    }
                    final String _tmpMMessOrigTime;
                    if (_cursorIndexOfMMessOrigTime == -1 || cursor.isNull(_cursorIndexOfMMessOrigTime)) {
                        _tmpMMessOrigTime = null;
                    } else {
                        _tmpMMessOrigTime = cursor.getString(_cursorIndexOfMMessOrigTime);
                    }

                    final Float _tmpMLatitudeSend;
                    if (_cursorIndexOfMLatitudeSend == -1 || cursor.isNull(_cursorIndexOfMLatitudeSend)) {
                        _tmpMLatitudeSend = null;
                    } else {
                        _tmpMLatitudeSend = cursor.getFloat(_cursorIndexOfMLatitudeSend);
                    }
                    final Float _tmpMLongitudeSend;
                    if (_cursorIndexOfMLongitudeSend == -1 || cursor.isNull(_cursorIndexOfMLongitudeSend)) {
                        _tmpMLongitudeSend = null;
                    } else {
                        _tmpMLongitudeSend = cursor.getFloat(_cursorIndexOfMLongitudeSend);
                    }

                    final String _tmpMPlaceSend;
                    if (_cursorIndexOfMPlaceSend == -1 || cursor.isNull(_cursorIndexOfMPlaceSend)) {
                        _tmpMPlaceSend = null;
                    } else {
                        _tmpMPlaceSend = cursor.getString(_cursorIndexOfMPlaceSend);
                    }
                    final String _tmpMDeliverTime;
                    if (_cursorIndexOfMDeliverTime == -1 || cursor.isNull(_cursorIndexOfMDeliverTime)) {
                        _tmpMDeliverTime = null;
                    } else {
                        _tmpMDeliverTime = cursor.getString(_cursorIndexOfMDeliverTime);
                    }
                    final String _tmpMReadTime;
                    if (_cursorIndexOfMReadTime == -1 || cursor.isNull(_cursorIndexOfMReadTime)) {
                        _tmpMReadTime = null;
                    } else {
                        _tmpMReadTime = cursor.getString(_cursorIndexOfMReadTime);
                    }
                    final String _tmpMDeleteTime;
                    if (_cursorIndexOfMDeleteTime == -1 || cursor.isNull(_cursorIndexOfMDeleteTime)) {
                        _tmpMDeleteTime = null;
                    } else {
                        _tmpMDeleteTime = cursor.getString(_cursorIndexOfMDeleteTime);
                    }
                    final String _tmpMUpdateTime;
                    if (_cursorIndexOfMUpdateTime == -1 || cursor.isNull(_cursorIndexOfMUpdateTime)) {
                        _tmpMUpdateTime = null;
                    } else {
                        _tmpMUpdateTime = cursor.getString(_cursorIndexOfMUpdateTime);
                    }

                    final Long _tmpMTimestamp;
                    if (_cursorIndexOfMTimestamp == -1 || cursor.isNull(_cursorIndexOfMTimestamp)) {
                        _tmpMTimestamp = null;
                    } else {
                        _tmpMTimestamp = cursor.getLong(_cursorIndexOfMTimestamp);
                    }
                    final Integer _tmpMType;
                    if (_cursorIndexOfMType == -1 || cursor.isNull(_cursorIndexOfMType)) {
                        _tmpMType = null;
                    } else {
                        _tmpMType = cursor.getInt(_cursorIndexOfMType);
                    }
                    final Integer _tmpMSubType;
                    if (_cursorIndexOfMSubType == -1 || cursor.isNull(_cursorIndexOfMSubType)) {
                        _tmpMSubType = null;
                    } else {
                        _tmpMSubType = cursor.getInt(_cursorIndexOfMSubType);
                    }
                    final Long _tmpMAttachmentFileId;
                    if (_cursorIndexOfMAttachmentFileId == -1 || cursor.isNull(_cursorIndexOfMAttachmentFileId)) {
                        _tmpMAttachmentFileId = null;
                    } else {
                        _tmpMAttachmentFileId = cursor.getLong(_cursorIndexOfMAttachmentFileId);
                    }
                    final String _tmpMAttachmentFileName;
                    if (_cursorIndexOfMAttachmentFileName == -1 || cursor.isNull(_cursorIndexOfMAttachmentFileName)) {
                        _tmpMAttachmentFileName = null;
                    } else {
                        _tmpMAttachmentFileName = cursor.getString(_cursorIndexOfMAttachmentFileName);
                    }
                    final Long _tmpMAttachmentFileSize;
                    if (_cursorIndexOfMAttachmentFileSize == -1 || cursor.isNull(_cursorIndexOfMAttachmentFileSize)) {
                        _tmpMAttachmentFileSize = null;
                    } else {
                        _tmpMAttachmentFileSize = cursor.getLong(_cursorIndexOfMAttachmentFileSize);
                    }
                    final Boolean _tmpMAttachmentWasRead;
                    final Integer _tmp;
                    if (_cursorIndexOfMAttachmentWasRead == -1 || cursor.isNull(_cursorIndexOfMAttachmentWasRead)) {
                        _tmp = null;
                    } else {
                        _tmp = cursor.getInt(_cursorIndexOfMAttachmentWasRead);
                    }
                    // The flag is decoded with the same rule as the full readers: NULL gives null,
                    // 0 gives false, and any other value gives true.
                    _tmpMAttachmentWasRead = _tmp == null ? null : _tmp != 0;
                    _item = new cz.ralranor.wdfleet3d.storage.db.model.Message(_tmpMlId,_tmpMIdCar,_tmpMDev,_tmpMMessStatus,_tmpMMessFrom,_tmpMMessTime,_tmpMMessBody,_tmpMMessType,_tmpMMessId,_tmpMLatitude,_tmpMLongitude,_tmpMMessOrigTime,_tmpMLatitudeSend,_tmpMLongitudeSend,_tmpMPlaceSend,_tmpMDeliverTime,_tmpMReadTime,_tmpMDeleteTime,_tmpMUpdateTime,_tmpMTimestamp,_tmpMType,_tmpMSubType,_tmpMAttachmentFileId,_tmpMAttachmentFileName,_tmpMAttachmentFileSize,_tmpMAttachmentWasRead);
                    _result.add(_item);
                }
                return _result;
            }
        };
    }

    // Blocking existence check, answered by the interface's default body. It runs outside any
    // transaction opened here.
    @Override
    public boolean existMessageWithMessId(final long messId) {
        return MessageDao.DefaultImpls.existMessageWithMessId(this, messId);
    }

    // Filter-based overload forwarding to the interface's default body with the car id, the filter
    // value and the two raw sets passed through unchanged.
    @Override
    public PagingSource getMessagesPagination(final int idCar, final EMessagesFilterDb filter, final Set types,
            final Set subTypes) {
        return MessageDao.DefaultImpls.getMessagesPagination(this, idCar, filter, types, subTypes);
    }

    // Returns no type-converter classes. The only non-SQL type here, the nullable Boolean flag, is
    // converted to and from an integer inline in this class.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.<Class<?>>emptyList();
    }
}
