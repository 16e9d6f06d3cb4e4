/*
 * Supplies a UserDao through Dagger's Factory interface by handing an AppDatabase, taken from its
 * provider, to the module's provideUserDao. A null result is rejected instead of being passed on
 * to whatever asked for the DAO.
 */
package gal.xunta.microtoponimia.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import gal.xunta.microtoponimia.data.repository.local.AppDatabase;
import gal.xunta.microtoponimia.data.repository.local.UserDao;

import javax.inject.Provider;

public final class UserRepositoryModule_ProvideUserDaoFactory implements Factory<UserDao> {
  private final UserRepositoryModule module;

  private final Provider<AppDatabase> databaseProvider;

  public UserRepositoryModule_ProvideUserDaoFactory(UserRepositoryModule module,
      Provider<AppDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public UserDao get() {
    // Each call asks the provider for the database again, so whether callers share one AppDatabase
    // depends on that provider, not on this factory.
    return provideUserDao(module, databaseProvider.get());
  }

  public static UserRepositoryModule_ProvideUserDaoFactory create(UserRepositoryModule module,
      Provider<AppDatabase> databaseProvider) {
    return new UserRepositoryModule_ProvideUserDaoFactory(module, databaseProvider);
  }

  public static UserDao provideUserDao(UserRepositoryModule module, AppDatabase database) {
    // Preconditions.checkNotNull throws a NullPointerException with this message if the module
    // returns null.
    return Preconditions.checkNotNull(module.provideUserDao(database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
