/*
 * Dagger Factory that builds a SuggestionFragment and fills its presenter from the given provider.
 */
package gal.xunta.microtoponimia.ui.fragments;

import dagger.internal.Factory;

import gal.xunta.microtoponimia.ui.presenters.SuggestionPresenter;

import javax.inject.Provider;

public final class SuggestionFragment_Factory implements Factory<SuggestionFragment> {
  private final Provider<SuggestionPresenter> mPresenterProvider;

  public SuggestionFragment_Factory(Provider<SuggestionPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  @Override
  public SuggestionFragment get() {
    // Constructs the fragment without injection, then sets mPresenter through the members
    // injector, taking a fresh provider value on each get.
    SuggestionFragment instance = newInstance();
    SuggestionFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    return instance;
  }

  public static SuggestionFragment_Factory create(
      Provider<SuggestionPresenter> mPresenterProvider) {
    return new SuggestionFragment_Factory(mPresenterProvider);
  }

  /**
   * Returns a fragment whose presenter is still unset.
   */
  public static SuggestionFragment newInstance() {
    return new SuggestionFragment();
  }
}
