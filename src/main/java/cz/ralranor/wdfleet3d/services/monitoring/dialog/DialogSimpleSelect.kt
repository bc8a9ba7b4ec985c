/*
 * Base class for monitoring dialogs shown through DialogSimpleSelectActivity that clean up after a
 * result. onResult logs the output and passes it to cancelNotificationOrAlarm. That method
 * replaces the notification with a title from the overridable getNotificationCancelTitleText and
 * cancels any pending timer alarm. Subclasses that call super.onResult get this cleanup before
 * their own handling.
 */
package cz.ralranor.wdfleet3d.services.monitoring.dialog

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Parcelable

import cz.ralranor.wdfleet3d.FleetApp
import cz.ralranor.wdfleet3d.R
import cz.ralranor.wdfleet3d.notifications.NotificationHelper
import cz.ralranor.wdfleet3d.sdk.NotificationManager
import cz.ralranor.wdfleet3d.services.LocationService
import cz.ralranor.wdfleet3d.services.monitoring.RouteMonitoring
import cz.ralranor.wdfleet3d.ui.dialogs.DialogSimpleSelectActivity
import cz.ralranor.wdfleet3d.utils.addMutableFlag

import timber.log.Timber

abstract class DialogSimpleSelect : Dialog {

	constructor(
		parameters: Parcelable
	) : super(parameters)

	constructor(
		intent: Intent
	) : super(intent)

	override fun onResult(intent: Intent, routeMonitoring: RouteMonitoring) {
		DialogSimpleSelectActivity.Output(intent).let { output ->
			Timber.d("output from ${output.from}, notificationId ${output.notificationId}, text ${output.text}, id ${output.id}, timerAction ${output.timerAction}, timerResultCode ${output.timerResultCode}, bundle ${output.bundle}, isFromNotification ${output.isFromNotification}")
			cancelNotificationOrAlarm(routeMonitoring, output)
		}
	}

	/**
	 * Unpacks the activity output into the fields the private overload needs.
	 */
	internal fun cancelNotificationOrAlarm(
		routeMonitoring: RouteMonitoring
		, output: DialogSimpleSelectActivity.Output
	) {
		cancelNotificationOrAlarm(
			monitoring = routeMonitoring
			, notificationId = output.notificationId
			, timerAction = output.timerAction
			, timerResultCode = output.timerResultCode
			, text = output.text
			, id = output.id
		)
	}

	/**
	 * Default text shown for any choice; subclasses override it per item id.
	 */
	open fun getNotificationCancelTitleText(
		context: Context,
		id: Int,
		text: String?,
	): String = context.getString(R.string.notification_action_taken)

	private fun cancelNotificationOrAlarm(
		monitoring: RouteMonitoring
		, notificationId: Int
		, timerAction: String?
		, timerResultCode: Int
		, text: String?
		, id: Int
	) {

		val applicationContext = monitoring.context.applicationContext
		// A notificationId of zero or less means no notification was shown.
		if (notificationId > 0) {

			val mgr = NotificationManager.getManager(applicationContext)
			val title = getNotificationCancelTitleText(
				context = monitoring.context,
				id = id,
				text = text
			)

			// Posts the replacement title on the AETR channel with an empty body in place of the
			// original notification.
			FleetApp.getComponent(applicationContext).notificationHelper().cancelNotificationWithRemoteInput(
				notificationId,
				NotificationHelper.getChannelAetr(mgr, applicationContext, null),
				title,
				""
			)
		}

		// A null timerAction means no timer alarm was set. Otherwise the same service
		// PendingIntent is rebuilt from the action and request code. FLAG_NO_CREATE returns null
		// when none exists, so nothing is created only to be cancelled.
		timerAction?.let { event ->
			val intent = LocationService.getServiceIntent(applicationContext).apply {
				action = event
			}

			PendingIntent.getService(
				applicationContext, timerResultCode,
				intent,
				addMutableFlag(PendingIntent.FLAG_NO_CREATE)
			)?.let { pendingIntent ->
				(applicationContext.getSystemService(Context.ALARM_SERVICE) as? AlarmManager)?.cancel(pendingIntent)
			}
		}
	}
}
