/*
 * Dagger factory that returns the AppExecutors from UserRepositoryModule.provideAppExecutors,
 * which needs no inputs. Calling get repeatedly builds new pools each time; only the component's
 * @Singleton scoping keeps this to one.
 */
package gal.xunta.microtoponimia.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import gal.xunta.microtoponimia.util.AppExecutors;

public final class UserRepositoryModule_ProvideAppExecutorsFactory implements Factory<AppExecutors> {
  private final UserRepositoryModule module;

  public UserRepositoryModule_ProvideAppExecutorsFactory(UserRepositoryModule module) {
    this.module = module;
  }

  @Override
  public AppExecutors get() {
    return provideAppExecutors(module);
  }

  public static UserRepositoryModule_ProvideAppExecutorsFactory create(UserRepositoryModule module) {
    return new UserRepositoryModule_ProvideAppExecutorsFactory(module);
  }

  public static AppExecutors provideAppExecutors(UserRepositoryModule instance) {
    // A null AppExecutors from the module throws a NullPointerException.
    return Preconditions.checkNotNull(instance.provideAppExecutors(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
