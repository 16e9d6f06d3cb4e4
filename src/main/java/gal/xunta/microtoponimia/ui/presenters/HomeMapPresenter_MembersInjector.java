/*
 * Fills the injected fields of an existing HomeMapPresenter. injectMembers pulls one value from
 * each stored provider, and the static helpers write those values straight into the presenter's
 * fields. They can do this because the class shares the presenter's package, where
 * mSharedPreferences and mXuntaServices have package access.
 */
package gal.xunta.microtoponimia.ui.presenters;

import dagger.MembersInjector;

import gal.xunta.microtoponimia.api.ToponimoService;
import gal.xunta.microtoponimia.api.XuntaServices;
import gal.xunta.microtoponimia.data.repository.SharedPreferencesHelper;

import javax.inject.Provider;

public final class HomeMapPresenter_MembersInjector
    implements MembersInjector<HomeMapPresenter> {
  private final Provider<ToponimoService> mToponimoServiceProvider;

  private final Provider<SharedPreferencesHelper> mSharedPreferencesProvider;

  private final Provider<XuntaServices> mXuntaServicesProvider;

  public HomeMapPresenter_MembersInjector(
      Provider<ToponimoService> mToponimoServiceProvider,
      Provider<SharedPreferencesHelper> mSharedPreferencesProvider,
      Provider<XuntaServices> mXuntaServicesProvider) {
    this.mToponimoServiceProvider = mToponimoServiceProvider;
    this.mSharedPreferencesProvider = mSharedPreferencesProvider;
    this.mXuntaServicesProvider = mXuntaServicesProvider;
  }

  public static MembersInjector<HomeMapPresenter> create(
      Provider<ToponimoService> mToponimoServiceProvider,
      Provider<SharedPreferencesHelper> mSharedPreferencesProvider,
      Provider<XuntaServices> mXuntaServicesProvider) {
    return new HomeMapPresenter_MembersInjector(
        mToponimoServiceProvider, mSharedPreferencesProvider, mXuntaServicesProvider);
  }

  @Override
  public void injectMembers(HomeMapPresenter instance) {
    // Each call asks each provider for a value again, so repeated injection can assign new
    // instances.
    injectMToponimoService(instance, mToponimoServiceProvider.get());
    injectMSharedPreferences(instance, mSharedPreferencesProvider.get());
    injectMXuntaServices(instance, mXuntaServicesProvider.get());
  }

  /**
   * Writes the field directly, replacing any value already set.
   */
  public static void injectMToponimoService(
      HomeMapPresenter instance, ToponimoService mToponimoService) {
    instance.mToponimoService = mToponimoService;
  }

  public static void injectMSharedPreferences(
      HomeMapPresenter instance, SharedPreferencesHelper mSharedPreferences) {
    instance.mSharedPreferences = mSharedPreferences;
  }

  public static void injectMXuntaServices(
      HomeMapPresenter instance, XuntaServices mXuntaServices) {
    instance.mXuntaServices = mXuntaServices;
  }
}
