/*
 * Keeps an ETA for each stop of the active route and publishes a fresh immutable snapshot of the
 * whole map through a relay after every change. computeEta runs in sequence: it keeps the existing
 * entries for the route and marks the first undone stop as loading. It then reads the Brilabex
 * route status, writes that ETA into the outgoing request and marks stops ahead of the Brilabex
 * destination as passed. When a full recompute is due, it chains calculateRoute calls leg by leg,
 * adding each leg to running totals. The shouldRecomputeAllStop flag is shared state: clearEta
 * sets it, and computeEta consumes it.
 */
package cz.ralranor.wdfleet3d.storage.memory

import android.app.Application

import com.google.gson.Gson
import com.jakewharton.rxrelay3.BehaviorRelay
import com.jakewharton.rxrelay3.Relay
import com.brilabex.sdk.api.ApiItinerary
import com.brilabex.sdk.api.ApiNavigation
import com.brilabex.sdk.api.exception.GeneralException

import cz.ralranor.wdfleet3d.R
import cz.ralranor.wdfleet3d.io.requests.GetWdFleetDataRequest
import cz.ralranor.wdfleet3d.model.CancelAction
import cz.ralranor.wdfleet3d.model.eta.Eta
import cz.ralranor.wdfleet3d.model.eta.EtaId
import cz.ralranor.wdfleet3d.model.eta.EtaState
import cz.ralranor.wdfleet3d.model.eta.forToast
import cz.ralranor.wdfleet3d.model.brilabex.BrilabexInfoModel
import cz.ralranor.wdfleet3d.model.brilabex.eta.DestinationsForEta
import cz.ralranor.wdfleet3d.model.brilabex.eta.DestinationsResult
import cz.ralranor.wdfleet3d.notifications.NotificationHelper
import cz.ralranor.wdfleet3d.services.monitoring.RouteRepository
import cz.ralranor.wdfleet3d.storage.db.DatabaseMain
import cz.ralranor.wdfleet3d.storage.db.model.Stop
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref
import cz.ralranor.wdfleet3d.brilabex.IBrilabexApiObservable
import cz.ralranor.wdfleet3d.brilabex.BrilabexSdkCommand
import cz.ralranor.wdfleet3d.utils.TimeUtils
import cz.ralranor.wdfleet3d.utils.Utils

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable

import java.time.Instant
import java.time.ZonedDateTime

import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

import timber.log.Timber

/**
 * Computes per-stop ETAs for the active route and publishes them as a map keyed by route and stop.
 * Brilabex supplies the current destination's ETA, and each later stop is chained leg by leg.
 */
class EtaRepository(
    private val app: Application,
    private val lPref: LoggedPref,
    private val pPref: PersistentPref,
    private val mainDb: DatabaseMain,
    private val gson: Gson,
    private val notificationHelper: NotificationHelper,
    private val mBrilabexApiObservable: IBrilabexApiObservable
) {

    /**
     * Holds the latest snapshot; it starts as an empty map, and computeEta reads it back so that
     * entries survive between calls.
     */
    private val etaBehaviorRelay: BehaviorRelay<Map<EtaId, Eta>> = BehaviorRelay.createDefault(
        emptyMap()
    )
    /**
     * Every write goes through the serialized view, so concurrent accept calls reach subscribers
     * one at a time.
     */
    private val etaRelay: Relay<Map<EtaId, Eta>> = etaBehaviorRelay.toSerialized()
    /**
     * Subscribers get a read-only stream, so only this class can push snapshots.
     */
    val etaObservable: Observable<Map<EtaId, Eta>> = etaRelay.hide()

    /**
     * True at start and after clearEta; computeEta reads it once per call and resets it.
     */
    private var shouldRecomputeAllStop = true

    /**
     * Runs synchronously through all Brilabex calls. recomputeAllStop may be null, and
     * brilabexCommandDisposable is only handed to the cancel action.
     */
    fun computeEta(request: GetWdFleetDataRequest, recomputeAllStop: Boolean?, brilabexCommandDisposable: Disposable?) {
        Timber.d("Start ETA check!")
        // The argument only counts while the flag is false, so a pending full recompute cannot be
        // cleared by passing false or null. For example, flag true with argument false still gives
        // a full recompute, while flag false with argument true turns it on.
        if (!shouldRecomputeAllStop && recomputeAllStop != null) {
            shouldRecomputeAllStop = recomputeAllStop
        }
        val currentShouldRecomputeAllStop = shouldRecomputeAllStop
        // Reset at once so the next call updates only the first stop unless asked again or
        // cleared.
        shouldRecomputeAllStop = false

        val routeId = lPref.activeRouteId()

        // Entries of other routes are dropped here and disappear from the next published snapshot.
        val etaList: MutableMap<EtaId, Eta> = etaBehaviorRelay.value?.filter { (key, value) ->
            value.stop.mlIdRoute == routeId
        }?.toMutableMap() ?: mutableMapOf()

        val stopList: MutableList<Stop> = mainDb.stopDao().getStopsProcessUndone(routeId).map { it.stop }.toMutableList()
        val latLon = mainDb.routeDao().getLatLon(routeId)
        // A synthetic finish stop built from the route's coordinates, which may be null, is
        // appended so the last leg to the finish also gets an ETA.
        stopList.add(
            RouteRepository.getFinishStop(
                routeId,
                latLon?.lat,
                latLon?.lon
            ).copy(mDestination = "Finish")
        )

        // Cancelling is only offered on a full recompute; the flag is polled once per leg, and the
        // call also drops the ETA-type Brilabex disposables.
        val processCancel = if (currentShouldRecomputeAllStop) {
            val cancel = AtomicBoolean(false)
            object : CancelAction {
                override fun cancel() {
                    cancel.set(true)
                    mBrilabexApiObservable.removeAllDisposableForType(
                        BrilabexSdkCommand.Type.ETA,
                        brilabexCommandDisposable
                    )
                }
            } to cancel
        } else null

        var firstEtaId: EtaId? = null
        stopList.firstOrNull()?.let { stopShift ->
            stopShift.mIdStop?.let {
                val stopId = it.toInt()
                // Progress total is every stop on a full recompute, otherwise just this one.
                val to = if (currentShouldRecomputeAllStop) stopList.size else 1
                val id = EtaId(
                    idRoute = routeId,
                    idStop = stopId
                )
                firstEtaId = id
                // An existing entry keeps its old numbers but shows LOADING until replaced.
                etaList[id] = etaList[id]?.copy(state = EtaState.LOADING) ?: Eta(
                    start = null,
                    stop = stopShift,
                    lastDistanceMeters = 0,
                    lastBrilabexTimeRemaining = 0,
                    distance = 0,
                    duration = 0,
                    etaTime = null,
                    etaComputeTime = null,
                    state = EtaState.LOADING
                )
                etaRelay.accept(etaList.toMap())

                mBrilabexApiObservable.showBrilabexProgress(
                    app.getString(R.string.eta_computing, 1, to),
                    processCancel?.first
                )
            }
        }

        // A GeneralException leaves result null, so dist and dur stay 0, stopId stays 0 and
        // correctEta stays false.
        val result = try {
            ApiNavigation.getRouteStatus(60000)
        } catch (e: GeneralException) {
            Timber.w(e, "ETA getRouteStatus was failed with error - routeId %d idStop %s", routeId, firstEtaId ?: 0)
            null
        }
        val brilabexInfo: BrilabexInfoModel? = result?.let { BrilabexInfoModel.getInstance(gson, it) }

        var dist = 0
        var dur = 0
        var correctEta = false
        var etaTime: ZonedDateTime? = null
        var stopId = 0

        if (brilabexInfo != null && brilabexInfo.hasWaypoints()) {
            val remainingDistance = brilabexInfo.getRemainingDistance()
            stopId = brilabexInfo.getLastStopId(lPref)
            val itineraryId = brilabexInfo.getItineraryId(stopId)
            Timber.d("ETA distance %d, idStop %d", remainingDistance, stopId)
            // A negative remaining distance skips everything below, so the first stop gets -1
            // values and no leg is chained.
            if (remainingDistance >= 0) {
                val finalDestinationCoordinates = brilabexInfo.lastDestinationCoords
                val timeRemaining = brilabexInfo.getTimeRemaining()
                if (timeRemaining >= 0) {
                    etaTime = processEtaTime(timeRemaining, remainingDistance, true)
                    setEtaToRequest(request, finalDestinationCoordinates, remainingDistance, etaTime, itineraryId)
                } else {
                    Timber.w("ETA from Brilabex is not correct")
                    // A negative Brilabex time is replaced by the fixed-speed estimate, and it is
                    // still sent with the request.
                    etaTime = computeCustomEta(remainingDistance.toDouble())
                    setEtaToRequest(request, finalDestinationCoordinates, remainingDistance, etaTime, itineraryId)
                }
                // These become the running totals that each chained leg adds to.
                dist = remainingDistance
                dur = timeRemaining
                correctEta = true
            }
        }

        // stopId 0 is the default when Brilabex gave nothing, and with it or -2 no stop is
        // trimmed.
        if (stopId != 0 && stopId != -2) {
            // stops before the current Brilabex destination are treated as passed
            val iterator = stopList.iterator()
            while (iterator.hasNext()) {
                val stopTmp = iterator.next()
                val stopTmpId = stopTmp.mIdStop
                // Trimming stops at the Brilabex destination or at the first stop without an id.
                // If the destination is not in the list, every stop before that point is marked
                // passed.
                if (stopTmpId == null || stopTmpId.toInt() == stopId) {
                    break
                }
                else {
                    val shiftEtaId = EtaId(
                        idRoute = routeId,
                        idStop = stopTmpId.toInt(),
                    )
                    // A DATA entry with -1 distance and duration and no time marks a stop as
                    // passed, without an ETA.
                    etaList[shiftEtaId] = Eta(
                        start = null,
                        stop = stopTmp,
                        lastDistanceMeters = 0,
                        lastBrilabexTimeRemaining = 0,
                        distance = -1,
                        duration = -1,
                        etaTime = null,
                        etaComputeTime = TimeUtils.getNowLocalDateTime(),
                        state = EtaState.DATA
                    )
                    // Removing passed stops makes the Brilabex destination the head of the list
                    // for the code below.
                    iterator.remove()
                }
            }
        }

        // The first remaining stop is the current Brilabex destination, so it takes the Brilabex
        // distance and time directly.
        stopList.firstOrNull()?.let { stopShift ->
            stopShift.mIdStop?.let {
                val stopId = it.toInt()
                val id = EtaId(
                    idRoute = routeId,
                    idStop = stopId
                )
                // Written fresh rather than copied, so stale values from an earlier run are
                // replaced. Without valid Brilabex data it gets -1 values.
                etaList[id] = Eta(
                    start = null,
                    stop = stopShift,
                    lastDistanceMeters = dist,
                    lastBrilabexTimeRemaining = dur,
                    distance = if (correctEta) dist else -1,
                    duration = if (correctEta) dur else -1,
                    etaTime = etaTime,
                    etaComputeTime = TimeUtils.getNowLocalDateTime(),
                    state = EtaState.DATA
                )
                etaRelay.accept(etaList.toMap())
            }
        }

        // compute the ETA of every remaining stop one after another
        if (currentShouldRecomputeAllStop) {
            try {
                // Any exception from here, including building the legs, parsing or calculateRoute,
                // abandons the remaining legs. Those stay LOADING until the sweep below.
                val shiftList = DestinationsForEta.create(stopList)

                val size = shiftList.size
                shiftList.forEachIndexed { index, shift ->

                    if (processCancel?.second?.get() == true) {
                        correctEta = false
                    }

                    // The first stop counted as step 1, so legs are numbered from 2. With 3 legs,
                    // progress shows 2/4, 3/4 and then 4/4.
                    mBrilabexApiObservable.showBrilabexProgress(
                        app.getString(R.string.eta_computing, index + 2, size + 1),
                        processCancel?.first
                    )

                    shift.stop.mIdStop?.let {
                        val stopShiftId = it.toInt()
                        val shiftEtaId = EtaId(
                            idRoute = routeId,
                            idStop = stopShiftId
                        )
                        etaList[shiftEtaId] = etaList[shiftEtaId]?.copy(
                            state = EtaState.LOADING
                        ) ?: Eta(
                            start = shift.start,
                            stop = shift.stop,
                            lastDistanceMeters = 0,
                            lastBrilabexTimeRemaining = 0,
                            distance = 0,
                            duration = 0,
                            etaTime = null,
                            etaComputeTime = null,
                            state = EtaState.LOADING
                        )
                    }
                    etaRelay.accept(etaList.toMap())
                    Timber.v("ETA calculateRoute - routeId %d idStop %d", shift.stop.mlIdRoute ?: 0, shift.stop.mIdStop ?: 0)
                    // Each leg needs the previous one to have succeeded, because its ETA builds on
                    // cumulative totals. correctEta is cleared here and set again only on a valid
                    // result, so one failure stops every later leg.
                    if (correctEta) {
                        correctEta = false
                        val res = ApiItinerary.calculateRoute(gson.toJson(shift.destinations), 60000)
                        Timber.v("ETA calculateRoute was %s", res)
                        val destinationsResult = gson.fromJson(res, DestinationsResult::class.java)
                        shift.destinationsResult = destinationsResult
                        // Only the first row of the distance matrix is read, and a negative or
                        // missing distance or duration counts as failure.
                        destinationsResult.distanceMatrix?.takeIf { it.isNotEmpty() }?.let { matrix ->
                            matrix[0]?.let { d ->
                                if (d.distance != null && d.duration != null && d.distance >= 0 && d.duration >= 0) {
                                    // The totals accumulate from the current position. For
                                    // example, a first stop at 10000 m and 600 s, followed by a
                                    // 5000 m and 300 s leg, gives 15000 m and 900 s for this stop.
                                    dist += d.distance
                                    dur += d.duration
                                    // Passing false skips the debug toast but still applies the
                                    // speed check to the cumulative values.
                                    val shiftEtaTime = processEtaTime(dur, dist, false)
                                    shift.stop.mIdStop?.let {
                                        etaList[EtaId(
                                            idRoute = routeId,
                                            idStop = it.toInt()
                                        )] = Eta(
                                            start = shift.start,
                                            stop = shift.stop,
                                            lastDistanceMeters = dist,
                                            lastBrilabexTimeRemaining = dur,
                                            distance = d.distance,
                                            duration = d.duration,
                                            etaTime = shiftEtaTime,
                                            etaComputeTime = TimeUtils.getNowLocalDateTime(),
                                            state = EtaState.DATA
                                        )
                                        etaRelay.accept(etaList.toMap())
                                        correctEta = true
                                    }
                                }
                            }
                        }
                    }
                    // Covers a cancelled run, an earlier failed leg and a bad result for this leg
                    // alike.
                    if (!correctEta) {
                        shift.stop.mIdStop?.let {
                            etaList[EtaId(
                                idRoute = routeId,
                                idStop = it.toInt()
                            )] = Eta(
                                start = shift.start,
                                stop = shift.stop,
                                lastDistanceMeters = dist,
                                lastBrilabexTimeRemaining = dur,
                                distance = -1,
                                duration = -1,
                                etaTime = null,
                                etaComputeTime = TimeUtils.getNowLocalDateTime(),
                                state = EtaState.DATA
                            )
                            etaRelay.accept(etaList.toMap())
                        }
                    }
                }
                Timber.v("ETA calculateRoute all was done %s", shiftList)
            } catch (e: Exception) {
                Timber.w(e, "ETA calculateRoute was failed with error")
            }
        }

        // Any entry still LOADING (left by an exception, or by a stop with no id) is finalized as
        // DATA without an ETA. filter makes a copy, so writing into etaList while iterating is
        // fine.
        etaList.filter { it.value.state == EtaState.LOADING }.forEach {
            val eta = etaList[it.key]
            eta?.let { e -> etaList[it.key] = e.copy(
                distance = -1,
                duration = -1,
                etaTime = null,
                etaComputeTime = TimeUtils.getNowLocalDateTime(),
                state = EtaState.DATA
            )}
        }
        etaRelay.accept(etaList.toMap())
        mBrilabexApiObservable.hideBrilabexProgress()

        Utils.showDebugToast(app, pPref, notificationHelper, etaList.forToast())
    }

    /**
     * Clears all routes' ETAs at once and forces the next computeEta to recompute every stop.
     */
    fun clearEta() {
        etaRelay.accept(emptyMap())
        shouldRecomputeAllStop = true
    }

    /**
     * The first two entries of finalDest are passed as the destination coordinates. The ETA is
     * shown locally and then sent converted to GMT.
     */
    private fun setEtaToRequest(
        request: GetWdFleetDataRequest,
        finalDest: FloatArray,
        dist: Int,
        etaCurrent: ZonedDateTime,
        itineraryId: Int
    ) {
        val etaStr = etaCurrent.format(TimeUtils.API_DATE_TIME_FORMATTER)
        Utils.showDebugToast(
            app, pPref,
            notificationHelper,
            String.format("Local ETA is %s", etaStr)
        )
        val etaToServer = etaCurrent.withZoneSameInstant(TimeUtils.ZONE_ID_GMT).format(TimeUtils.API_DATE_TIME_FORMATTER)
        Utils.showDebugToast(
            app, pPref,
            notificationHelper,
            String.format("Server ETA is: %s", etaToServer)
        )

        request.setWantEta(finalDest[0], finalDest[1], etaToServer, 1, dist, itineraryId)
    }

    /**
     * Turns a duration in seconds into an absolute time from now. For example, 90061 s splits into
     * 1 day, 1 hour, 1 minute and 1 second. The result is replaced by the fixed-speed estimate
     * when the implied speed is implausible.
     */
    private fun processEtaTime(dur: Int, dist: Int, local: Boolean): ZonedDateTime {
        val days = dur / 60 / 60 / 24
        val hours = (dur % 86400) / 60 / 60 // 86400 = 24h for sec
        val minutes = (dur % 3600) / 60 // 3600 = 1h for sec
        val seconds = dur % 60

        var etaCurrent = TimeUtils.getNowLocalDateTime()
            .plusDays(days.toLong())
            .plusHours(hours.toLong())
            .plusMinutes(minutes.toLong())
            .plusSeconds(seconds.toLong())
        val etaStr = etaCurrent.format(TimeUtils.API_DATE_TIME_FORMATTER)
        // Average speed in km/h. For example, 60000 m in 3600 s gives 60, while a zero duration
        // with a positive distance gives Infinity.
        val averageSpeed = dist / 1000.0 / (dur / 60.0 / 60.0) // ETA check
        if (local) {
            Utils.showDebugToast(
                app, pPref,
                notificationHelper,
                String.format(Locale.getDefault(), "ETA from Brilabex: %s, average speed: %f", etaStr, averageSpeed)
            )
        }

        // Speeds outside 40–120 km/h, such as 30000 m in 3600 s (30 km/h), are replaced by the 70
        // km/h estimate.
        if (averageSpeed < 40 || averageSpeed > 120) {
            Timber.d("Wrong ETA detected, computing custom")
            etaCurrent = computeCustomEta(dist.toDouble())
        }
        return etaCurrent
    }

    private fun computeCustomEta(dist: Double): ZonedDateTime {
        val result = TimeUtils.getNowLocalDateTime()
        // Assumes 70 km/h, and the value is in milliseconds. For example, 35000 m
        // takes 0.5 h, which is 1800 s or 1800000 ms. The fractional seconds are truncated before
        // scaling.
        val millisFromCurrent = (dist / 1000 / 70 * 60 * 60).toInt() * 1000L
        // The offset is added to the current instant, and the result is expressed in the zone from
        // TimeUtils.tzprg().
        return ZonedDateTime.ofInstant(
            Instant.ofEpochMilli(result.toInstant().toEpochMilli() + millisFromCurrent),
            TimeUtils.tzprg()
        )
    }
}
