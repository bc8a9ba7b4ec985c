/*
 * Adapts FleetModule.provideApplication to javax.inject.Provider: get() delegates to the static
 * provideApplication, which calls the module method and, through checkNotNullFromProvides, throws
 * a NullPointerException if it returns null instead of letting null enter the graph.
 */
package cz.ralranor.wdfleet3d;

import android.app.Application;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FleetModule_ProvideApplicationFactory implements Provider<Application> {
  private final FleetModule module;

  public FleetModule_ProvideApplicationFactory(FleetModule module) {
    this.module = module;
  }

  @Override
  public Application get() {
    return provideApplication(module);
  }

  public static FleetModule_ProvideApplicationFactory create(FleetModule module) {
    return new FleetModule_ProvideApplicationFactory(module);
  }

  public static Application provideApplication(FleetModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideApplication());
  }
}
