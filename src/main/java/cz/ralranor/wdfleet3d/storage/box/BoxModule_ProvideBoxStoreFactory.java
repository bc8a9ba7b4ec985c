/*
 * A provider that builds the BoxStore by passing the Application from appProvider to
 * BoxModule.provideBoxStore. BoxModule_ProvideBoxBrilabexRouteFactory takes a Provider<BoxStore>,
 * so this factory can serve as its upstream source.
 */
package cz.ralranor.wdfleet3d.storage.box;

import android.app.Application;

import dagger.internal.Preconditions;

import io.objectbox.BoxStore;

import javax.inject.Provider;

public final class BoxModule_ProvideBoxStoreFactory implements Provider<BoxStore> {
  private final BoxModule module;

  private final Provider<Application> appProvider;

  public BoxModule_ProvideBoxStoreFactory(BoxModule module, Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public BoxStore get() {
    return provideBoxStore(module, appProvider.get());
  }

  public static BoxModule_ProvideBoxStoreFactory create(BoxModule module,
      Provider<Application> appProvider) {
    return new BoxModule_ProvideBoxStoreFactory(module, appProvider);
  }

  /**
   * Throws instead of handing a null BoxStore to callers when the module returns null.
   */
  public static BoxStore provideBoxStore(BoxModule instance, Application app) {
    return Preconditions.checkNotNullFromProvides(instance.provideBoxStore(app));
  }
}
