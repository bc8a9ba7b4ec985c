/*
 * Connects to an external app's bound service over Messenger IPC and passes its replies to a
 * ListenerService. bindService checks isAvailable, puts an IncomingHandler on a looper and binds
 * with mConnection. mConnection sets mService and mBound, which getUpdaterServiceStatus needs
 * before it sends a request whose replyTo is the handler's messenger. unBindService resets all
 * shared state, so a later bindService starts fresh.
 */
package cz.ralranor.wdfleet3d.services.remote

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.os.Parcelable
import android.os.RemoteException

import cz.ralranor.wdfleet3d.services.remote.model.ServiceStatus
import cz.ralranor.wdfleet3d.utils.getPackageInfo
import cz.ralranor.wdfleet3d.utils.toInt

import timber.log.Timber

class UpdaterService {

    /**
     * True only between onServiceConnected and onServiceDisconnected or cleanUp; requests are
     * dropped while false.
     */
    private var mBound: Boolean = false
    private var mService: Messenger? = null
    private var mIncomingMessenger: Messenger? = null
    private var mIncomingHandler: IncomingHandler? = null
    private var mHandlerThread: HandlerThread? = null

    /**
     * Returns silently when the service is missing or too old, so no listener callback ever fires.
     */
    fun bindService(context: Context, listener: ListenerService) {
        if (!isAvailable(context)) {
            return
        }
        try {
            // A thread without a looper gets a dedicated HandlerThread so replies have a queue to
            // land on; a looper thread reuses its own.
            var looper = Looper.myLooper()
            if (looper == null) {
                mHandlerThread = HandlerThread("HandlerThreadUpdaterService")
                mHandlerThread?.start()
                looper = mHandlerThread!!.looper
            }
            mIncomingHandler = IncomingHandler(looper!!)
            mIncomingMessenger = Messenger(mIncomingHandler)
            context.bindService(getServiceIntent(), mConnection, Context.BIND_AUTO_CREATE)
            mIncomingHandler?.mListener = listener
        } catch (e: Throwable) {
            Timber.e(e, "Cannot bind service!")
        }
    }

    /**
     * Unbinding a connection that was never bound throws; that is only logged, and cleanUp still
     * runs.
     */
    fun unBindService(context: Context) {
        try {
            context.unbindService(mConnection)
        } catch (e: Throwable) {
            Timber.e(e, "Cannot unBind service!")
        }
        cleanUp()
    }

    /**
     * The listener and queued messages are cleared first, so no pending reply reaches a listener
     * after unbinding.
     */
    private fun cleanUp() {
        mIncomingHandler?.mListener = null
        mIncomingHandler?.removeCallbacksAndMessages(null)
        mIncomingHandler = null
        mIncomingMessenger = null
        mBound = false
        mService = null
        try {
            mHandlerThread?.quitSafely()
            mHandlerThread?.interrupt()
        } catch (e: Throwable) {
            Timber.d(e, "Cannot quit HandlerThread!")
        } finally {
            mHandlerThread = null
        }
    }

    fun isBound(): Boolean {
        return mBound
    }

    /**
     * complete is carried in arg1 via toInt; any reply arrives later through IncomingHandler, not
     * as a return value.
     */
    fun getUpdaterServiceStatus(complete: Boolean) {
        if (!mBound) return
        try {
            // Request the services info; the reply arrives in IncomingHandler
            val msg = Message.obtain(null, 1, complete.toInt(), 0)
            msg.replyTo = mIncomingMessenger
            mService?.send(msg)
        } catch (e: RemoteException) {
            Timber.e(e, "Cannot use service call!")
        }
    }

    /**
     * Both callbacks update mService and mBound before notifying, so a listener can send a request
     * from onServiceConnected.
     */
    private val mConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            mService = Messenger(service)
            mBound = true
            mIncomingHandler?.mListener?.onServiceConnected()
        }

        override fun onServiceDisconnected(className: ComponentName) {
            mService = null
            mBound = false
            mIncomingHandler?.mListener?.onServiceDisconnected()
        }
    }

    class IncomingHandler(looper: Looper) : Handler(looper) {

        var mListener: ListenerService? = null

        override fun handleMessage(msg: Message) {
            when (msg.what) {
                2 -> {
                    // Defaults to empty when the bundle or key is absent, so onInfo always gets a
                    // non-null text.
                    val result = msg.data?.getCharSequence("KEY_MSG_SERVICES_INFO_RESULT", "") ?: ""
                    var fileResult: Uri? = null
                    msg.data?.let {
                        // The typed getParcelable exists from API 33; the older path's safe cast
                        // leaves fileResult null for non-Uri values.
                        fileResult = if (Build.VERSION.SDK_INT >= 33) {
                            it.getParcelable("KEY_MSG_SERVICES_FILE_RESULT", Uri::class.java)
                        } else {
                            @Suppress("DEPRECATION")
                            it.getParcelable<Parcelable>("KEY_MSG_SERVICES_FILE_RESULT") as? Uri
                        }
                    }
                    mListener?.onInfo(result, fileResult)
                    Timber.d("Catched in WDF %s", result)
                }
                else -> super.handleMessage(msg)
            }
        }
    }

    interface ListenerService {
        fun onServiceConnected()
        fun onServiceDisconnected()
        fun onInfo(text: CharSequence, uri: Uri?)
    }

    companion object {

        private fun getServiceIntent(): Intent {
            return Intent("cz.princip.updater.action.Service").setComponent(
                ComponentName(
                    "cz.princip.updater",
                    "cz.princip.updater.service.ServiceUpdater"
                )
            )
        }

        /**
         * FLAG_ACTIVITY_NEW_TASK lets callers start it from a non-activity context.
         */
        @JvmStatic
        fun getActivityIntent(): Intent {
            return Intent().setComponent(
                ComponentName(
                    "cz.princip.updater",
                    "cz.princip.updater.ui.ActivityMain"
                )
            ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        /**
         * Empty when the intent does not resolve or the lookup throws; otherwise a version code of
         * 20 gives Available and 9 gives NotSupported.
         */
        @JvmStatic
        fun isAvailableStatus(context: Context): ServiceStatus {
            val packageManager = context.applicationContext.packageManager
            val resolveService = packageManager.resolveService(getServiceIntent(), 0)
            if (resolveService != null) {
                try {
                    val pInfo: PackageInfo = packageManager.getPackageInfo("cz.princip.updater", 0)
                    val versionCode = if (Build.VERSION.SDK_INT >= 28) {
                        pInfo.longVersionCode
                    } else {
                        @Suppress("DEPRECATION")
                        pInfo.versionCode.toLong()
                    }
                    // Oldest updater version whose service is supported
                    return if (versionCode >= 14L) {
                        // A null versionName throws here, is caught below and yields Empty.
                        ServiceStatus.Available(versionCode, pInfo.versionName!!)
                    } else {
                        ServiceStatus.NotSupported(versionCode, pInfo.versionName!!)
                    }
                } catch (e: Throwable) {
                    Timber.d(e, "Cannot get package info.")
                }
            }
            return ServiceStatus.Empty
        }

        /**
         * NotSupported matches as Version, so an installed but too old package counts as
         * unavailable.
         */
        fun isAvailable(context: Context) = when (isAvailableStatus(context)) {
            is ServiceStatus.Available -> true
            is ServiceStatus.Empty -> false
            is ServiceStatus.Version -> false
        }
    }
}
