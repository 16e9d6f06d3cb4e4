/*
 * Dagger factory for SharedPreferencesHelper. Each get call builds a new instance with the
 * no-argument constructor, then sets mPreferences from the provider through the members injector's
 * static method.
 */
package gal.xunta.microtoponimia.data.repository;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SharedPreferencesHelper_Factory implements Factory<SharedPreferencesHelper> {
  private final Provider<SharedPreferences> mPreferencesProvider;

  public SharedPreferencesHelper_Factory(Provider<SharedPreferences> mPreferencesProvider) {
    this.mPreferencesProvider = mPreferencesProvider;
  }

  @Override
  public SharedPreferencesHelper get() {
    // Between these two steps the instance has no preferences, and any call on it then would fail
    // inside its catch blocks.
    SharedPreferencesHelper instance = newInstance();
    SharedPreferencesHelper_MembersInjector.injectMPreferences(instance, mPreferencesProvider.get());
    return instance;
  }

  public static SharedPreferencesHelper_Factory create(
      Provider<SharedPreferences> mPreferencesProvider) {
    return new SharedPreferencesHelper_Factory(mPreferencesProvider);
  }

  public static SharedPreferencesHelper newInstance() {
    return new SharedPreferencesHelper();
  }
}
