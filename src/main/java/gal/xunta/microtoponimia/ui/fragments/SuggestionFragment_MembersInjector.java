/*
 * Dagger MembersInjector that writes a SuggestionPresenter, taken from its provider, into the
 * mPresenter field of an existing SuggestionFragment.
 */
package gal.xunta.microtoponimia.ui.fragments;

import dagger.MembersInjector;

import gal.xunta.microtoponimia.ui.presenters.SuggestionPresenter;

import javax.inject.Provider;

public final class SuggestionFragment_MembersInjector implements MembersInjector<SuggestionFragment> {
  private final Provider<SuggestionPresenter> mPresenterProvider;

  public SuggestionFragment_MembersInjector(Provider<SuggestionPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<SuggestionFragment> create(
      Provider<SuggestionPresenter> mPresenterProvider) {
    return new SuggestionFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(SuggestionFragment instance) {
    // Asks the provider on every call, so whether fragments share a presenter depends on the
    // provider's scope.
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static void injectMPresenter(SuggestionFragment instance,
      SuggestionPresenter mPresenter) {
    // Writes the field directly, so mPresenter must stay visible within this package.
    instance.mPresenter = mPresenter;
  }
}
