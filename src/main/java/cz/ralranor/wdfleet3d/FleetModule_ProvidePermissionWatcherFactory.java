/*
 * Exposes the module's PermissionWatcher method as a Provider. get() fetches the Application on
 * each call and hands it, with the held module, to the static method, which turns a null result
 * into a NullPointerException.
 */
package cz.ralranor.wdfleet3d;

import android.app.Application;

import cz.ralranor.wdfleet3d.utils.network.PermissionWatcher;

import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class FleetModule_ProvidePermissionWatcherFactory implements Provider<PermissionWatcher> {
  private final FleetModule module;

  private final Provider<Application> appProvider;

  public FleetModule_ProvidePermissionWatcherFactory(FleetModule module,
      Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public PermissionWatcher get() {
    return providePermissionWatcher(module, appProvider.get());
  }

  public static FleetModule_ProvidePermissionWatcherFactory create(FleetModule module,
      Provider<Application> appProvider) {
    return new FleetModule_ProvidePermissionWatcherFactory(module, appProvider);
  }

  // Callable directly with a ready Application, skipping the provider lookup that get() performs.
  public static PermissionWatcher providePermissionWatcher(FleetModule module, Application app) {
    return Preconditions.checkNotNullFromProvides(
        module.providePermissionWatcher(app));
  }
}
