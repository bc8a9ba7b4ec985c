/*
 * Supplies the PersistentPref store by calling the module with the Application fetched from its
 * provider at each get(). The factory caches nothing, so repeated get() calls reach the module
 * each time, and the static method throws on a null store.
 */
package cz.ralranor.wdfleet3d;

import android.app.Application;

import cz.ralranor.wdfleet3d.storage.pref.PersistentPref;

import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class FleetModule_ProvidePersistentPreferencesFactory implements Provider<PersistentPref> {
  private final FleetModule module;

  private final Provider<Application> appProvider;

  public FleetModule_ProvidePersistentPreferencesFactory(FleetModule module,
      Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  // PersistentPref is a constructor dependency of the NotificationHelper, RouteFactory and
  // WebService providers in this package.
  @Override
  public PersistentPref get() {
    return providePersistentPreferences(module, appProvider.get());
  }

  public static FleetModule_ProvidePersistentPreferencesFactory create(FleetModule module,
      Provider<Application> appProvider) {
    return new FleetModule_ProvidePersistentPreferencesFactory(module, appProvider);
  }

  public static PersistentPref providePersistentPreferences(FleetModule module,
      Application app) {
    return Preconditions.checkNotNullFromProvides(
        module.providePersistentPreferences(app));
  }
}
