/*
 * Sets the fragment's mPresenter field from a provider; injectMembers fetches a presenter and
 * calls the static injectMPresenter, which the factory also calls right after building a fragment.
 */
package gal.xunta.microtoponimia.ui.fragments;

import dagger.MembersInjector;

import gal.xunta.microtoponimia.ui.contracts.HomeListContract;

import javax.inject.Provider;

public final class HomeListFragment_MembersInjector implements MembersInjector<HomeListFragment> {
  private final Provider<HomeListContract.Presenter> mPresenterProvider;

  public HomeListFragment_MembersInjector(
      Provider<HomeListContract.Presenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<HomeListFragment> create(
      Provider<HomeListContract.Presenter> mPresenterProvider) {
    return new HomeListFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(HomeListFragment instance) {
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static void injectMPresenter(HomeListFragment instance,
      HomeListContract.Presenter mPresenter) {
    // Direct field assignment from another class in the package, so mPresenter can't be private.
    instance.mPresenter = mPresenter;
  }
}
