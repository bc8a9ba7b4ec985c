/*
 * Application class that builds the Dagger component in attachBaseContext and injects itself, so
 * pPref is set before onCreate runs. onCreate stops early when required splits are missing.
 * Otherwise, in the main process only, it starts the traffic counter and, on older Android, makes
 * Conscrypt the first security provider. It then installs a chained uncaught-exception handler.
 * Static helpers give other code the component and analytics, turn on StrictMode, and swap the
 * driving library's lazy HTTP client for one with a traffic interceptor through reflection. Memory
 * callbacks ask SQLite to release memory.
 */
package cz.ralranor.wdfleet3d

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.ComponentCallbacks2
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.os.Build
import android.os.Process
import android.os.StrictMode
import android.util.Log
import androidx.lifecycle.LifecycleObserver
import androidx.multidex.MultiDexApplication
import androidx.work.Configuration
import com.google.android.play.core.missingsplits.MissingSplitsManagerFactory
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.brilabex.aura.errorhandling.BrilabexUncaughtExceptionHandler
import com.brilabex.driving.core.common.Utils
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref
import cz.ralranor.wdfleet3d.utils.LogUtils
import cz.ralranor.wdfleet3d.utils.TimeUtils
import cz.ralranor.wdfleet3d.utils.network.TrafficStatInterceptor
import java.io.IOException
import java.io.PrintWriter
import java.io.StringWriter
import java.security.Security
import javax.inject.Inject
import kotlin.Lazy
import okhttp3.OkHttpClient
import org.conscrypt.Conscrypt
import timber.log.Timber

class FleetApp : MultiDexApplication(), LifecycleObserver, Configuration.Provider {

    /**
     * Set in attachBaseContext; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var fleetComponent: FleetComponent
    @Inject
    lateinit var pPref: PersistentPref

    /**
     * The component is built here rather than in onCreate, so it and pPref exist even when
     * onCreate returns early.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        fleetComponent = DaggerFleetComponent.builder().fleetModule(FleetModule(this)).build()
        fleetComponent.inject(this)
    }

    override fun onCreate() {
        // When required splits are missing, this returns before super.onCreate, so no provider or
        // exception handler is installed.
        if (MissingSplitsManagerFactory.create(this).disableAppIfMissingRequiredSplits()) {
            return
        }
        // Captured before the new handler replaces it, so it can serve as the last fallback in the
        // chain.
        val defaultHandlerSystem= Thread.getDefaultUncaughtExceptionHandler()
        super.onCreate()
        val defaultHandlerBrilabex = BrilabexUncaughtExceptionHandler(applicationContext)
        // Other processes of the app skip the traffic counter and the Conscrypt setup.
        if (isMainAppProcess()) {
            com.brilabex.aura.feature.http.TrafficCounter.getInstance().init()
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
                // Position 1 puts Conscrypt ahead of the platform providers below API 27.
                Security.insertProviderAt(Conscrypt.newProvider(), 1)
            }
        }
        iniUncaughtExceptionHandler(defaultHandlerSystem, defaultHandlerBrilabex)
        Timber.d("Application is started.")
    }

    private fun iniUncaughtExceptionHandler(
        defaultHandlerSystem: Thread.UncaughtExceptionHandler?,
        defaultHandlerBrilabex: Thread.UncaughtExceptionHandler?
    ) {
        Timber.d("defaultUncaughtExceptionHandler %s defaultHandlerSystem %s, defaultHandlerBrilabex %s", defaultUncaughtExceptionHandler, defaultHandlerSystem, defaultHandlerBrilabex)
        // Order per crash: log to Timber and Crashlytics, run the library handler, and run the
        // captured system handler only when hasError is set.
        Thread.setDefaultUncaughtExceptionHandler { thread, ex ->
            var hasError = false
            try {
                Timber.e(ex, "uncaught exception")
                try {
                    StringWriter().use { sw ->
                        PrintWriter(sw).use { pw ->
                            ex.printStackTrace(pw)
                            // The stack trace is printed into the StringWriter and joined to the
                            // message with " | " as one Crashlytics log line.
                            FirebaseCrashlytics.getInstance().log("${ex.message} | $sw")
                        }
                    }
                } catch (e: IOException) {
                    // Only IOException from closing the writers lands here; other throwables reach
                    // the outer catch.
                    Timber.e(e, "Cannot log in Fabric - uncaught exception")
                }
            } catch (t: Throwable) {
                val TAG = "UncaughtException"
                Log.e(TAG, "Cannot log in WdFleet - uncaught exception", t)
            } finally {
                try {
                    // The elvis branch runs only when the Brilabex handler is null, since
                    // uncaughtException returns Unit.
                    defaultHandlerBrilabex?.uncaughtException(thread, ex)
                        ?: run {
                            hasError = true
                        }
                } catch (t: Throwable) {
                    // An exception thrown by the library handler also sends the crash on to the
                    // system handler.
                    hasError = true
                    val TAG = "UncaughtException"
                    Log.e(TAG, "Cannot log in Brilabex - uncaught exception", t)
                }

                // The system handler is only a fallback when the Brilabex one is missing or failed
                if (hasError) {
                    try {
                        defaultHandlerSystem?.uncaughtException(thread, ex)
                    } catch (t: Throwable) {
                        val TAG = "UncaughtException"
                        Log.e(TAG, "Cannot log in System - uncaught exception", t)
                    }
                }
            }
        }

    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // Levels below TRIM_MEMORY_RUNNING_LOW (10) are ignored. For example, RUNNING_MODERATE (5)
        // does nothing, while RUNNING_CRITICAL (15) or UI_HIDDEN (20) release SQLite memory.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW) {
            val bytesReleased: Int = SQLiteDatabase.releaseMemory()
            Timber.d("Application released %d bytes of memory", bytesReleased)
        }
    }

    override fun onLowMemory() {
        super.onLowMemory()
        Timber.d("Application called onLowMemory()")
    }

    private fun getComponent(): FleetComponent {
        return fleetComponent
    }

    /**
     * Plain default configuration with no custom worker factory.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()

    fun restartLogging() {
        Timber.d("Restart logging is started.")
        // The old log file is cleaned up first. Then the flag and start time are stored before
        // file logging resumes, so the new session starts from a clean file.
        LogUtils.cleanUpLogFile(this, true, fleetComponent.backupManager())
        pPref.logToFile(true)
        pPref.logToFileMillis(TimeUtils.getNowLocalDateTimeMillis())
        LogUtils.startOrResumeLogToFile(this)
    }

    /**
     * True only when the running-process entry with this pid has a name equal to the package name.
     * A missing service, a null list or no match gives false.
     */
    private fun isMainAppProcess(): Boolean {
        val am = getSystemService(ACTIVITY_SERVICE) as? ActivityManager
        am?.run {
            return runningAppProcesses?.find { it.pid == Process.myPid() }?.let {
                packageName == it.processName
            } ?: false
        }
        return false
    }

    companion object {
        /**
         * Read when the companion is initialised; it is only printed in the debug line of
         * iniUncaughtExceptionHandler.
         */
        private val defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()

        @JvmStatic
        fun getComponent(context: Context): FleetComponent {
            // Throws ClassCastException if the application context is not a FleetApp.
            return (context.applicationContext as FleetApp).getComponent()
        }

        @JvmStatic
        fun getFirebaseAnalytics(context: Context): FirebaseAnalytics = FirebaseAnalytics.getInstance(context)

        @JvmStatic
        fun initStrictMode() {
            // detectAll enables every check; violations are only logged, never fatal.
            StrictMode.setThreadPolicy(
                StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork().detectAll()
                    .penaltyLog().build()
            )
            val builder = StrictMode.VmPolicy.Builder()
            builder.detectActivityLeaks().detectLeakedSqlLiteObjects().detectLeakedClosableObjects().detectAll()
            builder.detectLeakedRegistrationObjects()
            // Cleartext-network detection is only requested on API 23 and above.
            if (Build.VERSION.SDK_INT >= 23) {
                builder.detectCleartextNetwork()
            }
            builder.penaltyLog()
            StrictMode.setVmPolicy(builder.build())
        }

        // Wraps the driving library's HTTP client so its traffic is counted
        @JvmStatic
        @SuppressLint("DiscouragedPrivateApi")
        fun initBrilabexTripWatcher() {
            try {
                val dClass = Utils::class.java
                // This names the backing delegate field of a Kotlin by-lazy property on the Utils
                // object.
                val httpClientField = dClass.getDeclaredField("httpClient\$delegate")
                httpClientField.isAccessible = true
                val value = httpClientField[Utils] as Lazy<OkHttpClient>
                // The new lazy builds from the previous client's builder, so its settings are kept
                // and one interceptor is added. It takes effect only for reads made after this
                // swap.
                httpClientField[Utils] = kotlin.lazy { value.value.newBuilder().addInterceptor(TrafficStatInterceptor(3)).build() }
            } catch (t: Throwable) {
                // On any reflection failure the library keeps its original client, and the error
                // is only logged.
                Timber.e(t, "Cannot get Driving Features")
            }
        }
    }
}
