/*
 * Runs the app's one-time startup sequence as an androidx.startup Initializer with no
 * prerequisites. create first sets up the security provider and WorkManager. It then injects the
 * fields from the app component, and only after that reads the injected preferences to choose
 * which logging, crash reporting and strict-mode features to enable. It also registers a
 * BrilabexMain listener that swaps the HTTP and sound features for wrapped ones through
 * reflection.
 */
package cz.ralranor.wdfleet3d.di

import android.content.Context
import android.util.Log

import androidx.emoji2.bundled.BundledEmojiCompatConfig
import androidx.emoji2.text.EmojiCompat
import androidx.startup.Initializer
import androidx.work.Configuration
import androidx.work.WorkManager

import com.github.anrwatchdog.ANRWatchDog
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.brilabex.aura.BrilabexMain
import com.brilabex.aura.feature.Features
import com.brilabex.aura.feature.http.LowHttpFeatureWrapped
import com.brilabex.aura.feature.sound.LowSoundFeatureWrapped

import cz.ralranor.wdfleet3d.FleetApp
import cz.ralranor.wdfleet3d.io.ConnectivityWatcher
import cz.ralranor.wdfleet3d.io.WebService
import cz.ralranor.wdfleet3d.notifications.NotificationHelper
import cz.ralranor.wdfleet3d.sdk.Sdk
import cz.ralranor.wdfleet3d.services.work.LogDataUsageWork
import cz.ralranor.wdfleet3d.storage.db.DatabasePositions
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref
import cz.ralranor.wdfleet3d.storage.pref.SafeSerializer
import cz.ralranor.wdfleet3d.utils.FileReportingTree
import cz.ralranor.wdfleet3d.utils.ForegroundWatcher
import cz.ralranor.wdfleet3d.utils.LogUtils
import cz.ralranor.wdfleet3d.utils.MockUtils
import cz.ralranor.wdfleet3d.utils.Utils
import cz.ralranor.wdfleet3d.utils.network.NetworkUtils
import cz.ralranor.wdfleet3d.utils.network.PermissionWatcher

import de.devland.esperandro.Esperandro

import io.objectbox.Box

import java.lang.reflect.Field

import javax.inject.Inject

import okhttp3.OkHttpClient

import org.greenrobot.eventbus.EventBus

import rxdogtag2.RxDogTag

import timber.log.Timber

class FleetInitializer : Initializer<Unit> {

    companion object

    /**
     * These fields are filled by the inject call in create, so reading any of them before that
     * call throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var webService: WebService
    @Inject
    lateinit var okHttpClient: OkHttpClient
    @Inject
    lateinit var fileReportingTree: FileReportingTree
    @Inject
    lateinit var lPref: LoggedPref
    @Inject
    lateinit var pPref: PersistentPref
    @Inject
    lateinit var positionsDb: DatabasePositions
    @Inject
    lateinit var boxBrilabexRoute: Box<*>
    @Inject
    lateinit var permissionWatcher: PermissionWatcher
    @Inject
    lateinit var foregroundWatcher: ForegroundWatcher
    @Inject
    lateinit var connectivityWatcher: ConnectivityWatcher
    @Inject
    lateinit var notificationHelper: NotificationHelper

    override fun create(context: Context) {
        NetworkUtils.updateSecurityProvider(context)
        val config = Configuration.Builder()
            .build()
        // WorkManager is initialized with an explicit configuration before getInstance is called
        // and before LogDataUsageWork schedules its periodic job.
        WorkManager.initialize(context, config)
        val work = WorkManager.getInstance(context)

        Log.d(
            FleetInitializer::class.java.simpleName,
            "FleetInitializer WorkManager initialized! - $work"
        )

        EventBus.getDefault()

        // This call must come before any use of the injected fields, such as foregroundWatcher and
        // pPref below.
        FleetApp.getComponent(context).inject(this)

        val realSerializer = Esperandro.getSerializer()
        // Wraps the serializer Esperandro currently holds in a SafeSerializer, before any
        // preference is read below.
        Esperandro.setSerializer(SafeSerializer(realSerializer))

        LogDataUsageWork.schedulePeriodicWork(context)

        val config2 = BundledEmojiCompatConfig(context)
        EmojiCompat.init(config2)

        MockUtils.setupLibs(context)

        initNetworkWithOkHttp()

        Sdk.init(context);

        foregroundWatcher.init()

        // Collection is turned on only when Utils allows crash analytics; otherwise it stays as
        // configured.
        if (Utils.isCrashAnalyticsAllowed()) FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
        FleetApp.getFirebaseAnalytics(context)
        Utils.initDebug(pPref)

        // Stores the start time in whole seconds, so 1700000000123 ms becomes 1700000000.
        pPref.lastStartApp(System.currentTimeMillis() / 1000)
        if (pPref.logToFile())
            LogUtils.startOrResumeLogToFile(context)
        if (pPref.logNonFatals()) {
            Timber.plant(CrashlyticsExceptionsReportingTree())
        }
        if (pPref.logInProduction()) {
            cz.ralranor.wdfleet3d.sdk.Log.plantLogInProduction()
        }
        if (pPref.debugMode()) {
            initDebugMode()
        }

        // The watchdog reports when the main thread stays blocked for about 1000 ms, and the
        // report includes only the main thread's stack.
        val anrWatchdog = ANRWatchDog(1000)

        anrWatchdog.setReportMainThreadOnly()

        // ANRs go through Timber, so every planted tree receives them, including the Crashlytics
        // tree when it is planted.
        anrWatchdog.setANRListener {
            Timber.e(it, "ANR occur.")
        }
        anrWatchdog.start()

        if (pPref.strictMode()) {
            FleetApp.initStrictMode()
        }


        MockUtils.fillPref(pPref)

        RxDogTag.install()

        Log.d(FleetInitializer::class.java.simpleName, "FleetInitializer finished!")
        Timber.v("FleetInitializer finished!!")

    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }

    private fun initNetworkWithOkHttp() {
        // Replace Brilabex's HTTP and sound features with wrapped ones via reflection
        BrilabexMain.addBrilabexMainCreatedListener {
            try {
                val features: Features = BrilabexMain.getFeature()

                val httpFeature = LowHttpFeatureWrapped(features.httpFeature)
                // The private field is opened and overwritten by reflection. If mSoundFeature is
                // missing, the HTTP replacement stays applied but the sound one does not.
                val mHttpField: Field =
                    Features::class.java.getDeclaredField("mHttpFeature") // NoSuchFieldException

                mHttpField.isAccessible = true
                mHttpField[features] = httpFeature

                val mSoundFeature: Field =
                    Features::class.java.getDeclaredField("mSoundFeature") // NoSuchFieldException

                mSoundFeature.isAccessible = true

                val lowSoundFeature = LowSoundFeatureWrapped(features.soundFeature)
                mSoundFeature[features] = lowSoundFeature

            } catch (e: Throwable) {
                // Any failure here is only logged, so startup continues with whatever features are
                // in place.
                Timber.e(e, "Cannot get Brilabex Features")
            }
        }
        // This runs outside the listener, so it is called whether or not the reflection succeeds.
        FleetApp.initBrilabexTripWatcher()
    }

    private class CrashlyticsExceptionsReportingTree : Timber.DebugTree() {



        /**
         * While crash analytics is allowed, a throwable is recorded as a non-fatal at any priority
         * and its message is dropped. Without a throwable, only Log.ERROR messages go to the
         * Crashlytics log. For example, Timber.w(e) records e, while Timber.w("x") sends nothing.
         * super is not called, so this tree writes nothing to logcat.
         */
        override fun log(priority: Int, tag: String?, message: String, error: Throwable?) {
            if (Utils.isCrashAnalyticsAllowed()) when {
                error == null -> {
                    if (priority == Log.ERROR) {
                        FirebaseCrashlytics.getInstance().log(message)

                    }
                }
                else -> {
                    FirebaseCrashlytics.getInstance().recordException(error)
                }
            }
        }

    }

    private fun initDebugMode() {
    }
}
