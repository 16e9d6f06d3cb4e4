/*
 * Dagger factory for UserRepository. get takes one remote and one local data store from the
 * providers and passes them to the constructor, remote first, matching its parameter order.
 */
package gal.xunta.microtoponimia.data.repository;

import dagger.internal.Factory;

import gal.xunta.microtoponimia.data.repository.local.UserLocalDataStore;
import gal.xunta.microtoponimia.data.repository.remote.UserRemoteDataStore;

import javax.inject.Provider;

public final class UserRepository_Factory implements Factory<UserRepository> {
  private final Provider<UserRemoteDataStore> mUserResourceRemoteProvider;

  private final Provider<UserLocalDataStore> mUserResourceLocalProvider;

  public UserRepository_Factory(Provider<UserRemoteDataStore> mUserResourceRemoteProvider,
      Provider<UserLocalDataStore> mUserResourceLocalProvider) {
    this.mUserResourceRemoteProvider = mUserResourceRemoteProvider;
    this.mUserResourceLocalProvider = mUserResourceLocalProvider;
  }

  @Override
  public UserRepository get() {
    // Each call creates a new UserRepository, whose memory caches are empty and whose refresh
    // flags are false.
    return newInstance(mUserResourceRemoteProvider.get(), mUserResourceLocalProvider.get());
  }

  public static UserRepository_Factory create(
      Provider<UserRemoteDataStore> mUserResourceRemoteProvider,
      Provider<UserLocalDataStore> mUserResourceLocalProvider) {
    return new UserRepository_Factory(mUserResourceRemoteProvider, mUserResourceLocalProvider);
  }

  /**
   * Lets callers build the repository with chosen stores without providers. The two parameters
   * have different types, so they cannot be swapped by mistake.
   */
  public static UserRepository newInstance(UserRemoteDataStore userResourceRemote,
      UserLocalDataStore userResourceLocal) {
    return new UserRepository(userResourceRemote, userResourceLocal);
  }
}
