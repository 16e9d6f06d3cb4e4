/*
 * Dagger factory for the Retrofit returned by NetModule.provideRetrofit, built from a Gson and an
 * OkHttpClient. NetModule has other Retrofit providers, provideAuthRetrofit and
 * provideRetrofitXunta, that take the same inputs. The component decides which one feeds each
 * service factory.
 */
package gal.xunta.microtoponimia.di.module;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class NetModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final NetModule module;

  private final Provider<Gson> gsonProvider;

  private final Provider<OkHttpClient> httpClientProvider;

  public NetModule_ProvideRetrofitFactory(NetModule module, Provider<Gson> gsonProvider,
      Provider<OkHttpClient> httpClientProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public Retrofit get() {
    // Gson is resolved before the client, following the module method's parameter order; both are
    // queried on each call.
    return provideRetrofit(module, gsonProvider.get(), httpClientProvider.get());
  }

  public static NetModule_ProvideRetrofitFactory create(NetModule module,
      Provider<Gson> gsonProvider, Provider<OkHttpClient> httpClientProvider) {
    return new NetModule_ProvideRetrofitFactory(module, gsonProvider, httpClientProvider);
  }

  public static Retrofit provideRetrofit(NetModule instance, Gson gson, OkHttpClient httpClient) {
    // A null Retrofit from the module throws a NullPointerException instead of being injected.
    return Preconditions.checkNotNull(instance.provideRetrofit(gson, httpClient), "Cannot return null from a non-@Nullable @Provides method");
  }
}
