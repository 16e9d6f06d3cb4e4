/*
 * Builds RegisterFragment instances for Dagger: get() calls the no-argument constructor and then
 * sets mPresenter through RegisterFragment_MembersInjector. Each call therefore returns a new
 * fragment holding whatever presenter the provider supplies at that moment.
 */
package gal.xunta.microtoponimia.ui.fragments;

import dagger.internal.Factory;

import gal.xunta.microtoponimia.ui.contracts.RegisterContract;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RegisterFragment_Factory implements Factory<RegisterFragment> {
  private final Provider<RegisterContract.Presenter> mPresenterProvider;

  public RegisterFragment_Factory(Provider<RegisterContract.Presenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  @Override
  public RegisterFragment get() {
    // Construction and field injection are separate steps, because mPresenter is a field, not a
    // constructor argument.
    RegisterFragment instance = newInstance();
    RegisterFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    return instance;
  }

  public static RegisterFragment_Factory create(
      Provider<RegisterContract.Presenter> mPresenterProvider) {
    return new RegisterFragment_Factory(mPresenterProvider);
  }

  public static RegisterFragment newInstance() {
    return new RegisterFragment();
  }
}
