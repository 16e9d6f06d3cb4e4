/*
 * Exposes a RecoverCodePresenter under the RecoverCodeContract.Presenter interface. get() resolves
 * the concrete presenter from its provider and passes it to the module's
 * recoverContractCodePresenter, which returns the contract-typed object. The provider is asked
 * again on every call.
 */
package gal.xunta.microtoponimia.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import gal.xunta.microtoponimia.ui.contracts.RecoverCodeContract;
import gal.xunta.microtoponimia.ui.presenters.RecoverCodePresenter;

import javax.inject.Provider;

public final class MainActivityModule_RecoverContractCodePresenterFactory implements Factory<RecoverCodeContract.Presenter> {
  private final MainActivityModule module;

  /**
   * The concrete presenter is obtained through this provider, so its scope decides whether
   * repeated get() calls share one instance.
   */
  private final Provider<RecoverCodePresenter> presenterProvider;

  public MainActivityModule_RecoverContractCodePresenterFactory(MainActivityModule module,
      Provider<RecoverCodePresenter> presenterProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public RecoverCodeContract.Presenter get() {
    return recoverContractCodePresenter(module, presenterProvider.get());
  }

  public static MainActivityModule_RecoverContractCodePresenterFactory create(MainActivityModule module,
      Provider<RecoverCodePresenter> presenterProvider) {
    return new MainActivityModule_RecoverContractCodePresenterFactory(module, presenterProvider);
  }

  /**
   * A null result throws NullPointerException with the message below, so the contract binding is
   * never null.
   */
  public static RecoverCodeContract.Presenter recoverContractCodePresenter(MainActivityModule instance,
      RecoverCodePresenter presenter) {
    return Preconditions.checkNotNull(instance.recoverContractCodePresenter(presenter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
