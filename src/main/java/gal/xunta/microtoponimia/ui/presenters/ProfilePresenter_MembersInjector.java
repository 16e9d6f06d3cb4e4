/*
 * Sets the four injectable fields of an existing ProfilePresenter: the user repository, the
 * toponym service, the preferences helper and the token-renewal interceptor. injectMembers asks
 * each provider for one value and passes it to the matching static setter, which assigns the field
 * directly. ProfilePresenter_Factory calls the same static setters after creating its own
 * instance, so both paths wire a presenter the same way.
 */
package gal.xunta.microtoponimia.ui.presenters;

import dagger.MembersInjector;

import gal.xunta.microtoponimia.api.ToponimoService;
import gal.xunta.microtoponimia.data.repository.SharedPreferencesHelper;
import gal.xunta.microtoponimia.data.repository.UserRepository;
import gal.xunta.microtoponimia.data.repository.remote.TokenRenewInterceptor;

import javax.inject.Provider;

public final class ProfilePresenter_MembersInjector implements MembersInjector<ProfilePresenter> {
  private final Provider<UserRepository> mRepositoryProvider;

  private final Provider<ToponimoService> mServiceProvider;

  private final Provider<SharedPreferencesHelper> mSharedPreferencesProvider;

  private final Provider<TokenRenewInterceptor> mTokenRenewInterceptorProvider;

  /**
   * Providers are only stored here; none is called until injectMembers.
   */
  public ProfilePresenter_MembersInjector(
      Provider<UserRepository> mRepositoryProvider,
      Provider<ToponimoService> mServiceProvider,
      Provider<SharedPreferencesHelper> mSharedPreferencesProvider,
      Provider<TokenRenewInterceptor> mTokenRenewInterceptorProvider) {
    this.mRepositoryProvider = mRepositoryProvider;
    this.mServiceProvider = mServiceProvider;
    this.mSharedPreferencesProvider = mSharedPreferencesProvider;
    this.mTokenRenewInterceptorProvider = mTokenRenewInterceptorProvider;
  }

  public static MembersInjector<ProfilePresenter> create(
      Provider<UserRepository> mRepositoryProvider,
      Provider<ToponimoService> mServiceProvider,
      Provider<SharedPreferencesHelper> mSharedPreferencesProvider,
      Provider<TokenRenewInterceptor> mTokenRenewInterceptorProvider) {
    return new ProfilePresenter_MembersInjector(mRepositoryProvider, mServiceProvider, mSharedPreferencesProvider, mTokenRenewInterceptorProvider);
  }

  /**
   * Every call fetches new values and overwrites all four fields, so injecting the same presenter
   * twice replaces each reference.
   */
  @Override
  public void injectMembers(ProfilePresenter instance) {
    injectMRepository(instance, mRepositoryProvider.get());
    injectMService(instance, mServiceProvider.get());
    injectMSharedPreferences(instance, mSharedPreferencesProvider.get());
    injectMTokenRenewInterceptor(instance, mTokenRenewInterceptorProvider.get());
  }

  /**
   * Assigns the package-visible field directly, which is why these setters must stay in the
   * presenter's package.
   */
  public static void injectMRepository(ProfilePresenter instance, UserRepository mRepository) {
    instance.mRepository = mRepository;
  }

  public static void injectMService(ProfilePresenter instance, ToponimoService mService) {
    instance.mService = mService;
  }

  public static void injectMSharedPreferences(ProfilePresenter instance,
      SharedPreferencesHelper mSharedPreferences) {
    instance.mSharedPreferences = mSharedPreferences;
  }

  public static void injectMTokenRenewInterceptor(ProfilePresenter instance,
      TokenRenewInterceptor mTokenRenewInterceptor) {
    instance.mTokenRenewInterceptor = mTokenRenewInterceptor;
  }
}
