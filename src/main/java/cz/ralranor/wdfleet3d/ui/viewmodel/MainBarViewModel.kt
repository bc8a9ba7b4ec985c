/*
 * Backs the app's main bar: it keeps a StateFlow with the main-slot and context-slot actions, plus
 * LiveData for speed readings and a tire-pressure warning flag. Construction injects dependencies
 * and opens reactive views of the persistent preferences. It then starts Rx subscriptions that
 * deliver preference, speed and language changes on the main thread. Whenever any of the six slot
 * preferences changes, initMainBarActions rebuilds the whole bar: it fills the main slots, assigns
 * the context ids and rebuilds the action-to-slot map, in that order. The public setters patch one
 * field of the current state through atomic update calls, and the getters answer slot and action
 * lookups from the latest state value.
 */
package cz.ralranor.wdfleet3d.ui.viewmodel

import android.app.Application
import android.util.SparseIntArray

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.f2prateek.rx.preferences3.Preference
import com.f2prateek.rx.preferences3.RxSharedPreferences

import cz.ralranor.wdfleet3d.FleetApp
import cz.ralranor.wdfleet3d.R
import cz.ralranor.wdfleet3d.model.enums.ELang
import cz.ralranor.wdfleet3d.model.speed.SpeedData
import cz.ralranor.wdfleet3d.services.monitoring.RouteMonitoringWatcher
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref
import cz.ralranor.wdfleet3d.utils.flow.EmittableValue

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update

import timber.log.Timber

/**
 * Takes only the Application; every other dependency arrives by injection inside init.
 */
class MainBarViewModel(application: Application) : RxViewModel(application) {
    /**
     * Field-injected by the inject call in init; reading any of these lateinit fields before that
     * call throws.
     */
    @Inject
    lateinit var lPref: LoggedPref

    @Inject
    lateinit var pPref: PersistentPref

    @Inject
    lateinit var routeMonitoringWatcher: RouteMonitoringWatcher

    /**
     * Written with postValue from the combined speed stream, so the average, logged average and
     * immediate speed always arrive together as one SpeedData.
     */
    private val _liveSpeed: MutableLiveData<SpeedData> = MutableLiveData()
    val liveSpeed: LiveData<SpeedData> = _liveSpeed

    private val _liveShowTiresPressureWarning: MutableLiveData<Boolean> = MutableLiveData()
    val liveShowTiresPressureWarning: LiveData<Boolean> = _liveShowTiresPressureWarning

    /**
     * Single source of truth for the bar; every mutation goes through update, which retries on
     * concurrent writes so no change is lost.
     */
    private val _uiState: MutableStateFlow<MenuBarUiState> = MutableStateFlow(MenuBarUiState())
    val uiState: StateFlow<MenuBarUiState> = _uiState.asStateFlow()

    /**
     * Rendezvous channel exposed as a flow; with receiveAsFlow each sent effect reaches only one
     * collector.
     */
    private val _effect: Channel<Effect> = Channel()
    val effect: Flow<Effect> = _effect.receiveAsFlow()

    /**
     * Reactive wrapper over the persistent preferences; each preference below emits its current
     * value on subscription and then every change.
     */
    private val mPPreferences: RxSharedPreferences
    private val mRxPrefMainBarSlot1: Preference<Int>
    private val mRxPrefMainBarSlot2: Preference<Int>
    private val mRxPrefMainBarSlot3: Preference<Int>
    private val mRxPrefMainBarSlot4: Preference<Int>
    private val mRxPrefMainBarSlot5: Preference<Int>
    private val mRxPrefMainBarSlot6: Preference<Int>
    private val mRxPrefLanguage: Preference<Int>

    /**
     * Order matters here: injection must come before pPref is used, and all preference fields must
     * be assigned before the watchers subscribe to them. Property initializers above run first, so
     * the flows and LiveData already exist when the first emissions arrive.
     */
    init {
        FleetApp.getComponent(getApplication()).inject(this)
        mPPreferences = RxSharedPreferences.create(pPref.get())
        // Defaults when nothing is stored: slot 1 → 14, slot 2 → 12, slot 3 → 11, slots 4–6 → -1,
        // language → 1.
        mRxPrefMainBarSlot1 = mPPreferences.getInteger(
            "mainBarSlot1",
            14
        )
        mRxPrefMainBarSlot2 = mPPreferences.getInteger(
            "mainBarSlot2",
            12
        )
        mRxPrefMainBarSlot3 = mPPreferences.getInteger(
            "mainBarSlot3",
            11
        )
        mRxPrefMainBarSlot4 = mPPreferences.getInteger("mainBarSlot4", -1)
        mRxPrefMainBarSlot5 = mPPreferences.getInteger("mainBarSlot5", -1)
        mRxPrefMainBarSlot6 = mPPreferences.getInteger("mainBarSlot6", -1)
        mRxPrefLanguage = mPPreferences.getInteger("language", 1)
        initLanguageWatcher()
        initRouteMonitoringWatcher()
        subscribeMenuActions()
    }

    fun initMainBarActions() {
        // Recomputes from the current mainBar value and wraps the result with true, while every
        // setter below wraps its result with false.
        _uiState.update { it.copy(mainBar = it.mainBar.copy(updateMainBarActions(it.mainBar.value), true)) }
    }

    private fun updateMainBarActions(mainBarActions: MainBarActions): MainBarActions {
        // Order matters: initMainSlots fills the slot ids, initContextSlots assigns context ids
        // from the visible flags, and only then does buildSlotMap index the final ids; building
        // the map first would index stale ids.
        return buildSlotMap(initContextSlots(initMainSlots(mainBarActions)))
    }

    /**
     * The combined list only acts as a trigger; the subscriber ignores it, and initMainBarActions
     * re-reads the slot values through the pPref getters.
     */
    private fun subscribeMenuActions() {
        // Registered under key 3. combineLatest emits once all six preferences have emitted, which
        // happens right on subscribe, and again on any change. distinctUntilChanged drops lists
        // equal to the previous one, and throttleLatest limits rebuilds to one per 100 ms while
        // keeping the newest.
        addSubscription(
            3,
            Observable.combineLatest(
                mRxPrefMainBarSlot1.asObservable(),
                mRxPrefMainBarSlot2.asObservable(),
                mRxPrefMainBarSlot3.asObservable(),
                mRxPrefMainBarSlot4.asObservable(),
                mRxPrefMainBarSlot5.asObservable(),
                mRxPrefMainBarSlot6.asObservable(),
            ) { slot1: Int, slot2: Int, slot3: Int, slot4: Int, slot5: Int, slot6: Int ->
                listOf(slot1, slot2, slot3, slot4, slot5, slot6)
            }
                .distinctUntilChanged()
                .throttleLatest(100L, TimeUnit.MILLISECONDS, Schedulers.computation())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { _ ->
                        initMainBarActions()
                    }
                ) { e -> Timber.w(e, "Can't load route monitoring speed.") }
        )
    }

    /**
     * Registered under keys 1 and 2. The speed stream emits a SpeedData only after each of the
     * three relays has emitted at least once, and then again whenever any one of them changes.
     */
    private fun initRouteMonitoringWatcher() {
        addSubscription(
            1,
            Observable
                .combineLatest(
                    routeMonitoringWatcher.relaySpeedAverage,
                    routeMonitoringWatcher.relaySpeedAverageLog,
                    routeMonitoringWatcher.relaySpeedImmediate
                ) { speedAverage, speedAverageLog, speedImmediate ->
                    SpeedData(
                        speedAverage,
                        speedAverageLog,
                        speedImmediate
                    )
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { speedData -> _liveSpeed.postValue(speedData) },
                    { e -> Timber.w(e, "Can't load route monitoring speed.") }
                )
        )
        // Reads the flag from lPref, a different store than the slot and language preferences; it
        // defaults to false and passes on only actual changes.
        addSubscription(
            2,
            RxSharedPreferences.create(lPref.get())
                .getBoolean("showTiresPressureWarning", false)
                .asObservable()
                .distinctUntilChanged()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { visible: Boolean -> _liveShowTiresPressureWarning.postValue(visible) }
                ) { e: Throwable -> Timber.w(e, "Can't load tire pressure warning.") }
        )
    }

    /**
     * Sets lang once synchronously, so it is filled before the first emission. The subscription
     * (key 4) then emits the stored value again, which only rewrites lang, and follows later
     * changes.
     */
    private fun initLanguageWatcher() {
        showLanguage(pPref.language())
        addSubscription(
            4,
            mRxPrefLanguage.asObservable()
                .distinctUntilChanged()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { language -> showLanguage(language) },
                    { e -> Timber.w(e, "Can't load language.") }
                )
        )
    }

    private fun showLanguage(langConstant: Int) {
        // lang is nullable; whatever findByLangConstant returns for the constant is stored as is.
        _uiState.update { it.copy(lang = ELang.findByLangConstant(langConstant)) }
    }

    /**
     * Inverts the bar into a map from action id to slot number: main slots 1–6, context slots
     * 11–16. On duplicate ids the later put wins, so context slots override main slots. Example
     * with the default slots and all context slots hidden: 14→1, 12→2, 11→3, and -1 is put nine
     * times (slots 4–6, contexts 1–6), ending at 16.
     */
    private fun buildSlotMap(actions: MainBarActions): MainBarActions {
        val map = SparseIntArray()
        map.put(actions.mSlotAction1.mSlotAction, 1)
        map.put(actions.mSlotAction2.mSlotAction, 2)
        map.put(actions.mSlotAction3.mSlotAction, 3)
        map.put(actions.mSlotAction4.mSlotAction, 4)
        map.put(actions.mSlotAction5.mSlotAction, 5)
        map.put(actions.mSlotAction6.mSlotAction, 6)
        map.put(actions.mContextAction1.mSlotContextAction, 11)
        map.put(actions.mContextAction2.mSlotContextAction, 12)
        map.put(actions.mContextAction3.mSlotContextAction, 13)
        map.put(actions.mContextAction4.mSlotContextAction, 14)
        map.put(actions.mContextAction5.mSlotContextAction, 15)
        map.put(actions.mContextAction6.mSlotContextAction, 16)
        return actions.copy(mMap = map)
    }

    /**
     * Slot ids come from the pPref getters, not from the incoming state, so on every rebuild the
     * stored preferences replace whatever ids the state held.
     */
    private fun initMainSlots(actions: MainBarActions): MainBarActions {
        return actions.copy(
            mSlotAction1 = actions.mSlotAction1.copy(mSlotAction = pPref.mainBarSlot1()),
            mSlotAction2 = actions.mSlotAction1.copy(mSlotAction = pPref.mainBarSlot2()),
            mSlotAction3 = actions.mSlotAction1.copy(mSlotAction = pPref.mainBarSlot3()),
            mSlotAction4 = actions.mSlotAction1.copy(mSlotAction = pPref.mainBarSlot4()),
            mSlotAction5 = actions.mSlotAction1.copy(mSlotAction = pPref.mainBarSlot5()),
            mSlotAction6 = actions.mSlotAction1.copy(mSlotAction = pPref.mainBarSlot6())
        )
    }

    // Visible context slots get action ids 101..106, hidden ones -1
    private fun initContextSlots(actions: MainBarActions): MainBarActions {
        // Visibility is read from the state passed in, so a context slot shown through
        // updateContextVisible gets its 101..106 id only at the next rebuild; until then
        // mSlotContextAction keeps its old value.
        return actions.copy(
            mContextAction1 = actions.mContextAction1.copy(mSlotContextAction = if (actions.mContextAction1.mContextVisible) 101 else -1),
            mContextAction2 = actions.mContextAction2.copy(mSlotContextAction = if (actions.mContextAction2.mContextVisible) 102 else -1),
            mContextAction3 = actions.mContextAction3.copy(mSlotContextAction = if (actions.mContextAction3.mContextVisible) 103 else -1),
            mContextAction4 = actions.mContextAction4.copy(mSlotContextAction = if (actions.mContextAction4.mContextVisible) 104 else -1),
            mContextAction5 = actions.mContextAction5.copy(mSlotContextAction = if (actions.mContextAction5.mContextVisible) 105 else -1),
            mContextAction6 = actions.mContextAction6.copy(mSlotContextAction = if (actions.mContextAction6.mContextVisible) 106 else -1)
        )
    }

    /**
     * Both display flags gate getActionForSlot: with main buttons off, slots 1–6 return -1; with
     * context buttons off, slots 11–16 do.
     */
    fun setDisplayContextButtons(displayContextButtons: Boolean) {
        _uiState.update { it.copy(mainBar = it.mainBar.copy(it.mainBar.value.copy(mDisplayContextButtons = displayContextButtons), false)) }
    }

    fun setDisplayMainButtons(displayMainButtons: Boolean) {
        _uiState.update { it.copy(mainBar = it.mainBar.copy(it.mainBar.value.copy(mDisplayMainButtons = displayMainButtons), false)) }
    }

    fun updateBackButtonImageResource(imageResource: Int) {
        _uiState.update { it.copy(mainBar = it.mainBar.copy(it.mainBar.value.copy(mContextBackImageResource = imageResource), false)) }
    }

    /**
     * index runs 1–6. Any other value leaves the actions unchanged but still replaces mainBar with
     * a copy flagged false. Clickability never feeds into getActionForSlot; callers query it
     * through isContextActionSlotClickable.
     */
    fun updateContextClickable(index: Int, clickable: Boolean) {
        _uiState.update { it.copy(mainBar = it.mainBar.copy(copyContextClickable(it.mainBar.value, index, clickable), false)) }
    }

    /**
     * Same index rule as updateContextClickable; the image is stored per context action and is not
     * used by any lookup here.
     */
    fun updateContextImageResource(index: Int, imageResource: Int) {
        _uiState.update {
            it.copy(
                mainBar = it.mainBar.copy(copyContextImageResource(it.mainBar.value, index, imageResource), false)
            )
        }
    }

    /**
     * Changing visibility recomputes neither the context id nor the slot map; call
     * initMainBarActions afterwards to have 101..106 or -1 assigned and indexed.
     */
    fun updateContextVisible(index: Int, visible: Boolean) {
        _uiState.update {
            it.copy(
                mainBar = it.mainBar.copy(copyContextVisible(it.mainBar.value, index, visible), false)
            )
        }
    }

    /**
     * Slot numbers match the map from buildSlotMap: 1–6 are main slots, 11–16 context slots.
     * Example: slot 12, with context buttons shown and context 2 visible at the last rebuild,
     * returns 102. The same slot with context buttons hidden returns -1, as does any slot outside
     * those ranges.
     */
    fun getActionForSlot(slot: Int): Int {
        if (uiState.value.mainBar.value.mDisplayMainButtons) {
            when (slot) {
                1 -> return uiState.value.mainBar.value.mSlotAction1.mSlotAction
                2 -> return uiState.value.mainBar.value.mSlotAction2.mSlotAction
                3 -> return uiState.value.mainBar.value.mSlotAction3.mSlotAction
                4 -> return uiState.value.mainBar.value.mSlotAction4.mSlotAction
                5 -> return uiState.value.mainBar.value.mSlotAction5.mSlotAction
                6 -> return uiState.value.mainBar.value.mSlotAction6.mSlotAction
            }
        }

        if (uiState.value.mainBar.value.mDisplayContextButtons) {
            when (slot) {
                11 -> return uiState.value.mainBar.value.mContextAction1.mSlotContextAction
                12 -> return uiState.value.mainBar.value.mContextAction2.mSlotContextAction
                13 -> return uiState.value.mainBar.value.mContextAction3.mSlotContextAction
                14 -> return uiState.value.mainBar.value.mContextAction4.mSlotContextAction
                15 -> return uiState.value.mainBar.value.mContextAction5.mSlotContextAction
                16 -> return uiState.value.mainBar.value.mContextAction6.mSlotContextAction
            }
        }

        return -1
    }

    /**
     * Unlike getActionForSlot, context slots here are numbered 1–6, not 11–16, and the display
     * flags are not checked; any other number gives false.
     */
    fun isContextActionSlotClickable(slot: Int): Boolean {
        when (slot) {
            1 -> return uiState.value.mainBar.value.mContextAction1.mContextClickable
            2 -> return uiState.value.mainBar.value.mContextAction2.mContextClickable
            3 -> return uiState.value.mainBar.value.mContextAction3.mContextClickable
            4 -> return uiState.value.mainBar.value.mContextAction4.mContextClickable
            5 -> return uiState.value.mainBar.value.mContextAction5.mContextClickable
            6 -> return uiState.value.mainBar.value.mContextAction6.mContextClickable
        }

        return false
    }

    /**
     * Reverse of getActionForSlot: maps an action id to its slot. Because 0 doubles as the
     * missing-key value, a miss and a null map both yield -1. Before the first rebuild the map is
     * empty, so every subject gives -1; after a rebuild with the defaults, subject 14 → 1 and
     * subject 99 → -1.
     */
    fun getSlotForSubject(subject: Int): Int {
        // SparseIntArray returns 0 for unknown keys
        uiState.value.mainBar.value.mMap?.get(subject)?.let {
            if (it != 0) {
                return it
            }
        }
        return -1
    }

    /**
     * The three copy helpers share one shape: index 1–6 picks a context action and replaces one
     * field, and any other index returns an unchanged copy.
     */
    private fun copyContextClickable(
        actions: MainBarActions,
        index: Int,
        clickable: Boolean
    ): MainBarActions {
        return when (index) {
            1 -> actions.copy(
                mContextAction1 = actions.mContextAction1.copy(
                    mContextClickable = clickable
                )
            )
            2 -> actions.copy(
                mContextAction2 = actions.mContextAction2.copy(
                    mContextClickable = clickable
                )
            )
            3 -> actions.copy(
                mContextAction3 = actions.mContextAction3.copy(
                    mContextClickable = clickable
                )
            )
            4 -> actions.copy(
                mContextAction4 = actions.mContextAction4.copy(
                    mContextClickable = clickable
                )
            )
            5 -> actions.copy(
                mContextAction5 = actions.mContextAction5.copy(
                    mContextClickable = clickable
                )
            )
            6 -> actions.copy(
                mContextAction6 = actions.mContextAction6.copy(
                    mContextClickable = clickable
                )
            )

            else -> actions.copy()
        }
    }

    private fun copyContextImageResource(
        actions: MainBarActions,
        index: Int,
        imageResource: Int
    ): MainBarActions {
        return when (index) {
            1 -> actions.copy(
                mContextAction1 = actions.mContextAction1.copy(
                    mContextImageResource = imageResource
                )
            )
            2 -> actions.copy(
                mContextAction2 = actions.mContextAction2.copy(
                    mContextImageResource = imageResource
                )
            )
            3 -> actions.copy(
                mContextAction3 = actions.mContextAction3.copy(
                    mContextImageResource = imageResource
                )
            )
            4 -> actions.copy(
                mContextAction4 = actions.mContextAction4.copy(
                    mContextImageResource = imageResource
                )
            )
            5 -> actions.copy(
                mContextAction5 = actions.mContextAction5.copy(
                    mContextImageResource = imageResource
                )
            )
            6 -> actions.copy(
                mContextAction6 = actions.mContextAction6.copy(
                    mContextImageResource = imageResource
                )
            )

            else -> actions.copy()
        }
    }

    private fun copyContextVisible(
        actions: MainBarActions,
        index: Int,
        visible: Boolean
    ): MainBarActions {
        return when (index) {
            1 -> actions.copy(
                mContextAction1 = actions.mContextAction1.copy(
                    mContextVisible = visible
                )
            )
            2 -> actions.copy(
                mContextAction2 = actions.mContextAction2.copy(
                    mContextVisible = visible
                )
            )
            3 -> actions.copy(
                mContextAction3 = actions.mContextAction3.copy(
                    mContextVisible = visible
                )
            )
            4 -> actions.copy(
                mContextAction4 = actions.mContextAction4.copy(
                    mContextVisible = visible
                )
            )
            5 -> actions.copy(
                mContextAction5 = actions.mContextAction5.copy(
                    mContextVisible = visible
                )
            )
            6 -> actions.copy(
                mContextAction6 = actions.mContextAction6.copy(
                    mContextVisible = visible
                )
            )

            else -> actions.copy()
        }
    }

    /**
     * mainBar starts as a default MainBarActions wrapped with false; lang stays null until
     * showLanguage runs from init.
     */
    data class MenuBarUiState(
        val isLoading: Boolean = false,
        val mainBar: EmittableValue<MainBarActions> = EmittableValue(MainBarActions(), false),
        val lang: ELang? = null
    )

    /**
     * Both button groups are shown by default. mMap is filled only by buildSlotMap.
     */
    data class MainBarActions(
        val mDisplayMainButtons: Boolean = true,
        val mDisplayContextButtons: Boolean = true,
        val mContextBackImageResource: Int = R.drawable.ic_webdispecink,
        val mMap: SparseIntArray? = SparseIntArray(),
        val mSlotAction1: SlotAction = SlotAction(),
        val mSlotAction2: SlotAction = SlotAction(),
        val mSlotAction3: SlotAction = SlotAction(),
        val mSlotAction4: SlotAction = SlotAction(),
        val mSlotAction5: SlotAction = SlotAction(),
        val mSlotAction6: SlotAction = SlotAction(),
        val mContextAction1: ContextAction = ContextAction(),
        val mContextAction2: ContextAction = ContextAction(),
        val mContextAction3: ContextAction = ContextAction(),
        val mContextAction4: ContextAction = ContextAction(),
        val mContextAction5: ContextAction = ContextAction(),
        val mContextAction6: ContextAction = ContextAction(),
    )

    data class SlotAction(
        val mSlotAction: Int = 0
    )

    /**
     * Defaults are hidden, clickable, id 0 and image 0; at the next rebuild the id 0 is replaced
     * by 101..106 or -1, depending on mContextVisible.
     */
    data class ContextAction(
        val mSlotContextAction: Int = 0,
        val mContextVisible: Boolean = false,
        val mContextClickable: Boolean = true,
        val mContextImageResource: Int = 0
    )

    abstract class Effect

    companion object
}
