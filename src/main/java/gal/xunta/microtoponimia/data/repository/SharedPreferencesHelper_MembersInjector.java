/*
 * Dagger members injector for SharedPreferencesHelper. injectMembers takes a SharedPreferences
 * from the provider and assigns it to the public mPreferences field, which the class's
 * @Named("User_Preferences") annotation qualifies.
 */
package gal.xunta.microtoponimia.data.repository;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SharedPreferencesHelper_MembersInjector implements MembersInjector<SharedPreferencesHelper> {
  private final Provider<SharedPreferences> mPreferencesProvider;

  public SharedPreferencesHelper_MembersInjector(
      Provider<SharedPreferences> mPreferencesProvider) {
    this.mPreferencesProvider = mPreferencesProvider;
  }

  public static MembersInjector<SharedPreferencesHelper> create(
      Provider<SharedPreferences> mPreferencesProvider) {
    return new SharedPreferencesHelper_MembersInjector(mPreferencesProvider);
  }

  @Override
  public void injectMembers(SharedPreferencesHelper instance) {
    injectMPreferences(instance, mPreferencesProvider.get());
  }

  /**
   * Static so that SharedPreferencesHelper_Factory can inject right after construction without
   * creating an injector.
   */
  public static void injectMPreferences(SharedPreferencesHelper instance,
      SharedPreferences mPreferences) {
    instance.mPreferences = mPreferences;
  }
}
