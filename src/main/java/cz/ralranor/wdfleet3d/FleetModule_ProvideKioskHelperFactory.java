/*
 * Supplies a KioskHelper through FleetModule.provideKioskHelper. The module is stored together
 * with Application and PersistentPref providers, from the constructor or the static create().
 * get() resolves both providers and calls the static method, which invokes the module and throws a
 * NullPointerException if the module returns null.
 */
package cz.ralranor.wdfleet3d;

import android.app.Application;

import cz.ralranor.wdfleet3d.storage.pref.PersistentPref;
import cz.ralranor.wdfleet3d.utils.KioskHelper;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FleetModule_ProvideKioskHelperFactory implements Provider<KioskHelper> {
  private final FleetModule module;

  private final Provider<Application> appProvider;

  private final Provider<PersistentPref> pPrefProvider;

  public FleetModule_ProvideKioskHelperFactory(FleetModule module,
      Provider<Application> appProvider, Provider<PersistentPref> pPrefProvider) {
    this.module = module;
    this.appProvider = appProvider;
    this.pPrefProvider = pPrefProvider;
  }

  @Override
  public KioskHelper get() {
    // The Application is resolved before PersistentPref, matching the parameter order of the
    // module method. Both are fetched again on every call.
    return provideKioskHelper(module, appProvider.get(), pPrefProvider.get());
  }

  public static FleetModule_ProvideKioskHelperFactory create(FleetModule module,
      Provider<Application> appProvider, Provider<PersistentPref> pPrefProvider) {
    return new FleetModule_ProvideKioskHelperFactory(module, appProvider, pPrefProvider);
  }

  public static KioskHelper provideKioskHelper(FleetModule instance, Application application,
      PersistentPref persistentPref) {
    return Preconditions.checkNotNullFromProvides(instance.provideKioskHelper(application, persistentPref));
  }
}
