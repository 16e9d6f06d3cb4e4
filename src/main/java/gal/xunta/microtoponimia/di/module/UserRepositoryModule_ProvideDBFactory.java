/*
 * Dagger factory that opens AppDatabase through UserRepositoryModule.provideDB, given the
 * Application from applicationProvider. get resolves the Application and delegates to the module.
 * The @Singleton scope on the module method is applied by the component around this factory, not
 * inside it.
 */
package gal.xunta.microtoponimia.di.module;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import gal.xunta.microtoponimia.data.repository.local.AppDatabase;

import javax.inject.Provider;

public final class UserRepositoryModule_ProvideDBFactory implements Factory<AppDatabase> {
  private final UserRepositoryModule module;

  private final Provider<Application> applicationProvider;

  public UserRepositoryModule_ProvideDBFactory(UserRepositoryModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public AppDatabase get() {
    // The Application is fetched from its provider on every call before the module is invoked.
    return provideDB(module, applicationProvider.get());
  }

  public static UserRepositoryModule_ProvideDBFactory create(UserRepositoryModule module,
      Provider<Application> applicationProvider) {
    return new UserRepositoryModule_ProvideDBFactory(module, applicationProvider);
  }

  public static AppDatabase provideDB(UserRepositoryModule instance, Application app) {
    // A null database from the module becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideDB(app), "Cannot return null from a non-@Nullable @Provides method");
  }
}
