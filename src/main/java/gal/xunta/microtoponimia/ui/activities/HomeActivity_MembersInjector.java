/*
 * Fills HomeActivity's mSharedPreferences field for Dagger: injectMembers asks the provider for a
 * SharedPreferencesHelper on each call and writes it into the instance through the static setter,
 * which can also be called directly with a ready value.
 */
package gal.xunta.microtoponimia.ui.activities;

import dagger.MembersInjector;

import gal.xunta.microtoponimia.data.repository.SharedPreferencesHelper;

import javax.inject.Provider;

public final class HomeActivity_MembersInjector implements MembersInjector<HomeActivity> {
  private final Provider<SharedPreferencesHelper> mSharedPreferencesProvider;

  public HomeActivity_MembersInjector(Provider<SharedPreferencesHelper> mSharedPreferencesProvider) {
    this.mSharedPreferencesProvider = mSharedPreferencesProvider;
  }

  public static MembersInjector<HomeActivity> create(
      Provider<SharedPreferencesHelper> mSharedPreferencesProvider) {
    return new HomeActivity_MembersInjector(mSharedPreferencesProvider);
  }

  @Override
  public void injectMembers(HomeActivity instance) {
    // A fresh get per injection, so whether activities share one helper depends on the provider's
    // scope.
    injectMSharedPreferences(instance, mSharedPreferencesProvider.get());
  }

  public static void injectMSharedPreferences(HomeActivity instance,
      SharedPreferencesHelper mSharedPreferences) {
    instance.mSharedPreferences = mSharedPreferences;
  }
}
