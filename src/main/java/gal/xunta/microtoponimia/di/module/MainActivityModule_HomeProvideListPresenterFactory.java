/*
 * Creates HomeListPresenter objects. Each get() first pulls a ToponimoService from the stored
 * provider, then passes it to the module's homeProvideListPresenter method, which constructs the
 * presenter. The result is null-checked before it is returned.
 */
package gal.xunta.microtoponimia.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import gal.xunta.microtoponimia.api.ToponimoService;
import gal.xunta.microtoponimia.ui.presenters.HomeListPresenter;

import javax.inject.Provider;

public final class MainActivityModule_HomeProvideListPresenterFactory
    implements Factory<HomeListPresenter> {
  private final MainActivityModule module;
  private final Provider<ToponimoService> toponimoServiceProvider;

  public MainActivityModule_HomeProvideListPresenterFactory(MainActivityModule module, Provider<ToponimoService> toponimoServiceProvider) {
    this.module = module;
    this.toponimoServiceProvider = toponimoServiceProvider;
  }

  @Override
    public HomeListPresenter get() {
    // The service is fetched at call time, not at factory construction, so a provider that builds
    // lazily does no work until a presenter is actually requested.
    return homeProvideListPresenter(module, toponimoServiceProvider.get());
  }

  public static MainActivityModule_HomeProvideListPresenterFactory create(MainActivityModule module, Provider<ToponimoService> toponimoServiceProvider) {
    return new MainActivityModule_HomeProvideListPresenterFactory(module, toponimoServiceProvider);
  }

  public static HomeListPresenter homeProvideListPresenter(MainActivityModule module, ToponimoService toponimoService) {
    return Preconditions.checkNotNull(
        module.homeProvideListPresenter(toponimoService),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
