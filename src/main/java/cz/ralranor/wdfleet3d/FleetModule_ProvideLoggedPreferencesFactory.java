/*
 * Supplies LoggedPref through FleetModule.provideLoggedPreferences. get() resolves the Application
 * and passes it to the static method, which asks the module for the Esperandro-backed preferences
 * and throws a NullPointerException if that returns null.
 */
package cz.ralranor.wdfleet3d;

import android.app.Application;

import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FleetModule_ProvideLoggedPreferencesFactory implements Provider<LoggedPref> {
  private final FleetModule module;

  private final Provider<Application> appProvider;

  public FleetModule_ProvideLoggedPreferencesFactory(FleetModule module,
      Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public LoggedPref get() {
    return provideLoggedPreferences(module, appProvider.get());
  }

  public static FleetModule_ProvideLoggedPreferencesFactory create(FleetModule module,
      Provider<Application> appProvider) {
    return new FleetModule_ProvideLoggedPreferencesFactory(module, appProvider);
  }

  /**
   * Callers holding an Application can use this directly, without a provider, and the null check
   * still applies.
   */
  public static LoggedPref provideLoggedPreferences(FleetModule instance, Application application) {
    return Preconditions.checkNotNullFromProvides(instance.provideLoggedPreferences(application));
  }
}
