/*
 * Builds RecoverPresenter from a LoginService. Each get() resolves the service provider and passes
 * the result to the module's recoverPresenter, and a null result is rejected.
 */
package gal.xunta.microtoponimia.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import gal.xunta.microtoponimia.api.LoginService;
import gal.xunta.microtoponimia.ui.presenters.RecoverPresenter;

import javax.inject.Provider;

public final class MainActivityModule_RecoverPresenterFactory implements Factory<RecoverPresenter> {
  private final MainActivityModule module;

  /**
   * The service is held as a Provider so it is only looked up when a presenter is requested.
   */
  private final Provider<LoginService> serviceProvider;

  public MainActivityModule_RecoverPresenterFactory(MainActivityModule module,
      Provider<LoginService> serviceProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public RecoverPresenter get() {
    return recoverPresenter(module, serviceProvider.get());
  }

  public static MainActivityModule_RecoverPresenterFactory create(MainActivityModule module,
      Provider<LoginService> serviceProvider) {
    return new MainActivityModule_RecoverPresenterFactory(module, serviceProvider);
  }

  /**
   * Callers holding a LoginService can build the presenter directly through this static method. A
   * null return throws NullPointerException.
   */
  public static RecoverPresenter recoverPresenter(MainActivityModule instance,
      LoginService service) {
    return Preconditions.checkNotNull(instance.recoverPresenter(service), "Cannot return null from a non-@Nullable @Provides method");
  }
}
