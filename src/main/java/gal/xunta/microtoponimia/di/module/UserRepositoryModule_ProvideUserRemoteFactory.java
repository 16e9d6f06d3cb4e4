/*
 * Builds a UserRemoteDataStore by taking a SharedPreferencesHelper and a UserService from their
 * providers and passing them to the module's provideUserRemote. Only the module and providers are
 * stored. Every get() resolves both dependencies again, and the module's result is checked for
 * null before it is returned.
 */
package gal.xunta.microtoponimia.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import gal.xunta.microtoponimia.api.UserService;
import gal.xunta.microtoponimia.data.repository.SharedPreferencesHelper;
import gal.xunta.microtoponimia.data.repository.remote.UserRemoteDataStore;

import javax.inject.Provider;

public final class UserRepositoryModule_ProvideUserRemoteFactory implements Factory<UserRemoteDataStore> {
  private final UserRepositoryModule module;

  private final Provider<SharedPreferencesHelper> helperProvider;

  private final Provider<UserService> serviceProvider;

  public UserRepositoryModule_ProvideUserRemoteFactory(UserRepositoryModule module,
      Provider<SharedPreferencesHelper> helperProvider, Provider<UserService> serviceProvider) {
    this.module = module;
    this.helperProvider = helperProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public UserRemoteDataStore get() {
    // The helper is resolved before the service, matching the parameter order of the module
    // method.
    return provideUserRemote(module, helperProvider.get(), serviceProvider.get());
  }

  public static UserRepositoryModule_ProvideUserRemoteFactory create(UserRepositoryModule module,
      Provider<SharedPreferencesHelper> helperProvider, Provider<UserService> serviceProvider) {
    return new UserRepositoryModule_ProvideUserRemoteFactory(module, helperProvider, serviceProvider);
  }

  public static UserRemoteDataStore provideUserRemote(UserRepositoryModule module,
      SharedPreferencesHelper helper, UserService service) {
    // The module's result is passed through checkNotNull, which throws a NullPointerException with
    // this message when provideUserRemote returns null.
    return Preconditions.checkNotNull(module.provideUserRemote(helper, service), "Cannot return null from a non-@Nullable @Provides method");
  }
}
