/*
 * Sets the presenter on an already created HomeMapFragment. injectMembers takes a value from the
 * stored provider on each call and passes it to the static injectMPresenter, which the factory in
 * this package also calls; the direct field write needs the fragment's mPresenter to be
 * package-visible.
 */
package gal.xunta.microtoponimia.ui.fragments;

import dagger.MembersInjector;

import gal.xunta.microtoponimia.ui.contracts.HomeMapContract;

import javax.inject.Provider;

public final class HomeMapFragment_MembersInjector implements MembersInjector<HomeMapFragment> {
  private final Provider<HomeMapContract.Presenter> mPresenterProvider;

  public HomeMapFragment_MembersInjector(Provider<HomeMapContract.Presenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<HomeMapFragment> create(
      Provider<HomeMapContract.Presenter> mPresenterProvider) {
    return new HomeMapFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(HomeMapFragment instance) {
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static void injectMPresenter(HomeMapFragment instance,
      HomeMapContract.Presenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
