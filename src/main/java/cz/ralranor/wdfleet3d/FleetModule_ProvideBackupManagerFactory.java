/*
 * Turns FleetModule.provideBackupManager into a Provider<BackupManager>. The constructor, or the
 * equivalent static create(), stores the module and five dependency providers. get() asks each
 * provider for a value and passes the results to the static provideBackupManager. That method
 * calls the module and, through checkNotNullFromProvides, throws a NullPointerException if the
 * module returns null.
 */
package cz.ralranor.wdfleet3d;

import android.app.Application;

import cz.ralranor.wdfleet3d.io.WebService;
import cz.ralranor.wdfleet3d.services.backup.BackupManager;
import cz.ralranor.wdfleet3d.storage.db.DatabaseMain;
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FleetModule_ProvideBackupManagerFactory implements Provider<BackupManager> {
  private final FleetModule module;

  private final Provider<Application> appProvider;

  private final Provider<PersistentPref> pPrefProvider;

  private final Provider<LoggedPref> lPrefProvider;

  private final Provider<DatabaseMain> mainDbProvider;

  private final Provider<WebService> webServiceProvider;

  public FleetModule_ProvideBackupManagerFactory(FleetModule module,
      Provider<Application> appProvider, Provider<PersistentPref> pPrefProvider,
      Provider<LoggedPref> lPrefProvider, Provider<DatabaseMain> mainDbProvider,
      Provider<WebService> webServiceProvider) {
    this.module = module;
    this.appProvider = appProvider;
    this.pPrefProvider = pPrefProvider;
    this.lPrefProvider = lPrefProvider;
    this.mainDbProvider = mainDbProvider;
    this.webServiceProvider = webServiceProvider;
  }

  @Override
  public BackupManager get() {
    // The providers are queried at each get(), not at construction, and in argument order. Under
    // FleetModule's bindings, WebService comes last and itself needs an EtaRepository and its
    // notification objects, so it is the deepest argument to resolve.
    return provideBackupManager(module, appProvider.get(), pPrefProvider.get(), lPrefProvider.get(), mainDbProvider.get(), webServiceProvider.get());
  }

  public static FleetModule_ProvideBackupManagerFactory create(FleetModule module,
      Provider<Application> appProvider, Provider<PersistentPref> pPrefProvider,
      Provider<LoggedPref> lPrefProvider, Provider<DatabaseMain> mainDbProvider,
      Provider<WebService> webServiceProvider) {
    return new FleetModule_ProvideBackupManagerFactory(module, appProvider, pPrefProvider, lPrefProvider, mainDbProvider, webServiceProvider);
  }

  /**
   * This static form lets a caller that already has concrete values build a BackupManager without
   * Provider wrappers; a null from the module throws instead of being returned.
   */
  public static BackupManager provideBackupManager(FleetModule instance, Application application,
      PersistentPref persistentPref, LoggedPref loggedPref, DatabaseMain databaseMain,
      WebService webService) {
    return Preconditions.checkNotNullFromProvides(instance.provideBackupManager(application, persistentPref, loggedPref, databaseMain, webService));
  }
}
