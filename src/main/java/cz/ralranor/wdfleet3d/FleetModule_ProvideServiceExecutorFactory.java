/*
 * Yields the module's ServiceExecutor. It has no dependencies, so get() simply calls the static
 * method with the held module, and that method throws a NullPointerException if the module returns
 * null.
 */
package cz.ralranor.wdfleet3d;

import cz.ralranor.wdfleet3d.services.ServiceExecutor;

import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class FleetModule_ProvideServiceExecutorFactory implements Provider<ServiceExecutor> {
  private final FleetModule module;

  public FleetModule_ProvideServiceExecutorFactory(FleetModule module) {
    this.module = module;
  }

  @Override
  public ServiceExecutor get() {
    return provideServiceExecutor(module);
  }

  public static FleetModule_ProvideServiceExecutorFactory create(FleetModule module) {
    return new FleetModule_ProvideServiceExecutorFactory(module);
  }

  // With no providers to resolve, this module call plus the null check is all the work done per
  // get().
  public static ServiceExecutor provideServiceExecutor(FleetModule module) {
    return Preconditions.checkNotNullFromProvides(
        module.provideServiceExecutor());
  }
}
