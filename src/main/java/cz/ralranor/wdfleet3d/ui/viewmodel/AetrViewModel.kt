/*
 * Drives a screen that lists AETR activities and lets the user switch the current one for driver 1
 * or driver 2. Items come from an Rx database query, and the query is rebuilt whenever one of
 * three broadcast actions arrives. The list merges configured standard types with custom items.
 * Changes run in a coroutine that calls Utils.changeAetr and then reports the result through an
 * optional caller-supplied PendingIntent. UI state is one immutable AetrUiState in a StateFlow,
 * and one-shot events are cleared through the *Processed methods.
 */
package cz.ralranor.wdfleet3d.ui.viewmodel

import android.app.Application
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils

import androidx.collection.SparseArrayCompat
import androidx.lifecycle.viewModelScope

import cz.ralranor.wdfleet3d.FleetApp
import cz.ralranor.wdfleet3d.R
import cz.ralranor.wdfleet3d.io.WebService
import cz.ralranor.wdfleet3d.io.model.MobileMessageApiModel
import cz.ralranor.wdfleet3d.model.AetrItem
import cz.ralranor.wdfleet3d.services.monitoring.machine.automatic.Timestamp
import cz.ralranor.wdfleet3d.storage.db.DatabaseMain
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref
import cz.ralranor.wdfleet3d.ui.custom.EFrom
import cz.ralranor.wdfleet3d.utils.Utils
import cz.ralranor.wdfleet3d.utils.shouldUseShiftedTimestamp

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

import timber.log.Timber

class AetrViewModel(app: Application) : RxViewModel(app) {

	@Inject
	lateinit var webService: WebService

	@Inject
	lateinit var pPref: PersistentPref

	@Inject
	lateinit var lPref: LoggedPref

	@Inject
	lateinit var mainDb: DatabaseMain

	private val _uiState = MutableStateFlow(AetrUiState())
	private val dispatcherIO = Dispatchers.IO
	val uiState: StateFlow<AetrUiState> = _uiState.asStateFlow()
	/**
	 * Defaults to 1. Only the value 1 reads the first set of last-activity prefs; any other value
	 * reads the second set.
	 */
	private var driver: Int = 1

	/**
	 * Caches filled only by createSubscription: custom items in query order, standard items keyed
	 * by type, and every item keyed by code.
	 */
	private val aetrCustomItems = ArrayList<AetrItem>()
	private val aetrStandardItemsByTypes = SparseArrayCompat<AetrItem>()
	private val aetrItemsByCodes = SparseArrayCompat<AetrItem>()
	private var aetrLoadedFromDb = false

	/**
	 * Identifies the current activity: an item code when isCurrentCustom is true, otherwise a
	 * standard type. The value -1 disables marking any item as current.
	 */
	private var currentCustomCode = 0
	private var isCurrentCustom = false

	private var customPendingIntent: PendingIntent? = null

	companion object

	/**
	 * One receiver serves all three actions, and each of them clears isProgress. The two branches
	 * differ only in the snack text and in whether isProgressAetr is also cleared.
	 */
	private val receiver: BroadcastReceiver = object : BroadcastReceiver() {
		override fun onReceive(context: Context, intent: Intent) {
			val action = intent.action
			Timber.d("onReceive(), action: %s", action)
			_uiState.update { it.copy(isProgress = false) }

			// A missing extra reads as -100, which never matches the -101 check below.
			val resultCode = intent.getIntExtra("webservice_result_code", -100)

			if ("cz.ralranor.wdfleet.intent.7" == action) {
				createSubscription()

				if (resultCode == -101) {
					_uiState.update { it.copy(showSnack = R.string.aetr_offline_get_custom) }
				}
			} else if ("cz.ralranor.wdfleet.intent.6" == action || "cz.ralranor.wdfleet.intent.11" == action) {
				createSubscription()
				if (resultCode == -101) {
					_uiState.update { it.copy(showSnack = R.string.aetr_offline_set_aetr) }
				}
				_uiState.update { it.copy(isProgressAetr = false) }
			}
		}
	}

	init {
		FleetApp.getComponent(app).inject(this)

		// Registering here pairs with the unregister in onCleared, so the receiver lives exactly
		// as long as the ViewModel.
		registerReceiver()
	}

	private fun registerReceiver() {
		getApplication<FleetApp>().apply {
			registerReceiver(receiver, IntentFilter("cz.ralranor.wdfleet.intent.6"))
			registerReceiver(receiver, IntentFilter("cz.ralranor.wdfleet.intent.11"))
			registerReceiver(receiver, IntentFilter("cz.ralranor.wdfleet.intent.7"))
		}
	}

	override fun onCleared() {
		try {
			// unregisterReceiver throws if the receiver is not registered, so the failure is
			// logged instead of crashing teardown.
			getApplication<FleetApp>().unregisterReceiver(receiver)
		} catch (e: Exception) {
			Timber.w(e, "Receiver not unregistered")
		}
		super.onCleared()
	}

	/*****************************************************************************
     * Loading items
	 */

	private fun createSubscription() {
		// Reset first, so isAetrLoadedFromDb reads false until this new query emits.
		aetrLoadedFromDb = false
		val disposableSubscribeWith = mainDb.mobileMessageDao().getAetrItemsO(
			1
		)
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.doOnDispose {
				Timber.v("Query mobile messages was disposed.")
			}
			.subscribe({ list ->
				aetrCustomItems.clear()
				aetrStandardItemsByTypes.clear()
				aetrItemsByCodes.clear()
				for (aetrItem in list) {
					aetrItemsByCodes.append(aetrItem.code, aetrItem)
					// Codes above 500 are custom and stay in query order. Code 501 goes to the
					// custom list, code 500 goes into the by-type map. Two standard rows with the
					// same type leave the later one in the map.
					if (aetrItem.code > 500) {
						aetrCustomItems.add(aetrItem)
					} else {
						aetrStandardItemsByTypes.append(aetrItem.type, aetrItem)
					}
				}
				// Standard items come first in ascending type order, followed by custom items.
				val resultItems = ArrayList(standardAetrItems)
				resultItems.addAll(aetrCustomItems)
				for (resultItem: AetrItem in resultItems) {
					// The match uses the same key rule as confirmActivityChange. With
					// isCurrentCustom false and currentCustomCode 3, the standard item whose type
					// is 3 is marked current and disabled.
					if (currentCustomCode != -1)
						if (isCurrentCustom && currentCustomCode == resultItem.code
							|| (!isCurrentCustom && currentCustomCode == resultItem.type)
						) {
							// These flags are set on the cached objects themselves, so they are
							// never cleared on them; only the next query emission replaces the
							// caches.
							resultItem.isCurrent = true
							resultItem.isEnabled = false
						}
				}
				aetrLoadedFromDb = true
				_uiState.update { it.copy(listAetrsForMenu = resultItems) }
			}, { throwable -> // Error
				Timber.w(throwable, "Can't query mobile messages")
			}) {
				Timber.v("Query mobile messages was completed.")
			}
		addSubscription(1, disposableSubscribeWith)
	}

	/**
	 * Rebuilt on every read. Each configured or fixed standard type yields its database row when
	 * one exists, or a fresh AetrItem otherwise, so every type appears exactly once.
	 */
	private val standardAetrItems: ArrayList<AetrItem>
		get() {
			val standardAetrTypes = Utils.initializeStandardAetrTypes(pPref)
			Utils.addStandardFixedAetrTypes(standardAetrTypes)
			standardAetrTypes.sort()

			val list = ArrayList<AetrItem>()
			for (type in standardAetrTypes) {
				val item = aetrStandardItemsByTypes[type]
				if (item != null) {
					list.add(item)
				} else {
					list.add(AetrItem(type, isStandardAetrTextRequired(type)))
				}
			}
			return list
		}

	private fun isStandardAetrTextRequired(type: Int): Boolean {
		val item = aetrStandardItemsByTypes[type]
		return item != null && item.isRequiredText
	}

	fun loadDriver(intent: Intent?) {
		// A null intent or a missing extra both give driver 1.
		driver = intent?.getIntExtra("driver", 1) ?: 1
		if (driver == 1) {
			isCurrentCustom = lPref.lastActivityIsCustom()
			currentCustomCode = lPref.lastActivityTypeOrId()
		} else {
			isCurrentCustom = lPref.lastActivityIsCustom2()
			currentCustomCode = lPref.lastActivityTypeOrId2()
		}
		customPendingIntent = intent?.let {
			// On API 33 and above the typed getParcelableExtra is used. Older releases use the
			// deprecated untyped call with a safe cast, which yields null for a non-PendingIntent
			// value.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				it.getParcelableExtra("custom_pending_intent",
					PendingIntent::class.java)
			} else {
				@Suppress("DEPRECATION")
				it.getParcelableExtra<Parcelable>("custom_pending_intent")
					as? PendingIntent
			}
		}

		// Runs after the current code and flag are set, so the first emission already marks the
		// current item.
		createSubscription()
	}

	/**
	 * Clears the one-shot finishActivity event so the UI does not act on it twice.
	 */
	fun finishActivityProcessed(isLoading: Boolean) {
		_uiState.update {
			it.copy(
				isLoading = isLoading,
				finishActivity = null
			)
		}
	}

	/**
	 * Sets isProgress, which the receiver clears when a matching broadcast arrives.
	 */
	fun refresh() {
		_uiState.update { it.copy(isProgress = true) }
		webService.getCarMobileMess(lPref.activeCarId(), MobileMessageApiModel.TYPE_AETR_MESS.toLong(), -1, -2)
	}

	fun showSnackProcessed() {
		_uiState.update { it.copy(showSnack = null) }
	}

	fun driver(): Int {
		return driver
	}

	fun isAetrLoadedFromDb(): Boolean {
		return aetrLoadedFromDb
	}

	fun getAetrItemByCodes(code: Int): AetrItem? {
		return aetrItemsByCodes[code]
	}

	/*****************************************************************************
     * Changing AETR or finish menu
	 */

	fun confirmActivityChange(
		accept: Boolean,
		providedExtra: String?,
		aetrItem: AetrItem?,
		from: EFrom,
		shiftTimestamp: Timestamp?,
	) {
		// Order: set isLoading, apply the change when accepted, send the result intent, then emit
		// finishActivity. The result intent is sent even when the change is rejected or aetrItem
		// is null.
		viewModelScope.launch {
			var extraInfo = providedExtra
			_uiState.update {
				it.copy(
					isLoading = true
				)
			}
			if (accept && aetrItem != null) {
				_uiState.update {
					it.copy(
						isProgressAetr = true
					)
				}
				// Stores the key used by createSubscription's current-item check: the code for
				// custom items, the type for standard ones.
				currentCustomCode = if (aetrItem.isCustom) aetrItem.code else aetrItem.type
				isCurrentCustom = aetrItem.isCustom
				// A TIMER-originated change with a null or empty extra gets a fixed default text,
				// which is also what the result intent carries.
				if (EFrom.TIMER == from && TextUtils.isEmpty(extraInfo)) {
					extraInfo = "Poloautomat"
				}
				val finalExtraInfo = extraInfo
				// changeAetr runs on the IO dispatcher, and the coroutine resumes afterwards to
				// send the result.
				withContext(dispatcherIO) {
					pPref.routeMonitoringShiftingTimestampEnabled()
					Utils.changeAetr(
						getApplication(),
						finalExtraInfo,
						aetrItem,
						driver,
						pPref.shouldUseShiftedTimestamp(shiftTimestamp)
					)
				}
			}
			val finalExtraInfo = extraInfo
			//finish
			withContext(dispatcherIO) {
				sendCustomIntentForAetr(accept, finalExtraInfo, aetrItem, from)
			}
			_uiState.update { it.copy(finishActivity = Unit) }
		}
	}

	/*****************************************************************************
     * Custom intent
	 */

	fun sendCustomIntentForAetr(
		accept: Boolean,
		extraInfo: String?,
		aetrItem: AetrItem?,
		from: EFrom,
	) {
		// Result code 101 carries the accept flag, the extra text, the origin, and the item
		// serialized inside a nested Bundle.
		val intent = Intent().apply {
			putExtra("result_accept", accept)
			putExtra("result_extra_info", extraInfo)
			from.putExtra(this, "result_from_type")
			val bundle = Bundle().apply {
				putSerializable("result_aetr_item", aetrItem)
			}
			putExtra("result_aetr_item_bundle", bundle)
		}
		sendCustomIntent(101, intent)
	}

	/**
	 * Reports a cancel with result code 102, carrying only the origin.
	 */
	fun sendCustomIntentForCancel(from: EFrom) {
		val intent = Intent().apply {
			from.putExtra(this, "result_from_type")
		}
		sendCustomIntent(102, intent)
	}

	private fun sendCustomIntent(result: Int, intented: Intent?) {
		// Without a PendingIntent from loadDriver this is a no-op. A cancelled PendingIntent is
		// logged and not rethrown.
		if (customPendingIntent != null) {
			try {
				customPendingIntent!!.send(getApplication(), result, intented)
			} catch (e: PendingIntent.CanceledException) {
				Timber.w(e, "Can't send custom pending intent")
			}
		}
	}

	/**
	 * Flags are private and exposed only combined. isProcessingAetr is true while loading or
	 * uploading; isProgressOnApi is true while downloading or uploading.
	 */
	data class AetrUiState(
		val listAetrsForMenu: List<AetrItem>? = null,
		private val isLoading: Boolean = false,   //binding state driving view
		private val isProgress: Boolean = false,    //downloading from WS
		private val isProgressAetr: Boolean = false,    //uploading to WS
		val finishActivity: Unit? = null,   //life event
		val showSnack: Int? = null,       // message to show
	) {
		val isProcessingAetr: Boolean get() = isLoading || isProgressAetr
		val isProgressOnApi: Boolean get() = isProgress || isProgressAetr
	}
}
