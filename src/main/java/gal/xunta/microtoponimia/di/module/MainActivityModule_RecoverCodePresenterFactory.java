/*
 * Builds RecoverCodePresenter from a LoginService and a SharedPreferencesHelper. On each get()
 * both providers are resolved, service first and helper second, and their values go to the
 * module's recoverCodePresenter. A null result from the module becomes a NullPointerException
 * instead of an injected null.
 */
package gal.xunta.microtoponimia.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import gal.xunta.microtoponimia.api.LoginService;
import gal.xunta.microtoponimia.data.repository.SharedPreferencesHelper;
import gal.xunta.microtoponimia.ui.presenters.RecoverCodePresenter;

import javax.inject.Provider;

public final class MainActivityModule_RecoverCodePresenterFactory implements Factory<RecoverCodePresenter> {
  private final MainActivityModule module;

  /**
   * The service and helper are held as Providers rather than values, so they are looked up only
   * when a presenter is requested.
   */
  private final Provider<LoginService> serviceProvider;

  private final Provider<SharedPreferencesHelper> helperProvider;

  public MainActivityModule_RecoverCodePresenterFactory(MainActivityModule module,
      Provider<LoginService> serviceProvider, Provider<SharedPreferencesHelper> helperProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
    this.helperProvider = helperProvider;
  }

  @Override
  public RecoverCodePresenter get() {
    return recoverCodePresenter(module, serviceProvider.get(), helperProvider.get());
  }

  public static MainActivityModule_RecoverCodePresenterFactory create(MainActivityModule module,
      Provider<LoginService> serviceProvider, Provider<SharedPreferencesHelper> helperProvider) {
    return new MainActivityModule_RecoverCodePresenterFactory(module, serviceProvider, helperProvider);
  }

  /**
   * A caller that already holds both dependencies can use this without a factory instance. The
   * argument order matches the module method: service first, then helper.
   */
  public static RecoverCodePresenter recoverCodePresenter(MainActivityModule instance,
      LoginService service, SharedPreferencesHelper helper) {
    return Preconditions.checkNotNull(instance.recoverCodePresenter(service, helper), "Cannot return null from a non-@Nullable @Provides method");
  }
}
