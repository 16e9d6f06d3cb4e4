/*
 * Dagger factory that obtains a UserService from NetModule.provideUserApi, given the Retrofit
 * bound to retrofitProvider. UserRepositoryModule.provideUserRemote consumes that UserService.
 */
package gal.xunta.microtoponimia.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import gal.xunta.microtoponimia.api.UserService;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetModule_ProvideUserApiFactory implements Factory<UserService> {
  private final NetModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetModule_ProvideUserApiFactory(NetModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public UserService get() {
    // The Retrofit is fetched from its provider each time and passed to the module.
    return provideUserApi(module, retrofitProvider.get());
  }

  public static NetModule_ProvideUserApiFactory create(NetModule module,
      Provider<Retrofit> retrofitProvider) {
    return new NetModule_ProvideUserApiFactory(module, retrofitProvider);
  }

  public static UserService provideUserApi(NetModule instance, Retrofit retrofit) {
    // A null UserService from the module throws a NullPointerException.
    return Preconditions.checkNotNull(instance.provideUserApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
