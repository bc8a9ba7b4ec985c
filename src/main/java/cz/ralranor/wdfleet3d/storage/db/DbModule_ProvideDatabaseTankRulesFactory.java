/*
 * Dagger provider for DatabaseTankRules: the constructor or create() stores the module and
 * Application provider, and each get() combines them through provideDatabaseTankRules, returning
 * whatever the module builds on that call.
 */
package cz.ralranor.wdfleet3d.storage.db;

import android.app.Application;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DbModule_ProvideDatabaseTankRulesFactory implements Provider<DatabaseTankRules> {
  private final DbModule module;

  private final Provider<Application> applicationProvider;

  public DbModule_ProvideDatabaseTankRulesFactory(DbModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public DatabaseTankRules get() {
    return provideDatabaseTankRules(module, applicationProvider.get());
  }

  public static DbModule_ProvideDatabaseTankRulesFactory create(DbModule module,
      Provider<Application> applicationProvider) {
    return new DbModule_ProvideDatabaseTankRulesFactory(module, applicationProvider);
  }

  /**
   * Null results are not allowed to leave this method: checkNotNullFromProvides throws, which
   * surfaces a module returning null at the first injection.
   */
  public static DatabaseTankRules provideDatabaseTankRules(DbModule instance,
      Application application) {
    return Preconditions.checkNotNullFromProvides(instance.provideDatabaseTankRules(application));
  }
}
