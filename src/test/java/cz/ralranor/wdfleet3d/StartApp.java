package cz.ralranor.wdfleet3d;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.os.storage.StorageManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.AppInitializer;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkManagerImplExtKt;

import cz.ralranor.wdfleet3d.push.FirebaseHost;
import cz.ralranor.wdfleet3d.push.PushMessagingListenerService;
import cz.ralranor.wdfleet3d.ui.activities.MenuActivity;

import de.devland.esperandro.Esperandro;

import org.greenrobot.eventbus.EventBus;
import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StorageVolumeBuilder;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app's host: starts FleetApp and the launcher activity (MenuActivity) as Android does and plays
 * the part of the system (activity stack, results, permission prompts, device settings) and of a
 * person at the screen (typing and tapping what -Dsteps lists). Prints the screen it reaches and
 * saves a screenshot. The device is a common phone (411x891 dp) unless a test gives its own screen.
 *
 * <p>As on a device: a screen covered by a full-screen one is stopped and restarted when it is on top
 * again (a translucent or floating one only pauses it); each start reads the started screen once, screens started
 * together come up in the order they were asked for, and a result goes to the screen that asked for it; a
 * permission prompt's answer comes back once, as the prompt screen's result; the app's started services
 * are created on their first start, get each start command and are destroyed on stopService or stopSelf
 * (the log lists them); the device has its primary storage volume, and unbinding a connection never bound
 * is refused. {@link OrderedBroadcastShadow} delivers ordered broadcasts to each receiver one after the
 * other; {@link DeviceLocationShadow} gives every context the one location service (a GPS fix is everyone's).
 *
 * <p>Run (server stand-in started first, see README): {@code mvn -B -o test -Dtest=StartApp -Dstart=1}
 * <ul>
 * <li>-Dserver=URL of the SOAP endpoint (default the stand-in on loopback)</li>
 * <li>-Dpermissions=grant|deny: the answer to the app's permission prompts (default grant)</li>
 * <li>-Dautotime=1|0: the device's automatic time and time zone (default 1)</li>
 * <li>-Dsteps=a;b;...: what a person does, in order: {@code name=text} types into the view with that
 * id name, {@code tap:x} taps the view whose id name or text is x (its own click listener, else the list's
 * item click), {@code long:x} long-presses it, {@code back} presses the system back key, {@code wait:ms}
 * lets that much time pass, {@code network:off} / {@code network:on} takes the device's network away and
 * back, {@code gps:lat,lon} is a GPS fix there (its time on the device's clock, which wait moves on, and its
 * speed and heading from the last fix), {@code push:key=value,...} a Firebase data message
 * (e.g. {@code push:typ=D,carid=101}). A view not on the screen is looked for further down its list.</li>
 * <li>-Dseconds=N: how long to wait for the screen to settle (default 60)</li>
 * <li>-Dquiet=N: seconds without change after which the screen counts as settled (default 3; the first
 * download waits about 30 s for the push token on a device without Google Play services)</li>
 * <li>-Dscreenshot=path of the PNG (default target/start/screen.png)</li>
 * </ul>
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartApp {

    static final String DEFAULT_SERVER = "http://127.0.0.1:8077/api/code/ServiceApp.php";

    /** Activity.requestPermissions' intent to the system's prompt and the extras of its answer (hidden in PackageManager). */
    private static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";
    private static final String REQUEST_PERMISSIONS_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private static final String REQUEST_PERMISSIONS_RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";

    @Test
    public void start() throws Exception {
        Assume.assumeNotNull(System.getProperty("start"));
        Host host = new Host(System.getProperty("permissions", "grant").equals("grant"),
                System.getProperty("steps", ""));
        host.prepareDevice(System.getProperty("server", DEFAULT_SERVER),
                !"0".equals(System.getProperty("autotime", "1")));
        host.launch();
        host.runUntilSettled(Integer.parseInt(System.getProperty("seconds", "60")) * 1000L,
                Integer.parseInt(System.getProperty("quiet", "3")) * 1000L);
        System.out.println(host.describeScreen());
        File png = new File(System.getProperty("screenshot", "target/start/screen.png"));
        host.screenshot(png);
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /** The system side of a device: activity stack, prompts, settings; and the person's input. */
    public static class Host {
        private final Application app = RuntimeEnvironment.getApplication();
        private final boolean grant;
        private final Deque<String> steps = new ArrayDeque<>();
        private final List<Entry> stack = new ArrayList<>();
        /** Screens started and not yet pushed, each with the screen that asked (its result goes there). */
        private final List<Map.Entry<ShadowActivity.IntentForResult, Activity>> asked = new ArrayList<>();
        private NetworkInfo offline;
        private Location lastFix;
        /** How much of the device's time the wait steps let pass; its clock is that much ahead of the JVM's. */
        private long waited;
        private final Map<Class<? extends Service>, ServiceController<? extends Service>> services = new LinkedHashMap<>();
        private int startId;
        private final List<Service> destroyedServices = new ArrayList<>();
        final List<String> log = new ArrayList<>();

        static class Entry {
            final ActivityController<? extends Activity> controller;
            final Intent intent;
            final int requestCode;
            /** The screen that asked for this one's result (Android's resultTo). */
            final Activity resultTo;
            boolean stopped;

            Entry(ActivityController<? extends Activity> controller, Intent intent, int requestCode, Activity resultTo) {
                this.controller = controller;
                this.intent = intent;
                this.requestCode = requestCode;
                this.resultTo = resultTo;
            }

            Activity activity() {
                return controller.get();
            }
        }

        public Host(boolean grant, String steps) {
            this.grant = grant;
            for (String step : steps.split(";")) {
                if (!step.trim().isEmpty()) {
                    this.steps.add(step.trim());
                }
            }
        }

        /**
         * The process start's providers, which Android creates with the application (Robolectric does not):
         * the manifest's content providers in their init order (Firebase, androidx-startup with FleetInitializer).
         */
        void installProviders() throws Exception {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA);
            List<ProviderInfo> providers = new ArrayList<>(Arrays.asList(info.providers));
            providers.sort((a, b) -> Integer.compare(b.initOrder, a.initOrder));
            for (ProviderInfo provider : providers) {
                Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
            }
        }

        /**
         * A new process: the singletons that Robolectric does not reset between tests (WorkManager's,
         * Esperandro's, the view-model factory's, the default event bus, androidx-startup's record of the
         * initializers already run and the app's login flag) start empty, as in a process
         * Android has just started, and the last test's WorkManager stops with its process. Android names
         * the process after the package (WorkManager runs work only there). FleetApp built its graph
         * (attachBaseContext) while Esperandro still held the last test's settings: it builds it again.
         */
        public static void freshProcess() {
            WorkManagerImpl last = ReflectionHelpers.getStaticField(WorkManagerImpl.class, "sDelegatedInstance");
            if (last != null) {
                WorkManagerImplExtKt.close(last);
            }
            for (String name : new String[] {"sDelegatedInstance", "sDefaultInstance"}) {
                ReflectionHelpers.setStaticField(WorkManagerImpl.class, name, null);
            }
            ReflectionHelpers.setStaticField(Esperandro.class, "instance", null);
            ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
            ReflectionHelpers.setStaticField(AppInitializer.class, "sInstance", null);
            ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory.class, "_instance", null);
            MenuActivity.sLoggedIn = false;
            FleetApp app = (FleetApp) RuntimeEnvironment.getApplication();
            app.getApplicationInfo().processName = app.getPackageName();
            FleetComponent component = DaggerFleetComponent.builder().fleetModule(new FleetModule(app)).build();
            ReflectionHelpers.setField(app, "fleetComponent", component);
            component.inject(app);
        }

        /** Device state: the app's server setting, automatic time, and (granted) permissions. */
        public void prepareDevice(String server, boolean autoTime) throws Exception {
            freshProcess();
            installProviders();
            // A common phone's screen (Robolectric's own is 320x470 dp), unless the test gave one (@Config).
            Configuration screen = app.getResources().getConfiguration();
            if (screen.screenWidthDp == 320 && screen.screenHeightDp == 470) {
                RuntimeEnvironment.setQualifiers("w411dp-h891dp");
            }
            // online: an earlier test's device may have been left with its network off
            refuseConnections(false);
            prepareSystem();
            PreferenceManager.getDefaultSharedPreferences(app).edit()
                    .putBoolean("testApi", true).putString("testApiUrl", server).commit();
            Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, autoTime ? 1 : 0);
            Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME_ZONE, autoTime ? 1 : 0);
            // The device is on a Wi-Fi network with internet access.
            ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
            NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
            shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
            if (grant) {
                shadowOf(app).grantPermissions(requestedPermissions());
                AppOpsManager appOps = app.getSystemService(AppOpsManager.class);
                shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                        app.getPackageName(), AppOpsManager.MODE_ALLOWED);
            }
        }

        /** With no network, the JVM's HTTP (the app's) goes to a proxy port where nothing listens: refused. */
        private static void refuseConnections(boolean refuse) {
            String[][] proxy = {{"http.proxyHost", "127.0.0.1"}, {"http.proxyPort", "9"}, {"https.proxyHost", "127.0.0.1"},
                    {"https.proxyPort", "9"}, {"http.nonProxyHosts", ""}};
            for (String[] property : proxy) {
                if (refuse) {
                    System.setProperty(property[0], property[1]);
                } else {
                    System.clearProperty(property[0]);
                }
            }
        }

        /**
         * What the system's own services answer as on a device: the primary storage volume (the internal shared
         * one, which Android always mounts, with no file-system UUID), and unbinding a connection that was never
         * bound is refused with IllegalArgumentException (the external Updater app is not installed).
         */
        private void prepareSystem() {
            shadowOf(app).setUnbindServiceShouldThrowIllegalArgument(true);
            StorageManager storage = app.getSystemService(StorageManager.class);
            shadowOf(storage).addStorageVolume(new StorageVolumeBuilder("emulated", Environment.getExternalStorageDirectory(),
                    "Internal shared storage", Process.myUserHandle(), Environment.MEDIA_MOUNTED)
                    .setIsPrimary(true).setIsEmulated(true).setFsUuid(null).build());
        }

        private String[] requestedPermissions() throws PackageManager.NameNotFoundException {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
            List<String> all = new ArrayList<>(Arrays.asList(
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE));
            if (info.requestedPermissions != null) {
                all.addAll(Arrays.asList(info.requestedPermissions));
            }
            return all.toArray(new String[0]);
        }

        /** The launcher's tap on the app icon: the manifest's MAIN/LAUNCHER activity in a new task. */
        public void launch() {
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            if (intent == null) {
                throw new IllegalStateException("the manifest declares no launcher activity");
            }
            push(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), -1, null);
        }

        public Activity top() {
            return stack.isEmpty() ? null : stack.get(stack.size() - 1).activity();
        }

        /**
         * Robolectric hands two ordered broadcasts sent at once from two worker threads to one receiver
         * interleaved (Android delivers them one after the other), and then finds the first one finished
         * twice, from whichever looper run comes next; the looper goes on with the next message.
         */
        public static boolean interleavedBroadcast(IllegalStateException e) {
            return "Broadcast already finished".equals(e.getMessage());
        }

        /** Runs the main looper, passing over an interleaved broadcast. */
        public static void idle() {
            try {
                shadowOf(Looper.getMainLooper()).idle();
            } catch (IllegalStateException e) {
                if (!interleavedBroadcast(e)) {
                    throw e;
                }
            }
        }

        /** Runs the main looper and the system's part until nothing changes for a while or time is up. */
        public void runUntilSettled(long maxMillis, long quietMillis) throws InterruptedException {
            long end = System.currentTimeMillis() + maxMillis;
            long quietSince = System.currentTimeMillis();
            while (System.currentTimeMillis() < end) {
                boolean changed;
                try {
                    shadowOf(Looper.getMainLooper()).idle();
                    changed = startRequested() | finishFinished() | runServices();
                    // the driver's next step only on a screen that has settled (a result may just have started the next)
                    changed = changed || doNextStep();
                } catch (IllegalStateException e) {
                    if (!interleavedBroadcast(e)) {
                        throw e;
                    }
                    changed = true;
                }
                if (changed) {
                    quietSince = System.currentTimeMillis();
                } else if (System.currentTimeMillis() - quietSince > quietMillis && steps.isEmpty()) {
                    break;
                }
                Thread.sleep(25);
            }
            idle();
        }

        private boolean startRequested() {
            boolean changed = false;
            // and the ones that the started screens start as they come up
            for (collectStarts(top()); !asked.isEmpty(); collectStarts(top())) {
                changed = true;
                while (!asked.isEmpty()) {
                    Map.Entry<ShadowActivity.IntentForResult, Activity> start = asked.remove(0);
                    push(start.getKey().intent, start.getKey().requestCode, start.getValue());
                }
            }
            return changed;
        }

        /**
         * The starts asked for so far, by {@code caller} (the top screen, or the one a result was just handed to). Robolectric
         * hands them back most recent first; Android starts them in the order they were asked for.
         */
        private void collectStarts(Activity caller) {
            int at = asked.size();
            ShadowActivity.IntentForResult started;
            while ((started = nextStarted()) != null) {
                asked.add(at, new java.util.AbstractMap.SimpleEntry<>(started, caller));
            }
        }

        /**
         * The next screen started. Robolectric records each start twice, in the application's list and in the
         * activities' list (with the request code): both are read in step, so that no start is read twice.
         */
        private ShadowActivity.IntentForResult nextStarted() {
            Intent intent = shadowOf(app).getNextStartedActivity();
            Activity top = top();
            ShadowActivity.IntentForResult started = top == null ? null : shadowOf(top).getNextStartedActivityForResult();
            if (intent == null) {
                return null;
            }
            return started != null ? started : new ShadowActivity.IntentForResult(intent, -1, null);
        }

        private void push(Intent intent, int requestCode, Activity resultTo) {
            ComponentName component = intent.getComponent();
            if (component == null) {
                component = intent.resolveActivity(app.getPackageManager());
            }
            Class<? extends Activity> clazz = null;
            try {
                if (component != null && component.getPackageName().equals(app.getPackageName())) {
                    clazz = Class.forName(component.getClassName()).asSubclass(Activity.class);
                }
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(component.getClassName() + " is not in the build", e);
            }
            Activity caller = top();
            if (clazz == null && REQUEST_PERMISSIONS.equals(intent.getAction())) {
                answerPermissionRequest(caller, intent);
                return;
            }
            if (clazz == null) {
                // A screen of the system or of another app: the person comes back without a result.
                log.add("system screen " + intent + " -> back");
                if (caller != null && requestCode >= 0) {
                    shadowOf(caller).receiveResult(intent, Activity.RESULT_CANCELED, null);
                }
                return;
            }
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
                for (int i = stack.size() - 1; i >= 0; i--) {
                    if (stack.get(i).activity().getClass() == clazz) {
                        while (stack.size() > i) {
                            destroy(stack.remove(stack.size() - 1));
                        }
                        break;
                    }
                }
            }
            if (caller != null && caller == top() && !caller.isFinishing()) {
                stack.get(stack.size() - 1).controller.pause();
            }
            log.add("start " + clazz.getSimpleName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(clazz, intent);
            stack.add(new Entry(controller, intent, requestCode, resultTo));
            try {
                controller.setup();
            } catch (IllegalStateException e) {
                // the interleaved ordered broadcasts of idle(), met while the new screen settles
                if (!interleavedBroadcast(e)) {
                    throw e;
                }
            }
            cover();
        }

        /**
         * A new screen that covers the whole display (its theme neither translucent nor floating) stops the one
         * below it, which its start paused; a translucent or floating one leaves it paused.
         */
        private void cover() {
            if (stack.size() < 2) {
                return;
            }
            Activity top = top();
            TypedValue translucent = new TypedValue();
            TypedValue floating = new TypedValue();
            top.getTheme().resolveAttribute(android.R.attr.windowIsTranslucent, translucent, true);
            top.getTheme().resolveAttribute(android.R.attr.windowIsFloating, floating, true);
            Entry below = stack.get(stack.size() - 2);
            if (translucent.data == 0 && floating.data == 0 && !below.stopped && !below.activity().isFinishing()) {
                below.controller.stop();
                below.stopped = true;
            }
        }

        /** A stopped screen that is on top again is restarted (onRestart, onStart) before its result and resume. */
        private void uncover(Entry entry) {
            if (entry.stopped && !entry.activity().isFinishing()) {
                entry.controller.restart();
                entry.stopped = false;
            }
        }

        private boolean finishFinished() {
            boolean changed = false;
            for (int i = stack.size() - 1; i >= 0; i--) {
                Entry entry = stack.get(i);
                if (!entry.activity().isFinishing()) {
                    continue;
                }
                changed = true;
                stack.remove(i);
                log.add("finish " + entry.activity().getClass().getSimpleName());
                ShadowActivity shadow = shadowOf(entry.activity());
                destroy(entry);
                if (i == stack.size() && i > 0) {
                    Entry below = stack.get(i - 1);
                    uncover(below);
                    if (entry.requestCode >= 0) {
                        Activity to = entry.resultTo != null && !entry.resultTo.isDestroyed() ? entry.resultTo : below.activity();
                        // by the entry's own request code (Robolectric's receiveResult finds it by the intent,
                        // the last of the equal ones: one dialog's answer went to the request of the next)
                        shadowOf(to).internalCallDispatchActivityResult(null, entry.requestCode, shadow.getResultCode(), shadow.getResultIntent());
                        collectStarts(to);
                    }
                    if (!below.activity().isFinishing()) {
                        below.controller.resume();
                    }
                }
            }
            return changed;
        }

        private void destroy(Entry entry) {
            try {
                (entry.stopped ? entry.controller : entry.controller.pause().stop()).destroy();
            } catch (RuntimeException e) {
                log.add("destroy " + entry.activity().getClass().getSimpleName() + ": " + e);
            }
        }

        /**
         * The system's permission prompt, answered as -Dpermissions says; the answer comes back as the
         * prompt's result, which also ends the activity's pending request (Android refuses a second one
         * until then).
         */
        private void answerPermissionRequest(Activity caller, Intent prompt) {
            String[] permissions = prompt.getStringArrayExtra(REQUEST_PERMISSIONS_NAMES);
            int[] results = new int[permissions.length];
            Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            if (grant) {
                shadowOf(app).grantPermissions(permissions);
            }
            log.add("permission prompt " + Arrays.toString(permissions) + (grant ? " granted" : " refused"));
            shadowOf(caller).receiveResult(prompt, Activity.RESULT_OK, new Intent()
                    .putExtra(REQUEST_PERMISSIONS_NAMES, permissions).putExtra(REQUEST_PERMISSIONS_RESULTS, results));
        }

        /**
         * Android's part for the app's started services: the first start of a service creates it, each start
         * hands it the command; stopService and the service's own stopSelf destroy it. The running ones are
         * what ActivityManager lists. A start of a service that the app's manifest does not declare is only logged.
         */
        private boolean runServices() {
            boolean changed = false;
            Intent intent;
            while ((intent = shadowOf(app).getNextStoppedService()) != null) {
                changed |= stopService(serviceClass(intent));
            }
            while ((intent = shadowOf(app).getNextStartedService()) != null) {
                changed = true;
                Class<? extends Service> clazz = serviceClass(intent);
                if (clazz == null) {
                    log.add("service " + (intent.getComponent() == null ? intent : intent.getComponent().getClassName())
                            + " not in the app's manifest: not started");
                    continue;
                }
                ServiceController<? extends Service> service = services.get(clazz);
                if (service == null) {
                    service = Robolectric.buildService(clazz, intent);
                    services.put(clazz, service);
                    log.add("service " + clazz.getSimpleName() + " started");
                    runningServices();
                    service.create();
                }
                service.withIntent(intent).startCommand(0, ++startId);
            }
            for (Class<? extends Service> clazz : new ArrayList<>(services.keySet())) {
                if (shadowOf(services.get(clazz).get()).isStoppedBySelf()) {
                    changed |= stopService(clazz);
                }
            }
            return changed;
        }

        /** The service of the app's manifest that the intent names, or null (another app's, or none declared). */
        private Class<? extends Service> serviceClass(Intent intent) {
            ComponentName component = intent.getComponent();
            if (component == null || !component.getPackageName().equals(app.getPackageName())) {
                return null;
            }
            try {
                app.getPackageManager().getServiceInfo(component, 0);
                return Class.forName(component.getClassName()).asSubclass(Service.class);
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(component.getClassName() + " is not in the build", e);
            }
        }

        private boolean stopService(Class<? extends Service> clazz) {
            ServiceController<? extends Service> service = services.remove(clazz);
            if (service == null) {
                return false;
            }
            log.add("service " + clazz.getSimpleName() + " stopped");
            runningServices();
            service.destroy();
            // a receiver the service registered (and left registered) holds it, as the system's record does on a device
            destroyedServices.add(service.get());
            return true;
        }

        private void runningServices() {
            List<ActivityManager.RunningServiceInfo> running = new ArrayList<>();
            for (Class<? extends Service> clazz : services.keySet()) {
                ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
                info.service = new ComponentName(app, clazz);
                info.started = true;
                running.add(info);
            }
            shadowOf(app.getSystemService(ActivityManager.class)).setServices(running);
        }

        /** The person's next input, once the view it needs is on the screen (a list scrolled to it). */
        private boolean doNextStep() {
            Activity top = top();
            if (steps.isEmpty() || top == null || top.isFinishing()) {
                return false;
            }
            String step = steps.peek();
            View root = top.getWindow().getDecorView();
            if (step.startsWith("tap:") || step.startsWith("long:")) {
                View view = find(root, step.substring(step.indexOf(':') + 1));
                if (view == null) {
                    return scroll(root, true) || scroll(root, false);
                }
                if (!touch(view, step.startsWith("long:"))) {
                    return false;
                }
            } else if (step.equals("back")) {
                // the key goes to the window in front: a dialog shown over the screen, else the activity
                Dialog dialog = ShadowDialog.getLatestDialog();
                Window.Callback window = dialog != null && dialog.isShowing() ? dialog : top;
                window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            } else if (step.startsWith("network:")) {
                network(step.equals("network:on"));
            } else if (step.startsWith("gps:")) {
                String[] latLon = step.substring(4).split(",");
                Location fix = new Location(LocationManager.GPS_PROVIDER);
                fix.setLatitude(Double.parseDouble(latLon[0]));
                fix.setLongitude(Double.parseDouble(latLon[1]));
                fix.setAccuracy(5f);
                fix.setTime(System.currentTimeMillis() + waited);
                fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
                // as a GPS receiver does, the fix tells the speed and heading since the last one
                if (lastFix != null && fix.getElapsedRealtimeNanos() > lastFix.getElapsedRealtimeNanos()) {
                    fix.setSpeed(lastFix.distanceTo(fix) * 1e9f / (fix.getElapsedRealtimeNanos() - lastFix.getElapsedRealtimeNanos()));
                    fix.setBearing(lastFix.bearingTo(fix));
                }
                lastFix = fix;
                shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
            } else if (step.startsWith("push:")) {
                // the Firebase host hands the data message to a new instance of the app's messaging service
                Map<String, String> data = new HashMap<>();
                for (String pair : step.substring(5).split(",")) {
                    data.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
                }
                ServiceController<PushMessagingListenerService> service = Robolectric.buildService(PushMessagingListenerService.class).create();
                FirebaseHost.INSTANCE.deliver(service.get(), data);
                service.destroy();
            } else if (step.startsWith("wait:")) {
                // time passes on the device's clock: the app's delays and timers run
                long millis = Long.parseLong(step.substring(5));
                waited += millis;
                shadowOf(Looper.getMainLooper()).idleFor(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
            } else {
                int eq = step.indexOf('=');
                View view = find(root, step.substring(0, eq));
                if (view == null) {
                    return scroll(root, true) || scroll(root, false);
                }
                if (!(view instanceof EditText)) {
                    return false;
                }
                ((EditText) view).setText(step.substring(eq + 1));
            }
            log.add("step " + step);
            steps.poll();
            return true;
        }

        /**
         * A finger on the view (held, when longPress): the innermost view under it that takes the touch
         * handles it, its own listener first; a list row that takes none goes to the list's item listener.
         */
        private boolean touch(View view, boolean longPress) {
            while (view != null && view.isEnabled()) {
                if (view.hasOnClickListeners() || view.isClickable() || view.isLongClickable()) {
                    return (longPress ? view.performLongClick() : view.performClick()) || true;
                }
                if (view.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) view.getParent();
                    int position = list.getPositionForView(view);
                    long id = list.getItemIdAtPosition(position);
                    if (!longPress) {
                        return list.performItemClick(view, position, id) || true;
                    }
                    AdapterView.OnItemLongClickListener listener = list.getOnItemLongClickListener();
                    if (listener != null) {
                        listener.onItemLongClick(list, view, position, id);
                    }
                    return true;
                }
                view = view.getParent() instanceof View ? (View) view.getParent() : null;
            }
            return false;
        }

        /**
         * A person looking for a row: the lists on the screen (ListView, RecyclerView) a screen further
         * down, or (up) back at their top once none goes further.
         */
        private boolean scroll(View view, boolean down) {
            if (!view.isShown()) {
                return false;
            }
            boolean scrolled = false;
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    scrolled |= scroll(group.getChildAt(i), down);
                }
            }
            if (!view.canScrollVertically(down ? 1 : -1)) {
                return scrolled;
            }
            if (view instanceof AbsListView) {
                if (down) {
                    ((AbsListView) view).scrollListBy(view.getHeight());
                } else {
                    ((AbsListView) view).setSelection(0);
                }
                return true;
            }
            if (view instanceof RecyclerView) {
                if (down) {
                    view.scrollBy(0, view.getHeight());
                } else {
                    ((RecyclerView) view).scrollToPosition(0);
                }
                return true;
            }
            return scrolled;
        }

        /**
         * The device's network goes off (no active network; the app's network callbacks hear it lost, its
         * connections fail) or back on (the network it had, with its capabilities).
         */
        private void network(boolean on) {
            ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
            refuseConnections(!on);
            if (!on && connectivity.getActiveNetwork() != null) {
                Network lost = connectivity.getActiveNetwork();
                offline = connectivity.getActiveNetworkInfo();
                shadowOf(connectivity).setActiveNetworkInfo(null);
                for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
                    callback.onLost(lost);
                }
            } else if (on && offline != null) {
                shadowOf(connectivity).setActiveNetworkInfo(offline);
                offline = null;
                Network network = connectivity.getActiveNetwork();
                for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
                    callback.onAvailable(network);
                    callback.onCapabilitiesChanged(network, connectivity.getNetworkCapabilities(network));
                }
            }
        }

        private View find(View view, String key) {
            if (!view.isShown()) {
                return null;
            }
            if (view.getId() != View.NO_ID && key.equals(idName(view))) {
                return view;
            }
            if (view instanceof TextView && !(view instanceof EditText)
                    && key.contentEquals(((TextView) view).getText())) {
                return view;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    View found = find(group.getChildAt(i), key);
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
        }

        private String idName(View view) {
            try {
                return view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                return "";
            }
        }

        /** The activity on top and the texts a person sees on it. */
        public String describeScreen() {
            StringBuilder out = new StringBuilder();
            for (String line : log) {
                out.append("  ").append(line).append('\n');
            }
            Activity top = top();
            out.append("SCREEN: ").append(top == null ? "(none)" : top.getClass().getName()).append('\n');
            if (top != null) {
                texts(top.getWindow().getDecorView(), out);
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                out.append("DIALOG:\n");
                texts(dialog.getWindow().getDecorView(), out);
            }
            if (ShadowToast.getTextOfLatestToast() != null) {
                out.append("TOAST: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
            }
            return out.toString();
        }

        private void texts(View view, StringBuilder out) {
            if (!view.isShown()) {
                return;
            }
            if (view instanceof TextView) {
                TextView text = (TextView) view;
                String shown = text.getText().toString();
                if (view instanceof EditText) {
                    out.append("  [").append(idName(view)).append("] ").append(shown.isEmpty() && text.getHint() != null ? "(" + text.getHint() + ")" : shown).append('\n');
                } else if (!shown.trim().isEmpty()) {
                    out.append("  ").append(view instanceof Checkable ? (((Checkable) view).isChecked() ? "[x] " : "[ ] ") : "").append(shown).append('\n');
                }
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    texts(group.getChildAt(i), out);
                }
            }
        }

        void screenshot(File png) throws Exception {
            Activity top = top();
            if (top == null) {
                return;
            }
            View root = top.getWindow().getDecorView();
            int width = Math.max(root.getWidth(), 1);
            int height = Math.max(root.getHeight(), 1);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            png.getAbsoluteFile().getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }
}
