/*
 * Dagger factory that obtains a XuntaServices from NetModule.provideXuntaService, given the
 * Retrofit in retrofitProvider. That Retrofit may come from provideRetrofitXunta, depending on how
 * the component wires the provider.
 */
package gal.xunta.microtoponimia.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import gal.xunta.microtoponimia.api.XuntaServices;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetModule_ProvideXuntaServiceFactory implements Factory<XuntaServices> {
  private final NetModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetModule_ProvideXuntaServiceFactory(NetModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public XuntaServices get() {
    // The Retrofit is resolved on every call; the module builds the service from it.
    return provideXuntaService(module, retrofitProvider.get());
  }

  public static NetModule_ProvideXuntaServiceFactory create(NetModule module,
      Provider<Retrofit> retrofitProvider) {
    return new NetModule_ProvideXuntaServiceFactory(module, retrofitProvider);
  }

  public static XuntaServices provideXuntaService(NetModule instance, Retrofit retrofit) {
    // A null XuntaServices from the module is rejected with a NullPointerException.
    return Preconditions.checkNotNull(instance.provideXuntaService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
