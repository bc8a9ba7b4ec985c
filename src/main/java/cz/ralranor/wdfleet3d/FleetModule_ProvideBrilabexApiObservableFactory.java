/*
 * Adapts the module's IBrilabexApiObservable method to the javax.inject Provider interface. get()
 * reads the Application from its provider at call time and passes it, with the held module, to the
 * static provide method, which rejects a null result.
 */
package cz.ralranor.wdfleet3d;

import android.app.Application;

import cz.ralranor.wdfleet3d.brilabex.IBrilabexApiObservable;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the IBrilabexApiObservable from the module using the application. The WebService provider
 * takes this type through its own provider.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class FleetModule_ProvideBrilabexApiObservableFactory implements Provider<IBrilabexApiObservable> {
  private final FleetModule module;

  private final Provider<Application> appProvider;

  public FleetModule_ProvideBrilabexApiObservableFactory(FleetModule module,
      Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public IBrilabexApiObservable get() {
    return provideBrilabexApiObservable(module, appProvider.get());
  }

  public static FleetModule_ProvideBrilabexApiObservableFactory create(FleetModule module,
      Provider<Application> appProvider) {
    return new FleetModule_ProvideBrilabexApiObservableFactory(module, appProvider);
  }

  // Static entry point usable without a factory instance. checkNotNullFromProvides throws a
  // NullPointerException when the module returns null, so callers never receive null from here.
  public static IBrilabexApiObservable provideBrilabexApiObservable(FleetModule module,
      Application app) {
    return Preconditions.checkNotNullFromProvides(
        module.provideBrilabexApiObservable(app));
  }
}
