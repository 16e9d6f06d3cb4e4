/*
 * Dagger factory for a SharedPreferences that NetModule.provideCustomSharedPreferences builds from
 * both an Application and a User. The default and user preference factories take only the
 * Application. get resolves both providers, delegates to the module and rejects a null result.
 */
package gal.xunta.microtoponimia.di.module;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import gal.xunta.microtoponimia.model.User;

import javax.inject.Provider;

public final class NetModule_ProvideCustomSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final NetModule module;

  private final Provider<Application> applicationProvider;

  /**
   * Supplies the User that the module method receives alongside the Application.
   */
  private final Provider<User> userProvider;

  public NetModule_ProvideCustomSharedPreferencesFactory(NetModule module,
      Provider<Application> applicationProvider, Provider<User> userProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.userProvider = userProvider;
  }

  @Override
  public SharedPreferences get() {
    // The Application is resolved before the User, matching the order of the module method's
    // parameters.
    return provideCustomSharedPreferences(module, applicationProvider.get(), userProvider.get());
  }

  public static NetModule_ProvideCustomSharedPreferencesFactory create(NetModule module,
      Provider<Application> applicationProvider, Provider<User> userProvider) {
    return new NetModule_ProvideCustomSharedPreferencesFactory(module, applicationProvider, userProvider);
  }

  public static SharedPreferences provideCustomSharedPreferences(NetModule instance,
      Application application, User user) {
    // A null preferences object from the module is turned into a NullPointerException with this
    // message.
    return Preconditions.checkNotNull(instance.provideCustomSharedPreferences(application, user), "Cannot return null from a non-@Nullable @Provides method");
  }
}
