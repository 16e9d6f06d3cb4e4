/*
 * Fills the dependency fields of a LoginPresenter that already exists. An instance built from
 * seven providers does this through injectMembers(), which resolves each provider once and passes
 * the value to one static setter per field. LoginPresenter_Factory also calls these setters
 * directly, so both paths write the same fields in the same order. The setters assign straight to
 * the presenter's fields, which must therefore stay reachable from this package.
 */
package gal.xunta.microtoponimia.ui.presenters;

import android.app.Application;

import dagger.MembersInjector;

import gal.xunta.microtoponimia.api.LoginService;
import gal.xunta.microtoponimia.api.UserService;
import gal.xunta.microtoponimia.data.repository.SharedPreferencesHelper;
import gal.xunta.microtoponimia.data.repository.UserRepository;
import gal.xunta.microtoponimia.data.repository.remote.TokenRenewInterceptor;
import gal.xunta.microtoponimia.model.User;

import javax.inject.Provider;

public final class LoginPresenter_MembersInjector implements MembersInjector<LoginPresenter> {
  private final Provider<LoginService> mLoginServiceProvider;

  private final Provider<Application> mApplicationProvider;

  private final Provider<SharedPreferencesHelper> mSharedPreferencesProvider;

  private final Provider<TokenRenewInterceptor> mTokenRenewInterceptorProvider;

  private final Provider<User> mUserProvider;

  private final Provider<UserService> mUserServiceProvider;

  private final Provider<UserRepository> repositoryProvider;

  /**
   * Keeps the providers unresolved, so values are fetched again on every injectMembers() call.
   */
  public LoginPresenter_MembersInjector(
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

  /**
   * Static equivalent of the constructor, typed as the MembersInjector interface so callers depend
   * only on injectMembers().
   */
  public static MembersInjector<LoginPresenter> create(
      Provider<LoginService> mLoginServiceProvider,
      Provider<Application> mApplicationProvider,
      Provider<SharedPreferencesHelper> mSharedPreferencesProvider,
      Provider<TokenRenewInterceptor> mTokenRenewInterceptorProvider,
      Provider<User> mUserProvider,
      Provider<UserService> mUserServiceProvider,
      Provider<UserRepository> repositoryProvider) {
    return new LoginPresenter_MembersInjector(mLoginServiceProvider, mApplicationProvider, mSharedPreferencesProvider, mTokenRenewInterceptorProvider, mUserProvider, mUserServiceProvider, repositoryProvider);
  }

  @Override
  public void injectMembers(LoginPresenter instance) {
    injectMLoginService(instance, mLoginServiceProvider.get());
    injectMApplication(instance, mApplicationProvider.get());
    injectMSharedPreferences(instance, mSharedPreferencesProvider.get());
    injectMTokenRenewInterceptor(instance, mTokenRenewInterceptorProvider.get());
    injectMUser(instance, mUserProvider.get());
    injectMUserService(instance, mUserServiceProvider.get());
    injectRepository(instance, repositoryProvider.get());
  }

  /**
   * Plain field assignment with no null check, so passing null leaves the presenter without a
   * login service.
   */
  public static void injectMLoginService(LoginPresenter instance, LoginService mLoginService) {
    instance.mLoginService = mLoginService;
  }

  public static void injectMApplication(LoginPresenter instance, Application mApplication) {
    instance.mApplication = mApplication;
  }

  public static void injectMSharedPreferences(LoginPresenter instance,
      SharedPreferencesHelper mSharedPreferences) {
    instance.mSharedPreferences = mSharedPreferences;
  }

  public static void injectMTokenRenewInterceptor(LoginPresenter instance,
      TokenRenewInterceptor mTokenRenewInterceptor) {
    instance.mTokenRenewInterceptor = mTokenRenewInterceptor;
  }

  /**
   * Assigns the User as given, so whether the presenter shares it with other objects depends on
   * the provider's binding.
   */
  public static void injectMUser(LoginPresenter instance, User mUser) {
    instance.mUser = mUser;
  }

  public static void injectMUserService(LoginPresenter instance, UserService mUserService) {
    instance.mUserService = mUserService;
  }

  public static void injectRepository(LoginPresenter instance, UserRepository repository) {
    instance.repository = repository;
  }
}
