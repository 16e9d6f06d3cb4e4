/*
 * Exposes a SuggestionPresenter under the SuggestionContract.Presenter interface. Each get()
 * resolves the concrete presenter from its provider and passes it to the module's
 * suggestioNContractPresenter. The module's result is returned only when it is non-null.
 */
package gal.xunta.microtoponimia.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import gal.xunta.microtoponimia.ui.contracts.SuggestionContract;
import gal.xunta.microtoponimia.ui.presenters.SuggestionPresenter;

import javax.inject.Provider;

public final class MainActivityModule_SuggestioNContractPresenterFactory implements Factory<SuggestionContract.Presenter> {
  private final MainActivityModule module;

  /**
   * Asked again on every get(), so whether instances repeat depends on this provider's scope.
   */
  private final Provider<SuggestionPresenter> presenterProvider;

  public MainActivityModule_SuggestioNContractPresenterFactory(MainActivityModule module,
      Provider<SuggestionPresenter> presenterProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public SuggestionContract.Presenter get() {
    return suggestioNContractPresenter(module, presenterProvider.get());
  }

  public static MainActivityModule_SuggestioNContractPresenterFactory create(MainActivityModule module,
      Provider<SuggestionPresenter> presenterProvider) {
    return new MainActivityModule_SuggestioNContractPresenterFactory(module, presenterProvider);
  }

  /**
   * Can be called with an existing SuggestionPresenter without building a factory. A null from the
   * module throws NullPointerException.
   */
  public static SuggestionContract.Presenter suggestioNContractPresenter(MainActivityModule instance,
      SuggestionPresenter presenter) {
    return Preconditions.checkNotNull(instance.suggestioNContractPresenter(presenter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
