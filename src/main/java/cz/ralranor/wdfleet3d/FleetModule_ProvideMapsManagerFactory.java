/*
 * Adapts FleetModule.provideMapsManager to Provider<MapsManager>. get() fetches the Application
 * and calls the static method, which invokes the module and throws a NullPointerException via
 * checkNotNullFromProvides on a null result.
 */
package cz.ralranor.wdfleet3d;

import android.app.Application;

import cz.ralranor.wdfleet3d.services.maps.MapsManager;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FleetModule_ProvideMapsManagerFactory implements Provider<MapsManager> {
  private final FleetModule module;

  private final Provider<Application> appProvider;

  public FleetModule_ProvideMapsManagerFactory(FleetModule module,
      Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public MapsManager get() {
    // The module constructs a new manager on each call, so repeated get() calls return separate
    // instances.
    return provideMapsManager(module, appProvider.get());
  }

  public static FleetModule_ProvideMapsManagerFactory create(FleetModule module,
      Provider<Application> appProvider) {
    return new FleetModule_ProvideMapsManagerFactory(module, appProvider);
  }

  public static MapsManager provideMapsManager(FleetModule instance, Application application) {
    return Preconditions.checkNotNullFromProvides(instance.provideMapsManager(application));
  }
}
