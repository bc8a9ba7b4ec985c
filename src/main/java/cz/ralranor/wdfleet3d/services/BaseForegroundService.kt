/*
 * Base for foreground services: onCreate calls NotificationHelper.startForeground before
 * dependency injection and before super.onCreate. Each onStartCommand then shows the notification
 * through the injected mNotificationHelper, and onDestroy stops foreground after super.onDestroy.
 * Android calls onCreate before onStartCommand, so mNotificationHelper is set before
 * startForegroundWithNotification first uses it.
 */
package cz.ralranor.wdfleet3d.services

import android.content.Intent
import androidx.lifecycle.LifecycleService
import cz.ralranor.wdfleet3d.FleetApp
import cz.ralranor.wdfleet3d.notifications.NotificationHelper
import timber.log.Timber
import javax.inject.Inject

abstract class BaseForegroundService : LifecycleService() {
    @Inject
    lateinit var mNotificationHelper: NotificationHelper

    override fun onCreate() {
        Timber.d("Service onCreate %s", this)
        NotificationHelper.startForeground(this, true)
        FleetApp.getComponent(this).inject(this)
        super.onCreate()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Timber.d("Service onStartCommand %s", this)
        startForegroundWithNotification()
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        Timber.d("Service onDestroy %s", this)
        super.onDestroy()
        NotificationHelper.stopForeground(this, true)
    }

    /**
     * Open so subclasses can replace the notification; the default relies on the injection done in
     * onCreate.
     */
    open fun startForegroundWithNotification() {
        mNotificationHelper.startForegroundWithNotification(this)
    }
}
