/*
 * Fills the mPresenter field of a NewToponimoFragment for Dagger. The injector keeps the Provider
 * it was created with. injectMembers asks that Provider for a presenter and stores it on the
 * fragment through the static injectMPresenter, which callers can also use with a presenter they
 * already hold.
 */
package gal.xunta.microtoponimia.ui.fragments;

import dagger.MembersInjector;

import gal.xunta.microtoponimia.ui.contracts.NewToponimoContract;

import javax.inject.Provider;

/**
 * A {@link MembersInjector} implementation for {@link NewToponimoFragment}.
 *
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NewToponimoFragment_MembersInjector implements MembersInjector<NewToponimoFragment> {
  private final Provider<NewToponimoContract.Presenter> mPresenterProvider;

  public NewToponimoFragment_MembersInjector(
      Provider<NewToponimoContract.Presenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<NewToponimoFragment> create(
      Provider<NewToponimoContract.Presenter> mPresenterProvider) {
    return new NewToponimoFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(NewToponimoFragment instance) {
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static void injectMPresenter(NewToponimoFragment instance,
      NewToponimoContract.Presenter mPresenter) {
    // The field is assigned directly, so it must be visible from this package.
    instance.mPresenter = mPresenter;
  }
}
