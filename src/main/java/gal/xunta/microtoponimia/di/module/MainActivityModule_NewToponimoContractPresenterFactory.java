/*
 * Supplies NewToponimoContract.Presenter. A NewToponimoPresenter comes from the stored provider
 * and is passed to the module method spelled NewToponimoContractPresenter, with a leading capital,
 * which returns it as the contract interface. The static helper of the same name wraps that call
 * in a null check.
 */
package gal.xunta.microtoponimia.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import gal.xunta.microtoponimia.ui.contracts.NewToponimoContract;
import gal.xunta.microtoponimia.ui.presenters.NewToponimoPresenter;

import javax.inject.Provider;

public final class MainActivityModule_NewToponimoContractPresenterFactory
    implements Factory<NewToponimoContract.Presenter> {
  private final MainActivityModule module;
  private final Provider<NewToponimoPresenter> presenterProvider;

  public MainActivityModule_NewToponimoContractPresenterFactory(MainActivityModule module, Provider<NewToponimoPresenter> presenterProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
  }

  @Override
    public NewToponimoContract.Presenter get() {
    // The provider is asked on every call, so this factory shares an instance only if that
    // provider does; a null from the module throws rather than returning.
    return NewToponimoContractPresenter(module, presenterProvider.get());
  }

  public static MainActivityModule_NewToponimoContractPresenterFactory create(MainActivityModule module, Provider<NewToponimoPresenter> presenterProvider) {
    return new MainActivityModule_NewToponimoContractPresenterFactory(module, presenterProvider);
  }

  public static NewToponimoContract.Presenter NewToponimoContractPresenter(MainActivityModule module, NewToponimoPresenter newToponimoPresenter) {
    return Preconditions.checkNotNull(
        module.NewToponimoContractPresenter(newToponimoPresenter),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
