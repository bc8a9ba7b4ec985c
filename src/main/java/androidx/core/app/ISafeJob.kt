/*
 * Contract for jobs: onHandleWork receives the input Bundle, and the foreground calls let a job
 * show or drop a notification while it runs.
 */
package androidx.core.app

import android.app.Notification
import android.content.Context
import android.os.Bundle

@Suppress("PropertyName")
interface ISafeJob {

    /**
     * Satisfied by the worker's own getApplicationContext.
     */
    fun getApplicationContext(): Context

    suspend fun onHandleWork(intent: Bundle)

    suspend fun startForegroundNotification(notificationId:Int, notification: Notification)

    suspend fun stopForegroundNotification()
}
