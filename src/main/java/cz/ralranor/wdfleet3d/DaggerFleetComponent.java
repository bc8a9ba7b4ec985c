/*
 * Builds one shared object graph by wrapping each FleetModule, DbModule and BoxModule factory in a
 * DoubleCheck provider, so each dependency is created on its first request and then reused for
 * every later request from this component. The Builder requires a FleetModule, creates default
 * DbModule and BoxModule instances, and hands all three to FleetComponentImpl, whose initialize()
 * wires the providers so that each one exists before any factory that takes it. Each public inject
 * overload forwards to a private helper. The helper writes scoped instances into the target's
 * fields through the matching _MembersInjector classes, superclass members first, and returns the
 * same object. Accessor methods hand out those same instances to code that does not receive field
 * injection. Nothing is constructed until a provider's first get(), so the first injection or
 * accessor call that reaches a dependency also builds everything beneath it.
 */
package cz.ralranor.wdfleet3d;

import androidx.core.app.BaseSafeJobImpl;
import androidx.core.app.BaseSafeJobImpl_MembersInjector;

import com.alexgilleran.icesoap.request.RequestFactory;
import com.google.gson.Gson;

import cz.ralranor.wdfleet3d.di.FleetInitializer;
import cz.ralranor.wdfleet3d.di.FleetInitializer_MembersInjector;
import cz.ralranor.wdfleet3d.io.ConnectivityWatcher;
import cz.ralranor.wdfleet3d.io.DataLoader;
import cz.ralranor.wdfleet3d.io.DataLoader_MembersInjector;
import cz.ralranor.wdfleet3d.io.WebService;
import cz.ralranor.wdfleet3d.io.webservices.WebServiceBase;
import cz.ralranor.wdfleet3d.io.webservices.WebServiceBase_MembersInjector;
import cz.ralranor.wdfleet3d.io.webservices.WebServiceGetTankRulesBase;
import cz.ralranor.wdfleet3d.io.webservices.WebServiceGetTankRulesBase_MembersInjector;
import cz.ralranor.wdfleet3d.io.webservices.WebServiceGetWdFleetData;
import cz.ralranor.wdfleet3d.io.webservices.WebServiceGetWdFleetData_MembersInjector;
import cz.ralranor.wdfleet3d.io.webservices.WebServiceSetIdGcm2;
import cz.ralranor.wdfleet3d.io.webservices.WebServiceSetIdGcm2_MembersInjector;
import cz.ralranor.wdfleet3d.notifications.NotificationHelper;
import cz.ralranor.wdfleet3d.notifications.NotificationWatcher;
import cz.ralranor.wdfleet3d.push.PushMessagingListenerService;
import cz.ralranor.wdfleet3d.push.PushMessagingListenerService_MembersInjector;
import cz.ralranor.wdfleet3d.push.PushMessagingRegistrationService;
import cz.ralranor.wdfleet3d.push.PushMessagingRegistrationService_MembersInjector;
import cz.ralranor.wdfleet3d.receivers.RestartReceiver;
import cz.ralranor.wdfleet3d.receivers.RestartReceiver_MembersInjector;
import cz.ralranor.wdfleet3d.services.BaseForegroundService;
import cz.ralranor.wdfleet3d.services.BaseForegroundService_MembersInjector;
import cz.ralranor.wdfleet3d.services.BleService;
import cz.ralranor.wdfleet3d.services.BleService_MembersInjector;
import cz.ralranor.wdfleet3d.services.LocationService;
import cz.ralranor.wdfleet3d.services.LocationService_MembersInjector;
import cz.ralranor.wdfleet3d.services.ManualDownloadService;
import cz.ralranor.wdfleet3d.services.ManualDownloadService_MembersInjector;
import cz.ralranor.wdfleet3d.services.OfflineSenderService;
import cz.ralranor.wdfleet3d.services.OfflineSenderService_MembersInjector;
import cz.ralranor.wdfleet3d.services.PrintService;
import cz.ralranor.wdfleet3d.services.PrintService_MembersInjector;
import cz.ralranor.wdfleet3d.services.ServiceExecutor;
import cz.ralranor.wdfleet3d.services.backup.BackupManager;
import cz.ralranor.wdfleet3d.services.job.FileDownloadService;
import cz.ralranor.wdfleet3d.services.job.FileDownloadService_MembersInjector;
import cz.ralranor.wdfleet3d.services.job.GetDataService;
import cz.ralranor.wdfleet3d.services.job.GetDataService_MembersInjector;
import cz.ralranor.wdfleet3d.services.job.SendDeviceIdentifierService;
import cz.ralranor.wdfleet3d.services.job.SendDeviceIdentifierService_MembersInjector;
import cz.ralranor.wdfleet3d.services.job.SendLogService;
import cz.ralranor.wdfleet3d.services.job.SendLogService_MembersInjector;
import cz.ralranor.wdfleet3d.services.maps.MapsManager;
import cz.ralranor.wdfleet3d.services.monitoring.RouteMonitoring;
import cz.ralranor.wdfleet3d.services.monitoring.RouteMonitoringWatcher;
import cz.ralranor.wdfleet3d.services.monitoring.RouteMonitoring_MembersInjector;
import cz.ralranor.wdfleet3d.services.monitoring.machine.DefaultMachine;
import cz.ralranor.wdfleet3d.services.monitoring.machine.DefaultMachine_MembersInjector;
import cz.ralranor.wdfleet3d.services.monitoring.machine.automatic.AutomaticMachine;
import cz.ralranor.wdfleet3d.services.monitoring.machine.automatic.AutomaticMachine_MembersInjector;
import cz.ralranor.wdfleet3d.services.work.BackupWork;
import cz.ralranor.wdfleet3d.services.work.BackupWork_MembersInjector;
import cz.ralranor.wdfleet3d.services.work.GetDataRegistrarWork;
import cz.ralranor.wdfleet3d.services.work.GetDataRegistrarWork_MembersInjector;
import cz.ralranor.wdfleet3d.services.work.LogDataUsageWork;
import cz.ralranor.wdfleet3d.services.work.LogDataUsageWork_MembersInjector;
import cz.ralranor.wdfleet3d.services.work.MapsMd5Work;
import cz.ralranor.wdfleet3d.services.work.MapsMd5Work_MembersInjector;
import cz.ralranor.wdfleet3d.services.work.PeriodicWorkManager;
import cz.ralranor.wdfleet3d.storage.box.BoxModule;
import cz.ralranor.wdfleet3d.storage.box.BoxModule_ProvideBoxStoreFactory;
import cz.ralranor.wdfleet3d.storage.box.BoxModule_ProvideBoxBrilabexRouteFactory;
import cz.ralranor.wdfleet3d.storage.db.DatabaseMain;
import cz.ralranor.wdfleet3d.storage.db.DatabasePositions;
import cz.ralranor.wdfleet3d.storage.db.DatabaseRequests;
import cz.ralranor.wdfleet3d.storage.db.DatabaseTankRules;
import cz.ralranor.wdfleet3d.storage.db.DbModule;
import cz.ralranor.wdfleet3d.storage.db.DbModule_ProvideDatabaseMainFactory;
import cz.ralranor.wdfleet3d.storage.db.DbModule_ProvideDatabasePositionsFactory;
import cz.ralranor.wdfleet3d.storage.db.DbModule_ProvideDatabaseRequestsFactory;
import cz.ralranor.wdfleet3d.storage.db.DbModule_ProvideDatabaseTankRulesFactory;
import cz.ralranor.wdfleet3d.storage.memory.EtaRepository;
import cz.ralranor.wdfleet3d.storage.memory.LocationRepository;
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref;
import cz.ralranor.wdfleet3d.brilabex.IBrilabexApiObservable;
import cz.ralranor.wdfleet3d.brilabex.RouteFactory;
import cz.ralranor.wdfleet3d.brilabex.BrilabexApiObservable;
import cz.ralranor.wdfleet3d.brilabex.BrilabexApiObservable_MembersInjector;
import cz.ralranor.wdfleet3d.brilabex.BrilabexNavigationCallback;
import cz.ralranor.wdfleet3d.brilabex.BrilabexNavigationCallback_MembersInjector;
import cz.ralranor.wdfleet3d.brilabex.BrilabexSdkCommand;
import cz.ralranor.wdfleet3d.brilabex.BrilabexSdkCommand_MembersInjector;
import cz.ralranor.wdfleet3d.ui.activities.AccessoryChooseTypeActivity;
import cz.ralranor.wdfleet3d.ui.activities.AccessoryChooseTypeActivity_MembersInjector;
import cz.ralranor.wdfleet3d.ui.activities.AccessoryListActivity;
import cz.ralranor.wdfleet3d.ui.activities.AccessoryListActivity_MembersInjector;
import cz.ralranor.wdfleet3d.ui.activities.ActiveRouteActivity;
import cz.ralranor.wdfleet3d.ui.activities.ActiveRouteActivity_MembersInjector;
import cz.ralranor.wdfleet3d.ui.activities.AddCarCostsActivity;
import cz.ralranor.wdfleet3d.ui.activities.AddCarCostsActivity_MembersInjector;
import cz.ralranor.wdfleet3d.ui.activities.AetrActivity;
import cz.ralranor.wdfleet3d.ui.activities.AetrActivity_MembersInjector;
import cz.ralranor.wdfleet3d.ui.activities.BaseLocalizedActivity;
import cz.ralranor.wdfleet3d.ui.activities.BaseLocalizedActivity_MembersInjector;
import cz.ralranor.wdfleet3d.ui.activities.CarCostTypeSelectActivity;
import cz.ralranor.wdfleet3d.ui.activities.CarCostTypeSelectActivity_MembersInjector;
import cz.ralranor.wdfleet3d.ui.activities.CarCostsListActivity;
import cz.ralranor.wdfleet3d.ui.activities.CarCostsListActivity_MembersInjector;
import cz.ralranor.wdfleet3d.ui.activities.ChangeDriverActivity;
import cz.ralranor.wdfleet3d.ui.activities.DataUsageActivity;
import cz.ralranor.wdfleet3d.ui.activities.DataUsageActivity_MembersInjector;
import cz.ralranor.wdfleet3d.ui.activities.DrivingStyleDetailActivity;
import cz.ralranor.wdfleet3d.ui.activities.DrivingStyleDetailActivity_MembersInjector;
import cz.ralranor.wdfleet3d.ui.activities.DrivingStyleDevicesActivity;
import cz.ralranor.wdfleet3d.ui.activities.DrivingStyleDevicesActivity_MembersInjector;
import cz.ralranor.wdfleet3d.ui.activities.DrivingStyleMainActivity;
import cz.ralranor.wdfleet3d.ui.activities.DrivingStyleMainActivity_MembersInjector;
import cz.ralranor.wdfleet3d.ui.activities.FileTypeSelectActivity;
import cz.ralranor.wdfleet3d.ui.activities.FileTypeSelectActivity_MembersInjector;
import cz.ralranor.wdfleet3d.ui.activities.GetDataActivity;
import cz.ralranor.wdfleet3d.ui.activities.GetDataActivity_MembersInjector;
import cz.ralranor.wdfleet3d.ui.activities.ImageListActivity;
import cz.ralranor.wdfleet3d.ui.activities.ImageListActivity_MembersInjector;
import cz.ralranor.wdfleet3d.ui.activities.LoginActivity;
import cz.ralranor.wdfleet3d.ui.activities.LoginActivity_MembersInjector;
import cz.ralranor.wdfleet3d.ui.activities.MenuActivity;
import cz.ralranor.wdfleet3d.ui.activities.MenuActivity_MembersInjector;
import cz.ralranor.wdfleet3d.ui.activities.MessagesActivity;
import cz.ralranor.wdfleet3d.ui.activities.NavigationActivity;
import cz.ralranor.wdfleet3d.ui.activities.PositionsListActivity;
import cz.ralranor.wdfleet3d.ui.activities.PositionsListActivity_MembersInjector;
import cz.ralranor.wdfleet3d.ui.activities.PrintActivity;
import cz.ralranor.wdfleet3d.ui.activities.PrintActivity_MembersInjector;
import cz.ralranor.wdfleet3d.ui.activities.QuickMessageActivity;
import cz.ralranor.wdfleet3d.ui.activities.QuickMessageActivity_MembersInjector;
import cz.ralranor.wdfleet3d.ui.activities.RequestInfoActivity;
import cz.ralranor.wdfleet3d.ui.activities.RequestInfoActivity_MembersInjector;
import cz.ralranor.wdfleet3d.ui.activities.RequestListActivity;
import cz.ralranor.wdfleet3d.ui.activities.RequestListActivity_MembersInjector;
import cz.ralranor.wdfleet3d.ui.activities.RoutesActivity;
import cz.ralranor.wdfleet3d.ui.activities.SelectCarActivity;
import cz.ralranor.wdfleet3d.ui.activities.SelectCarActivity_MembersInjector;
import cz.ralranor.wdfleet3d.ui.activities.SelectDriverActivity;
import cz.ralranor.wdfleet3d.ui.activities.SelectDriverActivity_MembersInjector;
import cz.ralranor.wdfleet3d.ui.activities.SignatureActivity;
import cz.ralranor.wdfleet3d.ui.activities.SignatureActivity_MembersInjector;
import cz.ralranor.wdfleet3d.ui.activities.SplashActivity;
import cz.ralranor.wdfleet3d.ui.activities.SplashActivity_MembersInjector;
import cz.ralranor.wdfleet3d.ui.activities.BrilabexBaseActivity;
import cz.ralranor.wdfleet3d.ui.activities.BrilabexBaseActivity_MembersInjector;
import cz.ralranor.wdfleet3d.ui.activities.TachoGraphActivity;
import cz.ralranor.wdfleet3d.ui.activities.TachoGraphActivity_MembersInjector;
import cz.ralranor.wdfleet3d.ui.activities.TachoSummaryActivity;
import cz.ralranor.wdfleet3d.ui.activities.TachoSummaryActivity_MembersInjector;
import cz.ralranor.wdfleet3d.ui.activities.TankRulesListActivity;
import cz.ralranor.wdfleet3d.ui.activities.TankRulesListActivity_MembersInjector;
import cz.ralranor.wdfleet3d.ui.activities.TemperaturesListActivity;
import cz.ralranor.wdfleet3d.ui.activities.TemperaturesListActivity_MembersInjector;
import cz.ralranor.wdfleet3d.ui.activities.TiresPressureActivity;
import cz.ralranor.wdfleet3d.ui.activities.TiresPressureActivity_MembersInjector;
import cz.ralranor.wdfleet3d.ui.activities.WaypointsListActivity;
import cz.ralranor.wdfleet3d.ui.activities.WaypointsListActivity_MembersInjector;
import cz.ralranor.wdfleet3d.ui.activities.WorkLogActivity;
import cz.ralranor.wdfleet3d.ui.activities.WorkLogActivity_MembersInjector;
import cz.ralranor.wdfleet3d.ui.activities.settings.AboutSettingsActivity;
import cz.ralranor.wdfleet3d.ui.activities.settings.AboutSettingsActivity_MembersInjector;
import cz.ralranor.wdfleet3d.ui.activities.settings.BaseSettingsActivity;
import cz.ralranor.wdfleet3d.ui.activities.settings.BaseSettingsActivity_MembersInjector;
import cz.ralranor.wdfleet3d.ui.activities.settings.BasicSettingsActivity;
import cz.ralranor.wdfleet3d.ui.activities.settings.BasicSettingsActivity_MembersInjector;
import cz.ralranor.wdfleet3d.ui.activities.settings.CarDriversSettingsActivity;
import cz.ralranor.wdfleet3d.ui.activities.settings.CarDriversSettingsActivity_MembersInjector;
import cz.ralranor.wdfleet3d.ui.activities.settings.DebugSettingsActivity;
import cz.ralranor.wdfleet3d.ui.activities.settings.DebugSettingsActivity_MembersInjector;
import cz.ralranor.wdfleet3d.ui.activities.settings.DeviceSettingsActivity;
import cz.ralranor.wdfleet3d.ui.activities.settings.DeviceSettingsActivity_MembersInjector;
import cz.ralranor.wdfleet3d.ui.activities.settings.DiagnosticSettingsActivity;
import cz.ralranor.wdfleet3d.ui.activities.settings.DiagnosticSettingsActivity_MembersInjector;
import cz.ralranor.wdfleet3d.ui.activities.settings.DrivingStyleSettingsActivity;
import cz.ralranor.wdfleet3d.ui.activities.settings.DrivingStyleSettingsActivity_MembersInjector;
import cz.ralranor.wdfleet3d.ui.activities.settings.KioskLauncherActivity;
import cz.ralranor.wdfleet3d.ui.activities.settings.KioskLauncherActivity_MembersInjector;
import cz.ralranor.wdfleet3d.ui.activities.settings.MainBarSettingsActivity;
import cz.ralranor.wdfleet3d.ui.activities.settings.MainBarSettingsActivity_MembersInjector;
import cz.ralranor.wdfleet3d.ui.activities.settings.QuickSettingsActivity;
import cz.ralranor.wdfleet3d.ui.activities.settings.QuickSettingsActivity_MembersInjector;
import cz.ralranor.wdfleet3d.ui.activities.settings.RouteMonitoringSettingsActivity;
import cz.ralranor.wdfleet3d.ui.activities.settings.RouteMonitoringSettingsActivity_MembersInjector;
import cz.ralranor.wdfleet3d.ui.activities.settings.ServerSettingsActivity;
import cz.ralranor.wdfleet3d.ui.activities.settings.ServerSettingsActivity_MembersInjector;
import cz.ralranor.wdfleet3d.ui.activities.settings.SettingsActivity;
import cz.ralranor.wdfleet3d.ui.activities.settings.SettingsActivity_MembersInjector;
import cz.ralranor.wdfleet3d.ui.adapters.ActiveRouteAdapter;
import cz.ralranor.wdfleet3d.ui.adapters.ActiveRouteAdapter_MembersInjector;
import cz.ralranor.wdfleet3d.ui.adapters.DataUsageAdapter;
import cz.ralranor.wdfleet3d.ui.adapters.DataUsageAdapter_MembersInjector;
import cz.ralranor.wdfleet3d.ui.adapters.DialogListSelectAdapter;
import cz.ralranor.wdfleet3d.ui.adapters.DialogListSelectAdapter_MembersInjector;
import cz.ralranor.wdfleet3d.ui.adapters.ImageAdapter;
import cz.ralranor.wdfleet3d.ui.adapters.ImageAdapter_MembersInjector;
import cz.ralranor.wdfleet3d.ui.adapters.MessagesAdapter;
import cz.ralranor.wdfleet3d.ui.adapters.MessagesAdapter_MembersInjector;
import cz.ralranor.wdfleet3d.ui.adapters.SettingsAdapter;
import cz.ralranor.wdfleet3d.ui.adapters.SettingsAdapter_MembersInjector;
import cz.ralranor.wdfleet3d.ui.adapters.WorkLogAdapter;
import cz.ralranor.wdfleet3d.ui.adapters.WorkLogAdapter_MembersInjector;
import cz.ralranor.wdfleet3d.ui.components.CustomSizeButton;
import cz.ralranor.wdfleet3d.ui.components.CustomSizeButton_MembersInjector;
import cz.ralranor.wdfleet3d.ui.components.CustomSizeEditText;
import cz.ralranor.wdfleet3d.ui.components.CustomSizeEditText_MembersInjector;
import cz.ralranor.wdfleet3d.ui.components.CustomSizeTextView;
import cz.ralranor.wdfleet3d.ui.components.CustomSizeTextView_MembersInjector;
import cz.ralranor.wdfleet3d.ui.dialogs.DialogDateActivity;
import cz.ralranor.wdfleet3d.ui.dialogs.DialogEditActivity;
import cz.ralranor.wdfleet3d.ui.dialogs.DialogEditActivity_MembersInjector;
import cz.ralranor.wdfleet3d.ui.dialogs.DialogListSelectActivity;
import cz.ralranor.wdfleet3d.ui.dialogs.DialogMultipleSelectActivity;
import cz.ralranor.wdfleet3d.ui.dialogs.DialogMultipleSelectActivity_MembersInjector;
import cz.ralranor.wdfleet3d.ui.dialogs.DialogNumberActivity;
import cz.ralranor.wdfleet3d.ui.dialogs.DialogSimpleSelectActivity;
import cz.ralranor.wdfleet3d.ui.dialogs.DialogSimpleSelectActivity_MembersInjector;
import cz.ralranor.wdfleet3d.ui.dialogs.DialogTimeActivity;
import cz.ralranor.wdfleet3d.ui.dialogs.DialogToneActivity;
import cz.ralranor.wdfleet3d.ui.dialogs.DialogToneActivity_MembersInjector;
import cz.ralranor.wdfleet3d.ui.dialogs.DialogVoiceActivity;
import cz.ralranor.wdfleet3d.ui.dialogs.DialogVoiceActivity_MembersInjector;
import cz.ralranor.wdfleet3d.ui.dialogs.DialogVolumeActivity;
import cz.ralranor.wdfleet3d.ui.fragments.ActiveRouteFragment;
import cz.ralranor.wdfleet3d.ui.fragments.ActiveRouteFragment_MembersInjector;
import cz.ralranor.wdfleet3d.ui.fragments.AetrFragment;
import cz.ralranor.wdfleet3d.ui.fragments.AetrFragment_MembersInjector;
import cz.ralranor.wdfleet3d.ui.fragments.MainBarFragment;
import cz.ralranor.wdfleet3d.ui.fragments.MainBarFragment_MembersInjector;
import cz.ralranor.wdfleet3d.ui.fragments.MenuFragment;
import cz.ralranor.wdfleet3d.ui.fragments.MessagesFragment;
import cz.ralranor.wdfleet3d.ui.fragments.MessagesFragment_MembersInjector;
import cz.ralranor.wdfleet3d.ui.fragments.RouteDetailFragment;
import cz.ralranor.wdfleet3d.ui.fragments.RouteDetailFragment_MembersInjector;
import cz.ralranor.wdfleet3d.ui.fragments.RouteFilesFragment;
import cz.ralranor.wdfleet3d.ui.fragments.RouteFilesFragment_MembersInjector;
import cz.ralranor.wdfleet3d.ui.fragments.RouteListFragment;
import cz.ralranor.wdfleet3d.ui.fragments.RouteListFragment_MembersInjector;
import cz.ralranor.wdfleet3d.ui.fragments.RouteTestingFragment;
import cz.ralranor.wdfleet3d.ui.fragments.RouteTestingFragment_MembersInjector;
import cz.ralranor.wdfleet3d.ui.fragments.StopDetailFragment;
import cz.ralranor.wdfleet3d.ui.fragments.StopDetailFragment_MembersInjector;
import cz.ralranor.wdfleet3d.ui.viewmodel.AboutSettingsViewModel;
import cz.ralranor.wdfleet3d.ui.viewmodel.AboutSettingsViewModel_MembersInjector;
import cz.ralranor.wdfleet3d.ui.viewmodel.ActiveRouteViewModel;
import cz.ralranor.wdfleet3d.ui.viewmodel.ActiveRouteViewModel_MembersInjector;
import cz.ralranor.wdfleet3d.ui.viewmodel.ActivitiesSettingsViewModel;
import cz.ralranor.wdfleet3d.ui.viewmodel.ActivitiesSettingsViewModel_MembersInjector;
import cz.ralranor.wdfleet3d.ui.viewmodel.AetrViewModel;
import cz.ralranor.wdfleet3d.ui.viewmodel.AetrViewModel_MembersInjector;
import cz.ralranor.wdfleet3d.ui.viewmodel.ChangeDriverViewModel;
import cz.ralranor.wdfleet3d.ui.viewmodel.ChangeDriverViewModel_MembersInjector;
import cz.ralranor.wdfleet3d.ui.viewmodel.DataUsageViewModel;
import cz.ralranor.wdfleet3d.ui.viewmodel.DataUsageViewModel_MembersInjector;
import cz.ralranor.wdfleet3d.ui.viewmodel.MainBarViewModel;
import cz.ralranor.wdfleet3d.ui.viewmodel.MainBarViewModel_MembersInjector;
import cz.ralranor.wdfleet3d.ui.viewmodel.MenuViewModel;
import cz.ralranor.wdfleet3d.ui.viewmodel.MenuViewModel_MembersInjector;
import cz.ralranor.wdfleet3d.ui.viewmodel.MessagesViewModel;
import cz.ralranor.wdfleet3d.ui.viewmodel.MessagesViewModel_MembersInjector;
import cz.ralranor.wdfleet3d.ui.viewmodel.PerfectDriveViewModel;
import cz.ralranor.wdfleet3d.ui.viewmodel.PerfectDriveViewModel_MembersInjector;
import cz.ralranor.wdfleet3d.ui.viewmodel.ServerSettingsViewModel;
import cz.ralranor.wdfleet3d.ui.viewmodel.ServerSettingsViewModel_MembersInjector;
import cz.ralranor.wdfleet3d.ui.viewmodel.TankRulesViewModel;
import cz.ralranor.wdfleet3d.ui.viewmodel.TankRulesViewModel_MembersInjector;
import cz.ralranor.wdfleet3d.ui.viewmodel.WorkLogViewModel;
import cz.ralranor.wdfleet3d.ui.viewmodel.WorkLogViewModel_MembersInjector;
import cz.ralranor.wdfleet3d.utils.FileReportingTree;
import cz.ralranor.wdfleet3d.utils.ForegroundWatcher;
import cz.ralranor.wdfleet3d.utils.KioskHelper;
import cz.ralranor.wdfleet3d.utils.MockBrodcastReceiver;
import cz.ralranor.wdfleet3d.utils.MockBrodcastReceiver_MembersInjector;
import cz.ralranor.wdfleet3d.utils.TankRulesWorker;
import cz.ralranor.wdfleet3d.utils.TankRulesWorker_MembersInjector;
import cz.ralranor.wdfleet3d.utils.network.PermissionWatcher;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import io.objectbox.Box;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Holds nothing but the static builder() entry point and the two nested classes. Each build()
 * produces a separate FleetComponentImpl with its own providers, so two built components would
 * hold two separate DatabaseMain, WebService and preference instances; callers must keep and share
 * one component.
 */
public abstract class DaggerFleetComponent {
  /**
   * Returns a fresh Builder on each call. Builders share no state, so a module set on one builder
   * has no effect on another.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects the three modules before the graph is created. Only FleetModule has a setter, so
   * DbModule and BoxModule here always end up as instances made by their no-argument constructors
   * in build().
   */
  public static final class Builder {
    /**
     * Required module. It stays null until fleetModule(...) is called, and build() refuses to
     * proceed while it is null.
     */
    private FleetModule fleetModule;

    /**
     * The Builder has no setter for this field, so it is null until build() fills it with a
     * default instance.
     */
    private DbModule dbModule;

    /**
     * Like dbModule, this has no setter and is filled with a default instance inside build().
     */
    private BoxModule boxModule;

    private Builder() {
    }

    /**
     * Preconditions.checkNotNull throws NullPointerException at once for a null argument, so the
     * failure shows at the call site rather than inside build(). A second call replaces the
     * earlier module. Returns this, so calls can be chained.
     */
    public Builder fleetModule(FleetModule fleetModule) {
      this.fleetModule = Preconditions.checkNotNull(fleetModule);
      return this;
    }

    /**
     * Example: builder().fleetModule(m).build() finds dbModule and boxModule null, creates both,
     * then returns new FleetComponentImpl(m, new DbModule(), new BoxModule()). If fleetModule(...)
     * was never called, checkBuilderRequirement throws IllegalStateException and no provider is
     * created.
     */
    public FleetComponent build() {
      if(dbModule == null) {
        this.dbModule = new DbModule();
      }
      if(boxModule == null) {
        this.boxModule = new BoxModule();
      }
      // Runs after the defaults are filled in, so FleetModule is the only requirement left to
      // check. A failure here still leaves the default DbModule and BoxModule stored on this
      // builder.
      Preconditions.checkBuilderRequirement(fleetModule, FleetModule.class);
      // Each call builds a new component, so calling build() twice on one builder gives two
      // independent graphs that share only the module objects.
      return new FleetComponentImpl(fleetModule, dbModule, boxModule);
    }
  }

  /**
   * Holds one DoubleCheck provider per dependency; these fields are the component's whole shared
   * state. They are assigned only inside initialize(), which the constructor calls once, so every
   * inject helper and accessor reads the same providers and therefore receives the same instances.
   */
  private static final class FleetComponentImpl implements FleetComponent {
    private final FleetComponentImpl fleetComponentImpl = this;

    /**
     * Raw Provider for the application. Nothing in this class calls get() on it directly; it is
     * passed as the application argument to most module factories, so initialize() assigns it
     * before all of them.
     */
    private Provider provideApplicationProvider;

    /**
     * Every activity helper reads this provider at least once for the localized base class, so the
     * first activity injected in a process pays for building WebService and its whole chain, even
     * a plain dialog activity.
     */
    private Provider<WebService> provideWebServiceProvider;

    /**
     * Needs only the module and the application provider. It is also an input to the notification
     * receiver, NotificationHelper, EtaRepository, WebService, BackupManager, RouteFactory and
     * KioskHelper, so it must be assigned before all of them.
     */
    private Provider<PersistentPref> providePersistentPreferencesProvider;

    /**
     * Needs only the module and the application provider. NotificationHelper, EtaRepository,
     * WebService and BackupManager take it as a factory input, so its assignment must stay above
     * theirs.
     */
    private Provider<LoggedPref> provideLoggedPreferencesProvider;

    /**
     * Comes from DbModule with the application provider. It is an input to the notification
     * receiver, NotificationHelper, EtaRepository, WebService and BackupManager, so those share
     * the very DatabaseMain that helpers inject as MMainDb or mainDb.
     */
    private Provider<DatabaseMain> provideDatabaseMainProvider;

    /**
     * Read only by the fileReportingTree() accessor and the FleetInitializer helper. Nothing else
     * in initialize() depends on it.
     */
    private Provider<FileReportingTree> provideFileReportingTreeProvider;

    /**
     * Read only by the permissionWatcher() accessor and the FleetInitializer helper. It needs only
     * the module and the application provider.
     */
    private Provider<PermissionWatcher> providePermissionWatcherProvider;

    /**
     * Built with the ConnectivityWatcher provider. The same client feeds RequestFactory and is
     * injected into FileDownloadService, ManualDownloadService and FleetInitializer, so all of
     * them use one client object.
     */
    private Provider<OkHttpClient> provideOkHttpClientProvider;

    /**
     * Its factory takes the WebService provider, so the first get() here builds WebService and
     * every dependency beneath it before BackupManager itself.
     */
    private Provider<BackupManager> provideBackupManagerProvider;

    /**
     * Built from the module alone and read only by the serviceExecutor() accessor.
     */
    private Provider<ServiceExecutor> provideServiceExecutorProvider;

    /**
     * Holds the PeriodicWorkManager made by the module's sync-manager factory. The
     * periodicWorkManager() accessor is its only reader here.
     */
    private Provider<PeriodicWorkManager> provideSyncManagerProvider;

    /**
     * Its factory takes the notification receiver provider, so resolving NotificationHelper also
     * builds the receiver, DatabaseMain and both preference objects. Many helpers read it,
     * including the base-job and foreground-service layers.
     */
    private Provider<NotificationHelper> provideNotificationHelperProvider;

    /**
     * An input to the OkHttpClient factory. MainBarFragment and FleetInitializer also receive it
     * directly, so they see the watcher that the client was built with.
     */
    private Provider<ConnectivityWatcher> provideConnectivityWatcherProvider;

    /**
     * Raw Provider whose value the MessagesFragment helper casts to NotificationWatcher, so the
     * module's result must implement that type or that injection throws ClassCastException.
     * NotificationHelper is built with this same scoped object.
     */
    private Provider provideNotificationBroadcastReceiverProvider;

    /**
     * Built from preferences, DatabaseMain, Gson, NotificationHelper and the Brilabex observable.
     * WebService takes it as an input, and ActiveRouteViewModel and the etaRepository() accessor
     * receive the same instance.
     */
    private Provider<EtaRepository> provideEtaRepositoryProvider;

    /**
     * Comes from DbModule with the application provider. WebService is built with it, and several
     * helpers inject it directly, so queued requests seen through WebService and through
     * MRequestsDb come from one object.
     */
    private Provider<DatabaseRequests> provideDatabaseRequestsProvider;

    /**
     * Raw Provider. Every consumer casts its value to IBrilabexApiObservable, so the module's result
     * must implement that interface or injection throws ClassCastException.
     */
    private Provider provideBrilabexApiObservableProvider;

    /**
     * Needs only the application provider. It is read by SendLogService, AboutSettingsViewModel
     * and MapsMd5Work, all of which receive one shared instance.
     */
    private Provider<MapsManager> provideMapsManagerProvider;

    /**
     * Needs only the application provider. MainBarFragment, MenuViewModel, RouteMonitoring,
     * ActiveRouteViewModel and MainBarViewModel all receive this one watcher object.
     */
    private Provider<RouteMonitoringWatcher> provideRouteMonitoringWatcherProvider;

    /**
     * Needs only the application provider. LocationService, TankRulesWorker and TankRulesViewModel
     * receive this same object, so anything one of them stores in it is visible to the others.
     */
    private Provider<LocationRepository> provideLocationRepositoryProvider;

    /**
     * Built from the module alone. LocationService, FleetInitializer and WebServiceGetWdFleetData
     * receive this one instance.
     */
    private Provider<ForegroundWatcher> provideForegroundWatcherProvider;

    /**
     * Built from the module alone. EtaRepository, WebService and RouteFactory take it as input,
     * and the Brilabex activity layer, ActiveRouteActivity and the WebServiceBase layer inject it,
     * so one Gson configuration serves them all.
     */
    private Provider<Gson> provideGsonProvider;

    /**
     * Needs the application provider and persistent preferences. DebugSettingsActivity,
     * DialogMultipleSelectActivity and KioskLauncherActivity share this instance.
     */
    private Provider<KioskHelper> provideKioskHelperProvider;

    /**
     * Raw Provider for the box store. It is never read here except as the input to the route box
     * provider, so the store is created only when the route box is first requested.
     */
    private Provider provideBoxStoreProvider;

    /**
     * Raw Provider whose value each consumer casts to raw Box. The BoxModule result must therefore
     * be a Box, or the cast throws ClassCastException at injection time.
     */
    private Provider provideBoxBrilabexRouteProvider;

    /**
     * Comes from DbModule with the application provider. It is injected into ActiveRouteActivity,
     * SplashActivity, PositionsListActivity, RouteDetailFragment, FleetInitializer,
     * ActiveRouteViewModel and WebServiceGetWdFleetData.
     */
    private Provider<DatabasePositions> provideDatabasePositionsProvider;

    private Provider<DatabaseTankRules> provideDatabaseTankRulesProvider;

    /**
     * Needs the application provider, persistent preferences and Gson. Among the helpers, only the
     * ActiveRouteActivity helper reads it.
     */
    private Provider<RouteFactory> provideRouteFactoryProvider;

    /**
     * Built from the OkHttpClient provider. DataLoader and the WebServiceBase layer receive it, so
     * their requests go through that shared client.
     */
    private Provider<RequestFactory> provideRequestFactoryProvider;

    /**
     * Does no work besides calling initialize(). No dependency is constructed at this point,
     * because every provider stays empty until its first get().
     */
    private FleetComponentImpl(FleetModule fleetModuleParam, DbModule dbModuleParam,
        BoxModule boxModuleParam) {
      initialize(fleetModuleParam, dbModuleParam, boxModuleParam);
    }

    /**
     * Each factory receives a provider field's current value. A field must therefore be assigned
     * above every line that passes it; passing it earlier would give the factory null instead of
     * the provider. Example: the OkHttpClient factory takes the ConnectivityWatcher provider, so
     * the watcher line must stay above it, and the RequestFactory line, which takes the client,
     * must stay below.
     */
    private void initialize(final FleetModule fleetModuleParam, final DbModule dbModuleParam,
        final BoxModule boxModuleParam) {
      // DoubleCheck.provider makes the first get() call the factory once and cache the result.
      // Later get() calls, from any thread, return that same object. The application provider
      // comes first because most later factories take it.
      this.provideApplicationProvider = DoubleCheck.provider(FleetModule_ProvideApplicationFactory.create(fleetModuleParam));
      // Both preference providers depend only on the module and the application provider, so they
      // can come right after it.
      this.providePersistentPreferencesProvider = DoubleCheck.provider(FleetModule_ProvidePersistentPreferencesFactory.create(fleetModuleParam, provideApplicationProvider));
      this.provideLoggedPreferencesProvider = DoubleCheck.provider(FleetModule_ProvideLoggedPreferencesFactory.create(fleetModuleParam, provideApplicationProvider));
      // DatabaseMain comes from the separate DbModule but shares the same application provider.
      this.provideDatabaseMainProvider = DoubleCheck.provider(DbModule_ProvideDatabaseMainFactory.create(dbModuleParam, provideApplicationProvider));
      // Takes persistent preferences and DatabaseMain, so those two lines must stay above it.
      this.provideNotificationBroadcastReceiverProvider = DoubleCheck.provider(FleetModule_ProvideNotificationBroadcastReceiverFactory.create(fleetModuleParam, provideApplicationProvider, providePersistentPreferencesProvider, provideDatabaseMainProvider));
      // Takes the receiver provider from the line above. Resolving NotificationHelper first
      // resolves that receiver and passes in the very object that MessagesFragment later receives
      // as a NotificationWatcher.
      this.provideNotificationHelperProvider = DoubleCheck.provider(FleetModule_ProvideNotificationHelperFactory.create(fleetModuleParam, provideApplicationProvider, providePersistentPreferencesProvider, provideLoggedPreferencesProvider, provideDatabaseMainProvider, provideNotificationBroadcastReceiverProvider));
      this.provideConnectivityWatcherProvider = DoubleCheck.provider(FleetModule_ProvideConnectivityWatcherFactory.create(fleetModuleParam, provideApplicationProvider));
      // Takes the ConnectivityWatcher provider assigned just above. RequestFactory on the next
      // line is built from this same client.
      this.provideOkHttpClientProvider = DoubleCheck.provider(FleetModule_ProvideOkHttpClientFactory.create(fleetModuleParam, provideApplicationProvider, provideConnectivityWatcherProvider));
      this.provideRequestFactoryProvider = DoubleCheck.provider(FleetModule_ProvideRequestFactoryFactory.create(fleetModuleParam, provideOkHttpClientProvider));
      // DatabaseRequests needs only the application provider. It sits here because WebService,
      // further down, takes it as input.
      this.provideDatabaseRequestsProvider = DoubleCheck.provider(DbModule_ProvideDatabaseRequestsFactory.create(dbModuleParam, provideApplicationProvider));
      // Nothing else in initialize() takes the MapsManager provider. Its only constraint is to
      // stay below the application provider.
      this.provideMapsManagerProvider = DoubleCheck.provider(FleetModule_ProvideMapsManagerFactory.create(fleetModuleParam, provideApplicationProvider));
      // Must precede EtaRepository and WebService, which take it. Consumers receive this same
      // object cast to IBrilabexApiObservable.
      this.provideBrilabexApiObservableProvider = DoubleCheck.provider(FleetModule_ProvideBrilabexApiObservableFactory.create(fleetModuleParam, provideApplicationProvider));
      // Needs only the module, but EtaRepository, WebService and RouteFactory take it, so it must
      // stay above them.
      this.provideGsonProvider = DoubleCheck.provider(FleetModule_ProvideGsonFactory.create(fleetModuleParam));
      // Takes NotificationHelper, Gson and the Brilabex observable, so all three must be assigned
      // above. Resolving it does not build WebService.
      this.provideEtaRepositoryProvider = DoubleCheck.provider(FleetModule_ProvideEtaRepositoryFactory.create(fleetModuleParam, provideApplicationProvider, provideLoggedPreferencesProvider, providePersistentPreferencesProvider, provideDatabaseMainProvider, provideGsonProvider, provideNotificationHelperProvider, provideBrilabexApiObservableProvider));
      // Takes DatabaseRequests and EtaRepository as well as the shared base objects, so it must
      // stay below both.
      this.provideWebServiceProvider = DoubleCheck.provider(FleetModule_ProvideWebServiceFactory.create(fleetModuleParam, provideApplicationProvider, providePersistentPreferencesProvider, provideLoggedPreferencesProvider, provideDatabaseMainProvider, provideDatabaseRequestsProvider, provideBrilabexApiObservableProvider, provideGsonProvider, provideEtaRepositoryProvider));
      // Takes the WebService provider. Moving this line above it would pass null in place of the
      // WebService provider.
      this.provideBackupManagerProvider = DoubleCheck.provider(FleetModule_ProvideBackupManagerFactory.create(fleetModuleParam, provideApplicationProvider, providePersistentPreferencesProvider, provideLoggedPreferencesProvider, provideDatabaseMainProvider, provideWebServiceProvider));
      // LocationRepository and ForegroundWatcher are leaves: nothing in this method takes them,
      // and the watcher does not even need the application provider.
      this.provideLocationRepositoryProvider = DoubleCheck.provider(FleetModule_ProvideLocationRepositoryFactory.create(fleetModuleParam, provideApplicationProvider));
      this.provideForegroundWatcherProvider = DoubleCheck.provider(FleetModule_ProvideForegroundWatcherFactory.create(fleetModuleParam));
      // Needs only the application. Nothing above depends on it, but BrilabexApiObservable,
      // TankRulesWorker and several activities read it.
      this.provideDatabaseTankRulesProvider = DoubleCheck.provider(DbModule_ProvideDatabaseTankRulesFactory.create(dbModuleParam, provideApplicationProvider));
      // The box store must be assigned before the route box line, which is built from it.
      this.provideBoxStoreProvider = DoubleCheck.provider(BoxModule_ProvideBoxStoreFactory.create(boxModuleParam, provideApplicationProvider));
      // The route box is derived from the box store provider, so the first request for the route
      // box creates the box store before anything else.
      this.provideBoxBrilabexRouteProvider = DoubleCheck.provider(BoxModule_ProvideBoxBrilabexRouteFactory.create(boxModuleParam, provideBoxStoreProvider));
      this.provideDatabasePositionsProvider = DoubleCheck.provider(DbModule_ProvideDatabasePositionsFactory.create(dbModuleParam, provideApplicationProvider));
      // RouteFactory takes persistent preferences and Gson, both assigned above.
      this.provideRouteFactoryProvider = DoubleCheck.provider(FleetModule_ProvideRouteFactoryFactory.create(fleetModuleParam, provideApplicationProvider, providePersistentPreferencesProvider, provideGsonProvider));
      this.provideKioskHelperProvider = DoubleCheck.provider(FleetModule_ProvideKioskHelperFactory.create(fleetModuleParam, provideApplicationProvider, providePersistentPreferencesProvider));
      // The remaining providers are leaves that no other factory here takes, so their relative
      // order does not matter.
      this.provideRouteMonitoringWatcherProvider = DoubleCheck.provider(FleetModule_ProvideRouteMonitoringWatcherFactory.create(fleetModuleParam, provideApplicationProvider));
      this.provideFileReportingTreeProvider = DoubleCheck.provider(FleetModule_ProvideFileReportingTreeFactory.create(fleetModuleParam, provideApplicationProvider));
      this.providePermissionWatcherProvider = DoubleCheck.provider(FleetModule_ProvidePermissionWatcherFactory.create(fleetModuleParam, provideApplicationProvider));
      this.provideSyncManagerProvider = DoubleCheck.provider(FleetModule_ProvideSyncManagerFactory.create(fleetModuleParam, provideApplicationProvider));
      // ServiceExecutor needs only the module and takes no provider at all.
      this.provideServiceExecutorProvider = DoubleCheck.provider(FleetModule_ProvideServiceExecutorFactory.create(fleetModuleParam));
    }

    /**
     * Each public overload hands off to the private helper for the same type and discards its
     * return value. Java picks the overload from the argument's static type, so a subclass passed
     * through a variable of a base type, such as BaseLocalizedActivity, gets only that base type's
     * members.
     */
    @Override
    public void inject(FleetApp fleetApp) {
      // FleetApp gets only persistent preferences, so injecting it builds just the application and
      // preference providers.
      injectFleetApp(fleetApp);
    }

    @Override
    public void inject(DataLoader dataLoader) {
      injectDataLoader(dataLoader);
    }

    @Override
    public void inject(FileDownloadService fileDownloadService) {
      injectFileDownloadService(fileDownloadService);
    }

    @Override
    public void inject(SendLogService sendLogService) {
      injectSendLogService(sendLogService);
    }

    @Override
    public void inject(PrintService printService) {
      injectPrintService(printService);
    }

    @Override
    public void inject(LocationService locationService) {
      injectLocationService(locationService);
    }

    @Override
    public void inject(BleService bleService) {
      injectBleService(bleService);
    }

    @Override
    public void inject(ManualDownloadService manualDownloadService) {
      injectManualDownloadService(manualDownloadService);
    }

    @Override
    public void inject(OfflineSenderService offlineSenderService) {
      injectOfflineSenderService(offlineSenderService);
    }

    @Override
    public void inject(GetDataService getDataService) {
      injectGetDataService(getDataService);
    }

    @Override
    public void inject(BaseForegroundService baseForegroundService) {
      injectBaseForegroundService(baseForegroundService);
    }

    @Override
    public void inject(PushMessagingRegistrationService pushMessagingRegistrationService) {
      injectPushMessagingRegistrationService(pushMessagingRegistrationService);
    }

    @Override
    public void inject(PushMessagingListenerService pushMessagingListenerService) {
      injectPushMessagingListenerService(pushMessagingListenerService);
    }

    @Override
    public void inject(SendDeviceIdentifierService sendDeviceIdentifierService) {
      injectSendDeviceIdentifierService(sendDeviceIdentifierService);
    }

    @Override
    public void inject(ActiveRouteAdapter activeRouteAdapter) {
      injectActiveRouteAdapter(activeRouteAdapter);
    }

    @Override
    public void inject(ImageAdapter imageAdapter) {
      injectImageAdapter(imageAdapter);
    }

    @Override
    public void inject(DataUsageAdapter dataUsageAdapter) {
      injectDataUsageAdapter(dataUsageAdapter);
    }

    @Override
    public void inject(DialogListSelectAdapter dialogListSelectAdapter) {
      injectDialogListSelectAdapter(dialogListSelectAdapter);
    }

    @Override
    public void inject(MessagesAdapter messagesAdapter) {
      injectMessagesAdapter(messagesAdapter);
    }

    @Override
    public void inject(SettingsAdapter settingsAdapter) {
      injectSettingsAdapter(settingsAdapter);
    }

    @Override
    public void inject(WorkLogAdapter workLogAdapter) {
      injectWorkLogAdapter(workLogAdapter);
    }

    @Override
    public void inject(GetDataRegistrarWork getDataRegistrarWork) {
      injectGetDataRegistrarWork(getDataRegistrarWork);
    }

    @Override
    public void inject(MockBrodcastReceiver mockBrodcastReceiver) {
      injectMockBrodcastReceiver(mockBrodcastReceiver);
    }

    @Override
    public void inject(CustomSizeButton customSizeButton) {
      injectCustomSizeButton(customSizeButton);
    }

    @Override
    public void inject(CustomSizeEditText customSizeEditText) {
      injectCustomSizeEditText(customSizeEditText);
    }

    @Override
    public void inject(CustomSizeTextView customSizeTextView) {
      injectCustomSizeTextView(customSizeTextView);
    }

    @Override
    public void inject(TankRulesWorker tankRulesWorker) {
      injectTankRulesWorker(tankRulesWorker);
    }

    /**
     * Called with a MenuActivity typed as BaseLocalizedActivity, this overload writes only the two
     * base members and leaves MenuActivity's own fields unset.
     */
    @Override
    public void inject(BaseLocalizedActivity baseLocalizedActivity) {
      injectBaseLocalizedActivity(baseLocalizedActivity);
    }

    @Override
    public void inject(MenuActivity menuActivity) {
      injectMenuActivity(menuActivity);
    }

    @Override
    public void inject(LoginActivity loginActivity) {
      injectLoginActivity(loginActivity);
    }

    @Override
    public void inject(SelectCarActivity selectCarActivity) {
      injectSelectCarActivity(selectCarActivity);
    }

    @Override
    public void inject(DiagnosticSettingsActivity diagnosticSettingsActivity) {
      injectDiagnosticSettingsActivity(diagnosticSettingsActivity);
    }

    @Override
    public void inject(SettingsActivity settingsActivity) {
      injectSettingsActivity(settingsActivity);
    }

    @Override
    public void inject(AccessoryChooseTypeActivity accessoryChooseTypeActivity) {
      injectAccessoryChooseTypeActivity(accessoryChooseTypeActivity);
    }

    @Override
    public void inject(AccessoryListActivity accessoryListActivity) {
      injectAccessoryListActivity(accessoryListActivity);
    }

    @Override
    public void inject(AddCarCostsActivity addCarCostsActivity) {
      injectAddCarCostsActivity(addCarCostsActivity);
    }

    @Override
    public void inject(AetrActivity aetrActivity) {
      injectAetrActivity(aetrActivity);
    }

    @Override
    public void inject(CarCostsListActivity carCostsListActivity) {
      injectCarCostsListActivity(carCostsListActivity);
    }

    @Override
    public void inject(GetDataActivity getDataActivity) {
      injectGetDataActivity(getDataActivity);
    }

    @Override
    public void inject(ImageListActivity imageListActivity) {
      injectImageListActivity(imageListActivity);
    }

    @Override
    public void inject(PrintActivity printActivity) {
      injectPrintActivity(printActivity);
    }

    @Override
    public void inject(QuickMessageActivity quickMessageActivity) {
      injectQuickMessageActivity(quickMessageActivity);
    }

    @Override
    public void inject(SelectDriverActivity selectDriverActivity) {
      injectSelectDriverActivity(selectDriverActivity);
    }

    @Override
    public void inject(TankRulesListActivity tankRulesListActivity) {
      injectTankRulesListActivity(tankRulesListActivity);
    }

    @Override
    public void inject(QuickSettingsActivity quickSettingsActivity) {
      injectQuickSettingsActivity(quickSettingsActivity);
    }

    @Override
    public void inject(TachoSummaryActivity tachoSummaryActivity) {
      injectTachoSummaryActivity(tachoSummaryActivity);
    }

    @Override
    public void inject(CarDriversSettingsActivity carDriversSettingsActivity) {
      injectCarDriversSettingsActivity(carDriversSettingsActivity);
    }

    @Override
    public void inject(ChangeDriverActivity changeDriverActivity) {
      injectChangeDriverActivity(changeDriverActivity);
    }

    @Override
    public void inject(TachoGraphActivity tachoGraphActivity) {
      injectTachoGraphActivity(tachoGraphActivity);
    }

    @Override
    public void inject(ActiveRouteActivity activeRouteActivity) {
      injectActiveRouteActivity(activeRouteActivity);
    }

    @Override
    public void inject(WorkLogActivity workLogActivity) {
      injectWorkLogActivity(workLogActivity);
    }

    @Override
    public void inject(BasicSettingsActivity basicSettingsActivity) {
      injectBasicSettingsActivity(basicSettingsActivity);
    }

    @Override
    public void inject(DeviceSettingsActivity deviceSettingsActivity) {
      injectDeviceSettingsActivity(deviceSettingsActivity);
    }

    @Override
    public void inject(AboutSettingsActivity aboutSettingsActivity) {
      injectAboutSettingsActivity(aboutSettingsActivity);
    }

    @Override
    public void inject(SignatureActivity signatureActivity) {
      injectSignatureActivity(signatureActivity);
    }

    @Override
    public void inject(DialogToneActivity dialogToneActivity) {
      injectDialogToneActivity(dialogToneActivity);
    }

    @Override
    public void inject(ServerSettingsActivity serverSettingsActivity) {
      injectServerSettingsActivity(serverSettingsActivity);
    }

    /**
     * A settings screen passed through this overload gets only the localized and
     * BaseSettingsActivity members, not its own WebService or database fields.
     */
    @Override
    public void inject(BaseSettingsActivity baseSettingsActivity) {
      injectBaseSettingsActivity(baseSettingsActivity);
    }

    @Override
    public void inject(RouteMonitoringSettingsActivity routeMonitoringSettingsActivity) {
      injectRouteMonitoringSettingsActivity(routeMonitoringSettingsActivity);
    }

    @Override
    public void inject(DebugSettingsActivity debugSettingsActivity) {
      injectDebugSettingsActivity(debugSettingsActivity);
    }

    @Override
    public void inject(DrivingStyleSettingsActivity drivingStyleSettingsActivity) {
      injectDrivingStyleSettingsActivity(drivingStyleSettingsActivity);
    }

    @Override
    public void inject(MainBarSettingsActivity mainBarSettingsActivity) {
      injectMainBarSettingsActivity(mainBarSettingsActivity);
    }

    @Override
    public void inject(DialogSimpleSelectActivity dialogSimpleSelectActivity) {
      injectDialogSimpleSelectActivity(dialogSimpleSelectActivity);
    }

    @Override
    public void inject(DataUsageActivity dataUsageActivity) {
      injectDataUsageActivity(dataUsageActivity);
    }

    @Override
    public void inject(DrivingStyleDetailActivity drivingStyleDetailActivity) {
      injectDrivingStyleDetailActivity(drivingStyleDetailActivity);
    }

    @Override
    public void inject(DrivingStyleDevicesActivity drivingStyleDevicesActivity) {
      injectDrivingStyleDevicesActivity(drivingStyleDevicesActivity);
    }

    @Override
    public void inject(DrivingStyleMainActivity drivingStyleMainActivity) {
      injectDrivingStyleMainActivity(drivingStyleMainActivity);
    }

    @Override
    public void inject(MessagesActivity messagesActivity) {
      injectMessagesActivity(messagesActivity);
    }

    @Override
    public void inject(NavigationActivity navigationActivity) {
      injectNavigationActivity(navigationActivity);
    }

    @Override
    public void inject(RequestInfoActivity requestInfoActivity) {
      injectRequestInfoActivity(requestInfoActivity);
    }

    @Override
    public void inject(RequestListActivity requestListActivity) {
      injectRequestListActivity(requestListActivity);
    }

    @Override
    public void inject(RoutesActivity routesActivity) {
      injectRoutesActivity(routesActivity);
    }

    @Override
    public void inject(SplashActivity splashActivity) {
      injectSplashActivity(splashActivity);
    }

    @Override
    public void inject(DialogDateActivity dialogDateActivity) {
      injectDialogDateActivity(dialogDateActivity);
    }

    @Override
    public void inject(DialogEditActivity dialogEditActivity) {
      injectDialogEditActivity(dialogEditActivity);
    }

    @Override
    public void inject(DialogListSelectActivity dialogListSelectActivity) {
      injectDialogListSelectActivity(dialogListSelectActivity);
    }

    @Override
    public void inject(FileTypeSelectActivity fileTypeSelectActivity) {
      injectFileTypeSelectActivity(fileTypeSelectActivity);
    }

    @Override
    public void inject(CarCostTypeSelectActivity carCostTypeSelectActivity) {
      injectCarCostTypeSelectActivity(carCostTypeSelectActivity);
    }

    @Override
    public void inject(DialogMultipleSelectActivity dialogMultipleSelectActivity) {
      injectDialogMultipleSelectActivity(dialogMultipleSelectActivity);
    }

    @Override
    public void inject(DialogNumberActivity dialogNumberActivity) {
      injectDialogNumberActivity(dialogNumberActivity);
    }

    @Override
    public void inject(DialogTimeActivity dialogTimeActivity) {
      injectDialogTimeActivity(dialogTimeActivity);
    }

    @Override
    public void inject(DialogVoiceActivity dialogVoiceActivity) {
      injectDialogVoiceActivity(dialogVoiceActivity);
    }

    @Override
    public void inject(DialogVolumeActivity dialogVolumeActivity) {
      injectDialogVolumeActivity(dialogVolumeActivity);
    }

    @Override
    public void inject(KioskLauncherActivity kioskLauncherActivity) {
      injectKioskLauncherActivity(kioskLauncherActivity);
    }

    @Override
    public void inject(TemperaturesListActivity temperaturesListActivity) {
      injectTemperaturesListActivity(temperaturesListActivity);
    }

    @Override
    public void inject(PositionsListActivity positionsListActivity) {
      injectPositionsListActivity(positionsListActivity);
    }

    @Override
    public void inject(WaypointsListActivity waypointsListActivity) {
      injectWaypointsListActivity(waypointsListActivity);
    }

    @Override
    public void inject(BrilabexBaseActivity brilabexBaseActivity) {
      injectBrilabexBaseActivity(brilabexBaseActivity);
    }

    @Override
    public void inject(TiresPressureActivity tiresPressureActivity) {
      injectTiresPressureActivity(tiresPressureActivity);
    }

    @Override
    public void inject(ActiveRouteFragment activeRouteFragment) {
      injectActiveRouteFragment(activeRouteFragment);
    }

    @Override
    public void inject(MainBarFragment mainBarFragment) {
      injectMainBarFragment(mainBarFragment);
    }

    @Override
    public void inject(MessagesFragment messagesFragment) {
      injectMessagesFragment(messagesFragment);
    }

    @Override
    public void inject(RouteListFragment routeListFragment) {
      injectRouteListFragment(routeListFragment);
    }

    @Override
    public void inject(AetrFragment aetrFragment) {
      injectAetrFragment(aetrFragment);
    }

    @Override
    public void inject(RouteFilesFragment routeFilesFragment) {
      injectRouteFilesFragment(routeFilesFragment);
    }

    @Override
    public void inject(RouteDetailFragment routeDetailFragment) {
      injectRouteDetailFragment(routeDetailFragment);
    }

    @Override
    public void inject(StopDetailFragment stopDetailFragment) {
      injectStopDetailFragment(stopDetailFragment);
    }

    @Override
    public void inject(RouteTestingFragment routeTestingFragment) {
      injectRouteTestingFragment(routeTestingFragment);
    }

    @Override
    public void inject(BrilabexNavigationCallback brilabexNavigationCallback) {
      injectBrilabexNavigationCallback(brilabexNavigationCallback);
    }

    @Override
    public void inject(BrilabexSdkCommand brilabexSdkCommand) {
      injectBrilabexSdkCommand(brilabexSdkCommand);
    }

    @Override
    public void inject(BrilabexApiObservable brilabexApiObservable) {
      injectBrilabexApiObservable(brilabexApiObservable);
    }

    @Override
    public void inject(LogDataUsageWork logDataUsageWork) {
      injectLogDataUsageWork(logDataUsageWork);
    }

    @Override
    public void inject(BackupWork backupWork) {
      injectBackupWork(backupWork);
    }

    @Override
    public void inject(DataUsageViewModel dataUsageViewModel) {
      injectDataUsageViewModel(dataUsageViewModel);
    }

    @Override
    public void inject(TankRulesViewModel tankRulesViewModel) {
      injectTankRulesViewModel(tankRulesViewModel);
    }

    @Override
    public void inject(MenuViewModel menuViewModel) {
      injectMenuViewModel(menuViewModel);
    }

    @Override
    public void inject(PerfectDriveViewModel perfectDriveViewModel) {
      injectPerfectDriveViewModel(perfectDriveViewModel);
    }

    @Override
    public void inject(FleetInitializer fleetInitializer) {
      injectFleetInitializer(fleetInitializer);
    }

    @Override
    public void inject(RouteMonitoring routeMonitoring) {
      injectRouteMonitoring(routeMonitoring);
    }

    @Override
    public void inject(DefaultMachine defaultMachine) {
      injectDefaultMachine(defaultMachine);
    }

    @Override
    public void inject(AutomaticMachine automaticMachine) {
      injectAutomaticMachine(automaticMachine);
    }

    @Override
    public void inject(ActiveRouteViewModel activeRouteViewModel) {
      injectActiveRouteViewModel(activeRouteViewModel);
    }

    @Override
    public void inject(MainBarViewModel mainBarViewModel) {
      injectMainBarViewModel(mainBarViewModel);
    }

    @Override
    public void inject(MessagesViewModel messagesViewModel) {
      injectMessagesViewModel(messagesViewModel);
    }

    /**
     * Subclasses such as DataLoader passed through this overload receive only the notification
     * helper, not their own members.
     */
    @Override
    public void inject(BaseSafeJobImpl baseSafeJobImpl) {
      injectBaseSafeJobImpl(baseSafeJobImpl);
    }

    @Override
    public void inject(RestartReceiver restartReceiver) {
      injectRestartReceiver(restartReceiver);
    }

    @Override
    public void inject(AetrViewModel aetrViewModel) {
      injectAetrViewModel(aetrViewModel);
    }

    @Override
    public void inject(ChangeDriverViewModel changeDriverViewModel) {
      injectChangeDriverViewModel(changeDriverViewModel);
    }

    @Override
    public void inject(ServerSettingsViewModel serverSettingsViewModel) {
      injectServerSettingsViewModel(serverSettingsViewModel);
    }

    @Override
    public void inject(WorkLogViewModel workLogViewModel) {
      injectWorkLogViewModel(workLogViewModel);
    }

    @Override
    public void inject(ActivitiesSettingsViewModel activitiesSettingsViewModel) {
      injectActivitiesSettingsViewModel(activitiesSettingsViewModel);
    }

    @Override
    public void inject(WebServiceBase webServiceBase) {
      injectWebServiceBase(webServiceBase);
    }

    @Override
    public void inject(WebServiceGetTankRulesBase webServiceGetTankRulesBase) {
      injectWebServiceGetTankRulesBase(webServiceGetTankRulesBase);
    }

    @Override
    public void inject(WebServiceSetIdGcm2 webServiceSetIdGcm2) {
      injectWebServiceSetIdGcm2(webServiceSetIdGcm2);
    }

    @Override
    public void inject(WebServiceGetWdFleetData webServiceGetWdFleetData) {
      injectWebServiceGetWdFleetData(webServiceGetWdFleetData);
    }

    @Override
    public void inject(AboutSettingsViewModel aboutSettingsViewModel) {
      injectAboutSettingsViewModel(aboutSettingsViewModel);
    }

    @Override
    public void inject(MapsMd5Work mapsMd5Work) {
      injectMapsMd5Work(mapsMd5Work);
    }

    /**
     * Writes nothing and reads no provider, so calling it neither builds dependencies nor sets any
     * field of the fragment.
     */
    @Override
    public void inject(MenuFragment menuFragment) {
    }

    @Override
    public DatabaseMain databaseMain() {
      // Returns the same scoped DatabaseMain that the helpers inject. The first call creates it
      // using only the application provider.
      return provideDatabaseMainProvider.get();
    }

    @Override
    public PersistentPref persistentPref() {
      // Returns the shared persistent preferences instance; repeated calls return one object.
      return providePersistentPreferencesProvider.get();
    }

    @Override
    public LoggedPref loggedPref() {
      // Returns the shared logged preferences instance, the same one written into every MLPref,
      // LPref and lPref field.
      return provideLoggedPreferencesProvider.get();
    }

    @Override
    public PeriodicWorkManager periodicWorkManager() {
      // Reads the provider named for a sync manager, which holds the PeriodicWorkManager built by
      // the module.
      return provideSyncManagerProvider.get();
    }

    @Override
    public NotificationHelper notificationHelper() {
      // The first call also builds the notification receiver, DatabaseMain and both preference
      // objects, because the NotificationHelper factory takes all of them.
      return provideNotificationHelperProvider.get();
    }

    /**
     * The first call constructs WebService and everything beneath it on the calling thread:
     * preferences, DatabaseMain, DatabaseRequests, the Brilabex observable, Gson, EtaRepository,
     * NotificationHelper and the notification receiver.
     */
    @Override
    public WebService webService() {
      return provideWebServiceProvider.get();
    }

    @Override
    public FileReportingTree fileReportingTree() {
      // Returns the shared FileReportingTree, the same object FleetInitializer receives.
      return provideFileReportingTreeProvider.get();
    }

    @Override
    public PermissionWatcher permissionWatcher() {
      // Returns the shared PermissionWatcher, the same object FleetInitializer receives.
      return providePermissionWatcherProvider.get();
    }

    @Override
    public ServiceExecutor serviceExecutor() {
      // Returns the shared ServiceExecutor; this accessor is its only reader.
      return provideServiceExecutorProvider.get();
    }

    @Override
    public BackupManager backupManager() {
      // The first call builds WebService and its dependencies before BackupManager, because
      // BackupManager's factory takes WebService.
      return provideBackupManagerProvider.get();
    }

    @Override
    public EtaRepository etaRepository() {
      // The first call builds NotificationHelper, the notification receiver and the Brilabex
      // observable, but not WebService, which is not among EtaRepository's inputs.
      return provideEtaRepositoryProvider.get();
    }

    private FleetApp injectFleetApp(FleetApp instance) {
      // Only persistent preferences, so no database, network or notification object is created
      // when the app is injected.
      FleetApp_MembersInjector.injectMPPref(instance, providePersistentPreferencesProvider.get());
      return instance;
    }

    private DataLoader injectDataLoader(DataLoader instance) {
      // DataLoader's notification helper is written through the BaseSafeJobImpl injector, because
      // that field is declared on the base type.
      BaseSafeJobImpl_MembersInjector.injectMNotificationHelper(instance, provideNotificationHelperProvider.get());
      // RequestFactory's first get() builds OkHttpClient and ConnectivityWatcher before the
      // factory itself.
      DataLoader_MembersInjector.injectMRequestFactory(instance, provideRequestFactoryProvider.get());
      return instance;
    }

    private FileDownloadService injectFileDownloadService(FileDownloadService instance) {
      // The base-job member goes first, then the service's own fields.
      BaseSafeJobImpl_MembersInjector.injectMNotificationHelper(instance, provideNotificationHelperProvider.get());
      FileDownloadService_MembersInjector.injectMLPref(instance, provideLoggedPreferencesProvider.get());
      FileDownloadService_MembersInjector.injectMPPref(instance, providePersistentPreferencesProvider.get());
      FileDownloadService_MembersInjector.injectMMainDb(instance, provideDatabaseMainProvider.get());
      // This is the same OkHttpClient RequestFactory was built with, so downloads and requests
      // share one client.
      FileDownloadService_MembersInjector.injectMOkHttpClient(instance, provideOkHttpClientProvider.get());
      return instance;
    }

    private SendLogService injectSendLogService(SendLogService instance) {
      // Follows the base-job layer with the service's own preferences, databases and MapsManager.
      BaseSafeJobImpl_MembersInjector.injectMNotificationHelper(instance, provideNotificationHelperProvider.get());
      SendLogService_MembersInjector.injectMPPref(instance, providePersistentPreferencesProvider.get());
      SendLogService_MembersInjector.injectMLPref(instance, provideLoggedPreferencesProvider.get());
      SendLogService_MembersInjector.injectMMainDb(instance, provideDatabaseMainProvider.get());
      SendLogService_MembersInjector.injectMRequestsDb(instance, provideDatabaseRequestsProvider.get());
      SendLogService_MembersInjector.injectMMapsManager(instance, provideMapsManagerProvider.get());
      // BackupManager's first resolution builds WebService and its chain, even though
      // SendLogService is never given WebService itself.
      SendLogService_MembersInjector.injectMBackupManager(instance, provideBackupManagerProvider.get());
      return instance;
    }

    private PrintService injectPrintService(PrintService instance) {
      // PrintService gets its notification helper through the foreground-service base injector,
      // then its own preferences and DatabaseMain.
      BaseForegroundService_MembersInjector.injectMNotificationHelper(instance, provideNotificationHelperProvider.get());
      PrintService_MembersInjector.injectMLPref(instance, provideLoggedPreferencesProvider.get());
      PrintService_MembersInjector.injectMPPref(instance, providePersistentPreferencesProvider.get());
      PrintService_MembersInjector.injectMMainDb(instance, provideDatabaseMainProvider.get());
      return instance;
    }

    private LocationService injectLocationService(LocationService instance) {
      // Foreground-service base member first, as in the other foreground services here.
      BaseForegroundService_MembersInjector.injectMNotificationHelper(instance, provideNotificationHelperProvider.get());
      LocationService_MembersInjector.injectMLPref(instance, provideLoggedPreferencesProvider.get());
      LocationService_MembersInjector.injectMPPref(instance, providePersistentPreferencesProvider.get());
      LocationService_MembersInjector.injectMMainDb(instance, provideDatabaseMainProvider.get());
      // The same LocationRepository reaches TankRulesWorker and TankRulesViewModel.
      LocationService_MembersInjector.injectMLocationRepository(instance, provideLocationRepositoryProvider.get());
      LocationService_MembersInjector.injectMForegroundWatcher(instance, provideForegroundWatcherProvider.get());
      return instance;
    }

    private BleService injectBleService(BleService instance) {
      // NotificationHelper is written twice, once through the foreground-service base injector and
      // once through BleService's own injector. Both calls pass the same scoped instance.
      BaseForegroundService_MembersInjector.injectMNotificationHelper(instance, provideNotificationHelperProvider.get());
      BleService_MembersInjector.injectMPPref(instance, providePersistentPreferencesProvider.get());
      BleService_MembersInjector.injectMMainDb(instance, provideDatabaseMainProvider.get());
      BleService_MembersInjector.injectMNotificationHelper(instance, provideNotificationHelperProvider.get());
      return instance;
    }

    private ManualDownloadService injectManualDownloadService(ManualDownloadService instance) {
      // Base foreground member first, then persistent preferences, DatabaseMain and the shared
      // OkHttpClient.
      BaseForegroundService_MembersInjector.injectMNotificationHelper(instance, provideNotificationHelperProvider.get());
      ManualDownloadService_MembersInjector.injectMPPref(instance, providePersistentPreferencesProvider.get());
      ManualDownloadService_MembersInjector.injectMMainDb(instance, provideDatabaseMainProvider.get());
      ManualDownloadService_MembersInjector.injectMOkHttpClient(instance, provideOkHttpClientProvider.get());
      return instance;
    }

    private OfflineSenderService injectOfflineSenderService(OfflineSenderService instance) {
      BaseForegroundService_MembersInjector.injectMNotificationHelper(instance, provideNotificationHelperProvider.get());
      // WebService is resolved before DatabaseRequests. By then DatabaseRequests is already
      // cached, because WebService was built with it, and this service receives that same object.
      OfflineSenderService_MembersInjector.injectMWebService(instance, provideWebServiceProvider.get());
      OfflineSenderService_MembersInjector.injectMRequestsDb(instance, provideDatabaseRequestsProvider.get());
      return instance;
    }

    private GetDataService injectGetDataService(GetDataService instance) {
      // Besides the base-job notification helper, only WebService, so the first injection of this
      // job builds the full WebService chain.
      BaseSafeJobImpl_MembersInjector.injectMNotificationHelper(instance, provideNotificationHelperProvider.get());
      GetDataService_MembersInjector.injectMWebService(instance, provideWebServiceProvider.get());
      return instance;
    }

    private BaseForegroundService injectBaseForegroundService(BaseForegroundService instance) {
      // Writes the one member declared on the foreground base type. Subclasses passed through the
      // base overload stop here.
      BaseForegroundService_MembersInjector.injectMNotificationHelper(instance, provideNotificationHelperProvider.get());
      return instance;
    }

    private PushMessagingRegistrationService injectPushMessagingRegistrationService(
        PushMessagingRegistrationService instance) {
      // Base-job notification helper first, then WebService and logged preferences.
      BaseSafeJobImpl_MembersInjector.injectMNotificationHelper(instance, provideNotificationHelperProvider.get());
      PushMessagingRegistrationService_MembersInjector.injectMWebService(instance, provideWebServiceProvider.get());
      PushMessagingRegistrationService_MembersInjector.injectMLPref(instance, provideLoggedPreferencesProvider.get());
      return instance;
    }

    private PushMessagingListenerService injectPushMessagingListenerService(
        PushMessagingListenerService instance) {
      // Unlike the registration service, no base-layer injector runs here; only the service's own
      // two members are written.
      PushMessagingListenerService_MembersInjector.injectMLPref(instance, provideLoggedPreferencesProvider.get());
      PushMessagingListenerService_MembersInjector.injectMWebService(instance, provideWebServiceProvider.get());
      return instance;
    }

    private SendDeviceIdentifierService injectSendDeviceIdentifierService(
        SendDeviceIdentifierService instance) {
      // Base-job notification helper, then preferences and DatabaseMain. No network object is
      // resolved.
      BaseSafeJobImpl_MembersInjector.injectMNotificationHelper(instance, provideNotificationHelperProvider.get());
      SendDeviceIdentifierService_MembersInjector.injectMPPref(instance, providePersistentPreferencesProvider.get());
      SendDeviceIdentifierService_MembersInjector.injectMLPref(instance, provideLoggedPreferencesProvider.get());
      SendDeviceIdentifierService_MembersInjector.injectMMainDb(instance, provideDatabaseMainProvider.get());
      return instance;
    }

    private ActiveRouteAdapter injectActiveRouteAdapter(ActiveRouteAdapter instance) {
      // Adapters receive only preference objects, so injecting one creates no database or network
      // object.
      ActiveRouteAdapter_MembersInjector.injectMPPref(instance, providePersistentPreferencesProvider.get());
      return instance;
    }

    private ImageAdapter injectImageAdapter(ImageAdapter instance) {
      // Only logged preferences; this is the one adapter here that gets no persistent preferences.
      ImageAdapter_MembersInjector.injectMLPref(instance, provideLoggedPreferencesProvider.get());
      return instance;
    }

    private DataUsageAdapter injectDataUsageAdapter(DataUsageAdapter instance) {
      // Only persistent preferences.
      DataUsageAdapter_MembersInjector.injectMPPref(instance, providePersistentPreferencesProvider.get());
      return instance;
    }

    private DialogListSelectAdapter injectDialogListSelectAdapter(
        DialogListSelectAdapter instance) {
      // Only persistent preferences.
      DialogListSelectAdapter_MembersInjector.injectMPPref(instance, providePersistentPreferencesProvider.get());
      return instance;
    }

    private MessagesAdapter injectMessagesAdapter(MessagesAdapter instance) {
      // Both preference objects, and nothing heavier.
      MessagesAdapter_MembersInjector.injectMPPref(instance, providePersistentPreferencesProvider.get());
      MessagesAdapter_MembersInjector.injectMLPref(instance, provideLoggedPreferencesProvider.get());
      return instance;
    }

    private SettingsAdapter injectSettingsAdapter(SettingsAdapter instance) {
      // Only persistent preferences.
      SettingsAdapter_MembersInjector.injectMPPref(instance, providePersistentPreferencesProvider.get());
      return instance;
    }

    private WorkLogAdapter injectWorkLogAdapter(WorkLogAdapter instance) {
      // Only persistent preferences.
      WorkLogAdapter_MembersInjector.injectMPPref(instance, providePersistentPreferencesProvider.get());
      return instance;
    }

    private GetDataRegistrarWork injectGetDataRegistrarWork(GetDataRegistrarWork instance) {
      // The preferences come first. WebService is resolved last, so its chain is built only after
      // the cheap members are in place.
      GetDataRegistrarWork_MembersInjector.injectMPPref(instance, providePersistentPreferencesProvider.get());
      GetDataRegistrarWork_MembersInjector.injectMLPref(instance, provideLoggedPreferencesProvider.get());
      GetDataRegistrarWork_MembersInjector.injectMWebService(instance, provideWebServiceProvider.get());
      return instance;
    }

    private MockBrodcastReceiver injectMockBrodcastReceiver(MockBrodcastReceiver instance) {
      // Only persistent preferences, written into the MPref member.
      MockBrodcastReceiver_MembersInjector.injectMPref(instance, providePersistentPreferencesProvider.get());
      return instance;
    }

    private CustomSizeButton injectCustomSizeButton(CustomSizeButton instance) {
      // The three custom-size widgets receive only persistent preferences, so injecting them
      // builds just the application and preference providers.
      CustomSizeButton_MembersInjector.injectMPPref(instance, providePersistentPreferencesProvider.get());
      return instance;
    }

    private CustomSizeEditText injectCustomSizeEditText(CustomSizeEditText instance) {
      // Same single member as the other custom-size widgets.
      CustomSizeEditText_MembersInjector.injectMPPref(instance, providePersistentPreferencesProvider.get());
      return instance;
    }

    private CustomSizeTextView injectCustomSizeTextView(CustomSizeTextView instance) {
      // Same single member as the other custom-size widgets.
      CustomSizeTextView_MembersInjector.injectMPPref(instance, providePersistentPreferencesProvider.get());
      return instance;
    }

    /**
     * Shares the location repository and tank-rules database with TankRulesViewModel and
     * BrilabexApiObservable.
     */
    private TankRulesWorker injectTankRulesWorker(TankRulesWorker instance) {
      TankRulesWorker_MembersInjector.injectMPPref(instance, providePersistentPreferencesProvider.get());
      TankRulesWorker_MembersInjector.injectMLPref(instance, provideLoggedPreferencesProvider.get());
      TankRulesWorker_MembersInjector.injectMTankRulesDb(instance, provideDatabaseTankRulesProvider.get());
      // NotificationHelper also resolves the notification receiver and DatabaseMain, although this
      // worker is never given DatabaseMain directly.
      TankRulesWorker_MembersInjector.injectMNotificationHelper(instance, provideNotificationHelperProvider.get());
      TankRulesWorker_MembersInjector.injectMLocationRepository(instance, provideLocationRepositoryProvider.get());
      return instance;
    }

    private BaseLocalizedActivity injectBaseLocalizedActivity(BaseLocalizedActivity instance) {
      // These two writes open every activity helper below. Because MWebServiceBase receives the
      // WebService instance, the first activity injection builds the WebService chain whatever the
      // activity is.
      BaseLocalizedActivity_MembersInjector.injectMPPref(instance, providePersistentPreferencesProvider.get());
      BaseLocalizedActivity_MembersInjector.injectMWebServiceBase(instance, provideWebServiceProvider.get());
      return instance;
    }

    private MenuActivity injectMenuActivity(MenuActivity instance) {
      // Base layer first, then MenuActivity's own members.
      BaseLocalizedActivity_MembersInjector.injectMPPref(instance, providePersistentPreferencesProvider.get());
      BaseLocalizedActivity_MembersInjector.injectMWebServiceBase(instance, provideWebServiceProvider.get());
      MenuActivity_MembersInjector.injectMLPref(instance, provideLoggedPreferencesProvider.get());
      MenuActivity_MembersInjector.injectMMainDb(instance, provideDatabaseMainProvider.get());
      // WebService is written into both the base field and MenuActivity's own field; both get()
      // calls return one scoped object.
      MenuActivity_MembersInjector.injectMWebService(instance, provideWebServiceProvider.get());
      MenuActivity_MembersInjector.injectMTankRulesDb(instance, provideDatabaseTankRulesProvider.get());
      // The raw Box cast requires the BoxModule route-box result to be a Box. Its first resolution
      // also creates the box store.
      MenuActivity_MembersInjector.injectMBoxBrilabexRoute(instance, (Box) provideBoxBrilabexRouteProvider.get());
      return instance;
    }

    private LoginActivity injectLoginActivity(LoginActivity instance) {
      // Base layer, then logged preferences and the same WebService written a second time into
      // LoginActivity's own field.
      BaseLocalizedActivity_MembersInjector.injectMPPref(instance, providePersistentPreferencesProvider.get());
      BaseLocalizedActivity_MembersInjector.injectMWebServiceBase(instance, provideWebServiceProvider.get());
      LoginActivity_MembersInjector.injectMLPref(instance, provideLoggedPreferencesProvider.get());
      LoginActivity_MembersInjector.injectMWebService(instance, provideWebServiceProvider.get());
      return instance;
    }

    private SelectCarActivity injectSelectCarActivity(SelectCarActivity instance) {
      // Base layer, then six of SelectCarActivity's own members, including DatabaseRequests, the
      // tank-rules database and the route box.
      BaseLocalizedActivity_MembersInjector.injectMPPref(instance, providePersistentPreferencesProvider.get());
      BaseLocalizedActivity_MembersInjector.injectMWebServiceBase(instance, provideWebServiceProvider.get());
      SelectCarActivity_MembersInjector.injectMLPref(instance, provideLoggedPreferencesProvider.get());
      SelectCarActivity_MembersInjector.injectMWebService(instance, provideWebServiceProvider.get());
      SelectCarActivity_MembersInjector.injectMMainDb(instance, provideDatabaseMainProvider.get());
      SelectCarActivity_MembersInjector.injectMRequestsDb(instance, provideDatabaseRequestsProvider.get());
      SelectCarActivity_MembersInjector.injectMTankRulesDb(instance, provideDatabaseTankRulesProvider.get());
      // Same raw Box cast as in the other route-box consumers.
      SelectCarActivity_MembersInjector.injectMBoxBrilabexRoute(instance, (Box) provideBoxBrilabexRouteProvider.get());
      return instance;
    }

    private DiagnosticSettingsActivity injectDiagnosticSettingsActivity(
        DiagnosticSettingsActivity instance) {
      // Settings helpers write three layers in order: localized base, the BaseSettingsActivity
      // logged preferences, then the screen's own members.
      BaseLocalizedActivity_MembersInjector.injectMPPref(instance, providePersistentPreferencesProvider.get());
      BaseLocalizedActivity_MembersInjector.injectMWebServiceBase(instance, provideWebServiceProvider.get());
      BaseSettingsActivity_MembersInjector.injectMLPref(instance, provideLoggedPreferencesProvider.get());
      DiagnosticSettingsActivity_MembersInjector.injectMWebService(instance, provideWebServiceProvider.get());
      return instance;
    }

    private SettingsActivity injectSettingsActivity(SettingsActivity instance) {
      // Three-layer settings pattern, then WebService, DatabaseMain, the tank-rules database and
      // the route box.
      BaseLocalizedActivity_MembersInjector.injectMPPref(instance, providePersistentPreferencesProvider.get());
      BaseLocalizedActivity_MembersInjector.injectMWebServiceBase(instance, provideWebServiceProvider.get());
      BaseSettingsActivity_MembersInjector.injectMLPref(instance, provideLoggedPreferencesProvider.get());
      SettingsActivity_MembersInjector.injectMWebService(instance, provideWebServiceProvider.get());
      SettingsActivity_MembersInjector.injectMMainDb(instance, provideDatabaseMainProvider.get());
      SettingsActivity_MembersInjector.injectMTankRulesDb(instance, provideDatabaseTankRulesProvider.get());
      SettingsActivity_MembersInjector.injectMBoxBrilabexRoute(instance, (Box) provideBoxBrilabexRouteProvider.get());
      return instance;
    }

    private AccessoryChooseTypeActivity injectAccessoryChooseTypeActivity(
        AccessoryChooseTypeActivity instance) {
      // Base layer, then logged preferences and WebService.
      BaseLocalizedActivity_MembersInjector.injectMPPref(instance, providePersistentPreferencesProvider.get());
      BaseLocalizedActivity_MembersInjector.injectMWebServiceBase(instance, provideWebServiceProvider.get());
      AccessoryChooseTypeActivity_MembersInjector.injectMLPref(instance, provideLoggedPreferencesProvider.get());
      AccessoryChooseTypeActivity_MembersInjector.injectMWebService(instance, provideWebServiceProvider.get());
      return instance;
    }

    private AccessoryListActivity injectAccessoryListActivity(AccessoryListActivity instance) {
      // Base layer, then logged preferences, WebService and DatabaseMain.
      BaseLocalizedActivity_MembersInjector.injectMPPref(instance, providePersistentPreferencesProvider.get());
      BaseLocalizedActivity_MembersInjector.injectMWebServiceBase(instance, provideWebServiceProvider.get());
      AccessoryListActivity_MembersInjector.injectMLPref(instance, provideLoggedPreferencesProvider.get());
      AccessoryListActivity_MembersInjector.injectMWebService(instance, provideWebServiceProvider.get());
      AccessoryListActivity_MembersInjector.injectMMainDb(instance, provideDatabaseMainProvider.get());
      return instance;
    }

    /**
     * Base layer, then logged preferences, WebService, DatabaseMain and the tank-rules database.
     */
    private AddCarCostsActivity injectAddCarCostsActivity(AddCarCostsActivity instance) {
      BaseLocalizedActivity_MembersInjector.injectMPPref(instance, providePersistentPreferencesProvider.get());
      BaseLocalizedActivity_MembersInjector.injectMWebServiceBase(instance, provideWebServiceProvider.get());
      AddCarCostsActivity_MembersInjector.injectMLPref(instance, provideLoggedPreferencesProvider.get());
      AddCarCostsActivity_MembersInjector.injectMWebService(instance, provideWebServiceProvider.get());
      AddCarCostsActivity_MembersInjector.injectMMainDb(instance, provideDatabaseMainProvider.get());
      AddCarCostsActivity_MembersInjector.injectMTankRulesDb(instance, provideDatabaseTankRulesProvider.get());
      return instance;
    }

    private AetrActivity injectAetrActivity(AetrActivity instance) {
      // Beyond the base layer, only logged preferences, through the member injected as LPref.
      BaseLocalizedActivity_MembersInjector.injectMPPref(instance, providePersistentPreferencesProvider.get());
      BaseLocalizedActivity_MembersInjector.injectMWebServiceBase(instance, provideWebServiceProvider.get());
      AetrActivity_MembersInjector.injectLPref(instance, provideLoggedPreferencesProvider.get());
      return instance;
    }

    private CarCostsListActivity injectCarCostsListActivity(CarCostsListActivity instance) {
      // Base layer, then logged preferences, WebService and both DatabaseMain and
      // DatabaseRequests.
      BaseLocalizedActivity_MembersInjector.injectMPPref(instance, providePersistentPreferencesProvider.get());
      BaseLocalizedActivity_MembersInjector.injectMWebServiceBase(instance, provideWebServiceProvider.get());
      CarCostsListActivity_MembersInjector.injectMLPref(instance, provideLoggedPreferencesProvider.get());
      CarCostsListActivity_MembersInjector.injectMWebService(instance, provideWebServiceProvider.get());
      CarCostsListActivity_MembersInjector.injectMMainDb(instance, provideDatabaseMainProvider.get());
      CarCostsListActivity_MembersInjector.injectMRequestsDb(instance, provideDatabaseRequestsProvider.get());
      return instance;
    }

    private GetDataActivity injectGetDataActivity(GetDataActivity instance) {
      // Base layer, then six own members, among them the route box, whose first resolution creates
      // the box store.
      BaseLocalizedActivity_MembersInjector.injectMPPref(instance, providePersistentPreferencesProvider.get());
      BaseLocalizedActivity_MembersInjector.injectMWebServiceBase(instance, provideWebServiceProvider.get());
      GetDataActivity_MembersInjector.injectMLPref(instance, provideLoggedPreferencesProvider.get());
      GetDataActivity_MembersInjector.injectMWebService(instance, provideWebServiceProvider.get());
      GetDataActivity_MembersInjector.injectMMainDb(instance, provideDatabaseMainProvider.get());
      GetDataActivity_MembersInjector.injectMTankRulesDb(instance, provideDatabaseTankRulesProvider.get());
      GetDataActivity_MembersInjector.injectMRequestsDb(instance, provideDatabaseRequestsProvider.get());
      GetDataActivity_MembersInjector.injectMBoxBrilabexRoute(instance, (Box) provideBoxBrilabexRouteProvider.get());
      return instance;
    }

    private ImageListActivity injectImageListActivity(ImageListActivity instance) {
      // Base layer, then logged preferences, WebService, DatabaseMain and DatabaseRequests.
      BaseLocalizedActivity_MembersInjector.injectMPPref(instance, providePersistentPreferencesProvider.get());
      BaseLocalizedActivity_MembersInjector.injectMWebServiceBase(instance, provideWebServiceProvider.get());
      ImageListActivity_MembersInjector.injectMLPref(instance, provideLoggedPreferencesProvider.get());
      ImageListActivity_MembersInjector.injectMWebService(instance, provideWebServiceProvider.get());
      ImageListActivity_MembersInjector.injectMMainDb(instance, provideDatabaseMainProvider.get());
      ImageListActivity_MembersInjector.injectMRequestsDb(instance, provideDatabaseRequestsProvider.get());
      return instance;
    }

    private PrintActivity injectPrintActivity(PrintActivity instance) {
      // Base layer, then logged preferences, WebService and DatabaseMain.
      BaseLocalizedActivity_MembersInjector.injectMPPref(instance, providePersistentPreferencesProvider.get());
      BaseLocalizedActivity_MembersInjector.injectMWebServiceBase(instance, provideWebServiceProvider.get());
      PrintActivity_MembersInjector.injectMLPref(instance, provideLoggedPreferencesProvider.get());
      PrintActivity_MembersInjector.injectMWebService(instance, provideWebServiceProvider.get());
      PrintActivity_MembersInjector.injectMMainDb(instance, provideDatabaseMainProvider.get());
      return instance;
    }

    private QuickMessageActivity injectQuickMessageActivity(QuickMessageActivity instance) {
      // DatabaseMain is written before WebService here. Both are scoped, so order changes only
      // which one is created first on a cold start.
      BaseLocalizedActivity_MembersInjector.injectMPPref(instance, providePersistentPreferencesProvider.get());
      BaseLocalizedActivity_MembersInjector.injectMWebServiceBase(instance, provideWebServiceProvider.get());
      QuickMessageActivity_MembersInjector.injectMLPref(instance, provideLoggedPreferencesProvider.get());
      QuickMessageActivity_MembersInjector.injectMMainDb(instance, provideDatabaseMainProvider.get());
      QuickMessageActivity_MembersInjector.injectMWebService(instance, provideWebServiceProvider.get());
      return instance;
    }

    private SelectDriverActivity injectSelectDriverActivity(SelectDriverActivity instance) {
      // Base layer, then the same five own members that SelectCarActivity receives, minus
      // DatabaseRequests.
      BaseLocalizedActivity_MembersInjector.injectMPPref(instance, providePersistentPreferencesProvider.get());
      BaseLocalizedActivity_MembersInjector.injectMWebServiceBase(instance, provideWebServiceProvider.get());
      SelectDriverActivity_MembersInjector.injectMLPref(instance, provideLoggedPreferencesProvider.get());
      SelectDriverActivity_MembersInjector.injectMWebService(instance, provideWebServiceProvider.get());
      SelectDriverActivity_MembersInjector.injectMMainDb(instance, provideDatabaseMainProvider.get());
      SelectDriverActivity_MembersInjector.injectMTankRulesDb(instance, provideDatabaseTankRulesProvider.get());
      SelectDriverActivity_MembersInjector.injectMBoxBrilabexRoute(instance, (Box) provideBoxBrilabexRouteProvider.get());
      return instance;
    }

    private TankRulesListActivity injectTankRulesListActivity(TankRulesListActivity instance) {
      // Base layer, then logged preferences and WebService; the tank-rules database is not
      // injected into this screen.
      BaseLocalizedActivity_MembersInjector.injectMPPref(instance, providePersistentPreferencesProvider.get());
      BaseLocalizedActivity_MembersInjector.injectMWebServiceBase(instance, provideWebServiceProvider.get());
      TankRulesListActivity_MembersInjector.injectMLPref(instance, provideLoggedPreferencesProvider.get());
      TankRulesListActivity_MembersInjector.injectMWebService(instance, provideWebServiceProvider.get());
      return instance;
    }

    private QuickSettingsActivity injectQuickSettingsActivity(QuickSettingsActivity instance) {
      // Base layer, then logged preferences and WebService.
      BaseLocalizedActivity_MembersInjector.injectMPPref(instance, providePersistentPreferencesProvider.get());
      BaseLocalizedActivity_MembersInjector.injectMWebServiceBase(instance, provideWebServiceProvider.get());
      QuickSettingsActivity_MembersInjector.injectMLPref(instance, provideLoggedPreferencesProvider.get());
      QuickSettingsActivity_MembersInjector.injectMWebService(instance, provideWebServiceProvider.get());
      return instance;
    }

    private TachoSummaryActivity injectTachoSummaryActivity(TachoSummaryActivity instance) {
      // Base layer, then logged preferences, WebService and DatabaseMain.
      BaseLocalizedActivity_MembersInjector.injectMPPref(instance, providePersistentPreferencesProvider.get());
      BaseLocalizedActivity_MembersInjector.injectMWebServiceBase(instance, provideWebServiceProvider.get());
      TachoSummaryActivity_MembersInjector.injectMLPref(instance, provideLoggedPreferencesProvider.get());
      TachoSummaryActivity_MembersInjector.injectMWebService(instance, provideWebServiceProvider.get());
      TachoSummaryActivity_MembersInjector.injectMMainDb(instance, provideDatabaseMainProvider.get());
      return instance;
    }

    private CarDriversSettingsActivity injectCarDriversSettingsActivity(
        CarDriversSettingsActivity instance) {
      // Three-layer settings pattern, then WebService.
      BaseLocalizedActivity_MembersInjector.injectMPPref(instance, providePersistentPreferencesProvider.get());
      BaseLocalizedActivity_MembersInjector.injectMWebServiceBase(instance, provideWebServiceProvider.get());
      BaseSettingsActivity_MembersInjector.injectMLPref(instance, provideLoggedPreferencesProvider.get());
      CarDriversSettingsActivity_MembersInjector.injectMWebService(instance, provideWebServiceProvider.get());
      return instance;
    }

    private ChangeDriverActivity injectChangeDriverActivity(ChangeDriverActivity instance) {
      // Only the two base members; no driver-specific dependency is written here.
      BaseLocalizedActivity_MembersInjector.injectMPPref(instance, providePersistentPreferencesProvider.get());
      BaseLocalizedActivity_MembersInjector.injectMWebServiceBase(instance, provideWebServiceProvider.get());
      return instance;
    }

    private TachoGraphActivity injectTachoGraphActivity(TachoGraphActivity instance) {
      // Base layer, then logged preferences, WebService and DatabaseMain.
      BaseLocalizedActivity_MembersInjector.injectMPPref(instance, providePersistentPreferencesProvider.get());
      BaseLocalizedActivity_MembersInjector.injectMWebServiceBase(instance, provideWebServiceProvider.get());
      TachoGraphActivity_MembersInjector.injectMLPref(instance, provideLoggedPreferencesProvider.get());
      TachoGraphActivity_MembersInjector.injectMWebService(instance, provideWebServiceProvider.get());
      TachoGraphActivity_MembersInjector.injectMMainDb(instance, provideDatabaseMainProvider.get());
      return instance;
    }

    /**
     * Three layers are written: localized-activity members, BrilabexBaseActivity members, then
     * ActiveRouteActivity's own. Logged preferences and Gson are written at two layers with the
     * same scoped instances.
     */
    private ActiveRouteActivity injectActiveRouteActivity(ActiveRouteActivity instance) {
      BaseLocalizedActivity_MembersInjector.injectMPPref(instance, providePersistentPreferencesProvider.get());
      BaseLocalizedActivity_MembersInjector.injectMWebServiceBase(instance, provideWebServiceProvider.get());
      // The cast requires the Brilabex provider's value to implement IBrilabexApiObservable.
      BrilabexBaseActivity_MembersInjector.injectBrilabexApiObservable(instance, (IBrilabexApiObservable) provideBrilabexApiObservableProvider.get());
      BrilabexBaseActivity_MembersInjector.injectMLPref(instance, provideLoggedPreferencesProvider.get());
      BrilabexBaseActivity_MembersInjector.injectMGson(instance, provideGsonProvider.get());
      ActiveRouteActivity_MembersInjector.injectMLPref(instance, provideLoggedPreferencesProvider.get());
      ActiveRouteActivity_MembersInjector.injectMMainDb(instance, provideDatabaseMainProvider.get());
      ActiveRouteActivity_MembersInjector.injectMPositionsDb(instance, provideDatabasePositionsProvider.get());
      ActiveRouteActivity_MembersInjector.injectMWebService(instance, provideWebServiceProvider.get());
      ActiveRouteActivity_MembersInjector.injectMBoxBrilabexRoute(instance, (Box) provideBoxBrilabexRouteProvider.get());
      ActiveRouteActivity_MembersInjector.injectMGson(instance, provideGsonProvider.get());
      // RouteFactory is read by no other helper. Its inputs, persistent preferences and Gson, are
      // already cached from earlier lines of this method.
      ActiveRouteActivity_MembersInjector.injectMRouteFactory(instance, provideRouteFactoryProvider.get());
      return instance;
    }

    private WorkLogActivity injectWorkLogActivity(WorkLogActivity instance) {
      // Beyond the base layer, only logged preferences.
      BaseLocalizedActivity_MembersInjector.injectMPPref(instance, providePersistentPreferencesProvider.get());
      BaseLocalizedActivity_MembersInjector.injectMWebServiceBase(instance, provideWebServiceProvider.get());
      WorkLogActivity_MembersInjector.injectMLPref(instance, provideLoggedPreferencesProvider.get());
      return instance;
    }

    private BasicSettingsActivity injectBasicSettingsActivity(BasicSettingsActivity instance) {
      // Three-layer settings pattern, then WebService.
      BaseLocalizedActivity_MembersInjector.injectMPPref(instance, providePersistentPreferencesProvider.get());
      BaseLocalizedActivity_MembersInjector.injectMWebServiceBase(instance, provideWebServiceProvider.get());
      BaseSettingsActivity_MembersInjector.injectMLPref(instance, provideLoggedPreferencesProvider.get());
      BasicSettingsActivity_MembersInjector.injectMWebService(instance, provideWebServiceProvider.get());
      return instance;
    }

    private DeviceSettingsActivity injectDeviceSettingsActivity(DeviceSettingsActivity instance) {
      // Three-layer settings pattern, then WebService.
      BaseLocalizedActivity_MembersInjector.injectMPPref(instance, providePersistentPreferencesProvider.get());
      BaseLocalizedActivity_MembersInjector.injectMWebServiceBase(instance, provideWebServiceProvider.get());
      BaseSettingsActivity_MembersInjector.injectMLPref(instance, provideLoggedPreferencesProvider.get());
      DeviceSettingsActivity_MembersInjector.injectMWebService(instance, provideWebServiceProvider.get());
      return instance;
    }

    private AboutSettingsActivity injectAboutSettingsActivity(AboutSettingsActivity instance) {
      // Three-layer settings pattern, then WebService; MapsManager reaches the matching view model
      // instead.
      BaseLocalizedActivity_MembersInjector.injectMPPref(instance, providePersistentPreferencesProvider.get());
      BaseLocalizedActivity_MembersInjector.injectMWebServiceBase(instance, provideWebServiceProvider.get());
      BaseSettingsActivity_MembersInjector.injectMLPref(instance, provideLoggedPreferencesProvider.get());
      AboutSettingsActivity_MembersInjector.injectMWebService(instance, provideWebServiceProvider.get());
      return instance;
    }

    private SignatureActivity injectSignatureActivity(SignatureActivity instance) {
      // Beyond the base layer, only logged preferences.
      BaseLocalizedActivity_MembersInjector.injectMPPref(instance, providePersistentPreferencesProvider.get());
      BaseLocalizedActivity_MembersInjector.injectMWebServiceBase(instance, provideWebServiceProvider.get());
      SignatureActivity_MembersInjector.injectMLPref(instance, provideLoggedPreferencesProvider.get());
      return instance;
    }

    private DialogToneActivity injectDialogToneActivity(DialogToneActivity instance) {
      // Base layer, then NotificationHelper, whose first resolution also builds the notification
      // receiver.
      BaseLocalizedActivity_MembersInjector.injectMPPref(instance, providePersistentPreferencesProvider.get());
      BaseLocalizedActivity_MembersInjector.injectMWebServiceBase(instance, provideWebServiceProvider.get());
      DialogToneActivity_MembersInjector.injectMNotificationHelper(instance, provideNotificationHelperProvider.get());
      return instance;
    }

    private ServerSettingsActivity injectServerSettingsActivity(ServerSettingsActivity instance) {
      // Three-layer settings pattern first.
      BaseLocalizedActivity_MembersInjector.injectMPPref(instance, providePersistentPreferencesProvider.get());
      BaseLocalizedActivity_MembersInjector.injectMWebServiceBase(instance, provideWebServiceProvider.get());
      BaseSettingsActivity_MembersInjector.injectMLPref(instance, provideLoggedPreferencesProvider.get());
      ServerSettingsActivity_MembersInjector.injectWebService(instance, provideWebServiceProvider.get());
      // BackupManager is resolved right after WebService, so its WebService input is already
      // cached and only BackupManager itself is built here.
      ServerSettingsActivity_MembersInjector.injectBackuper(instance, provideBackupManagerProvider.get());
      return instance;
    }

    private BaseSettingsActivity injectBaseSettingsActivity(BaseSettingsActivity instance) {
      // These three writes are the prefix that every settings helper here repeats.
      BaseLocalizedActivity_MembersInjector.injectMPPref(instance, providePersistentPreferencesProvider.get());
      BaseLocalizedActivity_MembersInjector.injectMWebServiceBase(instance, provideWebServiceProvider.get());
      BaseSettingsActivity_MembersInjector.injectMLPref(instance, provideLoggedPreferencesProvider.get());
      return instance;
    }

    private RouteMonitoringSettingsActivity injectRouteMonitoringSettingsActivity(
        RouteMonitoringSettingsActivity instance) {
      // Three-layer settings pattern, then DatabaseMain only.
      BaseLocalizedActivity_MembersInjector.injectMPPref(instance, providePersistentPreferencesProvider.get());
      BaseLocalizedActivity_MembersInjector.injectMWebServiceBase(instance, provideWebServiceProvider.get());
      BaseSettingsActivity_MembersInjector.injectMLPref(instance, provideLoggedPreferencesProvider.get());
      RouteMonitoringSettingsActivity_MembersInjector.injectMMainDb(instance, provideDatabaseMainProvider.get());
      return instance;
    }

    private DebugSettingsActivity injectDebugSettingsActivity(DebugSettingsActivity instance) {
      // Three-layer settings pattern, then WebService, DatabaseMain and the shared KioskHelper.
      BaseLocalizedActivity_MembersInjector.injectMPPref(instance, providePersistentPreferencesProvider.get());
      BaseLocalizedActivity_MembersInjector.injectMWebServiceBase(instance, provideWebServiceProvider.get());
      BaseSettingsActivity_MembersInjector.injectMLPref(instance, provideLoggedPreferencesProvider.get());
      DebugSettingsActivity_MembersInjector.injectMWebService(instance, provideWebServiceProvider.get());
      DebugSettingsActivity_MembersInjector.injectMMainDb(instance, provideDatabaseMainProvider.get());
      DebugSettingsActivity_MembersInjector.injectMKioskHelper(instance, provideKioskHelperProvider.get());
      return instance;
    }

    private DrivingStyleSettingsActivity injectDrivingStyleSettingsActivity(
        DrivingStyleSettingsActivity instance) {
      // Three-layer settings pattern, then WebService and DatabaseMain.
      BaseLocalizedActivity_MembersInjector.injectMPPref(instance, providePersistentPreferencesProvider.get());
      BaseLocalizedActivity_MembersInjector.injectMWebServiceBase(instance, provideWebServiceProvider.get());
      BaseSettingsActivity_MembersInjector.injectMLPref(instance, provideLoggedPreferencesProvider.get());
      DrivingStyleSettingsActivity_MembersInjector.injectMWebService(instance, provideWebServiceProvider.get());
      DrivingStyleSettingsActivity_MembersInjector.injectMMainDb(instance, provideDatabaseMainProvider.get());
      return instance;
    }

    private MainBarSettingsActivity injectMainBarSettingsActivity(MainBarSettingsActivity instance) {
      // Three-layer settings pattern, then WebService.
      BaseLocalizedActivity_MembersInjector.injectMPPref(instance, providePersistentPreferencesProvider.get());
      BaseLocalizedActivity_MembersInjector.injectMWebServiceBase(instance, provideWebServiceProvider.get());
      BaseSettingsActivity_MembersInjector.injectMLPref(instance, provideLoggedPreferencesProvider.get());
      MainBarSettingsActivity_MembersInjector.injectMWebService(instance, provideWebServiceProvider.get());
      return instance;
    }

    private DialogSimpleSelectActivity injectDialogSimpleSelectActivity(
        DialogSimpleSelectActivity instance) {
      // Base layer, then logged preferences and NotificationHelper.
      BaseLocalizedActivity_MembersInjector.injectMPPref(instance, providePersistentPreferencesProvider.get());
      BaseLocalizedActivity_MembersInjector.injectMWebServiceBase(instance, provideWebServiceProvider.get());
      DialogSimpleSelectActivity_MembersInjector.injectMLPref(instance, provideLoggedPreferencesProvider.get());
      DialogSimpleSelectActivity_MembersInjector.injectMNotificationHelper(instance, provideNotificationHelperProvider.get());
      return instance;
    }

    private DataUsageActivity injectDataUsageActivity(DataUsageActivity instance) {
      // Base layer, then DatabaseMain through the injectMainDb method.
      BaseLocalizedActivity_MembersInjector.injectMPPref(instance, providePersistentPreferencesProvider.get());
      BaseLocalizedActivity_MembersInjector.injectMWebServiceBase(instance, provideWebServiceProvider.get());
      DataUsageActivity_MembersInjector.injectMainDb(instance, provideDatabaseMainProvider.get());
      return instance;
    }

    private DrivingStyleDetailActivity injectDrivingStyleDetailActivity(
        DrivingStyleDetailActivity instance) {
      // Base layer, then DatabaseMain.
      BaseLocalizedActivity_MembersInjector.injectMPPref(instance, providePersistentPreferencesProvider.get());
      BaseLocalizedActivity_MembersInjector.injectMWebServiceBase(instance, provideWebServiceProvider.get());
      DrivingStyleDetailActivity_MembersInjector.injectMMainDb(instance, provideDatabaseMainProvider.get());
      return instance;
    }

    private DrivingStyleDevicesActivity injectDrivingStyleDevicesActivity(
        DrivingStyleDevicesActivity instance) {
      // Base layer, then DatabaseMain.
      BaseLocalizedActivity_MembersInjector.injectMPPref(instance, providePersistentPreferencesProvider.get());
      BaseLocalizedActivity_MembersInjector.injectMWebServiceBase(instance, provideWebServiceProvider.get());
      DrivingStyleDevicesActivity_MembersInjector.injectMMainDb(instance, provideDatabaseMainProvider.get());
      return instance;
    }

    private DrivingStyleMainActivity injectDrivingStyleMainActivity(
        DrivingStyleMainActivity instance) {
      // Base layer, then WebService again in its own field, logged preferences and DatabaseMain.
      BaseLocalizedActivity_MembersInjector.injectMPPref(instance, providePersistentPreferencesProvider.get());
      BaseLocalizedActivity_MembersInjector.injectMWebServiceBase(instance, provideWebServiceProvider.get());
      DrivingStyleMainActivity_MembersInjector.injectMWebService(instance, provideWebServiceProvider.get());
      DrivingStyleMainActivity_MembersInjector.injectMLPref(instance, provideLoggedPreferencesProvider.get());
      DrivingStyleMainActivity_MembersInjector.injectMMainDb(instance, provideDatabaseMainProvider.get());
      return instance;
    }

    private MessagesActivity injectMessagesActivity(MessagesActivity instance) {
      // Only the two base members.
      BaseLocalizedActivity_MembersInjector.injectMPPref(instance, providePersistentPreferencesProvider.get());
      BaseLocalizedActivity_MembersInjector.injectMWebServiceBase(instance, provideWebServiceProvider.get());
      return instance;
    }

    /**
     * Writes the same members as the BrilabexBaseActivity helper and nothing of its own.
     */
    private NavigationActivity injectNavigationActivity(NavigationActivity instance) {
      BaseLocalizedActivity_MembersInjector.injectMPPref(instance, providePersistentPreferencesProvider.get());
      BaseLocalizedActivity_MembersInjector.injectMWebServiceBase(instance, provideWebServiceProvider.get());
      BrilabexBaseActivity_MembersInjector.injectBrilabexApiObservable(instance, (IBrilabexApiObservable) provideBrilabexApiObservableProvider.get());
      BrilabexBaseActivity_MembersInjector.injectMLPref(instance, provideLoggedPreferencesProvider.get());
      BrilabexBaseActivity_MembersInjector.injectMGson(instance, provideGsonProvider.get());
      return instance;
    }

    private RequestInfoActivity injectRequestInfoActivity(RequestInfoActivity instance) {
      // Base layer, then DatabaseRequests, the same instance WebService holds.
      BaseLocalizedActivity_MembersInjector.injectMPPref(instance, providePersistentPreferencesProvider.get());
      BaseLocalizedActivity_MembersInjector.injectMWebServiceBase(instance, provideWebServiceProvider.get());
      RequestInfoActivity_MembersInjector.injectMRequestsDb(instance, provideDatabaseRequestsProvider.get());
      return instance;
    }

    private RequestListActivity injectRequestListActivity(RequestListActivity instance) {
      // Base layer, then WebService and DatabaseRequests.
      BaseLocalizedActivity_MembersInjector.injectMPPref(instance, providePersistentPreferencesProvider.get());
      BaseLocalizedActivity_MembersInjector.injectMWebServiceBase(instance, provideWebServiceProvider.get());
      RequestListActivity_MembersInjector.injectMWebService(instance, provideWebServiceProvider.get());
      RequestListActivity_MembersInjector.injectMRequestsDb(instance, provideDatabaseRequestsProvider.get());
      return instance;
    }

    private RoutesActivity injectRoutesActivity(RoutesActivity instance) {
      // Only the two base members.
      BaseLocalizedActivity_MembersInjector.injectMPPref(instance, providePersistentPreferencesProvider.get());
      BaseLocalizedActivity_MembersInjector.injectMWebServiceBase(instance, provideWebServiceProvider.get());
      return instance;
    }

    private SplashActivity injectSplashActivity(SplashActivity instance) {
      // Base layer first.
      BaseLocalizedActivity_MembersInjector.injectMPPref(instance, providePersistentPreferencesProvider.get());
      BaseLocalizedActivity_MembersInjector.injectMWebServiceBase(instance, provideWebServiceProvider.get());
      SplashActivity_MembersInjector.injectMLPref(instance, provideLoggedPreferencesProvider.get());
      SplashActivity_MembersInjector.injectMMainDb(instance, provideDatabaseMainProvider.get());
      SplashActivity_MembersInjector.injectMPositionDb(instance, provideDatabasePositionsProvider.get());
      // The route box resolves last, so a cold start creates the box store after DatabaseMain and
      // DatabasePositions.
      SplashActivity_MembersInjector.injectMBoxBrilabexRoute(instance, (Box) provideBoxBrilabexRouteProvider.get());
      return instance;
    }

    private DialogDateActivity injectDialogDateActivity(DialogDateActivity instance) {
      // Only the two base members.
      BaseLocalizedActivity_MembersInjector.injectMPPref(instance, providePersistentPreferencesProvider.get());
      BaseLocalizedActivity_MembersInjector.injectMWebServiceBase(instance, provideWebServiceProvider.get());
      return instance;
    }

    private DialogEditActivity injectDialogEditActivity(DialogEditActivity instance) {
      // Base layer, then NotificationHelper.
      BaseLocalizedActivity_MembersInjector.injectMPPref(instance, providePersistentPreferencesProvider.get());
      BaseLocalizedActivity_MembersInjector.injectMWebServiceBase(instance, provideWebServiceProvider.get());
      DialogEditActivity_MembersInjector.injectMNotificationHelper(instance, provideNotificationHelperProvider.get());
      return instance;
    }

    private DialogListSelectActivity injectDialogListSelectActivity(
        DialogListSelectActivity instance) {
      // Only the two base members.
      BaseLocalizedActivity_MembersInjector.injectMPPref(instance, providePersistentPreferencesProvider.get());
      BaseLocalizedActivity_MembersInjector.injectMWebServiceBase(instance, provideWebServiceProvider.get());
      return instance;
    }

    private FileTypeSelectActivity injectFileTypeSelectActivity(FileTypeSelectActivity instance) {
      // Base layer, then logged preferences, WebService and DatabaseMain.
      BaseLocalizedActivity_MembersInjector.injectMPPref(instance, providePersistentPreferencesProvider.get());
      BaseLocalizedActivity_MembersInjector.injectMWebServiceBase(instance, provideWebServiceProvider.get());
      FileTypeSelectActivity_MembersInjector.injectMLPref(instance, provideLoggedPreferencesProvider.get());
      FileTypeSelectActivity_MembersInjector.injectMWebService(instance, provideWebServiceProvider.get());
      FileTypeSelectActivity_MembersInjector.injectMMainDb(instance, provideDatabaseMainProvider.get());
      return instance;
    }

    private CarCostTypeSelectActivity injectCarCostTypeSelectActivity(
        CarCostTypeSelectActivity instance) {
      // Base layer, then WebService and DatabaseMain, with no preference member of its own.
      BaseLocalizedActivity_MembersInjector.injectMPPref(instance, providePersistentPreferencesProvider.get());
      BaseLocalizedActivity_MembersInjector.injectMWebServiceBase(instance, provideWebServiceProvider.get());
      CarCostTypeSelectActivity_MembersInjector.injectMWebService(instance, provideWebServiceProvider.get());
      CarCostTypeSelectActivity_MembersInjector.injectMMainDb(instance, provideDatabaseMainProvider.get());
      return instance;
    }

    private DialogMultipleSelectActivity injectDialogMultipleSelectActivity(
        DialogMultipleSelectActivity instance) {
      // Base layer, then KioskHelper, the same instance the settings screens use.
      BaseLocalizedActivity_MembersInjector.injectMPPref(instance, providePersistentPreferencesProvider.get());
      BaseLocalizedActivity_MembersInjector.injectMWebServiceBase(instance, provideWebServiceProvider.get());
      DialogMultipleSelectActivity_MembersInjector.injectMKioskHelper(instance, provideKioskHelperProvider.get());
      return instance;
    }

    private DialogNumberActivity injectDialogNumberActivity(DialogNumberActivity instance) {
      // Only the two base members.
      BaseLocalizedActivity_MembersInjector.injectMPPref(instance, providePersistentPreferencesProvider.get());
      BaseLocalizedActivity_MembersInjector.injectMWebServiceBase(instance, provideWebServiceProvider.get());
      return instance;
    }

    private DialogTimeActivity injectDialogTimeActivity(DialogTimeActivity instance) {
      // Only the two base members.
      BaseLocalizedActivity_MembersInjector.injectMPPref(instance, providePersistentPreferencesProvider.get());
      BaseLocalizedActivity_MembersInjector.injectMWebServiceBase(instance, provideWebServiceProvider.get());
      return instance;
    }

    private DialogVoiceActivity injectDialogVoiceActivity(DialogVoiceActivity instance) {
      // Base layer, then NotificationHelper.
      BaseLocalizedActivity_MembersInjector.injectMPPref(instance, providePersistentPreferencesProvider.get());
      BaseLocalizedActivity_MembersInjector.injectMWebServiceBase(instance, provideWebServiceProvider.get());
      DialogVoiceActivity_MembersInjector.injectMNotificationHelper(instance, provideNotificationHelperProvider.get());
      return instance;
    }

    private DialogVolumeActivity injectDialogVolumeActivity(DialogVolumeActivity instance) {
      // Only the two base members.
      BaseLocalizedActivity_MembersInjector.injectMPPref(instance, providePersistentPreferencesProvider.get());
      BaseLocalizedActivity_MembersInjector.injectMWebServiceBase(instance, provideWebServiceProvider.get());
      return instance;
    }

    private KioskLauncherActivity injectKioskLauncherActivity(KioskLauncherActivity instance) {
      // Includes the BaseSettingsActivity layer, then KioskHelper, the object shared with
      // DebugSettingsActivity and DialogMultipleSelectActivity.
      BaseLocalizedActivity_MembersInjector.injectMPPref(instance, providePersistentPreferencesProvider.get());
      BaseLocalizedActivity_MembersInjector.injectMWebServiceBase(instance, provideWebServiceProvider.get());
      BaseSettingsActivity_MembersInjector.injectMLPref(instance, provideLoggedPreferencesProvider.get());
      KioskLauncherActivity_MembersInjector.injectMKioskHelper(instance, provideKioskHelperProvider.get());
      return instance;
    }

    private TemperaturesListActivity injectTemperaturesListActivity(
        TemperaturesListActivity instance) {
      // Base layer, then DatabaseMain.
      BaseLocalizedActivity_MembersInjector.injectMPPref(instance, providePersistentPreferencesProvider.get());
      BaseLocalizedActivity_MembersInjector.injectMWebServiceBase(instance, provideWebServiceProvider.get());
      TemperaturesListActivity_MembersInjector.injectMMainDb(instance, provideDatabaseMainProvider.get());
      return instance;
    }

    private PositionsListActivity injectPositionsListActivity(PositionsListActivity instance) {
      // Base layer, then DatabaseMain and DatabasePositions.
      BaseLocalizedActivity_MembersInjector.injectMPPref(instance, providePersistentPreferencesProvider.get());
      BaseLocalizedActivity_MembersInjector.injectMWebServiceBase(instance, provideWebServiceProvider.get());
      PositionsListActivity_MembersInjector.injectMMainDb(instance, provideDatabaseMainProvider.get());
      PositionsListActivity_MembersInjector.injectMPositionsDb(instance, provideDatabasePositionsProvider.get());
      return instance;
    }

    private WaypointsListActivity injectWaypointsListActivity(WaypointsListActivity instance) {
      // Base layer, then DatabaseMain.
      BaseLocalizedActivity_MembersInjector.injectMPPref(instance, providePersistentPreferencesProvider.get());
      BaseLocalizedActivity_MembersInjector.injectMWebServiceBase(instance, provideWebServiceProvider.get());
      WaypointsListActivity_MembersInjector.injectMMainDb(instance, provideDatabaseMainProvider.get());
      return instance;
    }

    /**
     * The IBrilabexApiObservable cast must succeed for every Brilabex-based activity.
     */
    private BrilabexBaseActivity injectBrilabexBaseActivity(BrilabexBaseActivity instance) {
      BaseLocalizedActivity_MembersInjector.injectMPPref(instance, providePersistentPreferencesProvider.get());
      BaseLocalizedActivity_MembersInjector.injectMWebServiceBase(instance, provideWebServiceProvider.get());
      BrilabexBaseActivity_MembersInjector.injectBrilabexApiObservable(instance, (IBrilabexApiObservable) provideBrilabexApiObservableProvider.get());
      BrilabexBaseActivity_MembersInjector.injectMLPref(instance, provideLoggedPreferencesProvider.get());
      BrilabexBaseActivity_MembersInjector.injectMGson(instance, provideGsonProvider.get());
      return instance;
    }

    private TiresPressureActivity injectTiresPressureActivity(TiresPressureActivity instance) {
      // Base layer, then logged preferences and WebService.
      BaseLocalizedActivity_MembersInjector.injectMPPref(instance, providePersistentPreferencesProvider.get());
      BaseLocalizedActivity_MembersInjector.injectMWebServiceBase(instance, provideWebServiceProvider.get());
      TiresPressureActivity_MembersInjector.injectMLPref(instance, provideLoggedPreferencesProvider.get());
      TiresPressureActivity_MembersInjector.injectMWebService(instance, provideWebServiceProvider.get());
      return instance;
    }

    private ActiveRouteFragment injectActiveRouteFragment(ActiveRouteFragment instance) {
      // Fragments get no BaseLocalizedActivity layer; only their own members are written, so this
      // one still resolves WebService through its own field.
      ActiveRouteFragment_MembersInjector.injectMLPref(instance, provideLoggedPreferencesProvider.get());
      ActiveRouteFragment_MembersInjector.injectMPPref(instance, providePersistentPreferencesProvider.get());
      ActiveRouteFragment_MembersInjector.injectMWebService(instance, provideWebServiceProvider.get());
      ActiveRouteFragment_MembersInjector.injectMMainDb(instance, provideDatabaseMainProvider.get());
      return instance;
    }

    private MainBarFragment injectMainBarFragment(MainBarFragment instance) {
      // MainBarFragment receives the same ConnectivityWatcher that OkHttpClient was built with and
      // the RouteMonitoringWatcher shared with the view models.
      MainBarFragment_MembersInjector.injectMLPref(instance, provideLoggedPreferencesProvider.get());
      MainBarFragment_MembersInjector.injectMPPref(instance, providePersistentPreferencesProvider.get());
      MainBarFragment_MembersInjector.injectMWebService(instance, provideWebServiceProvider.get());
      MainBarFragment_MembersInjector.injectMMainDb(instance, provideDatabaseMainProvider.get());
      MainBarFragment_MembersInjector.injectMConnectivityWatcher(instance, provideConnectivityWatcherProvider.get());
      MainBarFragment_MembersInjector.injectMRouteMonitoringWatcher(instance, provideRouteMonitoringWatcherProvider.get());
      return instance;
    }

    private MessagesFragment injectMessagesFragment(MessagesFragment instance) {
      // No WebService member, so this injection does not build the WebService chain.
      MessagesFragment_MembersInjector.injectMLPref(instance, provideLoggedPreferencesProvider.get());
      MessagesFragment_MembersInjector.injectMPPref(instance, providePersistentPreferencesProvider.get());
      MessagesFragment_MembersInjector.injectMMainDb(instance, provideDatabaseMainProvider.get());
      MessagesFragment_MembersInjector.injectMNotificationHelper(instance, provideNotificationHelperProvider.get());
      // The raw receiver provider's value is cast to NotificationWatcher; it must implement that
      // type or this throws ClassCastException. The fragment then holds the object
      // NotificationHelper was built with.
      MessagesFragment_MembersInjector.injectMNotificationWatcher(instance, (NotificationWatcher) provideNotificationBroadcastReceiverProvider.get());
      return instance;
    }

    private RouteListFragment injectRouteListFragment(RouteListFragment instance) {
      // Both preference objects and DatabaseMain; no network object.
      RouteListFragment_MembersInjector.injectMLPref(instance, provideLoggedPreferencesProvider.get());
      RouteListFragment_MembersInjector.injectMPPref(instance, providePersistentPreferencesProvider.get());
      RouteListFragment_MembersInjector.injectMMainDb(instance, provideDatabaseMainProvider.get());
      return instance;
    }

    private AetrFragment injectAetrFragment(AetrFragment instance) {
      // Only logged preferences.
      AetrFragment_MembersInjector.injectMLPref(instance, provideLoggedPreferencesProvider.get());
      return instance;
    }

    private RouteFilesFragment injectRouteFilesFragment(RouteFilesFragment instance) {
      // Both preference objects and DatabaseMain.
      RouteFilesFragment_MembersInjector.injectMPPref(instance, providePersistentPreferencesProvider.get());
      RouteFilesFragment_MembersInjector.injectMLPref(instance, provideLoggedPreferencesProvider.get());
      RouteFilesFragment_MembersInjector.injectMMainDb(instance, provideDatabaseMainProvider.get());
      return instance;
    }

    private RouteDetailFragment injectRouteDetailFragment(RouteDetailFragment instance) {
      // DatabaseMain, DatabasePositions and persistent preferences; no logged preferences.
      RouteDetailFragment_MembersInjector.injectMMainDb(instance, provideDatabaseMainProvider.get());
      RouteDetailFragment_MembersInjector.injectMPositionsDb(instance, provideDatabasePositionsProvider.get());
      RouteDetailFragment_MembersInjector.injectMPPref(instance, providePersistentPreferencesProvider.get());
      return instance;
    }

    private StopDetailFragment injectStopDetailFragment(StopDetailFragment instance) {
      // Only DatabaseMain.
      StopDetailFragment_MembersInjector.injectMMainDb(instance, provideDatabaseMainProvider.get());
      return instance;
    }

    private RouteTestingFragment injectRouteTestingFragment(RouteTestingFragment instance) {
      // DatabaseMain and both preference objects.
      RouteTestingFragment_MembersInjector.injectMMainDb(instance, provideDatabaseMainProvider.get());
      RouteTestingFragment_MembersInjector.injectMLPref(instance, provideLoggedPreferencesProvider.get());
      RouteTestingFragment_MembersInjector.injectMPPref(instance, providePersistentPreferencesProvider.get());
      return instance;
    }

    /**
     * Receives the same Brilabex observable that WebService and EtaRepository were built with.
     */
    private BrilabexNavigationCallback injectBrilabexNavigationCallback(
        BrilabexNavigationCallback instance) {
      BrilabexNavigationCallback_MembersInjector.injectBrilabexApiObservable(instance, (IBrilabexApiObservable) provideBrilabexApiObservableProvider.get());
      return instance;
    }

    private BrilabexSdkCommand injectBrilabexSdkCommand(BrilabexSdkCommand instance) {
      // The same cast as the navigation callback; both receive the one scoped observable.
      BrilabexSdkCommand_MembersInjector.injectBrilabexApiObservable(instance, (IBrilabexApiObservable) provideBrilabexApiObservableProvider.get());
      return instance;
    }

    /**
     * Writes members into whatever instance is passed. It changes the instance held by
     * provideBrilabexApiObservableProvider only if the caller passes that same object.
     */
    private BrilabexApiObservable injectBrilabexApiObservable(BrilabexApiObservable instance) {
      // Writes only the preferences and the tank-rules database. None of these depends on
      // WebService, so this injection avoids the WebService chain, which itself takes the Brilabex
      // observable as input.
      BrilabexApiObservable_MembersInjector.injectMPPref(instance, providePersistentPreferencesProvider.get());
      BrilabexApiObservable_MembersInjector.injectMLPref(instance, provideLoggedPreferencesProvider.get());
      BrilabexApiObservable_MembersInjector.injectMTankRulesDb(instance, provideDatabaseTankRulesProvider.get());
      return instance;
    }

    private LogDataUsageWork injectLogDataUsageWork(LogDataUsageWork instance) {
      // Persistent preferences and DatabaseMain only.
      LogDataUsageWork_MembersInjector.injectMPPref(instance, providePersistentPreferencesProvider.get());
      LogDataUsageWork_MembersInjector.injectMMainDb(instance, provideDatabaseMainProvider.get());
      return instance;
    }

    private BackupWork injectBackupWork(BackupWork instance) {
      // BackupManager first, which builds WebService. By the next line NotificationHelper is
      // already cached, because WebService's EtaRepository input was built with it.
      BackupWork_MembersInjector.injectBackupManager(instance, provideBackupManagerProvider.get());
      BackupWork_MembersInjector.injectNotificationHelper(instance, provideNotificationHelperProvider.get());
      return instance;
    }

    private DataUsageViewModel injectDataUsageViewModel(DataUsageViewModel instance) {
      // Only DatabaseMain.
      DataUsageViewModel_MembersInjector.injectMainDb(instance, provideDatabaseMainProvider.get());
      return instance;
    }

    private TankRulesViewModel injectTankRulesViewModel(TankRulesViewModel instance) {
      // The tank-rules database and LocationRepository are the instances TankRulesWorker also
      // receives.
      TankRulesViewModel_MembersInjector.injectMTankRulesDb(instance, provideDatabaseTankRulesProvider.get());
      TankRulesViewModel_MembersInjector.injectMPPref(instance, providePersistentPreferencesProvider.get());
      TankRulesViewModel_MembersInjector.injectMLPref(instance, provideLoggedPreferencesProvider.get());
      TankRulesViewModel_MembersInjector.injectMLocationRepository(instance, provideLocationRepositoryProvider.get());
      return instance;
    }

    private MenuViewModel injectMenuViewModel(MenuViewModel instance) {
      // Preferences, watcher and DatabaseMain first; BackupManager last, whose first resolution
      // builds WebService.
      MenuViewModel_MembersInjector.injectPPref(instance, providePersistentPreferencesProvider.get());
      MenuViewModel_MembersInjector.injectLPref(instance, provideLoggedPreferencesProvider.get());
      MenuViewModel_MembersInjector.injectRouteMonitoringWatcher(instance, provideRouteMonitoringWatcherProvider.get());
      MenuViewModel_MembersInjector.injectMainDb(instance, provideDatabaseMainProvider.get());
      MenuViewModel_MembersInjector.injectBackupManager(instance, provideBackupManagerProvider.get());
      return instance;
    }

    private PerfectDriveViewModel injectPerfectDriveViewModel(PerfectDriveViewModel instance) {
      // WebService comes first, so a cold start builds its chain before the remaining members.
      PerfectDriveViewModel_MembersInjector.injectMWebService(instance, provideWebServiceProvider.get());
      PerfectDriveViewModel_MembersInjector.injectMLPref(instance, provideLoggedPreferencesProvider.get());
      PerfectDriveViewModel_MembersInjector.injectMMainDb(instance, provideDatabaseMainProvider.get());
      PerfectDriveViewModel_MembersInjector.injectMTankRulesDb(instance, provideDatabaseTankRulesProvider.get());
      // Same raw Box cast as the other route-box consumers.
      PerfectDriveViewModel_MembersInjector.injectMBoxBrilabexRoute(instance, (Box) provideBoxBrilabexRouteProvider.get());
      return instance;
    }

    private FleetInitializer injectFleetInitializer(FleetInitializer instance) {
      // Writes eleven members. The route box comes first, so the box store is created before
      // WebService, OkHttpClient and the watchers are resolved.
      FleetInitializer_MembersInjector.injectBoxBrilabexRoute(instance, (Box) provideBoxBrilabexRouteProvider.get());
      FleetInitializer_MembersInjector.injectPositionsDb(instance, provideDatabasePositionsProvider.get());
      // WebService here resolves the preferences, DatabaseMain and NotificationHelper as well, so
      // the later lines for those hit cached instances.
      FleetInitializer_MembersInjector.injectWebService(instance, provideWebServiceProvider.get());
      FleetInitializer_MembersInjector.injectOkHttpClient(instance, provideOkHttpClientProvider.get());
      FleetInitializer_MembersInjector.injectFileReportingTree(instance, provideFileReportingTreeProvider.get());
      FleetInitializer_MembersInjector.injectPermissionWatcher(instance, providePermissionWatcherProvider.get());
      FleetInitializer_MembersInjector.injectConnectivityWatcher(instance, provideConnectivityWatcherProvider.get());
      FleetInitializer_MembersInjector.injectNotificationHelper(instance, provideNotificationHelperProvider.get());
      FleetInitializer_MembersInjector.injectForegroundWatcher(instance, provideForegroundWatcherProvider.get());
      FleetInitializer_MembersInjector.injectPPref(instance, providePersistentPreferencesProvider.get());
      FleetInitializer_MembersInjector.injectLPref(instance, provideLoggedPreferencesProvider.get());
      return instance;
    }

    private RouteMonitoring injectRouteMonitoring(RouteMonitoring instance) {
      // Both preferences, the shared RouteMonitoringWatcher, DatabaseMain and NotificationHelper.
      RouteMonitoring_MembersInjector.injectPPref(instance, providePersistentPreferencesProvider.get());
      RouteMonitoring_MembersInjector.injectLPref(instance, provideLoggedPreferencesProvider.get());
      RouteMonitoring_MembersInjector.injectRouteMonitoringWatcher(instance, provideRouteMonitoringWatcherProvider.get());
      RouteMonitoring_MembersInjector.injectMainDb(instance, provideDatabaseMainProvider.get());
      RouteMonitoring_MembersInjector.injectNotificationHelper(instance, provideNotificationHelperProvider.get());
      return instance;
    }

    private DefaultMachine injectDefaultMachine(DefaultMachine instance) {
      // Writes the two members declared on the base machine type.
      DefaultMachine_MembersInjector.injectPPref(instance, providePersistentPreferencesProvider.get());
      DefaultMachine_MembersInjector.injectLPref(instance, provideLoggedPreferencesProvider.get());
      return instance;
    }

    private AutomaticMachine injectAutomaticMachine(AutomaticMachine instance) {
      // Reuses DefaultMachine's injector for the inherited preferences, then adds DatabaseMain.
      // Going through inject(DefaultMachine) instead would skip DatabaseMain.
      DefaultMachine_MembersInjector.injectPPref(instance, providePersistentPreferencesProvider.get());
      DefaultMachine_MembersInjector.injectLPref(instance, provideLoggedPreferencesProvider.get());
      AutomaticMachine_MembersInjector.injectMainDb(instance, provideDatabaseMainProvider.get());
      return instance;
    }

    private ActiveRouteViewModel injectActiveRouteViewModel(ActiveRouteViewModel instance) {
      ActiveRouteViewModel_MembersInjector.injectMLPref(instance, provideLoggedPreferencesProvider.get());
      ActiveRouteViewModel_MembersInjector.injectMPPref(instance, providePersistentPreferencesProvider.get());
      ActiveRouteViewModel_MembersInjector.injectMWebService(instance, provideWebServiceProvider.get());
      // WebService was built with this same EtaRepository, so the view model and WebService see
      // one object.
      ActiveRouteViewModel_MembersInjector.injectMEtaRepository(instance, provideEtaRepositoryProvider.get());
      ActiveRouteViewModel_MembersInjector.injectMMainDb(instance, provideDatabaseMainProvider.get());
      ActiveRouteViewModel_MembersInjector.injectMPositionsDb(instance, provideDatabasePositionsProvider.get());
      ActiveRouteViewModel_MembersInjector.injectRouteMonitoringWatcher(instance, provideRouteMonitoringWatcherProvider.get());
      return instance;
    }

    private MainBarViewModel injectMainBarViewModel(MainBarViewModel instance) {
      // Watcher and both preferences only; no database or network object.
      MainBarViewModel_MembersInjector.injectRouteMonitoringWatcher(instance, provideRouteMonitoringWatcherProvider.get());
      MainBarViewModel_MembersInjector.injectLPref(instance, provideLoggedPreferencesProvider.get());
      MainBarViewModel_MembersInjector.injectPPref(instance, providePersistentPreferencesProvider.get());
      return instance;
    }

    private MessagesViewModel injectMessagesViewModel(MessagesViewModel instance) {
      // Logged preferences, WebService, DatabaseMain and DatabaseRequests.
      MessagesViewModel_MembersInjector.injectLPref(instance, provideLoggedPreferencesProvider.get());
      MessagesViewModel_MembersInjector.injectWebService(instance, provideWebServiceProvider.get());
      MessagesViewModel_MembersInjector.injectMainDb(instance, provideDatabaseMainProvider.get());
      MessagesViewModel_MembersInjector.injectRequestsDb(instance, provideDatabaseRequestsProvider.get());
      return instance;
    }

    private BaseSafeJobImpl injectBaseSafeJobImpl(BaseSafeJobImpl instance) {
      // Writes the one member declared on the base job type, which its subclasses also receive
      // through their own helpers.
      BaseSafeJobImpl_MembersInjector.injectMNotificationHelper(instance, provideNotificationHelperProvider.get());
      return instance;
    }

    private RestartReceiver injectRestartReceiver(RestartReceiver instance) {
      // Only logged preferences, so a restart broadcast injects without creating databases or
      // network objects.
      RestartReceiver_MembersInjector.injectLPref(instance, provideLoggedPreferencesProvider.get());
      return instance;
    }

    private AetrViewModel injectAetrViewModel(AetrViewModel instance) {
      // Both preferences, WebService and DatabaseMain.
      AetrViewModel_MembersInjector.injectPPref(instance, providePersistentPreferencesProvider.get());
      AetrViewModel_MembersInjector.injectLPref(instance, provideLoggedPreferencesProvider.get());
      AetrViewModel_MembersInjector.injectWebService(instance, provideWebServiceProvider.get());
      AetrViewModel_MembersInjector.injectMainDb(instance, provideDatabaseMainProvider.get());
      return instance;
    }

    private ChangeDriverViewModel injectChangeDriverViewModel(ChangeDriverViewModel instance) {
      // Both preferences, WebService, NotificationHelper and DatabaseMain; NotificationHelper is
      // already cached once WebService is resolved.
      ChangeDriverViewModel_MembersInjector.injectPPref(instance, providePersistentPreferencesProvider.get());
      ChangeDriverViewModel_MembersInjector.injectLPref(instance, provideLoggedPreferencesProvider.get());
      ChangeDriverViewModel_MembersInjector.injectWebService(instance, provideWebServiceProvider.get());
      ChangeDriverViewModel_MembersInjector.injectNotificationHelper(instance, provideNotificationHelperProvider.get());
      ChangeDriverViewModel_MembersInjector.injectMainDb(instance, provideDatabaseMainProvider.get());
      return instance;
    }

    private ServerSettingsViewModel injectServerSettingsViewModel(
        ServerSettingsViewModel instance) {
      // Only BackupManager, whose first get() still builds the full WebService chain.
      ServerSettingsViewModel_MembersInjector.injectBackupManager(instance, provideBackupManagerProvider.get());
      return instance;
    }

    private WorkLogViewModel injectWorkLogViewModel(WorkLogViewModel instance) {
      // Both preferences, DatabaseMain and WebService.
      WorkLogViewModel_MembersInjector.injectPPref(instance, providePersistentPreferencesProvider.get());
      WorkLogViewModel_MembersInjector.injectLPref(instance, provideLoggedPreferencesProvider.get());
      WorkLogViewModel_MembersInjector.injectMainDb(instance, provideDatabaseMainProvider.get());
      WorkLogViewModel_MembersInjector.injectWebService(instance, provideWebServiceProvider.get());
      return instance;
    }

    private ActivitiesSettingsViewModel injectActivitiesSettingsViewModel(
        ActivitiesSettingsViewModel instance) {
      // Only DatabaseMain.
      ActivitiesSettingsViewModel_MembersInjector.injectMainDb(instance, provideDatabaseMainProvider.get());
      return instance;
    }

    private WebServiceBase injectWebServiceBase(WebServiceBase instance) {
      // Writes seven shared members. The same seven writes, in the same order, open each
      // WebService subclass helper below.
      WebServiceBase_MembersInjector.injectMLPref(instance, provideLoggedPreferencesProvider.get());
      WebServiceBase_MembersInjector.injectMPPref(instance, providePersistentPreferencesProvider.get());
      WebServiceBase_MembersInjector.injectMMainDb(instance, provideDatabaseMainProvider.get());
      WebServiceBase_MembersInjector.injectMRequestsDb(instance, provideDatabaseRequestsProvider.get());
      WebServiceBase_MembersInjector.injectMRequestFactory(instance, provideRequestFactoryProvider.get());
      // Raw Box cast of the route box, as for the other route-box consumers.
      WebServiceBase_MembersInjector.injectMBoxBrilabexRoute(instance, (Box) provideBoxBrilabexRouteProvider.get());
      WebServiceBase_MembersInjector.injectMGson(instance, provideGsonProvider.get());
      return instance;
    }

    private WebServiceGetTankRulesBase injectWebServiceGetTankRulesBase(
        WebServiceGetTankRulesBase instance) {
      WebServiceBase_MembersInjector.injectMLPref(instance, provideLoggedPreferencesProvider.get());
      WebServiceBase_MembersInjector.injectMPPref(instance, providePersistentPreferencesProvider.get());
      WebServiceBase_MembersInjector.injectMMainDb(instance, provideDatabaseMainProvider.get());
      WebServiceBase_MembersInjector.injectMRequestsDb(instance, provideDatabaseRequestsProvider.get());
      WebServiceBase_MembersInjector.injectMRequestFactory(instance, provideRequestFactoryProvider.get());
      WebServiceBase_MembersInjector.injectMBoxBrilabexRoute(instance, (Box) provideBoxBrilabexRouteProvider.get());
      WebServiceBase_MembersInjector.injectMGson(instance, provideGsonProvider.get());
      // After the seven base members, adds only the tank-rules database.
      WebServiceGetTankRulesBase_MembersInjector.injectMTankRulesDb(instance, provideDatabaseTankRulesProvider.get());
      return instance;
    }

    private WebServiceSetIdGcm2 injectWebServiceSetIdGcm2(WebServiceSetIdGcm2 instance) {
      WebServiceBase_MembersInjector.injectMLPref(instance, provideLoggedPreferencesProvider.get());
      WebServiceBase_MembersInjector.injectMPPref(instance, providePersistentPreferencesProvider.get());
      WebServiceBase_MembersInjector.injectMMainDb(instance, provideDatabaseMainProvider.get());
      WebServiceBase_MembersInjector.injectMRequestsDb(instance, provideDatabaseRequestsProvider.get());
      WebServiceBase_MembersInjector.injectMRequestFactory(instance, provideRequestFactoryProvider.get());
      WebServiceBase_MembersInjector.injectMBoxBrilabexRoute(instance, (Box) provideBoxBrilabexRouteProvider.get());
      WebServiceBase_MembersInjector.injectMGson(instance, provideGsonProvider.get());
      // After the seven base members, adds only NotificationHelper.
      WebServiceSetIdGcm2_MembersInjector.injectMNotificationHelper(instance, provideNotificationHelperProvider.get());
      return instance;
    }

    private WebServiceGetWdFleetData injectWebServiceGetWdFleetData(
        WebServiceGetWdFleetData instance) {
      // Seven base members first, then this class's own.
      WebServiceBase_MembersInjector.injectMLPref(instance, provideLoggedPreferencesProvider.get());
      WebServiceBase_MembersInjector.injectMPPref(instance, providePersistentPreferencesProvider.get());
      WebServiceBase_MembersInjector.injectMMainDb(instance, provideDatabaseMainProvider.get());
      WebServiceBase_MembersInjector.injectMRequestsDb(instance, provideDatabaseRequestsProvider.get());
      WebServiceBase_MembersInjector.injectMRequestFactory(instance, provideRequestFactoryProvider.get());
      WebServiceBase_MembersInjector.injectMBoxBrilabexRoute(instance, (Box) provideBoxBrilabexRouteProvider.get());
      WebServiceBase_MembersInjector.injectMGson(instance, provideGsonProvider.get());
      // DoubleCheck.lazy wraps the scoped provider without calling it, so BackupManager is not
      // resolved during this injection. The first Lazy.get() returns the same instance
      // backupManager() would.
      WebServiceGetWdFleetData_MembersInjector.injectMBackupManagerLazy(instance, DoubleCheck.lazy(provideBackupManagerProvider));
      WebServiceGetWdFleetData_MembersInjector.injectMForegroundWatcher(instance, provideForegroundWatcherProvider.get());
      // WebService is resolved eagerly here, unlike BackupManager on the line above.
      WebServiceGetWdFleetData_MembersInjector.injectMWebService(instance, provideWebServiceProvider.get());
      WebServiceGetWdFleetData_MembersInjector.injectMNotificationHelper(instance, provideNotificationHelperProvider.get());
      WebServiceGetWdFleetData_MembersInjector.injectMPositionsDb(instance, provideDatabasePositionsProvider.get());
      return instance;
    }

    private AboutSettingsViewModel injectAboutSettingsViewModel(AboutSettingsViewModel instance) {
      // Only MapsManager, which needs just the application provider.
      AboutSettingsViewModel_MembersInjector.injectMapsManager(instance, provideMapsManagerProvider.get());
      return instance;
    }

    private MapsMd5Work injectMapsMd5Work(MapsMd5Work instance) {
      // NotificationHelper and MapsManager, the same instances the rest of the component shares.
      MapsMd5Work_MembersInjector.injectNotificationHelper(instance, provideNotificationHelperProvider.get());
      MapsMd5Work_MembersInjector.injectMapsManager(instance, provideMapsManagerProvider.get());
      return instance;
    }
  }
}
