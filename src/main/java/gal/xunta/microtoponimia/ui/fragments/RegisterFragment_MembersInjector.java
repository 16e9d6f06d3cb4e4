/*
 * Sets the fragment's package-visible mPresenter field from a provider. injectMembers draws one
 * presenter per call and passes it to the static injectMPresenter, which
 * RegisterFragment_Factory.get also uses, so both paths set the field the same way.
 */
package gal.xunta.microtoponimia.ui.fragments;

import dagger.MembersInjector;

import gal.xunta.microtoponimia.ui.contracts.RegisterContract;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RegisterFragment_MembersInjector implements MembersInjector<RegisterFragment> {
  private final Provider<RegisterContract.Presenter> mPresenterProvider;

  public RegisterFragment_MembersInjector(
      Provider<RegisterContract.Presenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<RegisterFragment> create(
      Provider<RegisterContract.Presenter> mPresenterProvider) {
    return new RegisterFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(RegisterFragment instance) {
    injectMPresenter(instance, mPresenterProvider.get());
  }

  // A plain assignment with no null check; it overwrites any presenter already set.
  public static void injectMPresenter(RegisterFragment instance,
      RegisterContract.Presenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
