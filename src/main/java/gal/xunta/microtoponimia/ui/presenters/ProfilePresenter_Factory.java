/*
 * Builds a fully wired ProfilePresenter each time get() is called: it creates a fresh instance
 * through newInstance, then fills its four fields by handing one value from each stored provider
 * to the static setters of ProfilePresenter_MembersInjector. The order is repository, service,
 * preferences helper, then token interceptor. create and the constructor only store the providers,
 * so nothing is fetched before get().
 */
package gal.xunta.microtoponimia.ui.presenters;

import dagger.internal.Factory;

import gal.xunta.microtoponimia.api.ToponimoService;
import gal.xunta.microtoponimia.data.repository.SharedPreferencesHelper;
import gal.xunta.microtoponimia.data.repository.UserRepository;
import gal.xunta.microtoponimia.data.repository.remote.TokenRenewInterceptor;

import javax.inject.Provider;

public final class ProfilePresenter_Factory implements Factory<ProfilePresenter> {
  private final Provider<UserRepository> mRepositoryProvider;

  private final Provider<ToponimoService> mServiceProvider;

  private final Provider<SharedPreferencesHelper> mSharedPreferencesProvider;

  private final Provider<TokenRenewInterceptor> mTokenRenewInterceptorProvider;

  public ProfilePresenter_Factory(
      Provider<UserRepository> mRepositoryProvider,
      Provider<ToponimoService> mServiceProvider,
      Provider<SharedPreferencesHelper> mSharedPreferencesProvider,
      Provider<TokenRenewInterceptor> mTokenRenewInterceptorProvider) {
    this.mRepositoryProvider = mRepositoryProvider;
    this.mServiceProvider = mServiceProvider;
    this.mSharedPreferencesProvider = mSharedPreferencesProvider;
    this.mTokenRenewInterceptorProvider = mTokenRenewInterceptorProvider;
  }

  @Override
  public ProfilePresenter get() {
    // Each get() returns a new presenter; whether the injected objects are shared between
    // presenters depends on the providers.
    ProfilePresenter instance = newInstance();
    ProfilePresenter_MembersInjector.injectMRepository(instance, mRepositoryProvider.get());
    ProfilePresenter_MembersInjector.injectMService(instance, mServiceProvider.get());
    ProfilePresenter_MembersInjector.injectMSharedPreferences(instance, mSharedPreferencesProvider.get());
    ProfilePresenter_MembersInjector.injectMTokenRenewInterceptor(instance, mTokenRenewInterceptorProvider.get());
    return instance;
  }

  public static ProfilePresenter_Factory create(
      Provider<UserRepository> mRepositoryProvider,
      Provider<ToponimoService> mServiceProvider,
      Provider<SharedPreferencesHelper> mSharedPreferencesProvider,
      Provider<TokenRenewInterceptor> mTokenRenewInterceptorProvider) {
    return new ProfilePresenter_Factory(mRepositoryProvider, mServiceProvider, mSharedPreferencesProvider, mTokenRenewInterceptorProvider);
  }

  /**
   * Returns a presenter with all four fields null; a caller using it directly must inject them
   * before calling any presenter method.
   */
  public static ProfilePresenter newInstance() {
    return new ProfilePresenter();
  }
}
