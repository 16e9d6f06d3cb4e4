/*
 * Sets RecoverCodeFragment's package-visible presenter field from a Dagger provider, so the
 * fragment receives its presenter when a component injects it.
 */
package gal.xunta.microtoponimia.ui.fragments;

import dagger.MembersInjector;

import gal.xunta.microtoponimia.ui.contracts.RecoverCodeContract;

import javax.inject.Provider;

public final class RecoverCodeFragment_MembersInjector implements MembersInjector<RecoverCodeFragment> {
  private final Provider<RecoverCodeContract.Presenter> presenterProvider;

  public RecoverCodeFragment_MembersInjector(
      Provider<RecoverCodeContract.Presenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  /**
   * Factory used when building the component; it only wraps the provider.
   */
  public static MembersInjector<RecoverCodeFragment> create(
      Provider<RecoverCodeContract.Presenter> presenterProvider) {
    return new RecoverCodeFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(RecoverCodeFragment instance) {
    // Asks the provider for a presenter on each injection; whether it is a new instance depends on
    // the provider's scope.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(RecoverCodeFragment instance,
      RecoverCodeContract.Presenter presenter) {
    instance.presenter = presenter;
  }
}
