/*
 * Handles Firebase Cloud Messaging events for the app: a new token schedules the registration job,
 * and each incoming message is logged and then routed by its "typ" data value. Dependencies are
 * injected in onCreate, before any message is handled. Data, message and route types schedule a
 * data fetch only when "carid" matches the active car. The log type sends a log entry, and
 * anything else is ignored.
 */
package cz.ralranor.wdfleet3d.push

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import cz.ralranor.wdfleet3d.FleetApp
import cz.ralranor.wdfleet3d.io.WebService
import cz.ralranor.wdfleet3d.services.job.GetDataService
import cz.ralranor.wdfleet3d.services.job.SendLogService
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref
import javax.inject.Inject
import timber.log.Timber

class PushMessagingListenerService : FirebaseMessagingService() {
    companion object {
        private const val NOTIFICATION_TYPE_TAG = "typ"
        private const val NOTIFICATION_CAR_TAG = "carid"
    }

    @Inject
    lateinit var mLPref: LoggedPref

    @Inject
    lateinit var mWebService: WebService

    override fun onCreate() {
        super.onCreate()
        // Injecting here fills mLPref before onMessageReceived reads it.
        val app = FleetApp.getComponent(this)
        app.inject(this)
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Timber.d("FCM Token: %s", token)
        // The token itself is not passed on, because the registration job reads the current token
        // from Firebase when it runs.
        PushMessagingRegistrationService.enqueueWork(applicationContext)
    }

    override fun onMessageReceived(message: RemoteMessage) {
        Timber.d("FCM push notification %s", message)
        val from = message.from
        val data = message.data
        logMessage(from, data, message)
        // A message without a "typ" value does nothing beyond being logged.
        val typ = data[NOTIFICATION_TYPE_TAG]
        val carId = data[NOTIFICATION_CAR_TAG]

        typ?.let {
            // For example "D" resolves to DATA, while an unrecognised value such as "X" resolves
            // to UNKNOWN and falls into the empty else branch.
            when (ENotification.get(it)) {
                // Pushes for another car are dropped. For example, carid "12" with active car 12
                // schedules GetDataService, unless it is already scheduled.
                ENotification.DATA, ENotification.MESSAGE, ENotification.ROUTE -> carId?.let { carId ->
                    if (carId.toInt() == mLPref.activeCarId())
                        GetDataService.enqueueWorkIfIsNotScheduled(this@PushMessagingListenerService)
                }
                ENotification.LOG -> SendLogService.sendLogMessage(
                    this@PushMessagingListenerService,
                    2,
                    "From push notification.",
                    "From push notification.", ""
                )
                else -> {
                }
            }
        }
    }

    /**
     * Writes one debug line per data entry, tagged with the sender, plus the notification payload
     * if the message carries one.
     */
    private fun logMessage(from: String?, data: Map<String, String>?, message: RemoteMessage) {
        if (data != null) {
            for (key in data.keys) {
                Timber.d("FCM push %s: %s=%s", from, key, data[key])
            }
        }
        message.notification?.let {
            Timber.d("FCM push notification %s", it.toString())
        }
    }

    enum class ENotification(val type: String) {
        MESSAGE("M"), ROUTE("R"), DATA("D"), LOG("L"), UNKNOWN("");

        companion object {
            /**
             * Linear search over all constants. An empty typ matches UNKNOWN's "" entry, so any
             * unmatched input returns UNKNOWN.
             */
            fun get(typ: String): ENotification {
                for (eval in values()) {
                    if (eval.type == typ)
                        return eval
                }
                return UNKNOWN
            }
        }
    }
}
