/*
 * Links each server call to a whole-number action code, a server method name, a description label
 * and a response class. Each entry builds its own IWebService handler through instance(context).
 * The companion indexes every entry by its code once, so a caller that holds only the number
 * resolves the entry with findAction or findActionOrNull. Each entry also turns its code into an
 * intent action string and a one-action IntentFilter. addActionsToIntentFilter merges entries'
 * actions into one shared filter, and three entries stay out of it.
 */
package cz.ralranor.wdfleet3d.io.webservices

import android.content.Context
import android.content.IntentFilter
import cz.ralranor.wdfleet3d.io.responses.DelFileResponse
import cz.ralranor.wdfleet3d.io.responses.DelIdGcmResponse
import cz.ralranor.wdfleet3d.io.responses.GetCarCostsResponse
import cz.ralranor.wdfleet3d.io.responses.GetCarMobileMessResponse
import cz.ralranor.wdfleet3d.io.responses.GetCarWorklogList2Response
import cz.ralranor.wdfleet3d.io.responses.GetCarsIdPositionResponse
import cz.ralranor.wdfleet3d.io.responses.GetCarsListGeneral5Response
import cz.ralranor.wdfleet3d.io.responses.GetCarsListResponse
import cz.ralranor.wdfleet3d.io.responses.GetContainerResponse
import cz.ralranor.wdfleet3d.io.responses.GetCostTypeResponse
import cz.ralranor.wdfleet3d.io.responses.GetDriversListResponse
import cz.ralranor.wdfleet3d.io.responses.GetFileListResponse
import cz.ralranor.wdfleet3d.io.responses.GetFileResponse
import cz.ralranor.wdfleet3d.io.responses.GetFileTypeResponse
import cz.ralranor.wdfleet3d.io.responses.GetMobileAppResponse
import cz.ralranor.wdfleet3d.io.responses.GetMobileAppSetResponse
import cz.ralranor.wdfleet3d.io.responses.GetPerfectDriveReportResponse
import cz.ralranor.wdfleet3d.io.responses.GetRouteFileResponse
import cz.ralranor.wdfleet3d.io.responses.GetTachographDriverActResponse
import cz.ralranor.wdfleet3d.io.responses.GetTachographDriverResponse
import cz.ralranor.wdfleet3d.io.responses.GetTankRulesResponse
import cz.ralranor.wdfleet3d.io.responses.GetTemperatureResponse
import cz.ralranor.wdfleet3d.io.responses.GetTiresPressureResponse
import cz.ralranor.wdfleet3d.io.responses.GetTrailerResponse
import cz.ralranor.wdfleet3d.io.responses.GetWdFleetDataResponse
import cz.ralranor.wdfleet3d.io.responses.LogAccessResponse
import cz.ralranor.wdfleet3d.io.responses.LoginResponse
import cz.ralranor.wdfleet3d.io.responses.LogoutPerfectDriveResponse
import cz.ralranor.wdfleet3d.io.responses.SendFileResponse
import cz.ralranor.wdfleet3d.io.responses.SendMessToPortalResponse
import cz.ralranor.wdfleet3d.io.responses.SendMessToPortalResponse2
import cz.ralranor.wdfleet3d.io.responses.SetCarCostsResponse
import cz.ralranor.wdfleet3d.io.responses.SetIdGcm2Response
import cz.ralranor.wdfleet3d.io.responses.SetIdGcmResponse
import cz.ralranor.wdfleet3d.io.responses.SetMessStatusResponse
import cz.ralranor.wdfleet3d.io.responses.SetMobileAppResponse
import cz.ralranor.wdfleet3d.io.responses.SetRouteStopActionMessResponse
import cz.ralranor.wdfleet3d.io.responses.SetRouteTimeResponse
import cz.ralranor.wdfleet3d.io.responses.SetWdFleetSettResponse
import cz.ralranor.wdfleet3d.io.responses.SetWdFleetBrilabexLogResponse

/**
 * The action code, not the method name, tells entries apart. Two pairs of entries share a
 * methodName: "_getTankRules" for codes 13 and 35, and "_getPerfectDriveReport" for codes 36 and
 * 37. Within each pair only the code and the created handler differ. responseClass is stored as an
 * untyped Class, and nothing in this enum checks it against the handler that instance returns.
 */
enum class EWebServices(val action: Int, val methodName: String, val methodDescription: String, val responseClass: Class<*>) {
    LOGIN(1, "_login", "Přihlášení", LoginResponse::class.java) {
        override fun instance(context: Context): IWebService {
            return WebServiceLogin(context)
        }
    },
    GET_CARS_LIST(2, "_getCarsList", "Získání vozidel", GetCarsListResponse::class.java) {
        override fun instance(context: Context): IWebService {
            return WebServiceGetCarsList(context)
        }
    },
    /**
     * Codes do not follow declaration order: 34 comes third, 27 comes sixth, and 39 comes before
     * 32. So neither ordinal nor position in entries can replace action. Resolve codes through the
     * companion map.
     */
    GET_CARS_LIST_GENERAL_5(34, "_getCarsListGeneral5", "Získání detailu vozidla", GetCarsListGeneral5Response::class.java) {
        override fun instance(context: Context): IWebService {
            return WebServiceGetCarsListGeneral5(context)
        }
    },
    GET_WDFLEET_DATA(3, "_getWDFleetData", "Získání WDFleet dat", GetWdFleetDataResponse::class.java) {
        override fun instance(context: Context): IWebService {
            return WebServiceGetWdFleetData(context)
        }
    },
    SET_IDGCM(4, "_setIDGCM", "Nastavení vzdáleného klíče", SetIdGcmResponse::class.java) {
        override fun instance(context: Context): IWebService {
            return WebServiceSetIdGcm(context)
        }
    },
    /**
     * Its description text is the same as SET_IDGCM's. Only the code (27 vs 4), the method name
     * and the handler class separate the two.
     */
    SET_IDGCM2(27, "_setIDGCM2", "Nastavení vzdáleného klíče", SetIdGcm2Response::class.java) {
        override fun instance(context: Context): IWebService {
            return WebServiceSetIdGcm2(context)
        }
    },
    SET_MESS_STATUS(5, "_setMessStatus", "Nastavení příznaku zprávy", SetMessStatusResponse::class.java) {
        override fun instance(context: Context): IWebService {
            return WebServiceSetMessStatus(context)
        }
    },
    SEND_MESS_TO_PORTAL(6, "_sendMessToPortal", "Zaslání zprávy", SendMessToPortalResponse::class.java) {
        override fun instance(context: Context): IWebService {
            return WebServiceSendMessToPortal(context)
        }
    },
    SEND_MESS_TO_PORTAL_2(11, "_sendMessToPortal2", "Zaslání zprávy s řidičem", SendMessToPortalResponse2::class.java) {
        override fun instance(context: Context): IWebService {
            return WebServiceSendMessToPortal2(context)
        }
    },
    GET_CAR_MOBILE_MESS(7, "_getCarMobileMess", "Získání rychlých zpráv", GetCarMobileMessResponse::class.java) {
        override fun instance(context: Context): IWebService {
            return WebServiceGetCarMobileMess(context)
        }
    },
    SET_ROUTE_STOP_ACTION_MESS(8, "_setRouteStopActionMess", "Potvrzení akce", SetRouteStopActionMessResponse::class.java) {
        override fun instance(context: Context): IWebService {
            return WebServiceSetRouteStopActionMess(context)
        }
    },
    SET_ROUTE_TIME(9, "_setRouteTime", "Nastavení času trasy", SetRouteTimeResponse::class.java) {
        override fun instance(context: Context): IWebService {
            return WebServiceSetRouteTime(context)
        }
    },
    GET_DRIVERS_LIST(10, "_getDriversList", "Získání řidičů", GetDriversListResponse::class.java) {
        override fun instance(context: Context): IWebService {
            return WebServiceGetDriversList(context)
        }
    },
    SET_CAR_COSTS(12, "_setCarCosts", "Zaslání tankování", SetCarCostsResponse::class.java) {
        override fun instance(context: Context): IWebService {
            return WebServiceSetCarCosts(context)
        }
    },
    GET_TANK_RULES(13, "_getTankRules", "Získání tankovacích směrnic", GetTankRulesResponse::class.java) {
        override fun instance(context: Context): IWebService {
            return WebServiceGetTankRulesGasoline(context)
        }
    },
    /**
     * This entry uses the same server method and response class as GET_TANK_RULES. Only code 35
     * and the handler it builds set it apart, so a lookup by methodName would match two entries.
     */
    GET_TANK_RULES_CHARGING(35, "_getTankRules", "Získání tankovacích směrnic - dobíjecí", GetTankRulesResponse::class.java) {
        override fun instance(context: Context): IWebService {
            return WebServiceGetTankRulesCharging(context)
        }
    },
    GET_CAR_COSTS(14, "_getCarCosts", "Získání tankování", GetCarCostsResponse::class.java) {
        override fun instance(context: Context): IWebService {
            return WebServiceGetCarCosts(context)
        }
    },
    GET_CONTAINER(15, "_getContainer", "Získání kontejnerů", GetContainerResponse::class.java) {
        override fun instance(context: Context): IWebService {
            return WebServiceGetContainer(context)
        }
    },
    GET_TRAILER(16, "_getTrailer", "Získání návěsů", GetTrailerResponse::class.java) {
        override fun instance(context: Context): IWebService {
            return WebServiceGetTrailer(context)
        }
    },
    SET_MOBILE_APP(17, "_setMobileApp", "Aktivace aplikace", SetMobileAppResponse::class.java) {
        override fun instance(context: Context): IWebService {
            return WebServiceSetMobileApp(context)
        }
    },
    GET_MOBILE_APP(18, "_getMobileApp", "Získání dat o aktivaci", GetMobileAppResponse::class.java) {
        override fun instance(context: Context): IWebService {
            return WebServiceGetMobileApp(context)
        }
    },
    GET_FILE_TYPE(19, "_getFileType", "Získání seznamu typu souborů", GetFileTypeResponse::class.java) {
        override fun instance(context: Context): IWebService {
            return WebServiceGetFileType(context)
        }
    },
    /**
     * The constant name and methodName need not agree. Here the server method has a "2" suffix
     * that SEND_FILE does not, and the same holds for GET_CARS_ID_POSITION.
     */
    SEND_FILE(20, "_sendFile2", "Zaslání fotky", SendFileResponse::class.java) {
        override fun instance(context: Context): IWebService {
            return WebServiceSendFile(context)
        }
    },
    DEL_IDGCM(21, "_delIDGCM", "Deaktivace vzdáleného klíče", DelIdGcmResponse::class.java) {
        override fun instance(context: Context): IWebService {
            return WebServiceDelIdGcm(context)
        }
    },
    GET_CARS_ID_POSITION(22, "_getCarsIDPosition2", "Získání aktuálního dojezdu", GetCarsIdPositionResponse::class.java) {
        override fun instance(context: Context): IWebService {
            return WebServiceGetCarsIdPosition(context)
        }
    },
    GET_TACHOGRAPH_DRIVER(23, "_getTachographDriver", "Získání výkonu řidiče", GetTachographDriverResponse::class.java) {
        override fun instance(context: Context): IWebService {
            return WebServiceGetTachographDriver(context)
        }
    },
    GET_TACHOGRAPH_DRIVER_ACT(24, "_getTachographDriverAct", "Získání tachografu řidiče", GetTachographDriverActResponse::class.java) {
        override fun instance(context: Context): IWebService {
            return WebServiceGetTachographDriverAct(context)
        }
    },
    SET_WDFLEET_SETT(25, "_setWDFleetSett", "Zaslání nastavení na server", SetWdFleetSettResponse::class.java) {
        override fun instance(context: Context): IWebService {
            return WebServiceSetWdFleetSett(context)
        }
    },
    LOG_ACCESS(26, "_logAccess", "Přihlášení+", LogAccessResponse::class.java) {
        override fun instance(context: Context): IWebService {
            return WebServiceLogAccess(context)
        }
    },
    GET_ROUTE_FILE(28, "_getWDFleetRouteFile", "Získání souboru trasy", GetRouteFileResponse::class.java) {
        override fun instance(context: Context): IWebService {
            return WebServiceGetRouteFile(context)
        }
    },
    GET_TEMPERATURE(29, "_getTemperature", "Získání teplot", GetTemperatureResponse::class.java) {
        override fun instance(context: Context): IWebService {
            return WebServiceGetTemperature(context)
        }
    },
    GET_COST_TYPE(30, "_getCostType", "Získání typů nákladů", GetCostTypeResponse::class.java) {
        override fun instance(context: Context): IWebService {
            return WebServiceGetCostType(context)
        }
    },
    GET_MOBILE_APP_SET(31, "_getMobileAppSet", "x", GetMobileAppSetResponse::class.java) {
        override fun instance(context: Context): IWebService {
            return WebServiceGetMobileAppSet(context)
        }
    },
    /**
     * Code 39 is declared among the lower codes. Placement has no effect on lookup, which goes
     * through the map.
     */
    GET_TIRES_PRESSURE(39, "_getTiresPressure", "Získání tlaku v pneumatikách", GetTiresPressureResponse::class.java) {
        override fun instance(context: Context): IWebService {
            return WebServiceGetTiresPressure(context)
        }
    },
    GET_CAR_WORKLOG_LIST_2(32, "_getCarWorkLogList2", "Získání přehledu stazky", GetCarWorklogList2Response::class.java) {
        override fun instance(context: Context): IWebService {
            return WebServiceGetCarWorklogList2(context)
        }
    },
    SET_WDFLEET_BRILABEX_LOG(33, "_setWDFleetBrilabexLog", "Zaslání tras navigovaných Sygicem", SetWdFleetBrilabexLogResponse::class.java) {
        override fun instance(context: Context): IWebService {
            return WebServiceSetWdFleetBrilabexLog(context)
        }
    },
    /**
     * Its action is left out of the shared filter, yet its own intentFilter still matches it. A
     * receiver registered only on the shared filter does not get intents with this action.
     */
    GET_PERFECT_DRIVE_REPORT(36, "_getPerfectDriveReport", "Získání perfect drive řidiče", GetPerfectDriveReportResponse::class.java) {
        override fun instance(context: Context): IWebService {
            return WebServiceGetPerfectDriveReport(context)
        }

        // Not registered in the shared intent filter
        override fun addActionsToIntentFilter(filter: IntentFilter) {
        }
    },
    /**
     * Shares methodName and responseClass with code 36. Code 37 and the
     * WebServiceGetPerfectDriveReportMonth handler are what make it different.
     */
    GET_PERFECT_DRIVE_REPORT_MONTH(37, "_getPerfectDriveReport", "Získání perfect drive řidiče", GetPerfectDriveReportResponse::class.java) {
        override fun instance(context: Context): IWebService {
            return WebServiceGetPerfectDriveReportMonth(context)
        }

        // Not registered in the shared intent filter
        override fun addActionsToIntentFilter(filter: IntentFilter) {
        }
    },
    /**
     * Like codes 36 and 37, this entry keeps its action out of any filter passed to
     * addActionsToIntentFilter.
     */
    LOGOUT_PERFECT_DRIVE(38, "_WDFleet_pd_logout", "Odhlášení perfect drive řidiče", LogoutPerfectDriveResponse::class.java) {
        override fun instance(context: Context): IWebService {
            return WebServiceLogoutPerfectDrive(context)
        }

        // Not registered in the shared intent filter
        override fun addActionsToIntentFilter(filter: IntentFilter) {
        }
    },
    GET_FILE_LIST(40, "_getFileList", "Získání souborů", GetFileListResponse::class.java) {
        override fun instance(context: Context): IWebService {
            return WebServiceGetFileList(context)
        }
    },
    GET_FILE(41, "_getFile", "Získání souboru", GetFileResponse::class.java) {
        override fun instance(context: Context): IWebService {
            return WebServiceGetFile(context)
        }
    },
    /**
     * The semicolon after the last constant is required before the enum can declare its own
     * members below.
     */
    DEL_FILE(42, "_delFile", "Smazání souboru", DelFileResponse::class.java) {
        override fun instance(context: Context): IWebService {
            return WebServiceDelFile(context)
        }
    };

    /**
     * Every override calls a constructor, so each call gives a new handler tied to the given
     * context. Two calls for the same entry give two separate objects.
     */
    abstract fun instance(context: Context): IWebService

    /**
     * Derived from the code. For example, action 22 gives "cz.ralranor.wdfleet.intent.22".
     * Senders and receivers must build the same string, so a code must stay stable and unique
     * across entries.
     */
    val intentAction = "cz.ralranor.wdfleet.intent.$action"

    /**
     * Kotlin runs property initializers in declaration order inside the enum constructor. This
     * line therefore relies on intentAction being declared above it; swapped, it would read
     * intentAction before it is set. The filter holds only this entry's action, and it is built
     * even for entries that stay out of the shared filter.
     */
    val intentFilter = IntentFilter(intentAction)

    /**
     * Adds this entry's action to a caller-supplied filter, so one receiver can listen for many
     * entries. It is open so entries can override it; codes 36, 37 and 38 do, and leave the filter
     * unchanged.
     */
    open fun addActionsToIntentFilter(filter: IntentFilter) {
        filter.addAction(intentAction)
    }

    companion object {

        /**
         * If two entries ever shared a code, the one declared later would replace the earlier one
         * here. Lookups for that code would then return only the later entry, with no error.
         */
        private val webServicesByActions: MutableMap<Int, EWebServices> = HashMap()

        /**
         * The companion is initialized after all enum constants exist, so entries is complete when
         * this runs. The map is filled once and not changed afterwards by the code shown.
         */
        init {
            entries.forEach { webServicesByActions[it.action]=it }
        }

        /**
         * For a code no entry declares, such as 0 or 43, this throws UnsupportedOperationException
         * with no message. Use findActionOrNull where unknown codes are expected.
         */
        fun findAction(action: Int): EWebServices = findActionOrNull(action) ?: throw UnsupportedOperationException()

        /**
         * A plain map lookup. It returns null for any code not declared in the entries above, and
         * does no range check.
         */
        fun findActionOrNull(action: Int): EWebServices? = webServicesByActions[action]

    }
}
