/*
 * Builds HomeMapPresenter instances for dependency injection. It holds one provider per injected
 * dependency and, on each get, creates a presenter and fills its fields through
 * HomeMapPresenter_MembersInjector.
 */
package gal.xunta.microtoponimia.ui.presenters;

import dagger.internal.Factory;

import gal.xunta.microtoponimia.api.ToponimoService;
import gal.xunta.microtoponimia.api.XuntaServices;
import gal.xunta.microtoponimia.data.repository.SharedPreferencesHelper;

import javax.inject.Provider;

public final class HomeMapPresenter_Factory implements Factory<HomeMapPresenter> {
  private final Provider<ToponimoService> mToponimoServiceProvider;

  private final Provider<SharedPreferencesHelper> mSharedPreferencesProvider;

  private final Provider<XuntaServices> mXuntaServicesProvider;

  public HomeMapPresenter_Factory(
      Provider<ToponimoService> mToponimoServiceProvider,
      Provider<SharedPreferencesHelper> mSharedPreferencesProvider,
      Provider<XuntaServices> mXuntaServicesProvider) {
    this.mToponimoServiceProvider = mToponimoServiceProvider;
    this.mSharedPreferencesProvider = mSharedPreferencesProvider;
    this.mXuntaServicesProvider = mXuntaServicesProvider;
  }

  @Override
  public HomeMapPresenter get() {
    // Each call creates a new presenter and calls get once on each of the three providers.
    HomeMapPresenter instance = new HomeMapPresenter();
    HomeMapPresenter_MembersInjector.injectMToponimoService(
        instance, mToponimoServiceProvider.get());
    HomeMapPresenter_MembersInjector.injectMSharedPreferences(
        instance, mSharedPreferencesProvider.get());
    HomeMapPresenter_MembersInjector.injectMXuntaServices(
        instance, mXuntaServicesProvider.get());
    return instance;
  }

  public static HomeMapPresenter_Factory create(
      Provider<ToponimoService> mToponimoServiceProvider,
      Provider<SharedPreferencesHelper> mSharedPreferencesProvider,
      Provider<XuntaServices> mXuntaServicesProvider) {
    return new HomeMapPresenter_Factory(
        mToponimoServiceProvider, mSharedPreferencesProvider, mXuntaServicesProvider);
  }

  /**
   * Returns a presenter with no dependencies set; its service and preference fields stay null
   * until injected.
   */
  public static HomeMapPresenter newInstance() {
    return new HomeMapPresenter();
  }
}
