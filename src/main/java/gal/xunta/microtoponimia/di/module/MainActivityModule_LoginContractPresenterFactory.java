/*
 * Supplies LoginContract.Presenter. It pulls a LoginPresenter from the stored provider and passes
 * it through the module's loginContractPresenter method, which returns the same object typed as
 * the interface. Construction and create() do nothing beyond storing references.
 */
package gal.xunta.microtoponimia.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import gal.xunta.microtoponimia.ui.contracts.LoginContract;
import gal.xunta.microtoponimia.ui.presenters.LoginPresenter;

import javax.inject.Provider;

public final class MainActivityModule_LoginContractPresenterFactory
    implements Factory<LoginContract.Presenter> {
  private final MainActivityModule module;
  private final Provider<LoginPresenter> loginPresenterProvider;

  public MainActivityModule_LoginContractPresenterFactory(MainActivityModule module, Provider<LoginPresenter> loginPresenterProvider) {
    this.module = module;
    this.loginPresenterProvider = loginPresenterProvider;
  }

  @Override
    public LoginContract.Presenter get() {
    // Runs on every request: the provider is resolved, the module method maps the result, and the
    // static helper rejects a null with a NullPointerException.
    return loginContractPresenter(module, loginPresenterProvider.get());
  }

  public static MainActivityModule_LoginContractPresenterFactory create(MainActivityModule module, Provider<LoginPresenter> loginPresenterProvider) {
    return new MainActivityModule_LoginContractPresenterFactory(module, loginPresenterProvider);
  }

  public static LoginContract.Presenter loginContractPresenter(MainActivityModule module, LoginPresenter loginPresenter) {
    return Preconditions.checkNotNull(
        module.loginContractPresenter(loginPresenter),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
