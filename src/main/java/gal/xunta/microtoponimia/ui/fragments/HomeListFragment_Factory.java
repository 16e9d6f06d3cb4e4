/*
 * Builds HomeListFragment for dependency injection: get() calls the empty constructor and then
 * sets mPresenter from the provider through the members injector, so each call gives a new
 * fragment with a presenter from that provider.
 */
package gal.xunta.microtoponimia.ui.fragments;

import dagger.internal.Factory;

import gal.xunta.microtoponimia.ui.contracts.HomeListContract;

import javax.inject.Provider;

public final class HomeListFragment_Factory implements Factory<HomeListFragment> {
  private final Provider<HomeListContract.Presenter> mPresenterProvider;

  public HomeListFragment_Factory(Provider<HomeListContract.Presenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  @Override
  public HomeListFragment get() {
    HomeListFragment instance = newInstance();
    HomeListFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    return instance;
  }

  public static HomeListFragment_Factory create(
      Provider<HomeListContract.Presenter> mPresenterProvider) {
    return new HomeListFragment_Factory(mPresenterProvider);
  }

  public static HomeListFragment newInstance() {
    return new HomeListFragment();
  }
}
