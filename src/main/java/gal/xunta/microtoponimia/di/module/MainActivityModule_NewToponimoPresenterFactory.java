/*
 * Supplies NewToponimoPresenter for injection. Each get() call asks the held MainActivityModule
 * for one, and nothing is cached here, so whether instances are shared depends only on the module.
 */
package gal.xunta.microtoponimia.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import gal.xunta.microtoponimia.ui.presenters.NewToponimoPresenter;

public final class MainActivityModule_NewToponimoPresenterFactory implements Factory<NewToponimoPresenter> {
  private final MainActivityModule module;

  public MainActivityModule_NewToponimoPresenterFactory(MainActivityModule module) {
    this.module = module;
  }

  @Override
  public NewToponimoPresenter get() {
    return newToponimoPresenter(module);
  }

  public static MainActivityModule_NewToponimoPresenterFactory create(MainActivityModule module) {
    return new MainActivityModule_NewToponimoPresenterFactory(module);
  }

  /**
   * This static form lets a caller reach the module method without a factory object. A null result
   * throws NullPointerException with the given message instead of being injected.
   */
  public static NewToponimoPresenter newToponimoPresenter(MainActivityModule instance) {
    return Preconditions.checkNotNull(instance.newToponimoPresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
