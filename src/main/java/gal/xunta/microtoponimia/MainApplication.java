/*
 * Application object that fixes the locale, sets up libraries and RxJava's global error handler,
 * and builds the dependency-injection components. It also holds app-wide state for activities:
 * StaticData, TipoloxiaMaster and ToponimoFinder objects and a login flag. attachBaseContext runs
 * first and picks the saved language, falling back to "gl". Both components take the API base URL
 * from getBaseUrl when they are built, in onCreate and again in releaseNetComponent. A system
 * property read at that moment can override the URL.
 */
package gal.xunta.microtoponimia;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;

import com.google.android.gms.maps.MapsInitializer;
import com.google.firebase.analytics.FirebaseAnalytics;

import gal.xunta.microtoponimia.di.component.DaggerMainActivityComponent;
import gal.xunta.microtoponimia.di.component.DaggerNetComponent;
import gal.xunta.microtoponimia.di.component.MainActivityComponent;
import gal.xunta.microtoponimia.di.component.NetComponent;
import gal.xunta.microtoponimia.di.module.ApplicationModule;
import gal.xunta.microtoponimia.di.module.MainActivityModule;
import gal.xunta.microtoponimia.di.module.NetModule;
import gal.xunta.microtoponimia.model.internal.StaticData;
import gal.xunta.microtoponimia.model.internal.TipoloxiaMaster;
import gal.xunta.microtoponimia.model.internal.ToponimoFinder;
import gal.xunta.microtoponimia.util.LocaleManager;

import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.IOException;
import java.net.SocketException;

import net.danlew.android.joda.JodaTimeAndroid;

import timber.log.Timber;

public class MainApplication extends Application {


    /**
     * Application context stored in onCreate; getAppContext returns null before then.
     */
    private static Context mContext;

    private NetComponent mNetcomponent;
    private StaticData mData;

    private MainActivityComponent mMainActivityComponent;

    private TipoloxiaMaster mTipoloxia;

    private ToponimoFinder mToponimoData;
    
    /**
     * Starts false in each process and changes only through setUserLogged.
     */
    private boolean mUserLoggedIn = false;

    /**
     * Public static timestamp starting at 0; this class never writes it, so callers read and set
     * it directly.
     */
    public static long lastTimeClicked=0;



    public static Context getAppContext(){
        return MainApplication.mContext;
    }

    /**
     * Base URL of the API: the Java system property "microtoponimia.server" when set (e.g.
     * "http://127.0.0.1:8089/"), else PROTOCOL followed by HOST.
     */
    public static String getBaseUrl() {
        return System.getProperty("microtoponimia.server", BuildConfig.PROTOCOL + BuildConfig.HOST);
    }

    /**
     * The given URL, or, when "microtoponimia.server" is set, its part from {@code from} on, on that
     * server. For example ("https://host/sixtop/api/mobil/ficheiro/", "api/").
     */
    public static String getServerUrl(String url, String from) {
        return System.getProperty("microtoponimia.server") == null ? url : getBaseUrl() + url.substring(url.indexOf(from));
    }

    @Override
    public void onCreate() {
        super.onCreate();

        JodaTimeAndroid.init(this);
        FirebaseAnalytics.getInstance(this);

        Timber.plant(new CrashReportingTree());

        MapsInitializer.initialize(this);

        // Handles errors that RxJava could not deliver to a subscriber
        RxJavaPlugins.setErrorHandler(e -> {
            // Unwraps once, so the checks below classify the real cause rather than the wrapper.
            if (e instanceof UndeliverableException) {
                e = e.getCause();
            }
            // Network and I/O errors that reach no subscriber are dropped silently;
            // SocketException is itself an IOException.
            if ((e instanceof IOException) || (e instanceof SocketException)) {
                return;
            }
            // Interruptions, such as blocking code cut short by cancellation, are dropped as well.
            if (e instanceof InterruptedException) {
                return;
            }
            // These usually mark programming errors, so they go to the thread's uncaught-exception
            // handler, which by default ends the process.
            if ((e instanceof NullPointerException) || (e instanceof IllegalArgumentException)) {
                Thread.currentThread().getUncaughtExceptionHandler()
                        .uncaughtException(Thread.currentThread(), e);
                return;
            }
            // IllegalStateException is escalated the same way.
            if (e instanceof IllegalStateException) {
                Thread.currentThread().getUncaughtExceptionHandler()
                        .uncaughtException(Thread.currentThread(), e);
                return;
            }
            // Any other cause is only logged as a warning and then discarded.
            Timber.tag("RX-JAVA").w(e, "Undeliverable exception received, not sure what to do");
        });

        // Stored after super.onCreate so getAppContext has a value before any component is built.
        mContext = getApplicationContext();
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // The base URL is read once, here; changing the system property later has no effect until
        // releaseNetComponent builds new components.
        mNetcomponent = DaggerNetComponent.builder()
                .applicationModule(new ApplicationModule(this))
                .applicationModule(new ApplicationModule(this) )
                .netModule(new NetModule(getBaseUrl()))
                .build();

        // Built separately from mNetcomponent, with fresh module instances of its own.
        mMainActivityComponent = DaggerMainActivityComponent.builder()
                .netModule(new NetModule(getBaseUrl()))
                .applicationModule(new ApplicationModule(this))
                .mainActivityModule(new MainActivityModule())
                .build();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Re-applies LocaleManager's locale to the application after each configuration change.
        LocaleManager.setLocale(this);
    }

    public StaticData getmData() {
        return mData;
    }

    public void setmData(StaticData mData) {
        this.mData = mData;
    }

    public MainActivityComponent getmMainActivityComponent() {
        return mMainActivityComponent;
    }

    public NetComponent getmNetcomponent() {
        return mNetcomponent;
    }

    public TipoloxiaMaster getmTipoloxia() {
        return mTipoloxia;
    }

    public void setmTipoloxia(TipoloxiaMaster mTipoloxia) {
        this.mTipoloxia = mTipoloxia;
    }

    public ToponimoFinder getmToponimoData() {
        return mToponimoData;
    }

    public void setmToponimoData(ToponimoFinder mToponimoData) {
        this.mToponimoData = mToponimoData;
    }

    public boolean isUserLoggedIn() {
        return mUserLoggedIn;
    }

    /**
     * Swaps in newly built components using the current base URL. Objects already taken from the
     * old components stay as they were, so callers must fetch the components again through the
     * getters.
     */
    public void releaseNetComponent(){
        this.mNetcomponent=null;
        this.mNetcomponent= DaggerNetComponent.builder()
                .applicationModule(new ApplicationModule(this))
                .applicationModule(new ApplicationModule(this) )
                .netModule(new NetModule(getBaseUrl()))
                .build();

        mMainActivityComponent = DaggerMainActivityComponent.builder()
                .netModule(new NetModule(getBaseUrl()))
                .applicationModule(new ApplicationModule(this))
                .mainActivityModule(new MainActivityModule())
                .build();
    }

    /**
     * Replaces only the network component and leaves mMainActivityComponent as it was.
     */
    public void setNetcomponent(NetComponent mNetcomponent) {
        this.mNetcomponent = mNetcomponent;
    }

    public void setUserLogged(boolean user_logged){
        mUserLoggedIn = user_logged;
    }

    @Override
    protected void attachBaseContext(Context base) {

        // Reads the saved language from the raw base context, uses "gl" when none is stored, and
        // wraps the context in that locale before super receives it. MultiDex.install follows
        // because it needs the attached context.
        String lang = LocaleManager.getLanguage(base);
        if(lang==null) lang = "gl";
        super.attachBaseContext(LocaleManager.setNewLocale(base, lang));
        MultiDex.install(this);
    }

    /** A tree that ignores verbose and debug logs. */
    private static class CrashReportingTree extends Timber.Tree {
        private static final String CRASHLYTICS_KEY_PRIORITY = "priority";
        private static final String CRASHLYTICS_KEY_TAG = "tag";
        private static final String CRASHLYTICS_KEY_MESSAGE = "message";

        @Override protected void log(int priority, String tag, String message, Throwable t) {
            // Verbose and debug entries return at once; for other priorities, a missing throwable
            // is replaced by an Exception carrying the message.
            if (priority == Log.VERBOSE || priority == Log.DEBUG) {
                return;
            }
            if (t == null) {
                t = new Exception(message);
            }
        }
    }
}
