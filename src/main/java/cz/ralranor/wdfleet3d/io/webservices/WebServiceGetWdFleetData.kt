/*
 * Builds the GET_WDFLEET_DATA request and applies its response to local storage and preferences.
 * createOnlineRequest turns a GetWdFleetDataRequest from the extras into a LoginEnvelope of
 * parameter groups. resolveResponse later receives the parsed GetWdFleetDataResponse and drops it
 * when the active car no longer matches the request's car. Otherwise it applies server settings,
 * then messages, then routes. Messages and routes are merged into mMainDb by server ids: existing
 * rows are updated, missing ones are inserted, and stored stops, actions and waypoints absent from
 * the response are deleted. While merging, NotificationBundle entries are added to the response's
 * Notifications, which reach mNotificationHelper only after both merges; a car change in the
 * settings triggers a new fetch instead of the result intent.
 */
package cz.ralranor.wdfleet3d.io.webservices

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.SparseArray
import androidx.core.app.BaseSafeJobImpl
import com.google.common.base.Joiner
import cz.ralranor.wdfleet3d.FleetApp
import cz.ralranor.wdfleet3d.R
import cz.ralranor.wdfleet3d.io.DataLoader
import cz.ralranor.wdfleet3d.io.NetworkRequest
import cz.ralranor.wdfleet3d.io.WebService
import cz.ralranor.wdfleet3d.io.envelopes.LoginEnvelope
import cz.ralranor.wdfleet3d.io.envelopes.SimpleEnvelope
import cz.ralranor.wdfleet3d.io.model.MessageApiModel
import cz.ralranor.wdfleet3d.io.model.PositionApiModel
import cz.ralranor.wdfleet3d.io.model.RouteApiModel
import cz.ralranor.wdfleet3d.io.model.StopActionApiModel
import cz.ralranor.wdfleet3d.io.model.StopApiModel
import cz.ralranor.wdfleet3d.io.model.StopWaypointApiModel
import cz.ralranor.wdfleet3d.io.model.WDFleetSettApiModel
import cz.ralranor.wdfleet3d.io.requests.GetWdFleetDataRequest
import cz.ralranor.wdfleet3d.io.responses.DataResponse
import cz.ralranor.wdfleet3d.io.responses.GetWdFleetDataResponse
import cz.ralranor.wdfleet3d.model.enums.EBrilabexLodDetail
import cz.ralranor.wdfleet3d.notifications.NotificationBundle
import cz.ralranor.wdfleet3d.notifications.NotificationHelper
import cz.ralranor.wdfleet3d.notifications.Notifications
import cz.ralranor.wdfleet3d.services.LocationService
import cz.ralranor.wdfleet3d.services.backup.BackupManager
import cz.ralranor.wdfleet3d.services.job.SendLogService
import cz.ralranor.wdfleet3d.services.work.BackupWork
import cz.ralranor.wdfleet3d.storage.converter.FilesSchemaConverter
import cz.ralranor.wdfleet3d.storage.converter.MessagesSchemaConverter
import cz.ralranor.wdfleet3d.storage.converter.PositionsSchemaConverter
import cz.ralranor.wdfleet3d.storage.converter.RoutesSchemaConverter
import cz.ralranor.wdfleet3d.storage.converter.StopActionSchemaConverter
import cz.ralranor.wdfleet3d.storage.converter.StopSchemaConverter
import cz.ralranor.wdfleet3d.storage.converter.StopWaypointSchemaConverter
import cz.ralranor.wdfleet3d.storage.db.DatabasePositions
import cz.ralranor.wdfleet3d.storage.db.model.Route
import cz.ralranor.wdfleet3d.storage.db.model.Stop
import cz.ralranor.wdfleet3d.storage.db.model.StopAction
import cz.ralranor.wdfleet3d.storage.db.model.StopWaypoint
import cz.ralranor.wdfleet3d.storage.db.model.enums.EMessageSubFilterDb
import cz.ralranor.wdfleet3d.storage.db.model.enums.EMessagesFilterDb
import cz.ralranor.wdfleet3d.storage.db.schemes.StopWaypointSchema
import cz.ralranor.wdfleet3d.ui.activities.ChangeDriverActivity
import cz.ralranor.wdfleet3d.ui.activities.GetDataActivity
import cz.ralranor.wdfleet3d.utils.ActivityUtils
import cz.ralranor.wdfleet3d.utils.ForegroundWatcher
import cz.ralranor.wdfleet3d.utils.LocalizationUtils
import cz.ralranor.wdfleet3d.utils.LocationUtils
import cz.ralranor.wdfleet3d.utils.TextsUtils
import cz.ralranor.wdfleet3d.utils.TimeUtils
import cz.ralranor.wdfleet3d.utils.Utils
import cz.ralranor.wdfleet3d.utils.mapToSet
import cz.ralranor.wdfleet3d.utils.mapToSetL
import dagger.Lazy
import io.reactivex.rxjava3.functions.Consumer
import java.util.concurrent.Callable
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import timber.log.Timber

class WebServiceGetWdFleetData(context: Context) : WebServiceBase(EWebServices.GET_WDFLEET_DATA, context) {

    /**
     * Schedules the follow-up calls this class makes: a refetch after a car change, a
     * tire-pressure request after a tire alarm, and message-status updates.
     */
    @Inject
    lateinit var mWebService: WebService

    /**
     * Receives the collected Notifications once messages and routes have been merged.
     */
    @Inject
    lateinit var mNotificationHelper: NotificationHelper

    /**
     * Separate database for route points, written by resolvePositions; those writes are not part
     * of the mMainDb transaction in resolveRoutes.
     */
    @Inject
    lateinit var mPositionsDb: DatabasePositions

    /**
     * Supplies the value of the BackgroundCall parameter at the time the request is built.
     */
    @Inject
    lateinit var mForegroundWatcher: ForegroundWatcher

    /**
     * Dagger Lazy, so the BackupManager is obtained only when resolveResponse asks whether a
     * backup import or export is running.
     */
    @Inject
    lateinit var mBackupManagerLazy: Lazy<BackupManager>

    init {
        // Must run before any injected field is read; a lateinit field throws if it is read before
        // it is set.
        FleetApp.getComponent(applicationContext).inject(this)
    }

    /**
     * Returns null, and so sends nothing, when the extras hold no GetWdFleetDataRequest. Otherwise
     * parameters go in a fixed order: IdCar, IdPosArr, CarEtaArr, RouteApproximatePoints, WDFSett,
     * RouteCarArr, MessArr, BackgroundCall. Each ...Arr group starts with a 1 or 0 flag, and its
     * extra values follow only when the flag is 1. The request's notification setting is copied
     * onto the NetworkRequest.
     */
    override fun createOnlineRequest(extras: Bundle, requestId: Int): NetworkRequest? {
        // Clears stored requests with action 3 before anything else, so this happens even when the
        // method then returns null.
        mRequestsDb.requestDao().deleteByAction(3)
        val request = getRequest(extras, GetWdFleetDataRequest::class.java) ?: return null
        val envelope = LoginEnvelope(type.methodName, request)
        envelope.addParam("IdCar", request.idCar)
        addIdPos(request, envelope)
        addEta(request, envelope)
        addRouteApproximatePoints(mPPref.navigationViaPoints(), envelope)
        // Settings are always requested; resolveResponse decides whether to apply them.
        envelope.addParams("WDFSett", "1")
        // The date window and the last update stamps are passed through from the request
        // unchanged.
        if (request.routesOn) {
            envelope.addParams(
                "RouteCarArr", "1", request.routesDateStart, request.routesDateEnd, request.routesDateUpdate, request.routesPointsDateUpdate
            )
        } else {
            envelope.addParams("RouteCarArr", "0")
        }
        if (request.messagesOn) {
            envelope.addParams(
                "MessArr", "1", request.messagesDateFrom, request.messagesDateTo, request.messagesType, request.messagesUpdateDate
            )
        } else {
            envelope.addParams("MessArr", "0")
        }
        // Added last, after all data groups.
        addBackgroundCall(envelope)
        val networkRequest = getNetworkRequest(envelope)
        networkRequest.setNotifications(request.notification)
        return networkRequest
    }


    /**
     * Records the fetch time first, even for responses that are skipped later. The car id the
     * request was made for comes from the request extras or, failing that, from the IdCar
     * parameter of a SimpleEnvelope. It is -1 when neither yields a number. If it differs from the
     * active car, nothing from the response is applied and no result intent is sent.
     */
    override suspend fun resolveResponse(requestId: Int, request: NetworkRequest, response: DataResponse) {
        var response = response as GetWdFleetDataResponse
        mLPref.lastGetWdFleetDataTimestamp(TimeUtils.getNowLocalDateTimeMillis())
        val extras = request.extras
        val requestCarId = getRequest(extras, GetWdFleetDataRequest::class.java)?.idCar
            ?: if (request.envelope is SimpleEnvelope) {
                try {
                    (request.envelope as SimpleEnvelope).findByKey("IdCar")!!.toInt()
                } catch (e: Exception) {
                    Timber.d("Cannot parse IdCar from Offlinerequest!")
                    -1
                }
            } else {
                -1
            }
        Timber.d("ResolveGetWdFleetData Server CarId %d, Request CarId %d, Local CarId %d, %s", response.mIdCar, requestCarId, mLPref.activeCarId(), mLPref.activeCarName())
        if (mLPref.activeCarId() != requestCarId) {
            Timber.d("Skipped ResolveGetWdFleetData!")
            return Unit
        }
        // Settings are not touched while BackupManager imports or exports a backup. hasSettings
        // then stays false, so the car switch below is skipped too and the result intent is sent.
        val canImportSettings = !mBackupManagerLazy.get().isImportingOrExportingBackup.get()
        var hasSettings = canImportSettings && mLPref.getSettingsFromServer()
        if (!canImportSettings) {
            Timber.d("ResolveGetWdFleetData canImportSettings - $canImportSettings")
        }
        if (canImportSettings) {
            val sett = response.mSett
            // A settings block only counts when its mDateUpdate is non-empty.
            if (sett != null && !TextsUtils.isNullOrEmpty(sett.mDateUpdate)) {
                val driver1Id = mLPref.activeDriver1Id()
                val driver2Id = mLPref.activeDriver2Id()

                val newDriver1Id = response.mSett.mIdDriver1
                val newDriver2Id = response.mSett.mIdDriver2

                // Both checks run even when the first returns true, because checkSettDriver also
                // stores a new driver directly when the stored id is -2.
                if (driver1Id != newDriver1Id || driver2Id != newDriver2Id) {
                    val changeDriver1 = checkSettDriver(1, newDriver1Id)
                    val changeDriver2 = checkSettDriver(2, response.mSett.mIdDriver2)
                    // The change-driver screen opens only when a check reports a real change and
                    // GetDataActivity is not syncing.
                    if ((changeDriver1 || changeDriver2) && !GetDataActivity.isSyncing) {
                        resolveSettDrivers(response.mSett)
                    }
                }
                // Infix `and` binds tighter than `>`, so this tests bit 20 of mBitTrasy: 1_048_576
                // (bit 20 alone) gives true, and 1_048_575 gives false. The result is stored and
                // decides whether the remaining settings are applied.
                hasSettings = Math.pow(2.0, 20.0).toLong() and response.mSett.mBitTrasy > 0
                mLPref.getSettingsFromServer(hasSettings)
                if (hasSettings) {
                    resolveSett(response.mSett)
                }
            }
        }
        // Message and route merging add bundles to this same object. When it is null, no bundles
        // are built at all.
        val notifications = response.notifications
        // Null lists are skipped; an empty list simply merges nothing.
        if (response.mMessages != null) {
            resolveMessages(response, notifications)
        }
        if (response.mRoutes != null) {
            resolveRoutes(response, notifications)
        }
        // Runs after both merges, so one call processes every bundle they added.
        notifications?.let { mNotificationHelper.processNotifications(it) }

        val wdfleetSett = response.mSett
        // When the settings block has a date and no backup is running, hasSettings was just
        // recomputed from it. The car switch therefore happens only when this response's settings
        // were applied.
        if (hasSettings && wdfleetSett != null && !TextsUtils.isNullOrEmpty(wdfleetSett.mDateUpdate)) {
            // A car id of 0 is ignored. Switching the active car triggers a fresh fetch for the
            // new car, and no result intent is sent for this response.
            if (wdfleetSett.mIdCar != 0 && wdfleetSett.mIdCar != mLPref.activeCarId()) {
                val carName = Utils.getCarName(mMainDb, response.mSett.mIdCar)
                Timber.d("Resolving changed active carId %s, name %s", response.mSett.mIdCar, carName)
                mLPref.activeCarId(response.mSett.mIdCar)
                mLPref.activeCarName(carName)
                mWebService.getWdFleetData(true, -1, -2)
            } else {
                sendResultIntent(response)
            }
        } else {
            sendResultIntent(response)
        }
        return Unit
    }

    /**
     * Sends flag 1 followed by position, time to destination, status, destination and next stop id
     * when ETA is on; otherwise sends a lone 0.
     */
    private fun addEta(request: GetWdFleetDataRequest, envelope: LoginEnvelope) {
        if (request.isEtaOn) {
            envelope.addParams(
                "CarEtaArr", 1, request.latitude, request.longitude, request.timeDest, request.status, request.destination, request.idNextStop
            )
        } else {
            envelope.addParams("CarEtaArr", 0)
        }
    }

    private fun addBackgroundCall(envelope: LoginEnvelope) {
        envelope.addParam("BackgroundCall", mForegroundWatcher.getStateForApi())
    }

    /**
     * Sends flag 1 followed by the position fields and message id and text when isCarIdOn is set;
     * otherwise sends a lone 0.
     */
    private fun addIdPos(request: GetWdFleetDataRequest, envelope: LoginEnvelope) {
        if (request.isCarIdOn) {
            envelope.addParams(
                "IdPosArr", 1, request.postTime, request.lat, request.lon, request.speed, request.params, request.idMess, request.textMess
            )
        } else {
            envelope.addParams("IdPosArr", 0)
        }
    }

    /**
     * Option 2 sends 0; every other value sends 1. resolveBitTrasy stores 2 only when bit 25 is
     * set and bit 17 is clear.
     */
    private fun addRouteApproximatePoints(navigationOption: Int, envelope: LoginEnvelope) {
        if (navigationOption == 2) {//Route approximation off
            envelope.addParam("RouteApproximatePoints", 0)
        } else {
            envelope.addParam("RouteApproximatePoints", 1)
        }
    }

    /**
     * Merges all routes in one mMainDb transaction, so an exception rolls back the route, stop,
     * action, waypoint and file rows together.
     */
    private fun resolveRoutes(response: GetWdFleetDataResponse, notifications: Notifications?) {
        mMainDb.runInTransaction {
            resolveInsertRoutes(response.mRoutes, notifications)
        }
    }

    /**
     * Looks each message up by mMessId: existing ones get their fields updated, and new ones go
     * through insertMessage. The tire-pressure request is issued once, after the transaction,
     * however many tire alarms arrived.
     */
    private fun resolveMessages(response: GetWdFleetDataResponse, notifications: Notifications?) {
        val newMessages = response.mMessages
        val insertedMessages = ArrayList<MessageApiModel>()
        val hasRefreshTires = AtomicBoolean(false)
        mMainDb.runInTransaction {
            for (message in newMessages) {
                val messageExists = mMainDb.messageDao().existMessageWithMessId(message.mMessId)

                if (messageExists) {
                    updateMessage(message)
                } else {
                    insertMessage(insertedMessages, message)
                    // Only a newly inserted ALARM message with sub type _17_TIRE_CONDITION flags a
                    // tire-pressure refresh; updated messages never do.
                    if (EMessagesFilterDb.findByCode(message.mType) == EMessagesFilterDb.ALARM && EMessageSubFilterDb.findByCode(message.mSubType) == EMessageSubFilterDb._17_TIRE_CONDITION)
                        hasRefreshTires.set(true)
                }

            }
        }
        if (hasRefreshTires.get()) {
            mWebService.getTiresPressure()
        }
        // One new message gives a type 11 bundle with its id and body. Several give one type 1
        // bundle with all ids, the first of them as databaseId, and the bodies joined by ", "
        // (bodies "A" and "B" become "A, B"). No new messages give no bundle.
        notifications?.apply {
            if (insertedMessages.size == 1) {
                addToBundles(NotificationBundle().apply {
                    // Destructuring takes the first and seventh components of MessageApiModel as
                    // id and body.
                    val (messId, _, _, _, _, _, messBody) = insertedMessages[0]
                    val databaseId = messId
                    val content = messBody
                    this.databaseId = databaseId
                    this.content = content
                    notificationType = 11
                })
            } else if (insertedMessages.size > 1) {
                val notificationBundle = NotificationBundle()
                val contents: MutableList<String> = ArrayList()
                val ids: MutableList<Int> = ArrayList()
                for ((messId, _, _, _, _, _, messBody) in insertedMessages) {
                    contents.add(messBody)
                    ids.add(messId)
                }
                notificationBundle.databaseId = ids[0]
                notificationBundle.databaseIds = ArrayList(ids)
                notificationBundle.content = Joiner.on(", ").join(contents)
                notificationBundle.notificationType = 1
                notifications.addToBundles(notificationBundle)
            }
        }
    }

    /**
     * Only messages with mMessType 2 are stored; others are neither inserted nor notified. An
     * unread "*send-log" message is processed instead of notified, but it is still inserted, by
     * then marked "read". The new row id is written back to mlId.
     */
    private fun insertMessage(
        insertedMessages: java.util.ArrayList<MessageApiModel>,
        message: MessageApiModel
    ) {
        if (message.mMessType == 2) {
            if ("*send-log" == message.mMessBody &&
                "not_read" == message.mMessStatus
            ) {
                processSendLogMessage(message)
            } else {
                insertedMessages.add(message)
            }
            val id: Long = mMainDb.messageDao().insertMessage(
                MessagesSchemaConverter.getValues(
                    message
                )
            )
            message.mlId = id.toInt()
        }
    }

    /**
     * Opens ChangeDriverActivity with the whole settings object.
     */
    private fun resolveSettDrivers(sett: WDFleetSettApiModel) {
        showChangeDriverActivity(sett)
    }

    /**
     * Uses the getters and setters of driver slot 1, or of slot 2 for any other code. When the
     * stored id is -2, the new id is saved at once through Utils.saveDriver and false is returned,
     * so no dialog opens. Otherwise it returns true when the ids differ: stored 5 and new 7 give
     * true, stored 5 and new 5 give false. Any exception is logged and yields false.
     */
    private fun checkSettDriver(driverCode: Int, newDriverId: Int): Boolean {
        val driverIdProvider: Callable<Int>
        val driverIdConsumer: Consumer<Int>
        val driverNameConsumer: Consumer<String>
        if (driverCode == 1) {
            driverIdProvider = Callable<Int> { mLPref.activeDriver1Id() }
            driverIdConsumer = Consumer<Int> { driver1Id: Int -> mLPref.activeDriver1Id(driver1Id) }
            driverNameConsumer = Consumer<String> { driverName: String -> mLPref.activeDriver1Name(driverName) }
        } else {
            driverIdProvider = Callable<Int> { mLPref.activeDriver2Id() }
            driverIdConsumer = Consumer<Int> { driver2Id: Int -> mLPref.activeDriver2Id(driver2Id) }
            driverNameConsumer = Consumer<String> { driverName: String -> mLPref.activeDriver2Name(driverName) }
        }
        try {
            val driverId = driverIdProvider.call()
            if (driverId != null && driverId == -2) {
                Utils.saveDriver(mMainDb, driverIdConsumer, driverNameConsumer, newDriverId)
                return false
            }
            return driverId == null || driverId != newDriverId
        } catch (e: Exception) {
            Timber.e(e)
        }
        return false
    }

    /**
     * Starts the log upload and marks the message read locally before insertMessage stores it. It
     * then reports that status to the server with the current GMT time.
     */
    private fun processSendLogMessage(message: MessageApiModel) {
        SendLogService.sendLogMessage(
            applicationContext, 1, "Získáno pomocí speciální zprávy", "Získáno pomocí speciální zprávy", null
        )
        //set send log message as read
        message.mMessStatus = "read"
        val messStatusDate = TimeUtils.getNowGMTDateTimeAPI()
        mWebService.setMessStatus(
            message.mMessId.toInt(),
            message.mMessType,
            1,
            messStatusDate, -1
        )
    }

    /**
     * Overwrites the listed fields of the row with this mMessId. Body and status are not among
     * them, so their stored values remain.
     */
    private fun updateMessage(message: MessageApiModel) { //updated message
        mMainDb.messageDao().updateMessageByMessId(
            message.mMessId,
            message.mMessFrom,
            message.mPlaceSend,
            message.mReadTime,
            message.mDeliverTime,
            message.mUpdateTime,
            message.mDeleteTime,
            message.mType,
            message.mSubType,
            message.mAttachmentFileId,
            message.mAttachmentFileName,
            message.mAttachmentFileSize
        )
    }

    /**
     * Appends change codes 302–305 to notificationChanges. Non-string fields are compared only
     * when the stored value is non-null. Strings go through nullEquals, so null and "" count as
     * equal.
     */
    private fun addStopActionDiffAlerts(
        notificationChanges: ArrayList<Int>, stopAction: StopAction, actionModel: StopActionApiModel
    ) {
        if (stopAction.mTypeAction != null && stopAction.mTypeAction != actionModel.mTypeAction) {
            notificationChanges.add(302)
        }
        if (!nullEquals(stopAction.mText, actionModel.mText)) {
            notificationChanges.add(303)
        }
        if (!nullEquals(stopAction.mNote, actionModel.mNote)) {
            notificationChanges.add(304)
        }
        if (stopAction.mSeqNumber != null && stopAction.mSeqNumber != actionModel.mSeqNumber) {
            notificationChanges.add(305)
        }
    }

    /**
     * Each action is tied to its stop and matched by mIdStopAction. A match is updated in place,
     * keeping its local mlId, and yields a type 7 bundle when notifications exist, even if no
     * change code was found. An unmatched action with mTypeAction above 8 is skipped entirely.
     * Other unmatched actions are inserted, with a type 6 bundle only when the stop already
     * existed.
     */
    private fun resolveInsertStopActions(routeModel: StopApiModel, notifications: Notifications?, newStop: Boolean) {
        val actionList = routeModel.mActionsList ?: return
        for (actionModel in actionList) {
            actionModel.mlIdStop = routeModel.mIdStop
            val byIdStopAction = mMainDb.stopActionDao().getByIdStopAction(actionModel.mIdStopAction)
            val actionToInsert = StopActionSchemaConverter.getValues(actionModel)
            if (byIdStopAction != null) {
                notifications?.apply {
                    addToBundles(NotificationBundle().apply {
                        addStopActionDiffAlerts(changes, byIdStopAction, actionModel)
                        notificationType = 7
                        content = actionModel.mText
                    })
                }
                mMainDb.stopActionDao().update(actionToInsert.copy(mlId = byIdStopAction.mlId))
            } else {
                val actionTypeOther = 8
                // For example, an action of type 9 is neither stored nor notified, while types up
                // to 8 are inserted.
                if (actionModel.mTypeAction > actionTypeOther) continue
                notifications?.apply {
                    if (!newStop) {
                        addToBundles(NotificationBundle().apply {
                            notificationType = 6
                            content = actionModel.mText
                        })
                    }
                }
                mMainDb.stopActionDao().insert(actionToInsert)
            }
        }
    }

    /**
     * Waypoints already stored under mIdStopWaypoint are updated, keeping their mlId and visited
     * flag; the rest are inserted as not visited. A stopId of -1 marks route-level waypoints. It
     * passes through toIdOrNull, as in resolveDeleteStopWaypoints, so both methods look rows up
     * the same way.
     */
    private fun resolveInsertStopWaypoints(
        toWaypointList: ArrayList<StopWaypointApiModel>?,
        routeId: Long,
        stopId: Long,
        notifications: Notifications?,
        newStop: Boolean
    ) {
        if (toWaypointList == null) return
        for (stopWaypointApiModel in toWaypointList) {
            stopWaypointApiModel.mlIdRoute = routeId
            stopWaypointApiModel.mlIdStop = StopWaypointSchema.toIdOrNull(stopId)
            val existingWaypoint: StopWaypoint? = mMainDb.stopWaypointDao().getStopWaypoint(stopWaypointApiModel.mIdStopWaypoint)
            if (existingWaypoint != null) {
                val updatedWaypoint: StopWaypoint = StopWaypointSchemaConverter.getValues(stopWaypointApiModel, existingWaypoint.mlVisited)
                updatedWaypoint.mlId = existingWaypoint.mlId
                mMainDb.stopWaypointDao().update(updatedWaypoint)
            } else {
                mMainDb.stopWaypointDao().insert(StopWaypointSchemaConverter.getValues(stopWaypointApiModel, false))
            }
        }
    }

    /**
     * Appends codes 202–228 for each changed stop field. The latitude is compared as text
     * formatted with R.string.format_gps_coordinates, so differences that format hides are not
     * reported. Strings treat null as "", and the other fields are compared only when the stored
     * value is non-null.
     */
    private fun addStopDiffAlerts(
        notificationChanges: ArrayList<Int>, stop: Stop, stopApiModel: StopApiModel
    ) {
        if (stop.mStopOrder != null && stop.mStopOrder != stopApiModel.mStopOrder) {
            notificationChanges.add(202)
        }
        val oldStopLl = applicationContext.getString(R.string.format_gps_coordinates, stop.mLatitude)
        val newStopLl = applicationContext.getString(R.string.format_gps_coordinates, stopApiModel.mLatitude)
        if (!nullEquals(oldStopLl, newStopLl)) {
            notificationChanges.add(203)
        }
        if (!nullEquals(stop.mDetentionTime, stopApiModel.mDetentionTime)) {
            notificationChanges.add(205)
        }
        if (!nullEquals(stop.mTimeFrom, stopApiModel.mTimeFrom)) {
            notificationChanges.add(206)
        }
        if (!nullEquals(stop.mTimeTo, stopApiModel.mTimeTo)) {
            notificationChanges.add(207)
        }
        if (!nullEquals(stop.mDestination, stopApiModel.mDestination)) {
            notificationChanges.add(208)
        }
        if (!nullEquals(stop.mStreet, stopApiModel.mStreet)) {
            notificationChanges.add(209)
        }
        if (!nullEquals(stop.mCity, stopApiModel.mCity)) {
            notificationChanges.add(210)
        }
        if (!nullEquals(stop.mZip, stopApiModel.mZip)) {
            notificationChanges.add(211)
        }
        if (!nullEquals(stop.mCountry, stopApiModel.mCountry)) {
            notificationChanges.add(212)
        }
        if (!nullEquals(stop.mCommodity, stopApiModel.mCommodity)) {
            notificationChanges.add(213)
        }
        if (!nullEquals(stop.mWeight, stopApiModel.mWeight)) {
            notificationChanges.add(214)
        }
        if (!nullEquals(stop.mDimension, stopApiModel.mDimension)) {
            notificationChanges.add(215)
        }
        if (!nullEquals(stop.mQuantity, stopApiModel.mQuantity)) {
            notificationChanges.add(216)
        }
        if (!nullEquals(stop.mComType, stopApiModel.mComType)) {
            notificationChanges.add(227)
        }
        if (!nullEquals(stop.mComCode, stopApiModel.mComCode)) {
            notificationChanges.add(228)
        }
        if (!nullEquals(stop.mContactPerson, stopApiModel.mContactPerson)) {
            notificationChanges.add(217)
        }
        if (!nullEquals(stop.mContactPhone, stopApiModel.mContactPhone)) {
            notificationChanges.add(218)
        }
        if (!nullEquals(stop.mNote, stopApiModel.mNote)) {
            notificationChanges.add(219)
        }
        if (!nullEquals(stop.mNumber, stopApiModel.mNumber)) {
            notificationChanges.add(220)
        }
        if (!nullEquals(stop.mDateFrom, stopApiModel.mDateFrom)) {
            notificationChanges.add(223)
        }
        if (!nullEquals(stop.mDateTo, stopApiModel.mDateTo)) {
            notificationChanges.add(224)
        }
        if (stop.mTypeStop != null && stop.mTypeStop != stopApiModel.mTypeStop) {
            notificationChanges.add(226)
        }
    }

    /**
     * Merges the route's stops in server order, then its route-level waypoints. For each stop,
     * actions and waypoints are inserted or updated first, and only then are stored ones missing
     * from the response deleted.
     */
    private fun resolveInsertStops(routeModel: RouteApiModel, notifications: Notifications?, newRoute: Boolean) {
        val stopList = routeModel.mStopList
        if (stopList != null) {
            // new stops of an existing route without undone stops are inserted as done
            val noUndoneStops = !newRoute && !mMainDb.stopDao().hasUndoneStops(routeModel.mIdRoute)
            // Gives each stop a local order index counting from 0 in list order.
            var localIdStop = 0
            for (stopModel: StopApiModel in stopList) {
                stopModel.mlIdRoute = routeModel.mIdRoute
                stopModel.mlLocalIdStop = localIdStop++
                val newStop: Boolean
                val dbStop = mMainDb.stopDao().getStop(stopModel.mIdStop)
                val stopToInsert = StopSchemaConverter.getValues(stopModel)
                if (dbStop != null) { //update existingStop
                    notifications?.apply {
                        addToBundles(NotificationBundle().apply {
                            addStopDiffAlerts(changes, dbStop, stopModel)
                            notificationType = 5
                            content = stopModel.mDestination
                        })
                    }
                    // Server values overwrite the stop, but its local id, computed distance and
                    // done flag are kept.
                    val updatedStop = stopToInsert.copy(mlId = dbStop.mlId, mlDistance = dbStop.mlDistance, mlDone = dbStop.mlDone)
                    mMainDb.stopDao().update(updatedStop)
                    newStop = false
                } else {
                    newStop = true
                    notifications?.apply {
                        if (!newRoute) { //do not add bundle for new route stops
                            addToBundles(NotificationBundle().apply {
                                notificationType = 4
                                content = stopModel.mDestination
                            })
                        }
                    }
                    mMainDb.stopDao().insert(if (noUndoneStops) stopToInsert.copy(mlDone = 1) else stopToInsert)
                }
                resolveInsertStopActions(stopModel, notifications, newStop)
                resolveDeleteStopActions(stopModel.mActionsList, stopModel.mIdStop, stopModel.mDestination, notifications)
                resolveInsertStopWaypoints(stopModel.mWaypointList, routeModel.mIdRoute.toLong(), stopModel.mIdStop.toLong(), notifications, newStop)
                resolveDeleteStopWaypoints(stopModel.mWaypointList, routeModel.mIdRoute.toLong(), stopModel.mIdStop.toLong(), stopModel.mDestination, notifications)
            }
        }
        // Runs even when mStopList is null; -1 stands for the route itself.
        resolveInsertStopWaypoints(routeModel.mToWaypointList, routeModel.mIdRoute.toLong(), -1, notifications, newRoute)
        resolveDeleteStopWaypoints(routeModel.mToWaypointList, routeModel.mIdRoute.toLong(), -1, routeModel.mRouteName, notifications)
    }

    /**
     * Deletes this stop's stored actions whose mIdStopAction is absent from actionModels. A null
     * list counts as none, so every stored action of the stop is deleted. Each missing action adds
     * a type 9 bundle named after the stop, even when its id is null and nothing is deleted.
     */
    private fun resolveDeleteStopActions(actionModels: ArrayList<StopActionApiModel>?, mIdStop: Int, stopDesc: String?, notifications: Notifications?) {
        val stopActionDao = mMainDb.stopActionDao()
        val dbActions = stopActionDao.getAll(mIdStop)

        val ids = actionModels.mapToSet { (_, idStopAction) -> idStopAction }

        for (dbAction in dbActions.orEmpty()) {
            val idStopAction = dbAction?.mIdStopAction
            val exists = (actionModels != null && idStopAction in ids)
            if (!exists) {
                idStopAction?.let {
                    stopActionDao.deleteByIdStopAction(idStopAction)
                }
                notifications?.apply {
                    addToBundles(NotificationBundle().apply {
                        notificationType = 9
                        content = stopDesc
                    })
                }
            }
        }
    }

    /**
     * Applies the same pass to the waypoints of one stop, or of the route itself when stopId is
     * -1. No bundle is added.
     */
    private fun resolveDeleteStopWaypoints(
        toWaypointList: ArrayList<StopWaypointApiModel>?,
        routeId: Long,
        stopId: Long,
        stopDesc: String?,
        notifications: Notifications?
    ) {
        val stopWaypointDao = mMainDb.stopWaypointDao()
        val dbActions = stopWaypointDao.getStopWaypoints(routeId, StopWaypointSchema.toIdOrNull(stopId))

        val ids = toWaypointList.mapToSetL { (_, idStopWaypoint) -> idStopWaypoint }

        for (dbAction in dbActions) {
            val (_, idStopAction) = dbAction
            val exists = (toWaypointList != null && idStopAction in ids)
            if (!exists) {
                idStopAction?.let {
                    stopWaypointDao.delete(idStopAction)
                }
            }
        }
    }

    /**
     * Deletes the route's stored stops missing from stopList, together with their actions; a null
     * list removes all of them. Each deletion adds a type 8 bundle with the route name.
     */
    private fun resolveDeleteStops(stopList: java.util.ArrayList<StopApiModel>?, mIdRoute: Int, routeDesc: String?, notifications: Notifications?) {
        val ids = stopList.mapToSet { (idStop) -> idStop }
        val dbStops = mMainDb.stopDao().getAll(mIdRoute)
        for (dbStop in dbStops) {
            val (_, idStop) = dbStop
            val exists = (stopList != null && idStop in ids)
            if (!exists) {
                idStop?.let {
                    mMainDb.stopDao().delete(idStop)
                    mMainDb.stopActionDao().deleteByIdStop(idStop)
                }
                notifications?.apply {
                    addToBundles(NotificationBundle().apply {
                        notificationType = 8
                        content = routeDesc
                    })
                }
            }
        }
    }

    /**
     * Compares strings with null taken as "": null against "" gives true, and null against "x"
     * gives false.
     */
    private fun nullEquals(value1: String?, value2: String?): Boolean {
        val value1Ok = if (value1 == null) "" else value1
        val value2Ok = if (value2 == null) "" else value2
        return value1Ok == value2Ok
    }

    /**
     * Appends codes 102–120 for changed route fields, using the same comparison rules as the stop
     * diff. It also copies the stored mPointsUpdateTime into receivedRoute before that model is
     * converted and written.
     */
    private fun addRouteDiffChanges(changes: ArrayList<Int>, currentRoute: Route, receivedRoute: RouteApiModel) {
        if (!nullEquals(currentRoute.mRouteName, receivedRoute.mRouteName)) {
            changes.add(102)
        }
        if (currentRoute.mIdCar != null && currentRoute.mIdCar != receivedRoute.mIdCar) {
            changes.add(103)
        }
        if (currentRoute.mStatus != null && currentRoute.mStatus != receivedRoute.mStatus) {
            changes.add(104)
        }
        if (!nullEquals(currentRoute.mCarIdent, receivedRoute.mCarIdent)) {
            changes.add(105)
        }
        if (!nullEquals(currentRoute.mDriver, receivedRoute.mDriver)) {
            changes.add(106)
        }
        val oldRouteLl = applicationContext.getString(R.string.format_gps_coordinates, currentRoute.mFromLatitude)
        val newRouteLl = applicationContext.getString(R.string.format_gps_coordinates, receivedRoute.mFromLatitude)
        if (!nullEquals(oldRouteLl, newRouteLl)) {
            changes.add(107)
        }
        if (!nullEquals(currentRoute.mFromPlace, receivedRoute.mFromPlace)) {
            changes.add(109)
        }
        if (currentRoute.mToEw != null && currentRoute.mToEw != receivedRoute.mToEw) {
            changes.add(110)
        }
        if (!nullEquals(currentRoute.mToPlace, receivedRoute.mToPlace)) {
            changes.add(112)
        }
        if (currentRoute.mWeight != null && currentRoute.mWeight != receivedRoute.mWeight) {
            changes.add(113)
        }
        if (currentRoute.mCapacity != null && currentRoute.mCapacity != receivedRoute.mCapacity) {
            changes.add(114)
        }
        if (currentRoute.mDistance != null && currentRoute.mDistance != receivedRoute.mDistance) {
            changes.add(115)
        }
        if (!nullEquals(currentRoute.mDateRoute, receivedRoute.mDateRoute)) {
            changes.add(116)
        }
        if (!nullEquals(currentRoute.mDateStart, receivedRoute.mDateStart)) {
            changes.add(117)
        }
        if (!nullEquals(currentRoute.mDateEnd, receivedRoute.mDateEnd)) {
            changes.add(118)
        }
        if (!nullEquals(currentRoute.mSendTime, receivedRoute.mSendTime)) {
            changes.add(119)
        }
        if (!nullEquals(currentRoute.mNote, receivedRoute.mNote)) {
            changes.add(120)
        }
        receivedRoute.mPointsUpdateTime = currentRoute.mPointsUpdateTime
    }

    /**
     * Returns the distance in LocationUtils units; the position walk compares it with 1000 and
     * 10_000, which its own comments call metres.
     */
    private fun getDistanceForPositionStop(position: PositionApiModel, stop: StopApiModel): Float {
        return LocationUtils.getDistance(position.mLatitude, position.mLongitude, stop.mLatitude, stop.mLongitude).toFloat()
    }

    private fun getDistancePositionFromPosition(fromPosition: PositionApiModel, position: PositionApiModel): Float {
        return LocationUtils.getDistance(fromPosition.mLatitude, fromPosition.mLongitude, position.mLatitude, position.mLongitude).toFloat()
    }

    /**
     * Wraps the stop list with a start stop (id -2, type -1) at the route's from coordinates and a
     * finish stop (id -1, type -2) at mToEw/mToEl. This lets the walk refer to a previous and a
     * next stop at every step.
     */
    private fun addStartAndFinishDummyStops(pickedStops: ArrayList<StopApiModel>, route: RouteApiModel) {
        val startStop = StopApiModel()
        startStop.mIdStop = -2
        startStop.mTypeStop = -1
        startStop.mLatitude = route.mFromLatitude
        startStop.mLongitude = route.mFromLongitude
        pickedStops.add(0, startStop)

        val finishStop = StopApiModel()
        finishStop.mIdStop = -1
        finishStop.mTypeStop = -2
        finishStop.mLatitude = route.mToEw
        finishStop.mLongitude = route.mToEl
        pickedStops.add(finishStop)
    }

    /**
     * Removes every stored point of the route before new ones are written.
     */
    private fun deleteCurrentPositions(route: RouteApiModel) {
        mPositionsDb.positionDao().delete(route.mIdRoute)
    }

    /**
     * Converts each point with the flag false and inserts them all in one call.
     */
    private fun saveSignificantPositions(routePositions: ArrayList<PositionApiModel>) {
        val positions = ArrayList(routePositions.map { PositionsSchemaConverter.getValues(it, false) })
        mPositionsDb.positionDao().insertAll(positions)
    }

    /**
     * Stores every candidate as it is, keeping the mIdStop each one already carries.
     */
    private fun pickAndSaveSignificantPositions(

        possiblePositions: ArrayList<PositionApiModel>,
        stop: StopApiModel

    ) {
        saveSignificantPositions(possiblePositions)
    }

    /**
     * When the response has no points, an existing route keeps its stored points and timestamp.
     * Otherwise the points time is set to the route's mUpdateTime and persisted, and the old
     * points are deleted. New points are written only when the route has stops and the list is not
     * empty, so a new route without points ends up with none.
     */
    private fun resolvePositions(active: RouteApiModel, newRoute: Boolean) {
        val positions: ArrayList<PositionApiModel>? = active.routePoints
        Timber.d("Route id %s -> resolving positions %s, UpdateTime last %s, points %s", active.mIdRoute, if (positions == null) "null" else positions.size.toString(), active.mUpdateTime, active.mPointsUpdateTime)
        if (positions == null && !newRoute) {
            return
        }

        active.mPointsUpdateTime = active.mUpdateTime
        mMainDb.routeDao().updatePointsUpdateTime(active.mIdRoute, active.mPointsUpdateTime)
        deleteCurrentPositions(active)

        if ((active.mStopList?.size ?: 0) > 0 && positions != null && positions.size > 0) {
            // positions are already assigned to stops only if every one of them has a stop id
            var hasStopPositions = true
            // A single point with mIdStop 0 is enough to compute the stop assignment for the whole
            // list.
            for (pointsDatum in positions) {
                val (_, idStop) = pointsDatum
                if (idStop == 0) {
                    hasStopPositions = false
                    break
                }
            }
            if (hasStopPositions) {
                insertPositionsWithComputedStops(active, positions)
            } else {
                insertPositionsWithComputingStops(active, positions)
            }
        }
    }

    /**
     * Groups points by mIdStop, keeping their order, then saves the groups in stop-list order.
     * Points whose stop id is not in the route's stop list are not saved.
     */
    private fun insertPositionsWithComputedStops(active: RouteApiModel, positions: ArrayList<PositionApiModel>) {
        val positionsByStops = SparseArray<ArrayList<PositionApiModel>>()
        for (position in positions) {
            var stopPositions = positionsByStops[position.mIdStop]
            if (stopPositions == null) {
                stopPositions = ArrayList()
                positionsByStops.put(position.mIdStop, stopPositions)
            }
            stopPositions.add(position)
        }

        //resolve significant positions
        for (stop in active.mStopList ?: emptyList()) {
            val stopPositions = positionsByStops[stop.mIdStop]
            if (stopPositions != null && stopPositions.size > 0) {
                pickAndSaveSignificantPositions(stopPositions, stop)
            }
        }
    }

    /**
     * Walks the points in order against start, stops and finish. A point within 1000 of the next
     * stop saves the collected candidates and advances, and the walk ends after the finish stop.
     * Points within 10_000 of the previous or next stop are skipped. The rest are kept, tagged
     * with the next stop's id, when they lie more than 1000 from the last kept one. Candidates
     * gathered after the last stop reached are not saved.
     */
    private fun insertPositionsWithComputingStops(activeRoute: RouteApiModel, positions: ArrayList<PositionApiModel>) {
        val pickedStops = ArrayList(activeRoute.mStopList ?: emptyList())

        addStartAndFinishDummyStops(pickedStops, activeRoute)
        val possiblePositions = arrayListOf<PositionApiModel>()
        var stopIdx = 1 // start from 1st stop, 0 is the dummy start stop

        var nextStopReference: PositionApiModel? = null
        for (position in positions) {
            //detect nearest stop
            val nextStop: StopApiModel = pickedStops[stopIdx]!!

            val nextStopDistance = getDistanceForPositionStop(position, nextStop)
            // Example with stops S1 and S2: a point 800 from S1 saves what was gathered for S1 and
            // makes S2 next. That same point is then 800 from the previous stop, S1, and is
            // skipped below.
            if (nextStopDistance < 1000) {
                pickAndSaveSignificantPositions(possiblePositions, nextStop)
                possiblePositions.clear()
                nextStopReference = null
                stopIdx++
                if (stopIdx >= pickedStops.size) {
                    break
                }
            }

            // Read after any advance, so when a stop was just reached this is that stop.
            val previousStop: StopApiModel = pickedStops[stopIdx - 1]!!
            //check if we are sufficiently far from last stop
            val previousStopDistance = getDistanceForPositionStop(position, previousStop)
            if (previousStopDistance <= 10_000) {
                continue
            }

            if (nextStopDistance <= 10_000) {
                continue
            }

            //store position if it is more than 1000 m from the last stored one
            if (nextStopReference == null || getDistancePositionFromPosition(position, nextStopReference) > 1000) {
                position.mIdStop = nextStop.mIdStop
                possiblePositions.add(position)
                nextStopReference = position
            }
        }
    }

    /**
     * Inserts files whose mIdFile is not stored yet; stored files are left unchanged, and none are
     * deleted here. Each insert on an existing route adds a type 3 bundle with change code 124.
     */
    private fun resolveFiles(activeRoute: RouteApiModel, notifications: Notifications?, newRoute: Boolean) {
        val files = activeRoute.mFilesList
        if (files == null || files.size == 0) return
        for (file in files) {
            val matchingFile = mMainDb.fileDao().exist(file.mIdFile)
            if (!matchingFile) {

                notifications?.apply {
                    if (!newRoute) { //do not add bundle for new route files
                        addToBundles(NotificationBundle().apply {
                            notificationType = 3
                            changes.add(124)
                        })
                    }
                }
                mMainDb.fileDao().insert(FilesSchemaConverter.getValues(file))
            }
        }
    }

    /**
     * For each route, in this order: insert or update the route row, merge its stops, delete
     * missing stops, replace its points, and add new files. The deletions therefore see the
     * freshly merged stops. New route names are gathered and announced together at the end.
     */
    private fun resolveInsertRoutes(receivedRoutes: ArrayList<RouteApiModel>, notifications: Notifications?) {
        val newRoutesNotificationsContents: MutableList<String> = java.util.ArrayList()
        for (receivedRoute in receivedRoutes) {
            val currentRoute = mMainDb.routeDao().getRoute(receivedRoute.mIdRoute)
            val newRoute = currentRoute == null
            if (currentRoute == null) {
                notifications?.apply {
                    newRoutesNotificationsContents.add(receivedRoute.mRouteName)
                }
                mMainDb.routeDao().insert(RoutesSchemaConverter.getValues(receivedRoute))
            } else { //update existingRoute
                // Runs only when notifications is non-null, and so does the mPointsUpdateTime copy
                // inside addRouteDiffChanges.
                notifications?.apply {
                    addToBundles(NotificationBundle().apply {
                        addRouteDiffChanges(changes, currentRoute, receivedRoute)
                        notificationType = 3
                        content = receivedRoute.mRouteName
                    })
                }
                // The update needs the stored row id; without one the route row is left as it is.
                // The local acceptance and first-start values survive the overwrite.
                currentRoute.id?.let {
                    val insertedRoute: Route = RoutesSchemaConverter.getValues(receivedRoute)
                    insertedRoute.mlAcceptStatus = currentRoute.mlAcceptStatus
                    insertedRoute.mlFirstStart = currentRoute.mlFirstStart

                    mMainDb.routeDao().update(it, insertedRoute)
                }
            }
            resolveInsertStops(receivedRoute, notifications, newRoute)
            resolveDeleteStops(receivedRoute.mStopList, receivedRoute.mIdRoute, receivedRoute.mRouteName, notifications)
            resolvePositions(receivedRoute, newRoute)
            resolveFiles(receivedRoute, notifications, newRoute)

            //Restarts foreground activity tracking
            val activeRouteId: Int = mLPref.activeRouteId()
            // LocationService is told to reset only for the active route, with 0 meaning none, and
            // only while the service is running.
            if (activeRouteId != 0
                && activeRouteId == receivedRoute.mIdRoute && Utils.isServiceRunning(applicationContext, LocationService::class.java)
            ) {
                LocationService.sendResetStateCommand(applicationContext)
            }
        }
        // One new route gives a type 2 bundle with its name; several give a single type 12 bundle
        // with the names joined by ", ".
        notifications?.apply {
            if (newRoutesNotificationsContents.size == 1) {
                addToBundles(NotificationBundle().apply {
                    notificationType = 2
                    content = newRoutesNotificationsContents[0]
                })
            } else if (newRoutesNotificationsContents.size > 1) {
                addToBundles(NotificationBundle().apply {
                    content = Joiner.on(", ").join(newRoutesNotificationsContents)
                    notificationType = 12
                })
            }
        }
    }

    /**
     * Applies each setting, with -1 meaning the default: alert distance 500, fuel distance 10000,
     * voice 1, language 1. Maps 0 becomes 1 and VAT -1.0 becomes 21.0. Font size and tone are
     * stored one lower, so 3 becomes 2 and -1 becomes 0. Nullable fields change their preference
     * only when present. The system language is switched last, on the main thread, and only when
     * the server sent a language other than -1.
     */
    private suspend fun resolveSett(sett: WDFleetSettApiModel) {
        resolveBitTrasy(sett.mBitTrasy)
        resolveAccessories(sett.mAccessories)

        val maps = sett.mMaps
        mPPref.navigation(if (maps == 0) 1 else maps)

        val vat = sett.mVat
        mPPref.vat(if (vat == -1.0f) 21.0f else vat)

        mLPref.pinSettings(if (TextsUtils.isNullOrEmpty(sett.mPinSett)) "" else sett.mPinSett)

        val alertDistance = sett.mAlertDist
        mPPref.nearDistance(if (alertDistance == -1) 500 else alertDistance)

        val distFuel = sett.mDistFuel
        mPPref.tankRulesNearDistance(if (distFuel == -1) 10000 else distFuel)

        val alertFuel = sett.mAlertFuel
        // -1 is treated like 1, so these notifications stay on unless the server sends another
        // value.
        mPPref.notifyTankRules(alertFuel == -1 || alertFuel == 1)

        val voice = sett.mSound2
        mPPref.voice(if (voice == -1) 1 else voice)

        var language = sett.mLang
        val changeLanguage = language != -1
        if (!changeLanguage) {
            language = 1
        }
        mPPref.language(language)

        val fontSize = sett.mFont
        mPPref.fontSize(if (fontSize == -1) 0 else fontSize - 1)

        val tone = sett.mSound
        mPPref.tone( if (tone == -1) 0 else tone - 1)

        mLPref.idDriverPddr(sett.mIdDriver_pddr ?: 0)

        // The second bit set is applied only when present.
        if (sett.mBitTrasy2 != null)
            resolveBitTrasy2(sett.mBitTrasy2!!.toLong())

        sett.mOperationRecord?.let { mPPref.routeMonitoringType(it.toInt()) }
        sett.mRouteCalculation?.let { mPPref.navigationPrecomputedAlgo(it.toInt()) }
        sett.mRouteToleranceDeviation?.let { mPPref.brilabexOffRouteDistance(it.toLong()) }
        sett.mImageQuality?.let { mPPref.imagesQuality(DataLoader.getImageQualityWdf(it.toInt())) }

        sett.mActionSlot1?.let { mPPref.mainBarSlot1(DataLoader.getMainBarSlotWdf(it.toInt())) }
        sett.mActionSlot2?.let { mPPref.mainBarSlot2(DataLoader.getMainBarSlotWdf(it.toInt())) }
        sett.mActionSlot3?.let { mPPref.mainBarSlot3(DataLoader.getMainBarSlotWdf(it.toInt())) }
        sett.mActionSlot4?.let { mPPref.mainBarSlot4(DataLoader.getMainBarSlotWdf(it.toInt())) }
        sett.mActionSlot5?.let { mPPref.mainBarSlot5(DataLoader.getMainBarSlotWdf(it.toInt())) }
        sett.mActionSlot6?.let { mPPref.mainBarSlot6(DataLoader.getMainBarSlotWdf(it.toInt())) }

        sett.mKeyboardType?.let { mPPref.brilabexKeyboardType(it.toInt()) }
        // An unknown map detail code leaves the preference untouched.
        sett.mBrilabexMapDetails?.let { EBrilabexLodDetail.findByConstantApi(it.toInt())?.let { mPPref.brilabexLodDetail(it.constant) } }

        if (changeLanguage) {
            BaseSafeJobImpl.runInMainThread { LocalizationUtils.changeSystemLanguage(sett.mLang) }
        }
    }

    /**
     * Bit 0 enables the trailer and bit 1 the container: 3 enables both, 2 only the container.
     * Infix `and` is applied before `>`.
     */
    private fun resolveAccessories(accessories: Int) {
        val accessoriesBits = BooleanArray(2)
        for (i in accessoriesBits.indices) {
            accessoriesBits[i] = accessories and Math.pow(2.0, i.toDouble()).toLong().toInt() > 0
        }
        mPPref.accessoriesTrailerEnabled (accessoriesBits[0])
        mPPref.accessoriesContainerEnabled (accessoriesBits[1])
    }

    /**
     * Reads bits 1 to 30 of bitTrasy; bit 0 stays false. Example: 6 (bits 1 and 2) shows routes
     * and activities, clears every other flag set here, and stores navigation option 0.
     */
    private fun resolveBitTrasy(bitTrasy: Long) {
        val settingsBits = BooleanArray(31)
        for (i: Int in 1 until settingsBits.size) {
            settingsBits[i] = (bitTrasy and Math.pow(2.0, i.toDouble()).toLong()) > 0
        }
        mPPref.showSectionRoutes (settingsBits[1])
        mPPref.showSectionActivities (settingsBits[2])
        mPPref.showSectionMessages (settingsBits[4])
        mPPref.showSectionNavigation (settingsBits[5])
        mPPref.showSectionAccessories (settingsBits[6])
        mPPref.showSectionTachoSummary (settingsBits[7])
        mPPref.showSectionCarCosts (settingsBits[8])
        mPPref.showSectionTankRules(settingsBits[9])
        mPPref.showSectionSettings(settingsBits[12])
        mPPref.showSectionImages(settingsBits[13])
        mPPref.updateDriversByDallas(settingsBits[14])
        mPPref.showAndGetFutureRoutes(settingsBits[15])
        mPPref.scaleImages(settingsBits[16]) //downscale
        // Bit 17 gives 1, otherwise bit 25 gives 2, otherwise 0. createOnlineRequest sends
        // RouteApproximatePoints 0 only for 2.
        mPPref.navigationViaPoints((if (!settingsBits[17]) (if (settingsBits[25]) 2 else 0) else 1))
        mPPref.readMessagesConfirm(settingsBits[18])
        // Writes mPPref, while resolveResponse separately stores bit 20 through mLPref.
        mPPref.getSettingsFromServer (settingsBits[20])
        mPPref.showSectionWorklog (settingsBits[21])
        mPPref.showAllRoutes (settingsBits[22])
        mPPref.showSectionPrint (settingsBits[23])
        mPPref.showSectionDrivingStyle (settingsBits[24])
        mPPref.showSectionPerfectDrive (settingsBits[26])
        mPPref.monitoringBrilabexOffRouteEnabled (settingsBits[27])
        mPPref.logBrilabexOffRouteEnabled (settingsBits[28])
        mPPref.speedMonitoringEnabled (settingsBits[29])
    }

    /**
     * Reads bits 1 to 16 of the second bit set; bit 0 is not read.
     */
    private fun resolveBitTrasy2(bitTrasy2: Long) {
        val settingsBits = BooleanArray(17)

        for (i: Int in 1 until settingsBits.size) {
            settingsBits[i] = (bitTrasy2 and Math.pow(2.0, i.toDouble()).toLong()) > 0
        }
        mPPref.routeMonitoringAutoStartEnabled(settingsBits[1])
        mPPref.routeMonitoringCrossingAutoStartEnabled(settingsBits[2])
        mPPref.routeMonitoringShiftingTimestampEnabled(settingsBits[3])
        mPPref.requireActivityDesc(settingsBits[4])

        // Inverted: a set bit 5 turns the use of closed roads off.
        mPPref.navigationPrecomputedUseClosedRoads(!settingsBits[5])

        mPPref.tankRulesBrilabexPoiImportEnabled(settingsBits[6])

        // Bit 7 stores 1 or 0, and backup work is scheduled or cancelled from the stored value
        // right away.
        mLPref.backupInternal(if (settingsBits[7]) 1 else 0)
        BackupWork.scheduleOrCancel(applicationContext, mLPref.backupInternal())

        mPPref.reorderingStopsAllowed(settingsBits[8])
        mPPref.showOnlyManualCarCosts(settingsBits[10])

        mPPref.addFixedWaypoints(settingsBits[11])
        mPPref.logDataUsage(settingsBits[13])

        mPPref.showSectionTirePressure(settingsBits[14])
        mPPref.showSectionActiveRoute(settingsBits[15])

        mPPref.wdFleetDataIntervalSmall (settingsBits[16])

    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the application
     * context rather than from an activity.
     */
    private fun showChangeDriverActivity(sett: WDFleetSettApiModel) {
        val intent = Intent(applicationContext, ChangeDriverActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("change_driver_dialog_sett", sett)
        ActivityUtils.startActivity(applicationContext, intent)
    }

}
