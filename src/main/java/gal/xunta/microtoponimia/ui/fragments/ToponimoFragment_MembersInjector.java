/*
 * Sets the presenter field on an existing ToponimoFragment, taking the value from a provider.
 * injectMembers asks the provider once per call, and the factory also uses the static
 * injectMPresenter.
 */
package gal.xunta.microtoponimia.ui.fragments;

import dagger.MembersInjector;

import gal.xunta.microtoponimia.ui.presenters.ToponimoFragmentPresenter;

import javax.inject.Provider;

/**
 * A {@link MembersInjector} implementation for {@link ToponimoFragment}.
 *
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ToponimoFragment_MembersInjector implements MembersInjector<ToponimoFragment> {
  private final Provider<ToponimoFragmentPresenter> mPresenterProvider;

  public ToponimoFragment_MembersInjector(Provider<ToponimoFragmentPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ToponimoFragment> create(
      Provider<ToponimoFragmentPresenter> mPresenterProvider) {
    return new ToponimoFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ToponimoFragment instance) {
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static void injectMPresenter(ToponimoFragment instance,
      ToponimoFragmentPresenter mPresenter) {
    // Writes the field directly, so mPresenter must stay non-private and this class must stay in
    // the fragment's package.
    instance.mPresenter = mPresenter;
  }
}
