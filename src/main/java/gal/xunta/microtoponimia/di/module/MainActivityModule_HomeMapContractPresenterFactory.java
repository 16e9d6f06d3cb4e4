/*
 * Supplies HomeMapContract.Presenter. The stored provider yields a HomeMapPresenter, and the
 * module's homeMapContractPresenter method passes that object back typed as the contract
 * interface. Building the factory through the constructor or create() stores references only.
 */
package gal.xunta.microtoponimia.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import gal.xunta.microtoponimia.ui.contracts.HomeMapContract;
import gal.xunta.microtoponimia.ui.presenters.HomeMapPresenter;

import javax.inject.Provider;

public final class MainActivityModule_HomeMapContractPresenterFactory
    implements Factory<HomeMapContract.Presenter> {
  private final MainActivityModule module;
  private final Provider<HomeMapPresenter> homeMapPresenterProvider;

  public MainActivityModule_HomeMapContractPresenterFactory(MainActivityModule module, Provider<HomeMapPresenter> homeMapPresenterProvider) {
    this.module = module;
    this.homeMapPresenterProvider = homeMapPresenterProvider;
  }

  @Override
    public HomeMapContract.Presenter get() {
    // Each call asks the provider first, then delegates to the static helper. That helper turns a
    // null from the module into an exception carrying the fixed message.
    return homeMapContractPresenter(module, homeMapPresenterProvider.get());
  }

  public static MainActivityModule_HomeMapContractPresenterFactory create(MainActivityModule module, Provider<HomeMapPresenter> homeMapPresenterProvider) {
    return new MainActivityModule_HomeMapContractPresenterFactory(module, homeMapPresenterProvider);
  }

  public static HomeMapContract.Presenter homeMapContractPresenter(MainActivityModule module, HomeMapPresenter homeMapPresenter) {
    return Preconditions.checkNotNull(
        module.homeMapContractPresenter(homeMapPresenter),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
