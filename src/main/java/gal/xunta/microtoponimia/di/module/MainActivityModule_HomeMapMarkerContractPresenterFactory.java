/*
 * Supplies the MarkerSelectedContract.Presenter binding, using the module method named
 * homeMapMarkerContractPresenter, whose name differs from the contract it serves. A
 * MarkerSelectedPresenter comes from the stored provider and is handed to that method, which
 * returns it as the interface type. The factory holds only the module and the provider.
 */
package gal.xunta.microtoponimia.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import gal.xunta.microtoponimia.ui.contracts.MarkerSelectedContract;
import gal.xunta.microtoponimia.ui.presenters.MarkerSelectedPresenter;

import javax.inject.Provider;

public final class MainActivityModule_HomeMapMarkerContractPresenterFactory
    implements Factory<MarkerSelectedContract.Presenter> {
  private final MainActivityModule module;
  private final Provider<MarkerSelectedPresenter> markerSelectedPresenterProvider;

  public MainActivityModule_HomeMapMarkerContractPresenterFactory(MainActivityModule module, Provider<MarkerSelectedPresenter> markerSelectedPresenterProvider) {
    this.module = module;
    this.markerSelectedPresenterProvider = markerSelectedPresenterProvider;
  }

  @Override
    public MarkerSelectedContract.Presenter get() {
    // The provider is consulted on every call, so sharing of the presenter is decided by that
    // provider. A null from the module fails fast in the static helper.
    return homeMapMarkerContractPresenter(module, markerSelectedPresenterProvider.get());
  }

  public static MainActivityModule_HomeMapMarkerContractPresenterFactory create(MainActivityModule module, Provider<MarkerSelectedPresenter> markerSelectedPresenterProvider) {
    return new MainActivityModule_HomeMapMarkerContractPresenterFactory(module, markerSelectedPresenterProvider);
  }

  public static MarkerSelectedContract.Presenter homeMapMarkerContractPresenter(MainActivityModule module, MarkerSelectedPresenter markerSelectedPresenter) {
    return Preconditions.checkNotNull(
        module.homeMapMarkerContractPresenter(markerSelectedPresenter),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
