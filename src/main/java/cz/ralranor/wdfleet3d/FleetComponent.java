/*
 * Declares how other code gets shared objects and how it hands objects over to be filled in.
 * Eleven no-argument methods return ready objects such as the main database, persistent and logged
 * preferences, the notification helper, the web service, a service executor and backup and
 * periodic-work managers. The many void inject overloads each take one target object and return
 * nothing. Targets include activities, fragments, view models, adapters, services, workers,
 * receivers, custom views and web-service tasks. The interface holds no state and supplies no
 * implementation, so all behaviour lives in whatever class implements it. Which inject overload
 * runs is settled at compile time from the declared type of the argument.
 */
package cz.ralranor.wdfleet3d;

import androidx.core.app.BaseSafeJobImpl;

import cz.ralranor.wdfleet3d.di.FleetInitializer;
import cz.ralranor.wdfleet3d.io.DataLoader;
import cz.ralranor.wdfleet3d.io.WebService;
import cz.ralranor.wdfleet3d.io.webservices.WebServiceBase;
import cz.ralranor.wdfleet3d.io.webservices.WebServiceGetTankRulesBase;
import cz.ralranor.wdfleet3d.io.webservices.WebServiceGetWdFleetData;
import cz.ralranor.wdfleet3d.io.webservices.WebServiceSetIdGcm2;
import cz.ralranor.wdfleet3d.notifications.NotificationHelper;
import cz.ralranor.wdfleet3d.push.PushMessagingListenerService;
import cz.ralranor.wdfleet3d.push.PushMessagingRegistrationService;
import cz.ralranor.wdfleet3d.receivers.RestartReceiver;
import cz.ralranor.wdfleet3d.services.BaseForegroundService;
import cz.ralranor.wdfleet3d.services.BleService;
import cz.ralranor.wdfleet3d.services.LocationService;
import cz.ralranor.wdfleet3d.services.ManualDownloadService;
import cz.ralranor.wdfleet3d.services.OfflineSenderService;
import cz.ralranor.wdfleet3d.services.PrintService;
import cz.ralranor.wdfleet3d.services.ServiceExecutor;
import cz.ralranor.wdfleet3d.services.backup.BackupManager;
import cz.ralranor.wdfleet3d.services.job.FileDownloadService;
import cz.ralranor.wdfleet3d.services.job.GetDataService;
import cz.ralranor.wdfleet3d.services.job.SendDeviceIdentifierService;
import cz.ralranor.wdfleet3d.services.job.SendLogService;
import cz.ralranor.wdfleet3d.services.monitoring.RouteMonitoring;
import cz.ralranor.wdfleet3d.services.monitoring.machine.DefaultMachine;
import cz.ralranor.wdfleet3d.services.monitoring.machine.automatic.AutomaticMachine;
import cz.ralranor.wdfleet3d.services.work.BackupWork;
import cz.ralranor.wdfleet3d.services.work.GetDataRegistrarWork;
import cz.ralranor.wdfleet3d.services.work.LogDataUsageWork;
import cz.ralranor.wdfleet3d.services.work.MapsMd5Work;
import cz.ralranor.wdfleet3d.services.work.PeriodicWorkManager;
import cz.ralranor.wdfleet3d.storage.db.DatabaseMain;
import cz.ralranor.wdfleet3d.storage.memory.EtaRepository;
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref;
import cz.ralranor.wdfleet3d.brilabex.BrilabexApiObservable;
import cz.ralranor.wdfleet3d.brilabex.BrilabexNavigationCallback;
import cz.ralranor.wdfleet3d.brilabex.BrilabexSdkCommand;
import cz.ralranor.wdfleet3d.ui.activities.AccessoryChooseTypeActivity;
import cz.ralranor.wdfleet3d.ui.activities.AccessoryListActivity;
import cz.ralranor.wdfleet3d.ui.activities.ActiveRouteActivity;
import cz.ralranor.wdfleet3d.ui.activities.AddCarCostsActivity;
import cz.ralranor.wdfleet3d.ui.activities.AetrActivity;
import cz.ralranor.wdfleet3d.ui.activities.BaseLocalizedActivity;
import cz.ralranor.wdfleet3d.ui.activities.CarCostTypeSelectActivity;
import cz.ralranor.wdfleet3d.ui.activities.CarCostsListActivity;
import cz.ralranor.wdfleet3d.ui.activities.ChangeDriverActivity;
import cz.ralranor.wdfleet3d.ui.activities.DataUsageActivity;
import cz.ralranor.wdfleet3d.ui.activities.DrivingStyleDetailActivity;
import cz.ralranor.wdfleet3d.ui.activities.DrivingStyleDevicesActivity;
import cz.ralranor.wdfleet3d.ui.activities.DrivingStyleMainActivity;
import cz.ralranor.wdfleet3d.ui.activities.FileTypeSelectActivity;
import cz.ralranor.wdfleet3d.ui.activities.GetDataActivity;
import cz.ralranor.wdfleet3d.ui.activities.ImageListActivity;
import cz.ralranor.wdfleet3d.ui.activities.LoginActivity;
import cz.ralranor.wdfleet3d.ui.activities.MenuActivity;
import cz.ralranor.wdfleet3d.ui.activities.MessagesActivity;
import cz.ralranor.wdfleet3d.ui.activities.NavigationActivity;
import cz.ralranor.wdfleet3d.ui.activities.PositionsListActivity;
import cz.ralranor.wdfleet3d.ui.activities.PrintActivity;
import cz.ralranor.wdfleet3d.ui.activities.QuickMessageActivity;
import cz.ralranor.wdfleet3d.ui.activities.RequestInfoActivity;
import cz.ralranor.wdfleet3d.ui.activities.RequestListActivity;
import cz.ralranor.wdfleet3d.ui.activities.RoutesActivity;
import cz.ralranor.wdfleet3d.ui.activities.SelectCarActivity;
import cz.ralranor.wdfleet3d.ui.activities.SelectDriverActivity;
import cz.ralranor.wdfleet3d.ui.activities.SignatureActivity;
import cz.ralranor.wdfleet3d.ui.activities.SplashActivity;
import cz.ralranor.wdfleet3d.ui.activities.BrilabexBaseActivity;
import cz.ralranor.wdfleet3d.ui.activities.TachoGraphActivity;
import cz.ralranor.wdfleet3d.ui.activities.TachoSummaryActivity;
import cz.ralranor.wdfleet3d.ui.activities.TankRulesListActivity;
import cz.ralranor.wdfleet3d.ui.activities.TemperaturesListActivity;
import cz.ralranor.wdfleet3d.ui.activities.TiresPressureActivity;
import cz.ralranor.wdfleet3d.ui.activities.WaypointsListActivity;
import cz.ralranor.wdfleet3d.ui.activities.WorkLogActivity;
import cz.ralranor.wdfleet3d.ui.activities.settings.AboutSettingsActivity;
import cz.ralranor.wdfleet3d.ui.activities.settings.BaseSettingsActivity;
import cz.ralranor.wdfleet3d.ui.activities.settings.BasicSettingsActivity;
import cz.ralranor.wdfleet3d.ui.activities.settings.CarDriversSettingsActivity;
import cz.ralranor.wdfleet3d.ui.activities.settings.DebugSettingsActivity;
import cz.ralranor.wdfleet3d.ui.activities.settings.DeviceSettingsActivity;
import cz.ralranor.wdfleet3d.ui.activities.settings.DiagnosticSettingsActivity;
import cz.ralranor.wdfleet3d.ui.activities.settings.DrivingStyleSettingsActivity;
import cz.ralranor.wdfleet3d.ui.activities.settings.KioskLauncherActivity;
import cz.ralranor.wdfleet3d.ui.activities.settings.MainBarSettingsActivity;
import cz.ralranor.wdfleet3d.ui.activities.settings.QuickSettingsActivity;
import cz.ralranor.wdfleet3d.ui.activities.settings.RouteMonitoringSettingsActivity;
import cz.ralranor.wdfleet3d.ui.activities.settings.ServerSettingsActivity;
import cz.ralranor.wdfleet3d.ui.activities.settings.SettingsActivity;
import cz.ralranor.wdfleet3d.ui.adapters.ActiveRouteAdapter;
import cz.ralranor.wdfleet3d.ui.adapters.DataUsageAdapter;
import cz.ralranor.wdfleet3d.ui.adapters.DialogListSelectAdapter;
import cz.ralranor.wdfleet3d.ui.adapters.ImageAdapter;
import cz.ralranor.wdfleet3d.ui.adapters.MessagesAdapter;
import cz.ralranor.wdfleet3d.ui.adapters.SettingsAdapter;
import cz.ralranor.wdfleet3d.ui.adapters.WorkLogAdapter;
import cz.ralranor.wdfleet3d.ui.components.CustomSizeButton;
import cz.ralranor.wdfleet3d.ui.components.CustomSizeEditText;
import cz.ralranor.wdfleet3d.ui.components.CustomSizeTextView;
import cz.ralranor.wdfleet3d.ui.dialogs.DialogDateActivity;
import cz.ralranor.wdfleet3d.ui.dialogs.DialogEditActivity;
import cz.ralranor.wdfleet3d.ui.dialogs.DialogListSelectActivity;
import cz.ralranor.wdfleet3d.ui.dialogs.DialogMultipleSelectActivity;
import cz.ralranor.wdfleet3d.ui.dialogs.DialogNumberActivity;
import cz.ralranor.wdfleet3d.ui.dialogs.DialogSimpleSelectActivity;
import cz.ralranor.wdfleet3d.ui.dialogs.DialogTimeActivity;
import cz.ralranor.wdfleet3d.ui.dialogs.DialogToneActivity;
import cz.ralranor.wdfleet3d.ui.dialogs.DialogVoiceActivity;
import cz.ralranor.wdfleet3d.ui.dialogs.DialogVolumeActivity;
import cz.ralranor.wdfleet3d.ui.fragments.ActiveRouteFragment;
import cz.ralranor.wdfleet3d.ui.fragments.AetrFragment;
import cz.ralranor.wdfleet3d.ui.fragments.MainBarFragment;
import cz.ralranor.wdfleet3d.ui.fragments.MenuFragment;
import cz.ralranor.wdfleet3d.ui.fragments.MessagesFragment;
import cz.ralranor.wdfleet3d.ui.fragments.RouteDetailFragment;
import cz.ralranor.wdfleet3d.ui.fragments.RouteFilesFragment;
import cz.ralranor.wdfleet3d.ui.fragments.RouteListFragment;
import cz.ralranor.wdfleet3d.ui.fragments.RouteTestingFragment;
import cz.ralranor.wdfleet3d.ui.fragments.StopDetailFragment;
import cz.ralranor.wdfleet3d.ui.viewmodel.AboutSettingsViewModel;
import cz.ralranor.wdfleet3d.ui.viewmodel.ActiveRouteViewModel;
import cz.ralranor.wdfleet3d.ui.viewmodel.ActivitiesSettingsViewModel;
import cz.ralranor.wdfleet3d.ui.viewmodel.AetrViewModel;
import cz.ralranor.wdfleet3d.ui.viewmodel.ChangeDriverViewModel;
import cz.ralranor.wdfleet3d.ui.viewmodel.DataUsageViewModel;
import cz.ralranor.wdfleet3d.ui.viewmodel.MainBarViewModel;
import cz.ralranor.wdfleet3d.ui.viewmodel.MenuViewModel;
import cz.ralranor.wdfleet3d.ui.viewmodel.MessagesViewModel;
import cz.ralranor.wdfleet3d.ui.viewmodel.PerfectDriveViewModel;
import cz.ralranor.wdfleet3d.ui.viewmodel.ServerSettingsViewModel;
import cz.ralranor.wdfleet3d.ui.viewmodel.TankRulesViewModel;
import cz.ralranor.wdfleet3d.ui.viewmodel.WorkLogViewModel;
import cz.ralranor.wdfleet3d.utils.FileReportingTree;
import cz.ralranor.wdfleet3d.utils.MockBrodcastReceiver;
import cz.ralranor.wdfleet3d.utils.TankRulesWorker;
import cz.ralranor.wdfleet3d.utils.network.PermissionWatcher;

/**
 * Every method here is implicitly public and abstract, so an implementing class must supply all of
 * them, and adding a declaration here forces a matching change in that implementation.
 */
public interface FleetComponent {
    /**
     * Provision methods take no arguments and return an object of the declared type. Whether
     * repeated calls give back the same instance is decided by the implementation, not by this
     * declaration.
     */
    FileReportingTree fileReportingTree();
    DatabaseMain databaseMain();
    PersistentPref persistentPref();
    NotificationHelper notificationHelper();
    /**
     * All inject overloads share one name and differ only in parameter type, so a new one needs a
     * parameter type not already listed. Passing a bare null literal to inject does not compile,
     * because many overloads apply and none is more specific than all the others.
     */
    void inject(FleetInitializer fleetInitializer);
    void inject(WorkLogActivity workLogActivity);
    void inject(RequestListActivity requestListActivity);
    void inject(RequestInfoActivity requestInfoActivity);
    void inject(TachoSummaryActivity tachoSummaryActivity);
    void inject(TachoGraphActivity tachoGraphActivity);
    void inject(SelectDriverActivity selectDriverActivity);
    void inject(SelectCarActivity selectCarActivity);
    void inject(GetDataActivity getDataActivity);
    void inject(PositionsListActivity positionsListActivity);
    /**
     * Targets are not limited to screens and services: observable, command and callback classes
     * appear as parameters as well.
     */
    void inject(BrilabexApiObservable brilabexApiObservable);
    void inject(ImageListActivity imageListActivity);
    void inject(BrilabexSdkCommand brilabexSdkCommand);
    void inject(RestartReceiver restartReceiver);
    void inject(FileDownloadService fileDownloadService);
    void inject(BrilabexNavigationCallback brilabexNavigationCallback);
    /**
     * The overload is matched against the argument's compile-time type, so a caller must hold its
     * object through a reference typed as BaseSafeJobImpl or a subtype of it for this overload to
     * apply.
     */
    void inject(BaseSafeJobImpl baseJobImpl);
    void inject(BleService bleService);
    void inject(AccessoryListActivity accessoryListActivity);
    void inject(AccessoryChooseTypeActivity accessoryChooseTypeActivity);
    void inject(CarCostsListActivity carCostsListActivity);
    void inject(QuickMessageActivity quickMessageActivity);
    void inject(AddCarCostsActivity addCarCostsActivity);
    void inject(CarCostTypeSelectActivity carCostTypeSelectActivity);
    void inject(AetrActivity aetrActivity);
    void inject(AetrViewModel aetrViewModel);
    void inject(TiresPressureActivity tiresPressureActivity);
    void inject(WorkLogViewModel workLogViewModel);
    void inject(WorkLogAdapter workLogAdapter);
    void inject(AetrFragment aetrFragment);
    void inject(MainBarFragment mainBarFragment);
    void inject(RouteTestingFragment routeTestingFragment);
    void inject(ChangeDriverViewModel changeDriverViewModel);
    void inject(TankRulesListActivity tankRulesListActivity);
    void inject(WebServiceGetTankRulesBase webServiceGetTankRulesBase);
    void inject(TankRulesWorker tankRulesWorker);
    void inject(MainBarViewModel MainBarViewModel);
    void inject(PrintService service);
    void inject(PrintActivity activity);
    void inject(FileTypeSelectActivity activity);
    void inject(RouteFilesFragment fragment);
    void inject(MessagesFragment fragment);
    void inject(MessagesAdapter adapter);
    void inject(TemperaturesListActivity activity);
    void inject(MessagesActivity activity);
    void inject(MessagesViewModel viewModel);
    void inject(MockBrodcastReceiver mockBrodcastReceiver);
    void inject(ChangeDriverActivity activity);
    void inject(ActivitiesSettingsViewModel viewModel);
    void inject(ActiveRouteActivity activity);
    void inject(ActiveRouteViewModel viewModel);
    void inject(RoutesActivity activity);
    void inject(WebServiceGetWdFleetData task);
    void inject(DrivingStyleMainActivity activity);
    void inject(DrivingStyleDetailActivity activity);
    void inject(DrivingStyleDevicesActivity activity);
    void inject(PerfectDriveViewModel viewModel);
    void inject(RouteMonitoring routeMonitoring);
    void inject(DefaultMachine defaultMachine);
    void inject(AutomaticMachine automaticMachine);
    void inject(DialogDateActivity dialogDateActivity);
    void inject(DialogVolumeActivity dialogVolumeActivity);
    void inject(DialogToneActivity dialogToneActivity);
    void inject(SettingsActivity settingsActivity);
    void inject(SettingsAdapter settingsAdapter);
    void inject(DebugSettingsActivity debugSettingsActivity);
    void inject(DialogListSelectActivity dialogListSelectActivity);
    void inject(DialogSimpleSelectActivity dialogSimpleSelectActivity);
    void inject(LoginActivity loginActivity);
    void inject(WebServiceSetIdGcm2 webServiceSetIdGcm2);
    void inject(MenuActivity menuActivity);
    void inject(DataLoader dataLoader);
    void inject(NavigationActivity navigationActivity);
    void inject(WaypointsListActivity waypointsListActivity);
    void inject(LocationService locationService);
    void inject(OfflineSenderService offlineSenderService);
    void inject(ManualDownloadService manualDownloadService);
    void inject(GetDataService getDataService);
    void inject(BackupWork backupWork);
    void inject(GetDataRegistrarWork getDataRegistrarWork);
    void inject(SendLogService sendLogService);
    void inject(SendDeviceIdentifierService sendDeviceIdentifierService);
    void inject(MapsMd5Work mapsMd5Work);
    /**
     * A reference typed as BaseForegroundService selects this overload whatever the runtime class
     * of the object is. If a subclass type also had its own overload here, a reference typed as
     * that subclass would select that one instead.
     */
    void inject(BaseForegroundService service);
    void inject(SplashActivity splashActivity);
    void inject(MenuViewModel menuViewModel);
    void inject(BrilabexBaseActivity brilabexBaseActivity);
    void inject(TankRulesViewModel tankRulesViewModel);
    void inject(MainBarSettingsActivity mainBarSettingsActivity);
    /**
     * Base-class overloads such as this one sit alongside overloads for individual activities.
     * Calling inject(this) from a base class's own code gives this the base class's static type,
     * so the base overload is chosen there even when the running object is a subclass.
     */
    void inject(BaseLocalizedActivity activity);
    void inject(MenuFragment menuFragment);
    void inject(SignatureActivity signatureActivity);
    void inject(PushMessagingListenerService pushMessagingListenerService);
    void inject(PushMessagingRegistrationService pushMessagingRegistrationService);

    // various
    LoggedPref loggedPref();
    /**
     * Declaration order inside the interface carries no meaning, so provision methods placed among
     * the inject overloads behave the same as those at the top.
     */
    PermissionWatcher permissionWatcher();
    WebService webService();
    ServiceExecutor serviceExecutor();

    EtaRepository etaRepository();
    void inject(RouteDetailFragment routeDetailFragment);
    void inject(StopDetailFragment stopDetailFragment);
    void inject(RouteListFragment routeListFragment);

    /**
     * These managers are obtained by calling a getter, while work classes such as BackupWork and
     * MapsMd5Work are instead passed to inject; one interface serves both roles.
     */
    PeriodicWorkManager periodicWorkManager();
    BackupManager backupManager();

    /**
     * WebServiceBase has its own overload alongside overloads for individual web-service classes.
     * As with the base activities, the declared type of the caller's reference decides which of
     * them runs.
     */
    void inject(WebServiceBase webServiceBase);
    void inject(RouteMonitoringSettingsActivity activity);
    void inject(DeviceSettingsActivity activity);
    void inject(DataUsageAdapter adapter);
    void inject(DataUsageViewModel viewModel);
    /**
     * FleetApp is itself a target. A separate static helper in the same package assigns its pPref
     * field from outside the class, which only compiles while that field is not private.
     */
    void inject(FleetApp fleetApp);
    void inject(DataUsageActivity activity);
    void inject(ServerSettingsActivity activity);
    void inject(BasicSettingsActivity activity);
    void inject(ActiveRouteAdapter adapter);
    void inject(ServerSettingsViewModel viewModel);
    void inject(CarDriversSettingsActivity carDriversSettingsActivity);
    void inject(LogDataUsageWork logDataUsageWork);
    void inject(CustomSizeEditText customSizeEditText);
    void inject(CustomSizeTextView customSizeTextView);
    void inject(AboutSettingsActivity activity);
    void inject(AboutSettingsViewModel viewModel);
    void inject(ActiveRouteFragment activeRouteFragment);
    void inject(DiagnosticSettingsActivity diagnosticSettingsActivity);
    void inject(KioskLauncherActivity kioskLauncherActivity);
    void inject(DialogTimeActivity dialogTimeActivity);
    void inject(DrivingStyleSettingsActivity drivingStyleSettingsActivity);
    void inject(DialogListSelectAdapter adapter);

    /**
     * BaseSettingsActivity gets its own overload, as do several concrete settings activities. Code
     * written inside the base class therefore reaches this overload unless it first casts to a
     * concrete type.
     */
    void inject(BaseSettingsActivity baseSettingsActivity);
    void inject(ImageAdapter imageAdapter);
    void inject(CustomSizeButton customSizeButton);
    void inject(QuickSettingsActivity quickSettingsActivity);

    void inject(DialogNumberActivity dialogNumberActivity);
    void inject(DialogMultipleSelectActivity dialogMultipleSelectActivity);

    // dialog injects
    void inject(DialogEditActivity dialogEditActivity);
    void inject(DialogVoiceActivity dialogVoiceActivity);
}
