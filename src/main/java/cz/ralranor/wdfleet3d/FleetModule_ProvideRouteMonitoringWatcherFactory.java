/*
 * Provides the RouteMonitoringWatcher by passing the Application, fetched anew at each get(), to
 * the module. The static method throws a NullPointerException when the module returns null, so
 * injection sites never see null.
 */
package cz.ralranor.wdfleet3d;

import android.app.Application;

import cz.ralranor.wdfleet3d.services.monitoring.RouteMonitoringWatcher;

import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class FleetModule_ProvideRouteMonitoringWatcherFactory implements Provider<RouteMonitoringWatcher> {
  private final FleetModule module;

  private final Provider<Application> appProvider;

  public FleetModule_ProvideRouteMonitoringWatcherFactory(FleetModule module,
      Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  // No instance is kept here: two get() calls make two module calls, and whether they return the
  // same watcher is up to the module.
  @Override
  public RouteMonitoringWatcher get() {
    return provideRouteMonitoringWatcher(module, appProvider.get());
  }

  public static FleetModule_ProvideRouteMonitoringWatcherFactory create(FleetModule module,
      Provider<Application> appProvider) {
    return new FleetModule_ProvideRouteMonitoringWatcherFactory(module, appProvider);
  }

  public static RouteMonitoringWatcher provideRouteMonitoringWatcher(FleetModule module,
      Application app) {
    return Preconditions.checkNotNullFromProvides(
        module.provideRouteMonitoringWatcher(app));
  }
}
