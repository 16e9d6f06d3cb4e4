/*
 * Builds fully wired LoginPresenter instances for Dagger. The factory holds one provider for each
 * dependency of the presenter. get() constructs the presenter with its no-argument constructor and
 * then passes each provider's value to the matching static setter of
 * LoginPresenter_MembersInjector, so construction and field injection share one code path.
 * create() is how a caller obtains the factory, while newInstance() skips injection entirely.
 */
package gal.xunta.microtoponimia.ui.presenters;

import android.app.Application;

import dagger.internal.Factory;

import gal.xunta.microtoponimia.api.LoginService;
import gal.xunta.microtoponimia.api.UserService;
import gal.xunta.microtoponimia.data.repository.SharedPreferencesHelper;
import gal.xunta.microtoponimia.data.repository.UserRepository;
import gal.xunta.microtoponimia.data.repository.remote.TokenRenewInterceptor;
import gal.xunta.microtoponimia.model.User;

import javax.inject.Provider;

public final class LoginPresenter_Factory implements Factory<LoginPresenter> {
  private final Provider<LoginService> mLoginServiceProvider;

  private final Provider<Application> mApplicationProvider;

  private final Provider<SharedPreferencesHelper> mSharedPreferencesProvider;

  private final Provider<TokenRenewInterceptor> mTokenRenewInterceptorProvider;

  private final Provider<User> mUserProvider;

  private final Provider<UserService> mUserServiceProvider;

  private final Provider<UserRepository> repositoryProvider;

  /**
   * Stores the providers without calling them, so no dependency is resolved until get() runs.
   */
  public LoginPresenter_Factory(
      Provider<LoginService> mLoginServiceProvider,
      Provider<Application> mApplicationProvider,
      Provider<SharedPreferencesHelper> mSharedPreferencesProvider,
      Provider<TokenRenewInterceptor> mTokenRenewInterceptorProvider,
      Provider<User> mUserProvider,
      Provider<UserService> mUserServiceProvider,
      Provider<UserRepository> repositoryProvider) {
    this.mLoginServiceProvider = mLoginServiceProvider;
    this.mApplicationProvider = mApplicationProvider;
    this.mSharedPreferencesProvider = mSharedPreferencesProvider;
    this.mTokenRenewInterceptorProvider = mTokenRenewInterceptorProvider;
    this.mUserProvider = mUserProvider;
    this.mUserServiceProvider = mUserServiceProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public LoginPresenter get() {
    // Each get() call creates a new presenter and calls every provider's get() once, in the fixed
    // order below. Whether those values are shared between presenters depends on how each provider
    // is bound.
    LoginPresenter instance = new LoginPresenter();
    LoginPresenter_MembersInjector.injectMLoginService(instance, mLoginServiceProvider.get());
    LoginPresenter_MembersInjector.injectMApplication(instance, mApplicationProvider.get());
    LoginPresenter_MembersInjector.injectMSharedPreferences(instance, mSharedPreferencesProvider.get());
    LoginPresenter_MembersInjector.injectMTokenRenewInterceptor(instance, mTokenRenewInterceptorProvider.get());
    LoginPresenter_MembersInjector.injectMUser(instance, mUserProvider.get());
    LoginPresenter_MembersInjector.injectMUserService(instance, mUserServiceProvider.get());
    LoginPresenter_MembersInjector.injectRepository(instance, repositoryProvider.get());
    return instance;
  }

  /**
   * Static counterpart of the constructor, taking the providers in the same order.
   */
  public static LoginPresenter_Factory create(
      Provider<LoginService> mLoginServiceProvider,
      Provider<Application> mApplicationProvider,
      Provider<SharedPreferencesHelper> mSharedPreferencesProvider,
      Provider<TokenRenewInterceptor> mTokenRenewInterceptorProvider,
      Provider<User> mUserProvider,
      Provider<UserService> mUserServiceProvider,
      Provider<UserRepository> repositoryProvider) {
    return new LoginPresenter_Factory(mLoginServiceProvider, mApplicationProvider, mSharedPreferencesProvider, mTokenRenewInterceptorProvider, mUserProvider, mUserServiceProvider, repositoryProvider);
  }

  /**
   * Returns a presenter on which this class sets none of the seven fields, for callers that inject
   * the members themselves.
   */
  public static LoginPresenter newInstance() {
    return new LoginPresenter();
  }
}
