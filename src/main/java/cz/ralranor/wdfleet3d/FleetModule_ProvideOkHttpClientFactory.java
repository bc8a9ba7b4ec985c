/*
 * Produces an OkHttpClient from the module, given the Application and a ConnectivityWatcher. get()
 * resolves both providers on every call and forwards them to the static method, which throws a
 * NullPointerException if the module returns null. The factory holds no client itself, so it
 * builds none until get() runs.
 */
package cz.ralranor.wdfleet3d;

import android.app.Application;

import cz.ralranor.wdfleet3d.io.ConnectivityWatcher;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class FleetModule_ProvideOkHttpClientFactory implements Provider<OkHttpClient> {
  private final FleetModule module;

  private final Provider<Application> appProvider;

  private final Provider<ConnectivityWatcher> connectivityWatcherProvider;

  public FleetModule_ProvideOkHttpClientFactory(FleetModule module,
      Provider<Application> appProvider,
      Provider<ConnectivityWatcher> connectivityWatcherProvider) {
    this.module = module;
    this.appProvider = appProvider;
    this.connectivityWatcherProvider = connectivityWatcherProvider;
  }

  @Override
  public OkHttpClient get() {
    // The RequestFactory provider in this package takes a Provider of OkHttpClient, which is the
    // type this class implements.
    return provideOkHttpClient(module, appProvider.get(), connectivityWatcherProvider.get());
  }

  public static FleetModule_ProvideOkHttpClientFactory create(FleetModule module,
      Provider<Application> appProvider,
      Provider<ConnectivityWatcher> connectivityWatcherProvider) {
    return new FleetModule_ProvideOkHttpClientFactory(module, appProvider, connectivityWatcherProvider);
  }

  public static OkHttpClient provideOkHttpClient(FleetModule module, Application app,
      ConnectivityWatcher connectivityWatcher) {
    return Preconditions.checkNotNullFromProvides(
        module.provideOkHttpClient(app, connectivityWatcher));
  }
}
