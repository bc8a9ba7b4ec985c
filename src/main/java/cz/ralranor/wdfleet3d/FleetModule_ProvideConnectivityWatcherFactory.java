/*
 * Provider<ConnectivityWatcher> over FleetModule.provideConnectivityWatcher. It holds the module
 * and an Application provider, and get() fetches the Application and builds the watcher through
 * the static method. checkNotNullFromProvides in that method turns a null result into a
 * NullPointerException.
 */
package cz.ralranor.wdfleet3d;

import android.app.Application;

import cz.ralranor.wdfleet3d.io.ConnectivityWatcher;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FleetModule_ProvideConnectivityWatcherFactory implements Provider<ConnectivityWatcher> {
  private final FleetModule module;

  private final Provider<Application> appProvider;

  public FleetModule_ProvideConnectivityWatcherFactory(FleetModule module,
      Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public ConnectivityWatcher get() {
    // The Application is fetched on every call, and the module constructs a new watcher each time,
    // so no two get() calls share a watcher.
    return provideConnectivityWatcher(module, appProvider.get());
  }

  public static FleetModule_ProvideConnectivityWatcherFactory create(FleetModule module,
      Provider<Application> appProvider) {
    return new FleetModule_ProvideConnectivityWatcherFactory(module, appProvider);
  }

  public static ConnectivityWatcher provideConnectivityWatcher(FleetModule instance,
      Application application) {
    return Preconditions.checkNotNullFromProvides(instance.provideConnectivityWatcher(application));
  }
}
