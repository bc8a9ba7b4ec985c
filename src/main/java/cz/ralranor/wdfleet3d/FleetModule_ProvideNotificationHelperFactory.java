/*
 * Builds a NotificationHelper by resolving five dependencies through their providers and passing
 * them, with the held module, to the module's provide method. The factory stores only providers,
 * so nothing is resolved at construction. Each get() asks every provider afresh, in the order
 * application, persistent preferences, logged preferences, main database, notification watcher,
 * and the static method then refuses a null result.
 */
package cz.ralranor.wdfleet3d;

import android.app.Application;

import cz.ralranor.wdfleet3d.notifications.NotificationHelper;
import cz.ralranor.wdfleet3d.notifications.NotificationWatcher;
import cz.ralranor.wdfleet3d.storage.db.DatabaseMain;
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref;

import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class FleetModule_ProvideNotificationHelperFactory implements Provider<NotificationHelper> {
  private final FleetModule module;

  private final Provider<Application> appProvider;

  private final Provider<PersistentPref> pPrefProvider;

  private final Provider<LoggedPref> lPrefProvider;

  private final Provider<DatabaseMain> mainDbProvider;

  private final Provider<NotificationWatcher> notificationWatcherProvider;

  public FleetModule_ProvideNotificationHelperFactory(FleetModule module,
      Provider<Application> appProvider, Provider<PersistentPref> pPrefProvider,
      Provider<LoggedPref> lPrefProvider, Provider<DatabaseMain> mainDbProvider,
      Provider<NotificationWatcher> notificationWatcherProvider) {
    this.module = module;
    this.appProvider = appProvider;
    this.pPrefProvider = pPrefProvider;
    this.lPrefProvider = lPrefProvider;
    this.mainDbProvider = mainDbProvider;
    this.notificationWatcherProvider = notificationWatcherProvider;
  }

  @Override
  public NotificationHelper get() {
    // Argument order must match the static method's parameter list. PersistentPref and LoggedPref
    // are distinct types, so swapping them fails to compile rather than passing the wrong store.
    return provideNotificationHelper(
        module,
        appProvider.get(),
        pPrefProvider.get(),
        lPrefProvider.get(),
        mainDbProvider.get(),
        notificationWatcherProvider.get());
  }

  // Equivalent to the constructor and validates nothing, so a null provider only surfaces when
  // get() dereferences it.
  public static FleetModule_ProvideNotificationHelperFactory create(FleetModule module,
      Provider<Application> appProvider, Provider<PersistentPref> pPrefProvider,
      Provider<LoggedPref> lPrefProvider, Provider<DatabaseMain> mainDbProvider,
      Provider<NotificationWatcher> notificationWatcherProvider) {
    return new FleetModule_ProvideNotificationHelperFactory(module, appProvider, pPrefProvider, lPrefProvider, mainDbProvider, notificationWatcherProvider);
  }

  // Any exception from the module method propagates unchanged; only a null return is turned into a
  // NullPointerException here.
  public static NotificationHelper provideNotificationHelper(FleetModule module,
      Application app, PersistentPref pPref, LoggedPref lPref, DatabaseMain mainDb,
      NotificationWatcher notificationWatcher) {
    return Preconditions.checkNotNullFromProvides(
        module.provideNotificationHelper(app, pPref, lPref, mainDb, notificationWatcher));
  }
}
