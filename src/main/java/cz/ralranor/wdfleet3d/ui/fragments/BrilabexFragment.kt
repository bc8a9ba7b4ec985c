/*
 * Embeds the navigation fragment and keeps a boolean "started" flag in a BehaviorSubject that
 * others can read or observe. onCreate builds the navigation callback, subscribes to its event
 * subject and sets the flag on a start code, on a timeout, on restored state, or at once when
 * navigation is already running. onResume starts navigation and registers the callback. onDestroy
 * clears pending API commands, marks the API finished if needed, and drops the callback and the
 * subscription. onCreate has to run before the other lifecycle methods, because they dereference
 * the callback with !!.
 */
package cz.ralranor.wdfleet3d.ui.fragments

import android.os.Bundle
import com.brilabex.aura.BrilabexMain
import com.brilabex.aura.BrilabexNaviService
import com.brilabex.aura.embedded.BrilabexFragmentSupportV4
import cz.ralranor.wdfleet3d.brilabex.BrilabexEvent
import cz.ralranor.wdfleet3d.brilabex.BrilabexNavigationCallback
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.Subject
import java.util.concurrent.TimeUnit
import timber.log.Timber

/**
 * Embedded Brilabex fragment that reports whether navigation has started through a BehaviorSubject
 * that starts as false.
 */
class BrilabexFragment constructor() : BrilabexFragmentSupportV4() {

    private var mBrilabexEventStartedDisposable : Disposable? = null

    private var brilabexNavigationCallback: BrilabexNavigationCallback? = null
    /**
     * The latest value is held, so brilabexEventStarted() and onSaveInstanceState can read it
     * synchronously; before any event it reads false.
     */
    private val mBrilabexEventStarted : BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)
    /**
     * A serialized view of the same subject, so items emitted through it also change the flag read
     * by brilabexEventStarted().
     */
    val brilabexEventStartedBehaviorSubject : Subject<Boolean> = mBrilabexEventStarted.toSerialized()

    init {
        Timber.d("newInstance()")
     }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        brilabexNavigationCallback = BrilabexNavigationCallback(requireContext().applicationContext)
        brilabexNavigationCallback!!.brilabexApiObservable.markToStartingBrilabex()

        // Disposes any earlier subscription before a new one is stored, so two subscriptions never
        // feed the flag at once.
        clearBrilabexEventStartedListener()

        // Subscribe to Brilabex Event
        mBrilabexEventStartedDisposable = brilabexNavigationCallback!!.brilabexApiObservable.brilabexEventBehaviorSubject
                // Set a default value when there is no new event in time
                .timeout(60000L, TimeUnit.MILLISECONDS,
                        AndroidSchedulers.mainThread(), Observable.just(BrilabexEvent(1010, null))
                )

                .subscribe(Consumer { event: BrilabexEvent? ->
                    if (event == null) return@Consumer
                    // Only codes 1010 and 1100 set the flag, and nothing here sets it back to
                    // false. If 60 000 ms pass with no item, the timeout switches to its single
                    // 1010 event, so the flag turns true anyway.
                    when (event.event) {
                        1010, 1100 -> mBrilabexEventStarted.onNext(true)
                    }
                },
                        Consumer<Throwable> { throwable: Throwable ->
                            Timber.d(throwable, "error")
                        }
                )

        // This runs after subscribing, so the restored value replaces whatever the subscription
        // has already pushed.
        if (savedInstanceState != null) {
            val wasStarted = savedInstanceState.getBoolean("was_brilabex_started", false)
            mBrilabexEventStarted.onNext(wasStarted)
        }

        if (!isBrilabexRunning()) {
            return
        }
       // When Brilabex is already running, the 1010 code used by the timeout is fed in so the flag is
       // set without waiting.
       brilabexNavigationCallback?.onEvent(1010, "Already started")
    }

    override fun onResume() {
        startNavi()

        // Set the main callback for the Brilabex API callbacks
        setCallback(brilabexNavigationCallback)

        super.onResume()
    }

    override fun onDestroy() {

        Timber.d("onDestroy started")

        // The !! requires that onCreate has run, and it throws if onDestroy is called a second
        // time, since the field is nulled below.
        val brilabexApiObservable = brilabexNavigationCallback!!.brilabexApiObservable
        brilabexApiObservable.clearBrilabexApiCommands()

        // Read before super.onDestroy; only an API not yet finished gets its commands cleared
        // again and is marked finished.
        val isBrilabexApiFinished = brilabexApiObservable.isBrilabexApiFinished
        Timber.d("onDestroy done check - isBrilabexApiFinished %b", isBrilabexApiFinished)
        Timber.d("onDestroy BrilabexNaviService.isNaviRunning() %b", BrilabexNaviService.isNaviRunning())
        Timber.d("onDestroy BrilabexMain.isAuraLoaded() %b", BrilabexMain.isAuraLoaded())

        super.onDestroy()

        if (!isBrilabexApiFinished) {
            brilabexApiObservable.clearBrilabexApiCommands()
            brilabexApiObservable.markToFinishedBrilabex()
            Timber.d("isBrilabexStopped")
        }

        Timber.d("onDestroy finished")

        setCallback(null)

        brilabexNavigationCallback = null

        // Disposing stops the main-thread timeout from delivering a late 1010 into a destroyed
        // fragment.
        clearBrilabexEventStartedListener()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Comparing with true turns a missing value into false.
        outState.putBoolean("was_brilabex_started", mBrilabexEventStarted.value == true)
    }

    fun brilabexEventStarted(): Boolean = mBrilabexEventStarted.value == true

    private fun clearBrilabexEventStartedListener() {
        if (mBrilabexEventStartedDisposable != null) {
            mBrilabexEventStartedDisposable!!.dispose()
        }
        mBrilabexEventStartedDisposable = null
    }

    companion object {

        /**
         * True only when Brilabex exists, Aura is loaded and the navigation service is running.
         */
        fun isBrilabexRunning(): Boolean {
            // Short-circuits left to right, so Aura and the service are only queried when Brilabex
            // exists.
            return BrilabexMain.exists() && BrilabexMain.isAuraLoaded() && BrilabexNaviService.isNaviRunning()
        }
    }
}
