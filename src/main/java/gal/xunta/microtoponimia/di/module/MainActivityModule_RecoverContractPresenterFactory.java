/*
 * Exposes a RecoverPresenter as RecoverContract.Presenter. Each get() fetches the concrete
 * presenter from its provider and hands it to the module's recoverContractPresenter, whose return
 * value is what gets injected.
 */
package gal.xunta.microtoponimia.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import gal.xunta.microtoponimia.ui.contracts.RecoverContract;
import gal.xunta.microtoponimia.ui.presenters.RecoverPresenter;

import javax.inject.Provider;

public final class MainActivityModule_RecoverContractPresenterFactory implements Factory<RecoverContract.Presenter> {
  private final MainActivityModule module;

  /**
   * Resolved on every get(), so this factory holds no presenter between calls.
   */
  private final Provider<RecoverPresenter> presenterProvider;

  public MainActivityModule_RecoverContractPresenterFactory(MainActivityModule module,
      Provider<RecoverPresenter> presenterProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public RecoverContract.Presenter get() {
    return recoverContractPresenter(module, presenterProvider.get());
  }

  public static MainActivityModule_RecoverContractPresenterFactory create(MainActivityModule module,
      Provider<RecoverPresenter> presenterProvider) {
    return new MainActivityModule_RecoverContractPresenterFactory(module, presenterProvider);
  }

  /**
   * The static form needs an already-built RecoverPresenter. A null from the module raises
   * NullPointerException rather than being returned.
   */
  public static RecoverContract.Presenter recoverContractPresenter(MainActivityModule instance,
      RecoverPresenter presenter) {
    return Preconditions.checkNotNull(instance.recoverContractPresenter(presenter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
