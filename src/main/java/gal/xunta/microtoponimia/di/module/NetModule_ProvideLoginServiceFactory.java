/*
 * Dagger factory that obtains a LoginService from NetModule.provideLoginService, given a Retrofit
 * taken from retrofitProvider. Which Retrofit arrives, and so which endpoint the service talks to,
 * depends on how the component wires that provider.
 */
package gal.xunta.microtoponimia.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import gal.xunta.microtoponimia.api.LoginService;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetModule_ProvideLoginServiceFactory implements Factory<LoginService> {
  private final NetModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetModule_ProvideLoginServiceFactory(NetModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public LoginService get() {
    // The provider is queried on every call and the module builds the service from the result.
    return provideLoginService(module, retrofitProvider.get());
  }

  public static NetModule_ProvideLoginServiceFactory create(NetModule module,
      Provider<Retrofit> retrofitProvider) {
    return new NetModule_ProvideLoginServiceFactory(module, retrofitProvider);
  }

  public static LoginService provideLoginService(NetModule instance, Retrofit retrofit) {
    // A null service from the module throws a NullPointerException.
    return Preconditions.checkNotNull(instance.provideLoginService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
