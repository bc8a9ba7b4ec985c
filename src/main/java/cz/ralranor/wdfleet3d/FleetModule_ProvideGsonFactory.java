/*
 * Provider<Gson> over FleetModule.provideGson. It needs only the module, and each get() returns a
 * new default-configured Gson, null-checked by checkNotNullFromProvides.
 */
package cz.ralranor.wdfleet3d;

import com.google.gson.Gson;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FleetModule_ProvideGsonFactory implements Provider<Gson> {
  private final FleetModule module;

  public FleetModule_ProvideGsonFactory(FleetModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    return provideGson(module);
  }

  public static FleetModule_ProvideGsonFactory create(FleetModule module) {
    return new FleetModule_ProvideGsonFactory(module);
  }

  public static Gson provideGson(FleetModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideGson());
  }
}
