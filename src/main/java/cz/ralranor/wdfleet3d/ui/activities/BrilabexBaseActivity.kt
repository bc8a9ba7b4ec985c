/*
 * Base activity that hosts Brilabex navigation and ties its lifecycle to the activity's. onCreate
 * injects dependencies, starts Brilabex preparation and subscribes to the event stream, whose
 * codes drive the loading screen, the voice and language preferences and closing. Both finish and
 * finishAffinity go through finishSafely. It clears the Brilabex command queue, waits if needed
 * until Brilabex is idle and shuts the fragment's navigation down. Only then does it run any
 * pending payload, finish and schedule MapsMd5Work. Results of the compatibility and directory
 * dialogs chain install, upgrade or move steps that end in the subclass's launch hook or in
 * finishing.
 */
package cz.ralranor.wdfleet3d.ui.activities

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import autodispose2.AutoDispose
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import com.et.base.toast.ToastCompat
import com.google.gson.Gson
import com.brilabex.aura.BrilabexMain
import com.brilabex.sdk.api.ApiOptions
import com.brilabex.sdk.api.exception.GeneralException
import com.brilabex.sdk.api.exception.NavigationException
import cz.ralranor.wdfleet3d.FleetApp
import cz.ralranor.wdfleet3d.R
import cz.ralranor.wdfleet3d.model.brilabex.BrilabexOptions
import cz.ralranor.wdfleet3d.services.work.MapsMd5Work
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref
import cz.ralranor.wdfleet3d.brilabex.ISygiCommandCallback
import cz.ralranor.wdfleet3d.brilabex.IBrilabexApiObservable
import cz.ralranor.wdfleet3d.brilabex.BrilabexApiObservable
import cz.ralranor.wdfleet3d.brilabex.BrilabexErrors
import cz.ralranor.wdfleet3d.brilabex.BrilabexEvent
import cz.ralranor.wdfleet3d.brilabex.BrilabexLibUtils
import cz.ralranor.wdfleet3d.brilabex.BrilabexSdkCommand
import cz.ralranor.wdfleet3d.ui.activities.model.NavigationFallback
import cz.ralranor.wdfleet3d.ui.activities.settings.BaseActivityCompositeDisposable
import cz.ralranor.wdfleet3d.ui.dialogs.DialogSimpleSelectActivity
import cz.ralranor.wdfleet3d.ui.fragments.BrilabexFragment
import cz.ralranor.wdfleet3d.utils.ActivityUtils
import cz.ralranor.wdfleet3d.utils.EventFinishActivity
import cz.ralranor.wdfleet3d.utils.EventTankRulesImportError
import cz.ralranor.wdfleet3d.utils.Function
import cz.ralranor.wdfleet3d.utils.Utils
import cz.ralranor.wdfleet3d.utils.getThemeColor
import hu.akarnokd.rxjava3.consumers.SingleAutoDisposeConsumers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Predicate
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

/**
 * Subclasses supply the fragment lookup and the loading, progress and back-navigation hooks
 * declared abstract below.
 */
abstract class BrilabexBaseActivity : BaseActivityCompositeDisposable(),
    BrilabexApiObservable.ICallbackActivity, ISygiCommandCallback {

    @Inject
    lateinit var mLPref: LoggedPref

    @Inject
    lateinit var mGson: Gson

    /**
     * Source of the event stream, the command counters and the sequential scheduler read
     * throughout this class; it must be injected before onCreate subscribes to it.
     */
    @Inject
    lateinit var brilabexApiObservable: IBrilabexApiObservable

    /**
     * Cleared by the first preLaunchBrilabex call; it lives only in memory, so a recreated
     * activity runs the full pre-launch again.
     */
    private var mIsFirstLaunch = true
    /**
     * Set by finishWithPayload and consumed once by executeStartActivityPayload.
     */
    private var mStartActivityPayload: Function? = null
    /**
     * True when the intent carried a Class under from_brilabex_class or the saved state said so;
     * checkClose then recreates instead of finishing.
     */
    private var mFromBrilabex = false
    /**
     * Set only by cleanBrilabexDependencies and never reset, so every later shutdownBrilabex call
     * returns at once.
     */
    private var isClosedFromBrilabexMenu = false
    /**
     * Filled by initBrilabexDependencies with a lambda that resets BrilabexMain's aura flag; stays
     * null until that reflection lookup succeeds.
     */
    private var cleanBrilabexAura: (() -> Unit)? = null
        set(value) {
            field = value
        }

    /**
     * Voice recorded by storeBrilabexVoice and compared by saveBrilabexVoice; null when the last
     * read failed or gave an empty voice.
     */
    var brilabexVoiceOld: String? = null

    /**
     * Called once from onPostCreate through checkInit, after any state restore, while
     * isInitializationFirstTime still holds its restored or initial value.
     */
    protected open fun init(savedInstanceState: Bundle?) {
        // pass
    }

    protected open fun removeBrilabexFragment() {
        // pass
    }

    /**
     * May return null; callers then treat the fragment's event as started, and shutdownBrilabex
     * skips the navigation shutdown.
     */
    protected abstract fun getBrilabexFragment(): BrilabexFragment?

    protected abstract fun launchBrilabexAndHideProgress(data: Intent)
    protected abstract fun finishToBackClass()
    protected abstract fun showBrilabexScreenLoading()
    protected abstract fun hideBrilabexScreenLoading()
    protected abstract fun hideProgress()

    override fun getRealContext(): Context = this

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so the injected fields are set before base-class
        // creation and before the subscription below uses them.
        FleetApp.getComponent(this).inject(this)
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy; without it the @Subscribe handlers below never
        // receive events.
        EventBus.getDefault().register(this)
        // Only a Class value counts; an extra of any other type leaves mFromBrilabex false.
        if (intent.hasExtra("from_brilabex_class") && intent.getSerializableExtra("from_brilabex_class") is Class<*>) {
            mFromBrilabex = true
        }
        Timber.d("onCreate()")
        brilabexApiObservable.startPrepareBrilabex()
        // The subscription is handed to addDisposable so the base class disposes it with the
        // others; codes not matched below are only logged.
        val disposable = (brilabexApiObservable.brilabexEventFlowable as Flowable<BrilabexEvent>).subscribe({
            Timber.d("Brilabex event %s", BrilabexApiObservable.toPrettyEvent(it.event))
            // Brilabex API event codes
            when (it.event) {
                -2 -> {
                    // checkClose either finishes or recreates, depending on mFromBrilabex.
                    checkClose()
                }

                1010 -> {
                    // Hides the loading screen and, while no cleaner is stored yet, builds the
                    // reflective aura cleaner.
                    hideBrilabexScreenLoading()
                    initBrilabexDependencies()
                }

                1100 -> {
                    showBrilabexScreenLoading()
                }

                1150 -> {
                    // Records the current voice so the handler for 1152 has a value to compare
                    // against.
                    storeBrilabexVoice()
                }

                1152 -> {
                    saveBrilabexVoice()
                }

                1160 -> {
                    // The event's data is stored as the language preference unchanged.
                    saveBrilabexLanguage(it)
                }
            }
        }, {
            Timber.e(it, "brilabexApiObservable error ")
        })
        addDisposable(disposable)
    }

    private fun saveBrilabexVoice() {
        // Any exception from reading or parsing the options is caught and logged, leaving the
        // voice preference untouched; a null parse result also skips the write.
        object : BrilabexSdkCommand(this) {
            override fun execSdkCommand() {
                try {
                    val applicationOptionString = ApiOptions.getApplicationOptions(60000)
                    val applicationOption: BrilabexOptions? = mGson.fromJson(
                        applicationOptionString,
                        BrilabexOptions::class.java
                    )
                    if (applicationOption != null && !TextUtils.isEmpty(applicationOption.voice)) {
                        val newVoice = applicationOption.voice
                        // For example, with an old voice A and no stored preference, a new voice A
                        // is not written while B is; once any voice preference is stored, every
                        // non-empty read is written.
                        val voiceSetFlag = !TextUtils.isEmpty(mPPref.voiceBrilabex())

                        Timber.d("Brilabex voice after exit from menu - %s", newVoice)
                        // Writes the new voice when no old voice was recorded, when a voice
                        // preference is already stored, or when the voice differs. It is never
                        // written when Brilabex reports an empty voice.
                        if (TextUtils.isEmpty(brilabexVoiceOld) || voiceSetFlag || brilabexVoiceOld != newVoice) {
                            mPPref.voiceBrilabex(newVoice)
                            Timber.d("Brilabex voice was changed! - %s", newVoice)
                        }
                    }
                } catch (e: Exception) {
                    Timber.e(e, "Cannot get Brilabex settings.")
                }
            }
        }.start()
        Timber.d("Exit Menu")
    }

    private fun storeBrilabexVoice() {
        // Same options read as saveBrilabexVoice, but the result only goes into brilabexVoiceOld
        // and no preference is written.
        object : BrilabexSdkCommand(this) {
            override fun execSdkCommand() {
                // Cleared first so a failed or empty read leaves no voice from an earlier menu
                // visit. saveBrilabexVoice then treats the old voice as unknown.
                brilabexVoiceOld = null
                try {
                    val applicationOptionString = ApiOptions.getApplicationOptions(60000)
                    val applicationOption: BrilabexOptions? = mGson.fromJson(
                        applicationOptionString,
                        BrilabexOptions::class.java
                    )
                    if (applicationOption != null && !TextUtils.isEmpty(applicationOption.voice)) {
                        brilabexVoiceOld = applicationOption.voice
                        Timber.d("Brilabex voice after enter to menu - %s", brilabexVoiceOld)
                    }
                } catch (e: Exception) {
                    Timber.e(e, "Cannot get Brilabex settings.")
                }
            }
        }.start()
    }

    private fun saveBrilabexLanguage(brilabexEvent: BrilabexEvent) {
        Timber.d("Changed Brilabex Language %s", brilabexEvent.data)
        mPPref.languageBrilabex(brilabexEvent.data)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Android calls onRestoreInstanceState before onPostCreate, so init here sees the restored
        // isInitializationFirstTime.
        checkInit(savedInstanceState)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onThemeChanged() {
        super.onThemeChanged()
        // Repaints the window decor with the current theme's windowBackground so it follows the
        // theme change.
        val decor = window.decorView
        decor.setBackgroundColor(getThemeColor(android.R.attr.windowBackground))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("from_brilabex", mFromBrilabex)
        // checkInit has normally set this to false before state is saved, so a recreated activity
        // restores false and init can tell it is not the first run.
        outState.putBoolean("initialization_in_progress", isInitializationFirstTime)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        if (savedInstanceState.containsKey("from_brilabex")) {
            mFromBrilabex = savedInstanceState.getBoolean("from_brilabex")
        }
        // A missing key defaults to true, the same as a fresh start.
        isInitializationFirstTime = savedInstanceState.getBoolean("initialization_in_progress", true)
    }

    /**
     * Unregisters from the EventBus that onCreate registered with, and drops any Brilabex commands
     * still queued.
     */
    override fun onDestroy() {
        Timber.d("onDestroy() %s", mStartActivityPayload)
        EventBus.getDefault().unregister(this)
        brilabexApiObservable.clearBrilabexApiCommands()
        super.onDestroy()
    }

    /**
     * The payload is run by finishSafely only after Brilabex is shut down, just before the activity
     * finishes.
     */
    fun finishWithPayload(startActivityPayload: Function?) {
        Timber.d("finishWithPayload() %s", startActivityPayload)
        mStartActivityPayload = startActivityPayload
        // finishAffinity is the override below, so the whole task closes only after finishSafely
        // has shut Brilabex down.
        finishAffinity()
    }

    /**
     * One combined snapshot of the three sources, shaped so the takeUntil predicate can
     * destructure it.
     */
    private data class FinishInfo(
        val subscribedCount: Int,
        val isCommandRunning: Boolean,
        val eventStarted: Boolean
    )

    /**
     * Marks Brilabex as finishing and drops queued commands first, so nothing new starts while we
     * wait. If Brilabex can close now, shutdown, payload and finish run at once. Otherwise a progress
     * dialog is shown and finishing waits until no command is subscribed, none is running and the
     * fragment's event has started. Both the success and the error path still shut down and
     * finish.
     */
    private fun finishSafely(finishImpl: () -> Unit) {
        /**
         * Launched on lifecycleScope, so the sequence is cancelled along with the activity's
         * lifecycle.
         */
        lifecycleScope.launch {
            withContext(Dispatchers.Main) {
                brilabexApiObservable.markToFinishingBrilabex()
                brilabexApiObservable.clearBrilabexApiCommands()
                if (!canCloseBrilabex()) {
                    Timber.d("finish() - try show waiting")
                    // A second finish call while already waiting skips the dialog and the
                    // subscription; the first subscription will still finish the activity.
                    if (!mIsFinishingBrilabex) {
                        Timber.d("finish() - show waiting")
                        showProgressDialog(getString(R.string.closing_brilabex))
                        // Without a fragment, the event condition is treated as already met.
                        val brilabexEventStartedObservable: Observable<Boolean> = getBrilabexFragment()?.brilabexEventStartedBehaviorSubject ?: Observable.just(true)
                        // Emits on every change once all three sources have emitted; for example
                        // count 1, not running, started keeps waiting, while count 0, not running,
                        // started passes the predicate.
                        val takeLast = Observable.combineLatest(
                            brilabexApiObservable.brilabexCommandCountBehaviorSubject as Observable<Int>,
                            brilabexApiObservable.getBrilabexCommandInProgress() as Observable<Boolean>,
                            brilabexEventStartedObservable,
                            io.reactivex.rxjava3.functions.Function3 { subscribedCount: Int,
                                                                        isCommandRunning: Boolean,
                                                                        eventStarted: Boolean ->
                                FinishInfo(subscribedCount, isCommandRunning, eventStarted)
                            }
                        ).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
                            .takeUntil(Predicate { (subscribedCount, isCommandRunning, eventStarted) ->
                                Timber.d("finish() - count %d, isRunning %b, eventStarted %s", subscribedCount, isCommandRunning, eventStarted)
                                // takeUntil passes the matching snapshot downstream and then
                                // completes, so lastElement yields exactly that snapshot.
                                subscribedCount == 0 && !isCommandRunning && eventStarted
                            }).lastElement().observeOn(AndroidSchedulers.mainThread())
                        val disposable = takeLast.subscribe(
                            {
                                Timber.d("finish() - success")
                                // shutdownBrilabex suspends, so it gets its own coroutine; the
                                // payload and the finish then run on Main after it returns.
                                lifecycleScope.launch {
                                    shutdownBrilabex()
                                    withContext(Dispatchers.Main) {
                                        executeStartActivityPayload()
                                        finishImpl()
                                    }
                                }
                            },
                            {
                                Timber.d(it, "finish() - error")
                                lifecycleScope.launch {
                                    shutdownBrilabex()
                                    withContext(Dispatchers.Main) {
                                        executeStartActivityPayload()
                                        finishImpl()
                                    }
                                }
                            },
                        )
                        addDisposable(disposable)
                    }
                    // Set whether or not the dialog was just shown, so later calls only re-mark
                    // and clear the command queue.
                    mIsFinishingBrilabex = true
                } else {
                    Timber.d("finish() - Normally")
                    // Nothing to wait for: shutdown, payload and finish run in this coroutine in
                    // that order.
                    shutdownBrilabex()
                    executeStartActivityPayload()
                    finishImpl()
                }
            }
        }
    }

    override fun finish() {
        finishSafely {
            // super.finish runs first, then the MapsMd5Work request is scheduled.
            super.finish()
            onFinishBrilabex()
        }
    }

    override fun finishAffinity() {
        finishSafely {
            super.finishAffinity()
            onFinishBrilabex()
        }
    }

    private fun onFinishBrilabex() {
        MapsMd5Work.scheduleExpeditedWork(this.application, false)
    }

    /**
     * Guards finishSafely against a second closing dialog and a second waiting subscription.
     */
    internal var mIsFinishingBrilabex = false

    /**
     * Returns at once after cleanBrilabexDependencies() has set isClosedFromBrilabexMenu, because that
     * path already marked and cleared the Brilabex commands.
     */
    protected suspend fun shutdownBrilabex() {
        if (isClosedFromBrilabexMenu) {
            return
        }

        // The fragment lookup and the navigation shutdown run on IO; only the progress dialog is
        // shown on Main.
        withContext(Dispatchers.IO) {
            val brilabexFragment = getBrilabexFragment() ?: return@withContext
            withContext(Dispatchers.Main) {
                showProgressDialog(brilabexFragment.getString(R.string.closing_brilabex))
                delay(1)
            }
            brilabexFragment.setAutoShutdownNavigation(false)
            brilabexFragment.shutdownNavigation()
            try {
                // Two gc passes around runFinalization; a failure is only logged and does not stop
                // finishing.
                System.gc()
                System.runFinalization()
                System.gc()
            } catch (e: Exception) {
                Timber.e(e, "Cannot perform gc()")
            }
        }
    }

    /**
     * Nulled after the call, so a payload runs at most once even if both finishSafely paths reach
     * here.
     */
    fun executeStartActivityPayload() {
        if (mStartActivityPayload != null) {
            mStartActivityPayload!!.call()
            mStartActivityPayload = null
        }
    }

    /**
     * Forwards to the base class's addSubscription; open so subclasses can intercept disposables.
     */
    open fun addDisposable(subscribe: Disposable) {
        addSubscription(subscribe)
    }

    /**
     * True until checkInit finishes its first init call; restored from saved state on recreation.
     */
    var isInitializationFirstTime: Boolean = true
        private set

    private fun checkInit(savedInstanceState: Bundle?) {
        // init runs before the flag flips, so during init on a fresh start it still reads true.
        init(savedInstanceState)
        isInitializationFirstTime = false
    }

    /**
     * For example count 0, nothing in progress and no fragment gives true, while count 1 or a
     * running command gives false; unlike the wait in finishSafely, this reads the current values
     * once.
     */
    fun canCloseBrilabex(): Boolean {
        val count = brilabexApiObservable.brilabexCommandCount
        val current = brilabexApiObservable.brilabexCommandInProgressValue
        val eventStarted = getBrilabexFragment()?.brilabexEventStarted() ?: true
        Timber.d("canCloseBrilabex() - count %d, inProgress %b, eventStarted %b", count, current, eventStarted)
        return count <= 0 && !current && eventStarted
    }

    /**
     * Runs only while no cleaner is stored. It resolves the private static mIsAuraLoaded on
     * BrilabexMain by reflection, on IO, and keeps a lambda that resets it to false. If the lookup
     * fails, cleanBrilabexAura stays null and cleaning skips that step.
     */
    private fun initBrilabexDependencies() {
        if (cleanBrilabexAura == null) {
            lifecycleScope.launch(Dispatchers.IO) {
                try {
                    val field = BrilabexMain::class.java.getDeclaredField("mIsAuraLoaded")
                    field.isAccessible = true
                    cleanBrilabexAura = {
                        field.set(null, false)
                    }
                } catch (e: Exception) {
                    Timber.d(e, "Cannot get Brilabex deps!")
                }
            }
        }
    }

    /**
     * For closing from the Brilabex menu. The reflection reset may fail and only gets logged; the
     * command queue is cleared and the menu-close flag is set regardless.
     */
    fun cleanBrilabexDependencies() {
        Timber.d("Start cleaning Brilabex dependencies!")
        try {
            cleanBrilabexAura?.invoke()
        } catch (e: Exception) {
            Timber.d(e, "Cannot clean Brilabex dependencies!")
        }
        brilabexApiObservable.markToFinishingBrilabex()
        brilabexApiObservable.clearBrilabexApiCommands()
        // The dialog stays up, and shutdownBrilabex will not show another because it returns early
        // once the flag below is set.
        showProgressDialog(getString(R.string.closing_brilabex))
        isClosedFromBrilabexMenu = true
        Timber.d("Finished cleaning Brilabex dependencies!")
    }

    /**
     * An activity opened from Brilabex is recreated rather than finished.
     */
    private fun checkClose() {
        if (!mFromBrilabex) {
            // finishWithProgress leaves through the subclass's finishToBackClass.
            finishWithProgress()
        } else {
            recreate()
        }
    }

    private fun showNavigationErrorDialog(msg: Int, fallback: NavigationFallback?) {
        // Item 1 is OK; when the route monitoring type is non-zero the dialog also gets a timer
        // set to 1 that runs in the background, with item 1 as its cancel result.
        val builder: DialogSimpleSelectActivity.Builder = DialogSimpleSelectActivity.Builder(this, mPPref)
            .setMessage(msg).addInputItem(1, R.string.ok)
        if (mPPref.routeMonitoringType() != 0) {
            builder.setTimer(1)
            builder.setTimerInBackground(true)
            builder.setCancelItemId(1)
        }
        // A fallback with a type adds item 2, titled from that type plus the route-change note,
        // and the fallback is attached to the dialog as its serializable tag.
        if (fallback?.fallbackType != null) {
            builder.addInputItem(2, getString(fallback.fallbackType!!.titleRes) + "\n" + getString(R.string.info_dipatcher_changed_route))
            builder.setSerializableTag(fallback)
        }
        val dialogIntent = builder.build()
        ActivityUtils.startActivityForResult(
            this, dialogIntent, CODE_SHOW_BRILABEX_ERROR
        )
    }

    protected fun showErrorMessage(e: GeneralException, fallback: NavigationFallback?) {
        // In the NavigationException code -6 case, named isMissingMap here, the fallback is
        // dropped so the dialog offers only item 1.
        val isMissingMap = e is NavigationException && e.code == -6
        var fallback = fallback
        if (isMissingMap) {
            fallback = null
        }
        showNavigationErrorDialog(BrilabexErrors.getErrorMessage(e), fallback)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            CODE_SHOW_BRILABEX_NOT_COMPATIBLE -> {
                // A dialog result without data returns without finishing or launching anything.
                if (data == null) {
                    Timber.d("Data is missing! - requestCode %d, resultCode %d", requestCode, resultCode)
                    return
                }
                onBrilabexNotCompatibleResult(data)
            }

            CODE_SHOW_DIRECTORY_PICK -> {
                // The pick result may be null; onBrilabexPick treats that as a failed pick.
                onBrilabexPick(data)
            }

            else -> {
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    private fun onBrilabexNotCompatibleResult(data: Intent) {
        val output = DialogSimpleSelectActivity.Output(data)
        // ids of the items offered by the compatibility dialog
        if (output.id == 3) {
            // Reopens the install destination dialog under the same request code, so its answer
            // comes back to this method.
            ActivityUtils.startActivityForResult(
                this,
                BrilabexLibUtils.getBrilabexInstallDestinationDialogIntent(
                    this,
                    mPPref
                ), CODE_SHOW_BRILABEX_NOT_COMPATIBLE
            )
        } else if (output.id == 5) {
            installBrilabex(data, toSdCard = true)
        } else if (output.id == 6) {
            installBrilabex(data, toSdCard = false)
        } else if (output.id == 4) {
            upgradeBrilabex(data)
        } else if (output.id == 7) {
            // Opens a directory picker whose result returns under CODE_SHOW_DIRECTORY_PICK and
            // continues in onBrilabexPick.
            ActivityUtils.startActivityForResult(
                this,
                BrilabexLibUtils.getWriteUriForBrilabexLibIntent(this, output.bundle), CODE_SHOW_DIRECTORY_PICK
            )
        } else if (output.id == 8) {
            finishWithProgress()
        }
        else {
            // Any id not matched above finishes as well.
            finishWithProgress()
        }
    }

    private fun onBrilabexPick(data: Intent?) {
        val directoryUri = data?.data
        var pickSuccess = false
        if (directoryUri != null) {
            // Grants read and write on the tree to this package, then persists only the read and
            // write bits actually present on the result intent.
            grantUriPermission(this.packageName, directoryUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
            val takeFlags = data!!.flags and (Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            contentResolver.takePersistableUriPermission(directoryUri, takeFlags)
            Timber.d("Storage access framework -> Brilabex directory uri -> %s", directoryUri)
            val pickedDocumentDirectory = DocumentFile.fromTreeUri(this, directoryUri)
            if (pickedDocumentDirectory != null) {
                // On success the chain is move, then upgrade, then launch; a failure at any step
                // finishes through finishAndHideProgress.
                moveBrilabex(data, pickedDocumentDirectory)
                pickSuccess = true
            }
        }
        if (!pickSuccess) {
            // A null URI or a tree that DocumentFile cannot open shows a toast and finishes.
            ToastCompat.makeText(this, "Missing BrilabexLib directory!", Toast.LENGTH_LONG).show()
            finishAndHideProgress()
        }
    }

    private fun installBrilabex(data: Intent, toSdCard: Boolean) {
        val downloadMessage = if (toSdCard) R.string.navigation_dialog_install_sygiclib_sd_card else R.string.navigation_dialog_install_sygiclib_tablet
        showProgressDialog(getString(downloadMessage))
        // Success launches Brilabex with the dialog's result intent and failure finishes; the
        // disposable is kept so the work is disposed with the activity.
        addDisposable(BrilabexLibUtils.installBrilabex(this, toSdCard,
            { launchBrilabexAndHideProgress(data) },
            { finishAndHideProgress() }
        ))
    }

    private fun upgradeBrilabex(data: Intent) {
        showProgressDialog(getString(R.string.navigation_dialog_upgrading_sygiclib))
        addDisposable(BrilabexLibUtils.upgradeBrilabex(this, mPPref,
            { launchBrilabexAndHideProgress(data) },
            { finishAndHideProgress() }
        ))
    }

    private fun moveBrilabex(data: Intent, brilabexToMove: DocumentFile) {
        showProgressDialog(getString(R.string.navigation_dialog_moving_sygiclib))
        // A successful move continues into upgradeBrilabex with the same intent rather than
        // launching directly.
        addDisposable(BrilabexLibUtils.moveBrilabexToInternalDirectory(this, brilabexToMove,
            { upgradeBrilabex(data) },
            { finishAndHideProgress() }
        ))
    }

    protected fun startActivityBrilabexNotCompatible(intentBrilabexCompatibility: Intent) {
        // Entry point for subclasses; the dialog's answer is handled by
        // onBrilabexNotCompatibleResult.
        ActivityUtils.startActivityForResult(
            this, intentBrilabexCompatibility, CODE_SHOW_BRILABEX_NOT_COMPATIBLE
        )
    }

    /**
     * Only the first call does the full pre-launch. Later calls just run brilabexLaunch on the
     * sequential scheduler, so it runs after commands already queued there. That run is disposed
     * on ON_DESTROY.
     */
    protected fun preLaunchBrilabex(data: Bundle?, forceRouteOnStart: Boolean, brilabexLaunch: Action) {
        val disposable = disposable
        if (mIsFirstLaunch) {
            mIsFirstLaunch = false
            Timber.d("PreLaunch Brilabex started!")
            // The first call hands brilabexLaunch and the shared sequential scheduler to the
            // library helper and keeps the returned disposable.
            addDisposable(BrilabexLibUtils.preLaunchBrilabex(this, mPPref, data, forceRouteOnStart, brilabexLaunch, brilabexApiObservable.sequentialScheduler))
        } else {
            try {
                val sequentialScheduler = brilabexApiObservable.sequentialScheduler
                SingleAutoDisposeConsumers.subscribeAutoDispose(
                    (Utils.backgroundSingle({ true }, sequentialScheduler) as Single<Boolean>)
                        .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycle, Lifecycle.Event.ON_DESTROY))),
                    disposable, Consumer { brilabexLaunch.run() },
                    Consumer { e -> Timber.e(e, "Cannot launch Brilabex action!") })
            } catch (e: Exception) {
                // A failure to subscribe is only logged, and brilabexLaunch does not run.
                Timber.e(e, "PreLaunch Brilabex cannot direct launch!")
            }
        }
    }

    open fun finishWithProgress() {
        // A progress dialog with no message stays up while the subclass navigates back.
        showProgressDialog(null)
        finishToBackClass()
    }

    protected fun finishAndHideProgress() {
        // The subclass's hideProgress runs first; finishWithProgress then shows the base progress
        // dialog again.
        hideProgress()
        finishWithProgress()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventFinishActivity(event: EventFinishActivity) {
        Timber.d("Event finish Activity called!")
        // Runs on the main thread; the event's payload is held until finishSafely completes.
        finishWithPayload(event.activityStartPayload)
    }

    /**
     * Registered as a field initializer, so registration happens during construction, before the
     * activity starts as the result API requires; createIntent reads mPPref only at launch time,
     * after injection.
     */
    private var mShowTankRulesImportError: ActivityResultLauncher<Void?> = registerForActivityResult(object :
        ActivityResultContract<Void?, DialogSimpleSelectActivity.Output?>() {
        override fun createIntent(context: Context, input: Void?): Intent {
            return DialogSimpleSelectActivity.Builder(context, mPPref).setMessage(R.string.tank_rules_brilabex_poi_import_error)
                .addInputItem(1, R.string.ok)
                .addInputItem(2, R.string.tank_rules_brilabex_poi_import_error_disable)
                .build()
        }

        override fun parseResult(resultCode: Int, intent: Intent?): DialogSimpleSelectActivity.Output? {
            return if (intent == null) {
                null
            } else {
                DialogSimpleSelectActivity.Output(intent)
            }
        }

    }) { result: DialogSimpleSelectActivity.Output? ->
        if (result == null) {
            // pass
        } else if (result.getId() == 1) {
            // pass
        } else if (result.getId() == 2) {
            // Only item 2 changes state, by turning the tank rules POI import off; a null result
            // or item 1 leaves it as it is.
            mPPref.tankRulesBrilabexPoiImportEnabled(false)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventTankRulesImportErrorResult(event: EventTankRulesImportError?) {
        Timber.d("Event TankRulesImportError called!")
        // The event object is not read; each post opens the dialog again.
        mShowTankRulesImportError.launch(null)
    }

    /**
     * CODE_SHOW_BRILABEX_ERROR is not handled in onActivityResult, so its result goes to super.
     */
    companion object {
        /**
         * Distinct codes let onActivityResult tell the dialogs apart.
         */
        private const val CODE_SHOW_BRILABEX_ERROR = 104
        private const val CODE_SHOW_BRILABEX_NOT_COMPATIBLE = 101
        private const val CODE_SHOW_DIRECTORY_PICK = 102
    }
}
