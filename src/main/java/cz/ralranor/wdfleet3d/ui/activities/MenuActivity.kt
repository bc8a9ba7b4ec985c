/*
 * Runs the app's main menu screen and decides whether the user may reach it at all. A fresh launch
 * is sent to the splash screen. A launch with the "no_splash" extra starts the view model, whose
 * InitLaunch effect calls init. That either continues an existing session through afterLogin or
 * sends a login request and waits for the result broadcast. afterLogin starts background services
 * and analytics, then checks car, downloaded data and driver in turn, leaving for a selection
 * screen at the first one missing. Dialogs are separate activities whose results return through
 * onActivityResult by request code. The static sLoggedIn flag and the mNewRun and mFromSplash
 * fields carry state between these steps.
 */
package cz.ralranor.wdfleet3d.ui.activities

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.Location
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import cz.ralranor.wdfleet3d.FleetApp
import cz.ralranor.wdfleet3d.R
import cz.ralranor.wdfleet3d.io.WebService
import cz.ralranor.wdfleet3d.push.PushMessagingRegistrationService
import cz.ralranor.wdfleet3d.services.LocationService
import cz.ralranor.wdfleet3d.services.OfflineSenderService
import cz.ralranor.wdfleet3d.services.job.GetDataService
import cz.ralranor.wdfleet3d.services.work.GetDataRegistrarWork
import cz.ralranor.wdfleet3d.storage.db.DatabaseMain
import cz.ralranor.wdfleet3d.storage.db.DatabaseTankRules
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref
import cz.ralranor.wdfleet3d.ui.activities.settings.BaseActivityCompositeDisposable
import cz.ralranor.wdfleet3d.ui.activities.settings.QuickSettingsActivity
import cz.ralranor.wdfleet3d.ui.activities.settings.SettingsActivity
import cz.ralranor.wdfleet3d.ui.contracts.MenuContract
import cz.ralranor.wdfleet3d.ui.dialogs.DialogSimpleSelectActivity
import cz.ralranor.wdfleet3d.ui.fragments.MainBarFragment
import cz.ralranor.wdfleet3d.ui.fragments.MenuFragment
import cz.ralranor.wdfleet3d.ui.viewmodel.MenuViewModel
import cz.ralranor.wdfleet3d.utils.ActivityUtils
import cz.ralranor.wdfleet3d.utils.LicenseUtils
import cz.ralranor.wdfleet3d.utils.LocalizationUtils
import cz.ralranor.wdfleet3d.utils.LocationUtils
import cz.ralranor.wdfleet3d.utils.LogUtils
import cz.ralranor.wdfleet3d.utils.Utils
import cz.ralranor.wdfleet3d.utils.reObserve
import cz.ralranor.wdfleet3d.utils.network.EventUsageStats
import cz.ralranor.wdfleet3d.utils.network.NetworkUtils
import io.objectbox.Box
import javax.inject.Inject
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

/**
 * onMenuItemClick is the MenuContract entry point, and it maps each menu section number to the
 * screen it opens.
 */
class MenuActivity : BaseActivityCompositeDisposable(), MenuContract {

    /**
     * The injected fields are filled by the FleetApp component at the start of onCreate.
     */
    @Inject
    lateinit var  mWebService: WebService
    @Inject
    lateinit var  mMainDb: DatabaseMain
    @Inject
    lateinit var  mTankRulesDb: DatabaseTankRules
    @Inject
    lateinit var  mLPref: LoggedPref
    /**
     * Only passed on to Utils.logout along with the databases; nothing else in this class reads
     * it.
     */
    @Inject
    lateinit var  mBoxBrilabexRoute: Box<Any>

    /**
     * True when the activity was started with "new_splash" or after a successful login broadcast;
     * afterLogin runs its one-off startup work only when this is set.
     */
    private var mNewRun = false
    /**
     * Set from the "from_splash" extra; afterLogin uses it to choose between opening quick
     * settings and checking for an upgrade backup.
     */
    private var mFromSplash = false
    /**
     * Kept so the snackbar can be dismissed on pause and before a replacement is shown; null when
     * none is showing.
     */
    private var mSnackbarUsageStatsPermissionWasDenied: Snackbar? = null

    private val viewModel: MenuViewModel by viewModels()

    /**
     * Registered in onStart and unregistered in onStop, so broadcasts are handled only while the
     * activity is started.
     */
    private val mReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Both the action and the intent must be non-null; the inner also rebinds the intent
            // as non-null for the handlers.
            intent?.action?.let { action ->
                intent?.also { intent ->
                    when (action) {
                        "cz.ralranor.wdfleet.intent.1",
                        "cz.ralranor.wdfleet.intent.26" -> {
                            // Both login-related actions share the same result handling.
                            receiveLoginResponse(intent)
                        }
                        "cz.ralranor.wdfleet.intent.3" -> {
                            // Only result code -104 changes anything there, but the UI is rebuilt
                            // for every data result.
                            resolveWdfDataResponse(intent)
                            initUserInterface()
                        }
                        "com.brilabex.aura.intent.action.ACTIVITY_DESTROYED" -> {
                            // This action is only logged.
                            Timber.d("Brilabex Activity destroyed")
                        }
                    }
                }
            }
        }
    }

    private fun receiveLoginResponse(intent: Intent) {
        // A missing extra gives -100, which falls through to the else branch and opens the login
        // screen.
        val responseType = intent.getIntExtra("webservice_result_code", -100)
        when (responseType) {
            -103,
            -101,
            1-> {
                //vsechno v poradku
                sLoggedIn = true
                // sLoggedIn lives in the companion, so a later fresh init in the same process
                // skips a new login; mNewRun makes afterLogin run the startup jobs.
                mNewRun = true
                // false because init already built the UI right after sending the login request.
                afterLogin(false)
            }
            -104-> {
                // user does not exist
                Utils.logout(this, applicationContext, mWebService, mLPref, mMainDb, mTankRulesDb, mBoxBrilabexRoute)
                Utils.showDialog(this, mPPref, R.string.user_not_exist_try_relogin)
            }
            else-> {
                //jinak je chyba, nepokracuju dal
                ActivityUtils.finishAndStartActivity(this, LoginActivity::class.java)
            }
        }
    }

    private fun resolveWdfDataResponse(intent: Intent) {
        // The same -100 default applies here and matches no branch, so nothing is done.
        val responseType = intent.getIntExtra("webservice_result_code", -100)
        when(responseType) {
            -104 -> {
                Utils.logout(this, applicationContext, mWebService, mLPref, mMainDb, mTankRulesDb, mBoxBrilabexRoute)
                Utils.showDialog(this, mPPref, R.string.user_not_exist_try_relogin)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate, so every lateinit field is set before any later
        // step reads it.
        FleetApp.getComponent(this).inject(this)
        super.onCreate(savedInstanceState)

        //launcher started a new instance on top of an already running task
        if (!isTaskRoot
            && intent.hasCategory(Intent.CATEGORY_LAUNCHER)) {
            if (intent.action != null  && intent.action == Intent.ACTION_MAIN) {
                finish()
                return
            }
        }

        // The screen stays on for as long as this window is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Without a true "no_splash" extra, the activity hands over to SplashActivity and
        // finishes. It returns before the EventBus registration and view model setup.
        if (intent != null && !intent.getBooleanExtra("no_splash", false)) {
            ActivityUtils.finishAndStartActivity(this, SplashActivity::class.java)
            return
        }

        // Subscribes to EventUsageStats through onEventMainThread; onDestroy unregisters.
        EventBus.getDefault().register(this)

        logLifecycle(MenuActivity::class.java, "OnCreate")

        initViewModel(savedInstanceState)

        logDataUsage()
    }

    private fun initViewModel(savedInstanceState: Bundle?) {
        // The collectors run only while the activity is at least STARTED. They are cancelled on
        // stop and restarted on the next start.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    // distinctUntilChanged makes only a change into loading swap the layout. For
                    // example, isLoading values false, true, true, false call initLoading once.
                    viewModel.uiState.map { it.isLoading }.distinctUntilChanged().collect { isLoading ->
                        if (isLoading) {
                            initLoading()
                        }
                    }
                }

                launch {
                    // InitLaunch hands the saved state back to init. InitUserInterface applies the
                    // stored language before building the UI.
                    viewModel.effect.collect { effect ->
                        when (effect) {
                            is MenuViewModel.Effect.InitLaunch -> init(effect.savedInstanceState)
                            is MenuViewModel.Effect.InitUserInterface -> {
                                LocalizationUtils.changeSystemLanguageIfNeed(mPPref)
                                initUserInterface()
                            }
                        }
                    }
                }
            }
        }

        // The saved state goes to the view model, which returns it in its InitLaunch effect.
        viewModel.init(savedInstanceState)
    }

    override fun onPause() {
        // Dismissed here; onResume checks the permission again and shows it again if still needed.
        dismissSnackbarUsageStatsPermissionWasDenied()
        super.onPause()
        logLifecycle(MenuActivity::class.java, "OnPause")
    }

    override fun onDestroy() {
        // Detaches the route observer that initUserInterface attaches to the view model's
        // LiveData.
        viewModel.liveReloadActiveRoute.removeObserver(mObserverReloadActiveRoute)

        EventBus.getDefault().unregister(this)
        super.onDestroy()
        logLifecycle(MenuActivity::class.java, "OnDestroy")
    }

    override fun onResume() {
        super.onResume()

        // Checked on every resume, so coming back from the system settings updates the snackbar.
        checkUsageStatsPermission()

        logLifecycle(MenuActivity::class.java, "OnResume")
    }

    override fun onStart() {
        super.onStart()
        // The same receiver is registered once per action, each with its own filter.
        val filter1 = IntentFilter("cz.ralranor.wdfleet.intent.1")
        // The app's own actions are not exported, so only broadcasts from inside the app reach
        // them.
        ContextCompat.registerReceiver(this, mReceiver, filter1, ContextCompat.RECEIVER_NOT_EXPORTED)
        val filter2 = IntentFilter("cz.ralranor.wdfleet.intent.26")
        ContextCompat.registerReceiver(this, mReceiver, filter2, ContextCompat.RECEIVER_NOT_EXPORTED)
        val filter3 = IntentFilter("cz.ralranor.wdfleet.intent.3")
        ContextCompat.registerReceiver(this, mReceiver, filter3, ContextCompat.RECEIVER_NOT_EXPORTED)
        val filter4 = IntentFilter("com.brilabex.aura.intent.action.ACTIVITY_DESTROYED")
        // This filter is exported so that the destroyed-activity broadcast can come from another
        // app.
        ContextCompat.registerReceiver(this, mReceiver, filter4, ContextCompat.RECEIVER_EXPORTED)
    }

    override fun onStop() {
        try {
            // One call removes the receiver from all four filters. It throws if the receiver is
            // not registered, and that is caught and logged.
            unregisterReceiver(mReceiver)
        } catch (e: Exception) {
            Timber.w(e, "receiver not unregistered")
        }
        super.onStop()
    }

    internal fun init(savedInstanceState: Bundle?) {
        if (intent != null) {
            // Both extras default to false when absent.
            mNewRun = intent.getBooleanExtra("new_splash", false)
            mFromSplash = intent.getBooleanExtra("from_splash", false)
        }
        // A fresh start checks the session. With sLoggedIn set, afterLogin(true) builds the UI
        // itself. Otherwise, with login remembered, a login request is sent and the UI is built
        // now, while afterLogin waits for the broadcast. When login is not remembered, checkLogin
        // has already switched to LoginActivity.
        if (savedInstanceState == null) {
            if (sLoggedIn) {
                afterLogin(true)
            } else {
                if (checkLogin()) {
                    doLogin()
                    initUserInterface()
                }
            }
        } else {
            //restart or resource change
            initUserInterface()
        }
    }

    private fun afterLogin(initUI: Boolean) {
        // These two start on every afterLogin, before any car, data or driver check.
        OfflineSenderService.startForegroundService(applicationContext)
        // The periodic data work uses the small interval stored in preferences.
        GetDataRegistrarWork.schedulePeriodicWork(applicationContext, mPPref.wdFleetDataIntervalSmall())

        if (Utils.isCrashAnalyticsAllowed()) {
            //Log Crashlytics fields
            val crm = FirebaseCrashlytics.getInstance()
            crm.setCustomKey("company", mLPref.loggedCompany() )
            crm.setCustomKey("username", mLPref.loggedUsername() )
            // The Crashlytics user id has the form "company:username", for example "acme:jan".
            crm.setUserId(mLPref.loggedCompany() + ":" + mLPref.loggedUsername())
            crm.setCustomKey("active_route_id", mLPref.activeRouteId())
            // When no last location is known, the coordinate keys are not set.
            val lastLocation: Location? = LocationUtils.getLastKnownLocation(this)
            lastLocation?.let { lastLocation ->
                crm.setCustomKey("longitude", lastLocation.longitude)
                crm.setCustomKey("latitude", lastLocation.latitude)
            }
        }

        //Log Analytics fields
        val mFirebaseAnalytics = FleetApp.getFirebaseAnalytics(applicationContext)
        val params = Bundle()
        params.putString("company", mLPref.loggedCompany())
        params.putString("username", mLPref.loggedUsername())
        // APP_OPEN is logged with company and username whether or not crash analytics is allowed.
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.APP_OPEN, params)

        // Car, then downloaded data, then driver. Each missing one opens its screen and finishes
        // this activity, and && stops the chain there. For example, with car id -1 only
        // SelectCarActivity is opened, and neither data nor driver is checked.
        if (resolveCar()) {
            if (Utils.isCrashAnalyticsAllowed()) {
                val crm = FirebaseCrashlytics.getInstance()
                crm.setCustomKey("car_id", mLPref.activeCarId())
                crm.setCustomKey("car_name", mLPref.activeCarName())
            }
            if (resolveDownloadedData() && resolveDriver()) {
                LocationService.startOrReloadService(applicationContext)
                // Push registration, data fetch, license request and the GPS prompt run only on a
                // new run, not on every return to the menu.
                if (mNewRun) {
                    PushMessagingRegistrationService.enqueueWork(applicationContext)
                    GetDataService.enqueueWorkIfIsNotScheduled(applicationContext)
                    LicenseUtils.startGetMobileApp(applicationContext, mWebService, mPPref, -1, -2)
                    if (!LocationUtils.isGPSEnabled(applicationContext)) {
                        LocationUtils.showDisabledGPSDialog(this, mPPref)
                    }
                }
                // Quick settings returns with request 9, and onActivityResult then continues with
                // the data check and the backup check.
                if (mFromSplash) {
                    openQuickSettingsDialog()
                } else {
                    checkBackupFromUpgrade()
                }
                // initUI is true only when called from init; the login broadcast path has already
                // built the UI.
                if (initUI) {
                    initUserInterface()
                }
            }
        }
    }

    private fun openQuickSettingsDialog() {
        // Its result comes back to onActivityResult as request code 9.
        ActivityUtils.startActivityForResult(this, QuickSettingsActivity::class.java, 9)
    }

    private fun doLogin() {
        // Null stored values become empty strings before the request is sent.
        val company = mLPref.loggedCompany() ?: ""
        val username = mLPref.loggedUsername() ?: ""
        val password = mLPref.loggedPassword() ?: ""
        mWebService.loginAccess(company, username, password, -1)
    }

    private fun checkLogin(): Boolean {
        // Returns false after switching to LoginActivity when login is not remembered, so the
        // caller must not continue.
        if (!mLPref.rememberLogin()) {
            ActivityUtils.finishAndStartActivity(this, LoginActivity::class.java)
            return false
        }
        return true
    }

    private fun resolveDownloadedData(): Boolean {
        if (!mLPref.haveDownloadedData()) {
            ActivityUtils.finishAndStartActivity(this, GetDataActivity::class.java)
            return false
        }
        return true
    }

    private fun resolveCar(): Boolean {
        // A car id of -1 counts as no active car here.
        if (mLPref.activeCarId() == -1) {
            ActivityUtils.finishAndStartActivity(this, SelectCarActivity::class.java)
            return false
        }
        return true
    }

    /**
     * Each value the view model emits opens ActiveRouteActivity with the stored active route id.
     */
    private val mObserverReloadActiveRoute = object : Observer<Unit?> {
        override fun onChanged(unit: Unit?) {
            ActiveRouteActivity.startActiveRoute(this@MenuActivity, mLPref.activeRouteId())
        }
    }

    private fun resolveDriver(): Boolean {
        // A first-driver id of 0 counts as no driver; selection type 1 is passed to
        // SelectDriverActivity.
        if (mLPref.activeDriver1Id() == 0) {
            val intent = Intent(this, SelectDriverActivity::class.java)
            intent.putExtra("select_driver_type", 1)
            ActivityUtils.finishAndStartActivity(this, intent)
            return false
        }
        return true
    }

    internal fun initUserInterface() {
        // The menu layout is detected by its rootLayout view. When it is absent, the fragments are
        // cleared and the menu layout is set. When it is already present, only the menu list and
        // the observer are set up again.
        if (isLoadingLayout) {
            clearMenuFragments()
            setContentView(R.layout.activity_menu)
        }
        initMenuList()
        // Paired with the removeObserver call in onDestroy.
        viewModel.liveReloadActiveRoute.reObserve(this, mObserverReloadActiveRoute)
    }

    /**
     * True both for the loading layout and before any content view is set.
     */
    private val isLoadingLayout: Boolean
        get() = findViewById<View>(R.id.rootLayout) == null

    internal fun initLoading() {
        // Fragments are removed before the layout is swapped, so none stays attached to a
        // container that no longer exists.
        clearMenuFragments()
        setContentView(R.layout.activity_menu_loading)
    }

    private fun initMenuList() {
        // The "left" tag is the lookup key, so the menu fragment is added only when none exists
        // yet.
        val menuFragment = supportFragmentManager.findFragmentByTag("left") as MenuFragment?
        initButtons()

        if (menuFragment == null) {
            val ft = supportFragmentManager.beginTransaction()
            ft.add(R.id.leftListFragment, MenuFragment.newInstance("left"), "left")
            // commitAllowingStateLoss lets the add go through even after the activity state has
            // been saved.
            ft.commitAllowingStateLoss()
        }
    }

    private fun initButtons() {
        viewModel.initMenuItems()
    }

    private fun clearMenuFragments() {
        val fragmentManager = supportFragmentManager
        val mainBarFragment = fragmentManager.findFragmentById(R.id.main_bar_fragment) as MainBarFragment?
        val leftFragment = fragmentManager.findFragmentByTag("left") as MenuFragment?

        val transaction = fragmentManager.beginTransaction()
        if (leftFragment != null) {
            transaction.remove(leftFragment)
        }
        if (mainBarFragment != null) {
            transaction.remove(mainBarFragment)
        }
        transaction.commitAllowingStateLoss()
        // Runs the removals at once, before the caller replaces the content view.
        fragmentManager.executePendingTransactions()
    }

    override fun onMenuItemClick(section: Int) {
        // Unknown section numbers are ignored. Most branches finish this activity while starting
        // the next screen.
        when (section) {
            1 -> {
                onRoutesClick()
            }
            4 -> {
                onActivitiesClick()
            }
            15 -> {
                val intent = Intent(this, PrintActivity::class.java)
                intent.putExtra("print_screen", 3)
                intent.putExtra("try_connect_last_device", true)
                ActivityUtils.finishAndStartActivity(this, intent)
            }
            8 -> {
                ActivityUtils.finishAndStartActivity(this, AccessoryChooseTypeActivity::class.java)
            }
            7 -> {
                ActivityUtils.launchNavigationActivity(this, mPPref.navigation(), mPPref)
            }
            9 -> {
                ActivityUtils.finishAndStartActivity(this, TankRulesListActivity::class.java)
            }
            2 -> {
                ActivityUtils.finishAndStartActivity(this, MessagesActivity::class.java)
            }
            5 -> {
                ActivityUtils.finishAndStartActivity(this, TachoSummaryActivity::class.java)
            }
            6 -> {
                ActivityUtils.finishAndStartActivity(this, ImageListActivity::class.java)
            }
            3 -> {
                ActivityUtils.finishAndStartActivity(this, CarCostsListActivity::class.java)
            }
            12 -> {
                ActivityUtils.finishAndStartActivity(this, SettingsActivity::class.java)
            }
            13 -> {
                ActivityUtils.finishAndStartActivity(this, WorkLogActivity::class.java)
            }
            14 -> {
                ActivityUtils.finishAndStartActivity(this, DrivingStyleMainActivity::class.java)
            }
            // "back_class" carries MenuActivity to the active route screen.
            16 -> onActiveRouteClick()
            17 -> {
                ActivityUtils.finishAndStartActivity(this, PerfectDriveActivity::class.java)
            }
            18 -> {
                ActivityUtils.finishAndStartActivity(this, Intent(this, TiresPressureActivity::class.java))
            }
        }
    }

    private fun showActivitiesRestrictedDialog() {
        // Option 1 switches to the work log and option 2 closes; the result comes back as request
        // 7.
        val intent = DialogSimpleSelectActivity.Builder(this, mPPref)
                .setMessage(R.string.aetr_dialog_restricted)
                .addInputItem(1, R.string.aetr_dialog_restricted_switch_to_worklog)
                .addInputItem(2, R.string.close)
                .setLastItemAsCancel()
                .build()
        ActivityUtils.startActivityForResult(this, intent, 7)
    }

    private fun showRestoreBackupDialog() {
        // Option 1 restores and option 2 cancels; the result comes back as request 10.
        val intent = DialogSimpleSelectActivity.Builder(this, mPPref)
                .setMessage(R.string.dialog_backup_restore)
                .addInputItem(1, R.string.restore)
                .addInputItem(2, R.string.cancel)
                .setLastItemAsCancel()
                .build()
        ActivityUtils.startActivityForResult(this, intent, 10)
    }

    private fun onActivitiesClick() {
        //check type of activities
        if (mLPref.lastWorklogType() == 2) {
            showActivitiesRestrictedDialog()
        } else {
            AetrActivity.finishAndStartActivity(this, false)
        }
    }

    private fun onActiveRouteClick() {
        val intent = ActiveRouteActivity.getIntent(this)
        intent.putExtra("back_class", MenuActivity::class.java)
        ActivityUtils.finishAndStartActivity(this, intent)
    }

    private fun onRoutesClick() {
        ActivityUtils.finishAndStartActivity(this, RoutesActivity::class.java)
    }

    /**
     * Back always asks through the exit dialog instead of closing directly.
     */
    override fun onBackPressed() {
        showExitDialog()
    }

    private fun showExitDialog() {
        // Id 1 quits fully, id 3 exits but keeps monitoring, and id 2 (the cancel item) stays.
        val intent = DialogSimpleSelectActivity.Builder(this, mPPref)
                .setMessage(R.string.menu_dialog_exit_title)
                .addInputItem(1, R.string.yes)
                .addInputItem(3, R.string.menu_dialog_exit_yes_with_monitoring)
                .addInputItem(2, R.string.no)
                .setLastItemAsCancel()
                .build()
        ActivityUtils.startActivityForResult(this, intent, 1)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // quick settings
        if (requestCode == 9) {
            if (resolveDownloadedData()) {
                checkBackupFromUpgrade()
            }
            return
        }

        // usage stats permission
        if (requestCode == 8) {
            checkUsageStatsPermission()
            return
        }

        // A dialog closed without returned data is ignored.
        if (data == null) {
            Timber.d("Data is missing! - requestCode %d, resultCode %d", requestCode, resultCode)
            return
        }

        when (requestCode) {
            // exit dialog
            1 -> {
                val output = DialogSimpleSelectActivity.Output(data)
                if (output.id == 1) {
                    // Id 1 stops the app with its services, while id 3 only finishes and removes
                    // the task.
                    Utils.stopAppWithServices(this)
                } else if (output.id == 3) {
                    ActivityUtils.finishActivityAndRemoveTask(this)
                }
            }
            // restricted activities dialog
            7 -> {
                val outputAetr = DialogSimpleSelectActivity.Output(data)
                if (outputAetr.id == 1) {
                    ActivityUtils.finishAndStartActivity(this, WorkLogActivity::class.java)
                }
            }
            // restore backup dialog
            10 -> {
                val outputBackup = DialogSimpleSelectActivity.Output(data)
                if (outputBackup.id == 1) {
                    // Option 1 asks the view model to restore the backup.
                    viewModel.restoreBackupFromUpgrade()
                } else if (outputBackup.id == 2) {
                    // Cancelling clears the stored backup name, so checkBackupFromUpgrade stops
                    // offering the restore.
                    mLPref.backupNameForRestoreAfterUpgrade("")
                }
            }
            // disabled GPS dialog
            999 -> {
                // Output id 1 opens the system GPS settings.
                val outputGPS = DialogSimpleSelectActivity.Output(data)
                if (outputGPS.id == 1) {
                    LocationUtils.openGPSSettings(this)
                }
            }
        }
    }

    private fun checkBackupFromUpgrade() {
        val name = mLPref.backupNameForRestoreAfterUpgrade()
        // TextUtils.isEmpty treats both null and "" as no pending backup.
        if (!TextUtils.isEmpty(name)) {
            showRestoreBackupDialog()
        }
    }

    private fun logDataUsage() {
        // A non-null disposable is added to the base class subscriptions; a null one is skipped.
        val disposable = LogUtils.logDataUsage(this, mPPref, mMainDb)
        if (disposable != null) {
            addSubscription(disposable)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: EventUsageStats) {
        // Events are compared by identity because each kind is a single shared object.
        if (event === EventUsageStats.EventUsageStatsAllowed) {
            logDataUsage()
            dismissSnackbarUsageStatsPermissionWasDenied()
        } else if (event === EventUsageStats.EventUsageStatsDenied) {
            showSnackbarUsageStatsPermissionWasDenied()
        }
    }

    private fun checkUsageStatsPermission() {
        val hasPermission = NetworkUtils.hasPermissionToReadNetworkHistory(this)
        if (hasPermission) {
            dismissSnackbarUsageStatsPermissionWasDenied()
        } else {
            showSnackbarUsageStatsPermissionWasDenied()
        }
    }

    private fun showSnackbarUsageStatsPermissionWasDenied() {
        // Any earlier snackbar is dismissed first, so at most one is shown.
        dismissSnackbarUsageStatsPermissionWasDenied()

        val rootLayout = findViewById<View>(R.id.rootLayout)
        // rootLayout exists only in the menu layout, so no snackbar appears while the loading
        // layout is shown.
        if (rootLayout != null) {
            mSnackbarUsageStatsPermissionWasDenied = Snackbar.make(rootLayout, R.string.perm_no_usage_stats, Snackbar.LENGTH_LONG)
            // The action requests access with code 8, and onActivityResult then checks the
            // permission again.
            mSnackbarUsageStatsPermissionWasDenied?.setAction(R.string.perm_grant_permission) { _ ->  NetworkUtils.requestReadNetworkHistoryAccess(this, 8) }
            mSnackbarUsageStatsPermissionWasDenied?.show()
        }
    }

    private fun dismissSnackbarUsageStatsPermissionWasDenied() {
        if (mSnackbarUsageStatsPermissionWasDenied != null) {
            mSnackbarUsageStatsPermissionWasDenied?.dismiss()
            mSnackbarUsageStatsPermissionWasDenied = null
        }
    }

    companion object {

        @JvmField
        var sLoggedIn = false

        @JvmStatic
        fun getIntent(context: Context, noSplash: Boolean): Intent {
            return Intent(context, MenuActivity::class.java).apply {
                // CLEAR_TOP clears the activities above an existing menu instance, so it returns
                // to the top instead of stacking a new one.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                putExtra( "no_splash", noSplash)
            }
        }
    }

}
