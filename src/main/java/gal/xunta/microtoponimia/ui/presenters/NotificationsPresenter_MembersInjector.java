/*
 * Fills the three injectable fields of an existing NotificationsPresenter from providers: the
 * preferences helper, the token-renewal interceptor and the user service. injectMembers pulls one
 * value from each provider, in that order, and hands it to the matching static setter, which
 * writes the presenter's field directly. The static setters can also be called on their own by
 * code that already holds the values.
 */
package gal.xunta.microtoponimia.ui.presenters;

import dagger.MembersInjector;

import gal.xunta.microtoponimia.api.UserService;
import gal.xunta.microtoponimia.data.repository.SharedPreferencesHelper;
import gal.xunta.microtoponimia.data.repository.remote.TokenRenewInterceptor;

import javax.inject.Provider;

public final class NotificationsPresenter_MembersInjector implements MembersInjector<NotificationsPresenter> {
  private final Provider<SharedPreferencesHelper> mHelperProvider;

  private final Provider<TokenRenewInterceptor> mTokenRenewInterceptorProvider;

  private final Provider<UserService> mUserServiceProvider;

  /**
   * Only stores the providers; none of them is asked for a value until injectMembers runs.
   */
  public NotificationsPresenter_MembersInjector(
      Provider<SharedPreferencesHelper> mHelperProvider,
      Provider<TokenRenewInterceptor> mTokenRenewInterceptorProvider,
      Provider<UserService> mUserServiceProvider) {
    this.mHelperProvider = mHelperProvider;
    this.mTokenRenewInterceptorProvider = mTokenRenewInterceptorProvider;
    this.mUserServiceProvider = mUserServiceProvider;
  }

  public static MembersInjector<NotificationsPresenter> create(
      Provider<SharedPreferencesHelper> mHelperProvider,
      Provider<TokenRenewInterceptor> mTokenRenewInterceptorProvider,
      Provider<UserService> mUserServiceProvider) {
    return new NotificationsPresenter_MembersInjector(mHelperProvider,
        mTokenRenewInterceptorProvider, mUserServiceProvider);
  }

  /**
   * Each call asks every provider for a value again, so injecting two presenters fetches three
   * values for each; whether those are shared objects depends on the providers.
   */
  @Override
  public void injectMembers(NotificationsPresenter instance) {
    injectMHelper(instance, mHelperProvider.get());
    injectMTokenRenewInterceptor(instance, mTokenRenewInterceptorProvider.get());
    injectMUserService(instance, mUserServiceProvider.get());
  }

  public static void injectMHelper(NotificationsPresenter instance,
      SharedPreferencesHelper mHelper) {
    instance.mHelper = mHelper;
  }

  public static void injectMTokenRenewInterceptor(NotificationsPresenter instance,
      TokenRenewInterceptor mTokenRenewInterceptor) {
    instance.mTokenRenewInterceptor = mTokenRenewInterceptor;
  }

  public static void injectMUserService(NotificationsPresenter instance, UserService mUserService) {
    instance.mUserService = mUserService;
  }
}
