/*
 * Turns an OkHttpClient into an icesoap RequestFactory via the module. Unlike most providers here,
 * it needs no Application: get() pulls only the client from its provider and passes it to the
 * static method, which throws if the module returns null.
 */
package cz.ralranor.wdfleet3d;

import com.alexgilleran.icesoap.request.RequestFactory;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class FleetModule_ProvideRequestFactoryFactory implements Provider<RequestFactory> {
  private final FleetModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public FleetModule_ProvideRequestFactoryFactory(FleetModule module,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public RequestFactory get() {
    return provideRequestFactory(module, okHttpClientProvider.get());
  }

  public static FleetModule_ProvideRequestFactoryFactory create(FleetModule module,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new FleetModule_ProvideRequestFactoryFactory(module, okHttpClientProvider);
  }

  // The client argument is whatever the OkHttpClient provider yields at this call; this class
  // neither holds nor reuses it.
  public static RequestFactory provideRequestFactory(FleetModule module,
      OkHttpClient okHttpClient) {
    return Preconditions.checkNotNullFromProvides(
        module.provideRequestFactory(okHttpClient));
  }
}
