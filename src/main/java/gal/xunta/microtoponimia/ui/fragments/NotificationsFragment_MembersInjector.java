/*
 * Fills the two injected fields of NotificationsFragment from Dagger providers. injectMembers asks
 * each provider for an instance, the presenter first and then the service, and writes it directly
 * into the fragment's field. The static inject methods do the same single assignment without
 * needing an injector instance.
 */
package gal.xunta.microtoponimia.ui.fragments;

import dagger.MembersInjector;

import gal.xunta.microtoponimia.api.UserService;
import gal.xunta.microtoponimia.ui.contracts.NotificationsContract;

import javax.inject.Provider;

public final class NotificationsFragment_MembersInjector implements MembersInjector<NotificationsFragment> {
  private final Provider<NotificationsContract.Presenter> mPresenterProvider;

  private final Provider<UserService> mServiceProvider;

  public NotificationsFragment_MembersInjector(Provider<NotificationsContract.Presenter> mPresenterProvider,
      Provider<UserService> mServiceProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mServiceProvider = mServiceProvider;
  }

  /**
   * Factory that wraps the two providers; it behaves the same as calling the constructor.
   */
  public static MembersInjector<NotificationsFragment> create(
      Provider<NotificationsContract.Presenter> mPresenterProvider, Provider<UserService> mServiceProvider) {
    return new NotificationsFragment_MembersInjector(mPresenterProvider, mServiceProvider);
  }

  @Override
  public void injectMembers(NotificationsFragment instance) {
    // Each get call may return a new or a shared instance, depending on how the provider is
    // scoped.
    injectMPresenter(instance, mPresenterProvider.get());
    injectMService(instance, mServiceProvider.get());
  }

  public static void injectMPresenter(NotificationsFragment instance, NotificationsContract.Presenter mPresenter) {
    instance.mPresenter = mPresenter;
  }

  public static void injectMService(NotificationsFragment instance, UserService mService) {
    instance.mService = mService;
  }
}
