/*
 * Exposes a ToponimoFragmentPresenter as ToponimoFragmentContract.Presenter. get() resolves the
 * concrete presenter from its provider and passes it to the module's
 * toponimoFragmentContractPresenter, whose non-null result is injected. A null result raises
 * NullPointerException.
 */
package gal.xunta.microtoponimia.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import gal.xunta.microtoponimia.ui.contracts.ToponimoFragmentContract;
import gal.xunta.microtoponimia.ui.presenters.ToponimoFragmentPresenter;

import javax.inject.Provider;

public final class MainActivityModule_ToponimoFragmentContractPresenterFactory implements Factory<ToponimoFragmentContract.Presenter> {
  private final MainActivityModule module;

  /**
   * Held as a Provider so the concrete presenter is only obtained when get() is called. Its scope
   * decides whether calls share one instance.
   */
  private final Provider<ToponimoFragmentPresenter> presenterProvider;

  public MainActivityModule_ToponimoFragmentContractPresenterFactory(MainActivityModule module,
      Provider<ToponimoFragmentPresenter> presenterProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public ToponimoFragmentContract.Presenter get() {
    return toponimoFragmentContractPresenter(module, presenterProvider.get());
  }

  public static MainActivityModule_ToponimoFragmentContractPresenterFactory create(MainActivityModule module,
      Provider<ToponimoFragmentPresenter> presenterProvider) {
    return new MainActivityModule_ToponimoFragmentContractPresenterFactory(module, presenterProvider);
  }

  /**
   * This static form needs an already-built presenter; the argument is handed to the module
   * unchanged.
   */
  public static ToponimoFragmentContract.Presenter toponimoFragmentContractPresenter(MainActivityModule instance,
      ToponimoFragmentPresenter presenter) {
    return Preconditions.checkNotNull(instance.toponimoFragmentContractPresenter(presenter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
