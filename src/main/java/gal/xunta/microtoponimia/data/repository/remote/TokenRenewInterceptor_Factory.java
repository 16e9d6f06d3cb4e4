/*
 * Supplies TokenRenewInterceptor objects that need no inputs. create() hands back one shared
 * factory, while get() and newInstance() each build a fresh interceptor.
 */
package gal.xunta.microtoponimia.data.repository.remote;

import dagger.internal.Factory;

public final class TokenRenewInterceptor_Factory implements Factory<TokenRenewInterceptor> {
  private static final TokenRenewInterceptor_Factory INSTANCE = new TokenRenewInterceptor_Factory();

  @Override
  public TokenRenewInterceptor get() {
    return new TokenRenewInterceptor();
  }

  public static TokenRenewInterceptor_Factory create() {
    return INSTANCE;
  }

  public static TokenRenewInterceptor newInstance() {
    return new TokenRenewInterceptor();
  }
}
