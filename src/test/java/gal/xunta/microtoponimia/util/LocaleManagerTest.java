/*
 * Checks LocaleManager under Robolectric: choosing a language stores it and yields resources in
 * that language, and a fresh application reports Galician. Each test gets a new application, so
 * the Spanish chosen in one test does not carry into the other.
 */
package gal.xunta.microtoponimia.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.res.Resources;

import gal.xunta.microtoponimia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The language chosen in the settings is kept and applied; Galician until one is chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class LocaleManagerTest {

    private final Context mContext = RuntimeEnvironment.getApplication();

    @Test
    public void keepsAndAppliesTheChosenLanguage() {
        Context localized = LocaleManager.setNewLocale(mContext, "es");

        // Read back from the original context, so the choice is kept beyond the localized context
        // that was returned.
        assertEquals("es", LocaleManager.getLanguage(mContext));
        assertEquals("es", LocaleManager.getLocale(localized.getResources()).getLanguage());
        assertEquals("Sin conexión", localized.getString(R.string.connection_lost_title));
        // setLocale applies the stored language again; its index is 0 for Spanish here, and 1 for
        // Galician in the next test.
        assertEquals(0, LocaleManager.getLocaleIndex(LocaleManager.setLocale(mContext).getResources()));
    }

    @Test
    public void theAppStartsInGalicianWhenNoLanguageWasChosen() {
        // MainApplication stores the default when it starts.
        assertEquals("gl", LocaleManager.getLanguage(mContext));

        Resources resources = LocaleManager.setLocale(mContext).getResources();

        assertEquals("gl", LocaleManager.getLocale(resources).getLanguage());
        assertEquals(1, LocaleManager.getLocaleIndex(resources));
    }
}
