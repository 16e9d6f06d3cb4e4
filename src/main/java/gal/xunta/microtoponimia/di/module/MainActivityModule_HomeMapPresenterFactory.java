/*
 * Builds HomeMapPresenter objects by calling the module's no-argument homeMapPresenter method on
 * each get(), with no caching here. A null result throws a NullPointerException with a fixed
 * message.
 */
package gal.xunta.microtoponimia.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import gal.xunta.microtoponimia.ui.presenters.HomeMapPresenter;

public final class MainActivityModule_HomeMapPresenterFactory implements Factory<HomeMapPresenter> {
  private final MainActivityModule module;

  public MainActivityModule_HomeMapPresenterFactory(MainActivityModule module) {
    this.module = module;
  }

  @Override
    public HomeMapPresenter get() {
    return homeMapPresenter(module);
  }

  public static MainActivityModule_HomeMapPresenterFactory create(MainActivityModule module) {
    return new MainActivityModule_HomeMapPresenterFactory(module);
  }

  public static HomeMapPresenter homeMapPresenter(MainActivityModule module) {
    return Preconditions.checkNotNull(
        module.homeMapPresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
