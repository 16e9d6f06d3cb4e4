/*
 * Wires the app's networking, storage and user-repository objects from three modules into one
 * object graph, then fills the fields of activities, presenters and the shared-preferences helper
 * with them. Builder.build checks the modules and calls the private constructor, which runs
 * initialize to assign every provider field in dependency order before any inject call can run.
 * Each provider is wrapped in DoubleCheck, so nothing is created until its first get(), and
 * afterwards every target injected by the same component instance receives the same object. The
 * public inject overloads delegate to private helpers that call the member injectors with values
 * pulled from those cached providers.
 */
package gal.xunta.microtoponimia.di.component;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import gal.xunta.microtoponimia.api.LoginService;
import gal.xunta.microtoponimia.api.ToponimoService;
import gal.xunta.microtoponimia.api.UserService;
import gal.xunta.microtoponimia.api.XuntaServices;
import gal.xunta.microtoponimia.data.repository.ResourcesHelper;
import gal.xunta.microtoponimia.data.repository.SharedPreferencesHelper;
import gal.xunta.microtoponimia.data.repository.SharedPreferencesHelper_Factory;
import gal.xunta.microtoponimia.data.repository.SharedPreferencesHelper_MembersInjector;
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
import gal.xunta.microtoponimia.di.module.NetModule_ProvideContextFactory;
import gal.xunta.microtoponimia.di.module.NetModule_ProvideGsonFactory;
import gal.xunta.microtoponimia.di.module.NetModule_ProvideLoginServiceFactory;
import gal.xunta.microtoponimia.di.module.NetModule_ProvideOkHttpClientFactory;
import gal.xunta.microtoponimia.di.module.NetModule_ProvideResourcesHelperFactory;
import gal.xunta.microtoponimia.di.module.NetModule_ProvideRetrofitFactory;
import gal.xunta.microtoponimia.di.module.NetModule_ProvideRetrofitXuntaFactory;
import gal.xunta.microtoponimia.di.module.NetModule_ProvideToponimoApiFactory;
import gal.xunta.microtoponimia.di.module.NetModule_ProvideUserApiFactory;
import gal.xunta.microtoponimia.di.module.NetModule_ProvideUserFactory;
import gal.xunta.microtoponimia.di.module.NetModule_ProvideUserSharedPreferencesFactory;
import gal.xunta.microtoponimia.di.module.NetModule_ProvideXuntaServiceFactory;
import gal.xunta.microtoponimia.di.module.UserRepositoryModule;
import gal.xunta.microtoponimia.di.module.UserRepositoryModule_ProvideAppExecutorsFactory;
import gal.xunta.microtoponimia.di.module.UserRepositoryModule_ProvideDBFactory;
import gal.xunta.microtoponimia.di.module.UserRepositoryModule_ProvideUserDaoFactory;
import gal.xunta.microtoponimia.di.module.UserRepositoryModule_ProvideUserLocalFactory;
import gal.xunta.microtoponimia.di.module.UserRepositoryModule_ProvideUserRemoteFactory;
import gal.xunta.microtoponimia.di.module.UserRepositoryModule_ProvideUserRepositoryFactory;
import gal.xunta.microtoponimia.model.User;
import gal.xunta.microtoponimia.ui.activities.HomeActivity;
import gal.xunta.microtoponimia.ui.activities.HomeActivity_MembersInjector;
import gal.xunta.microtoponimia.ui.activities.MainActivity;
import gal.xunta.microtoponimia.ui.activities.MainActivity_MembersInjector;
import gal.xunta.microtoponimia.ui.presenters.HomeListPresenter;
import gal.xunta.microtoponimia.ui.presenters.HomeListPresenter_MembersInjector;
import gal.xunta.microtoponimia.ui.presenters.HomeMapPresenter;
import gal.xunta.microtoponimia.ui.presenters.HomeMapPresenter_MembersInjector;
import gal.xunta.microtoponimia.ui.presenters.LoginPresenter;
import gal.xunta.microtoponimia.ui.presenters.LoginPresenter_MembersInjector;
import gal.xunta.microtoponimia.ui.presenters.MarkerSelectedPresenter;
import gal.xunta.microtoponimia.ui.presenters.MarkerSelectedPresenter_MembersInjector;
import gal.xunta.microtoponimia.ui.presenters.NewToponimoPresenter;
import gal.xunta.microtoponimia.ui.presenters.NewToponimoPresenter_MembersInjector;
import gal.xunta.microtoponimia.ui.presenters.NotificationsPresenter;
import gal.xunta.microtoponimia.ui.presenters.NotificationsPresenter_MembersInjector;
import gal.xunta.microtoponimia.ui.presenters.ProfilePresenter;
import gal.xunta.microtoponimia.ui.presenters.ProfilePresenter_MembersInjector;
import gal.xunta.microtoponimia.ui.presenters.RecoverCodePresenter;
import gal.xunta.microtoponimia.ui.presenters.RecoverPresenter;
import gal.xunta.microtoponimia.ui.presenters.RegisterPresenter;
import gal.xunta.microtoponimia.ui.presenters.RegisterPresenter_MembersInjector;
import gal.xunta.microtoponimia.ui.presenters.SuggestionPresenter;
import gal.xunta.microtoponimia.ui.presenters.SuggestionPresenter_MembersInjector;
import gal.xunta.microtoponimia.ui.presenters.ToponimoFragmentPresenter;
import gal.xunta.microtoponimia.ui.presenters.ToponimoFragmentPresenter_MembersInjector;
import gal.xunta.microtoponimia.util.AppExecutors;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Implements NetComponent by holding one lazily created, cached provider per binding; a second
 * component built from the same Builder state gets its own separate set of instances.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerNetComponent implements NetComponent {
  // Root of the graph: the shared preferences, the database and the Context are all derived from
  // this Application.
  private Provider<Application> providesApplicationProvider;

  private Provider<SharedPreferences> provideUserSharedPreferencesProvider;

  // Built through SharedPreferencesHelper_Factory from the SharedPreferences provider rather than
  // from a module method; it is the dependency handed to most injection targets.
  private Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider;

  // The same interceptor instance is passed to the authenticated OkHttp client and to the
  // activities and presenters that receive it.
  private Provider<TokenRenewInterceptor> mTokenRenewInterceptorProvider;

  private Provider<Gson> provideGsonProvider;

  // Client without the login service or interceptor; both provideRetrofitProvider and
  // provideRetrofitXuntaProvider are built on it.
  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<Retrofit> provideRetrofitProvider;

  private Provider<LoginService> provideLoginServiceProvider;

  // Created from NetModule alone with no other dependencies, so LoginPresenter always receives one
  // shared User per component.
  private Provider<User> provideUserProvider;

  // Client built from the login service, the preferences helper and the token interceptor; only
  // provideAuthRetrofitProvider uses it.
  private Provider<OkHttpClient> provideAuthOkHttpClientProvider;

  // Retrofit on the authenticated client; both UserService and ToponimoService are created from
  // it.
  private Provider<Retrofit> provideAuthRetrofitProvider;

  private Provider<UserService> provideUserApiProvider;

  // One AppDatabase per component, opened from the Application on first use and reached by the DAO
  // provider below.
  private Provider<AppDatabase> provideDBProvider;

  private Provider<UserDao> provideUserDaoProvider;

  private Provider<AppExecutors> provideAppExecutorsProvider;

  private Provider<UserLocalDataStore> provideUserLocalProvider;

  private Provider<UserRemoteDataStore> provideUserRemoteProvider;

  private Provider<UserRepository> provideUserRepositoryProvider;

  private Provider<ToponimoService> provideToponimoApiProvider;

  // Third Retrofit instance, sharing Gson and the plain client with provideRetrofitProvider; it
  // backs only XuntaServices.
  private Provider<Retrofit> provideRetrofitXuntaProvider;

  private Provider<XuntaServices> provideXuntaServiceProvider;

  private Provider<Context> provideContextProvider;

  private Provider<ResourcesHelper> provideResourcesHelperProvider;

  // Private so that components are made only by Builder.build, which guarantees the modules are
  // non-null before initialize reads them.
  private DaggerNetComponent(
      ApplicationModule applicationModuleParam,
      NetModule netModuleParam,
      UserRepositoryModule userRepositoryModuleParam) {
    initialize(applicationModuleParam, netModuleParam, userRepositoryModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  // Order matters: each create call captures the provider fields already assigned above it, so
  // moving a line above the one that sets a provider it uses would pass null. For example, the
  // Retrofit provider needs Gson and the plain client to be assigned first, and the auth client
  // needs the login service, which itself needs that Retrofit.
  private void initialize(
      final ApplicationModule applicationModuleParam,
      final NetModule netModuleParam,
      final UserRepositoryModule userRepositoryModuleParam) {
    // DoubleCheck.provider caches the first value returned by the wrapped factory and returns it
    // on every later get(), with locking so concurrent first calls still see one instance.
    this.providesApplicationProvider = DoubleCheck.provider(ApplicationModule_ProvidesApplicationFactory.create(applicationModuleParam));
    this.provideUserSharedPreferencesProvider = DoubleCheck.provider(NetModule_ProvideUserSharedPreferencesFactory.create(netModuleParam, providesApplicationProvider));
    this.sharedPreferencesHelperProvider = DoubleCheck.provider(SharedPreferencesHelper_Factory.create(provideUserSharedPreferencesProvider));
    this.mTokenRenewInterceptorProvider = DoubleCheck.provider(NetModule_MTokenRenewInterceptorFactory.create(netModuleParam));
    this.provideGsonProvider = DoubleCheck.provider(NetModule_ProvideGsonFactory.create(netModuleParam));
    this.provideOkHttpClientProvider = DoubleCheck.provider(NetModule_ProvideOkHttpClientFactory.create(netModuleParam));
    this.provideRetrofitProvider = DoubleCheck.provider(NetModule_ProvideRetrofitFactory.create(netModuleParam, provideGsonProvider, provideOkHttpClientProvider));
    this.provideLoginServiceProvider = DoubleCheck.provider(NetModule_ProvideLoginServiceFactory.create(netModuleParam, provideRetrofitProvider));
    this.provideUserProvider = DoubleCheck.provider(NetModule_ProvideUserFactory.create(netModuleParam));
    // Chain for authenticated calls: Gson and plain client feed Retrofit, Retrofit feeds
    // LoginService, and LoginService plus the preferences helper and interceptor feed this client.
    this.provideAuthOkHttpClientProvider = DoubleCheck.provider(NetModule_ProvideAuthOkHttpClientFactory.create(netModuleParam, provideLoginServiceProvider, sharedPreferencesHelperProvider, mTokenRenewInterceptorProvider));
    this.provideAuthRetrofitProvider = DoubleCheck.provider(NetModule_ProvideAuthRetrofitFactory.create(netModuleParam, provideGsonProvider, provideAuthOkHttpClientProvider));
    this.provideUserApiProvider = DoubleCheck.provider(NetModule_ProvideUserApiFactory.create(netModuleParam, provideAuthRetrofitProvider));
    this.provideDBProvider = DoubleCheck.provider(UserRepositoryModule_ProvideDBFactory.create(userRepositoryModuleParam, providesApplicationProvider));
    this.provideUserDaoProvider = DoubleCheck.provider(UserRepositoryModule_ProvideUserDaoFactory.create(userRepositoryModuleParam, provideDBProvider));
    this.provideAppExecutorsProvider = DoubleCheck.provider(UserRepositoryModule_ProvideAppExecutorsFactory.create(userRepositoryModuleParam));
    // The local store shares the same preferences helper as the remote store and the presenters,
    // so values written through one are read by the others.
    this.provideUserLocalProvider = DoubleCheck.provider(UserRepositoryModule_ProvideUserLocalFactory.create(userRepositoryModuleParam, provideUserDaoProvider, provideAppExecutorsProvider, sharedPreferencesHelperProvider));
    this.provideUserRemoteProvider = DoubleCheck.provider(UserRepositoryModule_ProvideUserRemoteFactory.create(userRepositoryModuleParam, sharedPreferencesHelperProvider, provideUserApiProvider));
    this.provideUserRepositoryProvider = DoubleCheck.provider(UserRepositoryModule_ProvideUserRepositoryFactory.create(userRepositoryModuleParam, provideUserLocalProvider, provideUserRemoteProvider));
    // Toponimo calls go through the authenticated Retrofit and so through the client holding the
    // token interceptor, unlike XuntaServices built just below on the plain client.
    this.provideToponimoApiProvider = DoubleCheck.provider(NetModule_ProvideToponimoApiFactory.create(netModuleParam, provideAuthRetrofitProvider));
    this.provideRetrofitXuntaProvider = DoubleCheck.provider(NetModule_ProvideRetrofitXuntaFactory.create(netModuleParam, provideGsonProvider, provideOkHttpClientProvider));
    this.provideXuntaServiceProvider = DoubleCheck.provider(NetModule_ProvideXuntaServiceFactory.create(netModuleParam, provideRetrofitXuntaProvider));
    // Context is derived from the Application; the resources helper that SuggestionPresenter
    // receives is built from it.
    this.provideContextProvider = DoubleCheck.provider(NetModule_ProvideContextFactory.create(netModuleParam, providesApplicationProvider));
    this.provideResourcesHelperProvider = DoubleCheck.provider(NetModule_ProvideResourcesHelperFactory.create(netModuleParam, provideContextProvider));
  }

  // Each inject overload delegates to a private helper that returns the same instance; the return
  // value is discarded here.
  @Override
  public void inject(MainActivity activity) {
    injectMainActivity(activity);
  }

  @Override
  public void inject(HomeActivity activity) {
    injectHomeActivity(activity);
  }

  @Override
  public void inject(LoginPresenter presenter) {
    injectLoginPresenter(presenter);
  }

  @Override
  public void inject(RegisterPresenter presenter) {
    injectRegisterPresenter(presenter);
  }

  @Override
  public void inject(HomeListPresenter presenter) {
    injectHomeListPresenter(presenter);
  }

  @Override
  public void inject(HomeMapPresenter presenter) {
    injectHomeMapPresenter(presenter);
  }

  @Override
  public void inject(SharedPreferencesHelper sharedPreferencesHelper) {
    injectSharedPreferencesHelper(sharedPreferencesHelper);
  }

  @Override
  public void inject(ToponimoFragmentPresenter presenter) {
    injectToponimoFragmentPresenter(presenter);
  }

  @Override
  public void inject(MarkerSelectedPresenter presenter) {
    injectMarkerSelectedPresenter(presenter);
  }

  @Override
  public void inject(NewToponimoPresenter presenter) {
    injectNewToponimoPresenter(presenter);
  }

  @Override
  public void inject(ProfilePresenter presenter) {
    injectProfilePresenter(presenter);
  }

  @Override
  public void inject(SuggestionPresenter presenter) {
    injectSuggestionPresenter(presenter);
  }

  @Override
  public void inject(NotificationsPresenter presenter) {
    injectNotificationsPresenter(presenter);
  }

  // This overload and the next three have empty bodies, so calling them leaves the passed object's
  // fields untouched.
  @Override
  public void inject(UserLocalDataStore userLocalDataStore) {
  }

  @Override
  public void inject(UserRemoteDataStore userRemoteDataStore) {
  }

  @Override
  public void inject(RecoverCodePresenter recoverCodePresenter) {
  }

  @Override
  public void inject(RecoverPresenter recoverPresenter) {
  }

  // The first get() on the helper provider also creates the SharedPreferences and Application it
  // depends on, and later calls reuse them.
  private MainActivity injectMainActivity(MainActivity instance) {
    MainActivity_MembersInjector.injectMSharedPreferencesHelper(instance, sharedPreferencesHelperProvider.get());
    MainActivity_MembersInjector.injectMTokenRenewInterceptor(instance, mTokenRenewInterceptorProvider.get());
    return instance;
  }

  private HomeActivity injectHomeActivity(HomeActivity instance) {
    HomeActivity_MembersInjector.injectMSharedPreferences(instance, sharedPreferencesHelperProvider.get());
    return instance;
  }

  // LoginPresenter receives both the LoginService on the plain client and the UserService on the
  // authenticated client; its first repository get() builds the database, DAO, executors and both
  // data stores.
  private LoginPresenter injectLoginPresenter(LoginPresenter instance) {
    LoginPresenter_MembersInjector.injectMLoginService(instance, provideLoginServiceProvider.get());
    LoginPresenter_MembersInjector.injectMApplication(instance, providesApplicationProvider.get());
    LoginPresenter_MembersInjector.injectMSharedPreferences(instance, sharedPreferencesHelperProvider.get());
    LoginPresenter_MembersInjector.injectMTokenRenewInterceptor(instance, mTokenRenewInterceptorProvider.get());
    LoginPresenter_MembersInjector.injectMUser(instance, provideUserProvider.get());
    LoginPresenter_MembersInjector.injectMUserService(instance, provideUserApiProvider.get());
    LoginPresenter_MembersInjector.injectRepository(instance, provideUserRepositoryProvider.get());
    return instance;
  }

  private RegisterPresenter injectRegisterPresenter(RegisterPresenter instance) {
    // The field named for a user service is filled with the LoginService from the plain Retrofit,
    // not the UserService used by LoginPresenter.
    RegisterPresenter_MembersInjector.injectMUserService(instance, provideLoginServiceProvider.get());
    RegisterPresenter_MembersInjector.injectMSharedPreferences(instance, sharedPreferencesHelperProvider.get());
    RegisterPresenter_MembersInjector.injectRepository(instance, provideUserRepositoryProvider.get());
    return instance;
  }

  private HomeListPresenter injectHomeListPresenter(HomeListPresenter instance) {
    HomeListPresenter_MembersInjector.injectMToponimoService(instance, provideToponimoApiProvider.get());
    HomeListPresenter_MembersInjector.injectMSharedPreferences(instance, sharedPreferencesHelperProvider.get());
    return instance;
  }

  // Besides the toponimo API and the preferences helper, the map presenter is the only target that
  // receives XuntaServices.
  private HomeMapPresenter injectHomeMapPresenter(HomeMapPresenter instance) {
    HomeMapPresenter_MembersInjector.injectMToponimoService(instance, provideToponimoApiProvider.get());
    HomeMapPresenter_MembersInjector.injectMSharedPreferences(instance, sharedPreferencesHelperProvider.get());
    HomeMapPresenter_MembersInjector.injectMXuntaServices(instance, provideXuntaServiceProvider.get());
    return instance;
  }

  // Sets mPreferences to the cached SharedPreferences, the same instance the helper provider's
  // factory was given.
  private SharedPreferencesHelper injectSharedPreferencesHelper(SharedPreferencesHelper instance) {
    SharedPreferencesHelper_MembersInjector.injectMPreferences(instance, provideUserSharedPreferencesProvider.get());
    return instance;
  }

  // Gets only the toponimo service, which is created by the authenticated Retrofit on first
  // request.
  private ToponimoFragmentPresenter injectToponimoFragmentPresenter(ToponimoFragmentPresenter instance) {
    ToponimoFragmentPresenter_MembersInjector.injectMService(instance, provideToponimoApiProvider.get());
    return instance;
  }

  private MarkerSelectedPresenter injectMarkerSelectedPresenter(MarkerSelectedPresenter instance) {
    MarkerSelectedPresenter_MembersInjector.injectMService(instance, provideToponimoApiProvider.get());
    MarkerSelectedPresenter_MembersInjector.injectMSharedPreferences(instance, sharedPreferencesHelperProvider.get());
    // The token interceptor goes into the presenter's field named token.
    MarkerSelectedPresenter_MembersInjector.injectToken(instance, mTokenRenewInterceptorProvider.get());
    return instance;
  }

  // NewToponimoPresenter gets the preferences helper, the repository, the interceptor and the
  // toponimo service, all shared with the other targets.
  private NewToponimoPresenter injectNewToponimoPresenter(NewToponimoPresenter instance) {
    NewToponimoPresenter_MembersInjector.injectMHelper(instance, sharedPreferencesHelperProvider.get());
    NewToponimoPresenter_MembersInjector.injectMRepository(instance, provideUserRepositoryProvider.get());
    NewToponimoPresenter_MembersInjector.injectMTokenRenewInterceptor(instance, mTokenRenewInterceptorProvider.get());
    NewToponimoPresenter_MembersInjector.injectMToponimoService(instance, provideToponimoApiProvider.get());
    return instance;
  }

  // Receives the same repository, service, helper and interceptor instances as
  // NewToponimoPresenter.
  private ProfilePresenter injectProfilePresenter(ProfilePresenter instance) {
    ProfilePresenter_MembersInjector.injectMRepository(instance, provideUserRepositoryProvider.get());
    ProfilePresenter_MembersInjector.injectMService(instance, provideToponimoApiProvider.get());
    ProfilePresenter_MembersInjector.injectMSharedPreferences(instance, sharedPreferencesHelperProvider.get());
    ProfilePresenter_MembersInjector.injectMTokenRenewInterceptor(instance, mTokenRenewInterceptorProvider.get());
    return instance;
  }

  private SuggestionPresenter injectSuggestionPresenter(SuggestionPresenter instance) {
    // First get() of the resources helper creates the Context from the cached Application.
    SuggestionPresenter_MembersInjector.injectMResources(instance, provideResourcesHelperProvider.get());
    SuggestionPresenter_MembersInjector.injectMService(instance, provideToponimoApiProvider.get());
    SuggestionPresenter_MembersInjector.injectMSharedPreferences(instance, sharedPreferencesHelperProvider.get());
    return instance;
  }

  // Uses the UserService on the authenticated Retrofit together with the shared helper and
  // interceptor.
  private NotificationsPresenter injectNotificationsPresenter(NotificationsPresenter instance) {
    NotificationsPresenter_MembersInjector.injectMHelper(instance, sharedPreferencesHelperProvider.get());
    NotificationsPresenter_MembersInjector.injectMTokenRenewInterceptor(instance, mTokenRenewInterceptorProvider.get());
    NotificationsPresenter_MembersInjector.injectMUserService(instance, provideUserApiProvider.get());
    return instance;
  }

  // Collects the three modules; setters can be chained and calling one again replaces the earlier
  // module.
  public static final class Builder {
    private ApplicationModule applicationModule;

    private NetModule netModule;

    private UserRepositoryModule userRepositoryModule;

    private Builder() {
    }

    /**
     * Preconditions.checkNotNull throws NullPointerException for a null module, so a null never
     * reaches build.
     */
    public Builder applicationModule(ApplicationModule applicationModule) {
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    public Builder netModule(NetModule netModule) {
      this.netModule = Preconditions.checkNotNull(netModule);
      return this;
    }

    public Builder userRepositoryModule(UserRepositoryModule userRepositoryModule) {
      this.userRepositoryModule = Preconditions.checkNotNull(userRepositoryModule);
      return this;
    }

    /**
     * Throws IllegalStateException if the application or net module was never set; a missing
     * UserRepositoryModule is replaced with one made by its no-argument constructor. Each call
     * returns a new component with its own cached instances.
     */
    public NetComponent build() {
      Preconditions.checkBuilderRequirement(applicationModule, ApplicationModule.class);
      Preconditions.checkBuilderRequirement(netModule, NetModule.class);
      if (userRepositoryModule == null) {
        this.userRepositoryModule = new UserRepositoryModule();
      }
      return new DaggerNetComponent(applicationModule, netModule, userRepositoryModule);
    }
  }
}
