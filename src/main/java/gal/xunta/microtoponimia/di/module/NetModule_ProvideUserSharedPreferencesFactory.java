/*
 * Dagger factory for the SharedPreferences that NetModule.provideUserSharedPreferences returns for
 * the Application. It is one of three factories producing SharedPreferences, so the component has
 * to tell them apart when injecting.
 */
package gal.xunta.microtoponimia.di.module;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetModule_ProvideUserSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final NetModule module;

  private final Provider<Application> applicationProvider;

  public NetModule_ProvideUserSharedPreferencesFactory(NetModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SharedPreferences get() {
    // The Application is resolved on each call and handed to the module method.
    return provideUserSharedPreferences(module, applicationProvider.get());
  }

  public static NetModule_ProvideUserSharedPreferencesFactory create(NetModule module,
      Provider<Application> applicationProvider) {
    return new NetModule_ProvideUserSharedPreferencesFactory(module, applicationProvider);
  }

  public static SharedPreferences provideUserSharedPreferences(NetModule instance,
      Application application) {
    // checkNotNull turns a null preferences result from the module into a NullPointerException
    // carrying this message.
    return Preconditions.checkNotNull(instance.provideUserSharedPreferences(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
