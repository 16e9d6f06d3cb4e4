package gal.xunta.microtoponimia.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import java.util.Locale;

/**
 * Keeps the language chosen in the app ("gl" or "es") and applies it to contexts, whatever the
 * language of the device.
 */
public class LocaleManager {

    private static final String PREFERENCES = "LOCALE_PREFERENCES";
    private static final String LANGUAGE_KEY = "language";
    private static final String DEFAULT_LANGUAGE = "gl";

    /**
     * Applies the stored language, or Galician when none is stored yet.
     */
    public static Context setLocale(Context context) {
        String language = getLanguage(context);
        return updateResources(context, language != null ? language : DEFAULT_LANGUAGE);
    }

    /**
     * Stores the language and applies it.
     */
    public static Context setNewLocale(Context context, String language) {
        preferences(context).edit().putString(LANGUAGE_KEY, language).apply();
        return updateResources(context, language);
    }

    /**
     * The stored language, or null when the user never chose one.
     */
    public static String getLanguage(Context context) {
        return preferences(context).getString(LANGUAGE_KEY, null);
    }

    public static Locale getLocale(Resources resources) {
        Configuration config = resources.getConfiguration();
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? config.getLocales().get(0) : config.locale;
    }

    /**
     * Position of the language in the settings list: 0 Spanish, 1 Galician.
     */
    public static int getLocaleIndex(Resources resources) {
        return "gl".equals(getLocale(resources).getLanguage()) ? 1 : 0;
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Changes the context's own resources, for callers that keep using it, and returns a context
     * built on the new configuration, for attachBaseContext.
     */
    @SuppressWarnings("deprecation")
    private static Context updateResources(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        return context.createConfigurationContext(config);
    }
}
