/*
 * Backs the work log screen by observing the last 14 days of work log rows for the active car and
 * pairing them with driver work entries grouped by work log, then publishing that pair and a
 * loading flag through a StateFlow. User actions (refresh, start or stop a crossing route, AETR
 * dialogs) set the loading flag and call the web service or database off the main thread, while
 * one-shot UI events go out through a Channel as Effects. A broadcast receiver registered in init
 * clears the loading flag when the web service reports back, and onCleared unregisters it.
 */
package cz.ralranor.wdfleet3d.ui.viewmodel

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import androidx.annotation.StringRes
import androidx.lifecycle.viewModelScope

import cz.ralranor.wdfleet3d.FleetApp
import cz.ralranor.wdfleet3d.R
import cz.ralranor.wdfleet3d.io.WebService
import cz.ralranor.wdfleet3d.io.webservices.EWebServices
import cz.ralranor.wdfleet3d.model.AetrItem
import cz.ralranor.wdfleet3d.model.enums.EAetr
import cz.ralranor.wdfleet3d.storage.db.DatabaseMain
import cz.ralranor.wdfleet3d.storage.db.model.items.DriverWorkListItem
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref
import cz.ralranor.wdfleet3d.utils.TimeUtils
import cz.ralranor.wdfleet3d.utils.Utils

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update

import timber.log.Timber

class WorkLogViewModel(application: Application) : RxViewModel(application) {

    /**
     * These lateinit fields are filled only by the inject call in init, so reading any of them
     * earlier throws UninitializedPropertyAccessException.
     */
    @Inject lateinit var mainDb: DatabaseMain
    @Inject lateinit var webService: WebService
    @Inject lateinit var lPref: LoggedPref
    @Inject lateinit var pPref: PersistentPref

    private val dispatcherIO = Dispatchers.IO

    sealed class ListData {
        object Empty : ListData()
        data class Error(val error: Throwable) : ListData()
        /**
         * The pair is either (null, null) when there are no work logs, or (work log list, driver
         * works grouped by work log), so consumers must handle both shapes.
         */
        data class Items(val pair: Pair<*, *>) : ListData()
    }
    /**
     * isLoading starts true, and the database subscription never clears it; only the receiver or a
     * finished dialog load calls stopLoading.
     */
    data class WorkLogUiState(
        val isLoading: Boolean = true,
        val listData: ListData = ListData.Empty
    )
    private val _uiState = MutableStateFlow(WorkLogUiState())
    val uiState = _uiState.asStateFlow()

    sealed class Effect {
        data class ShowSnack(@StringRes val textRes: Int) : Effect()
        data class ShowStartDialog(val item: AetrItem?) : Effect()
        data class ShowStopDialog(val item: AetrItem?) : Effect()
        object InitMainBar : Effect()
        object ShowAetrActivity : Effect()
    }

    /**
     * A rendezvous Channel delivers each effect to exactly one collector, and send suspends until
     * a collector takes it.
     */
    private val _effect = Channel<Effect>()
    val effect = _effect.receiveAsFlow()

    /**
     * Every broadcast matching the three filters stops loading and re-initialises the main bar
     * whatever its result code; a snack is added only for -101, picked by action, and a missing
     * extra falls back to -100, which shows nothing.
     */
    private val mReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, i: Intent) {
            stopLoading()
            setEffect { Effect.InitMainBar }
            // -101 is the web service result code for a missing connection
            when (i.getIntExtra("webservice_result_code", -100)) {
                -101 -> {
                    when (i.action) {
                        EWebServices.SEND_MESS_TO_PORTAL.intentAction, EWebServices.SEND_MESS_TO_PORTAL_2.intentAction -> {
                            setEffect { Effect.ShowSnack(R.string.work_log_offline_send) }
                        }
                        EWebServices.GET_CAR_WORKLOG_LIST_2.intentAction -> {
                            setEffect { Effect.ShowSnack(R.string.work_log_offline_get) }
                        }
                    }
                }
            }
        }
    }
    init {
        // Injection must run before registerReceiver and subscribeListData, because both read
        // injected fields.
        FleetApp.getComponent(getApplication()).inject(this)
        registerReceiver()
        subscribeListData()
    }

    private fun registerReceiver() {
        // The one receiver is registered under three filters, so the single unregisterReceiver in
        // onCleared removes all of them.
        getApplication<Application>().registerReceiver(mReceiver, EWebServices.SEND_MESS_TO_PORTAL.intentFilter)
        getApplication<Application>().registerReceiver(mReceiver, EWebServices.SEND_MESS_TO_PORTAL_2.intentFilter)
        getApplication<Application>().registerReceiver(mReceiver, EWebServices.GET_CAR_WORKLOG_LIST_2.intentFilter)
    }
    override fun onCleared() {
        // unregisterReceiver throws an IllegalArgumentException if the receiver is not registered;
        // catching it lets super.onCleared still run.
        try {
            getApplication<Application>().unregisterReceiver(mReceiver)
        } catch (re: RuntimeException) {
            Timber.w(re, "Receiver not unregistered")
        }
        super.onCleared()
    }

    private fun subscribeListData() {
        // The cutoff is computed once, when subscribing, so the window does not slide while this
        // view model lives: subscribing on day N at 10:00 keeps the cutoff at day N-14, 10:00.
        val from = TimeUtils.getNowLocalDateTime().minusDays(14).format(TimeUtils.API_DATE_TIME_FORMATTER)
        val disposable = mainDb.workLogDao()
                .getAllByIdCarAndFrom(lPref.activeCarId(), from)
                .map { workLogItems ->
                    @Suppress("ForLoopReplaceableByForEach")
                    for (workLogItem in workLogItems) workLogItem.initTexts(getApplication<Application>())
                    workLogItems
                }
                .switchMap { workLogItems ->
                    if (workLogItems.isEmpty()) {
                        // An empty list skips the driver work query entirely.
                        Observable.just(Pair(null, null))
                    } else {
                        mainDb.driverWorkDao().getAllObserver().map { list ->
                            val driverWorks = list.map { DriverWorkListItem(it) }
                            Pair(workLogItems, DriverWorkListItem.groupByWorkLog(driverWorks))
                        }
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose { Timber.v("Query work log was disposed.") }
                .subscribe({ pair ->
                    showWorkLogSubscriber(pair)
                }, { error ->
                    showWorkLogErrorHandler(error)
                }, {
                    Timber.v("Query work log was completed.")
                })
        addSubscription(disposable)
    }

    private fun showWorkLogSubscriber(pair: Pair<*, *>) = _uiState.update {
        it.copy(listData = ListData.Items(pair))
    }

    /**
     * An error terminates the Rx stream, so the list stops updating after it.
     */
    private fun showWorkLogErrorHandler(e: Throwable) = _uiState.update {
        it.copy(listData = ListData.Error(e))
    }

    private fun showLoading() {
        _uiState.update { it.copy(isLoading = true) }
    }

    private fun stopLoading() {
        _uiState.update { it.copy(isLoading = false) }
    }

    /**
     * This only requests a refresh; loading ends when the receiver gets the GET_CAR_WORKLOG_LIST_2
     * broadcast, and the list changes only when the observed tables emit.
     */
    fun updateData() {
        viewModelScope.launch {
            showLoading()
            webService.getCarWorklogList2(lPref.activeCarId(), -1, -2)
        }
    }

    fun startCrossingRoute(extraInfo: String?) {
        viewModelScope.launch {
            showLoading()
            // The route start runs on the IO dispatcher, and the code after this block resumes on
            // the coroutine's original dispatcher.
            withContext(dispatcherIO) {
                Utils.crossingRouteStart(getApplication<Application>(), webService, mainDb, lPref, extraInfo, null)
            }
            // Load new list of items and stop loading bar.
            updateData()
            // This effect is sent right after the refresh is requested, not after the refresh
            // completes.
            setEffect { Effect.ShowAetrActivity }
        }
    }

    fun stopCrossingRoute(extraInfo: String?) {
        viewModelScope.launch {
            showLoading()
            withContext(dispatcherIO) {
                Utils.crossingRouteStop(getApplication<Application>(), webService, mainDb, lPref, extraInfo, null)
            }
            // Load new list of items and stop loading bar.
            updateData()
        }
    }

    fun showStartDialog() {
        viewModelScope.launch {
            showLoading()
            val aetr = withContext(dispatcherIO) {
                mainDb.mobileMessageDao().getAetrItem(EAetr.AETR_START, lPref)
            }
            stopLoading()
            // Loading is stopped before the dialog effect, and aetr may be null, which the dialog
            // must accept.
            setEffect { Effect.ShowStartDialog(aetr) }        }
    }

    fun showStopDialog() {
        viewModelScope.launch {
            showLoading()
            val aetr = withContext(dispatcherIO) {
                mainDb.mobileMessageDao().getAetrItem(EAetr.AETR_STOP, lPref)
            }
            stopLoading()
            setEffect { Effect.ShowStopDialog(aetr) }
        }
    }

    /**
     * createEffect runs at once on the caller's thread, and the send happens in a new coroutine,
     * so callers never suspend even while no collector is listening.
     */
    private fun setEffect(createEffect: () -> Effect) {
        val effectValue = createEffect()
        viewModelScope.launch { _effect.send(effectValue) }
    }
}
