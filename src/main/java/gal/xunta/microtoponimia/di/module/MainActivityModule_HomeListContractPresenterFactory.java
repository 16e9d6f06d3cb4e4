/*
 * Supplies HomeListContract.Presenter by taking a HomeListPresenter from its provider and running
 * it through the module's homeListContractPresenter method. The constructor and create() only
 * store the module and provider; no presenter is touched until get() is called.
 */
package gal.xunta.microtoponimia.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import gal.xunta.microtoponimia.ui.contracts.HomeListContract;
import gal.xunta.microtoponimia.ui.presenters.HomeListPresenter;

import javax.inject.Provider;

public final class MainActivityModule_HomeListContractPresenterFactory
    implements Factory<HomeListContract.Presenter> {
  private final MainActivityModule module;
  private final Provider<HomeListPresenter> homeListPresenterProvider;

  public MainActivityModule_HomeListContractPresenterFactory(MainActivityModule module, Provider<HomeListPresenter> homeListPresenterProvider) {
    this.module = module;
    this.homeListPresenterProvider = homeListPresenterProvider;
  }

  @Override
    public HomeListContract.Presenter get() {
    // The provider is resolved on every call before the static helper runs. The helper throws a
    // NullPointerException if the module method returns null, so this never returns null.
    return homeListContractPresenter(module, homeListPresenterProvider.get());
  }

  public static MainActivityModule_HomeListContractPresenterFactory create(MainActivityModule module, Provider<HomeListPresenter> homeListPresenterProvider) {
    return new MainActivityModule_HomeListContractPresenterFactory(module, homeListPresenterProvider);
  }

  public static HomeListContract.Presenter homeListContractPresenter(MainActivityModule module, HomeListPresenter homeListPresenter) {
    return Preconditions.checkNotNull(
        module.homeListContractPresenter(homeListPresenter),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
