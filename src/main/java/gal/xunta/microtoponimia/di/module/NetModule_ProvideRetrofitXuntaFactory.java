/*
 * Dagger factory for the Retrofit returned by NetModule.provideRetrofitXunta from a Gson and an
 * OkHttpClient. Its shape matches the other Retrofit factories. Only the module method it calls,
 * and so the Retrofit it yields, differs.
 */
package gal.xunta.microtoponimia.di.module;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class NetModule_ProvideRetrofitXuntaFactory implements Factory<Retrofit> {
  private final NetModule module;

  private final Provider<Gson> gsonProvider;

  private final Provider<OkHttpClient> httpClientProvider;

  public NetModule_ProvideRetrofitXuntaFactory(NetModule module, Provider<Gson> gsonProvider,
      Provider<OkHttpClient> httpClientProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public Retrofit get() {
    // Both providers are queried on each call and their results go straight into the module
    // method.
    return provideRetrofitXunta(module, gsonProvider.get(), httpClientProvider.get());
  }

  public static NetModule_ProvideRetrofitXuntaFactory create(NetModule module,
      Provider<Gson> gsonProvider, Provider<OkHttpClient> httpClientProvider) {
    return new NetModule_ProvideRetrofitXuntaFactory(module, gsonProvider, httpClientProvider);
  }

  public static Retrofit provideRetrofitXunta(NetModule instance, Gson gson,
      OkHttpClient httpClient) {
    // checkNotNull rejects a null Retrofit from the module with a NullPointerException carrying
    // this message.
    return Preconditions.checkNotNull(instance.provideRetrofitXunta(gson, httpClient), "Cannot return null from a non-@Nullable @Provides method");
  }
}
