/*
 * Produces MarkerSelectedPresenter objects through the module's no-argument
 * markerSelectedPresenter method, invoked anew on each get(). No instance is cached in the
 * factory, and a null result raises a NullPointerException instead of being returned.
 */
package gal.xunta.microtoponimia.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import gal.xunta.microtoponimia.ui.presenters.MarkerSelectedPresenter;

public final class MainActivityModule_MarkerSelectedPresenterFactory
    implements Factory<MarkerSelectedPresenter> {
  private final MainActivityModule module;

  public MainActivityModule_MarkerSelectedPresenterFactory(MainActivityModule module) {
    this.module = module;
  }

  @Override
    public MarkerSelectedPresenter get() {
    return markerSelectedPresenter(module);
  }

  public static MainActivityModule_MarkerSelectedPresenterFactory create(MainActivityModule module) {
    return new MainActivityModule_MarkerSelectedPresenterFactory(module);
  }

  public static MarkerSelectedPresenter markerSelectedPresenter(MainActivityModule module) {
    return Preconditions.checkNotNull(
        module.markerSelectedPresenter(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
