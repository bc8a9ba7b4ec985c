/*
 * Provider<LocationRepository> over FleetModule.provideLocationRepository. get() takes the
 * Application from the stored provider and calls the static method, which runs the module method
 * and, through checkNotNullFromProvides, throws a NullPointerException rather than returning null.
 */
package cz.ralranor.wdfleet3d;

import android.app.Application;

import cz.ralranor.wdfleet3d.storage.memory.LocationRepository;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FleetModule_ProvideLocationRepositoryFactory implements Provider<LocationRepository> {
  private final FleetModule module;

  private final Provider<Application> appProvider;

  public FleetModule_ProvideLocationRepositoryFactory(FleetModule module,
      Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public LocationRepository get() {
    // The module builds a new repository for every call, so this provider never hands out a shared
    // LocationRepository.
    return provideLocationRepository(module, appProvider.get());
  }

  public static FleetModule_ProvideLocationRepositoryFactory create(FleetModule module,
      Provider<Application> appProvider) {
    return new FleetModule_ProvideLocationRepositoryFactory(module, appProvider);
  }

  public static LocationRepository provideLocationRepository(FleetModule instance,
      Application application) {
    return Preconditions.checkNotNullFromProvides(instance.provideLocationRepository(application));
  }
}
