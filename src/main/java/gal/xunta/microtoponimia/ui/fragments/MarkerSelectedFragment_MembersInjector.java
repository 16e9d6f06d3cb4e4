/*
 * Gives a MarkerSelectedFragment its presenter through Dagger field injection. create wraps a
 * Provider. Each injectMembers call takes one presenter from that Provider and passes it to
 * injectMPresenter, which writes the fragment's mPresenter field directly. Until injection has
 * run, that field stays unset.
 */
package gal.xunta.microtoponimia.ui.fragments;

import dagger.MembersInjector;

import gal.xunta.microtoponimia.ui.contracts.MarkerSelectedContract;

import javax.inject.Provider;

/**
 * A {@link MembersInjector} implementation for {@link MarkerSelectedFragment}.
 *
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MarkerSelectedFragment_MembersInjector implements MembersInjector<MarkerSelectedFragment> {
  private final Provider<MarkerSelectedContract.Presenter> mPresenterProvider;

  public MarkerSelectedFragment_MembersInjector(
      Provider<MarkerSelectedContract.Presenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<MarkerSelectedFragment> create(
      Provider<MarkerSelectedContract.Presenter> mPresenterProvider) {
    return new MarkerSelectedFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(MarkerSelectedFragment instance) {
    // get() is called once per injection, so whether two fragments share one presenter depends on
    // how the Provider is bound.
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static void injectMPresenter(MarkerSelectedFragment instance,
      MarkerSelectedContract.Presenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
