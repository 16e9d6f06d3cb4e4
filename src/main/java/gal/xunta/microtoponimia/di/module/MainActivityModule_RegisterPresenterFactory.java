/*
 * Supplies RegisterPresenter by calling the module's registerPresenter on each get(), with no
 * other dependencies and no caching in this class.
 */
package gal.xunta.microtoponimia.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import gal.xunta.microtoponimia.ui.presenters.RegisterPresenter;

public final class MainActivityModule_RegisterPresenterFactory implements Factory<RegisterPresenter> {
  private final MainActivityModule module;

  public MainActivityModule_RegisterPresenterFactory(MainActivityModule module) {
    this.module = module;
  }

  @Override
  public RegisterPresenter get() {
    return registerPresenter(module);
  }

  public static MainActivityModule_RegisterPresenterFactory create(MainActivityModule module) {
    return new MainActivityModule_RegisterPresenterFactory(module);
  }

  /**
   * A null return from the module is turned into NullPointerException with the message below.
   */
  public static RegisterPresenter registerPresenter(MainActivityModule instance) {
    return Preconditions.checkNotNull(instance.registerPresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
