/*
 * A provider that yields the Box of BrilabexRoute entities by passing BoxModule a BoxStore taken
 * from another provider. The BoxStore provider is consulted on every get() call rather than at
 * construction, and checkNotNullFromProvides rejects a null result from the module method.
 */
package cz.ralranor.wdfleet3d.storage.box;

import cz.ralranor.wdfleet3d.storage.box.model.BrilabexRoute;

import dagger.internal.Preconditions;

import io.objectbox.Box;
import io.objectbox.BoxStore;

import javax.inject.Provider;

public final class BoxModule_ProvideBoxBrilabexRouteFactory implements Provider<Box<BrilabexRoute>> {
  private final BoxModule module;

  private final Provider<BoxStore> boxStoreProvider;

  public BoxModule_ProvideBoxBrilabexRouteFactory(BoxModule module,
      Provider<BoxStore> boxStoreProvider) {
    this.module = module;
    this.boxStoreProvider = boxStoreProvider;
  }

  @Override
  public Box<BrilabexRoute> get() {
    return provideBoxBrilabexRoute(module, boxStoreProvider.get());
  }

  public static BoxModule_ProvideBoxBrilabexRouteFactory create(BoxModule module,
      Provider<BoxStore> boxStoreProvider) {
    return new BoxModule_ProvideBoxBrilabexRouteFactory(module, boxStoreProvider);
  }

  /**
   * This static form lets callers skip the Provider wrapper when they already hold a BoxStore.
   */
  public static Box<BrilabexRoute> provideBoxBrilabexRoute(BoxModule instance, BoxStore boxStore) {
    return Preconditions.checkNotNullFromProvides(instance.provideBoxBrilabexRoute(boxStore));
  }
}
