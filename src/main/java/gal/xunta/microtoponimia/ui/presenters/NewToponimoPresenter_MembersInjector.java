/*
 * Fills the four @Inject fields of an already built NewToponimoPresenter from Providers.
 * injectMembers pulls each dependency and hands it to a static setter, and the Factory calls those
 * same setters directly, so both paths set the fields in the same order: helper, repository, token
 * interceptor, service. The setters write the presenter's package-private fields, which they can
 * reach because this class is declared in the same package.
 */
package gal.xunta.microtoponimia.ui.presenters;

import dagger.MembersInjector;

import gal.xunta.microtoponimia.api.ToponimoService;
import gal.xunta.microtoponimia.data.repository.SharedPreferencesHelper;
import gal.xunta.microtoponimia.data.repository.UserRepository;
import gal.xunta.microtoponimia.data.repository.remote.TokenRenewInterceptor;

import javax.inject.Provider;

public final class NewToponimoPresenter_MembersInjector implements MembersInjector<NewToponimoPresenter> {
  private final Provider<SharedPreferencesHelper> mHelperProvider;

  private final Provider<UserRepository> mRepositoryProvider;

  private final Provider<TokenRenewInterceptor> mTokenRenewInterceptorProvider;

  private final Provider<ToponimoService> mToponimoServiceProvider;

  public NewToponimoPresenter_MembersInjector(Provider<SharedPreferencesHelper> mHelperProvider,
      Provider<UserRepository> mRepositoryProvider,
      Provider<TokenRenewInterceptor> mTokenRenewInterceptorProvider,
      Provider<ToponimoService> mToponimoServiceProvider) {
    this.mHelperProvider = mHelperProvider;
    this.mRepositoryProvider = mRepositoryProvider;
    this.mTokenRenewInterceptorProvider = mTokenRenewInterceptorProvider;
    this.mToponimoServiceProvider = mToponimoServiceProvider;
  }

  public static MembersInjector<NewToponimoPresenter> create(
      Provider<SharedPreferencesHelper> mHelperProvider,
      Provider<UserRepository> mRepositoryProvider,
      Provider<TokenRenewInterceptor> mTokenRenewInterceptorProvider,
      Provider<ToponimoService> mToponimoServiceProvider) {
    return new NewToponimoPresenter_MembersInjector(mHelperProvider, mRepositoryProvider, mTokenRenewInterceptorProvider, mToponimoServiceProvider);
  }

  @Override
  public void injectMembers(NewToponimoPresenter instance) {
    injectMHelper(instance, mHelperProvider.get());
    injectMRepository(instance, mRepositoryProvider.get());
    injectMTokenRenewInterceptor(instance, mTokenRenewInterceptorProvider.get());
    injectMToponimoService(instance, mToponimoServiceProvider.get());
  }

  /**
   * Each setter only assigns the field; it does not check for null.
   */
  public static void injectMHelper(NewToponimoPresenter instance, SharedPreferencesHelper mHelper) {
    instance.mHelper = mHelper;
  }

  public static void injectMRepository(NewToponimoPresenter instance, UserRepository mRepository) {
    instance.mRepository = mRepository;
  }

  public static void injectMTokenRenewInterceptor(NewToponimoPresenter instance,
      TokenRenewInterceptor mTokenRenewInterceptor) {
    instance.mTokenRenewInterceptor = mTokenRenewInterceptor;
  }

  public static void injectMToponimoService(NewToponimoPresenter instance,
      ToponimoService mToponimoService) {
    instance.mToponimoService = mToponimoService;
  }
}
