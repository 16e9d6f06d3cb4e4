/*
 * Creates ToponimoFragment instances for dependency injection. get() builds a new fragment with
 * the no-argument constructor and then sets its presenter from the provider through the members
 * injector, so each call yields a separate fragment.
 */
package gal.xunta.microtoponimia.ui.fragments;

import dagger.internal.Factory;

import gal.xunta.microtoponimia.ui.presenters.ToponimoFragmentPresenter;

import javax.inject.Provider;

/**
 * A provider-factory class for the {@link ToponimoFragment}.
 *
 */
public final class ToponimoFragment_Factory implements Factory<ToponimoFragment> {
  private final Provider<ToponimoFragmentPresenter> mPresenterProvider;

  public ToponimoFragment_Factory(Provider<ToponimoFragmentPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  @Override
  public ToponimoFragment get() {
    ToponimoFragment instance = newInstance();
    ToponimoFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    return instance;
  }

  public static ToponimoFragment_Factory create(
      Provider<ToponimoFragmentPresenter> mPresenterProvider) {
    return new ToponimoFragment_Factory(mPresenterProvider);
  }

  /**
   * Returns a bare fragment with no presenter set; only get() adds one.
   */
  public static ToponimoFragment newInstance() {
    return new ToponimoFragment();
  }
}
