package cz.ralranor.wdfleet3d.io

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.telephony.TelephonyManager

import com.google.gson.Gson

import cz.ralranor.wdfleet3d.io.model.ParcelableLong
import cz.ralranor.wdfleet3d.io.model.PositionApiModel
import cz.ralranor.wdfleet3d.io.model.WDFleetSettApiModel
import cz.ralranor.wdfleet3d.io.requests.DataRequest
import cz.ralranor.wdfleet3d.io.requests.DelFileRequest
import cz.ralranor.wdfleet3d.io.requests.DelIdGcmRequest
import cz.ralranor.wdfleet3d.io.requests.GetCarCostsRequest
import cz.ralranor.wdfleet3d.io.requests.GetCarMobileMessRequest
import cz.ralranor.wdfleet3d.io.requests.GetCarWorklogList2Request
import cz.ralranor.wdfleet3d.io.requests.GetCarsIdPositionRequest
import cz.ralranor.wdfleet3d.io.requests.GetCarsListGeneral5Request
import cz.ralranor.wdfleet3d.io.requests.GetCarsListRequest
import cz.ralranor.wdfleet3d.io.requests.GetContainerRequest
import cz.ralranor.wdfleet3d.io.requests.GetCostTypeRequest
import cz.ralranor.wdfleet3d.io.requests.GetDriversListRequest
import cz.ralranor.wdfleet3d.io.requests.GetFileListRequest
import cz.ralranor.wdfleet3d.io.requests.GetFileRequest
import cz.ralranor.wdfleet3d.io.requests.GetFileTypeRequest
import cz.ralranor.wdfleet3d.io.requests.GetMobileAppRequest
import cz.ralranor.wdfleet3d.io.requests.GetMobileAppSetRequest
import cz.ralranor.wdfleet3d.io.requests.GetPerfectDriveReportRequest
import cz.ralranor.wdfleet3d.io.requests.GetTachographDriverActRequest
import cz.ralranor.wdfleet3d.io.requests.GetTachographDriverRequest
import cz.ralranor.wdfleet3d.io.requests.GetTankRulesRequest
import cz.ralranor.wdfleet3d.io.requests.GetTemperatureRequest
import cz.ralranor.wdfleet3d.io.requests.GetTiresPressureRequest
import cz.ralranor.wdfleet3d.io.requests.GetTrailerRequest
import cz.ralranor.wdfleet3d.io.requests.GetWdFleetDataRequest
import cz.ralranor.wdfleet3d.io.requests.LogAccessRequest
import cz.ralranor.wdfleet3d.io.requests.LogoutPerfectDriveRequest
import cz.ralranor.wdfleet3d.io.requests.OfflineRequest
import cz.ralranor.wdfleet3d.io.requests.SendFileRequest
import cz.ralranor.wdfleet3d.io.requests.SendMessToPortalRequest
import cz.ralranor.wdfleet3d.io.requests.SetCarCostsRequest
import cz.ralranor.wdfleet3d.io.requests.SetIdGcm2Request
import cz.ralranor.wdfleet3d.io.requests.SetMessStatusRequest
import cz.ralranor.wdfleet3d.io.requests.SetMobileAppRequest
import cz.ralranor.wdfleet3d.io.requests.SetRouteStopActionMessRequest
import cz.ralranor.wdfleet3d.io.requests.SetRouteTimeRequest
import cz.ralranor.wdfleet3d.io.requests.SetWdFleetSettRequest
import cz.ralranor.wdfleet3d.io.requests.SetWdFleetBrilabexLogRequest
import cz.ralranor.wdfleet3d.io.webservices.EWebServices
import cz.ralranor.wdfleet3d.model.AetrItem
import cz.ralranor.wdfleet3d.model.enums.EAetr
import cz.ralranor.wdfleet3d.notifications.Notifications
import cz.ralranor.wdfleet3d.services.remote.UpdaterService
import cz.ralranor.wdfleet3d.services.remote.model.ServiceStatus
import cz.ralranor.wdfleet3d.storage.db.DatabaseMain
import cz.ralranor.wdfleet3d.storage.db.DatabaseRequests
import cz.ralranor.wdfleet3d.storage.db.model.CarCost
import cz.ralranor.wdfleet3d.storage.db.model.Position
import cz.ralranor.wdfleet3d.storage.db.model.Stop
import cz.ralranor.wdfleet3d.storage.memory.EtaRepository
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref
import cz.ralranor.wdfleet3d.brilabex.ISygiCommandCallback
import cz.ralranor.wdfleet3d.brilabex.IBrilabexApiObservable
import cz.ralranor.wdfleet3d.brilabex.BrilabexSdkCommand
import cz.ralranor.wdfleet3d.utils.LicenseUtils
import cz.ralranor.wdfleet3d.utils.LocalizationUtils
import cz.ralranor.wdfleet3d.utils.LocationUtils
import cz.ralranor.wdfleet3d.utils.TimeUtils
import cz.ralranor.wdfleet3d.utils.Utils
import cz.ralranor.wdfleet3d.utils.getPackageInfo

import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit

import kotlin.random.Random

import timber.log.Timber

class WebService(private val mContext: Context,
                 private val mPPref: PersistentPref,
                 private val mLPref: LoggedPref,
                 private val mMainDb: DatabaseMain,
                 private val mRequestsDb: DatabaseRequests,
                 private val mBrilabexApiObservable: IBrilabexApiObservable,
                 private val mGson: Gson,
                 private val mEtaRepository: EtaRepository
) {

    private fun prepareAndStartService(request: DataRequest, action: Int, dbId: Int, sessionId: Int) {
        val bundle = Bundle()
        bundle.putInt("action", action)
        bundle.putString("request", mGson.toJson(request))
        bundle.putInt("db_id", dbId)
        bundle.putInt("session_id", sessionId)
        if (request is OfflineRequest) {
            bundle.putBoolean("offline", true)
        }
        DataLoader.enqueueWork(mContext, bundle)
    }

    private fun incrementRequestAttempts(requestId: Int, attempts: Int) {
        mRequestsDb.requestDao().updateAttempts(requestId, attempts)
    }

    fun sendOfflineRequest(requestId: Int) {
        val daoRequest = mRequestsDb.requestDao().get(requestId)
        val actionId = daoRequest?.mAction
        if (daoRequest != null && actionId != null) {
            incrementRequestAttempts(requestId, (daoRequest.mAttempts ?: 0) + 1)
            val request = OfflineRequest(actionId, daoRequest.mParams).also {
                it.setTag(ParcelableLong(daoRequest.mTag))
                if (actionId == 20) {
                    SendFileRequest.removeContentFromImageRequest(it)
                } else if (actionId == 33) {
                    SetWdFleetBrilabexLogRequest.removeDataFromJsonParams(it)
                }
            }
            prepareAndStartService(request, actionId, requestId, -2)
        }
    }

    fun loginAccess(company: String, username: String, password: String, sessionId: Int) {
        var appVersion = ""
        val request = LogAccessRequest(company, username, password).also { logAccessRequest ->
            logAccessRequest.mImei = LicenseUtils.getCustomIMEI(mContext)
            try {
                logAccessRequest.mAppName = "WD Fleet 3D"
                appVersion = mContext.getPackageInfo().versionName ?: ""
                try {
                    val versionCode = Utils.getVersionCode(mContext)
                    logAccessRequest.mAppVersion = versionCode.toString()
                } catch (e: PackageManager.NameNotFoundException) {
                    Timber.w(e, "cant get application name")
                }
            } catch (e: PackageManager.NameNotFoundException) {
                Timber.w(e, "cant get application name")
            }
            logAccessRequest.mAppName = "WD Fleet 3D $appVersion (${Utils.getBuildTime(TimeUtils.API_DATE_TIME_FORMATTER)})"

            try {
                (mContext.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.let {
                    logAccessRequest.mOperator = it.networkOperatorName
                }
            } catch (e: Exception) {
                Timber.w(e, "cant initialize telephony manager")
            }

            var updVerCode: String? = null
            var updVerName: String? = null
            (UpdaterService.isAvailableStatus(mContext) as? ServiceStatus.Version)?.let { status ->
                updVerCode = status.versionCode.toString()
                updVerName = status.versionName
            }
            logAccessRequest.mUpdaterAppVersion = updVerCode
            logAccessRequest.mUpdaterAppVersionName = updVerName
        }
        prepareAndStartService(request, EWebServices.LOG_ACCESS.action, sessionId, -2)
    }

    fun getCarsList(dbId: Int) {
        prepareAndStartService(GetCarsListRequest(mLPref), EWebServices.GET_CARS_LIST.action, dbId, -2)
    }

    /**
     * Get car detail info. A pending offline request for the same car is resent instead, if there is one.
     * @param carId
     * @param sessionId
     */
    fun getCarDetail(carId: Int, sessionId: Int) {
        val existingRequest = mRequestsDb.requestDao()
            .getByTagAndAction(carId.toLong(), 34)
        if (existingRequest != null && existingRequest != 0) {
            sendOfflineRequest(existingRequest)
        } else {
            prepareAndStartService(GetCarsListGeneral5Request(mLPref, carId.toLong()), EWebServices.GET_CARS_LIST_GENERAL_5.action, sessionId, -2)
        }
    }

    private fun setWdFleetDataMessages(request: GetWdFleetDataRequest) {
        val actCarId = mLPref.activeCarId()

        var wantMessFrom = mMainDb.messageDao().getLastMessTimeForIncoming(actCarId)
        if (wantMessFrom == null) {
            // Messages List
            wantMessFrom = TimeUtils
                    .getNowLocalDateTime()
                    .minus(3, ChronoUnit.MONTHS)
                    .format(TimeUtils.API_DATE_TIME_FORMATTER)
        }

        request.setWantMessages(wantMessFrom, null, 0, wantMessFrom)
    }

    private fun setWdFleetDataRoutes(request: GetWdFleetDataRequest, resetRoutes: Boolean) {
        // Routes List
        val actCarId = mLPref.activeCarId()
        var wantRouteFrom = mMainDb.routeDao().getLastUpdateTime(actCarId)
        if (wantRouteFrom == null || resetRoutes) {
            wantRouteFrom = TimeUtils
                    .getNowLocalDateTime()
                    .minus(1, ChronoUnit.MONTHS)
                    .format(TimeUtils.API_DATE_TIME_FORMATTER)
        }

        var wantRoutePointsFrom = mMainDb.routeDao().getPointsLastUpdateTime(actCarId)
        if (wantRoutePointsFrom == null || resetRoutes) {
            wantRoutePointsFrom = null
        }

        val routesTimeTo: String = if (mPPref.showAndGetFutureRoutes()) {
            TimeUtils
                    .getNowLocalDateTime()
                    .plus(14, ChronoUnit.DAYS)
                    .format(TimeUtils.API_DATE_TIME_FORMATTER)
        } else {
            TimeUtils.getNowLocalDateTimeAPI()
        }

        request.setWantRoutes(wantRouteFrom, routesTimeTo, wantRouteFrom, wantRoutePointsFrom)
    }

    private fun setWdFleetCarEta(request: GetWdFleetDataRequest, dbId: Int, sessionId: Int, recomputeAllStop: Boolean?) {
        // Compute ETAs, if Brilabex was already started!
        if (!mBrilabexApiObservable.wasBrilabexApiStarted()) {
            prepareAndStartService(request, EWebServices.GET_WDFLEET_DATA.action, dbId, sessionId)
        } else {
            object : BrilabexSdkCommand(ISygiCommandCallback { mContext }, BrilabexSdkCommand.Type.ETA) {
                override fun execSdkCommand() {
                    mEtaRepository.computeEta(request, recomputeAllStop, disposable)
                }

                override fun postExecute() {
                    prepareAndStartService(request, EWebServices.GET_WDFLEET_DATA.action, dbId, sessionId)
                }
            }.start()
        }
    }

    private fun setWdFleetIdPos(request: GetWdFleetDataRequest) {
        val lastMessageTime = TimeUtils.getNowLocalDateTimeAPI()

        var lat = 0.0
        var lng = 0.0
        var speed = 0.0f
        var accuracy = ""
        LocationUtils.getLastKnownGPSLocation(mContext)?.also {
            lat = it.latitude
            lng = it.longitude
            speed = it.speed
        }
        val activityTypeOrId = mLPref.lastActivityTypeOrId()
        run builder@{
            if (activityTypeOrId == -1) {
                return@builder
            } else if (!mLPref.lastActivityIsCustom()) {
                // Is generic state - type
                accuracy = LocalizationUtils.getStringAllowedForApi(mContext, EAetr.getTitleRes(activityTypeOrId))
                return@builder
            }

            // Custom state
            val item = mMainDb.mobileMessageDao().getAetrItem(activityTypeOrId, mLPref.activeCarId())
            accuracy = when (val title = item?.titleText()) {
                is AetrItem.Title.Res -> LocalizationUtils.getStringAllowedForApi(mContext, title.titleRes)
                is AetrItem.Title.Text -> title.title
                else -> ""
            }

        }

        accuracy = LocalizationUtils.Charset.trimInvalidCharacters(accuracy)

        request.setWantCarId(lastMessageTime, lat, lng, speed, "", activityTypeOrId, accuracy)
    }

    /**
     * Data request.
     * @param notify - Require notification
     * @param dbId
     * @param sessionId
     */
    @JvmOverloads
    fun getWdFleetData(notify: Boolean, dbId: Int, sessionId: Int, resetRoutes: Boolean = false) {
        val carId = mLPref.activeCarId()
        if (carId != 0) {
            val request = GetWdFleetDataRequest(mLPref, carId).also {
                if (notify) it.setNotification(Notifications())
            }
            setWdFleetIdPos(request)
            setWdFleetDataRoutes(request, resetRoutes)
            setWdFleetDataMessages(request)
            setWdFleetCarEta(request, dbId, sessionId, null)
        }
    }

    /**
     * See [getWdFleetData]. Only difference is this only triggers [setWdFleetCarEta] with a fresh request.
     * In case you need a full data refresh, call [getWdFleetData] instead.
     */
    fun getWdFleetDataEtaOnly(dbId: Int, sessionId: Int, recomputeAllStop: Boolean) {
        val carId = mLPref.activeCarId()
        if (carId != 0) {
            GetWdFleetDataRequest(mLPref, carId).also {
                setWdFleetCarEta(it, dbId, sessionId, recomputeAllStop)
            }
        }
    }

    fun setIDGCM2(idGcm: String, dbId: Int, sessionId: Int) {
        val carId = mLPref.activeCarId().toString()
        val activateCode = mPPref.activateCode()
        val imei = LicenseUtils.getCustomIMEI(mContext)

        val request = SetIdGcm2Request(mLPref, idGcm, carId, activateCode, imei)

        prepareAndStartService(request, EWebServices.SET_IDGCM2.action, dbId, sessionId)
    }

    fun getTemperature(carId: Int, dateTimeFrom: String?, dateTimeTo: String?, dbId: Int) {
        prepareAndStartService(GetTemperatureRequest(mLPref, carId, dateTimeFrom, dateTimeTo), EWebServices.GET_TEMPERATURE.action, dbId, -2)
    }

    fun getCostType(dbId: Int, sessionId: Int) {
        prepareAndStartService(GetCostTypeRequest(mLPref), EWebServices.GET_COST_TYPE.action, dbId, sessionId)
    }

    fun getCarWorklogList2(carId: Int, dbId: Int, sessionId: Int) {
        val wantFrom = TimeUtils
                .getNowLocalDateTime()
                .minusDays(14)
                .format(TimeUtils.API_DATE_TIME_FORMATTER)
        val wantTo = TimeUtils.getNowLocalDateTimeAPI()

        prepareAndStartService(GetCarWorklogList2Request(mLPref, carId, wantFrom, wantTo), EWebServices.GET_CAR_WORKLOG_LIST_2.action, dbId, sessionId)
    }

    fun getMobileAppSet(dateFrom: String?, dateTo: String?, dbId: Int) {
        prepareAndStartService(GetMobileAppSetRequest(dateFrom, dateTo), EWebServices.GET_MOBILE_APP_SET.action, dbId, -2)
    }

    fun delIDGCM(idGcm: String?, dbId: Int) {
        val activateCode = mPPref.activateCode()
        val imei = LicenseUtils.getCustomIMEI(mContext)
        val request = DelIdGcmRequest(mLPref, idGcm, activateCode, imei)
        prepareAndStartService(request, EWebServices.DEL_IDGCM.action, dbId, -2)
    }

    fun setMessStatus(messId: Int, carId: Int, status: Int, messText: String?, dbId: Int) {
        val messageText = messText
        val request = SetMessStatusRequest(mLPref, messId, carId, status, messageText)
        prepareAndStartService(request, EWebServices.SET_MESS_STATUS.action, dbId, -2)
    }

    fun sendMessageToPortal(recipientId: Int, messType: Int, textRaw: String, latitude: Double, longitude: Double, sourceMobileId: Int, dateMess: String, tag: Long, idOriginalMess: Int, resetGo: Boolean, dbId: Int) {
        val messageText = LocalizationUtils.Charset.trimInvalidCharacters(textRaw)
        val request = SendMessToPortalRequest(mLPref, recipientId, messType, messageText, latitude, longitude, sourceMobileId, dateMess, idOriginalMess, resetGo)
                .also {
                    it.setTag(ParcelableLong(tag))
                }
        val actionId = if (idOriginalMess != 0) {
            EWebServices.SEND_MESS_TO_PORTAL_2.action
        } else {
            EWebServices.SEND_MESS_TO_PORTAL.action
        }

        prepareAndStartService(request, actionId, dbId, -2)
    }

    fun getCarMobileMess(carId: Int, type: Long, dbId: Int, sessionId: Int) {
        val request = GetCarMobileMessRequest(mLPref, carId, type)
        request.setTag(ParcelableLong(type))
        prepareAndStartService(request, EWebServices.GET_CAR_MOBILE_MESS.action, dbId, sessionId)
    }

    fun setRouteStopActionMess(stopId: Long, address: String?, latitude: Double, longitude: Double, text: String, dbId: Int) {
        val messText = LocalizationUtils.Charset.trimInvalidCharacters(text)
        val request = SetRouteStopActionMessRequest(mLPref, stopId, address, latitude, longitude, messText)
        request.tag = ParcelableLong(stopId)
        prepareAndStartService(request, EWebServices.SET_ROUTE_STOP_ACTION_MESS.action, dbId, -2)
    }

    fun setRouteTime(routeid: String?, action: String?, stopid: String?, position: String?, dbId: Int) {
        prepareAndStartService(SetRouteTimeRequest(mLPref, routeid, action, stopid, position), EWebServices.SET_ROUTE_TIME.action, dbId, -2)
    }

    fun getDriversList(dbId: Int, sessionId: Int) {
        prepareAndStartService(GetDriversListRequest(mLPref), EWebServices.GET_DRIVERS_LIST.action, dbId, sessionId)
    }

    /**
     * Save car costs
     * @param cost - object for saving for cost type.
     * @param tagCostId - request tag
     * @param dbId
     */
    fun setCarCosts(cost: CarCost?, tagCostId: Long, dbId: Int) {
        val setCarCostsRequest = SetCarCostsRequest(mLPref, cost).also {
            it.setTag(ParcelableLong(tagCostId))
        }
        prepareAndStartService(setCarCostsRequest, EWebServices.SET_CAR_COSTS.action, dbId, -2)
    }

    fun setWdFleetSett(dbId: Int, wdFleetSett: WDFleetSettApiModel?) {
        prepareAndStartService(SetWdFleetSettRequest(mLPref, wdFleetSett), EWebServices.SET_WDFLEET_SETT.action, dbId, -2)
    }

    fun getTankRules(dbId: Int, sessionId: Int) {
        val wantFrom = TimeUtils
                .getNowLocalDateTime()
                .minusMonths(3)
                .format(TimeUtils.API_DATE_TIME_FORMATTER)
        val wantTo = TimeUtils.getNowLocalDateTimeAPI()

        prepareAndStartService(GetTankRulesRequest(mLPref, wantFrom, wantTo, 0), EWebServices.GET_TANK_RULES.action, dbId, sessionId)
        prepareAndStartService(GetTankRulesRequest(mLPref, wantFrom, wantTo, 1), EWebServices.GET_TANK_RULES_CHARGING.action, dbId, sessionId)
    }

    fun getCarCosts(carId: Int, dbId: Int, sessionId: Int) {
        val nowTime = TimeUtils.getNowLocalDateTime()
        val formatter = TimeUtils.API_DATE_TIME_FORMATTER
        val from = TimeUtils.getStartOfDay(nowTime)
                .minusMonths(3)
                .format(formatter)
        val to = TimeUtils.getEndOfDay(nowTime)
                .format(formatter)
        prepareAndStartService(GetCarCostsRequest(mLPref, carId, from, to), EWebServices.GET_CAR_COSTS.action, dbId, sessionId)
    }

    fun getContainer(dbId: Int, sessionId: Int) {
        prepareAndStartService(GetContainerRequest(mLPref), EWebServices.GET_CONTAINER.action, dbId, sessionId)
    }

    fun getTrailer(dbId: Int, sessionId: Int) {
        prepareAndStartService(GetTrailerRequest(mLPref), EWebServices.GET_TRAILER.action, dbId, sessionId)
    }

    fun setMobileApp(eventType: String?, message: String?, latitude: String?, longitude: String?, timestamp: String?, eventTitle: String?, dbId: Int) {
        prepareAndStartService(SetMobileAppRequest(mLPref, eventType, message, latitude, longitude, timestamp, eventTitle), EWebServices.SET_MOBILE_APP.action, dbId, -2)
    }

    fun getMobileApp(timestampFrom: String?, timestampTo: String?, carId: String?, dbId: Int, sessionId: Int, eventType: String?, eventTitle: String?, message: String?) {
        prepareAndStartService(GetMobileAppRequest(mLPref, timestampFrom, timestampTo, carId, eventType, eventTitle, message), EWebServices.GET_MOBILE_APP.action, dbId, sessionId)
    }

    fun getFileType(dbId: Int, sessionId: Int) {
        prepareAndStartService(GetFileTypeRequest(mLPref), EWebServices.GET_FILE_TYPE.action, dbId, sessionId)
    }

    fun sendFile(fileName: String, note: String, fileType: Long, idTypeFile: Int, tag: Long, extraId: Int, dbId: Int, idRouteParam: Int = mLPref.activeRouteId()) {
        val fileDescription = LocalizationUtils.Charset.trimInvalidCharacters(note)
        var idDelivery = -1
        val position = Position()
        val lastLocation = LocationUtils.getLastKnownGPSLocation(mContext)
        lastLocation?.also {
            position.mLongitude = it.longitude
            position.mLatitude = it.latitude
        }

        val idRoute = idRouteParam
        if (idRoute != 0) {
            mMainDb.routeDao().getIdDelivery(idRoute)?.also {
                idDelivery = it
                if (idDelivery > -1) {
                    position.mIdRoute = idRoute
                    if (lastLocation != null) {
                        val stoplist = mMainDb.stopDao().obtainActiveRouteStops(idRoute)
                        var bestSquaredDistance = Int.MAX_VALUE
                        var closestStop: Stop? = null
                        stoplist.forEach { stop ->
                            val squaredDistance = LocationUtils.getDistanceForStop(stop, lastLocation)
                            if (squaredDistance < 2000 && squaredDistance < bestSquaredDistance) {
                                bestSquaredDistance = squaredDistance
                                closestStop = stop
                            }
                        }
                        if (closestStop != null) {
                            position.mIdStop = closestStop?.mIdStop
                        }
                    }
                }
            }
        }

        val positionModel = PositionApiModel(
                position.mIdRoute ?: 0,
                position.mIdStop ?: 0,
                position.mLatitude ?: 0.0,
                position.mLongitude ?: 0.0,
                position.id ?: 0
        )
        val request = SendFileRequest(mLPref, fileName, fileDescription, fileType, mLPref.activeCarId(), mLPref.activeDriver1Id(), idTypeFile, positionModel, idDelivery, extraId)
        request.setTag(ParcelableLong(tag))
        prepareAndStartService(request, EWebServices.SEND_FILE.action, dbId, -2)
    }

    fun getFileList(routeId: Int, dateFrom: String, dateTo: String, dbId: Int, sessionId: Int) {
        prepareAndStartService(GetFileListRequest(mLPref, dateFrom, dateTo, routeId), EWebServices.GET_FILE_LIST.action, dbId, sessionId)
    }

    fun getFile(fileId: Int, dbId: Int, sessionId: Int) {
        prepareAndStartService(GetFileRequest(mLPref, fileId), EWebServices.GET_FILE.action, dbId, sessionId)
    }

    fun delFile(fileId: Int, dbId: Int, sessionId: Int) {
        prepareAndStartService(DelFileRequest(mLPref, fileId), EWebServices.DEL_FILE.action, dbId, sessionId)
    }

    fun getCarsIdPosition(carId: Int, dbId: Int, sessionId: Int) {
        prepareAndStartService(GetCarsIdPositionRequest(mLPref, carId.toString()), EWebServices.GET_CARS_ID_POSITION.action, dbId, sessionId)
    }

    fun getTachographDriver(driverId: Int, dbId: Int) {
        prepareAndStartService(GetTachographDriverRequest(mLPref, driverId), EWebServices.GET_TACHOGRAPH_DRIVER.action, dbId, -2)
    }

    /**
     * Get tachograph driver activity
     * @param driverId
     * @param dbId
     */
    fun getTachographDriverAct(driverId: Int, dbId: Int) {
        val request = GetTachographDriverActRequest(mLPref, driverId)
                .also {
                    it.setTag(ParcelableLong(driverId.toLong()))
                }
        prepareAndStartService(request, EWebServices.GET_TACHOGRAPH_DRIVER_ACT.action, dbId, -2)
    }

    fun getGetPerfectDriveReport(driverId: Int, carId: Int, isMonth: Boolean, nowLocalDateTime: ZonedDateTime, sessionId: Int) {
        val from: ZonedDateTime
        val to: ZonedDateTime
        if (isMonth) {
            from = TimeUtils.getStartOfMonth(nowLocalDateTime)
            to = TimeUtils.getEndOfMonth(nowLocalDateTime)
        } else { // day
            from = TimeUtils.getStartOfDay(nowLocalDateTime)
            to = TimeUtils.getEndOfDay(nowLocalDateTime)
        }

        val fromGmt = from.withZoneSameInstant(TimeUtils.ZONE_ID_GMT).format(TimeUtils.API_DATE_TIME_FORMATTER)
        val toGmt = to.withZoneSameInstant(TimeUtils.ZONE_ID_GMT).format(TimeUtils.API_DATE_TIME_FORMATTER)
        val request = GetPerfectDriveReportRequest(mLPref, fromGmt, toGmt, carId.toLong(), driverId.toLong(), isMonth)
        val newSessionId = Random.nextInt()
        if (isMonth) {
            mLPref.sessionIdPdMonth(newSessionId)
        } else {
            mLPref.sessionIdPdDay(newSessionId)
        }
        val actionId = if (isMonth) EWebServices.GET_PERFECT_DRIVE_REPORT_MONTH.action else EWebServices.GET_PERFECT_DRIVE_REPORT.action
        prepareAndStartService(request, actionId, sessionId, newSessionId)
    }

    fun logoutPerfectDrive(driverId: Int, caridJwt: Int, dbId: Int) {
        prepareAndStartService(LogoutPerfectDriveRequest(mLPref, caridJwt.toLong(), driverId.toLong()), EWebServices.LOGOUT_PERFECT_DRIVE.action, dbId, -2)
    }

    fun setSetWdfleetBrilabexLog(msgId: Long, dbId: Int) {
        val request = SetWdFleetBrilabexLogRequest(mLPref, ParcelableLong(msgId))
        prepareAndStartService(request, EWebServices.SET_WDFLEET_BRILABEX_LOG.action, dbId, -2)
    }

    fun getTiresPressure() {
        val activeCarId = mLPref.activeCarId()
        val time = TimeUtils.getNowLocalDateTime()
        getTiresPressure(activeCarId, TimeUtils.formatDateTimeApi(time.minusMonths(1)), TimeUtils.formatDateTimeApi(time), -1)
    }
    fun getTiresPressure(carId: Int, dateTimeFrom: String, dateTimeTo: String, dbId: Int) {
        prepareAndStartService(GetTiresPressureRequest(mLPref, carId, dateTimeFrom, dateTimeTo), EWebServices.GET_TIRES_PRESSURE.action, dbId, -2)
    }

    companion object {
        fun updateReadMessage(webService: WebService, messageId: Long, carId: Int, sessionId: Int) {
            if (sessionId != -4) {
                webService.setMessStatus(messageId.toInt(), carId, 1, TimeUtils.getNowGMTDateTimeAPI(), -1)
            }
        }
    }
}
