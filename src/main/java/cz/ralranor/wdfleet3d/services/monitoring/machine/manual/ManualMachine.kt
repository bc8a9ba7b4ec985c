/*
 * Runs the manual monitoring scenario: each call to processActiveRouteStops reloads the active
 * route, then puts the last done stop and the first undone stop through arrival and leave checks.
 * When position and speed cross the near-stop distance, it shows dialogs through the location
 * service. Three flags remember between calls which stop was reached or left, and initStops resets
 * them along with any pending timer. Arrival at the first undone stop is confirmed only when a
 * 60-second delayed message on a main-looper Handler, keyed by the stop id, is not cancelled first
 * because the stop fell out of near-and-slow range. Speed dialogs are handled separately by
 * processRouteMonitoring.
 */
package cz.ralranor.wdfleet3d.services.monitoring.machine.manual

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import cz.ralranor.wdfleet3d.model.AetrItem
import cz.ralranor.wdfleet3d.services.monitoring.ILocationService
import cz.ralranor.wdfleet3d.services.monitoring.ILogger
import cz.ralranor.wdfleet3d.services.monitoring.RouteMonitoring
import cz.ralranor.wdfleet3d.services.monitoring.RouteRepository
import cz.ralranor.wdfleet3d.services.monitoring.machine.DefaultMachine
import cz.ralranor.wdfleet3d.services.monitoring.machine.automatic.Timestamp
import cz.ralranor.wdfleet3d.storage.db.model.Route
import cz.ralranor.wdfleet3d.storage.db.model.Stop
import cz.ralranor.wdfleet3d.storage.db.model.embeded.StopAll
import cz.ralranor.wdfleet3d.utils.LocationUtils
import cz.ralranor.wdfleet3d.utils.Utils
import ru.velvorix.kstatemachine.Event
import timber.log.Timber

/**
 * Passes all collaborators straight to DefaultMachine, which exposes them to this class as rm, rr
 * and ls.
 */
class ManualMachine(
    context: Context,
    logger: ILogger,
    rm: RouteMonitoring,
    rr: RouteRepository,
    ls: ILocationService
) : DefaultMachine(
    context,
    logger,
    rm,
    rr,
    ls
) {

    /**
     * Set once when the last done stop is left, so the leave AETR check runs at most once until
     * initStops clears it; nothing else resets it.
     */
    private var mLeftLastDoneStop = false
    /**
     * Set by the timer callback when the 60 seconds pass. While it is true no new arrival timer is
     * scheduled, and it clears only when the first undone stop is far and is not the finish stop.
     */
    private var mWasAtFirstUndoneStop = false
    /**
     * True from the call in which the position comes strictly inside the near-stop distance of the
     * last done stop until the call in which it is beyond that distance again.
     */
    private var mWasAtLastDoneStop = false

    /**
     * Created lazily by the handler getter; clear() drops it after removing all its messages.
     */
    private var mHandler: Handler? = null
    /**
     * Stop whose id is the what of the pending arrival message; null when no timer is meant to be
     * running.
     */
    private var mScheduledArrivalStop: Stop? = null

    /**
     * Cancels the pending timer and releases the Handler; any later use of handler builds a new
     * one on the main looper.
     */
    override fun clear() {
        mScheduledArrivalStop = null
        mHandler?.let {
            it.removeCallbacksAndMessages(null)
            mHandler = null
        }
    }

    override fun init() {
        initStops()
    }

    override fun initStops() {
        mWasAtFirstUndoneStop = false
        mWasAtLastDoneStop = false
        mLeftLastDoneStop = false
        // Going through the handler getter here creates a Handler if clear() had dropped it.
        handler.removeCallbacksAndMessages(null)
        mScheduledArrivalStop = null
    }

    /**
     * Runs the four checks against the freshly loaded route; each leave check depends on its
     * arrival flag, so a leave is only reported after a recorded arrival.
     */
    override fun processActiveRouteStops() {
        rm.loadActiveRouteWithStops()
        checkArrivalToLastDoneStop()
        checkLeaveFromLastDoneStop()
        checkArrivalToFirstUndoneStop()
        checkLeaveFromFirstUndoneStop()

        // Near-stop notification is only processed when the inner stop list has entries.
        if (rr.mInnerRouteStops.isNotEmpty()) {
            rm.processNearStopNotification()
        }
    }

    override fun processRouteMonitoring() {
        if (shouldShowSpeedMonitoringDialogs()) {
            showSpeedMonitoringDialog()
        } else {
            log("averaging: temporarily disabled dialogs")
        }
        // Both pending flags are cleared whether or not a dialog was shown, so each average is
        // acted on in one call at most.
        rm.mPendingAverageStartSpeed = false
        rm.mPendingAverageStopSpeed = false
    }

    /**
     * These AETR, route start and stop, crossing and event callbacks are empty, so those inputs
     * have no effect in this machine.
     */
    override fun changeAetr(
        tripName: String?,
        aetrItem: AetrItem,
        seconds: Int,
        timestamp: Timestamp?
    ) {
        // Not using in this scenario
    }

    override fun routeStart(
        route: Route,
        wasDriving: Boolean,
        timestamp: Timestamp?
    ) {
        // Not using in this scenario
    }

    override fun routeStop(seconds: Int, timestamp: Timestamp?) {
        // Do nothing
    }

    override fun crossingRouteStart(wasNavigating: Boolean, timestamp: Timestamp?) {
        // Not using in this scenario
    }

    override fun crossingRouteStop(timestamp: Timestamp?) {
        // Not using in this scenario
    }

    override fun processRouteEvent(event: Event) {
        // Not using in this scenario
    }

    /**
     * Decides whether car start or stop dialogs may be shown: only if speed monitoring is enabled and,
     * depending on the location service mode, by the last worklog type or when we are not near any route stop
     */
    private fun shouldShowSpeedMonitoringDialogs() = if (!pPref.speedMonitoringEnabled()) {
        // With speed monitoring off, no speed dialog is shown in any mode.
        false
    } else if (ls.getMode() == 2) {
        // In mode 2 only the last worklog type decides.
        lPref.lastWorklogType() == 1
    } else if (ls.getMode() == 1) {
        // Check if we are near to some route stop
        var isInRadiusOfStop = false
        val isValidLocation = LocationUtils.isValidLocation(rm.currentLocation)
        // An invalid location leaves isInRadiusOfStop false, so the function then returns true and
        // dialogs are allowed.
        if (!isValidLocation) {
            log("shouldShowSpeedMonitoringDialogs: invalid current location!")
        }
        if (rr.mAllRouteStops.isNotEmpty() && isValidLocation) {
            for (i in rr.mAllRouteStops.indices) {
                val stop: Stop = rr.mAllRouteStops[i].stop
                // Invalid stops are logged and skipped, never counted as near.
                if (!LocationUtils.isValidStop(stop)) {
                    val idStop = stop.mIdStop
                    val destination = stop.mDestination
                    log("shouldShowSpeedMonitoringDialogs: invalid stop! - id - $idStop, dest - $destination")
                } else {
                    val distance = LocationUtils.getDistanceForStop(stop, rm.currentLocation)
                    // The radius is the near-stop distance plus 100; for example, with a near
                    // value of 200, a stop 250 away counts as within it and suppresses the
                    // dialogs.
                    val isWithinRadius = distance < rm.mDistanceToNearStopValue + 100
                    if (isWithinRadius) {
                        isInRadiusOfStop = true
                        break
                    }
                }
            }
        }
        !isInRadiusOfStop
    } else {
        // Any other mode never shows the dialogs.
        false
    }

    /**
     * Displays dialog for average start or stop speeds
     */
    private fun showSpeedMonitoringDialog() {
        val lastActivityType = Utils.getLastActivityType(lPref)

        // Car start dialog
        if (rm.mPendingAverageStartSpeed && rm.mLastAverageStartSpeed > 20) {
            log("average start: average is above %d", 20)
            val rAetr = findLeaveRecommendedAetr()
            log(
                "average start: we are recommending aetr %s, current aetr is %s",
                ls.getAetrText(rAetr), ls.getAetrText(lastActivityType)
            )
            if (lastActivityType != 0 && lastActivityType != 1) {
                log("average start: we are not driving")
                ls.showCarDrivingDialog(rAetr)
            }
        }

        // Car stop dialog
        if (rm.mPendingAverageStopSpeed && rm.mLastAverageStopSpeed < 20) {
            log("average stop: average is below %d", 20)
            if (lastActivityType == 0 || lastActivityType == 1) {
                log("average stop: we are driving")
                ls.showCarStoppedDialog()
            }
        }
    }

    private fun checkLeaveAetr() {
        // Show leave dialog only if we are not driving
        val lastActivityType = Utils.getLastActivityType(lPref)
        if (lastActivityType != 0 && lastActivityType != 1) {
            log("leave done stop: we are not driving")
            // Find recommended atr type
            val rAetr = findLeaveRecommendedAetr()
            log(
                "leave done stop: we are recommendeding aetr %s, current aetr is %s",
                ls.getAetrText(rAetr), ls.getAetrText(lastActivityType)
            )

            // Display dialog only if current Aetr type differs
            if (rAetr == -1 || rAetr != lastActivityType) {
                ls.showLeaveDialog(rAetr)
            }
        }
    }

    /**
     * Shows dialog when leave first undone stop.
     */
    private fun checkLeaveFromFirstUndoneStop() {
        // Compared by reference with rr.mFinish, so only that exact object is excluded; a null
        // first undone stop counts as far and also shows the dialog once the flag is set.
        if (rr.mFirstUndoneStop?.stop !== rr.mFinish && mWasAtFirstUndoneStop) {
            log(
                "leave undone stop: we was at first undone stop %s",
                rr.firstUndoneStopText
            )
            if (isFar(rr.mFirstUndoneStop?.stop)) {
                log(
                    "leave undone stop: we are far from first undone stop %s",
                    rr.firstUndoneStopText
                )
                ls.showUndoneStopDialog()
                // Cleared so the dialog appears once per confirmed arrival.
                mWasAtFirstUndoneStop = false
            }
        }
    }

    /**
     * Marks that we arrived to last done stop.
     */
    private fun checkArrivalToLastDoneStop() {
        // Uses strict less-than while isNear uses less-or-equal, so a distance exactly at the near
        // value is near but not an arrival.
        if (!mWasAtLastDoneStop && rr.mLastDoneStop != null) {
            val distance =
                LocationUtils.getDistanceForStop(rr.mLastDoneStop?.stop, rm.currentLocation)
                    .toFloat()
            if (distance < rm.mDistanceToNearStopValue) {
                log(
                    "leave done stop: we are at last done stop %s",
                    rr.lastDoneStopText
                )
                mWasAtLastDoneStop = true
            }
        }
    }

    /**
     * Checks the leave AETR once we are far from last done stop
     */
    private fun checkLeaveFromLastDoneStop() {
        if (mWasAtLastDoneStop) {
            log(
                "leave done stop: we was at last done stop %s",
                rr.lastDoneStopText
            )
            if (isFar(rr.mLastDoneStop?.stop)) {
                log(
                    "leave done stop: we are far from last done stop %s",
                    rr.lastDoneStopText
                )
                // Cleared on leaving, so a later return inside the radius can set it again, though
                // mLeftLastDoneStop blocks a second leave check.
                mWasAtLastDoneStop = false
                if (!mLeftLastDoneStop) {
                    mLeftLastDoneStop = true
                    // Leave location stop - show dialog for proper Aetr
                    checkLeaveAetr()
                }
            }
        }
    }

    /**
     * Handles case of 60 seconds waiting timer for first undone stop
     */
    private fun checkFirstUndoneStopArrivalAetr() {
        log("arrive to stop: 60 second timer up – we are still at first undone stop: ${rr.firstUndoneStopText}")

        // Drops the stop reference; the message that led here has already been delivered.
        clearScheduledArrivalStop()
        mWasAtFirstUndoneStop = true

        // Find recommended atr type
        val rAetr = findArrivalRecommendedAetr()
        val lastActivityType = Utils.getLastActivityType(lPref)
        log(
            "arrive to stop: current aetr is %s, recommended aetr is %s",
            ls.getAetrText(lastActivityType), ls.getAetrText(rAetr)
        )

        // The dialog shows only for type 0 or 1, even when the recommendation is -1 because the
        // stop type is neither 1 nor 2.
        if (lastActivityType == 0 || lastActivityType == 1) {
            log("arrive to stop: current aetr is driving and we want stop aetr -> show dialog")
            ls.showArrivalDialog(rAetr)
        }
    }

    /**
     * Starts a 60-seconds task which starts in case of slow speed and when we are near to next undone stop
     */
    private fun scheduleFirstUndoneStopArrivalDetectionTask() {
        // Cancel last scheduled detection too
        if (mScheduledArrivalStop != null) {
            // The previous stop's message is removed first, so only one arrival timer is pending
            // at a time.
            mScheduledArrivalStop?.mIdStop?.let { handler.removeMessages(it) }
        }

        // Stored even when its id is null, in which case no message is posted.
        mScheduledArrivalStop = rr.mFirstUndoneStop?.stop

        mScheduledArrivalStop?.mIdStop?.let {
            handler.removeMessages(it)
            val msg = Message()
            msg.what = it
            // The stop id in what is how removeMessages and hasScheduledArrivalDetection find this
            // message.
            handler.sendMessageDelayed(msg, 1 * 60 * 1_000L) // 1 min
        }
    }

    /**
     * Clears a 60-seconds task if scheduled
     */
    private fun clearScheduledArrivalStop() {
        if (mScheduledArrivalStop != null) {
            log("arrive to stop: 60 seconds timer cleared")
            mScheduledArrivalStop?.let { stop -> stop.mIdStop?.let { id -> handler.removeMessages(id) } }

            mScheduledArrivalStop = null
        }
    }

    private fun hasScheduledArrivalDetection(stop: Stop?): Boolean {
        return stop?.let {
            // A null id is looked up as 0.
            handler.hasMessages(it.mIdStop ?: 0)
        } ?: false
    }

    /**
     * Checks if we are approaching to first undone stop
     */
    private fun checkArrivalToFirstUndoneStop() {

        // A pending timer is cancelled as soon as its stop stops being near or the speed stops
        // being slow; at speed 30 the next call clears it and the 60 seconds never elapse.
        if (mScheduledArrivalStop != null) {
            if (!(isNear(mScheduledArrivalStop) && isSlow())) {
                clearScheduledArrivalStop()
            }
        }

        if (!mWasAtFirstUndoneStop && isNear(rr.mFirstUndoneStop?.stop) && isSlow()) {
            log(
                "arrive to stop: we are slow and near to first undone stop %s",
                rr.firstUndoneStopText
            )

            // Check if there's already scheduled task for this stop
            if (!(mScheduledArrivalStop != null && mScheduledArrivalStop?.mIdStop == rr.mFirstUndoneStop?.stop?.mIdStop && hasScheduledArrivalDetection(
                    rr.mFirstUndoneStop?.stop
                ))
            ) {
                log("arrive to stop: schedule 60 seconds timer")
                scheduleFirstUndoneStopArrivalDetectionTask()
            }
        }
    }

    /**
     * Returns -1 if either stop is missing. With last done id -2 the result is 1 when the first
     * undone id is -1 or its type is 1, else 0. For any other last done stop it is 1 when that
     * stop's type is 2, else 0; e.g. id 5 with type 2 gives 1.
     */
    private fun findLeaveRecommendedAetr(): Int {
        return if (rr.mLastDoneStop != null && rr.mFirstUndoneStop != null) {
            if (rr.mLastDoneStop?.stop?.mIdStop == -2) {
                if (rr.mFirstUndoneStop?.stop?.mIdStop == -1) {
                    1
                } else if (rr.mFirstUndoneStop?.stop?.mTypeStop == 1) {
                    1
                } else {
                    0
                }
            } else if (rr.mLastDoneStop?.stop?.mTypeStop == 2) {
                1
            } else {
                0
            }
        } else {
            -1
        }
    }

    /**
     * Maps first undone stop type 1 to 2 and type 2 to 3; any other type or a missing stop gives
     * -1.
     */
    private fun findArrivalRecommendedAetr(): Int {
        return when (rr.mFirstUndoneStop?.stop?.mTypeStop) {
            1 -> {
                2
            }
            2 -> {
                3
            }
            else -> {
                -1
            }
        }
    }

    private fun isSlow(): Boolean {
        // Negative speeds are not slow; the range is 0 up to but excluding 10.
        return rm.mImmediateSpeed >= 0 && rm.mImmediateSpeed < 10
    }

    private fun isNear(stop: Stop?): Boolean {
        // A null stop is never near, so isFar(null) is true.
        return stop?.let {
            LocationUtils.getDistanceForStop(
                it,
                rm.currentLocation
            ) <= rm.mDistanceToNearStopValue
        } ?: false
    }

    private fun isFar(stop: Stop?): Boolean {
        return !isNear(stop)
    }

    /**
     * Creating the Handler on the main looper makes the timer callback always run on the main
     * thread.
     */
    private val handler: Handler
        get() {
            if (mHandler == null) {
                mHandler = Handler(Looper.getMainLooper(), MonitoringHandlerCallback())
            }
            return mHandler!!
        }

    private inner class MonitoringHandlerCallback : Handler.Callback {
        /**
         * Every message, whatever its what, runs the arrival check; returning true marks it
         * handled.
         */
        override fun handleMessage(msg: Message): Boolean {
            Timber.v("Handle TASK_TYPE_ARRIVAL_DETECTION task")
            checkFirstUndoneStopArrivalAetr()
            return true
        }
    }
}
