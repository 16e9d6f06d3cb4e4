/*
 * Dagger factory that supplies the TokenRenewInterceptor returned by
 * NetModule.mTokenRenewInterceptor. It has no other dependencies, so every get call goes straight
 * to the module method.
 */
package gal.xunta.microtoponimia.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import gal.xunta.microtoponimia.data.repository.remote.TokenRenewInterceptor;

public final class NetModule_MTokenRenewInterceptorFactory implements Factory<TokenRenewInterceptor> {
  private final NetModule module;

  public NetModule_MTokenRenewInterceptorFactory(NetModule module) {
    this.module = module;
  }

  @Override
  public TokenRenewInterceptor get() {
    return mTokenRenewInterceptor(module);
  }

  public static NetModule_MTokenRenewInterceptorFactory create(NetModule module) {
    return new NetModule_MTokenRenewInterceptorFactory(module);
  }

  public static TokenRenewInterceptor mTokenRenewInterceptor(NetModule instance) {
    // checkNotNull turns a null from the module into a NullPointerException with this message, so
    // null never reaches an injection site.
    return Preconditions.checkNotNull(instance.mTokenRenewInterceptor(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
