/*
 * Sets the mService field of an existing ToponimoFragmentPresenter from a provider. injectMembers
 * fetches one service per call and delegates to the static setter, which the presenter factory
 * also calls directly after construction.
 */
package gal.xunta.microtoponimia.ui.presenters;

import dagger.MembersInjector;

import gal.xunta.microtoponimia.api.ToponimoService;

import javax.inject.Provider;

public final class ToponimoFragmentPresenter_MembersInjector implements MembersInjector<ToponimoFragmentPresenter> {
  private final Provider<ToponimoService> mServiceProvider;

  public ToponimoFragmentPresenter_MembersInjector(Provider<ToponimoService> mServiceProvider) {
    this.mServiceProvider = mServiceProvider;
  }

  public static MembersInjector<ToponimoFragmentPresenter> create(
      Provider<ToponimoService> mServiceProvider) {
    return new ToponimoFragmentPresenter_MembersInjector(mServiceProvider);
  }

  @Override
  public void injectMembers(ToponimoFragmentPresenter instance) {
    injectMService(instance, mServiceProvider.get());
  }

  /**
   * Writes the field directly, so mService must stay non-private within this package.
   */
  public static void injectMService(ToponimoFragmentPresenter instance, ToponimoService mService) {
    instance.mService = mService;
  }
}
