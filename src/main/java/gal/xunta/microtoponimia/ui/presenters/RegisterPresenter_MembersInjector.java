/*
 * Fills the three injectable fields of an existing RegisterPresenter: the login service, the
 * preferences helper and the user repository. injectMembers fetches one value per provider and
 * passes it to the matching static setter, which assigns the field directly;
 * RegisterPresenter_Factory reuses those setters.
 */
package gal.xunta.microtoponimia.ui.presenters;

import dagger.MembersInjector;

import gal.xunta.microtoponimia.api.LoginService;
import gal.xunta.microtoponimia.data.repository.SharedPreferencesHelper;
import gal.xunta.microtoponimia.data.repository.UserRepository;

import javax.inject.Provider;

public final class RegisterPresenter_MembersInjector implements MembersInjector<RegisterPresenter> {
  private final Provider<LoginService> mUserServiceProvider;

  private final Provider<SharedPreferencesHelper> mSharedPreferencesProvider;

  private final Provider<UserRepository> repositoryProvider;

  /**
   * Only stores the providers; they are not called until injectMembers.
   */
  public RegisterPresenter_MembersInjector(
      Provider<LoginService> mUserServiceProvider,
      Provider<SharedPreferencesHelper> mSharedPreferencesProvider,
      Provider<UserRepository> repositoryProvider) {
    this.mUserServiceProvider = mUserServiceProvider;
    this.mSharedPreferencesProvider = mSharedPreferencesProvider;
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<RegisterPresenter> create(
      Provider<LoginService> mUserServiceProvider,
      Provider<SharedPreferencesHelper> mSharedPreferencesProvider,
      Provider<UserRepository> repositoryProvider) {
    return new RegisterPresenter_MembersInjector(mUserServiceProvider, mSharedPreferencesProvider, repositoryProvider);
  }

  /**
   * Each call fetches fresh values from all three providers and overwrites the fields, so
   * injecting a presenter again replaces its references.
   */
  @Override
  public void injectMembers(RegisterPresenter instance) {
    injectMUserService(instance, mUserServiceProvider.get());
    injectMSharedPreferences(instance, mSharedPreferencesProvider.get());
    injectRepository(instance, repositoryProvider.get());
  }

  /**
   * mUserService is public, but the other two fields are package-visible, so these setters must
   * stay in the presenter's package.
   */
  public static void injectMUserService(RegisterPresenter instance, LoginService mUserService) {
    instance.mUserService = mUserService;
  }

  public static void injectMSharedPreferences(RegisterPresenter instance,
      SharedPreferencesHelper mSharedPreferences) {
    instance.mSharedPreferences = mSharedPreferences;
  }

  public static void injectRepository(RegisterPresenter instance, UserRepository repository) {
    instance.repository = repository;
  }
}
