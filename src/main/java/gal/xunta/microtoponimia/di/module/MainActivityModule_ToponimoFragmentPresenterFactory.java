/*
 * Supplies ToponimoFragmentPresenter by calling the module's toponimoFragmentPresenter on each
 * get(). There are no dependencies beyond the module, and nothing is cached here.
 */
package gal.xunta.microtoponimia.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import gal.xunta.microtoponimia.ui.presenters.ToponimoFragmentPresenter;

public final class MainActivityModule_ToponimoFragmentPresenterFactory implements Factory<ToponimoFragmentPresenter> {
  private final MainActivityModule module;

  public MainActivityModule_ToponimoFragmentPresenterFactory(MainActivityModule module) {
    this.module = module;
  }

  @Override
  public ToponimoFragmentPresenter get() {
    return toponimoFragmentPresenter(module);
  }

  public static MainActivityModule_ToponimoFragmentPresenterFactory create(MainActivityModule module) {
    return new MainActivityModule_ToponimoFragmentPresenterFactory(module);
  }

  /**
   * A null result from the module throws NullPointerException with the message below, so injection
   * never receives null.
   */
  public static ToponimoFragmentPresenter toponimoFragmentPresenter(MainActivityModule instance) {
    return Preconditions.checkNotNull(instance.toponimoFragmentPresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
