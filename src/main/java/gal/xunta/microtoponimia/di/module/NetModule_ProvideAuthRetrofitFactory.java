/*
 * Dagger factory for the Retrofit instance that NetModule.provideAuthRetrofit builds from a Gson
 * and an OkHttpClient. get pulls both from providers on each call and delegates to the module. The
 * static method serves callers that already have both values.
 */
package gal.xunta.microtoponimia.di.module;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class NetModule_ProvideAuthRetrofitFactory implements Factory<Retrofit> {
  private final NetModule module;

  private final Provider<Gson> gsonProvider;

  private final Provider<OkHttpClient> httpClientProvider;

  public NetModule_ProvideAuthRetrofitFactory(NetModule module, Provider<Gson> gsonProvider,
      Provider<OkHttpClient> httpClientProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public Retrofit get() {
    // The client passed here is whatever the component binds to httpClientProvider; this factory
    // does not choose between clients.
    return provideAuthRetrofit(module, gsonProvider.get(), httpClientProvider.get());
  }

  public static NetModule_ProvideAuthRetrofitFactory create(NetModule module,
      Provider<Gson> gsonProvider, Provider<OkHttpClient> httpClientProvider) {
    return new NetModule_ProvideAuthRetrofitFactory(module, gsonProvider, httpClientProvider);
  }

  public static Retrofit provideAuthRetrofit(NetModule instance, Gson gson, OkHttpClient httpClient) {
    // A null Retrofit from the module is rejected with a NullPointerException.
    return Preconditions.checkNotNull(instance.provideAuthRetrofit(gson, httpClient), "Cannot return null from a non-@Nullable @Provides method");
  }
}
