/*
 * Assembles the WebService from eight dependencies, each held as a provider and resolved only
 * inside get(). get() resolves them in the constructor's parameter order and passes the results,
 * with the held module, to the static method, which throws a NullPointerException if the module
 * returns null. Because every dependency is fetched per call, one WebService lookup triggers eight
 * provider lookups before the module is reached.
 */
package cz.ralranor.wdfleet3d;

import android.app.Application;

import com.google.gson.Gson;

import cz.ralranor.wdfleet3d.io.WebService;
import cz.ralranor.wdfleet3d.storage.db.DatabaseMain;
import cz.ralranor.wdfleet3d.storage.db.DatabaseRequests;
import cz.ralranor.wdfleet3d.storage.memory.EtaRepository;
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref;
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref;
import cz.ralranor.wdfleet3d.brilabex.IBrilabexApiObservable;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the WebService, which has the widest dependency set of these providers: the
 * application, both preference stores, both databases, the IBrilabexApiObservable, Gson and the
 * EtaRepository.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class FleetModule_ProvideWebServiceFactory implements Provider<WebService> {
  // The module whose provideWebService method does the actual construction; this class only
  // gathers its arguments.
  private final FleetModule module;

  private final Provider<Application> appProvider;

  private final Provider<PersistentPref> pPrefProvider;

  private final Provider<LoggedPref> lPrefProvider;

  private final Provider<DatabaseMain> mainDbProvider;

  private final Provider<DatabaseRequests> requestsDbProvider;

  private final Provider<IBrilabexApiObservable> brilabexApiObservableProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<EtaRepository> etaRepositoryProvider;

  // Takes nine arguments: the module plus eight providers. DatabaseMain and DatabaseRequests, like
  // PersistentPref and LoggedPref, are distinct types, so passing them in swapped order is a
  // compile error rather than a silent mix-up.
  public FleetModule_ProvideWebServiceFactory(FleetModule module,
      Provider<Application> appProvider, Provider<PersistentPref> pPrefProvider,
      Provider<LoggedPref> lPrefProvider, Provider<DatabaseMain> mainDbProvider,
      Provider<DatabaseRequests> requestsDbProvider,
      Provider<IBrilabexApiObservable> brilabexApiObservableProvider, Provider<Gson> gsonProvider,
      Provider<EtaRepository> etaRepositoryProvider) {
    this.module = module;
    this.appProvider = appProvider;
    this.pPrefProvider = pPrefProvider;
    this.lPrefProvider = lPrefProvider;
    this.mainDbProvider = mainDbProvider;
    this.requestsDbProvider = requestsDbProvider;
    this.brilabexApiObservableProvider = brilabexApiObservableProvider;
    this.gsonProvider = gsonProvider;
    this.etaRepositoryProvider = etaRepositoryProvider;
  }

  @Override
  public WebService get() {
    // Each provider is dereferenced here, so a null provider passed to the constructor only fails
    // now, with a NullPointerException before the module is called.
    return provideWebService(
        module,
        appProvider.get(),
        pPrefProvider.get(),
        lPrefProvider.get(),
        mainDbProvider.get(),
        requestsDbProvider.get(),
        brilabexApiObservableProvider.get(),
        gsonProvider.get(),
        etaRepositoryProvider.get());
  }

  // Same contract as the constructor, offered as a static method so callers can build the factory
  // without naming the constructor.
  public static FleetModule_ProvideWebServiceFactory create(FleetModule module,
      Provider<Application> appProvider, Provider<PersistentPref> pPrefProvider,
      Provider<LoggedPref> lPrefProvider, Provider<DatabaseMain> mainDbProvider,
      Provider<DatabaseRequests> requestsDbProvider,
      Provider<IBrilabexApiObservable> brilabexApiObservableProvider, Provider<Gson> gsonProvider,
      Provider<EtaRepository> etaRepositoryProvider) {
    return new FleetModule_ProvideWebServiceFactory(module, appProvider, pPrefProvider, lPrefProvider, mainDbProvider, requestsDbProvider, brilabexApiObservableProvider, gsonProvider, etaRepositoryProvider);
  }

  // Does no work of its own beyond the null check. Any exception thrown by the module's
  // provideWebService propagates to the caller of get().
  public static WebService provideWebService(FleetModule module, Application app,
      PersistentPref pPref, LoggedPref lPref, DatabaseMain mainDb,
      DatabaseRequests requestsDb, IBrilabexApiObservable brilabexApiObservable, Gson gson,
      EtaRepository etaRepository) {
    return Preconditions.checkNotNullFromProvides(
        module.provideWebService(app, pPref, lPref, mainDb, requestsDb, brilabexApiObservable, gson, etaRepository));
  }
}
