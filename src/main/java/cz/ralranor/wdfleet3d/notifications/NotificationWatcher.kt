/*
 * Receives the broadcasts sent when message notifications are dismissed, marks those messages read
 * in the local database and reports the read state through the web service. The companion builds
 * PendingIntents with the action strings and extras that onReceive parses, and register must
 * subscribe to the same actions before any broadcast arrives. Database and network work runs in
 * Singles from Utils.backgroundSingle, and their subscriptions are held in one CompositeDisposable
 * that clear empties. setReadStatusInBackground covers messages marked read from inside the app
 * and also cancels their status-bar notification.
 */
package cz.ralranor.wdfleet3d.notifications

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import androidx.core.content.ContextCompat

import cz.ralranor.wdfleet3d.FleetApp
import cz.ralranor.wdfleet3d.io.WebService.Companion.updateReadMessage
import cz.ralranor.wdfleet3d.storage.db.DatabaseMain
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref
import cz.ralranor.wdfleet3d.ui.fragments.model.MessageForRead
import cz.ralranor.wdfleet3d.utils.Utils
import cz.ralranor.wdfleet3d.utils.addImmutableFlag

import hu.akarnokd.rxjava3.consumers.SingleConsumers

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable

import timber.log.Timber

class NotificationWatcher(private val mContext: Context, private val mMainDb: DatabaseMain, private val mPPref: PersistentPref) : BroadcastReceiver() {

    private val mCompositeDisposable = CompositeDisposable()

    override fun onReceive(context: Context?, intent: Intent?) {
        Timber.d("Notification Broadcast %s", intent)
        if((intent == null) || (intent.action == null)) {
            return
        }
        when(intent.action) {
            "cz.ralranor.wdfleet3d.notification_cancelled" -> {
                // While the readMessagesConfirm preference is on, dismissing a notification leaves
                // its message unread.
                if(!mPPref.readMessagesConfirm()) {
                    // A missing extra becomes 0, and markMessageAsReadInDb ignores ids that are
                    // not above 0.
                    markMessageAsRead(intent.getIntExtra("DATABASE_ID", 0))
                }
            }
            "cz.ralranor.wdfleet3d.notifications_cancelled" -> {
                if(!mPPref.readMessagesConfirm()) {
                    // A missing array arrives as null, so the task updates nothing and still emits
                    // true.
                    markMessagesAsRead(intent.getIntArrayExtra("DATABASE_IDS"))
                }
            }
            "cz.ralranor.wdfleet3d.notification_group_cancelled" -> {
            }
        }
    }

    private fun markMessageAsRead(databaseId: Int) {
        markMessagesAsRead(intArrayOf(databaseId))
    }

    private fun markMessagesAsRead(databaseIds: IntArray?) {
        // The Single emits true whenever the loop ends without throwing, so the logged success
        // does not mean that any row changed.
        val backgroundSingle = Utils.backgroundSingle {
                databaseIds?.forEach { id ->
                    markMessageAsReadInDb(id)
                }
                true
        }
        executeInBackground(backgroundSingle)
    }

    private fun executeInBackground(backgroundSingle: Single<Boolean>) {
        // The subscription stays in mCompositeDisposable until it terminates, so clear() can
        // cancel work that is still running.
        SingleConsumers.subscribeAutoDispose(backgroundSingle, mCompositeDisposable, { success ->
            Timber.d("Processed notifications marking - success %s", success)
        }, { error ->
            Timber.e(error, "Processed notifications marking - error")
        })
    }

    private fun markMessageAsReadInDb(databaseId: Int) {
        Timber.d("Notification - markMessageAsRead() - databaseId %d", databaseId)
        if (databaseId > 0) {
            val count = mMainDb.messageDao().updateReadMessageById(databaseId)
            // The message is loaded and sent to the server only when the update changed a row;
            // null mMessId, mMessType or mType are sent as 0, and a null webService() skips the
            // call.
            if(count > 0) {
                val message = mMainDb.messageDao().getMessageById(databaseId.toLong())
                if(message != null) {
                    webService()?.let { updateReadMessage(it, message.mMessId?: 0, message.mMessType?: 0, message.mType ?: 0) }
                }
            }
        }
    }


    fun setReadStatusInBackground(messageId: Int) {
        val backgroundSingle = Utils.backgroundSingle {
            setReadStatus(messageId)
            true
        }
        executeInBackground(backgroundSingle)
    }

    fun setReadStatusInBackground(messages: List<MessageForRead>) {
        val backgroundSingle = Utils.backgroundSingle {
            messages.forEach { readMessage: MessageForRead ->
                setReadStatus(readMessage.messageId, readMessage.messId, readMessage.messType, readMessage.type)
            }
            true
        }
        executeInBackground(backgroundSingle)
    }

    /**
     * An unknown messageId does nothing, so its notification is not cancelled either.
     */
    private fun setReadStatus(messageId: Int) {
        val message = mMainDb.messageDao().getMessageById(messageId.toLong())
        if(message != null) {
            setReadStatus(messageId, message.mMessId?.toInt() ?: 0, message.mMessType?: 0, message.mType?: 0)
        }
    }

    private fun setReadStatus(messageId: Int, messId: Int, messType: Int, type: Int) {
        // The server is told only when a row changed, but the notification is cancelled in either
        // case.
        val count = mMainDb.messageDao().updateReadMessageById(messageId)
        if(count > 0) {
            webService()?.let { updateReadMessage(it, messId.toLong(), messType, type) }
        }
        notificationHelper()?.cancelNotification(NotificationHelper.getNotificationMessageId(messageId), NotificationHelper.getNotificationGroupId(), "notification_group_status_bar")
    }

    private fun component() = FleetApp.getComponent(mContext)

    private fun webService() = component().webService()

    private fun notificationHelper() = component().notificationHelper()

    /**
     * RECEIVER_NOT_EXPORTED keeps other apps from delivering these actions, and the filter must
     * list every action the companion's PendingIntents send.
     */
    fun register(context: Context) {
        val filter = IntentFilter()
        filter.addAction("cz.ralranor.wdfleet3d.notification_cancelled")
        filter.addAction("cz.ralranor.wdfleet3d.notifications_cancelled")
        filter.addAction("cz.ralranor.wdfleet3d.notification_group_cancelled")
        ContextCompat.registerReceiver(context, this, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    /**
     * Disposes running subscriptions but keeps the container usable and leaves the receiver
     * registered.
     */
    fun clear() {
        mCompositeDisposable.clear()
    }

    companion object {
        @JvmStatic
        fun getPendingIntent(context: Context, notificationId: Int, databaseId: Int): PendingIntent {
            val intent = Intent()
            intent.action = "cz.ralranor.wdfleet3d.notification_cancelled"
            intent.putExtra("NOTIFICATION_ID", notificationId)
            intent.putExtra("DATABASE_ID", databaseId)
            // notificationId serves as the request code, so each notification gets its own
            // PendingIntent, and FLAG_UPDATE_CURRENT replaces the extras of an earlier one with
            // the same id.
            return PendingIntent.getBroadcast(context, notificationId, intent, addImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT))
        }

        @JvmStatic
        fun getPendingIntent(context: Context, notificationId: Int, databaseIds: List<Int>): PendingIntent {
            val intent = Intent()
            intent.action = "cz.ralranor.wdfleet3d.notifications_cancelled"
            intent.putExtra("NOTIFICATION_ID", notificationId)
            intent.putExtra("DATABASE_IDS", databaseIds.toIntArray())
            // The List is sent as an IntArray because onReceive reads it with getIntArrayExtra.
            return PendingIntent.getBroadcast(context, notificationId, intent, addImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT))
        }

        @JvmStatic
        fun getPendingIntentGroup(context: Context): PendingIntent {
            val intent = Intent()
            intent.action = "cz.ralranor.wdfleet3d.notification_group_cancelled"
            // The group intent always uses request code 1, so every call updates the same
            // PendingIntent.
            return PendingIntent.getBroadcast(context, 1, intent, addImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT))
        }
    }
}
