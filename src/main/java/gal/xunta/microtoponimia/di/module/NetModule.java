/*
 * Wires the app's networking and storage objects: one Gson, two OkHttp clients, three Retrofit
 * instances and the service interfaces built from them, plus SharedPreferences and Context
 * bindings. The plain client and Retrofit serve LoginService. The "Auth" client adds TokenAuth,
 * which uses that LoginService, and TokenRenewInterceptor, and the "AuthRetrofit" built on it
 * serves ToponimoService and UserService. The "Xunta" Retrofit shares the plain client but takes
 * its base URL from elsewhere. Every binding is @Singleton, so one instance exists per component.
 */
package gal.xunta.microtoponimia.di.module;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dagger.Provides;

import gal.xunta.microtoponimia.MainApplication;
import gal.xunta.microtoponimia.api.LoginService;
import gal.xunta.microtoponimia.api.ToponimoService;
import gal.xunta.microtoponimia.api.UserService;
import gal.xunta.microtoponimia.api.XuntaServices;
import gal.xunta.microtoponimia.data.repository.AppResourcesHelper;
import gal.xunta.microtoponimia.data.repository.ResourcesHelper;
import gal.xunta.microtoponimia.data.repository.SharedPreferencesHelper;
import gal.xunta.microtoponimia.data.repository.remote.TokenAuth;
import gal.xunta.microtoponimia.data.repository.remote.TokenRenewInterceptor;
import gal.xunta.microtoponimia.model.User;
import gal.xunta.microtoponimia.util.JsonQueryParameters;

import java.util.concurrent.TimeUnit;

import javax.inject.Named;
import javax.inject.Singleton;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import timber.log.Timber;

/*
 * NetModule
 * <p>
 * méthodes nécessaires pour permettre à un composant dagger2 de créer cet objet
 * c'est pourquoi la méthode est annotée @Provides
 */
@dagger.Module
public class NetModule {

    /**
     * Prefix for per-user preference files. provideCustomSharedPreferences appends the user's
     * login to it to form the file name.
     */
    public static final String PREF_FILE_NAME = "config_preference_";
    private static final String PREFERENCES = "PREFERENCES";

    /**
     * Base URL for the plain and authenticated Retrofit instances; the Xunta Retrofit does not use
     * it.
     */
    private String mBaseUrl;

    public NetModule(String mBaseUrl) {
        this.mBaseUrl = mBaseUrl;
        Timber.i("mBaseUrl = %s", mBaseUrl);
    }

    @Provides
    @Singleton
    TokenRenewInterceptor mTokenRenewInterceptor() {
        // One interceptor instance is shared by the Auth client for the component's lifetime.
        return new TokenRenewInterceptor();
    }

    @Provides
    @Named("Auth")
    @Singleton
    OkHttpClient provideAuthOkHttpClient(LoginService loginService, SharedPreferencesHelper preferences, TokenRenewInterceptor interceptor) {
        // The second connectTimeout call replaces the first, so connects wait up to 60 s while
        // reads and writes time out after 10 s. OkHttp consults TokenAuth when a response demands
        // authentication, such as a 401. TokenAuth's LoginService comes from the unqualified
        // Retrofit, which keeps this client out of a dependency cycle.
        final OkHttpClient.Builder builder = new OkHttpClient.Builder().authenticator(new TokenAuth(loginService, preferences)).connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).writeTimeout(10, TimeUnit.SECONDS).connectTimeout(60, TimeUnit.SECONDS).retryOnConnectionFailure(true);
        builder.addInterceptor(interceptor);
        return builder.build();
    }

    @Provides
    @Named("AuthRetrofit")
    @Singleton
    Retrofit provideAuthRetrofit(Gson gson, @Named("Auth") OkHttpClient okHttpClient) {
        // Only the Gson converter is registered here, unlike the other two Retrofit instances, and
        // bodies for the authenticated services are converted with the shared Gson.
        return new Retrofit.Builder().addConverterFactory(GsonConverterFactory.create(gson)).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).client(okHttpClient).baseUrl(mBaseUrl).build();
    }

    @Provides
    @Named("Custom_preferences")
    @Singleton
    SharedPreferences provideCustomSharedPreferences(final Application application,final User user) {
        // Because this is a singleton, the file name is fixed from the login value when the
        // preferences are first requested. A later change to the User's login does not switch
        // files.
        return application.getSharedPreferences(PREF_FILE_NAME + user.getLogin(), Context.MODE_PRIVATE);
    }

    @Provides
    @Named("Default_Preferences")
    @Singleton
    SharedPreferences provideDefaultSharedPreferences(final Application application) {
        return PreferenceManager.getDefaultSharedPreferences(application);
    }

    @Provides
    @Singleton
    Gson provideGson() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Field names map to snake_case JSON keys; for example, field userName reads and writes
        // key "user_name".
        gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
        // Lenient mode lets Gson accept some non-strict JSON, such as unquoted names, instead of
        // failing.
        gsonBuilder.setLenient();
        return gsonBuilder.create();
    }

    @Provides
    @Singleton
    LoginService provideLoginService(Retrofit retrofit) {
        // Built from the unqualified Retrofit, so login calls bypass TokenAuth. This is what lets
        // the Auth client depend on LoginService without looping back to itself.
        return retrofit.create(LoginService.class);
    }

    @Provides
    @Singleton
    OkHttpClient provideOkHttpClient() {
        // Same effective timeouts as the Auth client (60 s connect, 10 s read and write), but with
        // no authenticator or interceptor.
        return new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).writeTimeout(10, TimeUnit.SECONDS).connectTimeout(60, TimeUnit.SECONDS).retryOnConnectionFailure(true).build();
    }

    @Provides
    @Singleton
    ResourcesHelper provideResourcesHelper(final Context context) {
        return new AppResourcesHelper(context);
    }

    @Provides
    @Singleton
    Retrofit provideRetrofit(Gson gson, OkHttpClient okHttpClient) {
        // Retrofit consults converter factories in the order they are added, so each type is
        // offered to Gson before Scalars.
        return new Retrofit.Builder().addConverterFactory(GsonConverterFactory.create(gson)).addConverterFactory(ScalarsConverterFactory.create()).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).client(okHttpClient).baseUrl(mBaseUrl).build();
    }

    @Provides
    @Named("Xunta")
    @Singleton
    Retrofit provideRetrofitXunta(Gson gson, OkHttpClient okHttpClient) {
        // The base URL comes from MainApplication.getServerUrl, given a fixed absolute URL and a
        // path suffix, rather than from mBaseUrl. The JsonStringConverterFactory is added after
        // Gson and Scalars, and it wraps a default GsonConverterFactory rather than the configured
        // Gson.
        return new Retrofit.Builder().addConverterFactory(GsonConverterFactory.create(gson)).addConverterFactory(ScalarsConverterFactory.create()).addConverterFactory(new JsonQueryParameters.JsonStringConverterFactory(GsonConverterFactory.create())).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).client(okHttpClient).baseUrl(MainApplication.getServerUrl("https://ideg.xunta.gal/servizos/rest/services/LimitesAdministrativos/LimitesAdministrativos/MapServer/", "servizos/")).build();
    }

    @Provides
    @Singleton
    ToponimoService provideToponimoApi(@Named("AuthRetrofit") Retrofit retrofit) {
        // Built from AuthRetrofit, so its requests go through the Auth client with TokenAuth and
        // TokenRenewInterceptor.
        return retrofit.create(ToponimoService.class);
    }

    @Provides
    @Singleton
    User provideUser() {
        // Only the email is set here; other fields keep whatever User's constructor leaves. The
        // Custom_preferences file name reads getLogin() from this same instance.
        final User user = new User();
        user.setEmail("user@mail.example");
        return user;
    }

    @Provides
    @Singleton
    UserService provideUserApi(@Named("AuthRetrofit") Retrofit retrofit) {
        // Also built from AuthRetrofit, so user calls share the authenticated client with
        // ToponimoService.
        return retrofit.create(UserService.class);
    }

    @Provides
    @Named("User_Preferences")
    @Singleton
    SharedPreferences provideUserSharedPreferences(final Application application) {
        // A single file named by PREFERENCES is shared by every user, unlike the login-based
        // Custom_preferences file.
        return application.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    @Singleton
    @Provides
    XuntaServices provideXuntaService(@Named("Xunta") Retrofit retrofit) {
        return retrofit.create(XuntaServices.class);
    }

    @Provides
    @Singleton
    Context provideContext(Application application) {
        // Binds Context to the Application, so injections asking for a Context, such as
        // AppResourcesHelper here, get the application-wide one.
        return application;
    }
}
