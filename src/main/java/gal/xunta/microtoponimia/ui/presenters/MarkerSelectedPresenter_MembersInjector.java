/*
 * Writes the three dependencies of a MarkerSelectedPresenter into its fields: the toponym service,
 * the shared-preferences helper and the token-renewal interceptor. injectMembers() resolves each
 * provider once per call, in that order. It passes each value to a static setter that assigns the
 * field directly, so those fields must stay reachable from this package.
 */
package gal.xunta.microtoponimia.ui.presenters;

import dagger.MembersInjector;

import gal.xunta.microtoponimia.api.ToponimoService;
import gal.xunta.microtoponimia.data.repository.SharedPreferencesHelper;
import gal.xunta.microtoponimia.data.repository.remote.TokenRenewInterceptor;

import javax.inject.Provider;

public final class MarkerSelectedPresenter_MembersInjector implements MembersInjector<MarkerSelectedPresenter> {
  private final Provider<ToponimoService> mServiceProvider;

  private final Provider<SharedPreferencesHelper> mSharedPreferencesProvider;

  private final Provider<TokenRenewInterceptor> tokenProvider;

  /**
   * Keeps the providers unresolved until injectMembers() runs.
   */
  public MarkerSelectedPresenter_MembersInjector(
      Provider<ToponimoService> mServiceProvider,
      Provider<SharedPreferencesHelper> mSharedPreferencesProvider,
      Provider<TokenRenewInterceptor> tokenProvider) {
    this.mServiceProvider = mServiceProvider;
    this.mSharedPreferencesProvider = mSharedPreferencesProvider;
    this.tokenProvider = tokenProvider;
  }

  public static MembersInjector<MarkerSelectedPresenter> create(
      Provider<ToponimoService> mServiceProvider,
      Provider<SharedPreferencesHelper> mSharedPreferencesProvider,
      Provider<TokenRenewInterceptor> tokenProvider) {
    return new MarkerSelectedPresenter_MembersInjector(mServiceProvider, mSharedPreferencesProvider, tokenProvider);
  }

  @Override
  public void injectMembers(MarkerSelectedPresenter instance) {
    // If a provider throws, the sequence stops and the later fields keep their previous values.
    injectMService(instance, mServiceProvider.get());
    injectMSharedPreferences(instance, mSharedPreferencesProvider.get());
    injectToken(instance, tokenProvider.get());
  }

  public static void injectMService(MarkerSelectedPresenter instance, ToponimoService mService) {
    instance.mService = mService;
  }

  public static void injectMSharedPreferences(MarkerSelectedPresenter instance,
      SharedPreferencesHelper mSharedPreferences) {
    instance.mSharedPreferences = mSharedPreferences;
  }

  /**
   * Assigns the interceptor as given, with no null check.
   */
  public static void injectToken(MarkerSelectedPresenter instance, TokenRenewInterceptor token) {
    instance.token = token;
  }
}
