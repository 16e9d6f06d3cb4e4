/*
 * Dagger factory that obtains a ResourcesHelper from NetModule.provideResourcesHelper, given the
 * Context in contextProvider. get resolves the Context, delegates to the module and rejects null.
 */
package gal.xunta.microtoponimia.di.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import gal.xunta.microtoponimia.data.repository.ResourcesHelper;

import javax.inject.Provider;

public final class NetModule_ProvideResourcesHelperFactory implements Factory<ResourcesHelper> {
  private final NetModule module;

  /**
   * Context provider; inside NetModule it may be backed by NetModule_ProvideContextFactory,
   * depending on the component's wiring.
   */
  private final Provider<Context> contextProvider;

  public NetModule_ProvideResourcesHelperFactory(NetModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ResourcesHelper get() {
    // The Context is resolved on every call rather than kept by this factory.
    return provideResourcesHelper(module, contextProvider.get());
  }

  public static NetModule_ProvideResourcesHelperFactory create(NetModule module,
      Provider<Context> contextProvider) {
    return new NetModule_ProvideResourcesHelperFactory(module, contextProvider);
  }

  public static ResourcesHelper provideResourcesHelper(NetModule instance, Context context) {
    // A null ResourcesHelper from the module becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideResourcesHelper(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
