/*
 * Dagger factory for the OkHttpClient built by NetModule.provideAuthOkHttpClient. get takes a
 * LoginService, a SharedPreferencesHelper and a TokenRenewInterceptor from their providers, passes
 * them to the module and rejects a null result. A caller that already holds all three values can
 * use the static provideAuthOkHttpClient and skip the providers.
 */
package gal.xunta.microtoponimia.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import gal.xunta.microtoponimia.api.LoginService;
import gal.xunta.microtoponimia.data.repository.SharedPreferencesHelper;
import gal.xunta.microtoponimia.data.repository.remote.TokenRenewInterceptor;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetModule_ProvideAuthOkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetModule module;

  private final Provider<LoginService> mServiceProvider;

  private final Provider<SharedPreferencesHelper> helperProvider;

  private final Provider<TokenRenewInterceptor> tokenRenewInterceptorProvider;

  public NetModule_ProvideAuthOkHttpClientFactory(NetModule module,
      Provider<LoginService> mServiceProvider, Provider<SharedPreferencesHelper> helperProvider,
      Provider<TokenRenewInterceptor> tokenRenewInterceptorProvider) {
    this.module = module;
    this.mServiceProvider = mServiceProvider;
    this.helperProvider = helperProvider;
    this.tokenRenewInterceptorProvider = tokenRenewInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // All three providers are queried on every call, in parameter order: login service,
    // preferences helper, interceptor. Whether the same instances come back each time depends on
    // those providers, not on this factory.
    return provideAuthOkHttpClient(module, mServiceProvider.get(), helperProvider.get(), tokenRenewInterceptorProvider.get());
  }

  public static NetModule_ProvideAuthOkHttpClientFactory create(NetModule module,
      Provider<LoginService> mServiceProvider, Provider<SharedPreferencesHelper> helperProvider,
      Provider<TokenRenewInterceptor> tokenRenewInterceptorProvider) {
    return new NetModule_ProvideAuthOkHttpClientFactory(module, mServiceProvider, helperProvider, tokenRenewInterceptorProvider);
  }

  public static OkHttpClient provideAuthOkHttpClient(NetModule instance, LoginService mService,
      SharedPreferencesHelper helper, TokenRenewInterceptor tokenRenewInterceptor) {
    // A null client from the module method becomes a NullPointerException carrying the message
    // below.
    return Preconditions.checkNotNull(instance.provideAuthOkHttpClient(mService, helper, tokenRenewInterceptor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
