/*
 * Fills the two @Inject fields of an existing HomeListPresenter. injectMembers pulls a value from
 * each provider, while the static inject methods take ready values; the factory uses the static
 * methods after construction. The fields are written directly, which works because this class is
 * in the same package and mSharedPreferences is package-private.
 */
package gal.xunta.microtoponimia.ui.presenters;

import dagger.MembersInjector;

import gal.xunta.microtoponimia.api.ToponimoService;
import gal.xunta.microtoponimia.data.repository.SharedPreferencesHelper;

import javax.inject.Provider;

public final class HomeListPresenter_MembersInjector implements MembersInjector<HomeListPresenter> {
  private final Provider<ToponimoService> mToponimoServiceProvider;

  private final Provider<SharedPreferencesHelper> mSharedPreferencesProvider;

  public HomeListPresenter_MembersInjector(
      Provider<ToponimoService> mToponimoServiceProvider,
      Provider<SharedPreferencesHelper> mSharedPreferencesProvider) {
    this.mToponimoServiceProvider = mToponimoServiceProvider;
    this.mSharedPreferencesProvider = mSharedPreferencesProvider;
  }

  /**
   * Keeps the providers without calling them; values are fetched only at injection time.
   */
  public static MembersInjector<HomeListPresenter> create(
      Provider<ToponimoService> mToponimoServiceProvider,
      Provider<SharedPreferencesHelper> mSharedPreferencesProvider) {
    return new HomeListPresenter_MembersInjector(
        mToponimoServiceProvider, mSharedPreferencesProvider);
  }

  /**
   * Overwrites both fields even if they are already set. Nothing here checks the provided values
   * for null.
   */
  @Override
  public void injectMembers(HomeListPresenter instance) {
    instance.mToponimoService = mToponimoServiceProvider.get();
    instance.mSharedPreferences = mSharedPreferencesProvider.get();
  }

  public static void injectMToponimoService(
      HomeListPresenter instance, ToponimoService mToponimoService) {
    instance.mToponimoService = mToponimoService;
  }

  public static void injectMSharedPreferences(
      HomeListPresenter instance, SharedPreferencesHelper mSharedPreferences) {
    instance.mSharedPreferences = mSharedPreferences;
  }
}
