/*
 * Assembles a UserRepository from a UserLocalDataStore and a UserRemoteDataStore, each obtained
 * from its provider, by calling the module's provideUserRepository. The factory holds no instances
 * of its own. Each get() resolves the local store and then the remote one and builds a repository
 * from them. Any reuse across calls comes from the providers or the module, not from this class.
 */
package gal.xunta.microtoponimia.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import gal.xunta.microtoponimia.data.repository.UserRepository;
import gal.xunta.microtoponimia.data.repository.local.UserLocalDataStore;
import gal.xunta.microtoponimia.data.repository.remote.UserRemoteDataStore;

import javax.inject.Provider;

public final class UserRepositoryModule_ProvideUserRepositoryFactory implements Factory<UserRepository> {
  private final UserRepositoryModule module;

  private final Provider<UserLocalDataStore> localProvider;

  private final Provider<UserRemoteDataStore> remoteProvider;

  public UserRepositoryModule_ProvideUserRepositoryFactory(UserRepositoryModule module,
      Provider<UserLocalDataStore> localProvider, Provider<UserRemoteDataStore> remoteProvider) {
    this.module = module;
    this.localProvider = localProvider;
    this.remoteProvider = remoteProvider;
  }

  @Override
  public UserRepository get() {
    // Local is resolved before remote. A provider that fails throws before the module is called.
    return provideUserRepository(module, localProvider.get(), remoteProvider.get());
  }

  public static UserRepositoryModule_ProvideUserRepositoryFactory create(UserRepositoryModule module,
      Provider<UserLocalDataStore> localProvider, Provider<UserRemoteDataStore> remoteProvider) {
    return new UserRepositoryModule_ProvideUserRepositoryFactory(module, localProvider, remoteProvider);
  }

  public static UserRepository provideUserRepository(UserRepositoryModule module,
      UserLocalDataStore local, UserRemoteDataStore remote) {
    // A null repository from the module is turned into a NullPointerException with this message
    // rather than being returned.
    return Preconditions.checkNotNull(module.provideUserRepository(local, remote), "Cannot return null from a non-@Nullable @Provides method");
  }
}
