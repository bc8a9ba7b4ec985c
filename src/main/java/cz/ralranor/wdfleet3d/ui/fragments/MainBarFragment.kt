/*
 * Builds and drives the app's top bar: back button, language picker, connectivity indicator,
 * route-monitoring state icons with a four-dot counter, an optional debug speed chart, and twelve
 * slot buttons (custom slots 1–6, context slots 11–16). Each slot holds an integer action code
 * read from MainBarViewModel; initSlotView turns that code into a configured SectionButton, and
 * onButtonClick turns the same code into the target screen. Four Rx subscriptions are kept under
 * fixed keys: 1 routes count, 2 messages count, 3 connectivity, 4 monitoring state. onPause stops
 * keys 3 and 4, and onResume starts them again. Hosts tune the bar through the listener and
 * context setters, which must run before the bar is shown, because initBackButton and
 * initContextButton read them only at that point.
 */
package cz.ralranor.wdfleet3d.ui.fragments

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import autodispose2.AutoDispose
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import com.et.base.toast.ToastCompat
import com.madrapps.plot.line.DataPoint
import com.madrapps.plot.line.LineGraphV2
import com.madrapps.plot.line.LinePlot
import cz.ralranor.wdfleet3d.FleetApp
import cz.ralranor.wdfleet3d.R
import cz.ralranor.wdfleet3d.databinding.FragmentMainBarBinding
import cz.ralranor.wdfleet3d.databinding.LayoutChartForSpeedBinding
import cz.ralranor.wdfleet3d.io.ConnectivityWatcher
import cz.ralranor.wdfleet3d.io.WebService
import cz.ralranor.wdfleet3d.model.enums.ELang
import cz.ralranor.wdfleet3d.model.speed.Speed
import cz.ralranor.wdfleet3d.model.speed.SpeedData
import cz.ralranor.wdfleet3d.services.LocationService
import cz.ralranor.wdfleet3d.services.job.GetDataService
import cz.ralranor.wdfleet3d.services.monitoring.RouteMonitoringWatcher
import cz.ralranor.wdfleet3d.services.monitoring.machine.automatic.AutomaticMachine
import cz.ralranor.wdfleet3d.services.monitoring.machine.automatic.States
import cz.ralranor.wdfleet3d.storage.db.DatabaseMain
import cz.ralranor.wdfleet3d.storage.db.model.embeded.MessageIdStatus
import cz.ralranor.wdfleet3d.storage.db.model.enums.EMessagesFilterDb
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref
import cz.ralranor.wdfleet3d.ui.activities.AccessoryChooseTypeActivity
import cz.ralranor.wdfleet3d.ui.activities.ActiveRouteActivity
import cz.ralranor.wdfleet3d.ui.activities.AetrActivity
import cz.ralranor.wdfleet3d.ui.activities.CarCostsListActivity
import cz.ralranor.wdfleet3d.ui.activities.DrivingStyleMainActivity
import cz.ralranor.wdfleet3d.ui.activities.ImageListActivity
import cz.ralranor.wdfleet3d.ui.activities.MenuActivity
import cz.ralranor.wdfleet3d.ui.activities.MessagesActivity
import cz.ralranor.wdfleet3d.ui.activities.PerfectDriveActivity
import cz.ralranor.wdfleet3d.ui.activities.PrintActivity
import cz.ralranor.wdfleet3d.ui.activities.RoutesActivity
import cz.ralranor.wdfleet3d.ui.activities.BrilabexBaseActivity
import cz.ralranor.wdfleet3d.ui.activities.TachoSummaryActivity
import cz.ralranor.wdfleet3d.ui.activities.TankRulesListActivity
import cz.ralranor.wdfleet3d.ui.activities.TiresPressureActivity
import cz.ralranor.wdfleet3d.ui.activities.WorkLogActivity
import cz.ralranor.wdfleet3d.ui.activities.settings.SettingsActivity
import cz.ralranor.wdfleet3d.ui.components.SectionButton
import cz.ralranor.wdfleet3d.ui.custom.DropdownItem
import cz.ralranor.wdfleet3d.ui.custom.DropdownList
import cz.ralranor.wdfleet3d.ui.dialogs.DialogSimpleSelectActivity
import cz.ralranor.wdfleet3d.ui.fragments.model.MessagesCounts
import cz.ralranor.wdfleet3d.ui.fragments.model.RoutesCounts
import cz.ralranor.wdfleet3d.ui.viewmodel.MainBarViewModel
import cz.ralranor.wdfleet3d.utils.ActivityUtils
import cz.ralranor.wdfleet3d.utils.LangUtils
import cz.ralranor.wdfleet3d.utils.LocalizationUtils
import cz.ralranor.wdfleet3d.utils.Utils
import cz.ralranor.wdfleet3d.utils.animatorAlpha
import cz.ralranor.wdfleet3d.utils.getSpeedTexts
import cz.ralranor.wdfleet3d.utils.reObserve
import cz.ralranor.wdfleet3d.utils.showAlpha
import cz.ralranor.wdfleet3d.utils.showOpaque
import cz.ralranor.wdfleet3d.utils.systemServiceVibrator
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.Callable
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size

/**
 * Composable slot of three floats that ignores all of its arguments and always draws a single 1 dp
 * spacer.
 */
val spacerLambda: @Composable() (Float, Float, Float) -> Unit = { left, right, bottom ->
    Spacer(Modifier.size(1.dp))
}

/**
 * The fragment for main bar (top).
 */
class MainBarFragment : RxFragmentCompositeDisposable(), View.OnClickListener, View.OnLongClickListener,
    DropdownList.ItemSelectedListener{

    /**
     * The lateinit fields below are filled by the FleetApp component in onCreate; reading any of
     * them before that throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var mWebService: WebService
    @Inject
    lateinit var mLPref: LoggedPref
    @Inject
    lateinit var mPPref: PersistentPref
    @Inject
    lateinit var mMainDb: DatabaseMain
    @Inject
    lateinit var mConnectivityWatcher: ConnectivityWatcher
    @Inject
    lateinit var mRouteMonitoringWatcher: RouteMonitoringWatcher

    /**
     * Non-null only between onCreateView and onDestroyView; observers and async callbacks test it
     * first and return when it is null, so late emissions after the view is gone do nothing.
     */
    private var mBinding: FragmentMainBarBinding? = null
    /**
     * Main-thread handler created in onCreate; its pending callbacks are dropped by clearHandler
     * in onDestroyView and onDestroy.
     */
    private var mHandler: Handler? = null
    /**
     * When set, any routed click runs this callable instead of the normal per-view handling in
     * findOnClick; see onClick.
     */
    private var actionAfter: Callable<Void?>? = null
    /**
     * Set through addFunctionBefore; onClick hands it a callable that runs actionAfter, so the
     * consumer decides whether and when that follow-up runs.
     */
    private var actionBefore: Consumer<Callable<Void?>>? = null

    /**
     * Host-supplied listener for the context slot buttons; initContextButton attaches it only to
     * slots the view model reports as clickable.
     */
    private var mContextButtonsListener: View.OnClickListener? = null
    /**
     * Host overrides for the back button; when null, initBackButton attaches this fragment, so a
     * click goes to onBackClick and a long press goes to onLongClick.
     */
    private var mBackButtonListener: View.OnClickListener? = null
    private var mBackButtonLongListener: View.OnLongClickListener? = null

    /**
     * Alpha animators for the base layer and the three dot layers of the vehicle counter
     * LayerDrawable; they are built in startRouteMonitoringWatcher, used by the monitoring-state
     * consumer and cleared in onDestroyView.
     */
    private var mAnimatorDotBase: ValueAnimator? = null
    private var mAnimatorDot1: ValueAnimator? = null
    private var mAnimatorDot2: ValueAnimator? = null
    private var mAnimatorDot3: ValueAnimator? = null
    private var mDotBase: Drawable? = null
    private var mDot1: Drawable? = null
    private var mDot2: Drawable? = null
    private var mDot3: Drawable? = null

    /**
     * Scoped to this fragment through viewModels(), so it survives configuration changes but not
     * removal of the fragment.
     */
    val mViewModel: MainBarViewModel by viewModels()

    /**
     * Chart state that exists only in debug mode; the speed observer reads the scroll state,
     * maximum offset and coroutine scope to auto-scroll after each new point, and this class only
     * clears them in onDestroyView.
     */
    private var mChartBinding: LayoutChartForSpeedBinding? = null
    internal var mChartScrollState: ScrollableState? = null
    internal var mChartScrollMaxOffset: State<Number>? = null
    internal var mChartCoroutineScope: CoroutineScope? = null
    internal var mChartGpsSpeedPoints: SnapshotStateList<DataPoint>? = null
    internal var mChartEcuSpeedPoints: SnapshotStateList<DataPoint>? = null
    /**
     * True right after the chart is created with its two seed points; the first real speed sample
     * clears both lists and resets this flag, so the seeds never mix with live data.
     */
    private var mChartDataPointsShouldClear: Boolean = false
    /**
     * Reference time for the chart's x axis; each point's x is the number of seconds between its
     * sample time and this value.
     */
    private var mChartSpeedForNow: Speed? = null

    /**
     * Launcher for a yes/no dialog that toggles speed monitoring; launched with no input from
     * showActivitiesRestrictedDialog.
     */
    private val mShowRouteMonitoringToggle: ActivityResultLauncher<Void?> =
        registerForActivityResult(object : ActivityResultContract<Void?, DialogSimpleSelectActivity.Output?>() {
            override fun createIntent(context: Context, input: Void?): Intent {
                // The message is picked when the dialog is launched, so it reflects the current
                // speedMonitoringEnabled preference: the disable text while monitoring is on, the
                // enable text otherwise.
                val textId =
                    if (mPPref.speedMonitoringEnabled())
                        R.string.dialog_route_monitoring_speed_toggle_disable
                    else
                        R.string.dialog_route_monitoring_speed_toggle_enable
                return DialogSimpleSelectActivity.Builder(context, mPPref)
                    .setMessage(textId)
                    .addInputItem(1, R.string.yes)
                    .addInputItem(2, R.string.no)
                    .build()
            }

            // The result code is ignored; a missing intent, for example when the dialog closes
            // without a choice, yields null, and the callback then returns without doing anything.
            override fun parseResult(resultCode: Int, intent: Intent?): DialogSimpleSelectActivity.Output? {
                return if (intent == null) null else DialogSimpleSelectActivity.Output(intent)
            }
        }) { output: DialogSimpleSelectActivity.Output? ->
            if (output == null) {
                return@registerForActivityResult
            }
            // 1 = "yes" item of the dialog
            if (output.id == 1) {
                // Only the "yes" item sends the toggle command to LocationService; item 2 ("no")
                // and any other id leave monitoring as it is.
                LocationService.togglePlayRouteMonitoringCommand(requireContext())
            }
        }

    /**
     * Updates the connectivity button from each watcher result: hidden when the result is valid,
     * otherwise shown with the no-internet icon, or with the API icon when internet is up but
     * wdFleetApiWorking is false.
     */
    private val mConnectivityObserver = Consumer { connectivityResult: ConnectivityWatcher.Result ->
        val binding = mBinding ?: return@Consumer
        try {
            // If the result is invalid while both flags are true, neither branch matches and the
            // button keeps whatever icon it showed before.
            if (!connectivityResult.isValid()){
                if (!connectivityResult.internetAvailable) {
                    binding.connectivityButton.setImageResource(R.drawable.ic_no_connectivity)
                } else if (!connectivityResult.wdFleetApiWorking) {
                    binding.connectivityButton.setImageResource(R.drawable.ic_no_connectivity_wdf)
                }
            }
            // The button and its separator are always shown or hidden together so the bar never
            // shows a separator with nothing next to it.
            binding.connectivityButton.visibility = if (connectivityResult.isValid()) View.GONE else View.VISIBLE
            binding.connectivitySeparator.visibility = if (connectivityResult.isValid()) View.GONE else View.VISIBLE
        } catch (e: Throwable) {
            // Catching here keeps the subscription alive: in RxJava an exception thrown from an
            // onNext consumer disposes the stream and routes to onError.
            Timber.e(e, "ConnectivityWatcher from Observer catch exception.")
        }
    }

    /**
     * Receives the latest (state, running flag, monitoring type) triple built by combineLatest in
     * startRouteMonitoringWatcher and switches the route icon, vehicle icon and dot counter to
     * match.
     */
    private val mRouteMonitoringStateObserver = Consumer { (first, second, third):Triple<States, Boolean, Int> ->
        val binding = mBinding ?: return@Consumer
        try {
            // State icons are shown only for monitoring types 1 and 2
            val monitoring = (third == 2 || third == 1)
            if (monitoring) {
                val iconRoute = AutomaticMachine.toIconRoute(first, second)
                val iconCar = AutomaticMachine.toIconVehicle(first)
                // The when below handles counts 3, 2, 1 and null; any other value leaves the dots
                // as they were. Example: 2 makes the base and dots 1 and 2 opaque and fades dot 3
                // with showAlpha.
                val dotCount = AutomaticMachine.toDotCount(first, second)
                binding.routeMonStateRouteIcon.setImageResource(iconRoute)
                binding.routeMonStateVehicleIcon.setImageResource(iconCar)
                when (dotCount) {
                    3 -> {
                        mAnimatorDotBase?.showOpaque(mDotBase)
                        mAnimatorDot1?.showOpaque(mDot1)
                        mAnimatorDot2?.showOpaque(mDot2)
                        mAnimatorDot3?.showOpaque(mDot3)
                    }
                    2 -> {
                        mAnimatorDotBase?.showOpaque(mDotBase)
                        mAnimatorDot1?.showOpaque(mDot1)
                        mAnimatorDot2?.showOpaque(mDot2)
                        mAnimatorDot3?.showAlpha(mDot3)
                    }
                    1 -> {
                        mAnimatorDotBase?.showOpaque(mDotBase)
                        mAnimatorDot1?.showOpaque(mDot1)
                        mAnimatorDot2?.showAlpha(mDot2)
                        mAnimatorDot3?.showAlpha(mDot3)
                    }
                    null -> {
                        mAnimatorDotBase?.showAlpha(mDotBase)
                        mAnimatorDot1?.showAlpha(mDot1)
                        mAnimatorDot2?.showAlpha(mDot2)
                        mAnimatorDot3?.showAlpha(mDot3)
                    }
                }
                // The route icon, vehicle layout and separator are shown only in this branch,
                // after their images have been set.
                binding.routeMonStateRouteIcon.visibility = View.VISIBLE
                binding.routeMonStateVehicleIconLayout.visibility = View.VISIBLE
                binding.routeMonStateSeparator.visibility = View.VISIBLE
            } else {
                // Besides hiding the views, the images are reset to resource 0 so a stale state
                // icon cannot reappear when monitoring type 1 or 2 comes back.
                binding.routeMonStateSeparator.visibility = View.GONE
                binding.routeMonStateRouteIcon.visibility = View.GONE
                binding.routeMonStateRouteIcon.setImageResource(0)
                binding.routeMonStateVehicleIconLayout.visibility = View.GONE
                binding.routeMonStateVehicleIcon.setImageResource(0)
            }
        } catch (e: Throwable) {
            Timber.e(e, "RouteMonitoringState from Observer catch exception.")
        }
    }

    /**
     * The emitted Boolean is ignored; the warning state is read again from
     * mLPref.showTiresPressureWarning(). Subject 25 is the tires pressure action code, and nothing
     * happens when no slot holds it.
     */
    private val mObserverShowTiresPressureWarning = object : Observer<Boolean>{
        override fun onChanged(tires: Boolean) {
            getButtonForSubject(25)?.let { sectionButton ->
                sectionButton.setError(mLPref.showTiresPressureWarning())
                sectionButton.invalidate()
            }
        }
    }

    /**
     * Only has an effect in debug mode: it writes the min/GPS/ECU speed text onto
     * routeMonSpeedButton and, when the chart exists, appends one GPS point and one ECU point and
     * scrolls the chart forward.
     */
    private val mObserverSpeed = object : Observer<SpeedData?>{
        override fun onChanged(speedData: SpeedData?) {
            if (mBinding == null){
                return
            }
            if (speedData != null){
                // Positional destructuring of SpeedData: the first component is the minimum speed,
                // then GPS, then ECU.
                val (minSpeed, gpsSpeed, ecuSpeed) = speedData

                try {
                    if (mPPref.debugMode()) {

                        mBinding?.let { binding ->
                            binding.routeMonSpeedButton.visibility = View.VISIBLE
                            binding.routeMonSpeedButton.text = getSpeedTexts(minSpeed.speed, gpsSpeed.speed, ecuSpeed.speed)
                        }
                        if (mChartBinding != null){
                            // Drops the two seed points on the first live sample; later samples
                            // only append.
                            if (mChartDataPointsShouldClear){
                                mChartDataPointsShouldClear = false
                                mChartGpsSpeedPoints?.clear()
                                mChartEcuSpeedPoints?.clear()
                            }
                            // The x value is measured in seconds from mChartSpeedForNow. Example:
                            // a GPS sample taken 2500 ms after the reference gives x = 2500 /
                            // 1000f = 2.5. mChartSpeedForNow is set in the same block that creates
                            // mChartBinding.
                            mChartGpsSpeedPoints?.add(DataPoint(
                                ((gpsSpeed.time.toInstant().toEpochMilli()-mChartSpeedForNow!!.time.toInstant().toEpochMilli()) / 1000f),
                                gpsSpeed.speed
                            ))
                            mChartEcuSpeedPoints?.add(DataPoint(
                                ((ecuSpeed.time.toInstant().toEpochMilli()-mChartSpeedForNow!!.time.toInstant().toEpochMilli()) / 1000f),
                                ecuSpeed.speed
                            ))

                            // animateScrollBy is a suspend function, so it runs in the chart's
                            // coroutine scope; it scrolls by the current maximum offset. If the
                            // scope or the scroll state is null, no scroll happens.
                            mChartScrollMaxOffset?.let { state ->
                                val value = state.value.toFloat()
                                mChartCoroutineScope?.launch {
                                    mChartScrollState?.animateScrollBy(value)
                                }
                            }
                        }
                    }
                } catch (e: Throwable) {
                    Timber.e(e, "RouteMonitoring speed from Observer catch exception.")
                }
            }
        }
    }

    /**
     * Draws two speed lines on one plot, GPS as a red 2 dp line and ECU as a dark gray 1 dp line,
     * in a box 150 dp wide and full height, matching the 150 dp ComposeView created in
     * startRouteMonitoringWatcher.
     */
    @Composable
    internal fun SpeedLineGraph(
        gpsSpeedData: List<DataPoint>,
        ecuSpeedData:List<DataPoint>,
        onSelectionStart: () -> Unit = {  },
        onSelectionEnd: () -> Unit = { },
        onSelection: ((xLeft: Float, xRight: Float) -> Unit)? = null,
        onScroll: (Float, Float) -> Unit = {_,_ ->},
    ) {
        val lines = listOf(
            LinePlot.Line(
                gpsSpeedData,
                connection = LinePlot.Connection(color = Color.Red, strokeWidth = 2.dp),
                intersection = LinePlot.Intersection(color = Color.Black, radius = 3.dp),
                highlight = LinePlot.Highlight(color = Color.Yellow, radius = 3.dp)
            ),
            LinePlot.Line(
                ecuSpeedData,
                connection = LinePlot.Connection(color = Color.DarkGray, strokeWidth = 1.dp),
                intersection = LinePlot.Intersection(color = Color.Black, radius = 2.dp),
                highlight = LinePlot.Highlight(color = Color.Yellow, radius = 3.dp)
            ),
        )
        val grid = LinePlot.Grid(Color.Gray, 3)
        val xAxis = LinePlot.XAxis(
            paddingTop = 0.dp,
            paddingBottom = 0.dp)

        // The pointerInput modifier consumes every horizontal drag change, so other Compose
        // gesture handlers on these events see them as already consumed.
        LineGraphV2(
            plot = LinePlot(lines, grid, xAxis = xAxis, paddingTop = 0.dp, horizontalExtraSpace = 0.dp),
            modifier = Modifier
                .fillMaxHeight()
                .width(150.dp)
                .pointerInput(Unit) { detectHorizontalDragGestures { change, _ -> change.consume() } },
            onSelectionStart = onSelectionStart,
            onSelectionEnd = onSelectionEnd,
            onSelection = onSelection,
            onScroll = onScroll,
        )

    }

    /**
     * Injection must come before any use of the lateinit fields; the handler is created here
     * rather than with the view, so it outlives view recreation until onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //Wire-up Service Locator
        FleetApp.getComponent(requireContext()).inject(this)
        mHandler = Handler(Looper.getMainLooper())
    }

    /**
     * Called when the fragment is no longer in use. This is called
     * after [.onStop] and before [.onDetach].
     */
    override fun onDestroy() {
        // Both LiveData observers are removed explicitly, in addition to whatever lifecycle
        // cleanup reObserve registers; the host listeners are dropped so they are not kept after
        // the fragment ends.
        super.onDestroy()
        clearHandler()
        mHandler = null
        mViewModel.liveSpeed.removeObserver(mObserverSpeed)
        mViewModel.liveShowTiresPressureWarning.removeObserver(mObserverShowTiresPressureWarning)
        mBackButtonListener = null
        mBackButtonLongListener = null
    }

    /**
     * Inflated without attaching to the container, as the fragment manager adds the returned root
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding: FragmentMainBarBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_main_bar, container, false)
        mBinding = binding
        return binding.root
    }

    /**
     * The scroll waits 100 ms so the horizontal scroll view has been laid out; the safe call skips
     * the whole call, including the mBinding!! argument, when the binding is already gone. init,
     * the connectivity watcher and the monitoring watcher run again in onResume.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        //Scroll navigation to the right
        mHandler?.postDelayed({ mBinding?.horizontalScroll?.scrollTo(mBinding!!.horizontalScroll.right, 0) }, 100)
        //Set current main bar actions
        init()

        //Start observable PAC from Internet
        startWatchConnectivity()

        //Start observable RMW state
        startRouteMonitoringWatcher()

        //Start observable MainBarViewModel
        this.initViewModel()
    }

    /**
     * The collector runs while the view lifecycle is at least STARTED; it is cancelled on stop and
     * started again on the next start.
     */
    private fun initViewModel(){
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                this@MainBarFragment.initViewModelCollector(this@MainBarFragment)
            }
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // PAC
    ////////////////////////////////////////////////////////////////////////////////////////////////

    private fun startWatchConnectivity() {
        // Kept under key 3, which stopWatchingConnectivity clears; AutoDispose also ends it at the
        // fragment's ON_DESTROY. Values are delivered on the main thread because the consumer
        // touches views, and stream errors are only logged.
        addSubscription(
            3, mConnectivityWatcher.getObservableConnectivity()
                 .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose { Timber.v("ConnectivityWatcher was disposed.") }
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(mConnectivityObserver, { e -> Timber.e(e) }))
    }

    /**
     * Called from both onViewCreated and onResume, so every step here must tolerate running again
     * on the same view: the dot drawables are looked up again, the chart is guarded by an id
     * check, and the subscription reuses key 4.
     */
    private fun startRouteMonitoringWatcher() {
        //Init dots
        val drawable = mBinding!!.routeMonStateVehicleCounter.drawable
        // The dot layers are found only when the counter image is a LayerDrawable; otherwise the
        // dots and animators stay null and the state consumer's safe calls skip them.
        if (drawable is LayerDrawable) {
            mDotBase = drawable.findDrawableByLayerId(R.id.dot_base)
            mAnimatorDotBase = mDotBase?.animatorAlpha()
            mDot1 = drawable.findDrawableByLayerId(R.id.dot_1)
            mAnimatorDot1 = mDot1?.animatorAlpha()
            mDot2 = drawable.findDrawableByLayerId(R.id.dot_2)
            mAnimatorDot2 = mDot2?.animatorAlpha()
            mDot3 = drawable.findDrawableByLayerId(R.id.dot_3)
            mAnimatorDot3 = mDot3?.animatorAlpha()
        }

        // Debug mode only. The chart_for_speed id check stops a second chart being added when
        // onResume runs this method again on the same view.
        if (mPPref.debugMode()) {
            if (mBinding!!.backBarLayout.findViewById<View>(R.id.chart_for_speed) == null) {
                // The reference time and the two seed points are reset only when a new chart is
                // created.
                mChartSpeedForNow = Speed.speedForNow(0f)
                mChartGpsSpeedPoints = mutableStateListOf(DataPoint(0f, 0f), DataPoint(1f, 120f))
                mChartEcuSpeedPoints = mutableStateListOf(DataPoint(0f, 0f), DataPoint(1f, 120f))
                mChartDataPointsShouldClear = true

                // Inflated with the fragment's layoutInflater and appended to backBarLayout; the
                // width is 150 dp converted to pixels, with full height.
                val binding = LayoutChartForSpeedBinding.inflate(layoutInflater)
                mBinding!!.backBarLayout.addView(binding.chartForSpeed)
                binding.chartForSpeed.layoutParams = LinearLayout.LayoutParams(
                    Utils.dip2px(150, requireContext()), LinearLayout.LayoutParams.MATCH_PARENT
                )
                binding.chartForSpeed.apply {
                    // Dispose of the Composition when the view's LifecycleOwner is destroyed
                    setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                    setContent {
                        PlotTheme {
                            PlotContent(this@MainBarFragment)
                        }
                    }
                }
                mChartBinding = binding
            }
        }

        // Kept under key 4. combineLatest emits only after each of the three relays has emitted at
        // least once, and after that on every change from any of them, always with the latest
        // value of the other two.
        addSubscription(
            4, Observable.combineLatest(
            mRouteMonitoringWatcher.relayState,
            mRouteMonitoringWatcher.relayMonitoringRunning,
            mRouteMonitoringWatcher.relayMonitoringType
        )  { a, b, c -> Triple(a, b, c) }
            .observeOn(AndroidSchedulers.mainThread())
            .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe(mRouteMonitoringStateObserver, { e -> Timber.e(e) })
        )

        // Registered with the fragment itself as lifecycle owner rather than viewLifecycleOwner;
        // onDestroy removes this observer explicitly.
        mViewModel.liveSpeed.reObserve(this, mObserverSpeed)
    }

    /**
     * MaterialTheme whose surface color is transparent, so Material surfaces inside the chart do
     * not paint an opaque background over the bar.
     */
    @Composable
    fun PlotTheme(content: @Composable () -> Unit) {
        MaterialTheme(
            colors = lightColors(
                surface = Color.Transparent,
            ),
            content = content
        )
    }

    /**
     * Key 3 must match the key used in startWatchConnectivity.
     */
    private fun stopWatchingConnectivity() {
        clearDisposable(3)
    }

    /**
     * Key 4 must match the key used in startRouteMonitoringWatcher.
     */
    private fun stopWatchingRouteMonitoring() {
        clearDisposable(4)
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////

    override fun onDestroyView() {
        // Pending handler work and both watcher subscriptions end first, then click listeners,
        // drawable references and chart state are released; mBinding is nulled last so observers
        // arriving later return early.
        super.onDestroyView()
        clearHandler()
        stopWatchingConnectivity()
        stopWatchingRouteMonitoring()
        mBinding?.backBarButton?.setOnClickListener( null )
        mBinding?.backBarButton?.setOnLongClickListener( null )
        mAnimatorDotBase = null
        mAnimatorDot1 = null
        mAnimatorDot2 = null
        mAnimatorDot3 = null
        mDotBase = null
        mDot1 = null
        mDot2 = null
        mDot3 = null
        mChartCoroutineScope = null
        mChartScrollMaxOffset = null
        mChartScrollState = null
        mChartGpsSpeedPoints = null
        mChartEcuSpeedPoints = null
        mChartBinding = null
        mBinding = null
    }

    /**
     * Repeats the setup from onViewCreated, because onPause stopped the connectivity and
     * monitoring subscriptions.
     */
    override fun onResume() {
        super.onResume()
        init()

        startWatchConnectivity()

        startRouteMonitoringWatcher()
    }

    /**
     * The subscriptions stop before super.onPause, while the fragment is still in its resumed
     * state.
     */
    override fun onPause() {
        stopWatchingConnectivity()
        stopWatchingRouteMonitoring()
        super.onPause()
    }


    ////////////////////////////////////////////////////
    // Commands
    ////////////////////////////////////////////////////

    private fun onLanguageResult(langConstant: Int) {
        // 0 means no language was picked and nothing changes; otherwise the new language is stored
        // and applied, and when mLPref.settingsFromServer is set, mWebService.setWdFleetSett(-1,
        // null) is also called.
        if (langConstant != 0) {
            LocalizationUtils.changeLanguage(langConstant, mPPref, requireContext())
            if (mLPref.settingsFromServer) {
                mWebService.setWdFleetSett(-1, null)
            }
        }
    }

    /**
     * Removes every pending callback and message, including the delayed scroll posted in
     * onViewCreated.
     */
    private fun clearHandler() {
        if (mHandler != null) {
            mHandler!!.removeCallbacksAndMessages(null)
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////

    fun setDisplayButtons(main:Boolean, context:Boolean){
        // Only updates the view model; the view changes when its state reaches the collector.
        mViewModel.setDisplayMainButtons(main)
        mViewModel.setDisplayContextButtons(context)
    }

    fun init() {
        // Asks the view model to rebuild the bar actions; the views are updated afterwards through
        // showMainBarActions.
        mViewModel.initMainBarActions()
    }

    /////////////////////////////////////////////////////////////
    // Show main bar actions
    /////////////////////////////////////////////////////////////

    internal fun showMainBarActions() {
        // Back button first, then the route icon, then every slot number that getLayoutForSlot
        // knows; a slot whose action code is 0 is left untouched.
        initBackButton()
        initRouteMonitoringButton()
        initSlotView(1)
        initSlotView(2)
        initSlotView(3)
        initSlotView(4)
        initSlotView(5)
        initSlotView(6)
        initSlotView(11)
        initSlotView(12)
        initSlotView(13)
        initSlotView(14)
        initSlotView(15)
        initSlotView(16)
    }


    /////////////////////////////////////////////////////////////
    // Back
    /////////////////////////////////////////////////////////////

    private fun initBackButton() {
        // Assumes uiState's mainBar value is MainBarActions; the cast throws ClassCastException if
        // it holds another type, and the !! accesses throw if the view is gone.
        val actions = mViewModel.uiState.value.mainBar.value as MainBarViewModel.MainBarActions
        mBinding!!.backBarButton.setImageResource(actions.mContextBackImageResource)
        // A host listener replaces the fragment for both click and long click; without one, the
        // fragment's onClick sends the back button to onBackClick and its onLongClick starts a
        // data refresh.
        if (mBackButtonListener != null) {
            mBinding!!.backBarButton.setOnClickListener(mBackButtonListener)
        } else {
            mBinding!!.backBarButton.setOnClickListener(this)
        }
        if (mBackButtonLongListener != null) {
            mBinding!!.backBarButton.setOnLongClickListener(mBackButtonLongListener)
        } else {
            mBinding!!.backBarButton.setOnLongClickListener(this)
        }
    }


    /////////////////////////////////////////////////////////////
    // Language
    /////////////////////////////////////////////////////////////

    internal fun showLangButton(lang:ELang?) {
        // A null language hides the button and its separator; the icon and click listener are set
        // only when a language is given.
        mBinding?.let { binding ->
            binding.languageButton.visibility = if (lang == null) View.GONE else View.VISIBLE
            binding.languageSeparator.visibility = if (lang == null) View.GONE else View.VISIBLE
            if (lang != null){
                binding.languageButton.setImageResource(lang.langIconRes75)
                binding.languageButton.setOnClickListener(this)
            }
        }
    }

    /////////////////////////////////////////////////////////////
    // RouteMonitoring
    /////////////////////////////////////////////////////////////

    private fun initRouteMonitoringButton() {
        mBinding!!.routeMonStateRouteIcon.setOnClickListener(this)
    }




    /**
     * Slots 1–6 map to the custom layouts and 11–16 to the context layouts; any other number, or a
     * missing binding, yields null, and initSlotView then stops.
     */
    private fun getLayoutForSlot(slot:Int): LinearLayout? {
        return when(slot){
            1 -> mBinding?.custom1BarLayout
            2 -> mBinding?.custom2BarLayout
            3 -> mBinding?.custom3BarLayout
            4 -> mBinding?.custom4BarLayout
            5 -> mBinding?.custom5BarLayout
            6 -> mBinding?.custom6BarLayout
            11 -> mBinding?.context1BarLayout
            12 -> mBinding?.context2BarLayout
            13 -> mBinding?.context3BarLayout
            14 -> mBinding?.context4BarLayout
            15 -> mBinding?.context5BarLayout
            16 -> mBinding?.context6BarLayout
            else -> null
        }
    }

    /**
     * Get button layout with specific slot
     * @param slot Which slot is for action
     * @return SectionButton
     */
    private fun getButtonForSlot(slot: Int?): SectionButton? {
        // Same numbering as getLayoutForSlot; a null slot from getSlotForSubject falls into else
        // and yields null.
        return when(slot){
            1 -> mBinding?.custom1BarButton
            2 -> mBinding?.custom2BarButton
            3 -> mBinding?.custom3BarButton
            4 -> mBinding?.custom4BarButton
            5 -> mBinding?.custom5BarButton
            6 -> mBinding?.custom6BarButton
            11 -> mBinding?.context1BarButton
            12 -> mBinding?.context2BarButton
            13 -> mBinding?.context3BarButton
            14 -> mBinding?.context4BarButton
            15 -> mBinding?.context5BarButton
            16 -> mBinding?.context6BarButton
            else -> null
        }
    }

    /**
     * Return button for subject (action property)
     */
    private fun getButtonForSubject(actionInteger:Int): SectionButton?  {
        // The subject is an action code; the view model tells which slot holds it. Example: if
        // action 14 (messages) sits in slot 3, this returns custom3BarButton; if no slot holds it,
        // null.
        return getButtonForSlot(mViewModel.getSlotForSubject(actionInteger))
    }

    fun setSubjectButtonSelected(subject:Int){
        // Does nothing when no slot holds the subject.
        getButtonForSubject(subject)?.isSelected = true
    }

    /**
     * Action code rules: 0 leaves the slot unchanged, -1 hides its layout, and any other code
     * makes it visible and runs the matching init. A code with no branch below stays visible and
     * keeps its previous image and listener.
     */
    private fun initSlotView(slot: Int) {
        val action = mViewModel.getActionForSlot(slot)
        // 0: leave the slot as it is
        if (action == 0){
            return
        }
        val layout = getLayoutForSlot(slot)
        if (layout == null){
            return
        }
        // -1: hide the slot
        if (action == -1){
            layout.visibility = View.GONE
            return
        } else {
            layout.visibility = View.VISIBLE
        }
        val actionButton = getButtonForSlot(slot)
        if (actionButton == null){
            return
        }
        // Codes 101–106 are context actions; the context slot number is the code minus 100, e.g.
        // 103 goes to slot 3.
        when (action) {
            11 -> initRoutes(actionButton)
            12 -> initActivities(actionButton)
            14 -> initMessages(actionButton)
            15 -> initImages(actionButton)
            13 -> initWorklog(actionButton)
            19 -> initPrint(actionButton)
            16 -> initCarCosts(actionButton)
            17 -> initTankRules(actionButton)
            22 -> initActiveRouteSection(actionButton)
            20 -> initAccessories(actionButton)
            21 -> initTachoSummary(actionButton)
            23 -> initSettings(actionButton)
            24 -> initPerfectDrive(actionButton)
            25 -> initTiresPressure(actionButton)
            101 -> initContextButton(button = actionButton, slotNumber = 1)
            102 -> initContextButton(button = actionButton, slotNumber = 2)
            103 -> initContextButton(button = actionButton, slotNumber = 3)
            104 -> initContextButton(button = actionButton, slotNumber = 4)
            105 -> initContextButton(button = actionButton, slotNumber = 5)
            106 -> initContextButton(button = actionButton, slotNumber = 6)
        }
    }

    /////////////////////////////////////////////////////////////
    // Show Routes
    /////////////////////////////////////////////////////////////

    private fun initRoutes(button:SectionButton) {
        // The count and error flag are reset before the query, so the badge shows 0 until the
        // database answers or if the query fails.
        button.count = 0
        button.setError(false)
        button.setOnClickListener(this)
        button.setImageResource(R.drawable.selector_routes)
        //QUERY DB
        addSubscription(
            1, mMainDb.routeDao().getUndecidedRoutesCount(mLPref.activeCarId(), mLPref.activeRouteId())
            .map { undecided: Int -> onRoutesLoadFinished(undecided) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(viewLifecycleOwner, Lifecycle.Event.ON_DESTROY)))
            .subscribe(
                Consumer { routesCounts -> onRoutesLoadFinished(routesCounts) },
                Consumer { e ->
                    Timber.w(e, "Can't query routes")
                    onRoutesLoadFinished(RoutesCounts(0))
                },
                Action { Timber.v("Query routes was completed.") })
        )
    }

    private fun onRoutesLoadFinished(routesCounts: RoutesCounts) {
        // Looks the button up again by subject 11 instead of keeping the one passed to initRoutes,
        // so the result goes to whichever slot holds routes when the result arrives.
        getButtonForSubject(11)?.count = routesCounts.count
    }

    private fun onRoutesLoadFinished(undecided: Int): RoutesCounts {
        return RoutesCounts(undecided)
    }


    /////////////////////////////////////////////////////////////
    // Show Activities
    /////////////////////////////////////////////////////////////

    private fun initActivities(button:SectionButton) {
        button.count = 0
        button.setError(false)
        button.setOnClickListener(this)
        button.setImageResource(R.drawable.selector_activities)
    }

    /////////////////////////////////////////////////////////////
    // Show Messages
    /////////////////////////////////////////////////////////////

    private fun initMessages(button:SectionButton) {
        // Kept under key 2; the query runs on the io scheduler and results come back on the main
        // thread, bound to the view lifecycle's ON_DESTROY.
        button.count = 0
        button.setError(false)
        button.setOnClickListener(this)
        button.setImageResource(R.drawable.selector_messages)
        addSubscription( 2,
                mMainDb.messageDao().getMessagesForCount(mLPref.activeCarId(), EMessagesFilterDb.NOTIFICATION.code)
                        .map { messagesStatus: List<MessageIdStatus> -> onMessagesLoadFinished(messagesStatus) }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this.viewLifecycleOwner, Lifecycle.Event.ON_DESTROY)))
                        .subscribe(
                                Consumer { messagesCounts: MessagesCounts -> onMessagesShowCount(messagesCounts) },
                                Consumer { e ->
                                    Timber.w(e, "Can't query messages")
                                    // On a query failure the badge shows 0 with the error flag
                                    // set.
                                    onMessagesShowCount(MessagesCounts(0, true)) },
                    Action { Timber.v("Query messages was completed.") })
        )
    }

    /**
     * Sets both the error flag and the unread count on whichever slot holds subject 14; nothing
     * happens when no slot does.
     */
    private fun onMessagesShowCount(messagesCounts: MessagesCounts) {
        getButtonForSubject(14)?.let { sectionButton ->
            sectionButton.setError(messagesCounts.error)
            sectionButton.count = messagesCounts.count
        }
    }

    /**
     * Counts entries whose status is exactly "not_read", and sets the error flag if any entry has
     * id -2. Example: two "not_read" entries, one of them with id -2, plus one other entry give
     * count 2 and error true; an empty list gives 0 and false.
     */
    private fun onMessagesLoadFinished(messagesStatus: List<MessageIdStatus>): MessagesCounts {
        var count = 0
        var errorMsg = false
        for (messageIdStatus in messagesStatus) {
            if ("not_read" == messageIdStatus.mMessStatus) {
                count += 1
            }
            if (messageIdStatus.mMessId == -2L) {
                errorMsg = true
            }
        }
        return MessagesCounts(count, errorMsg)
    }


    /////////////////////////////////////////////////////////////
    // Show Worklog
    /////////////////////////////////////////////////////////////

    private fun initWorklog(button:SectionButton) {
        button.count = 0
        button.setError(false)
        button.setOnClickListener(this)
        button.setImageResource(R.drawable.selector_work_log)
    }


    /////////////////////////////////////////////////////////////
    // Show Images
    /////////////////////////////////////////////////////////////

    private fun initImages(button: SectionButton, ) {
        button.count = 0
        button.setError(false)
        button.setOnClickListener(this)
        button.setImageResource(R.drawable.selector_image)
    }

    /////////////////////////////////////////////////////////////
    // Show Car costs
    /////////////////////////////////////////////////////////////

    private fun initCarCosts(button:SectionButton) {
        button.count = 0
        button.setError(false)
        button.setOnClickListener(this)
        button.setImageResource(R.drawable.selector_car_costs)
    }

    /////////////////////////////////////////////////////////////
    // Show Tank rules
    /////////////////////////////////////////////////////////////

    private fun initTankRules(button:SectionButton) {
        button.count = 0
        button.setError(false)
        button.setOnClickListener(this)
        button.setImageResource(R.drawable.selector_tank_rules)
    }

    /////////////////////////////////////////////////////////////
    // Show Print
    /////////////////////////////////////////////////////////////

    /**
     * Show Print.
     */
    private fun initPrint(button:SectionButton) {
        button.count = 0
        button.setError(false)
        button.setOnClickListener(this)
        button.setImageResource(R.drawable.selector_print)
    }

    /////////////////////////////////////////////////////////////
    // Show Accessories
    /////////////////////////////////////////////////////////////

    private fun initAccessories(button:SectionButton) {
        button.count = 0
        button.setError(false)
        button.setOnClickListener(this)
        button.setImageResource(R.drawable.selector_accessories)
    }

    /////////////////////////////////////////////////////////////
    // Show Tacho Summary
    /////////////////////////////////////////////////////////////

    private fun initTachoSummary(button:SectionButton) {
        button.count = 0
        button.setError(false)
        button.setOnClickListener(this)
        button.setImageResource(R.drawable.selector_tacho_summary)
    }

    /////////////////////////////////////////////////////////////
    // Show Settings
    /////////////////////////////////////////////////////////////

    private fun initSettings(button:SectionButton) {
        button.count = 0
        button.setError(false)
        button.setOnClickListener(this)
        button.setImageResource(R.drawable.selector_settings)
    }

    /////////////////////////////////////////////////////////////
    // Show Perfect Drive
    /////////////////////////////////////////////////////////////

    private fun initPerfectDrive(button:SectionButton) {
        button.count = 0
        button.setError(false)
        button.setOnClickListener(this)
        button.setImageResource(R.drawable.selector_perfect_drive)
    }

    /////////////////////////////////////////////////////////////
    // Tires Pressure
    /////////////////////////////////////////////////////////////

    private fun initTiresPressure(button:SectionButton) {
        // The error state comes from the preference when the button is set up; the re-registered
        // observer keeps it current later.
        button.setError( mLPref.showTiresPressureWarning() )
        button.count = 0
        button.setOnClickListener(this)
        button.setImageResource(R.drawable.selector_tires_pressure)
        mViewModel.liveShowTiresPressureWarning.reObserve(this, mObserverShowTiresPressureWarning)
    }

    /////////////////////////////////////////////////////////////
    // Active route
    /////////////////////////////////////////////////////////////

    private fun initActiveRouteSection(button:SectionButton) {
        button.count = 0
        button.setError(false)
        button.setOnClickListener(this)
        button.setImageResource(R.drawable.selector_active_route)
    }

    /**
     * Show value for context custom button.
     * @param button context button
     * @param slotNumber number of context button (from 1 to 6)
     */
    private fun initContextButton(button:SectionButton, slotNumber:Int) {
        // Without a host listener the button's current listener is left as it is; with one, a
        // non-clickable slot gets its listener removed so taps do nothing.
        if (mContextButtonsListener != null) {
            if(mViewModel.isContextActionSlotClickable(slotNumber)){
                button.setOnClickListener(mContextButtonsListener!!)
            } else {
                button.setOnClickListener( null )
            }
        }
        // The image comes from the matching context action in the view model; a resource of 0, or
        // a slot number outside 1–6, leaves the current image.
        val resource = when (slotNumber) {
            1 -> (mViewModel.uiState.value.mainBar.value as MainBarViewModel.MainBarActions).mContextAction1.mContextImageResource
            2 -> (mViewModel.uiState.value.mainBar.value as MainBarViewModel.MainBarActions).mContextAction2.mContextImageResource
            3 -> (mViewModel.uiState.value.mainBar.value as MainBarViewModel.MainBarActions).mContextAction3.mContextImageResource
            4 -> (mViewModel.uiState.value.mainBar.value as MainBarViewModel.MainBarActions).mContextAction4.mContextImageResource
            5 -> (mViewModel.uiState.value.mainBar.value as MainBarViewModel.MainBarActions).mContextAction5.mContextImageResource
            6 -> (mViewModel.uiState.value.mainBar.value as MainBarViewModel.MainBarActions).mContextAction6.mContextImageResource
            else -> 0
        }
        if (resource != 0) {
            button.setImageResource(resource)
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //OnClick
    ////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Called when a view has been clicked.
     *
     * @param view The view that was clicked.
     */
    override fun onClick(view: View?) {
        // A custom slot holding action 22 (active route), clicked while the host is exactly
        // ActiveRouteActivity by class name, is routed at once and skips the before/after hooks;
        // subclasses of that activity do not match.
        if (view != null && isActiveRouteAction(view) && activity != null && ActiveRouteActivity::class.java.name == requireActivity().javaClass.name) {
            findOnClick(view)
            return
        }
        try {
            // Android passes the clicked view to a listener, so the actionBefore branch runs only
            // when onClick(null) is called directly. Otherwise a set actionAfter replaces normal
            // routing for every click, and only with neither hook set does the click reach
            // findOnClick.
            if (actionBefore != null && view == null){
                actionBefore!!.accept(Callable {
                    if (actionAfter != null) {
                        actionAfter!!.call()
                    }
                    null
                })
            } else if (actionAfter != null) {
                actionAfter!!.call()
            } else {
                if (view != null) {
                    findOnClick(view)
                }
            }
        } catch (e: Exception) {
            // Exceptions from the hooks or handlers are logged, not rethrown, so a failing click
            // does not crash the host.
            Timber.e(e)
        }
    }

    /**
     * Get which slot is on action view.
     * @param view action view.
     * @return Slot - when action possible, 0 - nothing.
     */
    private fun getSlot(view:View): Int {
        // Only the six custom buttons map to a slot; context buttons and other views return 0, so
        // findOnClick never sends them to onButtonClick.
        val slot:Int = when (view.id) {
            R.id.custom_1_bar_button -> 1
            R.id.custom_2_bar_button -> 2
            R.id.custom_3_bar_button -> 3
            R.id.custom_4_bar_button -> 4
            R.id.custom_5_bar_button -> 5
            R.id.custom_6_bar_button -> 6
            else -> 0
        }
        return slot
    }

    private fun isActiveRouteAction(view: View): Boolean {
        val slot = getSlot(view)
        // True only for custom slots 1–6 holding action code 22, the active route section.
        return slot > 0 && mViewModel.getActionForSlot(slot) == 22
    }
    private fun findOnClick(view: View) {
        // Fixed views are matched by id first; anything else is treated as a slot button and
        // handled only when getSlot finds a custom slot.
        when (view.id) {
            R.id.back_bar_button -> onBackClick()
            R.id.language_button -> onLanguageClick(view)
            R.id.route_mon_state_route_icon -> onRouteMonitoringTogglePlay()
            else -> {
                val slot = getSlot(view)
                if (slot > 0){
                    onButtonClick(slot)
                }
            }
        }
    }

    /**
     * Back selected.
     */
    private fun onBackClick() {
        // Does nothing when the host is already MenuActivity. Brilabex based hosts use the overload
        // with two extra flags.
        if (activity == null || MenuActivity::class.java.simpleName != requireActivity().javaClass.simpleName) {
            // The comparison uses the simple class name, so a host whose class has the same simple
            // name as MenuActivity counts as already being the menu.
            if (activity is BrilabexBaseActivity) {
                ActivityUtils.finishAndStartActivity(activity, MenuActivity::class.java, false, true)
            } else {
                ActivityUtils.finishAndStartActivity(activity, MenuActivity::class.java)
            }
        }
    }


    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Language
    ////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Show other languages in a dropdown list.
     */
    private fun onLanguageClick(view: View) {
        // Builds the dropdown from all language items except the current one, e.g. with the
        // current id X every item whose mId is X is dropped. The choice comes back through
        // onItemSelected.
        val actualLangId = mPPref.language()
        val langArray =  LangUtils.getInputDialogItems(requireContext(), actualLangId)
        val items = langArray.mapNotNullTo(ArrayList()) { item -> if (actualLangId != item.mId) DropdownItem(item.mId, item.mText, item.mIcon) else null }
        DropdownList.showDropdownList(requireContext(), view, items)
            .setCategorySelectedListener(this)
    }

    override fun onItemSelected(dropdownList: DropdownList, position: Int, dropdownItem: DropdownItem) {
        // The list is dismissed before the language change is applied.
        dropdownList.dismiss()
        onLanguageResult(dropdownItem.id)
    }


    ////////////////////////////////////////////////////////////////////////////////////////////////
    // RouteMonitoring
    ////////////////////////////////////////////////////////////////////////////////////////////////

    private fun onRouteMonitoringTogglePlay() {
        // A click on the route icon always asks for confirmation first; the actual toggle happens
        // in the launcher callback.
        showActivitiesRestrictedDialog()
    }

    private fun showActivitiesRestrictedDialog() {
        mShowRouteMonitoringToggle.launch(null)
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * First start function before
     * @param action Callable
     */
    fun addFunctionBefore(action: Consumer<Callable<Void?>>?) {
        // Replaces any earlier consumer; passing null removes the hook.
        actionBefore = action
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //Actions for sections
    ////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     *  Start on click action for slot button.
     */
    private fun onButtonClick(slot: Int) {
        // Same codes as initSlotView, with two differences: 18 opens driving style here although
        // initSlotView has no 18 branch, and the context codes 101–106 have no entry, because
        // context buttons never reach this method.
        when (mViewModel.getActionForSlot(slot)) {
            11 -> onRoutesClick()
            12 -> onActivitiesClick()
            14 -> onMessagesClick()
            15 -> onImagesClick()
            13 -> onWorklogClick()
            19 -> onPrintClick()
            16 -> onCarCostsClick()
            21 -> onTachoSummaryClick()
            17 -> onTankRulesClick()
            22 -> onActiveRouteClick()
            20 -> onAccessoriesClick()
            18 -> onDrivingStyleClick()
            23 -> onSettingsClick()
            24 -> onPerfectDriveClick()
            25 -> onTiresPressureClick()
        }
    }

    /**
     * Show activity list.
     */
    private fun onActivitiesClick() {
        // Starts the activities screen only when nothing sits in left_frame. The second argument
        // is true when the host's class is ActiveRouteActivity or a superclass of it, or when
        // ActivityUtils says the host was opened from ActiveRouteActivity.
        if (activity != null) {
            val activityFragment = requireActivity()
            val masterFragment = activityFragment.supportFragmentManager.findFragmentById(
                    R.id.left_frame
            )
            //Dont replace the same fragment
            if (masterFragment == null) {
                AetrActivity.finishAndStartActivity(
                        activityFragment, activityFragment.javaClass.isAssignableFrom(
                    ActiveRouteActivity::class.java
                ) || ActivityUtils.isSourceFromActiveRouteActivity(activityFragment))
            }
        }
    }

    /**
     * Start Messages activity.
     */
    private fun onMessagesClick() {
        //Dont start the same activity
        if (activity != null && requireActivity().supportFragmentManager.findFragmentById(R.id.messagesFragment) == null) {
            // The check on messagesFragment keeps an already shown message list from being started
            // again.
            ActivityUtils.finishAndStartActivity(activity, MessagesActivity::class.java)
        }
    }

    /**
     * Start List activity.
     */
    private fun onRoutesClick() {
        //Don't start the same activity
        if (activity != null && requireActivity().supportFragmentManager.findFragmentById(R.id.routesFragment) == null){
            // Same guard with routesFragment for the route list.
            ActivityUtils.finishAndStartActivity(activity, RoutesActivity::class.java)
        }
    }
    /**
     * Start Accessories activity.
     */
    private fun onAccessoriesClick() {
        // From here to onTiresPressureClick, each handler finishes the host and starts its target
        // without checking whether that screen is already shown.
        ActivityUtils.finishAndStartActivity(activity, AccessoryChooseTypeActivity::class.java)
    }
    /**
     * Car costs selected.
     */
    private fun onCarCostsClick() {
            ActivityUtils.finishAndStartActivity(activity , CarCostsListActivity::class.java)
    }

    /**
     * Driving style selected.
     */
    private fun onDrivingStyleClick() {
        ActivityUtils.finishAndStartActivity(activity , DrivingStyleMainActivity::class.java)
    }

    /**
     * Images list selected.
     */
    private fun onImagesClick() {
        ActivityUtils.finishAndStartActivity(activity , ImageListActivity::class.java)
    }

    /**
     * Print activity selected.
     */
    private fun onPrintClick() {
        ActivityUtils.finishAndStartActivity(activity , PrintActivity::class.java)
    }

    /**
     * Tacho summary selected.
     */
    private fun onTachoSummaryClick() {
        ActivityUtils.finishAndStartActivity(activity , TachoSummaryActivity::class.java)
    }

    /**
     * Tank rules list selected.
     */
    private fun onTankRulesClick() {
        ActivityUtils.finishAndStartActivity(activity , TankRulesListActivity::class.java)
    }

    /**
     * Work log selected.
     */
    private fun onWorklogClick() {
        ActivityUtils.finishAndStartActivity(activity , WorkLogActivity::class.java)
    }

    /**
     * Settings selected.
     */
    private fun onSettingsClick() {
        ActivityUtils.finishAndStartActivity(activity , SettingsActivity::class.java)
    }

    /**
     * Perfect drive selected.
     */
    private fun onPerfectDriveClick() {
        ActivityUtils.finishAndStartActivity(activity , PerfectDriveActivity::class.java)
    }

    /**
     * Tires pressure selected.
     */
    private fun onTiresPressureClick() {
        ActivityUtils.finishAndStartActivity(activity , TiresPressureActivity::class.java)
    }

    /////////////////////////////////////////////////////////////
    // Detail
    /////////////////////////////////////////////////////////////

    /**
     * Active route view selected.
     */
    private fun onActiveRouteClick() {
        if (activity != null) {
            val activityFragment = requireActivity()
            val supportFragmentManager = activityFragment.supportFragmentManager
            // No master frame -> start the activity, otherwise replace a shown route or stop detail.
            if (supportFragmentManager.findFragmentById(R.id.master_frame) == null) {
                // ActiveRouteActivity is started through its own intent builder rather than a bare
                // class reference.
                ActivityUtils.finishAndStartActivity(requireActivity(), ActiveRouteActivity.getIntent(requireContext()))
            } else {
                // If neither a "route_detail" nor a "stop_detail" fragment is present, the master
                // frame already shows the active route and nothing changes.
                val detailFragment = supportFragmentManager.findFragmentByTag("route_detail")
                val stopFragment = supportFragmentManager.findFragmentByTag("stop_detail")
                if (detailFragment != null || stopFragment != null) {
                    // Replaces the detail with a new ActiveRouteFragment tagged "active_route";
                    // commit() is asynchronous and throws if the host state is already saved.
                    supportFragmentManager.beginTransaction().replace(
                            R.id.master_frame,
                            ActiveRouteFragment.newInstance(-1, false),
                            "active_route"
                    ).commit()
                }
            }
        }
    }

    ////////////////////////////////////////////////////
    ////////////////////////////////////////////////////
    ////////////////////////////////////////////////////

    private fun shakeDevice(context: Context, time: Int) {
        // A null vibrator service makes this do nothing; time is in milliseconds.
        val v = context.systemServiceVibrator()
        if (v != null) {
            // API 26 and later use a one-shot effect at the default amplitude; older versions use
            // the plain duration overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                v.vibrate(VibrationEffect.createOneShot(time.toLong(), VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                //deprecated in API 26
                v.vibrate(time.toLong())
            }
        }
    }

    /**
     * Default long-press handler of the back button: shows a toast, vibrates for 250 ms and
     * enqueues GetDataService work unless it is already scheduled. Returning true consumes the
     * long press, so no click follows it.
     */
    override fun onLongClick(view: View): Boolean {
        val context = context
        // Does nothing when the fragment has no context, for example after it is detached.
        if (context != null && context.applicationContext != null) {
            val applicationContext = context.applicationContext
            ToastCompat.makeText(applicationContext, R.string.downloading_data, Toast.LENGTH_LONG).show()
            shakeDevice(applicationContext, 250)
            //start WDFleet refresh data.
            GetDataService.enqueueWorkIfIsNotScheduled(applicationContext)
        }
        return true
    }


    //////////////////////////////////////////////
    //Context bar
    //////////////////////////////////////////////

    /**
     * Context buttons listener.
     * @param contextButtonsListener Listener
     */
    fun setContextButtonsListener(contextButtonsListener: View.OnClickListener?) {
        // Read only in initContextButton, so it must be set before the bar actions are shown;
        // setting it later has no effect until the next showMainBarActions.
        mContextButtonsListener = contextButtonsListener
    }

    /**
     * Back button listener.
     * @param backButtonListener Listener
     */
    fun setBackButtonListener(backButtonListener: View.OnClickListener?) {
        // Read only in initBackButton; set it before the bar is shown or re-initialised.
        mBackButtonListener = backButtonListener
    }

    /**
     * Back button long click listener.
     * @param backButtonLongListener Listener
     */
    fun setBackButtonLongListener(backButtonLongListener: View.OnLongClickListener?) {
        // Like the back listener, it replaces the fragment's refresh-on-long-press only from the
        // next initBackButton call.
        mBackButtonLongListener = backButtonLongListener
    }

    /**
     * Set context1 visibility
     * @param context1Visible flag for visibility
     */
    fun setContext1Visible(context1Visible: Boolean) {
        // The context setters below only update the view model; the views change when the
        // collected state calls back into the fragment.
        mViewModel.updateContextVisible(1, context1Visible)
    }

    /**
     * Set context2 visibility
     * @param context2Visible flag for visibility
     */
    fun setContext2Visible(context2Visible: Boolean) {
        mViewModel.updateContextVisible(2, context2Visible)
    }

    /**
     * Set context3 visibility
     * @param context3Visible flag for visibility
     */
    fun setContext3Visible(context3Visible: Boolean) {
        mViewModel.updateContextVisible(3, context3Visible)
    }

    /**
     * Set context4 visibility
     * @param context4Visible flag for visibility
     */
    fun setContext4Visible(context4Visible: Boolean) {
        mViewModel.updateContextVisible(4, context4Visible)
    }

    /**
     * Set context5 visibility
     * @param context5Visible flag for visibility
     */
    fun setContext5Visible(context5Visible: Boolean) {
        mViewModel.updateContextVisible(5, context5Visible)
    }

    /**
     * Set context6 visibility
     * @param context6Visible flag for visibility
     */
    fun setContext6Visible(context6Visible: Boolean) {
        mViewModel.updateContextVisible(6, context6Visible)
    }

    /**
     * Change context action 1 image resource.
     */
    fun setContext1ImageResource(context1ImageResource: Int) {
        // Stored in the view model and read by initContextButton; a value of 0 leaves the button's
        // current image.
        mViewModel.updateContextImageResource(1, context1ImageResource)
    }

    /**
     * Change context action 2 image resource.
     */
    fun setContext2ImageResource(context2ImageResource: Int) {
        mViewModel.updateContextImageResource(2, context2ImageResource)
    }

    /**
     * Change context action 3 image resource.
     */
    fun setContext3ImageResource(context3ImageResource: Int) {
        mViewModel.updateContextImageResource(3, context3ImageResource)
    }
    /**
     * Change context action 4 image resource.
     */
    fun setContext4ImageResource(context4ImageResource: Int) {
        mViewModel.updateContextImageResource(4, context4ImageResource)
    }

    /**
     * Change context action 5 image resource.
     */
    fun setContext5ImageResource(context5ImageResource: Int) {
        mViewModel.updateContextImageResource(5, context5ImageResource)
    }

    /**
     * Change context action 6 image resource.
     */
    fun setContext6ImageResource(context6ImageResource: Int) {
        mViewModel.updateContextImageResource(6, context6ImageResource)
    }

    /**
     * Change context back action image resource.
     */
    fun setBackButtonImageResource(contextBackImageResource: Int) {
        // initBackButton applies this image the next time the bar actions are shown.
        mViewModel.updateBackButtonImageResource(contextBackImageResource)
    }

    /**
     * Change context action 1 clickable.
     */
    fun setContext1Clickable(context1Clickable:Boolean){
        // Clickability is checked in initContextButton through isContextActionSlotClickable; only
        // slots 1–3 have setters here.
        mViewModel.updateContextClickable(1, context1Clickable)
    }

    /**
     * Change context action 2 clickable.
     */
    fun setContext2Clickable(context2Clickable:Boolean){
        mViewModel.updateContextClickable(2, context2Clickable)
    }

    /**
     * Change context action 3 clickable.
     */
    fun setContext3Clickable(context3Clickable:Boolean){
        mViewModel.updateContextClickable(3, context3Clickable)
    }

    /**
     * Return SectionButton for context action 1.
     */
    fun getSlotContext1Button(): SectionButton {
        // Throws NullPointerException when called outside onCreateView–onDestroyView, because
        // mBinding is null then.
        return mBinding!!.context1BarButton
    }

    /**
     * Return back button.
     */
    fun getBackButton(): SectionButton {
        // Same view-lifetime rule as getSlotContext1Button.
        return mBinding!!.backBarButton
    }


    fun setBackIconIfIsSourceCreatedFromBrilabex() {
        // Changes the back image to ic_back only when the host's intent marks it as created from
        // Brilabex; with no activity, nothing happens.
        if (activity != null && ActivityUtils.isSourceCreatedFromBrilabex(requireActivity().intent)){
            setBackButtonImageResource(R.drawable.ic_back)
        }
    }

    companion object


}
