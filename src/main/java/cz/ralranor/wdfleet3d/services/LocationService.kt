/*
 * Runs a foreground service that receives location fixes, keeps the foreground notification in
 * line with whether a route is active, and passes fixes to RouteMonitoring and TankRulesWorker.
 * Callers send commands as boolean extras on start intents built by the companion helpers, and
 * onStartCommand maps each extra to one action. Lifecycle work, commands, provider changes and
 * location fixes are all queued through executeSequentially, so each queued job finishes before
 * the next one starts. mMode is set by reloadMode and decides which notification is shown and
 * whether stops of the active route are processed. The service also implements the
 * ILocationService callbacks that RouteMonitoring uses to open AETR dialogs, build pending intents
 * and log.
 */
package cz.ralranor.wdfleet3d.services

import android.app.AlarmManager
import android.app.Notification
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationListener
import android.os.Build
import android.os.Bundle
import android.os.IBinder

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope

import com.brilabex.aura.embedded.BrilabexNotificationUtils

import cz.ralranor.wdfleet3d.FleetApp
import cz.ralranor.wdfleet3d.R
import cz.ralranor.wdfleet3d.model.AetrItem
import cz.ralranor.wdfleet3d.model.enums.EAetr
import cz.ralranor.wdfleet3d.notifications.NotificationHelper
import cz.ralranor.wdfleet3d.sdk.LocationManager
import cz.ralranor.wdfleet3d.sdk.NotificationManager
import cz.ralranor.wdfleet3d.services.monitoring.ILocationService
import cz.ralranor.wdfleet3d.services.monitoring.ILogger
import cz.ralranor.wdfleet3d.services.monitoring.RouteMonitoring
import cz.ralranor.wdfleet3d.storage.db.DatabaseMain
import cz.ralranor.wdfleet3d.storage.memory.LocationRepository
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref
import cz.ralranor.wdfleet3d.ui.activities.ActiveRouteActivity
import cz.ralranor.wdfleet3d.ui.activities.MenuActivity
import cz.ralranor.wdfleet3d.ui.activities.model.IntentWithNotification
import cz.ralranor.wdfleet3d.ui.dialogs.DialogSimpleSelectActivity
import cz.ralranor.wdfleet3d.utils.ActivityUtils
import cz.ralranor.wdfleet3d.utils.CloseDialogEvent
import cz.ralranor.wdfleet3d.utils.ForegroundWatcher
import cz.ralranor.wdfleet3d.utils.PermissionsUtils
import cz.ralranor.wdfleet3d.utils.TankRulesWorker
import cz.ralranor.wdfleet3d.utils.TimeUtils
import cz.ralranor.wdfleet3d.utils.addImmutableFlag
import cz.ralranor.wdfleet3d.utils.addMutableFlag

import javax.inject.Inject

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

/**
 *  Location service
 */

class LocationService : BaseForegroundService(), LocationListener, ILocationService, ILogger {

    companion object {
        /**
         * Every command uses this same explicit intent, and only its extras tell onStartCommand
         * what to do.
         */
        fun getServiceIntent(c: Context)= Intent(c, LocationService::class.java)

        /**
         * Writes the "not started" flag to LoggedPref and clears the latest service notification
         * in NotificationHelper before asking the system to stop the service.
         */
        @JvmStatic
        fun stopService(c: Context) {
            FleetApp.getComponent(c).loggedPref().wasStartedLocationService(false)
            NotificationHelper.clearServiceNotificationLatest()
            c.stopService(getServiceIntent(c))
        }

        /**
         * Sends an intent with no command extra, so onStartCommand falls through to
         * reloadMode(false). A running service reloads its mode without reloading stops.
         */
        @JvmStatic
        fun startOrReloadService(c: Context) {
            FleetApp.getComponent(c).loggedPref().wasStartedLocationService(true)
            val i = getServiceIntent(c)
            ServiceExecutor.startForegroundService(c, i)
        }

        /**
         * Because the start runs last, the LoggedPref flag ends up true.
         */
        @JvmStatic
        fun restartService(c: Context) {
            stopService(c)
            startOrReloadService(c)
        }

        /**
         * Each send helper below starts the service with exactly one boolean extra, which
         * onStartCommand checks in a fixed order.
         */
        @JvmStatic
        fun sendResetSpeedAveragingCommand(c: Context) {
            val i = getServiceIntent(c)
            i.putExtra("reset_speed_averaging", true)
            ServiceExecutor.startForegroundService(c, i)
        }

        @JvmStatic
        fun sendResetLocationLogCommand(c: Context) {
            val i = getServiceIntent(c)
            i.putExtra("reset_location_log", true)
            ServiceExecutor.startForegroundService(c, i)
        }

        /**
         * Maps to reloadMode(true), which also reloads the stops of an active route.
         */
        @JvmStatic
        fun sendResetStateCommand(c: Context) {
            val i = getServiceIntent(c)
            i.putExtra("reset_locations_mode", true)
            ServiceExecutor.startForegroundService(c, i)
        }

        fun togglePlayRouteMonitoringCommand(c: Context) {
            val i = getServiceIntent(c)
            i.putExtra("toggle_play_route_monitoring", true)
            ServiceExecutor.startForegroundService(c, i)
        }
    }

    /**
     * Injected fields are filled in onCreate and cannot be used before that call.
     */
    @Inject
    lateinit var mForegroundWatcher: ForegroundWatcher

    @Inject
    lateinit var mMainDb: DatabaseMain

    @Inject
    lateinit var mLocationRepository: LocationRepository

    @Inject
    lateinit var mPPref: PersistentPref

    @Inject
    lateinit var mLPref: LoggedPref

    /**
     * Created on first use through the locationManager getter, and set back to null in onDestroy.
     */
    private var mLocationManager: LocationManager? = null
    /**
     * Exposed as a plain field. It is created inside the queued onCreate job, so it stays null
     * until that job has run, and every use goes through a null-safe call.
     */
    @JvmField
    internal var mRouteMonitoring: RouteMonitoring? = null
    private var mTankRulesWorker: TankRulesWorker? = null
    /**
     * Queue of lazily started jobs, consumed in order by the loop launched in init.
     */
    private val sequentialChannel: Channel<Job>
    /**
     * Kept so a repeated onCreate or onDestroy can cancel a creation job that has not finished.
     */
    private var jobOnCreate: Job? = null

    /*
     1 == active route,
     2 == no active route,
     -1 == mode not loaded yet
    */
    var mMode = -1
        /**
         * Written only in reloadMode, and read by getMode, checkActiveRoute and onProviderEnabled.
         */
        private set

    /**
     * Builds the manager only when first needed. onDestroy reads the field directly so that it
     * never creates a manager just to clean it up.
     */
    private val locationManager: LocationManager?
        get() {
            if (mLocationManager == null) {
                mLocationManager = LocationManager.getManager(this)
            }
            return mLocationManager
        }

    init {
        // Unlimited capacity means trySend never fails for lack of room while the channel is open.
        sequentialChannel = Channel(Channel.Factory.UNLIMITED)
        // runs the queued jobs one after another
        this.lifecycleScope.launch {
            // Queued jobs are created LAZY, so this join is what starts each one, and the next job
            // is not started until the previous one, including its children, has completed.
            sequentialChannel.consumeEach { job ->
                job.join()
            }
        }
    }

    override fun getMode(): Int {
        return mMode
    }

    /**
     * Injection must come first, because the queued creation job and every later command use the
     * injected preferences and repositories.
     */
    override fun onCreate() {
        super.onCreate()
        FleetApp.getComponent(this).inject(this)
        jobOnCreate?.cancel()
        // Runs on Dispatchers.IO. RouteMonitoring receives this service both as its
        // ILocationService and as its ILogger. Commands queued after this job find
        // mRouteMonitoring already set.
        jobOnCreate = executeSequentially(Dispatchers.IO) {
            mRouteMonitoring = RouteMonitoring(applicationContext, this@LocationService, this@LocationService)
                    .also {
                        it.onCreate()
                    }
            mTankRulesWorker = TankRulesWorker(applicationContext)
        }
    }

    /**
     * Binding is not supported, so clients talk to the service only through start intents.
     */
    override fun onBind(intent: Intent): IBinder? {
        super.onBind(intent)
        return null
    }

    /**
     * The whole decision is queued behind earlier jobs, including the creation job. Only the first
     * matching extra is acted on: an intent carrying both reset_speed_averaging and dialog_result
     * only resets speed averaging.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        executeSequentially {
            if (intent != null) {
                if (intent.getBooleanExtra("reset_speed_averaging", false)) {
                    log("averaging: reset speed averaging")
                    mRouteMonitoring?.resetSpeedAveraging()
                } else if (intent.getBooleanExtra("reset_location_log", false)) {
                    // no action
                } else if (intent.getBooleanExtra("reset_locations_mode", false)) {
                    reloadMode(true)
                } else if (intent.getBooleanExtra("toggle_play_route_monitoring", false)) {
                    log("toggle play: start/stop")
                    mRouteMonitoring?.toggleStartStop()
                } else if (intent.getBooleanExtra("dialog_result", false)) {
                    log("dialog result: %s", intent)
                    onDialogResult(intent)
                } else {
                    reloadMode(false)
                }
            } else {
                // A null intent is what the system delivers when it restarts a sticky service, so
                // the mode and stops are loaded again from preferences.
                reloadMode(true)
            }
        }
        // Asks the system to recreate the service after it is killed, which leads to the
        // null-intent branch above.
        return START_STICKY
    }

    /**
     * Reuses the cached notification, or builds the plain location one and caches it, before the
     * base class starts the foreground state. The same object is then handed to
     * BrilabexNotificationUtils under id 1.
     */
    override fun startForegroundWithNotification() {
        val fgNotification = mNotificationHelper.foregroundNotification
                ?: buildForegroundLocation().also {
                    mNotificationHelper.foregroundNotification = it
                }
        super.startForegroundWithNotification()
        BrilabexNotificationUtils.setServiceProperties(1, fgNotification)
    }

    /**
     * Storing the given notification first makes the override above use it instead of a previously
     * cached one.
     */
    private fun startForegroundWithNotification(notification: Notification) {
        mNotificationHelper.foregroundNotification = notification
        startForegroundWithNotification()
    }

    /**
     * Location updates are removed only while the location permission is held. Cancelling the
     * channel ends the consumer loop, so jobs still queued are no longer started by it.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        if (PermissionsUtils.hasPermissions(applicationContext, PermissionsUtils.PERMISSION_LOCATIONS)) {
            mLocationManager?.removeUpdates(this)
        }
        mLocationManager?.cleanUp()
        mLocationManager = null
        sequentialChannel.cancel()
        jobOnCreate?.cancel()
        jobOnCreate = null
        mRouteMonitoring?.let {
            it.clear()
            mRouteMonitoring = null
        }
        mTankRulesWorker?.let {
            it.onDestroy()
            mTankRulesWorker = null
        }
        super.onDestroy()
        // Cleared after super.onDestroy so the next instance builds its notification again.
        mNotificationHelper.foregroundNotification = null
    }

    override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {
    }

    /**
     * Reloads mode and stops only when the mode was never loaded and the enabled provider is
     * "gps". Other providers, or a loaded mode, are ignored.
     */
    override fun onProviderEnabled(provider: String) {
        executeSequentially {
            if (mMode == -1 && provider == "gps") {
                reloadMode(true)
            }
        }
    }

    /**
     * Any provider being disabled clears the tank rules map.
     */
    override fun onProviderDisabled(provider: String) {
        executeSequentially {
            mTankRulesWorker?.clearTankRulesMap()
        }
    }

    /**
     * A route id of 0 means no active route. Example: id 42 sets mMode to 1 and shows a navigation
     * notification titled "..." at first. When loadRouteName calls back, notification id 1 is
     * replaced with one naming the route, and the new notification is cached and re-registered, so
     * later foreground restarts show the name.
     */
    internal fun reloadMode(loadStops: Boolean) {
        val idRoute = mLPref.activeRouteId()
        mRouteMonitoring?.idRoute = idRoute
        if (idRoute != 0) {
            log("Active route mode, id: $idRoute")
            mMode = 1
            startForegroundWithNotification(buildForegroundNavigation("..."))
            mRouteMonitoring?.loadRouteName { routeName: String ->
                val notification = buildForegroundNavigation(routeName)
                NotificationHelper.getNotificationManager(this).notify(1, notification)
                mNotificationHelper.foregroundNotification = notification
                BrilabexNotificationUtils.setServiceProperties(1, notification)
            }
            if (loadStops) {
                mRouteMonitoring?.initStopsRepo()
            }
        } else {
            log("Inactive route mode")
            mMode = 2
            startForegroundWithNotification(buildForegroundLocation())
        }
        // Location updates are re-requested in both modes, always with locationMode 1.
        startRequestUpdates(1)
    }

    /**
     * The job is created LAZY and only queued here, so it runs when the consumer reaches it. The
     * result of trySend is ignored. After onDestroy has cancelled the channel, the returned job is
     * never started by the queue.
     */
    private fun executeSequentially(context: CoroutineContext = EmptyCoroutineContext, block: suspend CoroutineScope.() -> Unit): Job {
        val job = lifecycleScope.launch(context, CoroutineStart.LAZY, block)
        sequentialChannel.trySend(job)
        return job
    }

    internal fun onDialogResult(intent: Intent) {
        mRouteMonitoring?.onDialogResult(intent)
    }

    /**
     * A missing permission or any exception from requesting updates is only logged, so mode
     * changes still complete without location updates.
     */
    private fun startRequestUpdates(locationMode: Int) {
        if (PermissionsUtils.hasPermissions(applicationContext, PermissionsUtils.PERMISSION_LOCATIONS)) {
            try {
                requestUpdates(locationMode)
            } catch (ex: Exception) {
                Timber.w(ex, "Cannot request updates")
            }

        } else {
            Timber.w("Cannot request updates, has no permissions")
        }
    }

    /**
     * The interval is 0 ms in mock-locations mode. Otherwise it is 5000 ms for locationMode 1 and
     * 60000 ms for any other value; for example, locationMode 2 gives 60000.
     */
    private fun requestUpdates(locationMode: Int) {
        if (!mPPref.debugMode()) {
            Timber.w("No debug mode, will not start location log")
        }

        log("monitoring: %s", if (locationMode == 1) "standard" else "sleeping")

        val minDeltaMillis: Long
        if (mPPref.mockLocationsMode()) {
            minDeltaMillis = 0L
            log("monitoring: test mode enabled")
        } else {
            log("monitoring: real mode enabled")
            minDeltaMillis = if (locationMode == 1) 5000L else 60000L
        }

        // Removing this listener first keeps it from being registered twice when reloadMode runs
        // repeatedly.
        locationManager?.removeUpdates(this)
        locationManager?.reqLocationUpdates(minDeltaMillis, 0L, this)
    }

    /**
     * Only the checks and logging run synchronously; the processing is queued so it is ordered
     * with commands and mode reloads.
     */
    @Synchronized
    override fun onLocationChanged(location: Location) {
        // Drops any fix whose latitude or longitude is exactly 0.0, before anything is queued.
        if (location.latitude == 0.toDouble() || location.longitude == 0.toDouble()) {
            log("location: location or its coords are nulls, skipping this location")
            return
        }

        // Location.speed is in m/s, so multiplying by 3.6 logs km/h: 10 m/s is logged as 36.000.
        log("\nlocation: changed to %f, %f; accuracy=%.3f; speed=%.3f", location.latitude, location.longitude, location.accuracy, location.speed * 3.6f)
        log("location: time is " + TimeUtils.ofMillis(location.time, TimeUtils.tzprg()).format(TimeUtils.READABLE_DATE_TIME_FORMATTER))


        // RouteMonitoring receives every queued fix, inaccurate ones included. The accuracy cut
        // applies only to the repository and the route and tank checks: 45 m is dropped after
        // setCurrentLocation, while exactly 30.0 m is kept.
        executeSequentially {
            mRouteMonitoring?.setCurrentLocation(location)

            if (location.accuracy > 30.0f) {
                log("location: accuracy is higher than 30 m, discarding this location")
                return@executeSequentially
            }

            mLocationRepository.currentLocation = location

            checkActiveRoute()
            mTankRulesWorker?.subscribeIfNot()
        }
    }

    /**
     * Stops are processed only in mode 1. Mode 2 and the unloaded -1 only log.
     */
    private fun checkActiveRoute() {
        if (mMode == 1) {
            mRouteMonitoring?.processActiveRouteStops()
        } else {
            log("averaging: temporarily disabled because of no active route")
        }
    }

    /**
     * Tapping opens MenuActivity as a main-launcher intent with clear-top and the no_splash extra.
     * Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its extras.
     */
    private fun buildForegroundLocation(): Notification {
        val mBuilder = NotificationCompat.Builder(this, NotificationHelper.getChannelLocation(NotificationHelper.getNotificationManager(this)))

        mBuilder.setOngoing(true)

        val forTitle = getString(R.string.name)
        val forText = getString(R.string.foreground_service_location_text)

        val tickerText = "$forTitle – $forText"

        //add intent for pressing the notification
        val notificationIntent = Intent.makeMainActivity(ComponentName(this, MenuActivity::class.java))
        notificationIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        notificationIntent.putExtra("no_splash", true)
        mBuilder.setContentTitle(forTitle)
            .setContentText(forText)
            .setSmallIcon(R.drawable.img_notification)
            .setColor(ContextCompat.getColor(this, R.color.orange_dark_day))
            .setContentIntent(PendingIntent.getActivity(this, 0, notificationIntent, addImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT)))
            .setTicker(tickerText)

        return mBuilder.build()
    }

    /**
     * Title and ticker include the route name, while the content text does not.
     */
    private fun buildForegroundNavigation(routeName: String): Notification {
        val mBuilder = NotificationCompat.Builder(this, NotificationHelper.getChannelLocation(NotificationHelper.getNotificationManager(this)))

        mBuilder.setOngoing(true)

        val forText = getString(R.string.foreground_service_navigation_text) + " – " + routeName
        val forRouteName = getString(R.string.name) + " – " + routeName

        val tickerText = forText

        val notificationIntent = ActiveRouteActivity.getIntent(this)
        // A timestamped action makes each intent unequal under Intent.filterEquals, so every build
        // gets its own PendingIntent instead of updating the previous one despite request code 0.
        notificationIntent.action = "actionstring${System.currentTimeMillis()}"
        mRouteMonitoring?.let {
            notificationIntent.putExtra("id_route", it.idRoute)
        }
        val intent = PendingIntent.getActivity(this, 0, notificationIntent, addImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT))
        mBuilder.setContentTitle(forRouteName)
            .setContentText(getString(R.string.foreground_service_navigation_text))
            .setSmallIcon(R.drawable.img_notification)
            .setColor(ContextCompat.getColor(this, R.color.orange_dark_day))
            .setContentIntent(intent)
            .setTicker(tickerText)

        return mBuilder.build()
    }

    /**
     * Posts CloseDialogEvent first so any open dialog is closed before this one starts. Item 6
     * gets true as its third argument when the recommended type is 2, and item 7 when it is 3. The
     * fourth argument is false for the item equal to the current lastAetr. Cancelling maps to item
     * 30, the no-change entry.
     */
    override fun showArrivalDialog(recommendedAetrType: Int) {
        log("arrive to stop: show dialog")
        EventBus.getDefault().post(CloseDialogEvent())

        val dialogBuilder = DialogSimpleSelectActivity.Builder(this, mPPref)
                .setMessage(getString(R.string.active_route_dialog_detected_arrival))
        val currentAetr = lastAetr()
        dialogBuilder.addInputItem(6, R.string.aetr_nakladka, recommendedAetrType == 2, currentAetr != EAetr.AETR_NAKLADKA)
        dialogBuilder.addInputItem(7, R.string.aetr_vykladka, recommendedAetrType == 3, currentAetr != EAetr.AETR_VYKLADKA)
        dialogBuilder.addInputItem(20, R.string.aetr_jina_cinnost)
        dialogBuilder.addInputItem(30, R.string.aetr_no_change)
        dialogBuilder.setTimer(30)
        dialogBuilder.setCancelItemId(30)
        dialogBuilder.setAlert(5)
        dialogBuilder.setAetrMode(true)
        dialogBuilder.setClearBeforeCreatedDialogs(true)

        val dialogIntent = dialogBuilder.build()
        ActivityUtils.startActivity(this, dialogIntent)
    }

    /**
     * A title resource of 0 means EAetr has no title for the type, so the fixed fallback text is
     * returned.
     */
    override fun getAetrText(recommendedAetrType: Int): String {
        val res = EAetr.getTitleRes(recommendedAetrType)
        return if (res != 0) {
            getString(res)
        } else {
            "Neznámá (vlastní) činnost"
        }
    }

    /**
     * Leave dialog: items 4 and 5 get true as their third argument for recommended types 0 and 1,
     * and the fourth argument is false for whichever matches the current activity.
     */
    override fun showLeaveDialog(recommendedAetrType: Int) {
        log("leave done stop: show dialog")
        EventBus.getDefault().post(CloseDialogEvent())

        val dialogBuilder = DialogSimpleSelectActivity.Builder(this, mPPref)
            .setMessage(getString(R.string.active_route_dialog_detected_leave))
        val currentAetr = lastAetr()
        dialogBuilder.addInputItem(4, R.string.aetr_jizda_plna, recommendedAetrType == 0, currentAetr != EAetr.AETR_JIZDA_PLNA)
        dialogBuilder.addInputItem(5, R.string.aetr_jizda_prazdna, recommendedAetrType == 1, currentAetr != EAetr.AETR_JIZDA_PRAZDNA)
        dialogBuilder.addInputItem(20, R.string.aetr_jina_cinnost)
        dialogBuilder.addInputItem(30, R.string.aetr_no_change)
        dialogBuilder.setTimer(30)
        dialogBuilder.setCancelItemId(30)
        dialogBuilder.setAlert(5)
        dialogBuilder.setAetrMode(true)
        dialogBuilder.setClearBeforeCreatedDialogs(true)

        val dialogIntent = dialogBuilder.build()
        ActivityUtils.startActivity(this, dialogIntent)
    }

    /**
     * Same items and rules as the leave dialog, with a different message.
     */
    override fun showCarDrivingDialog(recommendedAetrType: Int) {
        log("average start: show dialog")
        EventBus.getDefault().post(CloseDialogEvent())

        val dialogBuilder = DialogSimpleSelectActivity.Builder(this, mPPref)
            .setMessage(getString(R.string.active_route_dialog_detected_start))
        val currentAetr = lastAetr()
        dialogBuilder.addInputItem(4, R.string.aetr_jizda_plna, recommendedAetrType == 0, EAetr.AETR_JIZDA_PLNA != currentAetr)
        dialogBuilder.addInputItem(5, R.string.aetr_jizda_prazdna, recommendedAetrType == 1, EAetr.AETR_JIZDA_PRAZDNA != currentAetr)
        dialogBuilder.addInputItem(20, R.string.aetr_jina_cinnost)
        dialogBuilder.addInputItem(30, R.string.aetr_no_change)
        dialogBuilder.setTimer(30)
        dialogBuilder.setCancelItemId(30)
        dialogBuilder.setAlert(5)
        dialogBuilder.setAetrMode(true)
        dialogBuilder.setClearBeforeCreatedDialogs(true)

        val dialogIntent = dialogBuilder.build()
        ActivityUtils.startActivity(this, dialogIntent)
    }

    /**
     * Maps the last stored activity type or id from LoggedPref to an EAetr value.
     */
    fun lastAetr() = EAetr.findByType(mLPref.lastActivityTypeOrId())

    /**
     * Null while RouteMonitoring has not been created yet.
     */
    override fun lastAetrItem(): AetrItem? = mRouteMonitoring?.getAetrItem(mLPref.lastActivityTypeOrId(), mLPref.lastActivityIsCustom())

    /**
     * Stop dialog: neither item gets true as its third argument. The fourth argument is false for
     * the one equal to the current activity.
     */
    override fun showCarStoppedDialog() {
        log("average stop: show dialog")
        EventBus.getDefault().post(CloseDialogEvent())

        val dialogBuilder = DialogSimpleSelectActivity.Builder(this, mPPref)
            .setMessage(getString(R.string.active_route_dialog_detected_stop))
        val currentAetr = lastAetr()
        dialogBuilder.addInputItem(1, R.string.aetr_prestavka, false, currentAetr != EAetr.AETR_PRESTAVKA)
        dialogBuilder.addInputItem(2, R.string.aetr_odpocinek, false, currentAetr != EAetr.AETR_ODPOCINEK)

        dialogBuilder.addInputItem(20, R.string.aetr_jina_cinnost)
        dialogBuilder.addInputItem(30, R.string.aetr_no_change)
        dialogBuilder.setTimer(30)
        dialogBuilder.setCancelItemId(30)
        dialogBuilder.setAlert(5)
        dialogBuilder.setAetrMode(true)
        dialogBuilder.setClearBeforeCreatedDialogs(true)

        val dialogIntent = dialogBuilder.build()
        ActivityUtils.startActivity(this, dialogIntent)
    }

    /**
     * Single OK item, which is also the cancel item, so a timeout or cancel resolves to it.
     */
    override fun showUndoneStopDialog() {
        log("leave undone stop: show dialog")
        EventBus.getDefault().post(CloseDialogEvent())

        val dialogBuilder = DialogSimpleSelectActivity.Builder(this, mPPref)
            .setMessage(getString(R.string.active_route_dialog_unconfirmed))
        dialogBuilder.addInputItem(32, R.string.ok)
        dialogBuilder.setTimer(32)
        dialogBuilder.setCancelItemId(32)
        dialogBuilder.setAlert(1)
        dialogBuilder.setAetrMode(true)
        dialogBuilder.setClearBeforeCreatedDialogs(true)

        val dialogIntent = dialogBuilder.build()
        ActivityUtils.startActivity(this, dialogIntent)
    }

    /**
     * The single-argument form always posts CloseDialogEvent.
     */
    override fun showDialog(intent: IntentWithNotification) {
        showDialog(intent, true)
    }

    /**
     * On Android 10 and later, while ForegroundWatcher reports background, no activity is started.
     * Instead the timer's pending intent is scheduled, if present, and the dialog's notification
     * is posted under id 1353. In every other case the dialog activity is started directly.
     */
    override fun showDialog(intentWithNotification: IntentWithNotification, fireCloseDialogEvent: Boolean) {
        if (fireCloseDialogEvent) EventBus.getDefault().post(CloseDialogEvent())
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && mForegroundWatcher.state == ForegroundWatcher.State.BACKGROUND) {
            val intent = intentWithNotification.notificationWithTimer.timerPendingIntent
            // Despite its name, this value is used as the alarm trigger time in wall-clock
            // milliseconds, as RTC_WAKEUP expects.
            val aetr = intentWithNotification.notificationWithTimer.timerWhen
            if (intent != null) {
                val alarmManager = application.getSystemService(ALARM_SERVICE) as AlarmManager
                // From Android 12, without the exact-alarm permission, the alarm falls back to the
                // inexact set call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
                    Timber.d("Cannot schedule exact alarms!")
                    alarmManager.set(AlarmManager.RTC_WAKEUP, aetr, intent)
                } else {
                    alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, aetr, intent)
                }
            }
            NotificationManager.getManager(applicationContext).notify(1353, intentWithNotification.notificationWithTimer.notification)
        } else {
            ActivityUtils.startActivity(this, intentWithNotification.intent)
        }
    }

    /**
     * Request code 0 with FLAG_UPDATE_CURRENT means intents that are equal under filterEquals
     * share one PendingIntent, whose extras are replaced. The intent is returned alongside it.
     */
    override fun getPendingIntentForService(i: Intent) = Pair(PendingIntent.getService(applicationContext, 0, i, addMutableFlag(PendingIntent.FLAG_UPDATE_CURRENT)), i)
    /**
     * The dialog_result extra routes the reply back through onStartCommand to onDialogResult. The
     * per-call timestamp action keeps each reply's PendingIntent distinct.
     */
    override val intentForDialog get() = getServiceIntent(applicationContext).apply {
        putExtra("dialog_result", true)
        action = System.currentTimeMillis().toString()
    }

    override fun lifecycle(): Lifecycle = lifecycle

    override fun log(message: String?) {
        Timber.d(message)
    }

    /**
     * A null message formats as an empty string, and the formatted text goes to the
     * single-argument log.
     */
    override fun log(message: String?, vararg args: Any?) {
        val res = String.format(message ?: "", *args)
        log(res)
    }

}
