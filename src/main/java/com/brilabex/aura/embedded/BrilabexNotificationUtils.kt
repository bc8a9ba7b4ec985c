package com.brilabex.aura.embedded

import android.app.Notification

object BrilabexNotificationUtils {

	/**
	 * Passes the service id and its notification to [EmbeddedProperties].
	 *
	 * @param serviceId id of the service.
	 * @param notification provided notification
	 */
	@JvmStatic
	fun setServiceProperties(serviceId: Int, notification: Notification) {
		EmbeddedProperties.getInstance().setServiceProperties(serviceId, notification)
	}
}
