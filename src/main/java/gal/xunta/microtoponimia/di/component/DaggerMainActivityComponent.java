/*
 * Builds and holds the object graph behind the main activity's screens and hands its pieces to
 * fragments and callers. The nested Builder collects four modules, and the private constructor
 * then runs initialize. Initialize wraps every binding's factory in DoubleCheck.provider, so each
 * object is created lazily on its first get() and then reused for the life of this component.
 * Providers are chained: the database comes from the application, the DAO from the database, two
 * HTTP stacks from Gson and OkHttp, and service APIs from those stacks. Presenters come from
 * module methods, and some of them take services. The inject methods pull one or two of these
 * cached objects and set them on the fragment's fields.
 */
package gal.xunta.microtoponimia.di.component;

import android.app.Application;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import gal.xunta.microtoponimia.api.LoginService;
import gal.xunta.microtoponimia.api.ToponimoService;
import gal.xunta.microtoponimia.api.UserService;
import gal.xunta.microtoponimia.data.repository.SharedPreferencesHelper;
import gal.xunta.microtoponimia.data.repository.SharedPreferencesHelper_Factory;
import gal.xunta.microtoponimia.data.repository.local.AppDatabase;
import gal.xunta.microtoponimia.data.repository.local.UserDao;
import gal.xunta.microtoponimia.data.repository.remote.TokenRenewInterceptor;
import gal.xunta.microtoponimia.di.module.ApplicationModule;
import gal.xunta.microtoponimia.di.module.ApplicationModule_ProvidesApplicationFactory;
import gal.xunta.microtoponimia.di.module.MainActivityModule;
import gal.xunta.microtoponimia.di.module.MainActivityModule_GetActualNotificationsPresenterFactory;
import gal.xunta.microtoponimia.di.module.MainActivityModule_GetNotficationsPresenterFactory;
import gal.xunta.microtoponimia.di.module.MainActivityModule_HomeListContractPresenterFactory;
import gal.xunta.microtoponimia.di.module.MainActivityModule_HomeMapContractPresenterFactory;
import gal.xunta.microtoponimia.di.module.MainActivityModule_HomeMapMarkerContractPresenterFactory;
import gal.xunta.microtoponimia.di.module.MainActivityModule_HomeMapPresenterFactory;
import gal.xunta.microtoponimia.di.module.MainActivityModule_HomeProvideListPresenterFactory;
import gal.xunta.microtoponimia.di.module.MainActivityModule_LoginContractPresenterFactory;
import gal.xunta.microtoponimia.di.module.MainActivityModule_LoginPresenterFactory;
import gal.xunta.microtoponimia.di.module.MainActivityModule_MarkerSelectedPresenterFactory;
import gal.xunta.microtoponimia.di.module.MainActivityModule_NewToponimoContractPresenterFactory;
import gal.xunta.microtoponimia.di.module.MainActivityModule_NewToponimoPresenterFactory;
import gal.xunta.microtoponimia.di.module.MainActivityModule_ProfileContractPresenterFactory;
import gal.xunta.microtoponimia.di.module.MainActivityModule_ProfileProviderPresenterFactory;
import gal.xunta.microtoponimia.di.module.MainActivityModule_RecoverCodePresenterFactory;
import gal.xunta.microtoponimia.di.module.MainActivityModule_RecoverContractCodePresenterFactory;
import gal.xunta.microtoponimia.di.module.MainActivityModule_RecoverContractPresenterFactory;
import gal.xunta.microtoponimia.di.module.MainActivityModule_RecoverPresenterFactory;
import gal.xunta.microtoponimia.di.module.MainActivityModule_RegisterContractPresenterFactory;
import gal.xunta.microtoponimia.di.module.MainActivityModule_RegisterPresenterFactory;
import gal.xunta.microtoponimia.di.module.MainActivityModule_SuggestionPresenterFactory;
import gal.xunta.microtoponimia.di.module.MainActivityModule_ToponimoFragmentPresenterFactory;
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
import gal.xunta.microtoponimia.di.module.NetModule_ProvideUserSharedPreferencesFactory;
import gal.xunta.microtoponimia.di.module.UserRepositoryModule;
import gal.xunta.microtoponimia.di.module.UserRepositoryModule_ProvideDBFactory;
import gal.xunta.microtoponimia.di.module.UserRepositoryModule_ProvideUserDaoFactory;
import gal.xunta.microtoponimia.ui.contracts.HomeListContract;
import gal.xunta.microtoponimia.ui.contracts.HomeMapContract;
import gal.xunta.microtoponimia.ui.contracts.LoginContract;
import gal.xunta.microtoponimia.ui.contracts.MarkerSelectedContract;
import gal.xunta.microtoponimia.ui.contracts.NewToponimoContract;
import gal.xunta.microtoponimia.ui.contracts.NotificationsContract;
import gal.xunta.microtoponimia.ui.contracts.ProfileContract;
import gal.xunta.microtoponimia.ui.contracts.RecoverCodeContract;
import gal.xunta.microtoponimia.ui.contracts.RecoverContract;
import gal.xunta.microtoponimia.ui.contracts.RegisterContract;
import gal.xunta.microtoponimia.ui.fragments.HomeListFragment;
import gal.xunta.microtoponimia.ui.fragments.HomeListFragment_MembersInjector;
import gal.xunta.microtoponimia.ui.fragments.HomeMapFragment;
import gal.xunta.microtoponimia.ui.fragments.HomeMapFragment_MembersInjector;
import gal.xunta.microtoponimia.ui.fragments.LoginFragment;
import gal.xunta.microtoponimia.ui.fragments.LoginFragment_MembersInjector;
import gal.xunta.microtoponimia.ui.fragments.MarkerSelectedFragment;
import gal.xunta.microtoponimia.ui.fragments.MarkerSelectedFragment_MembersInjector;
import gal.xunta.microtoponimia.ui.fragments.NewToponimoFragment;
import gal.xunta.microtoponimia.ui.fragments.NewToponimoFragment_MembersInjector;
import gal.xunta.microtoponimia.ui.fragments.NotificationsFragment;
import gal.xunta.microtoponimia.ui.fragments.NotificationsFragment_MembersInjector;
import gal.xunta.microtoponimia.ui.fragments.ProfileFragment;
import gal.xunta.microtoponimia.ui.fragments.ProfileFragment_MembersInjector;
import gal.xunta.microtoponimia.ui.fragments.RecoverCodeFragment;
import gal.xunta.microtoponimia.ui.fragments.RecoverCodeFragment_MembersInjector;
import gal.xunta.microtoponimia.ui.fragments.RecoverFragment;
import gal.xunta.microtoponimia.ui.fragments.RecoverFragment_MembersInjector;
import gal.xunta.microtoponimia.ui.fragments.RegisterFragment;
import gal.xunta.microtoponimia.ui.fragments.RegisterFragment_MembersInjector;
import gal.xunta.microtoponimia.ui.fragments.SuggestionFragment;
import gal.xunta.microtoponimia.ui.fragments.SuggestionFragment_MembersInjector;
import gal.xunta.microtoponimia.ui.fragments.ToponimoFragment;
import gal.xunta.microtoponimia.ui.fragments.ToponimoFragment_MembersInjector;
import gal.xunta.microtoponimia.ui.presenters.HomeListPresenter;
import gal.xunta.microtoponimia.ui.presenters.HomeMapPresenter;
import gal.xunta.microtoponimia.ui.presenters.LoginPresenter;
import gal.xunta.microtoponimia.ui.presenters.MarkerSelectedPresenter;
import gal.xunta.microtoponimia.ui.presenters.NewToponimoPresenter;
import gal.xunta.microtoponimia.ui.presenters.NotificationsPresenter;
import gal.xunta.microtoponimia.ui.presenters.ProfilePresenter;
import gal.xunta.microtoponimia.ui.presenters.RecoverCodePresenter;
import gal.xunta.microtoponimia.ui.presenters.RecoverPresenter;
import gal.xunta.microtoponimia.ui.presenters.RegisterPresenter;
import gal.xunta.microtoponimia.ui.presenters.SuggestionPresenter;
import gal.xunta.microtoponimia.ui.presenters.ToponimoFragmentPresenter;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * One instance owns one set of cached singletons, so objects are shared only among callers of the
 * same instance. A second built component creates its own database, clients and presenters.
 */
public final class DaggerMainActivityComponent implements MainActivityComponent {
  /**
   * Every Provider field is assigned once in initialize and holds a memoizing wrapper, not the
   * object itself. The object appears only when get() is first called.
   */
  private Provider<Application> providesApplicationProvider;

  private Provider<AppDatabase> provideDBProvider;

  private Provider<UserDao> provideUserDaoProvider;

  private Provider<LoginPresenter> loginPresenterProvider;

  private Provider<LoginContract.Presenter> loginContractPresenterProvider;

  private Provider<RegisterPresenter> registerPresenterProvider;

  private Provider<RegisterContract.Presenter> registerContractPresenterProvider;

  private Provider<Gson> provideGsonProvider;

  /**
   * This is the plain HTTP client, used only by provideRetrofitProvider. The client with token
   * handling is provideAuthOkHttpClientProvider below.
   */
  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<Retrofit> provideRetrofitProvider;

  /**
   * The login service is built on the plain Retrofit, which lets the authenticated client depend
   * on it without a provider cycle.
   */
  private Provider<LoginService> provideLoginServiceProvider;

  private Provider<SharedPreferences> provideUserSharedPreferencesProvider;

  private Provider<SharedPreferencesHelper> sharedPreferencesHelperProvider;

  private Provider<TokenRenewInterceptor> mTokenRenewInterceptorProvider;

  /**
   * This is a second OkHttpClient of the same type, kept apart by field. It is composed from the
   * login service, the preferences helper and the token renew interceptor.
   */
  private Provider<OkHttpClient> provideAuthOkHttpClientProvider;

  private Provider<Retrofit> provideAuthRetrofitProvider;

  private Provider<ToponimoService> provideToponimoApiProvider;

  private Provider<HomeListPresenter> homeProvideListPresenterProvider;

  private Provider<HomeListContract.Presenter> homeListContractPresenterProvider;

  private Provider<HomeMapPresenter> homeMapPresenterProvider;

  private Provider<HomeMapContract.Presenter> homeMapContractPresenterProvider;

  private Provider<MarkerSelectedPresenter> markerSelectedPresenterProvider;

  private Provider<MarkerSelectedContract.Presenter> homeMapMarkerContractPresenterProvider;

  private Provider<NewToponimoPresenter> newToponimoPresenterProvider;

  private Provider<NewToponimoContract.Presenter> NewToponimoContractPresenterProvider;

  private Provider<ProfilePresenter> profileProviderPresenterProvider;

  private Provider<ProfileContract.Presenter> ProfileContractPresenterProvider;

  private Provider<SuggestionPresenter> suggestionPresenterProvider;

  private Provider<ToponimoFragmentPresenter> toponimoFragmentPresenterProvider;

  private Provider<NotificationsPresenter> getActualNotificationsPresenterProvider;

  private Provider<NotificationsContract.Presenter> getNotficationsPresenterProvider;

  private Provider<UserService> provideUserApiProvider;

  private Provider<RecoverPresenter> recoverPresenterProvider;

  private Provider<RecoverContract.Presenter> recoverContractPresenterProvider;

  private Provider<RecoverCodePresenter> recoverCodePresenterProvider;

  private Provider<RecoverCodeContract.Presenter> recoverContractCodePresenterProvider;

  /**
   * The constructor is private, so instances come only from Builder.build, which has already
   * checked or defaulted every module.
   */
  private DaggerMainActivityComponent(ApplicationModule applicationModuleParam,
      NetModule netModuleParam, MainActivityModule mainActivityModuleParam,
      UserRepositoryModule userRepositoryModuleParam) {

    initialize(applicationModuleParam, netModuleParam, mainActivityModuleParam, userRepositoryModuleParam);

  }
  /**
   * Callers must set at least the application and net modules on the returned builder before
   * calling build().
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here. Each factory captures the provider fields passed to it at the moment of
   * the call, so a provider must be assigned before any line that passes it on. For example,
   * moving the provideDBProvider line below the DAO line would hand the DAO factory a null
   * provider. Only the wrappers are created here; no bound object is.
   */
  private void initialize(final ApplicationModule applicationModuleParam,
      final NetModule netModuleParam, final MainActivityModule mainActivityModuleParam,
      final UserRepositoryModule userRepositoryModuleParam) {
    // This is the root of the graph: both the database and the user preferences read the
    // Application through this provider.
    this.providesApplicationProvider = DoubleCheck.provider(ApplicationModule_ProvidesApplicationFactory.create(applicationModuleParam));
    this.provideDBProvider = DoubleCheck.provider(UserRepositoryModule_ProvideDBFactory.create(userRepositoryModuleParam, providesApplicationProvider));
    // The DAO comes from the same cached database, so getUserDao and getDatabase draw on one
    // database object.
    this.provideUserDaoProvider = DoubleCheck.provider(UserRepositoryModule_ProvideUserDaoFactory.create(userRepositoryModuleParam, provideDBProvider));
    this.loginPresenterProvider = DoubleCheck.provider(MainActivityModule_LoginPresenterFactory.create(mainActivityModuleParam));
    // The contract-typed binding takes the provider of the concrete presenter. The concrete
    // presenter is therefore made at most once, and only when the contract binding is first
    // resolved. The same pairing repeats for register, home list, home map, marker selected, new
    // toponimo, profile, notifications, recover and recover code.
    this.loginContractPresenterProvider = DoubleCheck.provider(MainActivityModule_LoginContractPresenterFactory.create(mainActivityModuleParam, loginPresenterProvider));
    this.registerPresenterProvider = DoubleCheck.provider(MainActivityModule_RegisterPresenterFactory.create(mainActivityModuleParam));
    this.registerContractPresenterProvider = DoubleCheck.provider(MainActivityModule_RegisterContractPresenterFactory.create(mainActivityModuleParam, registerPresenterProvider));
    this.provideGsonProvider = DoubleCheck.provider(NetModule_ProvideGsonFactory.create(netModuleParam));
    this.provideOkHttpClientProvider = DoubleCheck.provider(NetModule_ProvideOkHttpClientFactory.create(netModuleParam));
    // Gson is shared: provideAuthRetrofitProvider reuses this same Gson provider, so both Retrofit
    // instances serialize with one Gson object.
    this.provideRetrofitProvider = DoubleCheck.provider(NetModule_ProvideRetrofitFactory.create(netModuleParam, provideGsonProvider, provideOkHttpClientProvider));
    this.provideLoginServiceProvider = DoubleCheck.provider(NetModule_ProvideLoginServiceFactory.create(netModuleParam, provideRetrofitProvider));
    // The preferences depend on the Application provider, and the helper on the next line wraps
    // them. That helper is then shared by the authenticated client and the recover code presenter.
    this.provideUserSharedPreferencesProvider = DoubleCheck.provider(NetModule_ProvideUserSharedPreferencesFactory.create(netModuleParam, providesApplicationProvider));
    this.sharedPreferencesHelperProvider = DoubleCheck.provider(SharedPreferencesHelper_Factory.create(provideUserSharedPreferencesProvider));
    this.mTokenRenewInterceptorProvider = DoubleCheck.provider(NetModule_MTokenRenewInterceptorFactory.create(netModuleParam));
    // Resolving this client first resolves the login service, which builds the plain Gson, OkHttp
    // and Retrofit chain. It then resolves the preferences helper and the interceptor.
    this.provideAuthOkHttpClientProvider = DoubleCheck.provider(NetModule_ProvideAuthOkHttpClientFactory.create(netModuleParam, provideLoginServiceProvider, sharedPreferencesHelperProvider, mTokenRenewInterceptorProvider));
    this.provideAuthRetrofitProvider = DoubleCheck.provider(NetModule_ProvideAuthRetrofitFactory.create(netModuleParam, provideGsonProvider, provideAuthOkHttpClientProvider));
    // The toponimo and user APIs both sit on the authenticated Retrofit, unlike the login service.
    this.provideToponimoApiProvider = DoubleCheck.provider(NetModule_ProvideToponimoApiFactory.create(netModuleParam, provideAuthRetrofitProvider));
    // The home list presenter is the only presenter that takes the toponimo API. The first
    // injection of a HomeListFragment therefore builds the whole authenticated network stack,
    // while login and register injections build none of it.
    this.homeProvideListPresenterProvider = DoubleCheck.provider(MainActivityModule_HomeProvideListPresenterFactory.create(mainActivityModuleParam, provideToponimoApiProvider));
    this.homeListContractPresenterProvider = DoubleCheck.provider(MainActivityModule_HomeListContractPresenterFactory.create(mainActivityModuleParam, homeProvideListPresenterProvider));
    this.homeMapPresenterProvider = DoubleCheck.provider(MainActivityModule_HomeMapPresenterFactory.create(mainActivityModuleParam));
    this.homeMapContractPresenterProvider = DoubleCheck.provider(MainActivityModule_HomeMapContractPresenterFactory.create(mainActivityModuleParam, homeMapPresenterProvider));
    this.markerSelectedPresenterProvider = DoubleCheck.provider(MainActivityModule_MarkerSelectedPresenterFactory.create(mainActivityModuleParam));
    this.homeMapMarkerContractPresenterProvider = DoubleCheck.provider(MainActivityModule_HomeMapMarkerContractPresenterFactory.create(mainActivityModuleParam, markerSelectedPresenterProvider));
    this.newToponimoPresenterProvider = DoubleCheck.provider(MainActivityModule_NewToponimoPresenterFactory.create(mainActivityModuleParam));
    this.NewToponimoContractPresenterProvider = DoubleCheck.provider(MainActivityModule_NewToponimoContractPresenterFactory.create(mainActivityModuleParam, newToponimoPresenterProvider));
    this.profileProviderPresenterProvider = DoubleCheck.provider(MainActivityModule_ProfileProviderPresenterFactory.create(mainActivityModuleParam));
    this.ProfileContractPresenterProvider = DoubleCheck.provider(MainActivityModule_ProfileContractPresenterFactory.create(mainActivityModuleParam, profileProviderPresenterProvider));
    // The suggestion and toponimo presenters have no contract-typed wrapper; their fragments
    // receive the concrete presenter type directly.
    this.suggestionPresenterProvider = DoubleCheck.provider(MainActivityModule_SuggestionPresenterFactory.create(mainActivityModuleParam));
    this.toponimoFragmentPresenterProvider = DoubleCheck.provider(MainActivityModule_ToponimoFragmentPresenterFactory.create(mainActivityModuleParam));
    this.getActualNotificationsPresenterProvider = DoubleCheck.provider(MainActivityModule_GetActualNotificationsPresenterFactory.create(mainActivityModuleParam));
    // The notifications contract binding wraps the concrete notifications presenter provider,
    // which takes nothing but the module.
    this.getNotficationsPresenterProvider = DoubleCheck.provider(MainActivityModule_GetNotficationsPresenterFactory.create(mainActivityModuleParam, getActualNotificationsPresenterProvider));
    // This provider is used only for NotificationsFragment's service field; the notifications
    // presenter itself gets nothing from the network here.
    this.provideUserApiProvider = DoubleCheck.provider(NetModule_ProvideUserApiFactory.create(netModuleParam, provideAuthRetrofitProvider));
    // The recover presenters use the plain login service, not the authenticated stack. The code
    // step also gets the preferences helper, which builds the shared preferences on first use.
    this.recoverPresenterProvider = DoubleCheck.provider(MainActivityModule_RecoverPresenterFactory.create(mainActivityModuleParam, provideLoginServiceProvider));
    this.recoverContractPresenterProvider = DoubleCheck.provider(MainActivityModule_RecoverContractPresenterFactory.create(mainActivityModuleParam, recoverPresenterProvider));
    this.recoverCodePresenterProvider = DoubleCheck.provider(MainActivityModule_RecoverCodePresenterFactory.create(mainActivityModuleParam, provideLoginServiceProvider, sharedPreferencesHelperProvider));
    this.recoverContractCodePresenterProvider = DoubleCheck.provider(MainActivityModule_RecoverContractCodePresenterFactory.create(mainActivityModuleParam, recoverCodePresenterProvider));
  }

  /**
   * The first call builds the Application binding and then the database; later calls return the
   * same object.
   */
  @Override
  public AppDatabase getDatabase() {
    return provideDBProvider.get();
  }

  /**
   * Resolving the DAO also builds the database if getDatabase has not yet been called.
   */
  @Override
  public UserDao getUserDao() {
    return provideUserDaoProvider.get();
  }

  /**
   * Each inject overload forwards to a private helper that sets the fragment's fields; the
   * helper's return value is ignored here.
   */
  @Override
  public void inject(LoginFragment fragment) {
    injectLoginFragment(fragment);
  }

  @Override
  public void inject(RegisterFragment fragment) {
    injectRegisterFragment(fragment);
  }

  @Override
  public void inject(HomeListFragment fragment) {
    injectHomeListFragment(fragment);
  }

  @Override
  public void inject(HomeMapFragment fragment) {
    injectHomeMapFragment(fragment);
  }

  @Override
  public void inject(MarkerSelectedFragment fragment) {
    injectMarkerSelectedFragment(fragment);
  }

  @Override
  public void inject(NewToponimoFragment fragment) {
    injectNewToponimoFragment(fragment);
  }

  @Override
  public void inject(ProfileFragment fragment) {
    injectProfileFragment(fragment);
  }

  @Override
  public void inject(SuggestionFragment fragment) {
    injectSuggestionFragment(fragment);
  }

  @Override
  public void inject(ToponimoFragment fragment) {
    injectToponimoFragment(fragment);
  }

  @Override
  public void inject(NotificationsFragment fragment) {
    injectNotificationsFragment(fragment);
  }

  @Override
  public void inject(RecoverFragment fragment) {
    injectRecoverFragment(fragment);
  }

  @Override
  public void inject(RecoverCodeFragment fragment) {
    injectRecoverCodeFragment(fragment);
  }

  /**
   * Fields are written through the fragment's MembersInjector helper, and the instance is returned
   * unchanged. Because the presenter provider is memoized, injecting two LoginFragment objects
   * from one component gives both of them the same presenter.
   */
  private LoginFragment injectLoginFragment(LoginFragment instance) {
    LoginFragment_MembersInjector.injectMPresenter(instance, loginContractPresenterProvider.get());
    return instance;
  }

  private RegisterFragment injectRegisterFragment(RegisterFragment instance) {
    RegisterFragment_MembersInjector.injectMPresenter(instance, registerContractPresenterProvider.get());
    return instance;
  }

  private HomeListFragment injectHomeListFragment(HomeListFragment instance) {
    HomeListFragment_MembersInjector.injectMPresenter(instance, homeListContractPresenterProvider.get());
    return instance;
  }

  private HomeMapFragment injectHomeMapFragment(HomeMapFragment instance) {
    HomeMapFragment_MembersInjector.injectMPresenter(instance, homeMapContractPresenterProvider.get());
    return instance;
  }

  private MarkerSelectedFragment injectMarkerSelectedFragment(MarkerSelectedFragment instance) {
    MarkerSelectedFragment_MembersInjector.injectMPresenter(instance, homeMapMarkerContractPresenterProvider.get());
    return instance;
  }

  private NewToponimoFragment injectNewToponimoFragment(NewToponimoFragment instance) {
    NewToponimoFragment_MembersInjector.injectMPresenter(instance, NewToponimoContractPresenterProvider.get());
    return instance;
  }

  private ProfileFragment injectProfileFragment(ProfileFragment instance) {
    ProfileFragment_MembersInjector.injectMPresenter(instance, ProfileContractPresenterProvider.get());
    return instance;
  }

  /**
   * The suggestion presenter is set directly from its concrete provider, with no contract step.
   */
  private SuggestionFragment injectSuggestionFragment(SuggestionFragment instance) {
    SuggestionFragment_MembersInjector.injectMPresenter(instance, suggestionPresenterProvider.get());
    return instance;
  }

  private ToponimoFragment injectToponimoFragment(ToponimoFragment instance) {
    ToponimoFragment_MembersInjector.injectMPresenter(instance, toponimoFragmentPresenterProvider.get());
    return instance;
  }

  /**
   * Two fields are set, the presenter first and then the user service. The second get() is what
   * triggers the authenticated client and Retrofit if nothing has built them yet.
   */
  private NotificationsFragment injectNotificationsFragment(NotificationsFragment instance) {
    NotificationsFragment_MembersInjector.injectMPresenter(instance, getNotficationsPresenterProvider.get());
    NotificationsFragment_MembersInjector.injectMService(instance, provideUserApiProvider.get());
    return instance;
  }

  /**
   * The recover fragments use injectPresenter rather than injectMPresenter, matching their own
   * field name.
   */
  private RecoverFragment injectRecoverFragment(RecoverFragment instance) {
    RecoverFragment_MembersInjector.injectPresenter(instance, recoverContractPresenterProvider.get());
    return instance;
  }

  private RecoverCodeFragment injectRecoverCodeFragment(RecoverCodeFragment instance) {
    RecoverCodeFragment_MembersInjector.injectPresenter(instance, recoverContractCodePresenterProvider.get());
    return instance;
  }

  /**
   * The builder collects modules before the component is built. Each setter rejects null at once
   * through Preconditions.checkNotNull, which throws NullPointerException, and returns this so
   * calls can be chained.
   */
  public static final class Builder {
    private ApplicationModule applicationModule;

    private NetModule netModule;

    private MainActivityModule mainActivityModule;

    private UserRepositoryModule userRepositoryModule;

    private Builder() {
    }

    public Builder applicationModule(ApplicationModule applicationModule) {
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    public Builder netModule(NetModule netModule) {
      this.netModule = Preconditions.checkNotNull(netModule);
      return this;
    }

    public Builder mainActivityModule(MainActivityModule mainActivityModule) {
      this.mainActivityModule = Preconditions.checkNotNull(mainActivityModule);
      return this;
    }

    public Builder userRepositoryModule(UserRepositoryModule userRepositoryModule) {
      this.userRepositoryModule = Preconditions.checkNotNull(userRepositoryModule);
      return this;
    }

    /**
     * Applies the requirement checks and the defaults, then constructs the component.
     */
    public MainActivityComponent build() {
      // The application and net modules have no default. If either setter was never called,
      // checkBuilderRequirement throws IllegalStateException naming that class; for example,
      // builder().applicationModule(a).build() fails on NetModule.
      Preconditions.checkBuilderRequirement(applicationModule, ApplicationModule.class);
      Preconditions.checkBuilderRequirement(netModule, NetModule.class);
      // A missing mainActivityModule or userRepositoryModule is replaced by a new instance from
      // its no-argument constructor. So builder().applicationModule(a).netModule(n).build()
      // succeeds.
      if (mainActivityModule == null) {
        this.mainActivityModule = new MainActivityModule();
      }
      if (userRepositoryModule == null) {
        this.userRepositoryModule = new UserRepositoryModule();
      }
      // The builder's fields stay set after build. Calling build() twice therefore gives two
      // components that share the same module objects but keep separate caches.
      return new DaggerMainActivityComponent(applicationModule, netModule, mainActivityModule, userRepositoryModule);
    }
  }
}
