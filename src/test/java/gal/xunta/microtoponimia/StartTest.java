package gal.xunta.microtoponimia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;

import gal.xunta.microtoponimia.data.repository.SharedPreferencesHelper;
import gal.xunta.microtoponimia.model.network.Token;
import gal.xunta.microtoponimia.ui.activities.HomeActivity;
import gal.xunta.microtoponimia.ui.activities.MainActivity;
import gal.xunta.microtoponimia.ui.fragments.LoginFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 1: the app started from its launcher, through the splash, reaches login, or home with a session. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends StandInTest {

    @Test
    public void startsFromTheLauncherThroughTheSplashToTheLoginScreen() {
        MainActivity main = AppLauncher.launch(MainActivity.class);

        assertNotNull(main);
        // The fragment can be committed after MainActivity is already on top, so settle keeps
        // running the looper for up to five seconds instead of checking once.
        assertTrue(AppLauncher.settle(() -> main.getSupportFragmentManager()
                .findFragmentById(R.id.base_layout) instanceof LoginFragment, 5_000));
        assertTrue(main.findViewById(R.id.login_login_button).isShown());
        MainApplication app = (MainApplication) main.getApplication();
        assertNotNull("the splash loaded the admin areas", app.getmData());
        assertNotNull("the splash loaded the typologies", app.getmTipoloxia());
    }

    @Test
    public void withAStoredSessionGoesStraightToHome() {
        Context context = RuntimeEnvironment.getApplication();
        // The session must be stored before launch so that it is already there when the launcher
        // activity starts; Gson builds the Token from its JSON form.
        new SharedPreferencesHelper(context.getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE))
                .saveSession(new Gson().fromJson("{\"token\":\"a-stored-token\"}", Token.class));

        HomeActivity home = AppLauncher.launch(HomeActivity.class);

        // Compares the exact class, so a subclass of HomeActivity on top would fail even though
        // launch accepted it.
        assertEquals(HomeActivity.class, AppLauncher.current().getClass());
        assertTrue(home.findViewById(R.id.home_navigation).isShown());
    }
}
