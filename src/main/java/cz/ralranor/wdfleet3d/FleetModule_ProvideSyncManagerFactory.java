/*
 * Provides a PeriodicWorkManager through the module's provideSyncManager method, resolving the
 * Application from its provider at each get(). A null module result makes the static method throw
 * a NullPointerException.
 */
package cz.ralranor.wdfleet3d;

import android.app.Application;

import cz.ralranor.wdfleet3d.services.work.PeriodicWorkManager;

import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class FleetModule_ProvideSyncManagerFactory implements Provider<PeriodicWorkManager> {
  private final FleetModule module;

  private final Provider<Application> appProvider;

  public FleetModule_ProvideSyncManagerFactory(FleetModule module,
      Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public PeriodicWorkManager get() {
    return provideSyncManager(module, appProvider.get());
  }

  public static FleetModule_ProvideSyncManagerFactory create(FleetModule module,
      Provider<Application> appProvider) {
    return new FleetModule_ProvideSyncManagerFactory(module, appProvider);
  }

  // Usable without a factory when an Application is already at hand; the non-null check still
  // applies.
  public static PeriodicWorkManager provideSyncManager(FleetModule module, Application app) {
    return Preconditions.checkNotNullFromProvides(
        module.provideSyncManager(app));
  }
}
