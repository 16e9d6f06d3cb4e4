/*
 * Fills the three dependency fields of a SuggestionPresenter from providers held since
 * construction. injectMembers asks each provider once per call, in the order resources, service,
 * shared preferences, and hands each value to a static setter that writes the presenter field
 * directly, so those fields must stay visible to this package. The static setters can also be
 * called alone to set a single field.
 */
package gal.xunta.microtoponimia.ui.presenters;

import dagger.MembersInjector;

import gal.xunta.microtoponimia.api.ToponimoService;
import gal.xunta.microtoponimia.data.repository.ResourcesHelper;
import gal.xunta.microtoponimia.data.repository.SharedPreferencesHelper;

import javax.inject.Provider;

public final class SuggestionPresenter_MembersInjector implements MembersInjector<SuggestionPresenter> {
  private final Provider<ResourcesHelper> mResourcesProvider;

  private final Provider<ToponimoService> mServiceProvider;

  private final Provider<SharedPreferencesHelper> mSharedPreferencesProvider;

  public SuggestionPresenter_MembersInjector(Provider<ResourcesHelper> mResourcesProvider,
      Provider<ToponimoService> mServiceProvider,
      Provider<SharedPreferencesHelper> mSharedPreferencesProvider) {
    this.mResourcesProvider = mResourcesProvider;
    this.mServiceProvider = mServiceProvider;
    this.mSharedPreferencesProvider = mSharedPreferencesProvider;
  }

  public static MembersInjector<SuggestionPresenter> create(
      Provider<ResourcesHelper> mResourcesProvider, Provider<ToponimoService> mServiceProvider,
      Provider<SharedPreferencesHelper> mSharedPreferencesProvider) {
    return new SuggestionPresenter_MembersInjector(mResourcesProvider, mServiceProvider, mSharedPreferencesProvider);
  }

  @Override
  public void injectMembers(SuggestionPresenter instance) {
    // Every call to injectMembers calls get() again on each provider, so whether presenters share
    // helpers or get fresh ones depends on how those providers are scoped.
    injectMResources(instance, mResourcesProvider.get());
    injectMService(instance, mServiceProvider.get());
    injectMSharedPreferences(instance, mSharedPreferencesProvider.get());
  }

  public static void injectMResources(SuggestionPresenter instance, ResourcesHelper mResources) {
    instance.mResources = mResources;
  }

  public static void injectMService(SuggestionPresenter instance, ToponimoService mService) {
    instance.mService = mService;
  }

  public static void injectMSharedPreferences(SuggestionPresenter instance,
      SharedPreferencesHelper mSharedPreferences) {
    instance.mSharedPreferences = mSharedPreferences;
  }
}
