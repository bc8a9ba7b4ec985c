/*
 * Supplies the NotificationWatcher built by FleetModule.provideNotificationBroadcastReceiver; the
 * factory name follows the module method, not the returned type. The constructor, or the static
 * create(), stores the module and providers for the Application, PersistentPref and DatabaseMain.
 * get() resolves them and calls the static method, which invokes the module and throws a
 * NullPointerException if it returns null.
 */
package cz.ralranor.wdfleet3d;

import android.app.Application;

import cz.ralranor.wdfleet3d.notifications.NotificationWatcher;
import cz.ralranor.wdfleet3d.storage.db.DatabaseMain;
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FleetModule_ProvideNotificationBroadcastReceiverFactory implements Provider<NotificationWatcher> {
  private final FleetModule module;

  private final Provider<Application> appProvider;

  private final Provider<PersistentPref> pPrefProvider;

  private final Provider<DatabaseMain> mainDbProvider;

  public FleetModule_ProvideNotificationBroadcastReceiverFactory(FleetModule module,
      Provider<Application> appProvider, Provider<PersistentPref> pPrefProvider,
      Provider<DatabaseMain> mainDbProvider) {
    this.module = module;
    this.appProvider = appProvider;
    this.pPrefProvider = pPrefProvider;
    this.mainDbProvider = mainDbProvider;
  }

  @Override
  public NotificationWatcher get() {
    // The dependencies are resolved in the module's parameter order: Application, then
    // preferences, then database. The module reorders the preferences and database when it
    // constructs the watcher.
    return provideNotificationBroadcastReceiver(module, appProvider.get(), pPrefProvider.get(), mainDbProvider.get());
  }

  public static FleetModule_ProvideNotificationBroadcastReceiverFactory create(FleetModule module,
      Provider<Application> appProvider, Provider<PersistentPref> pPrefProvider,
      Provider<DatabaseMain> mainDbProvider) {
    return new FleetModule_ProvideNotificationBroadcastReceiverFactory(module, appProvider, pPrefProvider, mainDbProvider);
  }

  /**
   * Under FleetModule's bindings, provideNotificationHelper depends on this watcher, so each
   * helper built also goes through this path.
   */
  public static NotificationWatcher provideNotificationBroadcastReceiver(FleetModule instance,
      Application application, PersistentPref persistentPref, DatabaseMain databaseMain) {
    return Preconditions.checkNotNullFromProvides(instance.provideNotificationBroadcastReceiver(application, persistentPref, databaseMain));
  }
}
