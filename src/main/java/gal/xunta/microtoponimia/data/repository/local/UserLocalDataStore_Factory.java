/*
 * Builds UserLocalDataStore objects for the dependency graph from three providers: a UserDao,
 * AppExecutors and a SharedPreferencesHelper. get() reads one value from each provider at call
 * time and passes them to the constructor in that fixed order, so whether the parts are shared
 * depends on how those providers cache. create() wraps the providers into a factory, while
 * newInstance() skips providers and builds directly from ready objects.
 */
package gal.xunta.microtoponimia.data.repository.local;

import dagger.internal.Factory;

import gal.xunta.microtoponimia.data.repository.SharedPreferencesHelper;
import gal.xunta.microtoponimia.util.AppExecutors;

import javax.inject.Provider;

public final class UserLocalDataStore_Factory implements Factory<UserLocalDataStore> {
  private final Provider<UserDao> mUserDaoProvider;

  private final Provider<AppExecutors> mAppExecutorsProvider;

  private final Provider<SharedPreferencesHelper> preferencesProvider;

  public UserLocalDataStore_Factory(
      Provider<UserDao> mUserDaoProvider,
      Provider<AppExecutors> mAppExecutorsProvider,
      Provider<SharedPreferencesHelper> preferencesProvider) {
    this.mUserDaoProvider = mUserDaoProvider;
    this.mAppExecutorsProvider = mAppExecutorsProvider;
    this.preferencesProvider = preferencesProvider;
  }

  /**
   * Each call makes a new store; any single-instance behaviour has to come from a caching wrapper
   * around this factory.
   */
  @Override
  public UserLocalDataStore get() {
    return new UserLocalDataStore(
        mUserDaoProvider.get(), mAppExecutorsProvider.get(), preferencesProvider.get());
  }

  public static UserLocalDataStore_Factory create(
      Provider<UserDao> mUserDaoProvider,
      Provider<AppExecutors> mAppExecutorsProvider,
      Provider<SharedPreferencesHelper> preferencesProvider) {
    return new UserLocalDataStore_Factory(
        mUserDaoProvider, mAppExecutorsProvider, preferencesProvider);
  }

  public static UserLocalDataStore newInstance(
      UserDao userDao, AppExecutors appExecutors, SharedPreferencesHelper preferences) {
    return new UserLocalDataStore(userDao, appExecutors, preferences);
  }
}
