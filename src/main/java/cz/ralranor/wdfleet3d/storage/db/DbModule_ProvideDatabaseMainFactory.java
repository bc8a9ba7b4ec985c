/*
 * Dagger provider that yields a DatabaseMain by handing the Application from its injected provider
 * to the module's provideDatabaseMain, with no caching, so each get() call asks the module again.
 */
package cz.ralranor.wdfleet3d.storage.db;

import android.app.Application;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DbModule_ProvideDatabaseMainFactory implements Provider<DatabaseMain> {
  private final DbModule module;

  private final Provider<Application> applicationProvider;

  public DbModule_ProvideDatabaseMainFactory(DbModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public DatabaseMain get() {
    return provideDatabaseMain(module, applicationProvider.get());
  }

  public static DbModule_ProvideDatabaseMainFactory create(DbModule module,
      Provider<Application> applicationProvider) {
    return new DbModule_ProvideDatabaseMainFactory(module, applicationProvider);
  }

  /**
   * Both get() and direct callers go through here, so a null from the module fails fast with an
   * exception instead of being injected.
   */
  public static DatabaseMain provideDatabaseMain(DbModule instance, Application application) {
    return Preconditions.checkNotNullFromProvides(instance.provideDatabaseMain(application));
  }
}
