/*
 * Dagger members injector for AppResourcesHelper. injectMembers takes a Context from the provider
 * and writes it into the public mContext field, overwriting the one passed to the constructor.
 */
package gal.xunta.microtoponimia.data.repository;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppResourcesHelper_MembersInjector implements MembersInjector<AppResourcesHelper> {
  private final Provider<Context> mContextProvider;

  public AppResourcesHelper_MembersInjector(Provider<Context> mContextProvider) {
    this.mContextProvider = mContextProvider;
  }

  public static MembersInjector<AppResourcesHelper> create(Provider<Context> mContextProvider) {
    return new AppResourcesHelper_MembersInjector(mContextProvider);
  }

  @Override
  public void injectMembers(AppResourcesHelper instance) {
    injectMContext(instance, mContextProvider.get());
  }

  /**
   * Static so that callers can set the field without holding an injector instance.
   */
  public static void injectMContext(AppResourcesHelper instance, Context mContext) {
    instance.mContext = mContext;
  }
}
