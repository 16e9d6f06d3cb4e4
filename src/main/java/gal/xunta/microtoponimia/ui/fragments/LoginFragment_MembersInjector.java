/*
 * Sets the presenter on an already created LoginFragment. injectMembers takes a value from the
 * stored provider on each call and delegates to the static injectMPresenter, which the factory
 * also uses; the direct field write relies on the fragment's mPresenter being package-visible.
 */
package gal.xunta.microtoponimia.ui.fragments;

import dagger.MembersInjector;

import gal.xunta.microtoponimia.ui.contracts.LoginContract;

import javax.inject.Provider;

public final class LoginFragment_MembersInjector implements MembersInjector<LoginFragment> {
  private final Provider<LoginContract.Presenter> mPresenterProvider;

  public LoginFragment_MembersInjector(Provider<LoginContract.Presenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<LoginFragment> create(
      Provider<LoginContract.Presenter> mPresenterProvider) {
    return new LoginFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(LoginFragment instance) {
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static void injectMPresenter(LoginFragment instance, LoginContract.Presenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
