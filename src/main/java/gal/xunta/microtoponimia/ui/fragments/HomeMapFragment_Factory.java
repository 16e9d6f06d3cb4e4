/*
 * Creates HomeMapFragment instances for the dependency graph. get builds a fragment through the
 * no-argument constructor, then sets its presenter using the members injector's static method, so
 * each call yields a new fragment and one provider lookup. newInstance alone returns a fragment
 * whose presenter is still unset.
 */
package gal.xunta.microtoponimia.ui.fragments;

import dagger.internal.Factory;

import gal.xunta.microtoponimia.ui.contracts.HomeMapContract;

import javax.inject.Provider;

public final class HomeMapFragment_Factory implements Factory<HomeMapFragment> {
  private final Provider<HomeMapContract.Presenter> mPresenterProvider;

  public HomeMapFragment_Factory(Provider<HomeMapContract.Presenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  @Override
  public HomeMapFragment get() {
    HomeMapFragment instance = newInstance();
    HomeMapFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    return instance;
  }

  public static HomeMapFragment_Factory create(Provider<HomeMapContract.Presenter> mPresenterProvider) {
    return new HomeMapFragment_Factory(mPresenterProvider);
  }

  public static HomeMapFragment newInstance() {
    return new HomeMapFragment();
  }
}
