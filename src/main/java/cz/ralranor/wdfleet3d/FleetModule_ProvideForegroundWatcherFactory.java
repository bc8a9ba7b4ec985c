/*
 * Adapts the dependency-free FleetModule.provideForegroundWatcher to Provider<ForegroundWatcher>.
 * It stores only the module, and get() calls the static method, which runs the module method and
 * rejects a null return with a NullPointerException via checkNotNullFromProvides. Each call yields
 * a new watcher.
 */
package cz.ralranor.wdfleet3d;

import cz.ralranor.wdfleet3d.utils.ForegroundWatcher;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FleetModule_ProvideForegroundWatcherFactory implements Provider<ForegroundWatcher> {
  private final FleetModule module;

  public FleetModule_ProvideForegroundWatcherFactory(FleetModule module) {
    this.module = module;
  }

  @Override
  public ForegroundWatcher get() {
    return provideForegroundWatcher(module);
  }

  public static FleetModule_ProvideForegroundWatcherFactory create(FleetModule module) {
    return new FleetModule_ProvideForegroundWatcherFactory(module);
  }

  public static ForegroundWatcher provideForegroundWatcher(FleetModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideForegroundWatcher());
  }
}
