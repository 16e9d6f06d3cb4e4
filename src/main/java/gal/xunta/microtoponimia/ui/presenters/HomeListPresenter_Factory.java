/*
 * Supplies HomeListPresenter instances to Dagger. get creates each one with the no-argument
 * constructor, so the filter map and disposable container exist. It then sets the two injected
 * fields through the members injector, using values from the providers. Each get call asks the
 * providers again, so whether the service or preferences object is shared depends on their own
 * bindings.
 */
package gal.xunta.microtoponimia.ui.presenters;

import dagger.internal.Factory;

import gal.xunta.microtoponimia.api.ToponimoService;
import gal.xunta.microtoponimia.data.repository.SharedPreferencesHelper;

import javax.inject.Provider;

public final class HomeListPresenter_Factory implements Factory<HomeListPresenter> {
  private final Provider<ToponimoService> mToponimoServiceProvider;

  private final Provider<SharedPreferencesHelper> mSharedPreferencesProvider;

  public HomeListPresenter_Factory(
      Provider<ToponimoService> mToponimoServiceProvider,
      Provider<SharedPreferencesHelper> mSharedPreferencesProvider) {
    this.mToponimoServiceProvider = mToponimoServiceProvider;
    this.mSharedPreferencesProvider = mSharedPreferencesProvider;
  }

  @Override
  public HomeListPresenter get() {
    HomeListPresenter instance = new HomeListPresenter();
    HomeListPresenter_MembersInjector.injectMToponimoService(
        instance, mToponimoServiceProvider.get());
    HomeListPresenter_MembersInjector.injectMSharedPreferences(
        instance, mSharedPreferencesProvider.get());
    return instance;
  }

  public static HomeListPresenter_Factory create(
      Provider<ToponimoService> mToponimoServiceProvider,
      Provider<SharedPreferencesHelper> mSharedPreferencesProvider) {
    return new HomeListPresenter_Factory(mToponimoServiceProvider, mSharedPreferencesProvider);
  }

  /**
   * Returns a presenter with only its constructor state. Its injected fields stay null until
   * something sets them.
   */
  public static HomeListPresenter newInstance() {
    return new HomeListPresenter();
  }
}
