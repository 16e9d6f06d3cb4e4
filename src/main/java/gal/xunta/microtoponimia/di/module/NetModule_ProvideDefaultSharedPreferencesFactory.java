/*
 * Dagger factory for the SharedPreferences that NetModule.provideDefaultSharedPreferences returns
 * for the Application. It is one of three SharedPreferences factories here; the component must
 * keep them apart, since all three produce the same type.
 */
package gal.xunta.microtoponimia.di.module;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetModule_ProvideDefaultSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final NetModule module;

  private final Provider<Application> applicationProvider;

  public NetModule_ProvideDefaultSharedPreferencesFactory(NetModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SharedPreferences get() {
    // The Application is fetched on each call and handed to the module; nothing is cached here.
    return provideDefaultSharedPreferences(module, applicationProvider.get());
  }

  public static NetModule_ProvideDefaultSharedPreferencesFactory create(NetModule module,
      Provider<Application> applicationProvider) {
    return new NetModule_ProvideDefaultSharedPreferencesFactory(module, applicationProvider);
  }

  public static SharedPreferences provideDefaultSharedPreferences(NetModule instance,
      Application application) {
    // checkNotNull throws a NullPointerException if the module returns null.
    return Preconditions.checkNotNull(instance.provideDefaultSharedPreferences(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
