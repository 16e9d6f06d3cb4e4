/*
 * Supplies the ProfileContract.Presenter binding. Each get() first pulls a ProfilePresenter from
 * its provider, then passes it to the module's ProfileContractPresenter method, which returns the
 * object typed as the contract interface. The provider is resolved on every call, so whether the
 * same ProfilePresenter comes back depends on how that provider is scoped.
 */
package gal.xunta.microtoponimia.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import gal.xunta.microtoponimia.ui.contracts.ProfileContract;
import gal.xunta.microtoponimia.ui.presenters.ProfilePresenter;

import javax.inject.Provider;

public final class MainActivityModule_ProfileContractPresenterFactory implements Factory<ProfileContract.Presenter> {
  private final MainActivityModule module;

  /**
   * The presenter is held as a Provider rather than a value, so it is only obtained when get()
   * runs.
   */
  private final Provider<ProfilePresenter> presenterProvider;

  public MainActivityModule_ProfileContractPresenterFactory(MainActivityModule module,
      Provider<ProfilePresenter> presenterProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public ProfileContract.Presenter get() {
    return ProfileContractPresenter(module, presenterProvider.get());
  }

  public static MainActivityModule_ProfileContractPresenterFactory create(MainActivityModule module,
      Provider<ProfilePresenter> presenterProvider) {
    return new MainActivityModule_ProfileContractPresenterFactory(module, presenterProvider);
  }

  /**
   * A null result from the module is rejected with NullPointerException, so callers never receive
   * a null contract presenter.
   */
  public static ProfileContract.Presenter ProfileContractPresenter(MainActivityModule instance,
      ProfilePresenter presenter) {
    return Preconditions.checkNotNull(instance.ProfileContractPresenter(presenter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
