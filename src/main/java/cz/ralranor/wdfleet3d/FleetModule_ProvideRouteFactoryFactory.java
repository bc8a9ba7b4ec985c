/*
 * Creates the RouteFactory from the Application, the PersistentPref store and a Gson instance.
 * get() resolves the three providers in that order on each call and forwards them, with the held
 * module, to the static method, which converts a null module result into a NullPointerException.
 * Nothing is resolved when the factory is built, so a failing provider surfaces only at get().
 */
package cz.ralranor.wdfleet3d;

import android.app.Application;

import com.google.gson.Gson;

import cz.ralranor.wdfleet3d.storage.pref.PersistentPref;
import cz.ralranor.wdfleet3d.brilabex.RouteFactory;

import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class FleetModule_ProvideRouteFactoryFactory implements Provider<RouteFactory> {
  private final FleetModule module;

  private final Provider<Application> appProvider;

  private final Provider<PersistentPref> pPrefProvider;

  private final Provider<Gson> gsonProvider;

  public FleetModule_ProvideRouteFactoryFactory(FleetModule module,
      Provider<Application> appProvider, Provider<PersistentPref> pPrefProvider,
      Provider<Gson> gsonProvider) {
    this.module = module;
    this.appProvider = appProvider;
    this.pPrefProvider = pPrefProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public RouteFactory get() {
    return provideRouteFactory(module, appProvider.get(), pPrefProvider.get(), gsonProvider.get());
  }

  public static FleetModule_ProvideRouteFactoryFactory create(FleetModule module,
      Provider<Application> appProvider, Provider<PersistentPref> pPrefProvider,
      Provider<Gson> gsonProvider) {
    return new FleetModule_ProvideRouteFactoryFactory(module, appProvider, pPrefProvider, gsonProvider);
  }

  // Gson arrives from its own provider, so whether each call sees the same instance depends on
  // that provider, not on this class.
  public static RouteFactory provideRouteFactory(FleetModule module, Application app,
      PersistentPref pPref, Gson gson) {
    return Preconditions.checkNotNullFromProvides(
        module.provideRouteFactory(app, pPref, gson));
  }
}
