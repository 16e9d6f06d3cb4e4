/*
 * Builds UserRemoteDataStore objects from a UserService provider and a SharedPreferencesHelper
 * provider, reading both at each get() call. create() wraps the providers, and newInstance()
 * builds straight from ready objects.
 */
package gal.xunta.microtoponimia.data.repository.remote;

import dagger.internal.Factory;

import gal.xunta.microtoponimia.api.UserService;
import gal.xunta.microtoponimia.data.repository.SharedPreferencesHelper;

import javax.inject.Provider;

public final class UserRemoteDataStore_Factory implements Factory<UserRemoteDataStore> {
  private final Provider<UserService> serviceProvider;

  private final Provider<SharedPreferencesHelper> helperProvider;

  public UserRemoteDataStore_Factory(
      Provider<UserService> serviceProvider, Provider<SharedPreferencesHelper> helperProvider) {
    this.serviceProvider = serviceProvider;
    this.helperProvider = helperProvider;
  }

  /**
   * Returns a new store on every call, with the service passed first and the helper second to
   * match the constructor.
   */
  @Override
  public UserRemoteDataStore get() {
    return new UserRemoteDataStore(serviceProvider.get(), helperProvider.get());
  }

  public static UserRemoteDataStore_Factory create(
      Provider<UserService> serviceProvider, Provider<SharedPreferencesHelper> helperProvider) {
    return new UserRemoteDataStore_Factory(serviceProvider, helperProvider);
  }

  /**
   * Takes the objects themselves, so no provider lookup happens.
   */
  public static UserRemoteDataStore newInstance(
      UserService service, SharedPreferencesHelper helper) {
    return new UserRemoteDataStore(service, helper);
  }
}
