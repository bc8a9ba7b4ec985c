/*
 * Drives the screen for one route's stops. It shows the route header and stop list from the shared
 * ActiveRouteViewModel's state flow, and turns clicks into dialogs that are started for a result.
 * Each dialog's answer comes back through onActivityResult, keyed by request code, to a resolve
 * method. That method writes to the database or web service inside backgroundSingle and then
 * usually resolves the next stop or the finish to navigate to. The action being confirmed is kept
 * in the mPending fields between the click and the dialog result, and those fields are saved in
 * the instance state. Navigation is launched either through the host activity's
 * ActiveRouteBrilabexContract or through an external intent, depending on the navigation
 * preference.
 */
package cz.ralranor.wdfleet3d.ui.fragments

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import autodispose2.AutoDispose
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider

import cz.ralranor.wdfleet3d.FleetApp
import cz.ralranor.wdfleet3d.R
import cz.ralranor.wdfleet3d.databinding.FragmentActiveRouteBinding
import cz.ralranor.wdfleet3d.databinding.LayoutActiveRouteHeaderBinding
import cz.ralranor.wdfleet3d.io.WebService
import cz.ralranor.wdfleet3d.model.AetrItem
import cz.ralranor.wdfleet3d.model.IDistanceDestination
import cz.ralranor.wdfleet3d.model.enums.EAetr
import cz.ralranor.wdfleet3d.services.LocationService
import cz.ralranor.wdfleet3d.storage.db.DatabaseMain
import cz.ralranor.wdfleet3d.storage.db.model.Stop
import cz.ralranor.wdfleet3d.storage.db.model.embeded.StopActionDistanceDestination
import cz.ralranor.wdfleet3d.storage.db.model.embeded.isStopOrActionsUndone
import cz.ralranor.wdfleet3d.storage.db.model.items.NavigationItem
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref
import cz.ralranor.wdfleet3d.brilabex.BrilabexLibUtils
import cz.ralranor.wdfleet3d.ui.activities.AetrActivity
import cz.ralranor.wdfleet3d.ui.activities.ImageListActivity
import cz.ralranor.wdfleet3d.ui.activities.PrintActivity
import cz.ralranor.wdfleet3d.ui.activities.RoutesActivity
import cz.ralranor.wdfleet3d.ui.activities.settings.ActivitiesSettingsActivity
import cz.ralranor.wdfleet3d.ui.adapters.ActiveRouteAdapter
import cz.ralranor.wdfleet3d.ui.components.InputDialogItem
import cz.ralranor.wdfleet3d.ui.contracts.ActiveRouteBrilabexContract
import cz.ralranor.wdfleet3d.ui.dialogs.DialogEditActivity
import cz.ralranor.wdfleet3d.ui.dialogs.DialogNumberActivity
import cz.ralranor.wdfleet3d.ui.dialogs.DialogSimpleSelectActivity
import cz.ralranor.wdfleet3d.ui.fragments.model.ActiveRouteItems
import cz.ralranor.wdfleet3d.ui.fragments.model.ActiveRouteState
import cz.ralranor.wdfleet3d.ui.fragments.model.ActiveRouteStatus
import cz.ralranor.wdfleet3d.ui.fragments.model.PrecedingAction
import cz.ralranor.wdfleet3d.ui.viewmodel.ActiveRouteViewModel
import cz.ralranor.wdfleet3d.utils.ActivityUtils
import cz.ralranor.wdfleet3d.utils.Function
import cz.ralranor.wdfleet3d.utils.LocalizationUtils
import cz.ralranor.wdfleet3d.utils.LocationUtils
import cz.ralranor.wdfleet3d.utils.SnackbarUtils
import cz.ralranor.wdfleet3d.utils.TextsUtils
import cz.ralranor.wdfleet3d.utils.Utils
import cz.ralranor.wdfleet3d.utils.clearSmoothScroll
import cz.ralranor.wdfleet3d.utils.reObserve
import cz.ralranor.wdfleet3d.utils.smoothScrollToPositionFromTop

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.schedulers.Schedulers

import javax.inject.Inject

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * Apart from the header and the list, the fragment's work is a chain of dialogs started for a
 * result: each show method starts one under a fixed request code, and onActivityResult sends the
 * returned Intent to the matching resolve method. Changing a request code means changing both the
 * starter and its branch in onActivityResult. A result with a null Intent is only logged, so a
 * dialog that finishes without data has no effect here.
 */
class ActiveRouteFragment : RxFragmentCompositeDisposable(), View.OnClickListener {

    /**
     * Scoped to the host activity, so the same ActiveRouteViewModel instance, its mIdRoute and its
     * flows outlive this fragment's recreation and are shared with other fragments of that
     * activity.
     */
    val viewModel: ActiveRouteViewModel by activityViewModels()

    /**
     * Header inflated in onCreateView and added to the list as a header row. It is set to null in
     * onDestroyView, so every later access through ?. does nothing once the view is gone.
     */
    private var mHeaderBinding: LayoutActiveRouteHeaderBinding? = null
    /**
     * Created in onCreateView with this fragment as its click listener; null between onDestroyView
     * and the next onCreateView.
     */
    private var mAdapter: ActiveRouteAdapter? = null

    /**
     * Type code of the stop action last accepted by onStopActionDoButtonClick. showConfirmDialog
     * branches on it. findStopIdForPendingAction reads mPendingActionOrStopId as a stop id when it
     * is 10 and as a stop action id otherwise. The default, 0, selects the yes/no dialog.
     */
    private var mPendingActionType: Int = 0
    /**
     * Action text used in the confirm messages. It is left unchanged for type 10 and replaced by
     * the dummy action string for the last action of type 6.
     */
    private var mPendingActionName: String? = null
    /**
     * Either a stop action id or, for type 10, a stop id. It is handed to the dialogs as their
     * param id, which comes back in the result and identifies the action whose state is sent.
     */
    private var mPendingActionOrStopId = 0
    /**
     * Set by setStopDone for a non-zero stop. The next Show state clears it and resolves the next
     * stop, so the check runs against the refreshed list rather than right after the database
     * write.
     */
    private var mPendingShouldCheckNextStop = false
    /**
     * Destination name of the pending action's stop, or the unknown_name string when the cursor
     * has none; shown in the confirm dialog messages.
     */
    private var mPendingStopName: String? = null

    /**
     * The injected fields are filled by inject in onCreate, and reading any of them earlier throws
     * UninitializedPropertyAccessException. onRestoreInstanceState runs before injection but
     * touches only plain fields.
     */
    @Inject
    lateinit var mLPref: LoggedPref
    @Inject
    lateinit var mWebService: WebService
    @Inject
    lateinit var mMainDb: DatabaseMain
    @Inject
    lateinit var mPPref: PersistentPref

    /**
     * Main-thread handler used to post resolveNextStop(5). onDestroy drops anything still queued
     * on it.
     */
    private var mHandler: Handler? = null
    /**
     * Separate main-thread handler passed to smoothScrollToPositionFromTop and clearSmoothScroll,
     * which keeps scroll work apart from the navigation post on mHandler.
     */
    private var mHandlerForScroll: Handler? = null
    private var mBinding: FragmentActiveRouteBinding? = null
    /**
     * elapsedRealtime of the last accepted click; onClick drops clicks that arrive within 500 ms
     * of it.
     */
    private var mLastTimeClicked = 0L

    /**
     * Result of the database pass in resolveNextStop. Action 8 carries the next undone stop, 9
     * carries the finish stop (null when the route has no coordinates), and -1 means there is
     * nothing to show.
     */
    private data class NextAction(
        val action: Int,
        val nextUndoneStop: Stop?,
        val finishStop: Stop? = null
    )

    /**
     * Runs on every liveShowNextStop emission. Launch code 4 is the one that gives the next-stop
     * and finish dialogs a timer.
     */
    private val mObserverShowNavigationDialog = Observer<Unit> {
        resolveNextStop(4)
    }

    /**
     * One receiver instance serves all four filters registered in onStart, so
     * processBroadcastByAction tells the broadcasts apart by their action.
     */
    private val mReceiver = object : BroadcastReceiver() {
        override fun onReceive(
            context: Context,
            intent: Intent
        ) {
            // Only a result code of exactly -101 shows the indefinite snackbar; when the extra is
            // absent, the default -100 never matches. This check runs for every registered action,
            // before the action-specific handling.
            if (intent.getIntExtra(
                    "webservice_result_code",
                    -100
                ) == -101
            ) {
                SnackbarUtils.showIndefinite(view, R.string.active_route_dialog_offline)
            }
            processBroadcastByAction(intent)
        }
    }

    /**
     * Restores the pending state before injection. Route loading and the choice of
     * first-navigation path then depend on the arguments. Without arguments, no route id is loaded
     * and neither navigation path runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onRestoreInstanceState(savedInstanceState)
        // Fills the @Inject fields. Everything below that touches mPPref or the database depends
        // on this running first.
        FleetApp.getComponent(requireContext()).inject(this)
        val arguments = arguments
        // Both handlers are created before any work that might post to them, and onDestroy
        // releases them.
        mHandler = Handler(Looper.getMainLooper())
        mHandlerForScroll = Handler(Looper.getMainLooper())
        arguments?.let {
            // loadRouteId has to run before the navigation checks below, because they read
            // viewModel.mIdRoute.
            viewModel.loadRouteId(it.getInt(ID_ROUTE))
            // When opened from an activity change, the shared first-navigation flag is cleared
            // here. navigateToNextStopIfNeed, including its call from processRouteStart, then
            // finds it false and does not navigate a second time.
            if (it.getBoolean(FROM_CHANGE_AETR)) {
                if (viewModel.getShouldShowFirstNavigation()) {
                    viewModel.setShouldShowFirstNavigation(false)
                    resolveNextStopFromAetr()
                }
            } else {
                // Opened normally, the first navigation waits for the compatibility check, which
                // runs only for the Brilabex navigation type.
                navigateToNextStopIfNeed()
            }
        }
    }

    /**
     * Does anything only when Brilabex is the navigation type. The compatibility check runs on the io
     * scheduler and its result is handled on the main thread. The subscription is disposed at
     * ON_DESTROY, so a late result cannot reach a destroyed fragment.
     */
    private fun navigateToNextStopIfNeed() {
        if (isNavigationTypeBrilabex()) {
            Single.fromCallable { BrilabexLibUtils.checkBrilabexCompatibility(requireContext(), mPPref) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .to(
                    AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(
                            this, Lifecycle.Event.ON_DESTROY
                        )
                    )
                )
                .subscribe(
                    {
                        // Navigation proceeds only when the first value of the check result is
                        // null, a non-zero route id is loaded and the flag is still set. Clearing
                        // the flag before posting stops a later check result from navigating again
                        // while the flag stays false.
                        if (it.component1() == null && viewModel.mIdRoute != 0 && viewModel.getShouldShowFirstNavigation()) {
                            viewModel.setShouldShowFirstNavigation(false)
                            // The 1 ms delay moves resolveNextStop(5) out of the subscriber
                            // callback into a later pass of the main queue; onDestroy removes it
                            // if it has not run yet.
                            mHandler?.postDelayed({ resolveNextStop(5) }, 1)
                        }
                    },
                    { Timber.e(it) }
                )
        }
    }

    /**
     * Builds the list with the route header as its first row. The progress started here is stopped
     * in setList when the first item set arrives.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = DataBindingUtil
            .inflate<FragmentActiveRouteBinding>(
                inflater, R.layout.fragment_active_route,
                container, false
            )
        mBinding = binding
        Utils.setupListItemsFocusable(binding.list)
        // The list is passed as parent only for layout parameters, since attachToRoot is false;
        // addHeaderView below attaches the header.
        mHeaderBinding = DataBindingUtil.inflate(inflater, R.layout.layout_active_route_header, binding.list, false)
        mHeaderBinding?.let { h ->
            h.routeDetailButton.setOnClickListener(this)
            // The adapter receives this fragment, whose onClick handles the row buttons (action,
            // navigate, stop detail, ETA) by view id.
            mAdapter = ActiveRouteAdapter(requireContext(), this)
            binding.list.adapter = mAdapter!!
            Utils.startProgress(binding.progress, 0)
            // Header buttons other than routeDetailButton get their listeners in
            // showHeaderBinding, once the route status is known.
            binding.list.addHeaderView(h.root)
            // Sets a 500 ms duration on the lock layout's transition, which animates the
            // visibility changes made by showLoading and stopLoading.
            binding.lock.lockLayout.layoutTransition?.setDuration(500L)
            Utils.setupNextFocusUpToToolbarBack(h.acceptButton, 0)
            Utils.setupNextFocusUpToToolbarBack(h.changeStatusButton, 0)
            Utils.setupNextFocusUpToToolbarBack(h.routeDetailButton, 0)
        }
        return binding.root
    }

    /**
     * Connects three sources to the view: the liveShowNextStop LiveData, the flowActiveRoute state
     * flow and the one-shot effect flow.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // reObserve is given the fragment rather than viewLifecycleOwner, and onDestroyView
        // removes this observer explicitly.
        viewModel.liveShowNextStop.reObserve(this, mObserverShowNavigationDialog)
        viewLifecycleOwner.lifecycleScope.launch {
            // repeatOnLifecycle cancels the collection when the view drops below STARTED and
            // starts it again on the next start, so states are applied only while the view is
            // started. collectLatest cancels an unfinished handler when a newer state arrives.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.flowActiveRoute.collectLatest {
                    when (it) {
                        is ActiveRouteState.Show -> {
                            Timber.d("%% Show with ID %s, size %s", it.status, it.items.items.size)
                            onActiveRouteShow(it.items)
                        }

                        is ActiveRouteState.ShowActionSafe -> {
                            Timber.d("%% ShowActionSafe with ID %s, action type %s", it.id, it.actionType)
                            // Maps the view model's action type to a dialog: 1 opens the
                            // really-distance dialog, 2 the activity change before the next stop,
                            // 4 the finish dialog and 7 the next-stop dialog, both of the last two
                            // without a timer. Any other type is ignored.
                            val action = when (it.actionType) {
                                1 -> { { showReallyDistanceDialog() } }
                                2 -> { { showChangeAetrNextStopDialog(it.extras) } }
                                4 -> { { showNavigateToFinishDialog(it.extras, false) } }
                                7 -> { { showNavigateToNextStopDialog(it.extras, false) } }
                                else -> null
                            }
                            // withBrilabex decides whether showActionSafe defers the dialog to a
                            // later main-thread pass.
                            action?.let { a -> showActionSafe(it.withBrilabex) { a.invoke() } }
                        }

                        is ActiveRouteState.UpdateStatus -> {
                            Timber.d("%% UpdateStatus")
                            // Recomputes whether this route is the active one, then redraws the
                            // rows.
                            updateOverlay()
                            mAdapter?.notifyDataSetChanged()
                        }
                        is ActiveRouteState.ShowPrecedingAction -> {
                            Timber.d("%% ShowPrecedingAction with READY %s, UNDONE %s, FINISHED %s", it.ready, it.undone, it.finished)
                            showPrecedingActionsDialog(it.extras)
                        }
                        is ActiveRouteState.ShowHeader -> {
                            Timber.d("%% ShowHeader with STATUS %s", it.status)
                            showHeaderBinding(it.status)
                        }
                        is ActiveRouteState.ShowActivityDescription -> {
                            Timber.d("%% ShowActivityDescription with %s", it.activity)
                            showActivityDescription(it.activity)
                        }
                        is ActiveRouteState.ShowProgress -> {
                            Timber.d("%% ShowProgress with state %s", it.state)
                            if (it.state) showLoading() else stopLoading()
                        }
                        is ActiveRouteState.UpdateActivity -> {
                            Timber.d("%% UpdateActivity")
                            // Only triggers a reload in the view model; nothing in the view
                            // changes here.
                            viewModel.refreshActivityDescription()
                        }
                        is ActiveRouteState.SmoothScrollToStopId -> {
                            Timber.d("%% SmoothScrollToStopId with STOP_ID ${it.stopId}")
                            smoothScrollToStopId(it.stopId)
                        }
                    }
                }
            }
        }
        // Collected without repeatOnLifecycle, so effects are handled for the whole view lifetime,
        // also while the view is stopped, until the view's lifecycleScope is cancelled.
        viewLifecycleOwner.lifecycleScope.launch {
            // The stop's positions and waypoints are read by the view model, which hands the item back.
            viewModel.effect.collect { if (it is ActiveRouteViewModel.Effect.ResolveNavigationTypeAndLaunch) resolveNavigationTypeAndLaunch(it.item) }
        }
    }

    /**
     * Detaches every header click listener and the list animations before dropping the binding
     * references, so the released views no longer hold this fragment as a listener.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        viewModel.liveShowNextStop.removeObserver(mObserverShowNavigationDialog)
        mHeaderBinding?.routeDetailButton?.setOnClickListener(null)
        mHeaderBinding?.activityLayout?.setOnClickListener(null)
        mHeaderBinding?.changeStatusButton?.setOnClickListener(null)
        mHeaderBinding?.routeDetailUnlockReorderingButton?.setOnClickListener(null)
        mHeaderBinding?.acceptButton?.setOnClickListener(null)
        mHeaderBinding?.rejectButton?.setOnClickListener(null)
        mBinding?.list?.let { ActiveRouteAdapter.clearAnimation(it) }
        mHeaderBinding = null
        mBinding = null
        mAdapter = null
    }

    override fun onStart() {
        super.onStart()
        // Receivers are registered from onStart to onStop, so broadcasts sent while the fragment
        // is stopped are not seen.
        registerReceivers()
    }

    private fun registerReceivers() {
        context?.apply {
            // The same receiver object is registered under four filters; the single
            // unregisterReceiver in onStop removes all of them.
            registerReceiver(mReceiver, IntentFilter("cz.ralranor.wdfleet.intent.8"))
            registerReceiver(mReceiver, IntentFilter("cz.ralranor.wdfleet.intent.9"))
            registerReceiver(mReceiver, IntentFilter("cz.ralranor.wdfleet.intent.6"))
            registerReceiver(mReceiver, IntentFilter("cz.ralranor.wdfleet.intent.11"))
        }
    }

    override fun onStop() {
        try {
            // Any exception while unregistering is logged, and super.onStop is still called.
            context?.unregisterReceiver(mReceiver)
        } catch (e: Exception) {
            Timber.w(e, "receiver not unregistered")
        }
        super.onStop()
    }

    override fun onDestroy() {
        // Drops queued posts, such as the delayed resolveNextStop(5) or pending scrolls, before
        // the handlers are released.
        mHandler?.removeCallbacksAndMessages(null)
        mHandler = null
        mHandlerForScroll?.removeCallbacksAndMessages(null)
        mHandlerForScroll = null
        super.onDestroy()
    }

    /**
     * Saves the pending action state, so a dialog result delivered after the fragment is recreated
     * still finds the action type, id and names it needs. mPendingShouldCheckNextStop keeps a
     * stop-done check that was waiting for the next list update.
     */
    override fun onSaveInstanceState(outInstanceState: Bundle) {
        super.onSaveInstanceState(outInstanceState)
        outInstanceState.putInt(KEY_PENDING_ACTION_TYPE, mPendingActionType)
        outInstanceState.putInt(KEY_PENDING_ACTION_OR_STOP_ID, mPendingActionOrStopId)
        outInstanceState.putString(KEY_PENDING_STOP_NAME, mPendingStopName)
        outInstanceState.putString(KEY_PENDING_ACTION_NAME, mPendingActionName)
        outInstanceState.putBoolean(KEY_PENDING_SHOULD_CHECK_NEXT_STOP, mPendingShouldCheckNextStop)
    }

    /**
     * Called from onCreate with the same keys. With no saved state, the fields keep their defaults
     * (0, null, false).
     */
    private fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        savedInstanceState?.let {
            mPendingActionType = it.getInt(KEY_PENDING_ACTION_TYPE)
            mPendingActionOrStopId = it.getInt(KEY_PENDING_ACTION_OR_STOP_ID)
            mPendingStopName = it.getString(KEY_PENDING_STOP_NAME)
            mPendingActionName = it.getString(KEY_PENDING_ACTION_NAME)
            mPendingShouldCheckNextStop = it.getBoolean(KEY_PENDING_SHOULD_CHECK_NEXT_STOP)
        }
    }

    /**
     * Answer to the unconfirmed-stops dialog (request 5). Only item 1 stops the route, using the
     * extraInfo that showUnconfirmedDialog passed to setSerializableTag.
     */
    private fun resolveDialogUnconfirmed(data: Intent) {
        val output = DialogSimpleSelectActivity.Output(data)
        if (output.id == 1) {
            val bundle = output.bundle
            // From Android 13 the typed getSerializable is used; earlier versions use the untyped
            // call with a safe cast. Either way, a missing or non-String value gives null, which
            // stopRoute passes on.
            val extraInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getSerializable("bundle_serializable_tag", String::class.java)
            } else {
                @Suppress("DEPRECATION")
                bundle.getSerializable("bundle_serializable_tag") as? String
            }
            stopRoute(extraInfo)
        }
    }

    private fun resolveNavigateToNextStopOrFinish(data: Intent) {
        val output = DialogSimpleSelectActivity.Output(data)
        // Shared by the next-stop dialog (request 10) and the finish dialog (request 14). Both tag
        // their dialog with a Stop, and the finish one has mIdStop -1. A null tag, as when the
        // route has no finish coordinates, navigates nowhere.
        if (output.id == 1 && output.bundle != null) {
            val bundle = output.bundle
            val stop = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getSerializable("bundle_serializable_tag", Stop::class.java)
            } else {
                @Suppress("DEPRECATION")
                bundle.getSerializable("bundle_serializable_tag") as? Stop
            }
            stop?.let {
                navigateToStop(it, NavigationItem.ESource.DIALOG)
            }
        }
    }

    /**
     * Only actions 6 and 11 cause work here; 8 and 9 are handled only by the result-code check in
     * onReceive.
     */
    private fun processBroadcastByAction(intent: Intent) {
        when (intent.action) {
            "cz.ralranor.wdfleet.intent.6",
            "cz.ralranor.wdfleet.intent.11" -> viewModel.refreshActivityDescription()
        }
    }

    /**
     * Runs after an action state has been sent. It resets the location service state and resolves
     * the next stop with code 2, which first offers an activity change unless the current activity
     * already matches the stop's type.
     */
    private fun processSetRouteStopActionMess() {
        LocationService.sendResetStateCommand(requireContext())
        resolveNextStop(2)
    }

    /**
     * A null or empty name hides the activity row. The click listener is attached only when the
     * row is shown.
     */
    private fun showActivityDescription(desc: Utils.ActivityDescription?) {
        mHeaderBinding?.let { h ->
            if (TextsUtils.isNotEmpty(desc?.name)) {
                h.activityLayout.visibility = View.VISIBLE
                h.activityLayout.setOnClickListener(this)
                h.activityText.text = desc?.name
            } else {
                h.activityLayout.visibility = View.GONE
            }
        }
    }

    /**
     * Each Show state rebuilds the header and the list. A stop completed through setStopDone is
     * followed up here, once the refreshed items arrive.
     */
    private fun onActiveRouteShow(activeRouteItems: ActiveRouteItems) {
        initializeHeader(activeRouteItems)
        setList(activeRouteItems.items)
        if (mPendingShouldCheckNextStop) {
            mPendingShouldCheckNextStop = false
            LocationService.sendResetStateCommand(requireContext())
            resolveNextStop(2)
        }
    }

    /**
     * emptyView is assigned only once: the first call stops the progress started in onCreateView,
     * and later calls only swap the items. Assigning it only after the first item set keeps the
     * empty view from appearing during the initial load.
     */
    private fun setList(items: ArrayList<*>) {
        mAdapter?.swapItems(items)
        mBinding?.let { b ->
            if (b.list.emptyView != b.empty) {
                Utils.stopProgress(b.progress)
                b.list.emptyView = b.empty
            }
        }
    }

    /**
     * Makes the route block visible with the route name and description, then refreshes the
     * activity row from the same items.
     */
    private fun initializeHeader(activeRouteItems: ActiveRouteItems) {
        mHeaderBinding?.let { h ->
            h.routeLayout.visibility = View.VISIBLE
            h.routeName.text = activeRouteItems.routeName
            h.routeDescription.text = activeRouteItems.routeDescription
        }
        showActivityDescription(activeRouteItems.desc)
    }

    /**
     * Sends the state of one action and then runs the optional function, both in the first
     * backgroundSingle block. If sending throws, the function and the next-stop step are skipped
     * and the error is logged. On success, processSetRouteStopActionMess resets the location
     * service and resolves the next stop.
     */
    private fun sendActionState(actionId: Int, text: String?, function: Function? = null) {
        backgroundSingle(
            {
                Utils.sendActionState(
                    requireContext(), mWebService, mMainDb,
                    actionId, text, null
                )
                function?.call()
                true
            },
            { processSetRouteStopActionMess() },
            { Timber.e(it) },
        )
    }

    /**
     * Marks a dummy (type 10) stop as done. The id is the dialog's param id, which showDummyDialog
     * set to mPendingActionOrStopId, a stop id for this type. The success callback is empty; the
     * follow-up runs from onActiveRouteShow through mPendingShouldCheckNextStop.
     */
    private fun doStopWithoutActions(output: DialogSimpleSelectActivity.Output) {
        val id = output.bundle.getInt("bundle_param_id")
        backgroundSingle(
            {
                setStopDone(id)
                true
            },
            { },
            { Timber.e(it) }
        )
    }

    /**
     * Raising the flag before the write means a later Show state finds it set. An id of 0 still
     * goes to Utils.setStopDone but does not trigger a next-stop check.
     */
    private fun setStopDone(id: Int) {
        if (id != 0) {
            mPendingShouldCheckNextStop = true
        }
        Utils.setStopDone(mMainDb, id)
    }

    /**
     * Rebuilds a Stop from the view's keyed tags. A missing tag, or one of another type, leaves
     * that field null.
     */
    private fun onNavigateButtonClick(view: View) {
        val stop = Stop().apply {
            mStreet = view.getTag(R.id.view_tag_key_stop_street) as? String
            mCity = view.getTag(R.id.view_tag_key_stop_city) as? String
            mCountry = view.getTag(R.id.view_tag_key_stop_country) as? String
            mDestination = view.getTag(R.id.view_tag_key_stop_destination) as? String
            mIdStop = view.getTag(R.id.view_tag_key_stop_id) as? Int
            mLatitude = view.getTag(R.id.view_tag_key_stop_latitude) as? Double
            mLongitude = view.getTag(R.id.view_tag_key_stop_longitude) as? Double
        }
        navigateToStop(stop, NavigationItem.ESource.NONE)
    }

    /**
     * With no extra text, the base message is shown; otherwise the text is appended after " - ",
     * e.g. a text of Unload gives the base message, " - " and Unload. The stop id goes in as the
     * param id, and the answer (request 29) scrolls to that stop.
     */
    private fun showPrecedingActionsDialog(precedingAction: PrecedingAction) {
        val builder = DialogSimpleSelectActivity.Builder(activity, mPPref)
        precedingAction.text.let {
            if (TextUtils.isEmpty(it)) {
                builder.setMessage(R.string.active_route_dialog_preceding_actions)
            } else {
                builder.setMessage(getString(R.string.active_route_dialog_preceding_actions) + " - " + it)
            }
        }
        val intent = builder
            .addSingleInputItem(R.string.ok)
            .setAlert(1)
            .setParamId(precedingAction.stopId)
            .build()
        ActivityUtils.startActivityForResult(
            this,
            intent,
            29
        )
    }

    /**
     * Does nothing once either the scroll handler or the binding is gone. getItemPositionByStopId
     * returns -1 for a stop that is not in the list, and no scroll happens then.
     */
    private fun smoothScrollToStopId(stopId: Long) {
        mHandlerForScroll?.let { h ->
            mBinding?.let { b ->
                val list = b.list
                val position = ActiveRouteAdapter.getItemPositionByStopId(stopId, list.adapter)
                if (position != -1) smoothScrollToPositionFromTop(list, position, 0, h)
            }
        }
    }

    /**
     * Checks preceding actions and GPS in the first block. On the result it shows either the
     * preceding-actions dialog or the GPS dialog, or asks the view model for the stop's position.
     * Navigation itself is launched later, from the ResolveNavigationTypeAndLaunch effect.
     */
    private fun navigateToStop(stop: Stop, source: NavigationItem.ESource) {
        // Written in the first block and read in the result callback, so the dialog shows the same
        // PrecedingAction that decided the result.
        var precedingAction: PrecedingAction? = null
        backgroundSingle(
            {
                precedingAction = viewModel.isPrecedingActions(stop)
                // Undone preceding actions block navigation before anything else. The GPS check
                // happens only while the fragment is attached. Result 5 launches navigation with
                // the Brilabex deferral enabled.
                when {
                    precedingAction is PrecedingAction.Undone -> 1
                    activity != null && !LocationUtils.isGPSEnabled(requireContext()) -> 4
                    else -> 5
                }
            },
            { result ->
                when (result) {
                    1 -> precedingAction?.let { showPrecedingActionsDialog(it) }
                    4 -> LocationUtils.showDisabledGPSDialog(this, mPPref)
                    5 -> showActionSafe(true) { viewModel.resolvePositionForNavigate(stop, source) }
                }
            },
            { Timber.e(it) }
        )
    }

    /**
     * Navigation preference 2 goes to Brilabex and 1 to the Google intent. Any other value shows the
     * app-not-found dialog.
     */
    private fun isNavigationTypeBrilabex() = mPPref.navigation() == 2

    /**
     * Called from the effect collector once the view model has resolved positions for the stop;
     * the item is passed unchanged to the chosen launcher.
     */
    internal fun resolveNavigationTypeAndLaunch(item: NavigationItem) {
        when (mPPref.navigation()) {
            2 -> checkAndLaunchBrilabex(item)
            1 -> checkAndLaunchGoogleIntent(item)
            else -> LocationUtils.showNavigationAppNotFoundDialog(activity, mPPref)
        }
    }

    /**
     * When no app can handle the navigation intent, the ActivityNotFoundException becomes the
     * app-not-found dialog. requireActivity throws if the fragment is detached.
     */
    private fun checkAndLaunchGoogleIntent(item: NavigationItem) {
        try {
            LocationUtils.launchGoogleNavigation(requireActivity(), item)
        } catch (ae: ActivityNotFoundException) {
            LocationUtils.showNavigationAppNotFoundDialog(activity, mPPref)
        }
    }

    private fun checkAndLaunchBrilabex(item: NavigationItem) = launchNavigation(item)

    private fun launchNavigation(navigationItem: NavigationItem) {
        // A stored view type of 1 is reset to 0 before the host activity launches navigation;
        // other values are left as they are.
        if (mPPref.activeRouteViewType() == 1) {
            mPPref.activeRouteViewType(0)
        }
        // Does nothing if the host activity does not implement ActiveRouteBrilabexContract.
        if (activity is ActiveRouteBrilabexContract) (activity as ActiveRouteBrilabexContract).launchNavigation(
            navigationItem
        )
    }

    /**
     * Reads the view's plain tag, not a keyed one, as the stop id. A tag that is not an Int, or a
     * host without the contract, means the click is ignored.
     */
    private fun onStopDetailButtonClick(view: View) {
        if (activity is ActiveRouteBrilabexContract && view.tag is Int) {
            (activity as ActiveRouteBrilabexContract).switchToStopDetailFragment(
                (view.tag as Int)
            )
        }
    }

    /**
     * Decides in the first block which dialog an action button leads to, and records the pending
     * action for the dialogs that follow. Result 1 means undone preceding actions, -1 means no
     * action was found (nothing is shown), 2 means too far away and 3 means close enough to
     * confirm directly.
     */
    private fun onStopActionDoButtonClick(view: View) {
        val stopId = view.getTag(R.id.view_tag_key_stop_id) as? Int
        val actionId = view.getTag(R.id.view_tag_key_action_id) as? Int
        val actionType = view.getTag(R.id.view_tag_key_action_type) as? Int
        val actionIsLast = view.getTag(R.id.view_tag_key_action_is_last) as? Boolean
        var precedingAction: PrecedingAction? = null
        backgroundSingle(
            {
                precedingAction = viewModel.isPrecedingActions(stopId)
                if (precedingAction is PrecedingAction.Undone) return@backgroundSingle 1

                // Action type 10 reads its cursor through the view model's dummy lookup; every
                // other type reads from the stop action table. A null actionId leaves cursor null.
                val cursor: IDistanceDestination? = actionId?.let {
                    when (actionType) {
                        10 -> viewModel.getDummyActionCursor(it)
                        else -> getStandardActionCursor(it)
                    }
                }

                // No pending field changes when no cursor is found, so an earlier pending action
                // stays as it was.
                if (cursor == null) return@backgroundSingle -1

                // actionId cannot be null here, because a null actionId makes cursor null and the
                // block returns above.
                mPendingActionOrStopId = actionId!!
                mPendingActionType = actionType ?: 0
                mPendingStopName = cursor.destinationN
                // Falls back to unknown_name only while the fragment is attached; when detached,
                // an empty name stays as it is.
                if (TextsUtils.isNullOrEmpty(mPendingStopName) && activity != null) {
                    mPendingStopName = activity!!.getString(R.string.unknown_name)
                }
                // For type 10 the previous action name is kept; the dummy dialog shows only the
                // stop name.
                if (mPendingActionType != 10) mPendingActionName = cursor.textN
                // the last action of this type is shown under the dummy action name
                if (mPendingActionType == 6 && actionIsLast == true) mPendingActionName =
                    getString(R.string.active_route_action_dummy)
                val distanceN = cursor.distanceN
                // A distance of 0, or one within nearDistance, goes straight to the confirm
                // dialog. With nearDistance 200, a distance of 150 gives 3, and 350 gives 2, which
                // opens the distance dialog first.
                return@backgroundSingle if (distanceN == 0 || distanceN <= mPPref.nearDistance()) {
                    3
                } else {
                    2
                }
            },
            { result ->
                when (result) {
                    1 -> precedingAction?.let { showPrecedingActionsDialog(it) }
                    2 -> showDistanceDialog()
                    3 -> showConfirmDialog()
                }
            },
            { Timber.e(it) }
        )
    }

    /**
     * Runs a database query, so it is called only inside the first backgroundSingle block.
     */
    private fun getStandardActionCursor(id: Int): StopActionDistanceDestination = mMainDb.stopActionDao().getStopActionDistanceDestination(id)

    private fun onEtaButtonClick(view: View) {
        val stopId = view.getTag(R.id.view_tag_key_stop_id) as? Int
        mWebService.getWdFleetDataEtaOnly(-1, -2, true)
    }

    /**
     * Chooses the input for the pending action type: 0 yes/no, 1 number, 2 text, 3 signature and 4
     * photo through the image list, 5 barcode, 6 confirmation, 7 and 8 printing, and 10 the dummy
     * stop dialog. Any other type, 9 included, shows nothing.
     */
    private fun showConfirmDialog() {
        when (mPendingActionType) {
            0 -> showYesNoDialog()
            1 -> showNumberInputDialog()
            2 -> showTextInputDialog()
            3 -> chooseSignature()
            4 -> choosePhoto()
            5 -> inputBarcode()
            6 -> showConfirmActionDialog()
            7 -> showPrintActionsDialog()
            8 -> showPrintTemperatureDialog()
            10 -> showDummyDialog()
        }
    }

    /**
     * Both print paths hand the pending stop action id to PrintActivity; its result is handled
     * under request 23 or 24.
     */
    private fun showPrintActionsDialog() {
        doPrintActions(mPendingActionOrStopId)
    }

    private fun showPrintTemperatureDialog() {
        doPrintTemp(mPendingActionOrStopId)
    }

    /**
     * Photo and signature share ImageListActivity and request 18. They differ only in
     * from_confirm_action_type, which is 1 here and 2 for signatures. The action id is passed
     * along and read back from the result.
     */
    private fun choosePhoto() {
        val intent = Intent(activity, ImageListActivity::class.java)
        intent.putExtra(
            "from_confirm_action_type",
            1
        )
        intent.putExtra(
            "image_list_action_id",
            mPendingActionOrStopId
        )
        ActivityUtils.startActivityForResult(
            this, intent,
            18
        )
    }

    /**
     * Same request code as choosePhoto, so resolveChooseImage handles both the same way.
     */
    private fun chooseSignature() {
        val intent = Intent(activity, ImageListActivity::class.java)
        intent.putExtra(
            "from_confirm_action_type",
            2
        )
        intent.putExtra(
            "image_list_action_id",
            mPendingActionOrStopId
        )
        ActivityUtils.startActivityForResult(
            this, intent,
            18
        )
    }

    /**
     * Items 1, 2 and 3 map to yes, no and cancel in resolveDialogRequestYesNo. The param id is the
     * pending stop action id.
     */
    private fun showYesNoDialog() {
        val intent = DialogSimpleSelectActivity.Builder(activity, mPPref)
            .setMessage(
                getString(
                    R.string.active_route_dialog_yesno_confirm,
                    mPendingActionName, mPendingStopName
                )
            )
            .addInputItem(1, R.string.yes)
            .addInputItem(2, R.string.no)
            .addInputItem(3, R.string.cancel)
            .setLastItemAsCancel()
            .setParamId(mPendingActionOrStopId)
            .build()
        ActivityUtils.startActivityForResult(
            this, intent,
            1
        )
    }

    /**
     * Barcode and free text both use DialogEditActivity under request 2, so one resolver,
     * resolveDialogInput, handles both.
     */
    private fun inputBarcode() {
        // The app language is applied to the context before the dialog strings are resolved with
        // getString.
        LocalizationUtils.setLanguage(requireContext(), mPPref)
        val intent = Intent(activity, DialogEditActivity::class.java)
        intent.putExtra(
            "dialog_type",
            2
        )
        intent.putExtra(
            "dialog_title_id",
            R.string.active_route_dialog_barcode_scan_title
        )
        val inputData = ArrayList<InputDialogItem>()
        inputData.add(InputDialogItem(1, getString(R.string.confirm)))
        inputData.add(InputDialogItem(2, getString(R.string.cancel)))
        intent.putParcelableArrayListExtra(
            "dialog_input_data", inputData
        )
        // The barcode-mode flag and dialog_validate 4 set this dialog apart from the text dialog;
        // cancel is the second input item.
        intent.putExtra("dialog_edit_barcode_mode", true)
        intent.putExtra(
            "dialog_validate",
            4
        )
        intent.putExtra(
            "dialog_cancel_item_position",
            2
        )
        intent.putExtra(
            "dialog_param_id",
            mPendingActionOrStopId
        )
        ActivityUtils.startActivityForResult(
            this, intent,
            2
        )
    }

    /**
     * Number input goes through DialogNumberActivity under request 20, and only a RESULT_OK answer
     * is processed.
     */
    private fun showNumberInputDialog() {
        val intent = DialogNumberActivity.Builder(0)
            .setHintText(
                getString(
                    R.string.active_route_dialog_edit_confirm,
                    mPendingActionName, mPendingStopName
                )
            )
            .setParamId(mPendingActionOrStopId)
            .build(activity, mPPref)
        ActivityUtils.startActivityForResult(
            this, intent,
            20
        )
    }

    /**
     * Text input for action type 2; the dialog_validate extra below is added only for that type.
     */
    private fun showTextInputDialog() {
        LocalizationUtils.setLanguage(requireContext(), mPPref)
        val intent = Intent(activity, DialogEditActivity::class.java)
        intent.putExtra(
            "dialog_type",
            2
        )
        intent.putExtra(
            "dialog_title_id",
            R.string.active_route_dialog_confirm_action_title
        )
        intent.putExtra(
            "dialog_message",
            getString(
                R.string.active_route_dialog_edit_confirm,
                mPendingActionName, mPendingStopName
            )
        )
        if (mPendingActionType == 2) {
            intent.putExtra(
                "dialog_validate",
                2
            )
        }
        intent.putExtra("dialog_edit_hint", "abc")
        val inputData = ArrayList<InputDialogItem>()
        inputData.add(InputDialogItem(1, getString(R.string.confirm)))
        inputData.add(InputDialogItem(2, getString(R.string.cancel)))
        intent.putParcelableArrayListExtra(
            "dialog_input_data", inputData
        )
        intent.putExtra(
            "dialog_cancel_item_position",
            2
        )
        intent.putExtra(
            "dialog_param_id",
            mPendingActionOrStopId
        )
        ActivityUtils.startActivityForResult(
            this, intent,
            2
        )
    }

    /**
     * Yes/cancel confirmation under request 19. Only yes (1) sends a state, and it always sends
     * the yes string.
     */
    private fun showConfirmActionDialog() {
        val intent = DialogSimpleSelectActivity.Builder(activity, mPPref)
            .setMessage(
                getString(
                    R.string.active_route_dialog_confirm_confirm,
                    mPendingActionName, mPendingStopName
                )
            )
            .addInputItem(1, R.string.yes)
            .addInputItem(2, R.string.cancel)
            .setLastItemAsCancel()
            .setParamId(mPendingActionOrStopId)
            .build()
        ActivityUtils.startActivityForResult(
            this, intent,
            19
        )
    }

    /**
     * Confirms finishing a dummy stop. Its param id is a stop id, which reaches
     * doStopWithoutActions through request 11.
     */
    private fun showDummyDialog() {
        val intent = DialogSimpleSelectActivity.Builder(activity, mPPref)
            .setMessage(
                getString(
                    R.string.active_route_dialog_dummy_confirm,
                    mPendingStopName
                )
            )
            .addInputItem(1, R.string.yes)
            .addInputItem(2, R.string.cancel)
            .setLastItemAsCancel()
            .setParamId(mPendingActionOrStopId)
            .build()
        ActivityUtils.startActivityForResult(
            this, intent,
            11
        )
    }

    /**
     * Dispatches every click for the header and the list rows by view id. A click within 500 ms of
     * the last accepted one is dropped. For example, with a click at 1000 ms accepted, one at 1400
     * ms is ignored and one at 1600 ms is accepted, because ignored clicks don't move the
     * reference time.
     */
    override fun onClick(view: View?) {
        Timber.d("clicked on view with id %d", view?.id)
        val currentTimeClicked = SystemClock.elapsedRealtime()
        if ((currentTimeClicked - mLastTimeClicked) < 500) return
        mLastTimeClicked = currentTimeClicked
        // A null view still moves the debounce time before returning.
        if (view == null) return

        // Both the action row and its button start the same action flow.
        when (view.id) {
            R.id.layout_stop_action,
            R.id.action_button -> onStopActionDoButtonClick(view)
            R.id.change_status_button -> onChangeStatusClick(view)
            R.id.route_detail_button -> onRouteDetailButtonClick()
            R.id.accept_button -> showAcceptRouteDialog()
            R.id.reject_button -> showRejectRouteDialog()
            R.id.route_detail_unlock_reordering_button -> onUnlockReorderingClick()
            R.id.stop_detail_button -> onStopDetailButtonClick(view)
            R.id.navigate_button -> onNavigateButtonClick(view)
            R.id.activity_layout -> onActivityLayoutClick()
            R.id.eta_reload -> onEtaButtonClick(view)
        }
    }

    /**
     * Opens the activity chooser with type -1, not returning to the route and not navigating.
     */
    private fun changeAetrActivity() {
        showActivityDialog(
            -1,
            false,
            false
        )
    }

    private fun onActivityLayoutClick() {
        changeAetrActivity()
    }

    /**
     * Accept and reject use requests 26 and 27; only yes (1) changes the accept status.
     */
    private fun showAcceptRouteDialog() {
        val intent = DialogSimpleSelectActivity.Builder(activity, mPPref)
            .setMessage(R.string.active_route_dialog_accept_route)
            .addInputItem(1, R.string.yes)
            .addInputItem(2, R.string.no)
            .setLastItemAsCancel()
            .build()
        ActivityUtils.startActivityForResult(
            this, intent,
            26
        )
    }

    private fun showRejectRouteDialog() {
        val intent = DialogSimpleSelectActivity.Builder(activity, mPPref)
            .setMessage(R.string.active_route_dialog_reject_route)
            .addInputItem(1, R.string.yes)
            .addInputItem(2, R.string.no)
            .setLastItemAsCancel()
            .build()
        ActivityUtils.startActivityForResult(
            this, intent,
            27
        )
    }

    /**
     * Writes the accept status and, on success, refreshes the header buttons when the write
     * returns true. A rejection clears the stored active route id if it is this route and replaces
     * the screen with RoutesActivity. This happens whenever the block finishes without error,
     * whatever value it returned.
     */
    private fun changeAcceptStatus(state: Boolean) {
        mBinding?.let {
            Utils.startProgress(it.progress)
        }
        backgroundSingle(
            { Utils.changeAcceptStatusInDb(mWebService, mMainDb, viewModel.mIdRoute, state, null) },
            {
                mBinding?.let { b ->
                    if (it) viewModel.updateHeaderButtons()
                    Utils.stopProgress(b.progress)
                }

                if (!state) {
                    if (viewModel.mIdRoute == mLPref.activeRouteId()) {
                        mLPref.activeRouteId(0)
                    }
                    ActivityUtils.finishAndStartActivity(activity, RoutesActivity::class.java)
                }
            },
            {
                Timber.e(it, "Can't send action state.")
                mBinding?.let { b ->
                    Utils.stopProgress(b.progress)
                }
            }
        )
    }

    /**
     * Attaches the header button listeners and sets their visibility from the route status, then
     * refreshes the overlay and the rows. A status other than Data leaves the buttons as they
     * were.
     */
    private fun showHeaderBinding(status: ActiveRouteStatus) {
        mHeaderBinding?.let { h ->
            h.changeStatusButton.setOnClickListener(this)
            h.routeDetailUnlockReorderingButton.setOnClickListener(this)
            h.acceptButton.setOnClickListener(this)
            h.rejectButton.setOnClickListener(this)
            val data = status as? ActiveRouteStatus.Data

            // Branches are checked in order, so a route past its end day never shows
            // accept/reject. Status 2 on a route that is not the active one hides both. Accept
            // status 0 shows only accept/reject, 1 shows the change-status button and 2 hides
            // everything. Other accept status values change nothing.
            data?.let{ d ->
                if (d.afterRouteDateEndDay) {
                    updateAcceptRejectButtons(false)
                    updateChangeStatusButton(true, d.hasUndoneStops)
                } else if (d.status == 2 && !isRouteCurrent()) {
                    updateAcceptRejectButtons(false)
                    h.changeStatusButton.visibility = View.GONE
                } else if (d.acceptStatus == 0) {
                    updateAcceptRejectButtons(true)
                    h.changeStatusButton.visibility = View.GONE
                } else if (d.acceptStatus == 1) {
                    updateAcceptRejectButtons(false)
                    updateChangeStatusButton(false, d.hasUndoneStops)
                } else if (d.acceptStatus == 2) {
                    updateAcceptRejectButtons(false)
                    h.changeStatusButton.visibility = View.GONE
                }
            }
        }
        updateOverlay()
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * Only hosts that implement ActiveRouteBrilabexContract open the route detail; others ignore
     * the click.
     */
    private fun onRouteDetailButtonClick() {
        val activity = activity as? ActiveRouteBrilabexContract
        activity?.let {
            it.switchToRouteDetailFragment(viewModel.mIdRoute)
        }
    }

    /**
     * For the active route the button stops it. Otherwise the choice depends on the stored active
     * route. With none (0), this route is started, unless the last worklog type is 1, which first
     * offers to stop the crossing route. With another active route, stopping that route is offered
     * first.
     */
    private fun onChangeStatusClick(view: View) {
        if (mLPref.activeRouteId() == viewModel.mIdRoute) {
            showStopDialog()
        } else {
            // The tag is set only by updateChangeStatusButton for a route that is not active. A
            // null tag does not equal false, so only an explicit false reports the route as
            // already finished.
            if (view.getTag(R.id.view_tag_key_has_undone_stops) == false) {
                showRouteWasAlreadyFinishedDialog()
            } else if (mLPref.activeRouteId() == 0) {
                if (mLPref.lastWorklogType() == 1) {
                    showStopActiveRouteDialog(true)
                } else {
                    showStartDialog()
                }
            } else {
                showStopActiveRouteDialog(false)
            }
        }
    }

    private fun onUnlockReorderingClick() {
        // Already-unlocked reordering needs no dialog. resolveDialogUnlockReordering stores the
        // unlock per route id.
        if (viewModel.isReorderingStopsUnlocked()) return
        val intent = DialogSimpleSelectActivity.Builder(activity, mPPref)
            .setMessage(getString(R.string.active_route_dialog_unlock_order))
            .addInputItem(1, R.string.yes)
            .addInputItem(2, R.string.no)
            .setLastItemAsCancel()
            .build()
        ActivityUtils.startActivityForResult(
            this, intent,
            28
        )
    }

    /**
     * Loads the stop-type AetrItem from the database first; the second value of the Pair is
     * unused.
     */
    private fun showStopActiveRouteDialog(isCrossingRoute: Boolean) {
        backgroundSingle(
            {
                Pair(
                    mMainDb.mobileMessageDao().getAetrItem(
                        EAetr.AETR_STOP,
                        mLPref
                    ), null
                )
            },
            { showStopActiveRouteDialog(it.first, isCrossingRoute) },
            { Timber.e(it) }
        )
    }

    /**
     * Stop dialog for the other active route or for the crossing route. The yes item id is 4 for a
     * crossing route and 1 otherwise, and resolveStopActiveRoute runs a different stop for each.
     */
    private fun showStopActiveRouteDialog(item: AetrItem?, isCrossingRoute: Boolean) {
        val intent = Intent(activity, DialogEditActivity::class.java)
        // When the extra text applies to this item, the dialog is type 2 with the change-activity
        // message and the item's result type; otherwise it is type 3.
        if (Utils.shouldShowAetrAdditionalText(mPPref, item)) {
            intent.putExtra(
                "dialog_type",
                2
            )
            intent.putExtra(
                "dialog_message_id",
                R.string.aetr_dialog_change_aetr
            )
            item?.let { with(ActivitiesSettingsActivity) { it.addResultType(intent) } }
        } else {
            intent.putExtra(
                "dialog_type",
                3
            )
        }
        intent.putExtra(
            "dialog_title_id",
            if (isCrossingRoute) R.string.crossing_route_dialog_stop_current else R.string.active_route_dialog_stop_current
        )
        val inputData = ArrayList<InputDialogItem>().apply {
            add(InputDialogItem(if (isCrossingRoute) 4 else 1, getString(R.string.yes)))
            add(InputDialogItem(2, getString(R.string.no)))
            add(InputDialogItem(3, getString(R.string.close)))
        }
        intent.putParcelableArrayListExtra(
            "dialog_input_data", inputData
        )
        intent.putExtra(
            "dialog_cancel_item_position",
            2
        )
        intent.putExtra(
            "dialog_serializable_tag_1",
            item
        )
        // With FLAG_ACTIVITY_CLEAR_TOP, if the dialog activity is already in the task, the
        // activities above it are closed instead of a second copy being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        ActivityUtils.startActivityForResult(
            this, intent,
            25
        )
    }

    /**
     * Rows get the overlay whenever this route is not the stored active route.
     */
    private fun updateOverlay() {
        mAdapter?.setOverlay(!isRouteCurrent())
    }

    /**
     * Compares the stored active route id with the loaded one. With no active route stored (0) and
     * a route loaded, the result is false.
     */
    private fun isRouteCurrent() = mLPref.activeRouteId() == viewModel.mIdRoute

    /**
     * Resets the button to activated with no tag, then sets it up as a stop button for the active
     * route or as a start button otherwise. The afterRouteDateEndDay argument matters only for a
     * route that is not active.
     */
    private fun updateChangeStatusButton(afterRouteDateEndDay: Boolean, hasUndoneStops: Boolean) {
        mHeaderBinding?.let { h ->
            h.changeStatusButton.isActivated = true
            h.changeStatusButton.setTag(R.id.view_tag_key_has_undone_stops, null)
            if (isRouteCurrent()) {
                h.changeStatusButton.visibility = View.VISIBLE
                h.changeStatusButton.contentDescription = getString(R.string.active_route_stop_route)
                // Shows the locked icon when reordering is allowed but not yet unlocked, and the
                // unlocked icon once it is unlocked. When neither holds, the reorder button's
                // visibility is left unchanged.
                if (!viewModel.isReorderingStopsUnlocked() && mPPref.reorderingStopsAllowed()) {
                    h.routeDetailUnlockReorderingButton.apply {
                        setImageResource(R.drawable.ic_locked_black_50)
                        visibility = View.VISIBLE
                    }
                } else if (viewModel.isReorderingStopsUnlocked()) {
                    h.routeDetailUnlockReorderingButton.apply {
                        setImageResource(R.drawable.ic_unlocked_black_50)
                        visibility = View.VISIBLE
                    }
                }
            } else {
                // For a route that is not active, the reorder button keeps its space but is
                // hidden.
                h.routeDetailUnlockReorderingButton.visibility = View.INVISIBLE
                if (afterRouteDateEndDay) {
                    h.changeStatusButton.visibility = View.GONE
                } else {
                    h.changeStatusButton.visibility = View.VISIBLE
                    h.changeStatusButton.contentDescription = getString(R.string.active_route_start_route)
                    // The tag feeds onChangeStatusClick. With no undone stops, the button is shown
                    // deactivated, and a click reports the route as already finished.
                    h.changeStatusButton.setTag(R.id.view_tag_key_has_undone_stops, hasUndoneStops)
                    h.changeStatusButton.isActivated = hasUndoneStops
                }
            }
        }
    }

    /**
     * Loads the stop-type AetrItem first; the destructuring lambda takes only the Pair's first
     * value.
     */
    private fun showStopDialog() {
        backgroundSingle(
            {
                Pair(
                    mMainDb.mobileMessageDao().getAetrItem(
                        EAetr.AETR_STOP,
                        mLPref
                    ), null
                )
            },
            { (item) -> showStopDialog(item) },
            { Timber.e(it) },
        )
    }

    /**
     * Dialog for stopping this active route (request 4); the answer goes through
     * resolveDialogRouteStop and then processRouteStop.
     */
    private fun showStopDialog(item: AetrItem?) {
        val intent = Intent(activity, DialogEditActivity::class.java)
        if (Utils.shouldShowAetrAdditionalText(mPPref, item)) {
            intent.putExtra(
                "dialog_type",
                2
            )
            intent.putExtra(
                "dialog_message_id",
                R.string.aetr_dialog_change_aetr
            )
            item?.let { with(ActivitiesSettingsActivity) { it.addResultType(intent) } }
        } else {
            intent.putExtra(
                "dialog_type",
                3
            )
        }
        intent.putExtra(
            "dialog_title_id",
            R.string.active_route_dialog_stop_route
        )
        val inputData = ArrayList<InputDialogItem>()
        inputData.add(InputDialogItem(1, getString(R.string.yes)))
        inputData.add(InputDialogItem(2, getString(R.string.no)))
        intent.putParcelableArrayListExtra(
            "dialog_input_data", inputData
        )
        intent.putExtra(
            "dialog_cancel_item_position",
            2
        )
        intent.putExtra(
            "dialog_serializable_tag_1",
            item
        )
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        ActivityUtils.startActivityForResult(
            this, intent,
            4
        )
    }

    /**
     * Asks whether to navigate to a stop, falling back to unknown_name when its destination is
     * empty. The stop goes along as the serializable tag and comes back under request 10.
     */
    private fun showNavigateToNextStopDialog(stop: Stop, withTimer: Boolean) {
        val stopName = if (TextsUtils.isNullOrEmpty(stop.mDestination)) {
            getString(R.string.unknown_name)
        } else {
            stop.mDestination ?: ""
        }
        val builder = DialogSimpleSelectActivity.Builder(activity, mPPref)
            .setMessage(getString(R.string.active_route_dialog_navigate_to_stop, stopName))
            .addInputItem(1, R.string.yes)
            .addInputItem(2, R.string.no)
            .setLastItemAsCancel()
            .setSerializableTag(stop)
        if (withTimer) {
            builder.setTimer(1)
                .setTimerInBackground(true)
        }
        val intent = builder.build()
        ActivityUtils.startActivityForResult(
            this, intent,
            10
        )
    }

    /**
     * Turns the route's finish coordinates into a Stop with id -1, so the finish can go through
     * the same dialog and navigation path as a real stop. Returns null when the route has no
     * coordinates. Runs a database query, so it is called from inside a backgroundSingle block.
     */
    private fun finishStop(): Stop? = mMainDb.routeDao()
        .getLatLon(viewModel.mIdRoute)?.let {
            Stop().apply {
                mIdStop = -1
                mLatitude = it.lat
                mLongitude = it.lon
            }
        }

    /**
     * The finish Stop may be null. The dialog is shown anyway, and a yes answer (request 14) then
     * navigates nowhere.
     */
    private fun showNavigateToFinishDialog(finish: Stop?, withTimer: Boolean) {
        val builder = DialogSimpleSelectActivity.Builder(activity, mPPref)
            .setMessage(R.string.active_route_dialog_navigate_to_finish)
            .addInputItem(1, R.string.yes)
            .addInputItem(2, R.string.no)
            .setLastItemAsCancel()
            .setSerializableTag(finish)
        if (withTimer) {
            builder.setTimer(1)
                .setTimerInBackground(true)
        }
        val intent = builder.build()
        ActivityUtils.startActivityForResult(
            this,
            intent,
            14
        )
    }

    /**
     * Public entry for the path after an activity change; launch code 1 opens the next-stop or
     * finish dialog without a timer.
     */
    fun resolveNextStopFromAetr() {
        resolveNextStop(1)
    }

    /**
     * launchNavigation codes: 1 comes after an activity change, 2 after an action state is sent, 4
     * from liveShowNextStop (with timer), and 5 from the first-run Brilabex check. 3 and 5 navigate
     * directly; the others open a dialog.
     */
    private fun resolveNextStop(launchNavigation: Int) {
        // The first block picks the target from the database, and the result callback shows it.
        // Example with reordering locked: undone stops 12 then 15 and a pending action on stop 7
        // give NextAction(8, stop 12), while a pending action on stop 12 gives -1 and nothing is
        // shown.
        backgroundSingle(
            {
                // Stop of the action last worked on, or -1 when it can't be found.
                val stopIdForPendingAction = findStopIdForPendingAction()
                // Undone stops of the route in list order; the first entry is treated as the top
                // stop.
                val undoneStopAlls = mMainDb.stopDao().getUndoneStopAlls(viewModel.mIdRoute)
                if (undoneStopAlls.isNotEmpty()) {
                    // we need to find if actual stop has undone stops (top item)
                    val topStopAll = undoneStopAlls[0]
                    // With reordering unlocked, the result is NextAction(-1) as long as the
                    // pending action's own stop or one of its actions is still undone.
                    if (viewModel.isReorderingStopsUnlocked()) {
                        // find actual stop
                        val actualActiveRouteItem = undoneStopAlls.firstOrNull { it.stop.mIdStop == stopIdForPendingAction }
                        if (actualActiveRouteItem == null || !actualActiveRouteItem.isStopOrActionsUndone()) {
                            // find first undone stop or in progress action
                            val nextActiveRoute = undoneStopAlls.firstOrNull { it.isStopOrActionsUndone() } ?: topStopAll
                            return@backgroundSingle NextAction(8, nextActiveRoute.stop)
                        }
                    } else {
                        // With reordering locked, only the top stop counts. Nothing is shown while
                        // the pending action belongs to it, and a top stop with a null id also
                        // gives -1.
                        val idStopOfTopItem = topStopAll.stop.mIdStop
                        if (idStopOfTopItem != null && stopIdForPendingAction != idStopOfTopItem) {
                            return@backgroundSingle NextAction(8, topStopAll.stop)
                        }
                    }
                    return@backgroundSingle NextAction(-1, null)
                } else {
                    // No undone stops are left, so the route's finish is offered unless its
                    // coordinates match the last stop's.
                    val finish = finishStop()
                    val lastStop = mMainDb.stopDao().getLastStop(viewModel.mIdRoute)
                    if (finish != null && lastStop != null) {
                        if (finish.equalsLocation(lastStop)) {
                            // don't do anything, finish is same as last stop
                            return@backgroundSingle NextAction(-1, null)
                        }
                    }
                    // Also reached when either the finish or the last stop is null, so finish may
                    // be null here.
                    return@backgroundSingle NextAction(9, null, finish)
                }
            },
            {
                // -1 matches neither branch and shows nothing.
                when (it.action) {
                    8 -> resolveNextStop(launchNavigation, it.nextUndoneStop, null)
                    9 -> resolveNextStop(launchNavigation, null, it.finishStop)
                }
            },
            { Timber.e(it) },
        )
    }

    /**
     * Routes by launch code. With a stop: 2 offers an activity change first, 3 and 5 navigate at
     * once (5 marked FIRST_RUN), and every other code opens the next-stop dialog. Without a stop:
     * 2 offers an activity change for the finish, and every other code opens the finish dialog.
     * The dialogs use showActionSafe without the deferral.
     */
    private fun resolveNextStop(launchNavigation: Int, nextUndoneStop: Stop?, finishStop: Stop?) {
        // Launch code 4 is the only one that gives the dialog a timer.
        val shouldCreateTimer = launchNavigation == 4
        if (nextUndoneStop != null) {
            when (launchNavigation) {
                2 -> showActionSafe(false) { showChangeAetrNextStopDialog(nextUndoneStop) }
                3 -> navigateToStop(nextUndoneStop, NavigationItem.ESource.NONE)
                1, 4 -> showActionSafe(false) { showNavigateToNextStopDialog(nextUndoneStop, shouldCreateTimer) }
                5 -> navigateToStop(nextUndoneStop, NavigationItem.ESource.FIRST_RUN)
                else -> showActionSafe(false) { showNavigateToNextStopDialog(nextUndoneStop, shouldCreateTimer) }
            }
        } else {
            when (launchNavigation) {
                1, 3, 4, 5 -> showActionSafe(false) {
                    showNavigateToFinishDialog(finishStop, shouldCreateTimer)
                }

                2 -> showActionSafe(false) { showChangeAetrFinishDialog() }
                else -> showActionSafe(false) {
                    showNavigateToFinishDialog(finishStop, shouldCreateTimer)
                }
            }
        }
    }

    /**
     * For type 10 the pending id already is a stop id. Otherwise the stop action's stop is looked
     * up, and a missing row gives -1.
     */
    private fun findStopIdForPendingAction(): Int =
        if (mPendingActionType == 10) {
            mPendingActionOrStopId
        } else {
            mMainDb.stopActionDao().getStopIdByIdStopAction(mPendingActionOrStopId) ?: -1
        }

    /**
     * Dispatches every dialog result by request code. Only requests 20, 23 and 24 look at
     * resultCode; the others decide by the output id inside data. Unknown codes are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (data != null) {
            when (requestCode) {
                1 -> {
                    resolveDialogRequestYesNo(data)
                }
                2 -> {
                    resolveDialogInput(data)
                }
                3 -> {
                    resolveDialogRouteStart(data)
                }
                4 -> {
                    resolveDialogRouteStop(data)
                }
                5 -> {
                    resolveDialogUnconfirmed(data)
                }
                6 -> {
                    resolveDialogDistance(data)
                }
                7 -> {
                    resolveDialogReallyDistance(data)
                }
                // Requests 10 and 14 share one resolver, since both dialogs carry the target Stop.
                10 -> {
                    resolveNavigateToNextStopOrFinish(data)
                }
                14 -> {
                    resolveNavigateToNextStopOrFinish(data)
                }
                11 -> {
                    resolveDialogDummy(data)
                }
                19 -> {
                    resolveDialogConfirmAction(data)
                }
                20 -> {
                    resolveDialogNumberInput(resultCode, data)
                }
                18 -> {
                    resolveChooseImage(data)
                }
                23 -> {
                    resolvePrintActionsDoPrint(resultCode, data)
                }
                24 -> {
                    resolvePrintTempDoPrint(resultCode, data)
                }
                16 -> {
                    resolveChangeAetrStopRouteDialog(data)
                }
                17 -> {
                    resolveChangeAetrStartRouteDialog(data)
                }
                15 -> {
                    resolveChangeAetrNextStopDialog(data)
                }
                25 -> {
                    resolveStopActiveRoute(data)
                }
                26 -> {
                    resolveDialogAcceptRoute(data)
                }
                27 -> {
                    resolveDialogRejectRoute(data)
                }
                28 -> {
                    resolveDialogUnlockReordering(data)
                }
                29 -> {
                    resolveDialogPrecedingAction(data)
                }
                999 -> {
                    resolveRequestGpsDisabled(data)
                }
                else -> {}
            }
        } else {
            Timber.d(
                "Data is missing! - requestCode %d, resultCode %d",
                requestCode,
                resultCode
            )
        }
    }

    /**
     * Follow-up to the distance dialog (request 7); only id 2 continues to showConfirmDialog with
     * the pending action.
     */
    private fun resolveDialogReallyDistance(data: Intent) {
        DialogSimpleSelectActivity.Output(data).apply {
            if (id == 2) {
                showConfirmDialog()
            }
        }
    }

    /**
     * Distance dialog (request 6): yes (1) opens the really-distance dialog before any input is
     * shown, so an out-of-range action needs two answers.
     */
    private fun resolveDialogDistance(data: Intent) {
        DialogSimpleSelectActivity.Output(data).apply {
            if (id == 1) {
                showReallyDistanceDialog()
            }
        }
    }

    /**
     * A missing output id defaults to 2, which does not stop the route.
     */
    private fun resolveDialogRouteStop(data: Intent) {
        val id = data.getIntExtra(
            "dialog_output_id", 2
        )
        if (id == 1) {
            processRouteStop(data.getStringExtra("dialog_output_string"))
        }
    }

    /**
     * Same default of 2 as the stop dialog. Only an explicit 1 starts the route, with the dialog's
     * string output as extra info.
     */
    private fun resolveDialogRouteStart(data: Intent) {
        val id = data.getIntExtra(
            "dialog_output_id", 2
        )
        if (id == 1) {
            processRouteStart(data.getStringExtra("dialog_output_string"))
        }
    }

    /**
     * Only yes (1) marks the dummy stop as done.
     */
    private fun resolveDialogDummy(data: Intent) {
        DialogSimpleSelectActivity.Output(data)
            .apply {
                if (id == 1) {
                    doStopWithoutActions(this)
                }
            }
    }

    private fun resolveDialogConfirmAction(data: Intent) {
        DialogSimpleSelectActivity.Output(data)
            .apply {
                if (id == 1) {
                    processDialogRequestConfirm(this)
                }
            }
    }

    /**
     * Any result other than RESULT_OK leaves the action unchanged.
     */
    private fun resolveDialogNumberInput(resultCode: Int, data: Intent) {
        if (resultCode == Activity.RESULT_OK) {
            processDialogRequestNumber(data)
        }
    }

    /**
     * Shared by the text and barcode dialogs. A missing id (-1) or the cancel item (2) sends
     * nothing.
     */
    private fun resolveDialogInput(data: Intent) {
        val id = data.getIntExtra("dialog_output_id", -1)
        if (id == 1) {
            processDialogRequestText(data)
        }
    }

    /**
     * Stops the other route (id 4 for a crossing route, 1 for a regular one), then refreshes the
     * header and offers to start this route. A missing id defaults to 2, which does nothing.
     */
    private fun resolveStopActiveRoute(data: Intent) {
        val id = data.getIntExtra(
            "dialog_output_id",
            2
        )
        when (id) {
            4 -> {
                val stringExtra =
                    data.getStringExtra("dialog_output_string")
                backgroundSingleView(
                    {
                        Utils.crossingRouteStop(
                            requireContext(), mWebService, mMainDb, mLPref,
                            stringExtra, null
                        )
                        true
                    },
                    {
                        viewModel.updateHeaderButtons()
                        showStartDialog()
                    },
                    { Timber.e(it) }
                )
            }
            1 -> {
                val stringExtra =
                    data.getStringExtra("dialog_output_string")
                backgroundSingleView(
                    {
                        routeStop(stringExtra)
                        true
                    },
                    {
                        viewModel.updateHeaderButtons()
                        showStartDialog()
                    },
                    { Timber.e(it) }
                )
            }
        }
    }

    /**
     * Uses GONE rather than INVISIBLE, so hidden accept/reject buttons give up their space in the
     * header.
     */
    private fun updateAcceptRejectButtons(visible: Boolean) {
        mHeaderBinding?.acceptButton?.visibility = if (visible) View.VISIBLE else View.GONE
        mHeaderBinding?.rejectButton?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun resolveDialogAcceptRoute(data: Intent) {
        DialogSimpleSelectActivity.Output(data).apply {
            if (id == 1) {
                changeAcceptStatus(true)
            }
        }
    }

    private fun resolveDialogRejectRoute(data: Intent) {
        DialogSimpleSelectActivity.Output(data).apply {
            if (id == 1) {
                changeAcceptStatus(false)
            }
        }
    }

    /**
     * Stores this route as the one with unlocked reordering and hides the lock button;
     * updateChangeStatusButton shows the unlocked icon on the next header refresh.
     */
    private fun resolveDialogUnlockReordering(data: Intent) {
        DialogSimpleSelectActivity.Output(data).apply {
            if (id == 1) {
                mLPref.reorderingStopsUnlockedRouteId(viewModel.mIdRoute)
                mHeaderBinding?.routeDetailUnlockReorderingButton?.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * The param id is the stop id set by showPrecedingActionsDialog, and ids of 0 or less skip
     * scrolling. Pending scrolls are cleared first, and the new scroll waits 500 ms.
     */
    private fun resolveDialogPrecedingAction(data: Intent) {
        DialogSimpleSelectActivity.Output(data).apply {
            if (paramId > 0) {
                clearSmoothScroll(mBinding?.list, mHandlerForScroll)
                mHandlerForScroll?.postDelayed(
                    { smoothScrollToStopId(paramId.toLong()) },
                    500
                )
            }
        }
    }

    /**
     * Print result codes 1 and 2 send yes and no for the stop action. Any other code, or a missing
     * action id (-1), sends nothing.
     */
    private fun resolvePrintTempDoPrint(resultCode: Int, data: Intent) {
        data.getIntExtra("print_stop_action_id", -1).let { actionId ->
            if (actionId != -1) {
                when (resultCode) {
                    1 -> {
                        sendActionState(actionId, getString(R.string.yes))
                    }

                    2 -> {
                        sendActionState(actionId, getString(R.string.no))
                    }
                }
            }
        }
    }

    /**
     * Same handling as resolvePrintTempDoPrint, here for request 23.
     */
    private fun resolvePrintActionsDoPrint(resultCode: Int, data: Intent) {
        data.getIntExtra("print_stop_action_id", -1).let { actionId ->
            if (actionId != -1) {
                when (resultCode) {
                    1 -> {
                        sendActionState(actionId, getString(R.string.yes))
                    }

                    2 -> {
                        sendActionState(actionId, getString(R.string.no))
                    }
                }
            }
        }
    }

    /**
     * Answer 1 opens the system GPS settings; other answers do nothing.
     */
    private fun resolveRequestGpsDisabled(data: Intent) {
        DialogSimpleSelectActivity.Output(data).let {
            if (it.id == 1) {
                LocationUtils.openGPSSettings(this@ActiveRouteFragment)
            }
        }
    }

    /**
     * PrintActivity gets screen 3 here and 2 for actions; the action id is read back from its
     * result under request 24.
     */
    private fun doPrintTemp(stopActionId: Int) {
        val intent = Intent(activity, PrintActivity::class.java)
        intent.putExtra("print_screen", 3)
        intent.putExtra("print_stop_action_id", stopActionId)
        ActivityUtils.startActivityForResult(this, intent, 24)
    }

    private fun doPrintActions(stopActionId: Int) {
        val intent = Intent(activity, PrintActivity::class.java)
        intent.putExtra("print_screen", 2)
        intent.putExtra("print_stop_action_id", stopActionId)
        ActivityUtils.startActivityForResult(this, intent, 23)
    }

    /**
     * Sends the chosen image name as the action's state and stores it on the action. A missing
     * action id reads as 0.
     */
    private fun resolveChooseImage(data: Intent) {
        val actionId = data.getIntExtra("image_list_action_id", 0)
        val result = data.getStringExtra("image_list_image_name")
        sendActionState(actionId, result) { updateStopAction(actionId, result) }
    }

    private fun updateStopAction(actionId: Int, output: String?) {
        Utils.updateStopAction(mMainDb, actionId, output)
    }

    /**
     * Id 3 (cancel) sends nothing; 1 sends yes, and any other id sends no. The action id is the
     * param id that showYesNoDialog set.
     */
    private fun resolveDialogRequestYesNo(data: Intent) {
        val output = DialogSimpleSelectActivity.Output(data)
        val actionId = output.bundle.getInt("bundle_param_id")

        if (output.id != 3) {
            val result = getString(if (output.id == 1) R.string.yes else R.string.no)
            sendActionState(actionId, result) { updateStopAction(actionId, result) }
        }
    }

    /**
     * Text and barcode answers send the entered string as the action state and store it on the
     * action.
     */
    private fun processDialogRequestText(data: Intent) {
        val result = data.getStringExtra("dialog_output_string")
        val actionId = data.getIntExtra("dialog_param_id", 0)
        sendActionState(actionId, result) { updateStopAction(actionId, result) }
    }

    /**
     * Number results use their own extra keys for the value and the param id.
     */
    private fun processDialogRequestNumber(data: Intent) {
        val result = data.getStringExtra("dialog_number_output")
        val actionId = data.getIntExtra("dialog_number_param_id", 0)
        sendActionState(actionId, result) { updateStopAction(actionId, result) }
    }

    /**
     * A confirm action always records yes.
     */
    private fun processDialogRequestConfirm(output: DialogSimpleSelectActivity.Output) {
        val actionId = output.bundle.getInt("bundle_param_id")
        val result = getString(R.string.yes)
        sendActionState(actionId, result) { updateStopAction(actionId, result) }
    }

    /**
     * Offered after a route start. Answers 1, 2 and 3 come back under request 17 and open the
     * activity chooser with type 0, 1 or -1, returning to the route. Item 4 is cancel.
     */
    private fun showChangeAetrAfterRouteStart() {
        val intent = DialogSimpleSelectActivity.Builder(activity, mPPref)
            .setMessage(R.string.active_route_dialog_change_aetr_title)
            .addInputItem(1, R.string.aetr_jizda_plna)
            .addInputItem(2, R.string.aetr_jizda_prazdna)
            .addInputItem(3, R.string.aetr_jina_cinnost)
            .addInputItem(
                4,
                R.string.cancel
            )
            .setLastItemAsCancel()
            .setAlert(5)
            .build()
        ActivityUtils.startActivityForResult(
            this, intent,
            17
        )
    }

    /**
     * Offered after a route stop. Answers 1, 2 and 3 come back under request 16 as activity types
     * 4, 6 and -1, without returning to the route.
     */
    private fun showChangeAetrAfterRouteStop() {
        val intent = DialogSimpleSelectActivity.Builder(activity, mPPref)
            .setMessage(R.string.active_route_dialog_change_aetr_title)
            .addInputItem(1, R.string.aetr_odpocinek)
            .addInputItem(2, R.string.aetr_necinnost)
            .addInputItem(3, R.string.aetr_jina_cinnost)
            .addInputItem(
                4,
                R.string.cancel
            )
            .setLastItemAsCancel()
            .setAlert(5)
            .build()
        ActivityUtils.startActivityForResult(
            this, intent,
            16
        )
    }

    /**
     * Stops the route, refreshes the header and then offers an activity change. Reached directly
     * when no stops are undone, or after the unconfirmed-stops dialog is confirmed.
     */
    private fun stopRoute(extraInfo: String?) {
        backgroundSingleView(
            {
                routeStop(extraInfo)
                true
            },
            {
                viewModel.updateHeaderButtons()
                showChangeAetrAfterRouteStop()
            },
            { Timber.e(it) }
        )
    }

    /**
     * Callers in this fragment run it inside the first block of backgroundSingleView, followed by
     * a header refresh.
     */
    fun routeStop(extraInfo: String?) {
        Utils.routeStop(extraInfo, requireContext(), viewModel.mIdRoute, null)
        viewModel.routeStop()
    }

    private fun processRouteStart(extraInfo: String?) {
        // After the start, the activity's main bar button, the header, the activity prompt and the
        // first Brilabex navigation run in that order. The Brilabex step runs only if
        // shouldShowFirstNavigation is still set.
        backgroundSingleView(
            {
                routeStart(extraInfo)
                true
            },
            {
                (activity as? ActiveRouteBrilabexContract)?.resolveMainBarFragmentActiveRouteButton()
                viewModel.updateHeaderButtons()
                showChangeAetrAfterRouteStart()
                navigateToNextStopIfNeed()
            },
            { Timber.e(it) }
        )
    }

    /**
     * Called inside backgroundSingleView by processRouteStart; the route id comes from the view
     * model.
     */
    fun routeStart(extraInfo: String?) {
        Utils.routeStart(extraInfo, requireContext(), viewModel.mIdRoute, null)
    }

    /**
     * Stopping with undone stops (6) first asks for confirmation through showUnconfirmedDialog,
     * carrying extraInfo along; with none (7), the route stops right away.
     */
    private fun processRouteStop(extraInfo: String?) {
        backgroundSingle(
            { if (isUndoneStops()) 6 else 7 },
            {
                when (it) {
                    6 -> showUnconfirmedDialog(extraInfo)
                    7 -> stopRoute(extraInfo)
                }
            },
            { Timber.e(it) },
        )
    }

    /**
     * Derives the activity type for the finish from the last stop's type: 1 gives 0 and 2 gives 1.
     * Any other type, or no last stop, gives -1, which opens the reset variant of the
     * activity-change dialog.
     */
    private fun showChangeAetrFinishDialog() {
        backgroundSingle(
            {
                val stop = mMainDb.stopDao().getLastStop(viewModel.mIdRoute)
                if (stop == null) {
                    -1
                } else {
                    when (stop.mTypeStop ?: 0) {
                        1 -> 0
                        2 -> 1
                        else -> -1
                    }
                }
            },
            { showChangeAetrNextStopDialog(it) },
            { Timber.e(it) },
        )
    }

    /**
     * Same mapping as for the finish: stop type 1 gives 0, 2 gives 1, and other or null types give
     * -1. A null stop shows nothing.
     */
    private fun showChangeAetrNextStopDialog(stop: Stop?) {
        stop?.let {
            val aetrType = when (it.mTypeStop ?: 0) {
                1 -> 0
                2 -> 1
                else -> -1
            }
            showChangeAetrNextStopDialog(aetrType)
        }
    }

    /**
     * When the current activity already matches the type the stop needs, the dialog is skipped and
     * the navigation dialog opens through resolveNextStop(1). Example: a stop of type 2 gives aetr
     * 1, and with last activity type 1 no change is offered.
     */
    private fun showChangeAetrNextStopDialog(aetr: Int) {
        if (aetr != -1 && Utils.getLastActivityType(mLPref) == aetr) {
            resolveNextStop(1)
        } else {
            // -1 never skips the dialog, since the check above requires aetr to differ from -1.
            // The reset variant offers only a generic change (2) and cancel (5).
            val reset = aetr == -1
            val builder = DialogSimpleSelectActivity.Builder(activity, mPPref)
                .setMessage(R.string.active_route_dialog_change_aetr_title)
            if (reset) {
                builder.addInputItem(2, R.string.active_route_dialog_change_aetr)
            } else {
                when (aetr) {
                    0 -> builder.addInputItem(
                        1,
                        R.string.aetr_jizda_plna
                    )
                    1 -> builder.addInputItem(
                        1,
                        R.string.aetr_jizda_prazdna
                    )
                }
                // Item 2 picks another activity; item 1, present only for types 0 and 1, picks the
                // matching one.
                builder.addInputItem(2, R.string.aetr_jina_cinnost)
            }
            builder.addInputItem(
                5,
                R.string.cancel
            )
            builder.setLastItemAsCancel()
            // The aetr type travels as the param id, and resolveChangeAetrNextStopDialog reads it
            // back for item 1.
            builder.setParamId(aetr)
            builder.setAlert(5)
            val intent = builder.build()
            ActivityUtils.startActivityForResult(
                this,
                intent,
                15
            )
        }
    }

    /**
     * Thin wrapper around AetrActivity.showActivityDialog; requireActivity throws if the fragment
     * is detached.
     */
    private fun showActivityDialog(aetrItemType: Int, returnToActiveRoute: Boolean, returnNavigate: Boolean) {
        AetrActivity.showActivityDialog(requireActivity(), aetrItemType, returnToActiveRoute, returnNavigate)
    }

    /**
     * Cancel (4) and any other id open nothing.
     */
    private fun resolveChangeAetrStopRouteDialog(data: Intent) {
        val id = DialogSimpleSelectActivity.Output(data).id
        when (id) {
            1 -> showActivityDialog(
                4,
                false,
                false
            )
            2 -> showActivityDialog(
                6,
                false,
                false
            )
            3 -> showActivityDialog(
                -1,
                false,
                false
            )
        }
    }

    /**
     * Cancel (4) opens nothing. The chooser is told to return to the route but not to navigate.
     */
    private fun resolveChangeAetrStartRouteDialog(data: Intent) {
        val id = DialogSimpleSelectActivity.Output(data).id
        when (id) {
            1 -> showActivityDialog(
                0,
                true,
                false
            )
            2 -> showActivityDialog(
                1,
                true,
                false
            )
            3 -> showActivityDialog(
                -1,
                true,
                false
            )
        }
    }

    /**
     * Item 1 uses the stored aetr type, and 2 opens the chooser with type -1; both return to the
     * route and navigate. Cancel (5) skips the change and goes straight to the next-stop or finish
     * dialog.
     */
    private fun resolveChangeAetrNextStopDialog(data: Intent) {
        DialogSimpleSelectActivity.Output(data).apply {
            when (id) {
                1 ->
                    showActivityDialog(bundle.getInt("bundle_param_id"), true, true)
                2 -> showActivityDialog(-1, true, true)
                5 -> resolveNextStop(1)
            }
        }
    }

    /**
     * Database query; its only caller here is the first block of backgroundSingle in
     * processRouteStop.
     */
    fun isUndoneStops() = mMainDb.stopDao().hasUndoneStops(viewModel.mIdRoute)

    /**
     * Loads the start-type AetrItem first, then builds the start dialog.
     */
    private fun showStartDialog() {
        backgroundSingle(
            {
                Pair(
                    mMainDb.mobileMessageDao().getAetrItem(
                        EAetr.AETR_START,
                        mLPref
                    ), null
                )
            },
            { (item) -> showStartDialog(item) },
            { Timber.e(it) },
        )
    }

    /**
     * Start dialog under request 3; yes (1) runs processRouteStart with the dialog's string
     * output.
     */
    private fun showStartDialog(item: AetrItem?) {
        val intent = Intent(activity, DialogEditActivity::class.java)
        if (Utils.shouldShowAetrAdditionalText(mPPref, item)) {
            intent.putExtra(
                "dialog_type",
                2
            )
            intent.putExtra(
                "dialog_message_id",
                R.string.aetr_dialog_change_aetr
            )
            item?.let { with(ActivitiesSettingsActivity) { it.addResultType(intent) } }
        } else {
            intent.putExtra(
                "dialog_type",
                3
            )
        }
        intent.putExtra(
            "dialog_title_id",
            R.string.active_route_dialog_start_route
        )
        val inputData = ArrayList<InputDialogItem>()
        inputData.add(InputDialogItem(1, getString(R.string.yes)))
        inputData.add(InputDialogItem(2, getString(R.string.no)))
        intent.putParcelableArrayListExtra(
            "dialog_input_data", inputData
        )
        intent.putExtra(
            "dialog_cancel_item_position",
            2
        )
        intent.putExtra(
            "dialog_serializable_tag_1",
            item
        )
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        ActivityUtils.startActivityForResult(
            this, intent,
            3
        )
    }

    /**
     * Informational only: started without a result, so nothing comes back to onActivityResult.
     */
    private fun showRouteWasAlreadyFinishedDialog() {
        val intent = DialogSimpleSelectActivity.Builder(requireContext(), mPPref)
            .setMessage(R.string.active_route_was_already_finished)
            .addSingleInputItem(R.string.ok)
            .build()
        ActivityUtils.startActivity(this, intent)
    }

    /**
     * The extraInfo from the stop dialog is stored as the serializable tag and returned with
     * request 5, so stopRoute receives it after the confirmation.
     */
    private fun showUnconfirmedDialog(extraInfo: String?) {
        val intent = DialogSimpleSelectActivity.Builder(activity, mPPref)
            .setMessage(R.string.active_route_dialog_stop_unconfirmed)
            .addInputItem(1, R.string.yes)
            .addInputItem(2, R.string.no)
            .setLastItemAsCancel()
            .setSerializableTag(extraInfo)
            .build()
        ActivityUtils.startActivityForResult(
            this, intent,
            5
        )
    }

    /**
     * First of two distance warnings; only yes (1) leads to the second one.
     */
    private fun showDistanceDialog() {
        val intent = DialogSimpleSelectActivity.Builder(activity, mPPref)
            .setMessage(R.string.active_route_dialog_not_in_distance)
            .addInputItem(1, R.string.yes)
            .addInputItem(2, R.string.no)
            .setLastItemAsCancel()
            .build()
        ActivityUtils.startActivityForResult(
            this, intent,
            6
        )
    }

    /**
     * Second distance warning; only id 2 moves on to the input for the pending action.
     */
    private fun showReallyDistanceDialog() {
        val intent = DialogSimpleSelectActivity.Builder(activity, mPPref)
            .setMessage(R.string.active_route_dialog_not_in_distance_really)
            .addInputItem(1, R.string.yes)
            .setLastItemAsCancel()
            .addInputItem(2, R.string.no)
            .build()
        ActivityUtils.startActivityForResult(
            this, intent,
            7
        )
    }

    /**
     * With Brilabex, the action is handed from a new thread to runOnUiThread. That posts it to the
     * main queue, so it runs after the current main-thread work rather than inline. The activity
     * is captured up front, and requireActivity throws if the fragment is already detached. In
     * both branches an exception from the action is logged and not rethrown.
     */
    private fun showActionSafe(withBrilabexApi: Boolean, displayAction: Action) {
        if (withBrilabexApi && isNavigationTypeBrilabex()) {
            val activity = requireActivity()
            object : Thread() {
                override fun run() {
                    activity.runOnUiThread {
                        try {
                            displayAction.run()
                        } catch (e: Throwable) {
                            Timber.e(e, "Cannot run action")
                        }
                    }
                }
            }.start()
        } else {
            try {
                displayAction.run()
            } catch (e: Throwable) {
                Timber.e(e, "Cannot run action")
            }
        }
    }

    /**
     * Shows the lock layout with its loading views. The trailing .let {} turns the nullable let
     * into Unit, so the override does nothing when the view is gone.
     */
    override fun showLoading(): Unit = mBinding?.let { b ->
        b.lock.lockLayout.visibility = View.VISIBLE
        b.lock.loadingLayout.visibility = View.VISIBLE
        b.lock.loading.visibility = View.VISIBLE
    }.let {}

    /**
     * Hides the same three views that showLoading shows.
     */
    override fun stopLoading(): Unit = mBinding?.let { b ->
        b.lock.lockLayout.visibility = View.GONE
        b.lock.loadingLayout.visibility = View.GONE
        b.lock.loading.visibility = View.GONE
    }.let {}

    /**
     * Argument and instance-state keys. The pending keys must stay the same in onSaveInstanceState
     * and onRestoreInstanceState.
     */
    companion object {
        private const val ID_ROUTE = "id_route"
        private const val FROM_CHANGE_AETR = "from_change_aetr"
        private const val KEY_PENDING_ACTION_TYPE = "KEY_PENDING_ACTION_TYPE"
        private const val KEY_PENDING_ACTION_OR_STOP_ID = "KEY_PENDING_ACTION_OR_STOP_ID"
        private const val KEY_PENDING_STOP_NAME = "KEY_PENDING_STOP_NAME"
        private const val KEY_PENDING_ACTION_NAME = "KEY_PENDING_ACTION_NAME"
        private const val KEY_PENDING_SHOULD_CHECK_NEXT_STOP = "KEY_PENDING_SHOULD_CHECK_NEXT_STOP"

        /**
         * fromChangeAetr decides in onCreate whether the first navigation goes through the
         * activity-change path or through navigateToNextStopIfNeed.
         */
        @JvmStatic
        fun newInstance(idRoute: Int, fromChangeAetr: Boolean): ActiveRouteFragment {
            val page = Bundle()
            page.putInt(ID_ROUTE, idRoute)
            page.putBoolean(FROM_CHANGE_AETR, fromChangeAetr)
            return newInstance(page)
        }

        /**
         * A bundle without ID_ROUTE gives route id 0 through getInt's default when onCreate reads
         * it.
         */
        @JvmStatic
        fun newInstance(page: Bundle): ActiveRouteFragment {
            val fragment = ActiveRouteFragment()
            fragment.arguments = page
            return fragment
        }
    }
}
