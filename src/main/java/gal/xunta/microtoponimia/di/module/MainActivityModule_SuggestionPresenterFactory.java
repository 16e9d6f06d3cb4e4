/*
 * Supplies SuggestionPresenter by calling the module's suggestionPresenter on each get(). There is
 * no other dependency and no caching in this class.
 */
package gal.xunta.microtoponimia.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import gal.xunta.microtoponimia.ui.presenters.SuggestionPresenter;

public final class MainActivityModule_SuggestionPresenterFactory implements Factory<SuggestionPresenter> {
  private final MainActivityModule module;

  public MainActivityModule_SuggestionPresenterFactory(MainActivityModule module) {
    this.module = module;
  }

  @Override
  public SuggestionPresenter get() {
    return suggestionPresenter(module);
  }

  public static MainActivityModule_SuggestionPresenterFactory create(MainActivityModule module) {
    return new MainActivityModule_SuggestionPresenterFactory(module);
  }

  /**
   * The null check makes a null module result fail with NullPointerException instead of being
   * injected.
   */
  public static SuggestionPresenter suggestionPresenter(MainActivityModule instance) {
    return Preconditions.checkNotNull(instance.suggestionPresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
