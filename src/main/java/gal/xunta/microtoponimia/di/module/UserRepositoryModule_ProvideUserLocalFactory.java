/*
 * Builds a UserLocalDataStore by passing a UserDao, an AppExecutors and a SharedPreferencesHelper,
 * each taken from its own provider, to the module's provideUserLocal. Calling create or the
 * constructor only stores the module and providers; nothing is resolved until get() runs. The
 * static provideUserLocal lets a caller that already holds the three dependencies build the store
 * without any providers.
 */
package gal.xunta.microtoponimia.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import gal.xunta.microtoponimia.data.repository.SharedPreferencesHelper;
import gal.xunta.microtoponimia.data.repository.local.UserDao;
import gal.xunta.microtoponimia.data.repository.local.UserLocalDataStore;
import gal.xunta.microtoponimia.util.AppExecutors;

import javax.inject.Provider;

public final class UserRepositoryModule_ProvideUserLocalFactory implements Factory<UserLocalDataStore> {
  private final UserRepositoryModule module;

  private final Provider<UserDao> daoProvider;

  private final Provider<AppExecutors> executorsProvider;

  private final Provider<SharedPreferencesHelper> helperProvider;

  public UserRepositoryModule_ProvideUserLocalFactory(UserRepositoryModule module,
      Provider<UserDao> daoProvider, Provider<AppExecutors> executorsProvider,
      Provider<SharedPreferencesHelper> helperProvider) {
    this.module = module;
    this.daoProvider = daoProvider;
    this.executorsProvider = executorsProvider;
    this.helperProvider = helperProvider;
  }

  @Override
  public UserLocalDataStore get() {
    // The three providers are queried left to right (dao, executors, helper) on every call, so
    // each get() may yield a new store made from freshly resolved dependencies.
    return provideUserLocal(module, daoProvider.get(), executorsProvider.get(), helperProvider.get());
  }

  public static UserRepositoryModule_ProvideUserLocalFactory create(UserRepositoryModule module,
      Provider<UserDao> daoProvider, Provider<AppExecutors> executorsProvider,
      Provider<SharedPreferencesHelper> helperProvider) {
    return new UserRepositoryModule_ProvideUserLocalFactory(module, daoProvider, executorsProvider, helperProvider);
  }

  public static UserLocalDataStore provideUserLocal(UserRepositoryModule module, UserDao dao,
      AppExecutors executors, SharedPreferencesHelper helper) {
    // A null store from the module becomes a NullPointerException carrying this message, so
    // callers of get() never receive null.
    return Preconditions.checkNotNull(module.provideUserLocal(dao, executors, helper), "Cannot return null from a non-@Nullable @Provides method");
  }
}
