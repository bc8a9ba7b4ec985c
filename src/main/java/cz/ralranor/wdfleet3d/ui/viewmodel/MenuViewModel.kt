/*
 * Builds the left navigation menu and keeps each entry's descriptions, counts and error flags
 * current. Menu items are long-lived objects mutated in place by Rx subscriptions, EventBus
 * handlers and a minute-tick broadcast. After a change, notifyMenuChanged filters the items by
 * section preferences and publishes copies through liveMenuLeft. init and restoreBackupFromUpgrade
 * run work on IO, toggle isLoading in uiState and then send a one-shot Effect. EventBus and
 * receiver registration happen in the constructor and are undone in onCleared.
 */
package cz.ralranor.wdfleet3d.ui.viewmodel

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle

import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.viewModelScope

import com.f2prateek.rx.preferences3.RxSharedPreferences
import com.google.common.base.Joiner

import cz.ralranor.wdfleet3d.FleetApp
import cz.ralranor.wdfleet3d.R
import cz.ralranor.wdfleet3d.services.BleServiceLe
import cz.ralranor.wdfleet3d.services.backup.BackupManager
import cz.ralranor.wdfleet3d.services.monitoring.RouteMonitoringWatcher
import cz.ralranor.wdfleet3d.storage.db.DatabaseMain
import cz.ralranor.wdfleet3d.storage.db.model.embeded.MessageBodyIdStatus
import cz.ralranor.wdfleet3d.storage.db.model.enums.EMessagesFilterDb
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref
import cz.ralranor.wdfleet3d.ui.components.MenuItem
import cz.ralranor.wdfleet3d.ui.fragments.model.ActiveRoute
import cz.ralranor.wdfleet3d.ui.fragments.model.MessagesCounts
import cz.ralranor.wdfleet3d.utils.TankRulesWorker
import cz.ralranor.wdfleet3d.utils.TextsUtils
import cz.ralranor.wdfleet3d.utils.TimeUtils
import cz.ralranor.wdfleet3d.utils.Utils
import cz.ralranor.wdfleet3d.utils.live.SingleLiveEvent

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

/**
 * Maps each element through MenuItem.copy into a new ArrayList, so observers receive a list
 * separate from the one getEnabledMenuItems built.
 */
public fun MutableList<MenuItem>.copy(): ArrayList<MenuItem> {

    return ArrayList(map { menuItem -> menuItem.copy() })
}

class MenuViewModel(application: Application) : RxViewModel(application) {

    val liveReloadActiveRoute: LiveData<Unit?> get() = _liveReloadActiveRoute
    /**
     * Fired from the route-monitoring subscription when a route starts; it carries no payload.
     */
    private val _liveReloadActiveRoute = SingleLiveEvent<Unit?>()

    private val _liveMenuLeft = MutableLiveData<List<MenuItem>>()
    /**
     * distinctUntilChanged forwards a list only when it is unequal to the last one, so
     * republishing unchanged items produces no new emission.
     */
    val liveMenuLeft: LiveData<List<MenuItem>> =
        _liveMenuLeft.distinctUntilChanged()

    private val _uiState = MutableStateFlow(MenuUiState())
    val uiState: StateFlow<MenuUiState> = _uiState.asStateFlow()

    /**
     * Default capacity is rendezvous: the send in setEffect suspends in its own coroutine until
     * the UI collects the effect.
     */
    private val _effect = Channel<Effect>()
    val effect = _effect.receiveAsFlow()

    /**
     * Items held in fields are mutated in place by the handlers below and reused on every rebuild
     * of the menu list.
     */
    private val itemActiveRoute = MenuItem(16)
    private val itemRoutes = MenuItem(1)
    private val itemTankRules = MenuItem(9)
    private val itemMessages = MenuItem(2)
    private val itemActivities = MenuItem(4)
    private val itemSettings = MenuItem(12)
    private val itemAccessory = MenuItem(8)
    private val itemWorkLog = MenuItem(13)
    private val itemImage = MenuItem(6)
    private val itemDrivingStyle = MenuItem(14)
    private val itemPerfectDrive = MenuItem(17)
    private val itemPrint = MenuItem(15)
    private val itemTiresPressure = MenuItem(18)

    @Inject
    lateinit var mainDb: DatabaseMain

    @Inject
    lateinit var pPref: PersistentPref

    @Inject
    lateinit var lPref: LoggedPref

    @Inject
    lateinit var backupManager: BackupManager

    @Inject
    lateinit var routeMonitoringWatcher: RouteMonitoringWatcher

    /**
     * Created in init from lPref; initRoutesButton observes its activeRouteId and activeCarId
     * keys.
     */
    private lateinit var rxLPref: RxSharedPreferences

    /**
     * ACTION_TIME_TICK arrives once a minute, so time- and preference-based descriptions are
     * recomputed at that rate.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            refreshMenuItems()
        }
    }

    init {
        // Injection comes first because every later step in init reads lPref, pPref, mainDb or
        // routeMonitoringWatcher.
        FleetApp.getComponent(getApplication()).inject(this)
        rxLPref = RxSharedPreferences.create(lPref.get())

        EventBus.getDefault().register(this)
        // The receiver is registered on the application context, so it stays registered beyond
        // this view model unless onCleared removes it.
        getApplication<FleetApp>().registerReceiver(receiver, IntentFilter(Intent.ACTION_TIME_TICK))

        initRoutesButton()
        initMessagesButton()
        initRouteMonitoringWatcher()
    }

    override fun onCleared() {
        // The unregister is wrapped because unregisterReceiver throws when the receiver is not
        // registered; the failure is only logged.
        EventBus.getDefault().unregister(this)
        try {
            getApplication<FleetApp>().unregisterReceiver(receiver)
        } catch (e: Exception) {
            Timber.w(e, "receiver not unregistered")
        }
        super.onCleared()
    }

    fun initMenuItems() {
        // Builds the filtered list from current preferences and publishes a copy. It sets
        // LiveData.value, so it must run on the main thread, as all its callers here do.
        val itemsLeft = getEnabledMenuItems()
        _liveMenuLeft.value = itemsLeft.copy()
    }

    private fun notifyMenuChanged() {
        initMenuItems()
    }

    /**
     * The order of the checks fixes the menu order. Example: with only the routes and settings
     * sections enabled, the result is [itemRoutes, itemSettings]. Accessory needs its section
     * shown plus container or trailer enabled.
     */
    private fun getEnabledMenuItems(): ArrayList<MenuItem> {
        val itemsLeft = java.util.ArrayList<MenuItem>()
        if (pPref.showSectionActiveRoute()) {
            itemsLeft.add(itemActiveRoute)
        }
        if (pPref.showSectionRoutes()) {
            itemsLeft.add(itemRoutes)
        }
        if (pPref.showSectionMessages()) {
            itemsLeft.add(itemMessages)
        }
        if (pPref.showSectionWorklog()) {
            itemsLeft.add(itemWorkLog)
        }
        if (pPref.showSectionActivities()) {
            itemsLeft.add(itemActivities)
        }
        if (pPref.showSectionImages()) {
            itemsLeft.add(itemImage)
        }
        if (pPref.showSectionNavigation()) {
            // Navigation, car-cost and tacho entries are created fresh on each call and get no
            // descriptions here.
            itemsLeft.add(MenuItem(7))
        }
        if (pPref.showSectionTankRules()) {
            itemsLeft.add(itemTankRules)
        }
        if (pPref.showSectionCarCosts()) {
            itemsLeft.add(MenuItem(3))
        }
        if (pPref.showSectionAccessories() && (pPref.accessoriesContainerEnabled() || pPref.accessoriesTrailerEnabled())) {
            itemsLeft.add(itemAccessory)
        }
        if (pPref.showSectionTachoSummary()) {
            itemsLeft.add(MenuItem(5))
        }
        if (pPref.showSectionPerfectDrive()) {
            itemsLeft.add(itemPerfectDrive)
        }
        if (pPref.showSectionTirePressure()) {
            itemsLeft.add(itemTiresPressure)
        }
        if (pPref.showSectionPrint()) {
            itemsLeft.add(itemPrint)
        }
        if (pPref.showSectionSettings()) {
            itemsLeft.add(itemSettings)
        }
        return itemsLeft
    }

    private fun getString(@StringRes strRes: Int): String {
        return getApplication<FleetApp>().getString(strRes)
    }

    private fun getString(@StringRes strRes: Int, vararg formatArgs: Any): String {
        return getApplication<FleetApp>().getString(strRes, *formatArgs)
    }

    /**
     * Recomputes every description read directly from preferences or time, then republishes once.
     * Activities and the tire button start asynchronous subscriptions that republish when their
     * results arrive, so this final notifyMenuChanged carries only the synchronous updates.
     */
    fun refreshMenuItems() {
        // Activities
        initActivitiesButton()

        // Settings
        initSettingsButton()

        // Accessory
        initAccessoryButton()

        // WorkLog
        initWorkLogButton()

        // Photo
        initImageLayout()

        // Perfect Drive
        initPerfectDriveLayout()

        // Tires pressure
        initTiresPressureLayout()

        // Print
        initPrintLayout()

        // Tires Pressure
        initTireButton()

        // refresh left menu view
        notifyMenuChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: BleServiceLe.BleStateEvent) {
        // Only state 8 selects the connected text; any other value shows disconnected. The field
        // changes without a republish, so it shows on the next rebuild.
        if (event.state == 8) {
            itemDrivingStyle.leftDescription = getString(R.string.driving_style_state_connected)
        } else {
            itemDrivingStyle.leftDescription = getString(R.string.driving_style_state_disconnected)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: TankRulesWorker.TankRulesNearestEvent) {
        // Name and distance are taken from the event as they are and appear the next time the menu
        // is rebuilt.
        itemTankRules.leftDescription = event.name
        itemTankRules.rightDescription = event.distance
    }

    private fun initImageLayout() {
        itemImage.leftDescription = getString(R.string.menu_section_photo_desc)
    }

    private fun setRoutesCount(menuLeft: MenuItem, routesCount: Int?) {
        // Example: 3 gives the route-count text formatted with 3, while null, 0 or a negative
        // value fall back to the no-routes text; the right side is cleared either way.
        if (routesCount != null && routesCount > 0) {
            menuLeft.leftDescription = getString(R.string.menu_section_routes_route_count, routesCount)
            menuLeft.rightDescription = ""
        } else {
            menuLeft.leftDescription = getString(R.string.menu_section_routes_no_routes)
            menuLeft.rightDescription = ""
        }
    }

    private fun initRoutesButton() {
        // combineLatest emits once both ids have a value, and the outer distinctUntilChanged drops
        // a pair equal to the previous one. switchMap disposes the previous database queries
        // whenever the pair changes, so counts come from the current route and car.
        addSubscription(2, Observable.combineLatest<Int, Int, Pair<Int, Int>>(
            rxLPref.getInteger("activeRouteId", 0).asObservable().distinctUntilChanged(),
            rxLPref.getInteger("activeCarId", 0).asObservable().distinctUntilChanged(),
            { routeId, carId -> Pair(routeId, carId) }
        )
            .distinctUntilChanged()
            .switchMap {
                val routeId = it.first
                val carId = it.second
                // The showAllRoutes and showAndGetFutureRoutes flags are read once per id change
                // and are not observed afterwards.
                Observable.combineLatest(
                    mainDb.routeDao().getUndecidedRoutesCount(carId, routeId),
                    mainDb.routeDao().getRouteStopActionsCount(carId, !pPref.showAllRoutes(), !pPref.showAndGetFutureRoutes(), false),
                    mainDb.routeDao().getRouteDesc(routeId),
                    { undecidedCount, allRoutesCount, routeInfo ->
                        // create route object
                        getActiveRouteModel(routeId,
                            if (routeInfo.isPresent) {
                                routeInfo.get().routeName ?: ""
                            } else "",
                            if (routeInfo.isPresent) {
                                routeInfo.get().routeDestination ?: ""
                            } else "",
                            undecidedCount,
                            allRoutesCount)

                    }
                )
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onActiveRouteShow(it!!)
            }, {
                Timber.w(it, "Can't query routes")
                // After an error the menu shows the stored active route id with empty texts, zero
                // undecided and a null route count, which setRoutesCount turns into the no-routes
                // text. Rx ends the stream after an error.
                onActiveRouteShow(ActiveRoute(lPref.activeRouteId(), "", "", 0, null))
            }, {
                Timber.v("Query routes was completed.")
            }))
    }

    private fun initMessagesButton() {
        // The car id is read once, when subscribing, so a later car change does not rerun this
        // query. The map step runs on the IO thread and also sets the item's description before
        // the counts reach the main thread.
        addSubscription(1, mainDb
            .messageDao()
            .getLastMessageAndErrorMessagesAndNotReadMessage(lPref.activeCarId(), EMessagesFilterDb.NOTIFICATION.code)
            .map { loadedMessages -> onMessagesLoadFinished(loadedMessages) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onMessagesShowCount(it)
            }, {
                Timber.w(it, "Can't query messages")
                // On error the badge drops to zero with the error flag raised.
                onMessagesShowCount(MessagesCounts(0, true))
            }))
    }

    private fun initRouteMonitoringWatcher() {
        // Only RouteWasStarted triggers the reload signal; the other actions are received and
        // ignored.
        addSubscription(4, routeMonitoringWatcher.relayAction
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    when (it) {
                        is RouteMonitoringWatcher.Action.RouteWasStarted -> {
                            _liveReloadActiveRoute.call()
                        }
                        is RouteMonitoringWatcher.Action.RouteWasStopped -> {
                        }
                        is RouteMonitoringWatcher.Action.StopWithActionWasDone -> {
                        }
                    }
                }, {
                    Timber.w(it, "Can't load route monitoring action.")
                }
            ))
    }

    fun getActiveRouteModel(
        activeRouteId: Int,
        routeName: String,
        routeDestination: String,
        undecidedRoutes: Int,
        allRoutes: Int
    ): ActiveRoute {
        // Maps the combined query results positionally into ActiveRoute: id, name, destination,
        // undecided count, all-routes count.
        return ActiveRoute(activeRouteId, routeName, routeDestination, undecidedRoutes, allRoutes)
    }

    private fun setUndecidedCount(menuLeft: MenuItem, routesUndecidedCount: Int) {
        // Any non-zero value, negative included, is shown as it is; zero clears the badge.
        if (routesUndecidedCount != 0) {
            menuLeft.count = routesUndecidedCount
        } else {
            menuLeft.count = 0
        }
    }

    private fun onActiveRouteShow(activeRouteDTO: ActiveRoute) {
        // Id 0 means no active route, matching the default 0 used when reading activeRouteId in
        // initRoutesButton.
        if (activeRouteDTO.activeRouteId != 0) {
            itemActiveRoute.leftDescription = activeRouteDTO.routeName
            itemActiveRoute.rightDescription = activeRouteDTO.routeDescription
        } else {
            itemActiveRoute.leftDescription = getString(R.string.menu_section_routes_no_route)
            itemActiveRoute.rightDescription = ""
        }
        setRoutesCount(itemRoutes, activeRouteDTO.showRoutes)
        setUndecidedCount(itemRoutes, activeRouteDTO.undecided)

        notifyMenuChanged()
    }

    /**
     * Only the first entry's body and time feed the description, while the counts span the whole
     * list. Example: statuses not_read, read, not_read with one id of -2 give MessagesCounts(2,
     * true). An empty list gives (0, false) and leaves the old description.
     */
    private fun onMessagesLoadFinished(loadedMessages: List<MessageBodyIdStatus>): MessagesCounts {
        var hasError = false
        var totalMessages = 0
        if (!loadedMessages.isEmpty()) {
            val firstAvailableMessageBody = loadedMessages[0].mMessBody
            if (!TextsUtils.isNullOrEmpty(firstAvailableMessageBody)) {
                setMessageItemDescription(firstAvailableMessageBody ?: "", loadedMessages[0].mMessTime ?: "")
            }
            for (status in loadedMessages) {
                if (status.mMessStatus == "not_read") {
                    totalMessages++
                }
                if (status.mMessId != null && status.mMessId == -2L) {
                    hasError = true
                }
            }
        }
        return MessagesCounts(totalMessages, hasError)
    }

    private fun onMessagesShowCount(messagesCounts: MessagesCounts) {
        itemMessages.isError = messagesCounts.error
        itemMessages.count = messagesCounts.count
        notifyMenuChanged()
    }

    private fun setMessageItemDescription(text: String, date: String) {
        var text = text
        // Bodies longer than 30 characters are cut to 30 plus an ellipsis, so a 45-character body
        // becomes 31 characters.
        if (text.length > 30) {
            text = text.substring(0, 30) + "\u2026"
        }
        itemMessages.leftDescription = text
        // The stored time is parsed with the ZONE_ID_PRAGUE constant and shown in the short form
        // from getOptimizedHumanReadableTime.
        val messZonedDate = TimeUtils.parseApiDateTime(date, TimeUtils.ZONE_ID_PRAGUE)
        itemMessages.rightDescription = TimeUtils.getOptimizedHumanReadableTime(messZonedDate)
    }

    private fun initActivitiesButton() {
        // Both driver lookups run off the main thread. Joiner.skipNulls drops a null value, so one
        // driver gives "x" without a separator and two give "x / y".
        addSubscription(3, Single.fromCallable {
            val driver1Key = 1
            val driver2Key = 2
            val descDriver1 = Utils.getActivityDescription(getApplication(), mainDb, lPref, driver1Key)
            val descDriver2 = Utils.getActivityDescription(getApplication(), mainDb, lPref, driver2Key)

            val namePeriods = Joiner.on(" / ").skipNulls().join(descDriver1.namePeriod, descDriver2.namePeriod)
            val remainingTimes = Joiner.on(" / ").skipNulls().join(descDriver1.time, descDriver2.time)
            Pair(namePeriods, remainingTimes)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                itemActivities.leftDescription = it.first
                itemActivities.rightDescription = it.second
                notifyMenuChanged()
            }, {
                Timber.e(it, "Cannot read activity desc.")
                // On error both texts are blanked rather than left stale, and the menu is still
                // republished.
                itemActivities.leftDescription = ""
                itemActivities.rightDescription = ""
                notifyMenuChanged()
            }))
    }

    // Marks the tire pressure menu item with the stored warning flag
    private fun initTireButton() {
        // A fresh RxSharedPreferences wrapper is created on each call. Its observable emits the
        // current value and then each change, so the flag follows the preference while subscribed.
        addSubscription(5, RxSharedPreferences.create(lPref.get())
            .getBoolean("showTiresPressureWarning", false).asObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                itemTiresPressure.isError = it
                notifyMenuChanged()
            }, {
                Timber.e(it, "Cannot read tire pressure warning.")
            }))
    }

    private fun initWorkLogButton() {
        // Only last worklog type 1 shows the label with elapsed time and the start time on the
        // right; any other type clears both.
        if (lPref.lastWorklogType() == 1) {
            val time = lPref.lastWorklogTimestamp()
            itemWorkLog.leftDescription = (getString(R.string.work_log)
                + " ("
                + TimeUtils.formatTimePeriodToNow(getApplication(), time, 2) + ")")
            val workTime = TimeUtils.ofMillis(time, TimeUtils.ZONE_ID_PRAGUE)
            itemWorkLog.rightDescription = TimeUtils.getOptimizedHumanReadableTime(workTime)
        } else {
            itemWorkLog.leftDescription = ""
            itemWorkLog.rightDescription = ""
        }
    }

    private fun initSettingsButton() {
        val carName = lPref.activeCarName()
        val driverName1 = lPref.activeDriver1Name()
        val driverName2 = lPref.activeDriver2Name()
        // Example: car "C" with drivers "A" and "B" yields "C, <driver label> A, B"; with no
        // drivers only "C" remains.
        val list = java.util.ArrayList<String>(5)
        if (TextsUtils.isNotEmpty(carName)) {
            list.add(carName)
        }
        val hasDriver1 = TextsUtils.isNotEmpty(driverName1)
        val hasDriver2 = TextsUtils.isNotEmpty(driverName2)
        if (hasDriver1 || hasDriver2) {
            list.add(", " + getString(R.string.menu_section_settings_driver) + " ")
            run {
                list.add(if (hasDriver1) driverName1 else "")
            }
            if (hasDriver2) {
                list.add(", $driverName2")
            }
        }
        itemSettings.leftDescription = Joiner.on("").join(list)
        // The settings item is flagged as an error whenever the push service is not active.
        val pushServiceActive = Utils.isPushServiceActive(getApplication(), lPref)
        itemSettings.isError = !pushServiceActive
    }

    private fun initAccessoryButton() {
        val containerCode = lPref.accessoriesLastSelectedContainer()
        val containerName = lPref.accessoriesLastSelectedContainerName()
        val trailerCode = lPref.accessoriesLastSelectedTrailer()
        val trailerName = lPref.accessoriesLastSelectedTrailerName()
        val containerState = lPref.accessoriesContainerLastState()
        val trailerState = lPref.accessoriesTrailerLastState()

        val strings = java.util.ArrayList<String>(2)
        // An accessory is listed only when its feature is enabled and it has a code or a name.
        // State 1 appends the on text, 2 the off text, and any other state nothing.
        if (pPref.accessoriesContainerEnabled() && (!TextsUtils.isNullOrEmpty(containerCode) || !TextsUtils.isNullOrEmpty(containerName))) {
            var accTitle = Utils.getAccessoryTitle(getApplication(), containerName, containerCode)
            accTitle = when (containerState) {
                1 -> "$accTitle - ${getString(R.string.accessories_on)}"
                2 -> "$accTitle - ${getString(R.string.accessories_off)}"
                else -> "$accTitle"
            }
            strings.add(accTitle)
        }
        if (pPref.accessoriesTrailerEnabled() && (!TextsUtils.isNullOrEmpty(trailerCode) || !TextsUtils.isNullOrEmpty(trailerName))) {
            var accTitle = Utils.getAccessoryTitle(getApplication(), trailerName, trailerCode)
            accTitle = when (trailerState) {
                1 -> "$accTitle - ${getString(R.string.accessories_on)}"
                2 -> "$accTitle - ${getString(R.string.accessories_off)}"
                else -> "$accTitle"
            }
            strings.add(accTitle)
        }
        // Container and trailer titles, when both are present, are joined with ", " in that order.
        itemAccessory.leftDescription = Joiner.on(", ").join(strings)
    }

    private fun initPerfectDriveLayout() {
        itemPerfectDrive.leftDescription = getString(R.string.menu_section_perfect_drive_desc)
    }

    private fun initTiresPressureLayout() {
        // This reads the same flag that initTireButton observes, so the item is correct before
        // that subscription delivers.
        itemTiresPressure.isError = lPref.showTiresPressureWarning()
    }

    private fun initPrintLayout() {
        itemPrint.leftDescription = getString(R.string.menu_section_print_desc)
    }

    fun init(savedInstanceState: Bundle?) {
        viewModelScope.launch {
            // A failure in baseInit is only logged, so InitLaunch with the saved bundle is still
            // sent afterwards.
            showLoading()
            withContext(Dispatchers.IO) {
                try {
                    // base initialization
                    Utils.baseInit(getApplication(), pPref, lPref)
                } catch (e: Exception) {
                    Timber.e(e, "Cannot perform baseInit()")
                }
            }
            stopLoading()
            setEffect { Effect.InitLaunch(savedInstanceState) }
        }
    }

    fun restoreBackupFromUpgrade() {
        viewModelScope.launch {
            showLoading()
            withContext(Dispatchers.IO) {
                // Restore the backup remembered for restoring after an upgrade
                val successBackupName = lPref.backupNameForRestoreAfterUpgrade()
                try {
                    lPref.backupNameForRestoreAfterUpgrade("") // clean
                    val lastBackupFile = BackupManager.findBackupFile(getApplication(), successBackupName)
                    if (lastBackupFile != null) {
                        backupManager.importBackupFromDevice(lastBackupFile)
                    }
                } catch (e: Exception) {
                    Timber.e(e, "Cannot restore Backup for Upgrade! - $successBackupName")
                }
            }
            stopLoading()
            setEffect { Effect.InitUserInterface }
        }
    }

    private fun showLoading() {
        _uiState.update { state ->
            state.copy(
                isLoading = true
            )
        }
    }

    private fun stopLoading() {
        _uiState.update { state ->
            state.copy(
                isLoading = false
            )
        }
    }

    private fun setEffect(reduce: () -> Effect) {
        // reduce runs at once on the caller's thread; only the send moves into a new coroutine, so
        // the caller does not wait for a collector.
        val effectValue = reduce()
        viewModelScope.launch {
            _effect.send(effectValue)
        }
    }

    data class MenuUiState(
        val isLoading: Boolean = false
    )

    /**
     * InitLaunch carries the saved bundle after base initialisation; InitUserInterface follows a
     * backup restore attempt.
     */
    sealed class Effect {
        data class InitLaunch(val savedInstanceState: Bundle?) : Effect()
        object InitUserInterface : Effect()
    }

    companion object {
    }
}
