/*
 * Builds and handles a select dialog that asks the driver to confirm a detected AETR state change
 * during route monitoring. getIntent turns the parcelled Params into a DialogSimpleSelectActivity
 * intent with a notification. It offers fixed items for the detected ride, idle or rest type, the
 * recommended state when it is not one of those, a change item (20) and a cancel item (30).
 * getRecommendedAttrDialogId maps the recommended code to an item id, and the timer, the
 * notification text and onResult all compare against that id. onResult lets the parent clear the
 * notification or alarm first, then applies the state through changeAetr or sends route events.
 */
package cz.ralranor.wdfleet3d.services.monitoring.dialog

import android.content.Context
import android.content.Intent
import android.os.Parcelable

import cz.ralranor.wdfleet3d.R
import cz.ralranor.wdfleet3d.model.AetrItem
import cz.ralranor.wdfleet3d.model.enums.EAetr
import cz.ralranor.wdfleet3d.services.monitoring.RouteMonitoring
import cz.ralranor.wdfleet3d.services.monitoring.machine.automatic.Events
import cz.ralranor.wdfleet3d.services.monitoring.machine.automatic.Timestamp
import cz.ralranor.wdfleet3d.ui.activities.AetrActivity
import cz.ralranor.wdfleet3d.ui.activities.model.IntentWithNotification
import cz.ralranor.wdfleet3d.ui.custom.EFrom
import cz.ralranor.wdfleet3d.ui.dialogs.DialogSimpleSelectActivity
import cz.ralranor.wdfleet3d.utils.titleText

import kotlinx.parcelize.Parcelize

class DialogSetupAetr : DialogSimpleSelect {

	constructor(
		parameters: Params
	) : super(parameters)

	companion object

	/**
	 * Travels with the dialog as a Parcelable; shiftedTimestamp goes to both the builder and
	 * changeAetr, so a chosen state is recorded at that time.
	 */
	@Parcelize
	data class Params(
		val stopId: Int,
		val attempts: Int,
		val timerForSetup: Boolean,
		val type: EType,
		val recommendedAetr: AetrItem,
		val titleResId: Int? = null,
		val isFromAutomaticRouteStart: Boolean = false,
		val shiftedTimestamp: Timestamp
	) : Parcelable

	/**
	 * Picks the dialog message and which fixed items are offered.
	 */
	enum class EType {
		RIDE,
		IDLE,
		REST,
		;

		fun isRide() = this == RIDE
	}

	constructor(
		intent: Intent
	) : super(intent)

	override fun type() = EDialog.SETUP_AETR

	fun getIntent(routeMonitoring: RouteMonitoring): IntentWithNotification
	{
		// Assumes the dialog was built with Params; any other parcelable makes this cast throw
		// ClassCastException.
		val params = this.params as Params
		routeMonitoring.log("setup aetr: show dialog - attempts %s, type %s, recommendedAetr %s"
			, params.attempts, params.type, params.recommendedAetr)
		val lastAetrItem = routeMonitoring.ls.lastAetrItem()
		val recommendedAttrDialogItemId = getRecommendedAttrDialogId()
		return DialogSimpleSelectActivity.Builder(
			routeMonitoring.context,
			routeMonitoring.pPref
		)
			.setMessage(
				routeMonitoring.context.getString(
					params.titleResId ?: when (params.type) {
						// Used only when titleResId is null; IDLE and REST share the stop message.
						EType.RIDE -> R.string.active_route_dialog_detected_start
						EType.IDLE,
						EType.REST -> R.string.active_route_dialog_detected_stop
					}
				)
			)
			.apply {
				// the last item argument is true unless the driver's last AETR state already has that code
				when (params.type) {
					EType.RIDE -> {
						// When the recommendation is one of the two fixed ride items, it is
						// preselected there and no extra item is added.
						val selected = params.recommendedAetr.code == EAetr.AETR_JIZDA_PRAZDNA.code || params.recommendedAetr.code == EAetr.AETR_JIZDA_PLNA.code
						addInputItem(5, R.string.aetr_jizda_prazdna, params.recommendedAetr.code == EAetr.AETR_JIZDA_PRAZDNA.code
							, !(lastAetrItem != null && lastAetrItem.code == EAetr.AETR_JIZDA_PRAZDNA.code))
						addInputItem(4, R.string.aetr_jizda_plna, params.recommendedAetr.code == EAetr.AETR_JIZDA_PLNA.code
							, !(lastAetrItem != null && lastAetrItem.code == EAetr.AETR_JIZDA_PLNA.code))
						if (!selected)
						{
							// Example: RIDE with a rest recommendation gives selected false, so
							// item id 1 is added with the rest title. A null title adds nothing,
							// yet the timer can still target that id.
							when (val title = params.recommendedAetr.titleText())
							{
								is AetrItem.Title.Text -> addInputItem(getRecommendedAttrDialogId(), title.title, true
									, !(lastAetrItem != null && lastAetrItem.code == params.recommendedAetr.code))
								is AetrItem.Title.Res -> addInputItem(getRecommendedAttrDialogId(), title.titleRes, true
									, !(lastAetrItem != null && lastAetrItem.code == params.recommendedAetr.code))
								null -> { }
							}
						}
					}
					EType.IDLE -> {
						val selected = params.recommendedAetr.code == EAetr.AETR_NAKLADKA.code || params.recommendedAetr.code == EAetr.AETR_VYKLADKA.code
						addInputItem(6, R.string.aetr_nakladka, params.recommendedAetr.code == EAetr.AETR_NAKLADKA.code
							, !(lastAetrItem != null && lastAetrItem.code == EAetr.AETR_NAKLADKA.code))
						addInputItem(7, R.string.aetr_vykladka, params.recommendedAetr.code == EAetr.AETR_VYKLADKA.code
							, !(lastAetrItem != null && lastAetrItem.code == EAetr.AETR_VYKLADKA.code))
						if (!selected)
						{
							when (val title = params.recommendedAetr.titleText())
							{
								is AetrItem.Title.Text -> addInputItem(getRecommendedAttrDialogId(), title.title, true
									, !(lastAetrItem != null && lastAetrItem.code == params.recommendedAetr.code))
								is AetrItem.Title.Res -> addInputItem(getRecommendedAttrDialogId(), title.titleRes, true
									, !(lastAetrItem != null && lastAetrItem.code == params.recommendedAetr.code))
								null -> { }
							}
						}
					}
					EType.REST -> {
						val selected = params.recommendedAetr.code == EAetr.AETR_PRESTAVKA.code
						addInputItem(1, R.string.aetr_prestavka, selected
							, !(lastAetrItem != null && lastAetrItem.code == EAetr.AETR_PRESTAVKA.code))
						if (!selected)
						{
							when (val title = params.recommendedAetr.titleText())
							{
								is AetrItem.Title.Text -> addInputItem(getRecommendedAttrDialogId(), title.title, true
									, !(lastAetrItem != null && lastAetrItem.code == params.recommendedAetr.code))
								is AetrItem.Title.Res -> addInputItem(getRecommendedAttrDialogId(), title.titleRes, true
									, !(lastAetrItem != null && lastAetrItem.code == params.recommendedAetr.code))
								null -> { }
							}
						}
					}
				}
			}
			.addInputItem(20, R.string.active_route_dialog_change_aetr)
			.addInputItem(30, R.string.cancel)
			.setTimer(if (!params.timerForSetup) 30 else recommendedAttrDialogItemId)
			.setTimerInBackground(true)
			.setCancelItemId(30)
			.setCustomIntent(routeMonitoring.ls.getPendingIntentForService(
				routeMonitoring.ls.intentForDialog.apply {
					putDialogParameters()
				}
			))
			.setAlert(5)
			.setAetrMode(true)
			.setShiftedTimestamp(params.shiftedTimestamp)
			.apply {
				// An automatic route start keeps earlier dialogs open; every other call clears
				// them.
				if (params.isFromAutomaticRouteStart)
				{
					setClearBeforeCreatedDialogs(false)
				}
				else
				{
					setClearBeforeCreatedDialogs(true)
				}
			}
			.apply {
				if (params.isFromAutomaticRouteStart)
				{
					// A new task is started only for the automatic start case.
					addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
				}
			}
			.buildWithNotification()
	}

	/**
	 * Maps the recommended code to the item id used in getIntent. Codes without a fixed item get
	 * 10000 added, e.g. code 3 becomes 10003, which keeps non-negative codes apart from ids 1, 4
	 * to 7, 20 and 30.
	 */
	private fun getRecommendedAttrDialogId(): Int {
		val params = this.params as Params
		return when (params.recommendedAetr.code) {
			EAetr.AETR_VYKLADKA.code -> 7
			EAetr.AETR_NAKLADKA.code -> 6
			EAetr.AETR_JIZDA_PRAZDNA.code -> 5
			EAetr.AETR_JIZDA_PLNA.code -> 4
			EAetr.AETR_PRESTAVKA.code -> 1
			else -> {
				params.recommendedAetr.code + 10000
			}
		}
	}

	/**
	 * For the recommended item, the replacement notification names the applied state; other ids
	 * fall back to the parent's generic text.
	 */
	override fun getNotificationCancelTitleText(
		context: Context,
		id: Int,
		text: String?
	): String {
		val params = this.params as Params
		return if (id == getRecommendedAttrDialogId()) {
			context.getString(
				R.string.notification_aetr_setup
				, params.recommendedAetr.titleText(context)
			)
		} else {
			super.getNotificationCancelTitleText(context, id, text)
		}
	}

	override fun onResult(intent: Intent, routeMonitoring: RouteMonitoring) {
		// Runs the parent cleanup of the notification and timer alarm before any events are sent.
		super.onResult(intent, routeMonitoring)
		val params = this.params as Params

		DialogSimpleSelectActivity.Output(intent).let { output ->
			if (output.from != null) {
				// Only an explicit user tap on item 30 counts as cancel; a timer firing on 30 does
				// not.
				val cancelByUser = output.from == EFrom.USER && output.id == 30
				// A choice made from the notification applies the recommended state right away,
				// with the reply text or "Poloautomat" as the source and mode 1. No route event is
				// sent in this branch.
				if (output.notificationId > 0 && output.isFromNotification && !cancelByUser) {
					if (output.id == getRecommendedAttrDialogId() && output.id != 30) {
						routeMonitoring.changeAetr(
							output.text ?: "Poloautomat",
							params.recommendedAetr,
							1,
							params.shiftedTimestamp
						)
					}
				} else {
					if (cancelByUser) {
						routeMonitoring.processRouteEvent(
							Events.OnSetupAetrCancelByUser
						)
					} else {
						// An in-app or timer pick of the recommended item ends setup only when
						// timerForSetup is set; otherwise it does nothing.
						if (output.id == getRecommendedAttrDialogId() && output.id != 30 && params.timerForSetup) {
							routeMonitoring.processRouteEvent(Events.OnSetupAetrDone)
						}
					}
				}
			}
		}

		// The same intent is also read as an AetrActivity result from the change item. Accept ends
		// setup, a user exit without accept cancels it, and any other source is ignored.
		AetrActivity.Output(intent).let { output ->
			output.from?.let { from ->
				if (output.isAccept) {
					routeMonitoring.processRouteEvent(Events.OnSetupAetrDone)
				} else if (from == EFrom.USER) {
					routeMonitoring.processRouteEvent(Events.OnSetupAetrCancelByUser)
				}
			}
		}
	}
}
