/*
 * Runs queued background jobs that perform one web-service action each, and builds the settings
 * model sent to the server from the stored preferences. For each job, onHandleWork reads the
 * action and ids from the job's bundle and resolves an EWebServices entry to a service instance.
 * That instance then decides whether to stop early, builds the request, executes it and handles
 * any failure. The companion helpers pack boolean preferences into integer bit masks and translate
 * slot and image-quality codes between the app's values and the server's, in both directions.
 */
package cz.ralranor.wdfleet3d.io

import android.content.Context
import android.content.IntentFilter
import android.os.Bundle
import androidx.core.app.SafeJob
import androidx.work.WorkerParameters
import com.alexgilleran.icesoap.request.RequestFactory
import cz.ralranor.wdfleet3d.FleetApp
import cz.ralranor.wdfleet3d.io.model.WDFleetSettApiModel
import cz.ralranor.wdfleet3d.io.webservices.EWebServices
import cz.ralranor.wdfleet3d.model.enums.EBrilabexLodDetail
import cz.ralranor.wdfleet3d.services.ServiceExecutor
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref
import timber.log.Timber
import kotlin.math.pow

/**
 * Background job with two constructors: one passes the context and WorkerParameters to SafeJob,
 * the other takes no arguments.
 */
class DataLoader : SafeJob {
    /**
     * Declared lateinit, so reading it before it has been assigned throws
     * UninitializedPropertyAccessException; onHandleWork does not read it.
     */
    lateinit var mRequestFactory: RequestFactory

    constructor(context: Context, workerParams: WorkerParameters) : super(context, workerParams)

    constructor() : super()

    override fun onCreate() {
        super.onCreate();
        // Injection runs after the superclass has finished its own setup and before any work is
        // handled.
        FleetApp.getComponent(applicationContext).inject(this)
    }

    override fun onDestroy() {
        super.onDestroy();
    }

    /**
     * Each early return ends the job without sending anything, so the order of the checks decides
     * which inputs never reach the network.
     */
    override suspend fun onHandleWork(bundle: Bundle) {
        Timber.d("handleWork")

        if (bundle.isEmpty) {
            return
        }

        // Bundle.getInt returns 0 for a missing "action" key, while the two ids get the explicit
        // defaults -2 and -1, so the service can tell an absent id from a real one.
        val action = bundle.getInt("action")
        val session_id = bundle.getInt("session_id", -2)
        val db_id = bundle.getInt("db_id", -1)
        val offline = bundle.getBoolean("offline")

        val wservice = EWebServices.findAction(action)
        val webService = wservice.instance(applicationContext)

        // A true result means the service has already handled the job based on the session and
        // database ids, so no request is built.
        if (webService.processSessionId(session_id, db_id)) {
            return
        }

        // A null request ends the job silently.
        val request = webService.createRequest(bundle, action, offline) ?: return

        // The whole bundle and the offline flag are attached before execution, so the service can
        // read them while it executes the request or handles an exception.
        request.extras = bundle
        request.setFromOffline(offline)

        try {
            webService.executeRequest(request)
        } catch (ex: Exception) {
            webService.processException(request, ex)
        }
    }

    companion object {
        @JvmStatic
        fun addActionsToIntentFilter(filter: IntentFilter) {
            for (value in EWebServices.values()) {
                value.addActionsToIntentFilter(filter)
            }
        }

        /**
         * @param pPref PersistentPref
         * @return int
         */
        private fun getBitTrasy(pPref: PersistentPref): Int {
            var result = 0

            if (pPref.showSectionRoutes()) {
                result = result or 2.0.pow(1.0).toInt() //Route
            }
            if (pPref.showSectionActivities()) {
                result = result or 2.0.pow(2.0).toInt() //Activities
            }
            if (pPref.showSectionMessages()) {
                result = result or 2.0.pow(4.0).toInt() //Messages
            }
            if (pPref.showSectionNavigation()) {
                result = result or 2.0.pow(5.0).toInt() //Navigation
            }
            if (pPref.showSectionAccessories()) {
                result = result or 2.0.pow(6.0).toInt() //Accessories
            }
            if (pPref.showSectionTachoSummary()) {
                result = result or 2.0.pow(7.0).toInt() //TachoSummary
            }
            if (pPref.showSectionCarCosts()) {
                result = result or 2.0.pow(8.0).toInt() //CarCosts
            }
            if (pPref.showSectionTankRules()) {
                result = result or 2.0.pow(9.0).toInt() //TankRules
            }
            if (pPref.showSectionSettings()) {
                result = result or 2.0.pow(12.0).toInt() //Settings
            }
            if (pPref.showSectionImages()) {
                result = result or 2.0.pow(13.0).toInt() //Images
            }
            if (pPref.showSectionWorklog()) {
                result = result or 2.0.pow(21.0).toInt() //Worklog
            }
            if (pPref.showSectionPrint()) {
                result = result or 2.0.pow(23.0).toInt() //Print
            }
            if (pPref.showSectionDrivingStyle()) {
                result = result or 2.0.pow(24.0).toInt() //Driving Style
            }
            if (pPref.showAllRoutes()) {
                result = result or 2.0.pow(22.0).toInt() //All Routes
            }
            if (pPref.updateDriversByDallas()) {
                result = result or 2.0.pow(14.0).toInt() //Driver from cards
            }
            if (pPref.showAndGetFutureRoutes()) {
                result = result or 2.0.pow(15.0).toInt() //Future Routes
            }
            if (pPref.scaleImages()) {
                result = result or 2.0.pow(16.0).toInt() //Scale Images
            }
            // Value 1 sets bit 17 and value 2 sets bit 25, so at most one of them is set; any
            // other value sets neither.
            if (pPref.navigationViaPoints() == 1) {
                result = result or 2.0.pow(17.0).toInt() //Navigation via points
            }
            if (pPref.navigationViaPoints() == 2) {
                result = result or 2.0.pow(25.0).toInt() //Navigation via points dynamic
            }
            if (pPref.readMessagesConfirm()) {
                result = result or 2.0.pow(18.0).toInt() //Read messages confirm
            }
            if (pPref.getSettingsFromServer()) {
                result = result or 2.0.pow(20.0).toInt() //Settings from server
            }
            if (pPref.showSectionPerfectDrive()) {
                result = result or 2.0.pow(26.0).toInt() //Perfect drive
            }
            if (pPref.monitoringBrilabexOffRouteEnabled()) {
                result = result or 2.0.pow(27.0).toInt() //Brilabex off route monitoring
            }
            if (pPref.logBrilabexOffRouteEnabled()) {
                result = result or 2.0.pow(28.0).toInt() //Log Brilabex off route
            }
            if (pPref.speedMonitoringEnabled()) {
                result = result or 2.0.pow(29.0).toInt() //Speed monitoring
            }

            return result
        }

        /**
         * @param pPref PersistentPref
         * @param mPref LoggedPref
         * @return int
         */
        private fun getBitTrasy2(pPref: PersistentPref, mPref: LoggedPref): Int {
            var result = 0

            if (pPref.routeMonitoringAutoStartEnabled()) {
                result = result or 2.0.pow(1.0).toInt() //Route monitoring autostart
            }
            if (pPref.routeMonitoringCrossingAutoStartEnabled()) {
                result = result or 2.0.pow(2.0).toInt() //Route monitoring crossing autostart
            }
            if (pPref.routeMonitoringShiftingTimestampEnabled()) {
                result = result or 2.0.pow(3.0).toInt() //Route monitoring shifting timestamp
            }
            if (pPref.requireActivityDesc()) {
                result = result or 2.0.pow(4.0).toInt() //Require Activity description
            }
            // The check is inverted: bit 5 is set when the closed-roads option is off.
            if (!pPref.navigationPrecomputedUseClosedRoads()) {
                result = result or 2.0.pow(5.0).toInt() //Navigation precomputed without closed roads
            }
            if (pPref.tankRulesBrilabexPoiImportEnabled()) {
                result = result or 2.0.pow(6.0).toInt() //Gas station import from Brilabex
            }
            // Only the exact value 1 sets bit 7.
            if (mPref.backupInternal() == 1) {
                result = result or 2.0.pow(7.0).toInt() //Backup internal storage
            }
            if (pPref.reorderingStopsAllowed()) {
                result = result or 2.0.pow(8.0).toInt() //Reordering stops
            }
            if (pPref.showOnlyManualCarCosts()) {
                result = result or 2.0.pow(10.0).toInt() //Show only manual car costs
            }
            if (pPref.addFixedWaypoints()) {
                result = result or 2.0.pow(11.0).toInt() //Add fixed waypoints
            }
            if (pPref.logDataUsage()) {
                result = result or 2.0.pow(13.0).toInt() //Log Data Usage
            }
            if (pPref.showSectionTirePressure()) {
                result = result or 2.0.pow(14.0).toInt() //Tire pressure
            }
            if (pPref.showSectionActiveRoute()) {
                result = result or 2.0.pow(15.0).toInt() //Active route
            }
            if (pPref.wdFleetDataIntervalSmall()) {
                result = result or 2.0.pow(16.0).toInt() //WDFleet data interval small
            }

            return result
        }

        /**
         * @param pPref PersistentPref
         * @return int
         */
        private fun getBitAccessories(pPref: PersistentPref): Int {
            var result = 0

            if (pPref.accessoriesTrailerEnabled()) {
                result = result or 2.0.pow(0.0).toInt() //Trailer
            }
            if (pPref.accessoriesContainerEnabled()) {
                result = result or 2.0.pow(1.0).toInt() //Container
            }

            return result
        }

        /**
         * @param mLPref LoggedPref
         * @param mPPref PersistentPref
         * @return WDFleetSettApiModel
         */
        @JvmStatic
        fun getWDFleetSett(mLPref: LoggedPref, mPPref: PersistentPref): WDFleetSettApiModel {
            val result = WDFleetSettApiModel()

            result.mIdCar = mLPref.activeCarId()
            result.mIdDriver1 = mLPref.activeDriver1Id()
            result.mIdDriver2 = mLPref.activeDriver2Id()

            result.mMaps = mPPref.navigation()
            result.mAlertDist = mPPref.nearDistance()
            result.mVat = mPPref.vat()

            // The Int mask is widened to Long; bits up to 29 keep it non-negative.
            result.mBitTrasy = getBitTrasy(mPPref).toLong()
            result.mPinSett = mLPref.pinSettings()

            result.mAlertFuel = if (mPPref.notifyTankRules()) 1 else 0
            result.mDistFuel = mPPref.tankRulesNearDistance()
            // Tone and font size are sent shifted up by one, so a stored 0 becomes 1.
            result.mSound = mPPref.tone() + 1
            result.mSound2 = mPPref.voice()
            result.mLang = mPPref.language()
            result.mFont = mPPref.fontSize() + 1

            result.mAccessories = getBitAccessories(mPPref)

            // These five fields are always sent with the same fixed values, whatever the
            // preferences hold.
            result.mActualRoute = 0
            result.mActualMess = 0
            result.mSendPos = 1

            result.mToday = 1
            result.mOrderConfirm = 1

            result.mBitTrasy2 = getBitTrasy2(mPPref, mLPref)

            result.mOperationRecord = mPPref.routeMonitoringType()
            result.mRouteCalculation = mPPref.navigationPrecomputedAlgo()
            // The distance is truncated by toInt, not rounded.
            result.mRouteToleranceDeviation = mPPref.brilabexOffRouteDistance().toInt()
            result.mImageQuality = getImageQualityWd(mPPref.imagesQuality())

            result.mActionSlot1 = getMainBarSlotWd(mPPref.mainBarSlot1())
            result.mActionSlot2 = getMainBarSlotWd(mPPref.mainBarSlot2())
            result.mActionSlot3 = getMainBarSlotWd(mPPref.mainBarSlot3())
            result.mActionSlot4 = getMainBarSlotWd(mPPref.mainBarSlot4())
            result.mActionSlot5 = getMainBarSlotWd(mPPref.mainBarSlot5())
            result.mActionSlot6 = getMainBarSlotWd(mPPref.mainBarSlot6())

            result.mKeyboardType = mPPref.brilabexKeyboardType()

            val brilabexLodDetail = EBrilabexLodDetail.findByConstant(mPPref.brilabexLodDetail())
            // When the stored detail matches no EBrilabexLodDetail, the field keeps the model's
            // default.
            if (brilabexLodDetail != null) {
                result.mBrilabexMapDetails = brilabexLodDetail.constantApi
            }

            return result
        }

        /**
         * @param context Context
         * @param intent Bundle
         */
        fun enqueueWork(context: Context, intent: Bundle) {
            // Callers put the "action", "session_id", "db_id" and "offline" keys that onHandleWork
            // reads into the bundle; an empty bundle makes the job return at once.
            Timber.d("enqueueWork")
            // Every call from this class uses the same fixed job id, 1006.
            ServiceExecutor.enqueueWork(context, DataLoader::class.java, 1006, intent)
        }

        /**
         * Maps the app's main bar slot id to the server's slot id.
         *
         * @param value int
         * @return int
         */
        private fun getMainBarSlotWd(value: Int): Int {
            var result = 0

            when (value) {
                22 -> result = 1
                11 -> result = 2
                14 -> result = 3
                13 -> result = 4
                12 -> result = 5
                15 -> result = 6
                17 -> result = 7
                16 -> result = 8
                20 -> result = 9
                21 -> result = 10
                19 -> result = 11
                23 -> result = 12
                24 -> result = 13
                25 -> result = 14
            }

            return result
        }

        /**
         * @param value int
         * @return int
         */
        fun getImageQualityWd(value: Int): Int {
            var result = 0

            when (value) {
                25 -> result = 0
                50 -> result = 1
                75 -> result = 2
                100 -> result = 3
            }

            return result
        }

        /**
         * @param value int
         * @return int
         */
        fun getImageQualityWdf(value: Int): Int {
            var result = 0

            when (value) {
                0 -> result = 25
                1 -> result = 50
                2 -> result = 75
                3 -> result = 100
            }

            return result
        }

        /**
         * Maps the server's main bar slot id to the app's slot id.
         *
         * @param value int
         * @return int
         */
        fun getMainBarSlotWdf(value: Int): Int {
            var result = -1

            when (value) {
                1 -> result = 22
                2 -> result = 11
                3 -> result = 14
                4 -> result = 13
                5 -> result = 12
                6 -> result = 15
                7 -> result = 17
                8 -> result = 16
                9 -> result = 20
                10 -> result = 21
                11 -> result = 19
                12 -> result = 23
                13 -> result = 24
                14 -> result = 25
            }

            return result
        }
    }
}
