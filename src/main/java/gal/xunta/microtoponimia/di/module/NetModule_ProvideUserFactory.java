/*
 * Dagger factory that returns the User from NetModule.provideUser. It needs no dependencies, and
 * it rejects a null result.
 */
package gal.xunta.microtoponimia.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import gal.xunta.microtoponimia.model.User;

public final class NetModule_ProvideUserFactory implements Factory<User> {
  private final NetModule module;

  public NetModule_ProvideUserFactory(NetModule module) {
    this.module = module;
  }

  @Override
  public User get() {
    // Delegates to the static helper, which calls the module on every invocation.
    return provideUser(module);
  }

  public static NetModule_ProvideUserFactory create(NetModule module) {
    return new NetModule_ProvideUserFactory(module);
  }

  public static User provideUser(NetModule instance) {
    // A null User throws a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideUser(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
