/*
 * Dagger factory that obtains a ToponimoService from NetModule.provideToponimoApi, given a
 * Retrofit from retrofitProvider. The Retrofit bound there sets where the service's calls go.
 */
package gal.xunta.microtoponimia.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import gal.xunta.microtoponimia.api.ToponimoService;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetModule_ProvideToponimoApiFactory implements Factory<ToponimoService> {
  private final NetModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetModule_ProvideToponimoApiFactory(NetModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ToponimoService get() {
    // Resolves the Retrofit on every call and lets the module build the service from it.
    return provideToponimoApi(module, retrofitProvider.get());
  }

  public static NetModule_ProvideToponimoApiFactory create(NetModule module,
      Provider<Retrofit> retrofitProvider) {
    return new NetModule_ProvideToponimoApiFactory(module, retrofitProvider);
  }

  public static ToponimoService provideToponimoApi(NetModule instance, Retrofit retrofit) {
    // A null service from the module becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideToponimoApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
