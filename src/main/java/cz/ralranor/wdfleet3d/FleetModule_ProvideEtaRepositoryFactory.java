/*
 * Wraps FleetModule.provideEtaRepository as a Provider<EtaRepository>. The constructor, or the
 * equivalent static create(), stores the module and seven dependency providers. get() pulls a
 * value from each and passes them to the static provideEtaRepository, which invokes the module
 * method and turns a null return into a NullPointerException through checkNotNullFromProvides.
 * Nothing is cached here, and the module constructs a new repository on each call, so every get()
 * yields a separate EtaRepository.
 */
package cz.ralranor.wdfleet3d;

import android.app.Application;

import com.google.gson.Gson;

import cz.ralranor.wdfleet3d.notifications.NotificationHelper;
import cz.ralranor.wdfleet3d.storage.db.DatabaseMain;
import cz.ralranor.wdfleet3d.storage.memory.EtaRepository;
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref;
import cz.ralranor.wdfleet3d.brilabex.IBrilabexApiObservable;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FleetModule_ProvideEtaRepositoryFactory implements Provider<EtaRepository> {
  private final FleetModule module;

  private final Provider<Application> appProvider;

  private final Provider<LoggedPref> lPrefProvider;

  private final Provider<PersistentPref> pPrefProvider;

  private final Provider<DatabaseMain> mainDbProvider;

  private final Provider<Gson> gsonProvider;

  /**
   * Under FleetModule's bindings, this provider runs provideNotificationHelper, which needs a
   * NotificationWatcher of its own, so one get() here builds both of them.
   */
  private final Provider<NotificationHelper> notificationHelperProvider;

  private final Provider<IBrilabexApiObservable> brilabexApiObservableProvider;

  /**
   * The parameter order must match provideEtaRepository, with the logged preferences before the
   * persistent ones; the backup factory takes them the other way round.
   */
  public FleetModule_ProvideEtaRepositoryFactory(FleetModule module,
      Provider<Application> appProvider, Provider<LoggedPref> lPrefProvider,
      Provider<PersistentPref> pPrefProvider, Provider<DatabaseMain> mainDbProvider,
      Provider<Gson> gsonProvider, Provider<NotificationHelper> notificationHelperProvider,
      Provider<IBrilabexApiObservable> brilabexApiObservableProvider) {
    this.module = module;
    this.appProvider = appProvider;
    this.lPrefProvider = lPrefProvider;
    this.pPrefProvider = pPrefProvider;
    this.mainDbProvider = mainDbProvider;
    this.gsonProvider = gsonProvider;
    this.notificationHelperProvider = notificationHelperProvider;
    this.brilabexApiObservableProvider = brilabexApiObservableProvider;
  }

  @Override
  public EtaRepository get() {
    // All seven dependencies are resolved in argument order on every call. The notification
    // helper's own chain is built before the Brilabex observable.
    return provideEtaRepository(module, appProvider.get(), lPrefProvider.get(), pPrefProvider.get(), mainDbProvider.get(), gsonProvider.get(), notificationHelperProvider.get(), brilabexApiObservableProvider.get());
  }

  public static FleetModule_ProvideEtaRepositoryFactory create(FleetModule module,
      Provider<Application> appProvider, Provider<LoggedPref> lPrefProvider,
      Provider<PersistentPref> pPrefProvider, Provider<DatabaseMain> mainDbProvider,
      Provider<Gson> gsonProvider, Provider<NotificationHelper> notificationHelperProvider,
      Provider<IBrilabexApiObservable> brilabexApiObservableProvider) {
    return new FleetModule_ProvideEtaRepositoryFactory(module, appProvider, lPrefProvider, pPrefProvider, mainDbProvider, gsonProvider, notificationHelperProvider, brilabexApiObservableProvider);
  }

  /**
   * Callers that already hold every dependency can use this static form and skip the providers; it
   * calls the module method once per invocation.
   */
  public static EtaRepository provideEtaRepository(FleetModule instance, Application application,
      LoggedPref loggedPref, PersistentPref persistentPref, DatabaseMain db, Gson gson,
      NotificationHelper notificationHelper, IBrilabexApiObservable apiObservable) {
    return Preconditions.checkNotNullFromProvides(instance.provideEtaRepository(application, loggedPref, persistentPref, db, gson, notificationHelper, apiObservable));
  }
}
