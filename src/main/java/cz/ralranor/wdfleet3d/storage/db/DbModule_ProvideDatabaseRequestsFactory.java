/*
 * Dagger provider for DatabaseRequests that keeps the module and an Application provider, and on
 * each get() does a fresh Application lookup and calls provideDatabaseRequests without remembering
 * the result.
 */
package cz.ralranor.wdfleet3d.storage.db;

import android.app.Application;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DbModule_ProvideDatabaseRequestsFactory implements Provider<DatabaseRequests> {
  private final DbModule module;

  private final Provider<Application> applicationProvider;

  public DbModule_ProvideDatabaseRequestsFactory(DbModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public DatabaseRequests get() {
    return provideDatabaseRequests(module, applicationProvider.get());
  }

  public static DbModule_ProvideDatabaseRequestsFactory create(DbModule module,
      Provider<Application> applicationProvider) {
    return new DbModule_ProvideDatabaseRequestsFactory(module, applicationProvider);
  }

  /**
   * Static so other injection code can call the module without a factory instance; a null from the
   * module method is rejected with an exception.
   */
  public static DatabaseRequests provideDatabaseRequests(DbModule instance,
      Application application) {
    return Preconditions.checkNotNullFromProvides(instance.provideDatabaseRequests(application));
  }
}
