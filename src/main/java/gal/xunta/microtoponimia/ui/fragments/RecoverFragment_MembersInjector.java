/*
 * Sets RecoverFragment's package-visible presenter field from a Dagger provider, so the fragment
 * gets its presenter whenever a component injects it.
 */
package gal.xunta.microtoponimia.ui.fragments;

import dagger.MembersInjector;

import gal.xunta.microtoponimia.ui.contracts.RecoverContract;

import javax.inject.Provider;

public final class RecoverFragment_MembersInjector implements MembersInjector<RecoverFragment> {
  private final Provider<RecoverContract.Presenter> presenterProvider;

  public RecoverFragment_MembersInjector(
      Provider<RecoverContract.Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<RecoverFragment> create(
      Provider<RecoverContract.Presenter> presenterProvider) {
    return new RecoverFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(RecoverFragment instance) {
    // Asks the provider again on every injection; the scope of the provider decides whether
    // instances are shared.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(RecoverFragment instance,
      RecoverContract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
