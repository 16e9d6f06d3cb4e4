/*
 * Implements ApplicationComponent by wiring each binding as a caching provider and handing the
 * results out through the interface's getters and presenter inject methods. The Builder collects
 * the three module instances, and initialize() creates the providers in dependency order, each
 * built around providers already assigned. Every provider is wrapped by DoubleCheck, so each
 * binding yields one instance per component. The network side has two Retrofit chains: a plain one
 * serving LoginService, and an authenticated one serving UserService and ToponimoService, whose
 * client is built from LoginService, the preferences helper and the token interceptor.
 */
package gal.xunta.microtoponimia.di.component;

import android.app.Application;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import gal.xunta.microtoponimia.MainApplication;
import gal.xunta.microtoponimia.api.LoginService;
import gal.xunta.microtoponimia.api.ToponimoService;
import gal.xunta.microtoponimia.api.UserService;
import gal.xunta.microtoponimia.data.repository.SharedPreferencesHelper;
import gal.xunta.microtoponimia.data.repository.SharedPreferencesHelper_Factory;
import gal.xunta.microtoponimia.data.repository.UserRepository;
import gal.xunta.microtoponimia.data.repository.local.AppDatabase;
import gal.xunta.microtoponimia.data.repository.local.UserDao;
import gal.xunta.microtoponimia.data.repository.local.UserLocalDataStore;
import gal.xunta.microtoponimia.data.repository.remote.TokenRenewInterceptor;
import gal.xunta.microtoponimia.data.repository.remote.UserRemoteDataStore;
import gal.xunta.microtoponimia.di.module.ApplicationModule;
import gal.xunta.microtoponimia.di.module.ApplicationModule_ProvidesApplicationFactory;
import gal.xunta.microtoponimia.di.module.NetModule;
import gal.xunta.microtoponimia.di.module.NetModule_MTokenRenewInterceptorFactory;
import gal.xunta.microtoponimia.di.module.NetModule_ProvideAuthOkHttpClientFactory;
import gal.xunta.microtoponimia.di.module.NetModule_ProvideAuthRetrofitFactory;
import gal.xunta.microtoponimia.di.module.NetModule_ProvideGsonFactory;
import gal.xunta.microtoponimia.di.module.NetModule_ProvideLoginServiceFactory;
import gal.xunta.microtoponimia.di.module.NetModule_ProvideOkHttpClientFactory;
import gal.xunta.microtoponimia.di.module.NetModule_ProvideRetrofitFactory;
import gal.xunta.microtoponimia.di.module.NetModule_ProvideToponimoApiFactory;
import gal.xunta.microtoponimia.di.module.NetModule_ProvideUserApiFactory;
import gal.xunta.microtoponimia.di.module.NetModule_ProvideUserFactory;
import gal.xunta.microtoponimia.di.module.NetModule_ProvideUserSharedPreferencesFactory;
import gal.xunta.microtoponimia.di.module.UserRepositoryModule;
import gal.xunta.microtoponimia.di.module.UserRepositoryModule_ProvideAppExecutorsFactory;
import gal.xunta.microtoponimia.di.module.UserRepositoryModule_ProvideDBFactory;
import gal.xunta.microtoponimia.di.module.UserRepositoryModule_ProvideUserDaoFactory;
import gal.xunta.microtoponimia.di.module.UserRepositoryModule_ProvideUserLocalFactory;
import gal.xunta.microtoponimia.di.module.UserRepositoryModule_ProvideUserRemoteFactory;
import gal.xunta.microtoponimia.di.module.UserRepositoryModule_ProvideUserRepositoryFactory;
import gal.xunta.microtoponimia.model.User;
import gal.xunta.microtoponimia.ui.presenters.LoginPresenter;
import gal.xunta.microtoponimia.ui.presenters.LoginPresenter_MembersInjector;
import gal.xunta.microtoponimia.ui.presenters.ProfilePresenter;
import gal.xunta.microtoponimia.ui.presenters.ProfilePresenter_MembersInjector;
import gal.xunta.microtoponimia.util.AppExecutors;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Provider fields are written once in initialize() and only read afterwards; each holds a
   * DoubleCheck wrapper, so get() returns the same object every time.
   */
  private Provider<Application> providesApplicationProvider;

  private Provider<AppDatabase> provideDBProvider;

  private Provider<SharedPreferences> provideUserSharedPreferencesProvider;

  private Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider;

  private Provider<UserDao> provideUserDaoProvider;

  private Provider<AppExecutors> provideAppExecutorsProvider;

  private Provider<UserLocalDataStore> provideUserLocalProvider;

  private Provider<Gson> provideGsonProvider;

  /**
   * Unauthenticated client; its Retrofit feeds LoginService only.
   */
  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<Retrofit> provideRetrofitProvider;

  private Provider<LoginService> provideLoginServiceProvider;

  /**
   * One interceptor instance is shared by the authenticated client factory and by both presenters,
   * so a token set through a presenter's reference lands on the same object the client factory
   * received.
   */
  private Provider<TokenRenewInterceptor> mTokenRenewInterceptorProvider;

  /**
   * Authenticated client; its Retrofit backs UserService and ToponimoService.
   */
  private Provider<OkHttpClient> provideAuthOkHttpClientProvider;

  private Provider<Retrofit> provideAuthRetrofitProvider;

  private Provider<UserService> provideUserApiProvider;

  private Provider<UserRemoteDataStore> provideUserRemoteProvider;

  private Provider<UserRepository> provideUserRepositoryProvider;

  private Provider<ToponimoService> provideToponimoApiProvider;

  private Provider<User> provideUserProvider;

  /**
   * Private so that components are only made through Builder, which checks the required modules
   * first.
   */
  private DaggerApplicationComponent(
      ApplicationModule applicationModuleParam,
      NetModule netModuleParam,
      UserRepositoryModule userRepositoryModuleParam) {
    initialize(applicationModuleParam, netModuleParam, userRepositoryModuleParam);
  }

  public static DaggerApplicationComponent.Builder builder() {
    return new DaggerApplicationComponent.Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(
      ApplicationModule applicationModuleParam,
      NetModule netModuleParam,
      UserRepositoryModule userRepositoryModuleParam) {
    // Order matters: each create() call reads the dependency fields at that moment, so a provider
    // must be assigned before any later line passes it on. Moving a line above its dependencies
    // would hand a null provider to the factory.
    this.providesApplicationProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvidesApplicationFactory.create(applicationModuleParam));
    // The database and the shared preferences both derive from the single cached Application.
    this.provideDBProvider =
        DoubleCheck.provider(
            UserRepositoryModule_ProvideDBFactory.create(
                userRepositoryModuleParam, providesApplicationProvider));
    this.provideUserSharedPreferencesProvider =
        DoubleCheck.provider(
            NetModule_ProvideUserSharedPreferencesFactory.create(
                netModuleParam, providesApplicationProvider));
    // The helper wraps the SharedPreferences built above; the same helper is later passed to the
    // local store, the remote store and the authenticated client.
    this.sharedPreferencesHelperProvider =
        DoubleCheck.provider(
            SharedPreferencesHelper_Factory.create(provideUserSharedPreferencesProvider));
    this.provideUserDaoProvider =
        DoubleCheck.provider(
            UserRepositoryModule_ProvideUserDaoFactory.create(
                userRepositoryModuleParam, provideDBProvider));
    this.provideAppExecutorsProvider =
        DoubleCheck.provider(
            UserRepositoryModule_ProvideAppExecutorsFactory.create(userRepositoryModuleParam));
    // The local store's inputs are the cached DAO, executors and preferences helper.
    this.provideUserLocalProvider =
        DoubleCheck.provider(
            UserRepositoryModule_ProvideUserLocalFactory.create(
                userRepositoryModuleParam,
                provideUserDaoProvider,
                provideAppExecutorsProvider,
                sharedPreferencesHelperProvider));
    this.provideGsonProvider =
        DoubleCheck.provider(NetModule_ProvideGsonFactory.create(netModuleParam));
    this.provideOkHttpClientProvider =
        DoubleCheck.provider(NetModule_ProvideOkHttpClientFactory.create(netModuleParam));
    // The Gson built above is shared with the authenticated Retrofit as well.
    this.provideRetrofitProvider =
        DoubleCheck.provider(
            NetModule_ProvideRetrofitFactory.create(
                netModuleParam, provideGsonProvider, provideOkHttpClientProvider));
    this.provideLoginServiceProvider =
        DoubleCheck.provider(
            NetModule_ProvideLoginServiceFactory.create(netModuleParam, provideRetrofitProvider));
    this.mTokenRenewInterceptorProvider =
        DoubleCheck.provider(NetModule_MTokenRenewInterceptorFactory.create(netModuleParam));
    // The authenticated client depends on LoginService, so the plain Retrofit chain must be ready
    // before it.
    this.provideAuthOkHttpClientProvider =
        DoubleCheck.provider(
            NetModule_ProvideAuthOkHttpClientFactory.create(
                netModuleParam,
                provideLoginServiceProvider,
                sharedPreferencesHelperProvider,
                mTokenRenewInterceptorProvider));
    this.provideAuthRetrofitProvider =
        DoubleCheck.provider(
            NetModule_ProvideAuthRetrofitFactory.create(
                netModuleParam, provideGsonProvider, provideAuthOkHttpClientProvider));
    this.provideUserApiProvider =
        DoubleCheck.provider(
            NetModule_ProvideUserApiFactory.create(netModuleParam, provideAuthRetrofitProvider));
    this.provideUserRemoteProvider =
        DoubleCheck.provider(
            UserRepositoryModule_ProvideUserRemoteFactory.create(
                userRepositoryModuleParam, sharedPreferencesHelperProvider, provideUserApiProvider));
    // The repository is built from the cached local and remote stores; one repository instance
    // goes to both presenters and to getUserRepository().
    this.provideUserRepositoryProvider =
        DoubleCheck.provider(
            UserRepositoryModule_ProvideUserRepositoryFactory.create(
                userRepositoryModuleParam, provideUserLocalProvider, provideUserRemoteProvider));
    // ToponimoService shares the authenticated Retrofit with UserService.
    this.provideToponimoApiProvider =
        DoubleCheck.provider(
            NetModule_ProvideToponimoApiFactory.create(netModuleParam, provideAuthRetrofitProvider));
    // The User binding needs only NetModule and is cached like the rest, so LoginPresenter and
    // user() get the same object.
    this.provideUserProvider =
        DoubleCheck.provider(NetModule_ProvideUserFactory.create(netModuleParam));
  }

  /**
   * Nothing is injected into MainApplication; the call returns at once.
   */
  @Override
  public void inject(MainApplication application) {}

  /**
   * Each getter calls get() on its cached provider; the first call builds the object and its
   * dependencies, and later calls return it.
   */
  @Override
  public AppDatabase getDatabase() {
    return provideDBProvider.get();
  }

  @Override
  public UserDao getUserDao() {
    return provideUserDaoProvider.get();
  }

  @Override
  public UserService userService() {
    return provideUserApiProvider.get();
  }

  @Override
  public LoginService loginService() {
    return provideLoginServiceProvider.get();
  }

  @Override
  public ToponimoService toponimoService() {
    return provideToponimoApiProvider.get();
  }

  @Override
  public SharedPreferencesHelper getSharedPreferences() {
    return sharedPreferencesHelperProvider.get();
  }

  @Override
  public UserRepository getUserRepository() {
    return provideUserRepositoryProvider.get();
  }

  @Override
  public User user() {
    return provideUserProvider.get();
  }

  /**
   * The inject methods drop the returned instance; fields are set on the object passed in.
   */
  @Override
  public void inject(ProfilePresenter profilePresenter) {
    injectProfilePresenter(profilePresenter);
  }

  @Override
  public void inject(LoginPresenter loginPresenter) {
    injectLoginPresenter(loginPresenter);
  }

  /**
   * Every value injected here is the component-wide cached instance, so a presenter shares its
   * repository, helper and interceptor with the rest of the graph.
   */
  private ProfilePresenter injectProfilePresenter(ProfilePresenter instance) {
    ProfilePresenter_MembersInjector.injectMRepository(
        instance, provideUserRepositoryProvider.get());
    ProfilePresenter_MembersInjector.injectMService(instance, provideToponimoApiProvider.get());
    ProfilePresenter_MembersInjector.injectMSharedPreferences(
        instance, sharedPreferencesHelperProvider.get());
    ProfilePresenter_MembersInjector.injectMTokenRenewInterceptor(
        instance, mTokenRenewInterceptorProvider.get());
    return instance;
  }

  /**
   * LoginPresenter gets both the plain LoginService and the authenticated UserService, plus the
   * Application, helper, interceptor, User and repository, all cached instances.
   */
  private LoginPresenter injectLoginPresenter(LoginPresenter instance) {
    LoginPresenter_MembersInjector.injectMLoginService(instance, provideLoginServiceProvider.get());
    LoginPresenter_MembersInjector.injectMApplication(instance, providesApplicationProvider.get());
    LoginPresenter_MembersInjector.injectMSharedPreferences(
        instance, sharedPreferencesHelperProvider.get());
    LoginPresenter_MembersInjector.injectMTokenRenewInterceptor(
        instance, mTokenRenewInterceptorProvider.get());
    LoginPresenter_MembersInjector.injectMUser(instance, provideUserProvider.get());
    LoginPresenter_MembersInjector.injectMUserService(instance, provideUserApiProvider.get());
    LoginPresenter_MembersInjector.injectRepository(
        instance, provideUserRepositoryProvider.get());
    return instance;
  }

  /**
   * Collects module instances; applicationModule and netModule must be set, while
   * userRepositoryModule is optional.
   */
  public static final class Builder {
    private ApplicationModule applicationModule;

    private NetModule netModule;

    private UserRepositoryModule userRepositoryModule;

    private Builder() {}

    public DaggerApplicationComponent.Builder applicationModule(ApplicationModule applicationModule) {
      // Preconditions.checkNotNull throws NullPointerException on null, so a null module fails
      // here, while an unset one fails later in build().
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    public DaggerApplicationComponent.Builder netModule(NetModule netModule) {
      this.netModule = Preconditions.checkNotNull(netModule);
      return this;
    }

    public DaggerApplicationComponent.Builder userRepositoryModule(
        UserRepositoryModule userRepositoryModule) {
      this.userRepositoryModule = Preconditions.checkNotNull(userRepositoryModule);
      return this;
    }

    /**
     * Builds a new component each time, so calling build() twice gives two graphs with separate
     * cached instances.
     */
    public ApplicationComponent build() {
      // Throws IllegalStateException if applicationModule or netModule was never set.
      Preconditions.checkBuilderRequirement(applicationModule, ApplicationModule.class);
      Preconditions.checkBuilderRequirement(netModule, NetModule.class);
      // UserRepositoryModule is created with its no-argument constructor when absent, so callers
      // may skip it.
      if (userRepositoryModule == null) {
        this.userRepositoryModule = new UserRepositoryModule();
      }
      return new DaggerApplicationComponent(applicationModule, netModule, userRepositoryModule);
    }
  }
}
