/*
 * Supplies the app's object graph as a Dagger module, and each @Provides method builds its object
 * from the Application held by the module plus the bindings its parameters name. No method has a
 * scope annotation, so each request for a type runs its method again and builds a fresh instance,
 * along with fresh instances of its unscoped dependencies. Network calls go from an OkHttpClient,
 * with its timeouts and interceptor chain, into the SOAP RequestFactory. The notification, ETA,
 * web service and backup providers form a chain in which each one is a dependency of the next.
 */
package cz.ralranor.wdfleet3d;

import android.app.Application;

import com.alexgilleran.icesoap.envelope.SOAPEnvelope;
import com.alexgilleran.icesoap.request.RequestFactory;
import com.alexgilleran.icesoap.request.impl.OkHttpSOAPRequester;
import com.alexgilleran.icesoap.request.impl.RequestFactoryImpl;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import cz.ralranor.wdfleet3d.io.ConnectivityWatcher;
import cz.ralranor.wdfleet3d.io.GzipInterceptor;
import cz.ralranor.wdfleet3d.io.WebService;
import cz.ralranor.wdfleet3d.notifications.NotificationHelper;
import cz.ralranor.wdfleet3d.notifications.NotificationWatcher;
import cz.ralranor.wdfleet3d.services.ServiceExecutor;
import cz.ralranor.wdfleet3d.services.backup.BackupManager;
import cz.ralranor.wdfleet3d.services.maps.MapsManager;
import cz.ralranor.wdfleet3d.services.monitoring.RouteMonitoringWatcher;
import cz.ralranor.wdfleet3d.services.work.PeriodicWorkManager;
import cz.ralranor.wdfleet3d.storage.db.DatabaseMain;
import cz.ralranor.wdfleet3d.storage.db.DatabaseRequests;
import cz.ralranor.wdfleet3d.storage.memory.EtaRepository;
import cz.ralranor.wdfleet3d.storage.memory.LocationRepository;
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref;
import cz.ralranor.wdfleet3d.brilabex.IBrilabexApiObservable;
import cz.ralranor.wdfleet3d.brilabex.RouteFactory;
import cz.ralranor.wdfleet3d.brilabex.BrilabexApiObservable;
import cz.ralranor.wdfleet3d.utils.FileReportingTree;
import cz.ralranor.wdfleet3d.utils.ForegroundWatcher;
import cz.ralranor.wdfleet3d.utils.KioskHelper;
import cz.ralranor.wdfleet3d.utils.network.ConnectivityInterceptor;
import cz.ralranor.wdfleet3d.utils.network.PermissionWatcher;
import cz.ralranor.wdfleet3d.utils.network.TrafficStatInterceptor;

import dagger.Module;
import dagger.Provides;

import de.devland.esperandro.Esperandro;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

@Module
public class FleetModule {
    /**
     * This is the application instance the other providers build on; it is fixed at construction,
     * so the module has to be created with the running Application before any binding is resolved.
     */
    private final Application mApplication;

    public FleetModule(Application application) {
        mApplication = application;
    }

    /**
     * Exposing the stored Application as a binding is what satisfies the Application parameter of
     * every other provider in this class.
     */
    @Provides
    Application provideApplication() {
        return mApplication;
    }

    /**
     * Esperandro supplies the LoggedPref implementation for this application, and PersistentPref
     * below is obtained the same way; most providers here take one or both of them.
     */
    @Provides
    LoggedPref provideLoggedPreferences(Application application) {
        return Esperandro.getPreferences(LoggedPref.class, application);
    }

    @Provides
    PersistentPref providePersistentPreferences(Application application) { return Esperandro.getPreferences(PersistentPref.class, application); }

    /**
     * NotificationWatcher, NotificationHelper and WebService receive
     * application.getApplicationContext() instead of the Application object itself. The
     * NotificationWatcher constructor takes the database before the preferences, the reverse of
     * this method's parameter order.
     */
    @Provides
    NotificationWatcher provideNotificationBroadcastReceiver(Application application, PersistentPref persistentPref, DatabaseMain databaseMain) { return new NotificationWatcher(application.getApplicationContext(), databaseMain, persistentPref); }

    /**
     * NotificationHelper takes a NotificationWatcher, so building one helper also builds a new
     * watcher through the provider above.
     */
    @Provides
    NotificationHelper provideNotificationHelper(Application application, PersistentPref persistentPref, LoggedPref loggedPref, DatabaseMain databaseMain, NotificationWatcher notificationWatcher) { return new NotificationHelper(application.getApplicationContext(), persistentPref, loggedPref, databaseMain, notificationWatcher); }

    @Provides
    KioskHelper provideKioskHelper(Application application, PersistentPref persistentPref) { return new KioskHelper(application, persistentPref); }

    @Provides
    IBrilabexApiObservable provideBrilabexApiObservable(Application application) { return new BrilabexApiObservable(application); }

    @Provides
    PeriodicWorkManager provideSyncManager(Application application) { return new PeriodicWorkManager(application); }

    /**
     * Builds the HTTP client that the SOAP RequestFactory below wraps.
     */
    @Provides
    OkHttpClient provideOkHttpClient(Application application, ConnectivityWatcher connectivityWatcher) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Both limits are 60000 ms, i.e. 60 s: callTimeout caps the whole call from start to
        // finish, while readTimeout caps each wait for incoming bytes, so a slow but steady
        // response still fails once the call passes 60 s.
        builder.callTimeout(60000L, TimeUnit.MILLISECONDS);
        builder.readTimeout(60000L, TimeUnit.MILLISECONDS);
        // Application interceptors run in the order they are added on the way out and in reverse
        // on the way back: a request meets GzipInterceptor, then TrafficStatInterceptor, then
        // ConnectivityInterceptor, and the response returns through them in the opposite order.
        builder.addInterceptor(new GzipInterceptor());
        builder.addInterceptor(new TrafficStatInterceptor(1));
        builder.addInterceptor(new ConnectivityInterceptor(connectivityWatcher));
        return builder.build();
    }

    /**
     * Wraps the OkHttpClient in an icesoap RequestFactory whose requester changes how POST
     * requests are built.
     */
    @Provides
    RequestFactory provideRequestFactory(OkHttpClient okHttpClient) {
        return new RequestFactoryImpl(
            new OkHttpSOAPRequester(okHttpClient) {
                // Each SOAP POST built by the superclass is passed through
                // GzipInterceptor.markForGzipResponse before it is returned, so requests from this
                // factory reach the client's GzipInterceptor already marked; without this override
                // they would arrive unmarked.
                @Override
                public Request buildPostRequest(String url, SOAPEnvelope envelope, String soapAction) {
                    return GzipInterceptor.markForGzipResponse(super.buildPostRequest(url, envelope, soapAction));
                }
            }
        );
    }

    /**
     * Gson with GsonBuilder defaults; because it is unscoped, RouteFactory, WebService and
     * EtaRepository each receive their own instance.
     */
    @Provides
    Gson provideGson() { return new GsonBuilder().create(); }

    @Provides
    RouteFactory provideRouteFactory(Application application, PersistentPref persistentPref, Gson gson) { return new RouteFactory(application, persistentPref, gson); }

    /**
     * WebService takes an EtaRepository, which in turn needs NotificationHelper and
     * NotificationWatcher, so building one WebService resolves that whole chain.
     */
    @Provides
    WebService provideWebService(Application application, PersistentPref persistentPref, LoggedPref loggedPref, DatabaseMain databaseMain, DatabaseRequests databaseRequests, IBrilabexApiObservable brilabexApiObservable, Gson gson, EtaRepository etaRepository) { return new WebService(application.getApplicationContext(), persistentPref, loggedPref, databaseMain, databaseRequests, brilabexApiObservable, gson, etaRepository); }

    /**
     * provideOkHttpClient also takes this binding and hands it to ConnectivityInterceptor, so each
     * new client gets a new watcher.
     */
    @Provides
    ConnectivityWatcher provideConnectivityWatcher(Application application) { return new ConnectivityWatcher(application); }

    @Provides
    RouteMonitoringWatcher provideRouteMonitoringWatcher(Application application) { return new RouteMonitoringWatcher(application); }

    @Provides
    ForegroundWatcher provideForegroundWatcher() { return new ForegroundWatcher(); }

    @Provides
    FileReportingTree provideFileReportingTree(Application application) { return new FileReportingTree(application); }

    @Provides
    PermissionWatcher providePermissionWatcher(Application application) { return new PermissionWatcher(application); }

    @Provides
    LocationRepository provideLocationRepository(Application application) { return new LocationRepository(application); }

    /**
     * The preferences come in LoggedPref, PersistentPref order here, the opposite of the order
     * used by WebService and BackupManager.
     */
    @Provides
    EtaRepository provideEtaRepository(Application application, LoggedPref loggedPref, PersistentPref persistentPref, DatabaseMain db, Gson gson, NotificationHelper notificationHelper, IBrilabexApiObservable apiObservable) { return new EtaRepository(application, loggedPref, persistentPref, db, gson, notificationHelper, apiObservable); }

    @Provides
    ServiceExecutor provideServiceExecutor() { return new ServiceExecutor(); }

    /**
     * BackupManager is the deepest provider in this class, because each one builds a WebService,
     * an EtaRepository, a NotificationHelper and a NotificationWatcher anew.
     */
    @Provides
    BackupManager provideBackupManager(Application application, PersistentPref persistentPref, LoggedPref loggedPref, DatabaseMain db, WebService webService) { return new BackupManager(application, persistentPref, loggedPref, db, webService); }

    @Provides
    MapsManager provideMapsManager(Application application) { return new MapsManager(application); }
}
