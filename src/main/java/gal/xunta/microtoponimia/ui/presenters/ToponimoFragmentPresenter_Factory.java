/*
 * Builds ToponimoFragmentPresenter instances: get() calls the no-argument constructor, then sets
 * mService from the provider through the members injector's static setter.
 */
package gal.xunta.microtoponimia.ui.presenters;

import dagger.internal.Factory;

import gal.xunta.microtoponimia.api.ToponimoService;

import javax.inject.Provider;

public final class ToponimoFragmentPresenter_Factory implements Factory<ToponimoFragmentPresenter> {
  private final Provider<ToponimoService> mServiceProvider;

  public ToponimoFragmentPresenter_Factory(Provider<ToponimoService> mServiceProvider) {
    this.mServiceProvider = mServiceProvider;
  }

  @Override
  public ToponimoFragmentPresenter get() {
    ToponimoFragmentPresenter instance = newInstance();
    ToponimoFragmentPresenter_MembersInjector.injectMService(instance, mServiceProvider.get());
    return instance;
  }

  public static ToponimoFragmentPresenter_Factory create(
      Provider<ToponimoService> mServiceProvider) {
    return new ToponimoFragmentPresenter_Factory(mServiceProvider);
  }

  /**
   * This only constructs, so mService stays null until injectMService is called on the instance.
   */
  public static ToponimoFragmentPresenter newInstance() {
    return new ToponimoFragmentPresenter();
  }
}
