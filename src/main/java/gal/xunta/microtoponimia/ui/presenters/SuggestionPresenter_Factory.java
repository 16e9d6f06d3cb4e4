/*
 * Builds SuggestionPresenter instances for dependency injection. Each get call creates a presenter
 * with the no-argument constructor, then passes a fresh value from each of the three providers to
 * the matching inject method of SuggestionPresenter_MembersInjector, for mResources, mService and
 * mSharedPreferences.
 */
package gal.xunta.microtoponimia.ui.presenters;

import dagger.internal.Factory;

import gal.xunta.microtoponimia.api.ToponimoService;
import gal.xunta.microtoponimia.data.repository.ResourcesHelper;
import gal.xunta.microtoponimia.data.repository.SharedPreferencesHelper;

import javax.inject.Provider;

public final class SuggestionPresenter_Factory implements Factory<SuggestionPresenter> {
  private final Provider<ResourcesHelper> mResourcesProvider;

  private final Provider<ToponimoService> mServiceProvider;

  private final Provider<SharedPreferencesHelper> mSharedPreferencesProvider;

  public SuggestionPresenter_Factory(
      Provider<ResourcesHelper> mResourcesProvider,
      Provider<ToponimoService> mServiceProvider,
      Provider<SharedPreferencesHelper> mSharedPreferencesProvider) {
    this.mResourcesProvider = mResourcesProvider;
    this.mServiceProvider = mServiceProvider;
    this.mSharedPreferencesProvider = mSharedPreferencesProvider;
  }

  @Override
  public SuggestionPresenter get() {
    // Members are set only after construction, so the presenter's constructor cannot use them.
    SuggestionPresenter instance = new SuggestionPresenter();
    SuggestionPresenter_MembersInjector.injectMResources(instance, mResourcesProvider.get());
    SuggestionPresenter_MembersInjector.injectMService(instance, mServiceProvider.get());
    SuggestionPresenter_MembersInjector.injectMSharedPreferences(
        instance, mSharedPreferencesProvider.get());
    return instance;
  }

  public static SuggestionPresenter_Factory create(
      Provider<ResourcesHelper> mResourcesProvider,
      Provider<ToponimoService> mServiceProvider,
      Provider<SharedPreferencesHelper> mSharedPreferencesProvider) {
    return new SuggestionPresenter_Factory(
        mResourcesProvider, mServiceProvider, mSharedPreferencesProvider);
  }

  /**
   * Only calls the empty constructor, so the injected fields stay null until they are set
   * elsewhere.
   */
  public static SuggestionPresenter newInstance() {
    return new SuggestionPresenter();
  }
}
