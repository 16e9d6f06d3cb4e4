/*
 * Exposes a RegisterPresenter under the RegisterContract.Presenter interface. get() resolves the
 * concrete presenter from registerPresenterProvider and passes it to the module's
 * registerContractPresenter. The module's result is returned only if non-null.
 */
package gal.xunta.microtoponimia.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import gal.xunta.microtoponimia.ui.contracts.RegisterContract;
import gal.xunta.microtoponimia.ui.presenters.RegisterPresenter;

import javax.inject.Provider;

public final class MainActivityModule_RegisterContractPresenterFactory implements Factory<RegisterContract.Presenter> {
  private final MainActivityModule module;

  /**
   * This provider's scoping decides whether each get() sees the same RegisterPresenter.
   */
  private final Provider<RegisterPresenter> registerPresenterProvider;

  public MainActivityModule_RegisterContractPresenterFactory(MainActivityModule module,
      Provider<RegisterPresenter> registerPresenterProvider) {
    this.module = module;
    this.registerPresenterProvider = registerPresenterProvider;
  }

  @Override
  public RegisterContract.Presenter get() {
    return registerContractPresenter(module, registerPresenterProvider.get());
  }

  public static MainActivityModule_RegisterContractPresenterFactory create(MainActivityModule module,
      Provider<RegisterPresenter> registerPresenterProvider) {
    return new MainActivityModule_RegisterContractPresenterFactory(module, registerPresenterProvider);
  }

  /**
   * The static form lets a caller wrap an existing RegisterPresenter through the module. Returning
   * null from the module method throws NullPointerException here.
   */
  public static RegisterContract.Presenter registerContractPresenter(MainActivityModule instance,
      RegisterPresenter registerPresenter) {
    return Preconditions.checkNotNull(instance.registerContractPresenter(registerPresenter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
