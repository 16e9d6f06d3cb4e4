/*
 * Produces a ready RegisterPresenter on each get(): a new instance from newInstance, then the
 * login service, preferences helper and user repository set in that order through the static
 * setters of RegisterPresenter_MembersInjector, with one value fetched from each provider per
 * call. The constructor and create only store the providers.
 */
package gal.xunta.microtoponimia.ui.presenters;

import dagger.internal.Factory;

import gal.xunta.microtoponimia.api.LoginService;
import gal.xunta.microtoponimia.data.repository.SharedPreferencesHelper;
import gal.xunta.microtoponimia.data.repository.UserRepository;

import javax.inject.Provider;

public final class RegisterPresenter_Factory implements Factory<RegisterPresenter> {
  private final Provider<LoginService> mUserServiceProvider;

  private final Provider<SharedPreferencesHelper> mSharedPreferencesProvider;

  private final Provider<UserRepository> repositoryProvider;

  public RegisterPresenter_Factory(
      Provider<LoginService> mUserServiceProvider,
      Provider<SharedPreferencesHelper> mSharedPreferencesProvider,
      Provider<UserRepository> repositoryProvider) {
    this.mUserServiceProvider = mUserServiceProvider;
    this.mSharedPreferencesProvider = mSharedPreferencesProvider;
    this.repositoryProvider = repositoryProvider;
  }

  /**
   * Every call yields a separate presenter, so each caller holds its own view reference and mUser.
   */
  @Override
  public RegisterPresenter get() {
    RegisterPresenter instance = newInstance();
    RegisterPresenter_MembersInjector.injectMUserService(instance, mUserServiceProvider.get());
    RegisterPresenter_MembersInjector.injectMSharedPreferences(instance, mSharedPreferencesProvider.get());
    RegisterPresenter_MembersInjector.injectRepository(instance, repositoryProvider.get());
    return instance;
  }

  public static RegisterPresenter_Factory create(
      Provider<LoginService> mUserServiceProvider,
      Provider<SharedPreferencesHelper> mSharedPreferencesProvider,
      Provider<UserRepository> repositoryProvider) {
    return new RegisterPresenter_Factory(mUserServiceProvider, mSharedPreferencesProvider, repositoryProvider);
  }

  /**
   * Returns a presenter whose service, preferences and repository are null; it must be injected
   * before singUp or clearSession is used.
   */
  public static RegisterPresenter newInstance() {
    return new RegisterPresenter();
  }
}
