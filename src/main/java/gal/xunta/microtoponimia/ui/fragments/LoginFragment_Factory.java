/*
 * Builds LoginFragment instances for the dependency graph. get creates a fragment through the
 * no-argument constructor, then sets its presenter from the provider using the members injector's
 * static method. Each call to get yields a new fragment and one provider lookup. newInstance alone
 * returns a fragment whose presenter is still unset.
 */
package gal.xunta.microtoponimia.ui.fragments;

import dagger.internal.Factory;

import gal.xunta.microtoponimia.ui.contracts.LoginContract;

import javax.inject.Provider;

public final class LoginFragment_Factory implements Factory<LoginFragment> {
  private final Provider<LoginContract.Presenter> mPresenterProvider;

  public LoginFragment_Factory(Provider<LoginContract.Presenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  @Override
  public LoginFragment get() {
    LoginFragment instance = newInstance();
    LoginFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    return instance;
  }

  public static LoginFragment_Factory create(
      Provider<LoginContract.Presenter> mPresenterProvider) {
    return new LoginFragment_Factory(mPresenterProvider);
  }

  public static LoginFragment newInstance() {
    return new LoginFragment();
  }
}
