/*
 * Dagger factory for the Context that NetModule.provideContext derives from the Application in
 * applicationProvider. Each get fetches the Application, delegates to the module and rejects a
 * null result.
 */
package gal.xunta.microtoponimia.di.module;

import android.app.Application;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetModule_ProvideContextFactory implements Factory<Context> {
  private final NetModule module;

  private final Provider<Application> applicationProvider;

  public NetModule_ProvideContextFactory(NetModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Context get() {
    // The Application is fetched from its provider on every call; this factory keeps no Context of
    // its own.
    return provideContext(module, applicationProvider.get());
  }

  public static NetModule_ProvideContextFactory create(NetModule module,
      Provider<Application> applicationProvider) {
    return new NetModule_ProvideContextFactory(module, applicationProvider);
  }

  public static Context provideContext(NetModule instance, Application application) {
    // A null Context from the module throws a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideContext(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
