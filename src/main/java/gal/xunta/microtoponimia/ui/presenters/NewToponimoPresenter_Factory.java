/*
 * Builds NewToponimoPresenter for Dagger: get() makes an instance with the empty constructor, then
 * sets the four injected fields through the members injector's static setters, pulling a fresh
 * value from each Provider on every call. create only wraps the providers, and newInstance returns
 * a bare presenter with none of its fields set.
 */
package gal.xunta.microtoponimia.ui.presenters;

import dagger.internal.Factory;

import gal.xunta.microtoponimia.api.ToponimoService;
import gal.xunta.microtoponimia.data.repository.SharedPreferencesHelper;
import gal.xunta.microtoponimia.data.repository.UserRepository;
import gal.xunta.microtoponimia.data.repository.remote.TokenRenewInterceptor;

import javax.inject.Provider;

public final class NewToponimoPresenter_Factory implements Factory<NewToponimoPresenter> {
  private final Provider<SharedPreferencesHelper> mHelperProvider;

  private final Provider<UserRepository> mRepositoryProvider;

  private final Provider<TokenRenewInterceptor> mTokenRenewInterceptorProvider;

  private final Provider<ToponimoService> mToponimoServiceProvider;

  public NewToponimoPresenter_Factory(Provider<SharedPreferencesHelper> mHelperProvider,
      Provider<UserRepository> mRepositoryProvider,
      Provider<TokenRenewInterceptor> mTokenRenewInterceptorProvider,
      Provider<ToponimoService> mToponimoServiceProvider) {
    this.mHelperProvider = mHelperProvider;
    this.mRepositoryProvider = mRepositoryProvider;
    this.mTokenRenewInterceptorProvider = mTokenRenewInterceptorProvider;
    this.mToponimoServiceProvider = mToponimoServiceProvider;
  }

  @Override
  public NewToponimoPresenter get() {
    // The fields are set only after construction, so the presenter's constructor must not use
    // them.
    NewToponimoPresenter instance = newInstance();
    NewToponimoPresenter_MembersInjector.injectMHelper(instance, mHelperProvider.get());
    NewToponimoPresenter_MembersInjector.injectMRepository(instance, mRepositoryProvider.get());
    NewToponimoPresenter_MembersInjector.injectMTokenRenewInterceptor(instance, mTokenRenewInterceptorProvider.get());
    NewToponimoPresenter_MembersInjector.injectMToponimoService(instance, mToponimoServiceProvider.get());
    return instance;
  }

  /**
   * Static entry point that stores the four providers without calling any of them.
   */
  public static NewToponimoPresenter_Factory create(
      Provider<SharedPreferencesHelper> mHelperProvider,
      Provider<UserRepository> mRepositoryProvider,
      Provider<TokenRenewInterceptor> mTokenRenewInterceptorProvider,
      Provider<ToponimoService> mToponimoServiceProvider) {
    return new NewToponimoPresenter_Factory(mHelperProvider, mRepositoryProvider, mTokenRenewInterceptorProvider, mToponimoServiceProvider);
  }

  public static NewToponimoPresenter newInstance() {
    return new NewToponimoPresenter();
  }
}
