/*
 * Holds a driver's Perfect Drive report for one day and one month, and turns it into a screen
 * state that the UI observes. Each request sets a day or month API state to LOADING and calls
 * WebService. The result comes back as a broadcast, which mReceiver checks against the current
 * car, driver and date before it pushes the item and the new state into BehaviorSubjects. Those
 * subjects are combined with preference streams into mSubjectState. Field initializers and init
 * blocks run in declaration order, so injection, preferences and dates must be set before the
 * receiver is registered and the first request is sent.
 */
package cz.ralranor.wdfleet3d.ui.viewmodel

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Parcelable
import androidx.lifecycle.AndroidViewModel
import com.f2prateek.rx.preferences3.Preference
import com.f2prateek.rx.preferences3.RxSharedPreferences
import cz.ralranor.wdfleet3d.FleetApp
import cz.ralranor.wdfleet3d.io.WebService
import cz.ralranor.wdfleet3d.io.model.PDDRItemApiModel
import cz.ralranor.wdfleet3d.io.responses.GetPerfectDriveReportResponse
import cz.ralranor.wdfleet3d.model.IPerfectDriveItem
import cz.ralranor.wdfleet3d.model.enums.ApiState
import cz.ralranor.wdfleet3d.model.enums.EPerfectDriveItem
import cz.ralranor.wdfleet3d.storage.db.DatabaseMain
import cz.ralranor.wdfleet3d.storage.db.DatabaseTankRules
import cz.ralranor.wdfleet3d.storage.box.model.BrilabexRoute
import cz.ralranor.wdfleet3d.storage.db.model.items.PerfectDriveListItem
import cz.ralranor.wdfleet3d.storage.db.model.items.PerfectDriveSummaryItem
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref
import cz.ralranor.wdfleet3d.ui.activities.PerfectDriveActivity
import cz.ralranor.wdfleet3d.utils.TimeUtils
import cz.ralranor.wdfleet3d.utils.Utils
import io.objectbox.Box
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.time.ZonedDateTime
import javax.inject.Inject
import timber.log.Timber

class PerfectDriveViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Pairs the last known request state of the day report with that of the month report.
     */
    data class ApisState(val apiDayState: ApiState, val apiMonthState: ApiState)

    data class DataWithApiStates(val list: List<IPerfectDriveItem>, val apisState: ApisState)

    /**
     * Screen states checked in a fixed order by mSubjectState: a disabled car, then a disabled
     * company, then a driver lock, and Data only when none of these applies.
     */
    sealed class State {
        object DisabledCompany : State()
        object DisabledCar : State()
        /**
         * Carries the stored last WD Fleet data timestamp, read from preferences when the lock is
         * evaluated.
         */
        data class Locked(val getWdFleetDataTimestamp: Long) : State()
        data class Data(
            val month: ZonedDateTime,
            val day: ZonedDateTime,
            val driverName: String,
            val data: List<IPerfectDriveItem>
        ) : State()
    }

    @Inject
    lateinit var mMainDb: DatabaseMain

    @Inject
    lateinit var mTankRulesDb: DatabaseTankRules

    /**
     * Passed unchanged to Utils.logout together with both databases.
     */
    @Inject
    lateinit var mBoxBrilabexRoute: Box<BrilabexRoute>

    @Inject
    lateinit var mLPref: LoggedPref

    @Inject
    lateinit var mWebService: WebService

    init {
        // Must run first, because the property initializers below already call mLPref.get() and
        // would fail on an uninitialized lateinit.
        FleetApp.getComponent(application).inject(this)
    }

    private val mLPreferences = RxSharedPreferences.create(mLPref.get())
    /**
     * A stored Perfect Drive driver id of 0 (the default) counts as locked in isLockedForDriver.
     */
    private val mRxPrefIdDriverPddr = mLPreferences.getInteger("idDriverPddr", 0)
    private lateinit var mRxPrefIdDriver: Preference<Int>
    private lateinit var mRxPrefIdCar: Preference<Int>
    private val mRxPrefGetWdFleetDataTimestamp =
        mLPreferences.getLong("lastGetWdFleetDataTimestamp", 0)
    private val mRxPrefDriverName = mLPreferences.getString("activeDriver1Name", "")

    private lateinit var mDateDay: ZonedDateTime
    private lateinit var mDateMonth: ZonedDateTime

    init {
        mRxPrefIdDriver = mLPreferences.getInteger("activeDriver1Id", 0)
        // A missing car id reads as -1, and broadcast results carrying a car id of -1 are always
        // discarded.
        mRxPrefIdCar = mLPreferences.getInteger("activeCarId", -1)
        // The view starts on today and the current month; both are normalised so the receiver can
        // compare them at day precision.
        mDateDay = TimeUtils.getStartOfDay(TimeUtils.getNowLocalDateTime())
        mDateMonth = TimeUtils.getStartOfMonth(mDateDay)
    }

    /**
     * Each subject starts as LOADING, so the combineLatest chains below emit at once instead of
     * waiting for the first broadcast.
     */
    private val mSubjectApiDayState =
        BehaviorSubject.createDefault<ApiState>(ApiState.LOADING)
    private val mSubjectApiMonthState =
        BehaviorSubject.createDefault<ApiState>(ApiState.LOADING)
    private val mSubjectApiLogout =
        BehaviorSubject.createDefault<ApiState>(ApiState.LOADING)
    /**
     * EMPTY seeds the list before any report arrives and is pushed again by logoutPerfectDrive to
     * clear the shown values.
     */
    private val mSubjectPDDRItemDay =
        BehaviorSubject.createDefault<PDDRItemApiModel>(PDDRItemApiModel.Companion.EMPTY)
    private val mSubjectPDDRItemMonth =
        BehaviorSubject.createDefault<PDDRItemApiModel>(PDDRItemApiModel.Companion.EMPTY)
    /**
     * Rebuilds the entire list whenever an item or state changes on either side. It yields eight
     * metric rows and one summary row, each holding the day and month values and both API states,
     * so every row can render its own loading or error look.
     */
    private val mObservablePerfectDriveList = Observable.combineLatest(
        Observable.combineLatest(mSubjectPDDRItemDay, mSubjectApiDayState, ::Pair),
        Observable.combineLatest(mSubjectPDDRItemMonth, mSubjectApiMonthState, ::Pair),
        { dataDay, dataMonth ->
            val (itemDay, apiDayState) = dataDay
            val (itemMonth, apiMonthState) = dataMonth

            arrayOf<IPerfectDriveItem>(
                PerfectDriveListItem(
                    EPerfectDriveItem.t_drv_acc_const_t_r_eng,
                    itemDay.ft0_t_drv_acc_const_t_r_eng,
                    itemDay.pt0_t_drv_acc_const_t_r_eng,
                    itemDay.zt0_t_drv_acc_const_t_r_eng,
                    itemMonth.ft0_t_drv_acc_const_t_r_eng,
                    itemMonth.pt0_t_drv_acc_const_t_r_eng,
                    itemMonth.zt0_t_drv_acc_const_t_r_eng,
                    apiDayState,
                    apiMonthState
                ),
                PerfectDriveListItem(
                    EPerfectDriveItem.t_drv_br_ret_20_t_drv,
                    itemDay.ft0_t_drv_br_ret_20_t_drv,
                    itemDay.pt0_t_drv_br_ret_20_t_drv,
                    itemDay.zt0_t_drv_br_ret_20_t_drv,
                    itemMonth.ft0_t_drv_br_ret_20_t_drv,
                    itemMonth.pt0_t_drv_br_ret_20_t_drv,
                    itemMonth.zt0_t_drv_br_ret_20_t_drv,
                    apiDayState,
                    apiMonthState
                ),
                PerfectDriveListItem(
                    EPerfectDriveItem.t_drv_wo_c_t_ecoroll_t_drv,
                    itemDay.ft0_t_drv_wo_c_t_ecoroll_t_drv,
                    itemDay.pt0_t_drv_wo_c_t_ecoroll_t_drv,
                    itemDay.zt0_t_drv_wo_c_t_ecoroll_t_drv,
                    itemMonth.ft0_t_drv_wo_c_t_ecoroll_t_drv,
                    itemMonth.pt0_t_drv_wo_c_t_ecoroll_t_drv,
                    itemMonth.zt0_t_drv_wo_c_t_ecoroll_t_drv,
                    apiDayState,
                    apiMonthState
                ),
                PerfectDriveListItem(
                    EPerfectDriveItem.t_drv_load_86_t_r_eng,
                    itemDay.ft0_t_drv_load_86_t_r_eng,
                    itemDay.pt0_t_drv_load_86_t_r_eng,
                    itemDay.zt0_t_drv_load_86_t_r_eng,
                    itemMonth.ft0_t_drv_load_86_t_r_eng,
                    itemMonth.pt0_t_drv_load_86_t_r_eng,
                    itemMonth.zt0_t_drv_load_86_t_r_eng,
                    apiDayState,
                    apiMonthState
                ),
                PerfectDriveListItem(
                    EPerfectDriveItem.t_avg_acc_br,
                    itemDay.ft0_t_avg_acc_br,
                    itemDay.pt0_t_avg_acc_br,
                    itemDay.zt0_t_avg_acc_br,
                    itemMonth.ft0_t_avg_acc_br,
                    itemMonth.pt0_t_avg_acc_br,
                    itemMonth.zt0_t_avg_acc_br,
                    apiDayState,
                    apiMonthState
                ),
                PerfectDriveListItem(
                    EPerfectDriveItem.d_drv_br_d_drv,
                    itemDay.ft0_d_drv_br_d_drv,
                    itemDay.pt0_d_drv_br_d_drv,
                    itemDay.zt0_d_drv_br_d_drv,
                    itemMonth.ft0_d_drv_br_d_drv,
                    itemMonth.pt0_d_drv_br_d_drv,
                    itemMonth.zt0_d_drv_br_d_drv,
                    apiDayState,
                    apiMonthState
                ),
                PerfectDriveListItem(
                    EPerfectDriveItem.cnt_br_d_drv,
                    itemDay.ft0_cnt_br_d_drv,
                    itemDay.pt0_cnt_br_d_drv,
                    itemDay.zt0_cnt_br_d_drv,
                    itemMonth.ft0_cnt_br_d_drv,
                    itemMonth.pt0_cnt_br_d_drv,
                    itemMonth.zt0_cnt_br_d_drv,
                    apiDayState,
                    apiMonthState
                ),
                PerfectDriveListItem(
                    EPerfectDriveItem.t_r_drv_load_over_opt_t_r_eng,
                    itemDay.ft0_t_r_drv_load_over_opt_t_r_eng,
                    itemDay.pt0_t_r_drv_load_over_opt_t_r_eng,
                    itemDay.zt0_t_r_drv_load_over_opt_t_r_eng,
                    itemMonth.ft0_t_r_drv_load_over_opt_t_r_eng,
                    itemMonth.pt0_t_r_drv_load_over_opt_t_r_eng,
                    itemMonth.zt0_t_r_drv_load_over_opt_t_r_eng,
                    apiDayState,
                    apiMonthState
                ),
                PerfectDriveSummaryItem(
                    itemDay.ranking,
                    itemMonth.ranking,
                    apiDayState,
                    apiMonthState
                )
            ).toList().filter { it.isNull.not() }.run {
                // The states travel with the list so mSubjectState can detect disabled results
                // without subscribing to the subjects again.
                DataWithApiStates(this, ApisState(apiDayState, apiMonthState))
            }
        }
    )

    /**
     * One receiver serves all three actions. Day and month results share one branch and differ
     * only in which subject and stored date they use.
     */
    private val mReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(
            context: Context,
            intent: Intent
        ) {
            val action = intent.action

            // .36 = day report result, .37 = month report result, .38 = perfect drive logout result
            val isDayState = "cz.ralranor.wdfleet.intent.36" == action
            val isMonthState = "cz.ralranor.wdfleet.intent.37" == action
            if (isDayState || isMonthState) {
                val subjectApiState = if (isDayState) mSubjectApiDayState else
                    mSubjectApiMonthState
                // A missing extra reads as -100, which is not one of the literal codes tested
                // here.
                val resultCode =
                    intent.getIntExtra(
                        "webservice_result_code",
                        -100
                    )

                if (resultCode == -101) {
                    subjectApiState.onNext(ApiState.OFFLINE)
                } else if (resultCode == -104) {
                    subjectApiState.onNext(ApiState.LOGOUT)
                } else if (resultCode == -102) {
                    subjectApiState.onNext(ApiState.ERROR)
                } else if (resultCode == GetPerfectDriveReportResponse.Error.PD_IS_DISABLED_COMPANY.code) {
                    subjectApiState.onNext(ApiState.DISABLED_COMPANY)
                } else if (resultCode == GetPerfectDriveReportResponse.Error.PD_IS_DISABLED_VEHICLE.code) {
                    subjectApiState.onNext(ApiState.DISABLED_CAR)
                } else if (resultCode == 100) {
                    // A success without extras returns early and leaves the state as it was,
                    // usually LOADING.
                    val bundle = intent.getBundleExtra("webservice_result_extras")
                        ?: return
                    val idCar = bundle.getInt(
                        "extras_car_id",
                        -1
                    )
                    val idDriver = bundle.getInt(
                        "extras_driver_id",
                        -1
                    )
                    // The start date is parsed as GMT and moved to the Prague zone before
                    // comparison. A missing or unparsable value becomes null and the result is
                    // ignored.
                    val dateFromZonedDateTime = try {
                        TimeUtils.parseApiDateTime(
                            bundle.getString(
                                "extras_date_from",
                                ""
                            ),
                            TimeUtils.ZONE_ID_GMT
                        )
                            .withZoneSameInstant(TimeUtils.ZONE_ID_PRAGUE)
                    } catch (e: Exception) {
                        null
                    }
                    // Ignore results for another car, driver or date than the one currently shown
                    if (dateFromZonedDateTime == null ||
                        idCar == -1 ||
                        idDriver == -1 ||
                        idCar != mRxPrefIdCar.get() ||
                        idDriver != mRxPrefIdDriver.get()
                    ) {
                        return
                    }
                    // Month requests carry the first day of the month, so the parsed start date is
                    // compared with mDateMonth at day precision.
                    if (isMonthState && TimeUtils.isSameDayAs(
                            dateFromZonedDateTime,
                            mDateMonth
                        ).not()
                    ) {
                        return
                    }
                    // Drops a day result for a date the user has already navigated away from.
                    // Without this check, a slow reply could overwrite the newer day's data.
                    if (isDayState && TimeUtils.isSameDayAs(
                            dateFromZonedDateTime,
                            mDateDay
                        ).not()
                    ) {
                        return
                    }
                    // API 33 added the typed getParcelable; older versions use the untyped call
                    // with a safe cast, which yields null on a type mismatch.
                    val item: PDDRItemApiModel? = if (Build.VERSION.SDK_INT >= 33) {
                        bundle.getParcelable(
                            "extras_pddr_item",
                            PDDRItemApiModel::class.java
                        )
                    } else {
                        @Suppress("DEPRECATION")
                        bundle.getParcelable<Parcelable>("extras_pddr_item") as? PDDRItemApiModel
                    }
                    // A success with no item still marks the state DATA but keeps the previous
                    // item.
                    if (item != null) {
                        if (isMonthState) {
                            setItemMonth(item)
                        } else {
                            setItemDay(item)
                        }
                    }
                    subjectApiState.onNext(ApiState.DATA)
                } else {
                    subjectApiState.onNext(ApiState.ERROR)
                }
            } else if ("cz.ralranor.wdfleet.intent.38" == action) {
                // Logout results only update mSubjectApiLogout; any unlisted code counts as ERROR.
                val resultCode =
                    intent.getIntExtra(
                        "webservice_result_code",
                        -100
                    )
                when (resultCode) {
                    100 -> {
                        mSubjectApiLogout.onNext(ApiState.DATA)
                    }
                    -102 -> {
                        mSubjectApiLogout.onNext(ApiState.ERROR)
                    }
                    -101 -> {
                        mSubjectApiLogout.onNext(ApiState.OFFLINE)
                    }
                    -104 -> {
                        mSubjectApiLogout.onNext(ApiState.LOGOUT)
                    }
                    else -> {
                        mSubjectApiLogout.onNext(ApiState.ERROR)
                    }
                }
            }
        }
    }

    // Unlocked only when the Perfect Drive driver is set and equals the active driver
    private fun isLockedForDriver(idDriverPddr: Int, activeDriverId: Int): Boolean {
        // Examples: (5, 5) returns false, so the screen is unlocked; (0, 5) and (5, 7) both return
        // true.
        return idDriverPddr <= 0 || activeDriverId <= 0 || idDriverPddr != activeDriverId
    }

    /**
     * Emits true only when the driver lock switches to unlocked. distinctUntilChanged and the
     * filter drop repeats and locked values, and skip(1) drops the first true that arrives.
     */
    val mSubjectDriverActived = Observable.combineLatest(
        mRxPrefIdDriverPddr.asObservable().distinctUntilChanged(),
        mRxPrefIdDriver.asObservable().distinctUntilChanged(),
        { idDriverPddr, activeDriverId -> !isLockedForDriver(idDriverPddr, activeDriverId) }
    ).distinctUntilChanged()
        .filter { it }
        .skip(1)

    /**
     * Re-evaluates the screen state whenever the list, either driver id, the driver name or the
     * timestamp changes. The dates are read from the fields at emission time; a date change shows
     * up because each request first pushes LOADING into an API subject.
     */
    val mSubjectState = Observable.combineLatest(
        mObservablePerfectDriveList,
        mRxPrefIdDriverPddr.asObservable().distinctUntilChanged(),
        mRxPrefIdDriver.asObservable().distinctUntilChanged(),
        mRxPrefDriverName.asObservable().distinctUntilChanged(),
        mRxPrefGetWdFleetDataTimestamp.asObservable(),
        { (data, apiStates),
            idDriverPddr,
            activeDriverId,
            activeDriverName,
            getWdFleetDataTimestamp
            ->
            if (apiStates.apiDayState == ApiState.DISABLED_CAR || apiStates.apiMonthState == ApiState.DISABLED_CAR) {
                // Example: day DATA with month DISABLED_CAR gives DisabledCar even when the driver
                // is unlocked.
                State.DisabledCar
            } else if (apiStates.apiDayState == ApiState.DISABLED_COMPANY || apiStates.apiMonthState == ApiState.DISABLED_COMPANY) {
                State.DisabledCompany
            } else {
                if (isLockedForDriver(
                        idDriverPddr,
                        activeDriverId
                    )
                ) {
                    State.Locked(getWdFleetDataTimestamp)
                } else {
                    State.Data(
                        mDateMonth,
                        mDateDay,
                        activeDriverName,
                        data
                    )
                }
            }
        }
    )

    /**
     * Exposes only changes in the pair of request states, without the list data.
     */
    val mSubjectStateApi =
        Observable.combineLatest(
            mSubjectApiDayState.distinctUntilChanged(),
            mSubjectApiMonthState.distinctUntilChanged(),
            { apiStateDay, apiStateMonth -> ApisState(apiStateDay, apiStateMonth) }
        ).distinctUntilChanged()

    /**
     * Placed after mReceiver and the date fields so that registration and the first request see
     * them initialised.
     */
    init {
        getApplication<Application>().apply {
            registerReportReceiver(this, IntentFilter("cz.ralranor.wdfleet.intent.36"))
            registerReportReceiver(this, IntentFilter("cz.ralranor.wdfleet.intent.37"))
            registerReportReceiver(this, IntentFilter("cz.ralranor.wdfleet.intent.38"))
        }
        // Replies arrive asynchronously through mReceiver; until then both states remain LOADING.
        refreshPerfectDriveReport()
    }

    private fun registerReportReceiver(context: Context, filter: IntentFilter) {
        if (Build.VERSION.SDK_INT >= 33) {
            // The not-exported flag, available from API 33, stops broadcasts from other apps from
            // reaching this receiver.
            context.registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            context.registerReceiver(mReceiver, filter)
        }
    }

    override fun onCleared() {
        try {
            // A single unregister removes all three registrations, since they share one receiver
            // instance. The RuntimeException is caught so that clearing the model continues even
            // if unregistering fails.
            getApplication<Application>().unregisterReceiver(mReceiver)
        } catch (e: RuntimeException) {
            Timber.w(e, "Receiver not unregistered")
        }
        super.onCleared()
    }

    fun refreshPerfectDriveReport() {
        getPerfectDriveReportDay()
        getPerfectDriveReportMonth()
    }

    private fun getPerfectDriveReportDay() {
        // LOADING is pushed before the call so the UI shows progress and the receiver's later
        // result replaces it.
        mSubjectApiDayState.onNext(ApiState.LOADING)
        // The third argument is false here and true in the month request, which is the only
        // difference between the two calls.
        mWebService.getGetPerfectDriveReport(
            mLPref.activeDriver1Id(),
            mLPref.activeCarId(),
            false,
            mDateDay,
            -1
        )
    }

    private fun getPerfectDriveReportMonth() {
        mSubjectApiMonthState.onNext(ApiState.LOADING)
        mWebService.getGetPerfectDriveReport(
            mLPref.activeDriver1Id(),
            mLPref.activeCarId(),
            true,
            mDateMonth,
            -1
        )
    }

    fun logoutPerfectDrive() {
        // The local reset below happens at once, without waiting for the logout result broadcast.
        mSubjectApiLogout.onNext(ApiState.LOADING)
        mWebService.logoutPerfectDrive(mLPref.activeDriver1Id(), mLPref.activeCarId(), -1)
        // Resets the stored Perfect Drive driver to 0 and clears both items to EMPTY, so stale
        // metrics are not shown after logout.
        mLPref.idDriverPddr(0)
        setItemDay(PDDRItemApiModel.Companion.EMPTY)
        setItemMonth(PDDRItemApiModel.Companion.EMPTY)
    }

    fun logout(activity: PerfectDriveActivity) {
        Utils.logout(
            activity,
            getApplication(),
            mWebService,
            mLPref,
            mMainDb,
            mTankRulesDb,
            mBoxBrilabexRoute
        )
    }

    /**
     * Pushes directly into the list pipeline without changing any API state.
     */
    fun setItemDay(pddrItem: PDDRItemApiModel) {
        mSubjectPDDRItemDay.onNext(pddrItem)
    }

    fun setItemMonth(pddrItem: PDDRItemApiModel) {
        mSubjectPDDRItemMonth.onNext(pddrItem)
    }

    fun getDateMonth(): ZonedDateTime {
        return mDateMonth
    }

    fun getDateDay(): ZonedDateTime {
        return mDateDay
    }

    /**
     * The month is 1-based, and values outside 1 to 12 make ZonedDateTime.of throw
     * DateTimeException. The result is normalised to the month start before the month report is
     * requested.
     */
    fun setDateMonth(year: Int, month: Int) {
        val z = ZonedDateTime.of(
            year,
            month,
            1,
            0,
            0,
            0,
            0,
            TimeUtils.ZONE_ID_PRAGUE
        )
        mDateMonth = TimeUtils.getStartOfMonth(z)
        getPerfectDriveReportMonth()
    }

    fun setDateDay(year: Int, month: Int, day: Int) {
        // An impossible day for the given month throws DateTimeException, and mDateDay then stays
        // unchanged.
        val z = ZonedDateTime.of(
            year,
            month,
            day,
            0,
            0,
            0,
            0,
            TimeUtils.ZONE_ID_PRAGUE
        )
        mDateDay = TimeUtils.getStartOfDay(z)
        getPerfectDriveReportDay()
    }

    fun nextDateDay() {
        // Normalising again keeps mDateDay at the start of a day, so the receiver's same-day check
        // still matches.
        mDateDay = TimeUtils.getStartOfDay(mDateDay.plusDays(1))
        getPerfectDriveReportDay()
    }

    fun previousDateDay() {
        mDateDay = TimeUtils.getStartOfDay(mDateDay.minusDays(1))
        getPerfectDriveReportDay()
    }

    fun nextDateMonth() {
        // Adding a month to the first of a month keeps day 1, and getStartOfMonth normalises the
        // time again.
        mDateMonth = TimeUtils.getStartOfMonth(mDateMonth.plusMonths(1))
        getPerfectDriveReportMonth()
    }

    fun previousDateMonth() {
        mDateMonth = TimeUtils.getStartOfMonth(mDateMonth.minusMonths(1))
        getPerfectDriveReportMonth()
    }
}
