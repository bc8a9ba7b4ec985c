/*
 * Supplies DatabasePositions to Dagger: get() resolves the Application first, then delegates to
 * the module's provideDatabasePositions, repeating both steps on every call since nothing is
 * stored between calls.
 */
package cz.ralranor.wdfleet3d.storage.db;

import android.app.Application;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DbModule_ProvideDatabasePositionsFactory implements Provider<DatabasePositions> {
  private final DbModule module;

  private final Provider<Application> applicationProvider;

  public DbModule_ProvideDatabasePositionsFactory(DbModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public DatabasePositions get() {
    return provideDatabasePositions(module, applicationProvider.get());
  }

  public static DbModule_ProvideDatabasePositionsFactory create(DbModule module,
      Provider<Application> applicationProvider) {
    return new DbModule_ProvideDatabasePositionsFactory(module, applicationProvider);
  }

  /**
   * Static entry point used by get(); Preconditions turns a null result from the module into an
   * immediate exception, so consumers never receive null.
   */
  public static DatabasePositions provideDatabasePositions(DbModule instance,
      Application application) {
    return Preconditions.checkNotNullFromProvides(instance.provideDatabasePositions(application));
  }
}
