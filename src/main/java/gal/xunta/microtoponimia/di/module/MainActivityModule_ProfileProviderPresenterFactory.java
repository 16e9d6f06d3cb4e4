/*
 * Supplies ProfilePresenter by calling the module's profileProviderPresenter on each get(). It
 * needs no dependency beyond the module itself, and nothing is cached, so each call reaches the
 * module.
 */
package gal.xunta.microtoponimia.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import gal.xunta.microtoponimia.ui.presenters.ProfilePresenter;

public final class MainActivityModule_ProfileProviderPresenterFactory implements Factory<ProfilePresenter> {
  private final MainActivityModule module;

  public MainActivityModule_ProfileProviderPresenterFactory(MainActivityModule module) {
    this.module = module;
  }

  @Override
  public ProfilePresenter get() {
    return profileProviderPresenter(module);
  }

  public static MainActivityModule_ProfileProviderPresenterFactory create(MainActivityModule module) {
    return new MainActivityModule_ProfileProviderPresenterFactory(module);
  }

  /**
   * The module call is wrapped in a null check, so a null return fails with NullPointerException
   * at injection time.
   */
  public static ProfilePresenter profileProviderPresenter(MainActivityModule instance) {
    return Preconditions.checkNotNull(instance.profileProviderPresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
