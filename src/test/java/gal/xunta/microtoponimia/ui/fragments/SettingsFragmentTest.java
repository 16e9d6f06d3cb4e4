/*
 * Tests the settings screen reached from HomeActivity's bottom navigation, once as a guest and
 * once logged in. The enter helper fills the login form and presses either the keep-browsing link
 * or the login button. openSettings then clicks the settings tab and returns the attached
 * SettingsFragment; both helpers wait with AppLauncher.settle and pause afterwards. The language
 * test follows the about pages, then checks that picking Spanish recreates HomeActivity and stores
 * the choice. The notification test checks that flipping one switch stores all three flags on the
 * server, and that a stopped server gives an error toast.
 */
package gal.xunta.microtoponimia.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.SwitchPreference;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;

import gal.xunta.microtoponimia.AppLauncher;
import gal.xunta.microtoponimia.BuildConfig;
import gal.xunta.microtoponimia.R;
import gal.xunta.microtoponimia.StandInTest;
import gal.xunta.microtoponimia.ui.activities.HomeActivity;
import gal.xunta.microtoponimia.ui.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 10: the settings screen (language, about with its version page) and the notification
 * settings, which the server keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest extends StandInTest {

    @Test
    public void choosingSpanishRecreatesTheAppInSpanishAndAboutShowsTheVersion() {
        HomeActivity home = enter(R.id.login_kepp_browsing);
        SettingsFragment settings = openSettings(home);
        // Before any choice, the language summary and the toolbar title are in Galician.
        assertEquals("Galego", settings.language_key.getSummary());
        assertEquals("Axustes", home.mToolbarTitle.getText().toString());
        assertFalse("a guest has no notification settings", settings.findPreference("notifications_key").isVisible());

        settings.findPreference("about_key").performClick();
        assertTrue(AppLauncher.settle(() -> home.getCurrentFragment() instanceof AboutFragment, 5_000));
        ((ViewPager) home.findViewById(R.id.about_content)).setCurrentItem(2);
        assertTrue(AppLauncher.settle(() -> AppLauncher.visibleTexts(home).contains("Versión " + BuildConfig.VERSION_NAME), 5_000));
        home.onBackPressed();
        assertTrue(AppLauncher.settle(() -> home.getCurrentFragment() instanceof SettingsFragment, 5_000));

        settings.language_key.performClick();
        // A short pause lets the language dialog appear before ShadowDialog.getLatestDialog reads
        // it.
        AppLauncher.settle(() -> false, 100);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // One-element array so the lambda can hand the found activity out; lambdas may only
        // capture effectively final locals.
        HomeActivity[] recreated = new HomeActivity[1];
        assertTrue(AppLauncher.settle(() -> {
            // The old instance is excluded by identity, so only a new resumed HomeActivity counts
            // as the recreated one.
            recreated[0] = (HomeActivity) ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)
                    .stream().filter(a -> a instanceof HomeActivity && a != home).findFirst().orElse(null);
            return recreated[0] != null;
        }, 5_000));
        assertTrue(AppLauncher.settle(() -> AppLauncher.visibleTexts(recreated[0]).contains("Ajustes"), 5_000));
        assertTrue(AppLauncher.visibleTexts(recreated[0]).contains("Español"));
        // The choice is read back from the config_preference_offline file under CHOOSE_LANGUAGE,
        // through the old activity, since the preferences file belongs to the app.
        assertEquals("es", home.getSharedPreferences("config_preference_offline", Context.MODE_PRIVATE)
                .getString("CHOOSE_LANGUAGE", null));
    }

    @Test
    public void aSwitchSendsAllThreeNotificationSettingsToTheServer() {
        // Logged in as proba, the notification entry exists, unlike for the guest in the other
        // test.
        HomeActivity home = enter(R.id.login_login_button);
        SettingsFragment settings = openSettings(home);
        settings.findPreference("notifications_key").performClick();
        assertTrue(AppLauncher.settle(() -> home.getCurrentFragment() instanceof NotificationsFragment, 5_000));
        NotificationsFragment notifications = (NotificationsFragment) home.getCurrentFragment();
        // A short pause lets the switches take the values fetched from the server before they are
        // read.
        AppLauncher.settle(() -> false, 100);
        SwitchPreference web = notifications.findPreference("SET_WEB");
        SwitchPreference mail = notifications.findPreference("SET_MAIL");
        // as the server keeps them for the seed user: app on, web off, mail on
        assertFalse(web.isChecked());
        assertTrue(mail.isChecked());

        // Flipping only web leaves all three flags true on the server, so the app sends the full
        // set, not just the changed one.
        web.performClick();
        assertTrue(AppLauncher.settle(() -> home.getString(R.string.configuracion_toast).equals(ShadowToast.getTextOfLatestToast()), 5_000));
        assertTrue(web.isChecked());
        JsonObject stored = mServer.configuration("proba");
        assertTrue(stored.get("web").getAsBoolean());
        assertTrue(stored.get("app").getAsBoolean());
        assertTrue(stored.get("en_email_asociado").getAsBoolean());

        // With the server stopped, the next switch's request fails; the 15-second wait, the
        // longest here, leaves time for the connection failure to surface.
        mServer.stop();
        mail.performClick();
        assertTrue(AppLauncher.settle(() -> home.getString(R.string.configuration_error).equals(ShadowToast.getTextOfLatestToast()), 15_000));
    }

    /** From the login screen, as a guest or logged in as the seed user, to the home screen. */
    private HomeActivity enter(int button) {
        MainActivity main = AppLauncher.launch(MainActivity.class);
        assertTrue(AppLauncher.settle(() -> main.findViewById(R.id.login_login_button) != null, 5_000));
        ((EditText) main.findViewById(R.id.user_input_text)).setText("proba");
        ((EditText) main.findViewById(R.id.pass_input_text)).setText("Proba.1234");
        // Pauses before the click and after HomeActivity appears let the form and then the home
        // screen finish setting up.
        AppLauncher.settle(() -> false, 600);
        main.findViewById(button).performClick();
        assertTrue(AppLauncher.settle(() -> AppLauncher.current() instanceof HomeActivity, 10_000));
        AppLauncher.settle(() -> false, 600);
        return (HomeActivity) AppLauncher.current();
    }

    private static SettingsFragment openSettings(HomeActivity home) {
        // Clicking the navigation item replaces the current fragment; the pause after the wait
        // lets the preference screen finish building before callers use it.
        home.findViewById(R.id.navigation_config).performClick();
        assertTrue(AppLauncher.settle(() -> home.getCurrentFragment() instanceof SettingsFragment, 5_000));
        AppLauncher.settle(() -> false, 600);
        return (SettingsFragment) home.getCurrentFragment();
    }
}
