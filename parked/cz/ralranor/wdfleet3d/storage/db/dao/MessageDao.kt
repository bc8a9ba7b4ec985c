package cz.ralranor.wdfleet3d.storage.db.dao

import android.content.Context

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.RawQuery
import androidx.room.Transaction
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteQuery

import com.squareup.phrase.Phrase

import cz.ralranor.wdfleet3d.storage.db.model.Message
import cz.ralranor.wdfleet3d.storage.db.model.embeded.FileInfoAttachment
import cz.ralranor.wdfleet3d.storage.db.model.embeded.MessageBodyIdStatus
import cz.ralranor.wdfleet3d.storage.db.model.embeded.MessageIdStatus
import cz.ralranor.wdfleet3d.storage.db.model.enums.EMessageSubFilterDb
import cz.ralranor.wdfleet3d.storage.db.model.enums.EMessagesFilterDb
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref
import cz.ralranor.wdfleet3d.utils.FileUtilsCommon

import io.reactivex.rxjava3.core.Observable

import java.io.File

import timber.log.Timber

@Dao
interface MessageDao : BaseDao {

    @Insert
    fun insertMessage(message: Message): Long

    @Insert
    suspend fun insertMessageS(message: Message): Long

    /**
     * Deletes the downloaded attachments of the messages older than the given time, then the
     * messages. Returns the number of messages deleted.
     */
    @Transaction
    fun deleteMessagesOlderThan(deleteOlderThan: String, loggedPref: LoggedPref, context: Context): Int {
        val attachmentDir = FileUtilsCommon.getAttachmentDir(context)
        getMessagesOlderThanWithAttachment(deleteOlderThan).forEach {
            val fileId = it.mAttachmentFileId
            val fileName = it.mAttachmentFileName
            if (fileId != null && fileName != null) {
                try {
                    File(attachmentDir, FileUtilsCommon.getFileNameWithSignature(fileId, fileName, loggedPref.loggedCompany(), loggedPref.loggedUsername())).delete()
                } catch (e: Exception) {
                    Timber.e(e, "Cannot delete message attachment!")
                }
            }
        }
        return deleteAll(deleteOlderThan)
    }

    @Query("DELETE FROM messages WHERE Me_mess_time < :deleteOlderThan")
    fun deleteAll(deleteOlderThan: String): Int

    @Query("UPDATE messages SET Me_mess_from = :mmFrom, Me_place_send = :mPlaceSend, Me_read_time = :mReadTime, Me_deliver_time = :mDTime, Me_update_time = :mUpdateTime, Me_delete_time = :mDeleteTime, Me_filter_type = :mIndexType, Me_filter_subtype = :mIndex, Me_attachment_file_id = :messAttachmentFileId, Me_attachment_file_name = :messattachmentFileName, Me_attachment_file_size = :messattachmentFileSize WHERE Me_mess_id = :mmId")
    fun updateMessageByMessId(mmId: Long, mmFrom: String?, mPlaceSend: String?, mReadTime: String?, mDTime: String?, mUpdateTime: String?, mDeleteTime: String?, mIndexType: Int, mIndex: Int, messAttachmentFileId: Long?, messattachmentFileName: String?, messattachmentFileSize: Long?)

    @Query("UPDATE messages SET Me_mess_id = :messId WHERE Me_id = :id ")
    fun updateMessageById(id: Long, messId: Int): Int

    @Query("UPDATE messages SET Me_attachment_was_read = 1 WHERE Me_id = :id ")
    fun updateReadAttachmentById(id: Long)

    @Query("UPDATE messages SET Me_mess_status = 'read' WHERE Me_id = :id ")
    fun updateReadMessageById(id: Int): Int

    @Query("SELECT * FROM messages WHERE Me_id = :id ")
    fun getMessageById(id: Long): Message?

    @Query("SELECT * FROM messages WHERE Me_mess_time  < :mDeleteOlderThan AND Me_attachment_file_id > 0")
    fun getMessagesOlderThanWithAttachment(mDeleteOlderThan: String): List<Message>

    @Query("SELECT * FROM messages WHERE Me_attachment_file_id = :id")
    fun getMessageByAttachmentFileId(id: Long): Message?

    @Query("SELECT Me_mess_time FROM messages WHERE Me_mess_type = 2 AND Me_id_car = :idCar ORDER BY Me_mess_time DESC LIMIT 1")
    fun getLastMessTimeForIncoming(idCar: Int): String?

    @Query("SELECT COUNT(Me_id) FROM messages WHERE Me_mess_id = :messId ")
    fun existMessageWithMessIdCount(messId: Long): Int

    fun existMessageWithMessId(messId: Long): Boolean {
        return existMessageWithMessIdCount(messId) > 0
    }

    @Query("SELECT Me_attachment_file_name, Me_attachment_file_size FROM messages WHERE Me_attachment_file_id = :messageId")
    fun getFileInfoAttachment(messageId: Long): FileInfoAttachment?

    @Query("SELECT Me_mess_status, Me_mess_id FROM messages WHERE Me_id_car = :idCar AND Me_filter_type != :mType")
    fun getMessagesForCount(idCar: Int, mType: Int): Observable<List<MessageIdStatus>>

    @Query("SELECT Me_mess_status, Me_mess_id, Me_mess_body, Me_mess_time FROM messages WHERE Me_id_car = :idCar AND Me_filter_type != :mType")
    fun getLastMessageAndErrorMessagesAndNotReadMessage(idCar: Int, mType: Int): Observable<List<MessageBodyIdStatus>>

    @RawQuery(observedEntities = [Message::class])
    fun getMessagesPagination(query: SupportSQLiteQuery): PagingSource<Int, Message>

    /**
     * Messages of the car that are not deleted, newest first, narrowed by the filter, its
     * sub-filters and the texts (a message passes when its body holds any of them).
     */
    fun getMessagesPagination(idCar: Int, filter: EMessagesFilterDb, types: Set<EMessageSubFilterDb>?, subTypes: Set<String>?): PagingSource<Int, Message> {
        val phrase = Phrase.from("SELECT * FROM messages WHERE Me_id_car = ? AND Me_mess_status != 'deleted' {message_filter} {message_sub_filter} {message_text_filter} ORDER BY Me_mess_time DESC")
        filter.sql(phrase)
        EMessageSubFilterDb.sql(filter, types, phrase)
        val args = arrayListOf<Any>(idCar)
        val texts = subTypes?.filter { it.isNotEmpty() }.orEmpty()
        phrase.put("message_text_filter", if (texts.isEmpty()) "" else texts.joinToString(" OR ", "AND (", ")") {
            args.add("%$it%")
            "Me_mess_body LIKE ?"
        })
        return getMessagesPagination(SimpleSQLiteQuery(phrase.format().toString(), args.toArray()))
    }
}
