/*
 * Fills MainActivity's two injected fields, the SharedPreferencesHelper and the
 * TokenRenewInterceptor, for Dagger. create and the constructor only store the providers;
 * injectMembers fetches one value from each provider and writes it through the matching static
 * setter, which can also be called alone with a ready value.
 */
package gal.xunta.microtoponimia.ui.activities;

import dagger.MembersInjector;

import gal.xunta.microtoponimia.data.repository.SharedPreferencesHelper;
import gal.xunta.microtoponimia.data.repository.remote.TokenRenewInterceptor;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<SharedPreferencesHelper> mSharedPreferencesHelperProvider;

  private final Provider<TokenRenewInterceptor> mTokenRenewInterceptorProvider;

  public MainActivity_MembersInjector(
      Provider<SharedPreferencesHelper> mSharedPreferencesHelperProvider,
      Provider<TokenRenewInterceptor> mTokenRenewInterceptorProvider) {
    this.mSharedPreferencesHelperProvider = mSharedPreferencesHelperProvider;
    this.mTokenRenewInterceptorProvider = mTokenRenewInterceptorProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<SharedPreferencesHelper> mSharedPreferencesHelperProvider,
      Provider<TokenRenewInterceptor> mTokenRenewInterceptorProvider) {
    return new MainActivity_MembersInjector(
        mSharedPreferencesHelperProvider, mTokenRenewInterceptorProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Each call takes a value from its provider, so whether MainActivity instances share a helper
    // or interceptor depends on the providers' scope; the two setters touch separate fields, so
    // their order has no effect.
    injectMSharedPreferencesHelper(instance, mSharedPreferencesHelperProvider.get());
    injectMTokenRenewInterceptor(instance, mTokenRenewInterceptorProvider.get());
  }

  public static void injectMSharedPreferencesHelper(MainActivity instance,
      SharedPreferencesHelper mSharedPreferencesHelper) {
    instance.mSharedPreferencesHelper = mSharedPreferencesHelper;
  }

  public static void injectMTokenRenewInterceptor(MainActivity instance,
      TokenRenewInterceptor mTokenRenewInterceptor) {
    instance.mTokenRenewInterceptor = mTokenRenewInterceptor;
  }
}
