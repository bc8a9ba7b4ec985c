/*
 * Tracks whether the device has Internet access and whether the WdFleet API is working, and
 * publishes both as one Result stream. On Android N and later a default-network callback reports
 * changes; on older versions a connectivity broadcast receiver re-checks instead. Both paths, and
 * outside callers, push into two BehaviorRelays. The init block combines the relays, holding back
 * API failures, and feeds the result into a BehaviorSubject that getObservableConnectivity
 * exposes.
 */
package cz.ralranor.wdfleet3d.io

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build

import com.jakewharton.rxrelay3.BehaviorRelay

import cz.ralranor.wdfleet3d.utils.Utils

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.subjects.BehaviorSubject

import java.util.concurrent.TimeUnit

import timber.log.Timber

@SuppressLint("CheckResult")
class ConnectivityWatcher @JvmOverloads constructor(
    private val context: Context,
    private val scheduler: Scheduler = AndroidSchedulers.mainThread()
) {
    private val mConnectivityReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            checkInternetAvailable(context);
        }
    }

    private val relayIsInternetAvailable: BehaviorRelay<Boolean>
    private val relayIsWdFleetApiWorking: BehaviorRelay<Boolean>
    /**
     * Holds a NetworkCallback when IS_CALLBACK_ALLOWED, otherwise just true, so register falls
     * back to the broadcast receiver.
     */
    private val mConnectivityCallback: Any
    private val observableConnectivity: Observable<Result>

    init {
        val internetAvailable = Utils.isInternetAvailable(context);
        relayIsInternetAvailable = BehaviorRelay.createDefault(
            internetAvailable
        )
        relayIsWdFleetApiWorking = BehaviorRelay.createDefault(true)
        mConnectivityCallback = if (IS_CALLBACK_ALLOWED) object : NetworkCallback() {
            override fun onCapabilitiesChanged(
                network: Network,
                networkCapabilities: NetworkCapabilities
            ) {
                // Each capability change on the default network re-derives availability; onLost
                // below forces false.
                setInternetAvailable(Utils.hasInternetCapability(networkCapabilities))
            }

            override fun onLost(network: Network) {
                setInternetAvailable(false)
            }
        } else true
        register()

        // Seeded with the initial check so late subscribers always get a current Result.
        val subject = BehaviorSubject.createDefault(Result(internetAvailable, true));
        // Because of distinctUntilChanged, repeated false marks do not restart the timer.
        // switchMap drops a pending delayed false when true arrives. Example: false at 0 min and
        // true at 3 min emits nothing, while false held past 5 min emits false.
        Observable.combineLatest(
            relayIsInternetAvailable.distinctUntilChanged(),
            // An API failure is passed on only if it is not recovered within 5 minutes
            relayIsWdFleetApiWorking.distinctUntilChanged().switchMap { isOk ->
                if (isOk) Observable.just(true) else Observable.just(false).delay(5L,
                    TimeUnit.MINUTES, scheduler)
            }.doOnNext{
                Timber.d("isWdFleetApiWorking %s", it);
            }
        ) { isInternetAvailable, isWdFleetApiWorking ->
            Result(isInternetAvailable, isWdFleetApiWorking)
        }.subscribe(subject)

        observableConnectivity = subject.hide()
    }

    private fun register() {
        // The type check also smart-casts the Any field for registerDefaultNetworkCallback.
        if (IS_CALLBACK_ALLOWED && mConnectivityCallback is NetworkCallback) {
            context.getSystemService(ConnectivityManager::class.java)
                ?.registerDefaultNetworkCallback(mConnectivityCallback)
        } else {
            val filter = IntentFilter()
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
            context.registerReceiver(mConnectivityReceiver, filter)
        }
    }

    private fun checkInternetAvailable(context: Context) {
        setInternetAvailable(Utils.isInternetAvailable(context))
    }

    /**
     * Network events and outside marks all land in the same relay, so the latest call wins.
     */
    private fun setInternetAvailable(value: Boolean) {
        markInternetAvailable(value)
    }

    /**
     * Marks whether the WdFleet API works; a failure is reported after 5 minutes
     */
    internal fun markWdFleetApiWorking(value: Boolean) {
        relayIsWdFleetApiWorking.accept(value);
    }

    /**
     * Marks whether the Internet is available
     */
    internal fun markInternetAvailable(value: Boolean) {
        relayIsInternetAvailable.accept(value)
    }

    /**
     * isValid is true only when both flags are true.
     */
    data class Result(val internetAvailable: Boolean, val wdFleetApiWorking: Boolean) {
        fun isValid(): Boolean {
            return internetAvailable && wdFleetApiWorking;
        }
    }

    /**
     * The stream is hidden, so callers cannot push into the subject, and it replays the latest
     * Result on subscribe.
     */
    fun getObservableConnectivity(): Observable<Result> {
        return observableConnectivity
    }

    companion object {
        /**
         * Evaluated once, when the companion object is first initialised.
         */
        private val IS_CALLBACK_ALLOWED = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }
}
