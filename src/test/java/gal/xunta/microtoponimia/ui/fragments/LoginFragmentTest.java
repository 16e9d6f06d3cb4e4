/*
 * Runs the login screen of MainActivity against the server in mServer. Each test begins from a
 * freshly launched MainActivity whose login button has appeared. Tests type credentials and click
 * through logIn. They then poll AppLauncher.current() and the session that SharedPreferencesHelper
 * keeps in the PREFERENCES file. Error answers the server does not produce are fed straight into
 * LoginPresenter.parseError.
 */
package gal.xunta.microtoponimia.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import gal.xunta.microtoponimia.AppLauncher;
import gal.xunta.microtoponimia.MainApplication;
import gal.xunta.microtoponimia.R;
import gal.xunta.microtoponimia.StandInTest;
import gal.xunta.microtoponimia.data.repository.SharedPreferencesHelper;
import gal.xunta.microtoponimia.ui.activities.HomeActivity;
import gal.xunta.microtoponimia.ui.activities.MainActivity;
import gal.xunta.microtoponimia.ui.presenters.LoginPresenter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Job 2: log in, browse as a guest, sign up, renew an expired session and log out, from the login
 * screen against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest extends StandInTest {

    private MainActivity mMain;

    @Before
    public void openTheLoginScreen() {
        mMain = AppLauncher.launch(MainActivity.class);
        // Waits for the login button so every test starts with the login fragment laid out.
        assertTrue(AppLauncher.settle(() -> mMain.findViewById(R.id.login_login_button) != null, 5_000));
    }

    @Test
    public void logsInAndKeepsTheUsersConfiguration() {
        logIn("proba", "Proba.1234");

        assertTrue(AppLauncher.settle(() -> AppLauncher.current() instanceof HomeActivity, 10_000));
        assertTrue(((MainApplication) mMain.getApplication()).isUserLoggedIn());
        assertNotNull(preferences().getSession().getToken());
        // User settings live in a separate file named after the login. It is filled after home
        // opens, so SET_MAIL is awaited before the flags are read.
        SharedPreferences config = mMain.getSharedPreferences("config_preference_proba", Context.MODE_PRIVATE);
        assertTrue(AppLauncher.settle(() -> config.contains("SET_MAIL"), 5_000));
        assertTrue(config.getBoolean("SET_MOB", false));
        assertFalse(config.getBoolean("SET_WEB", true));
        assertTrue(config.getBoolean("SET_MAIL", false));
    }

    @Test
    public void browsesAsAGuest() {
        // Fixed 600 ms pause before clicking, as in the other tests.
        AppLauncher.settle(() -> false, 600);
        mMain.findViewById(R.id.login_kepp_browsing).performClick();

        assertTrue(AppLauncher.settle(() -> AppLauncher.current() instanceof HomeActivity, 10_000));
        assertFalse(((MainApplication) mMain.getApplication()).isUserLoggedIn());
        // A guest's file ending is "offline" and no session is stored.
        assertEquals("offline", ((HomeActivity) AppLauncher.current()).getFileEnding());
        assertNull(preferences().getSession());
    }

    @Test
    public void signUpOpensTheSignUpPage() {
        AppLauncher.settle(() -> false, 600);
        mMain.findViewById(R.id.register_login_button).performClick();

        // The sign-up button starts an ACTION_VIEW intent for the sign-up page, read from the
        // application's queue of started activities.
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("https://toponymy.example/signup/request"), browser.getData());
    }

    @Test
    public void aSignUpAnsweredAfterTheFormIsLeftIsLeftUnused() {
        // the sign-up form, as LoginFragment.goToNewFragment opens it
        ((LoginFragment) mMain.getSupportFragmentManager().findFragmentById(R.id.base_layout)).goToNewFragment(null);
        assertTrue(AppLauncher.settle(() -> mMain.findViewById(R.id.register_button) != null, 5_000));
        RegisterFragment form = (RegisterFragment) mMain.getSupportFragmentManager().findFragmentById(R.id.base);
        form.mMailInputText.setText("nova@correo.example");
        form.mPassInputText.setText("Nova.1234");
        form.mPassConfirmationEditText.setText("Nova.1234");
        AppLauncher.settle(() -> false, 600);
        List<Throwable> errors = new ArrayList<>();
        // The uncaught-exception handler is swapped so errors thrown by late callbacks are
        // collected instead of failing elsewhere; finally restores it.
        Thread.UncaughtExceptionHandler handler = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> errors.add(e));
        try {
            mMain.findViewById(R.id.register_button).performClick();
            // the form goes before the server answers (as back takes it away, less its exit animation)
            mMain.getSupportFragmentManager().beginTransaction().remove(form).commitNow();
            // Waits up to 3 s for any late error to be recorded.
            AppLauncher.settle(() -> !errors.isEmpty(), 3_000);
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(handler);
        }
        // The assertion message lists the collected errors.
        assertTrue(errors.toString(), errors.isEmpty());
        // The server keeps nothing under that mail, and the app stays on MainActivity.
        assertEquals(0, mServer.contributions("nova@correo.example").size());
        assertTrue(AppLauncher.current() instanceof MainActivity);
    }

    @Test
    public void renewsAnExpiredSessionOnTheProfileThenLogsOut() {
        logIn("proba", "Proba.1234");
        assertTrue(AppLauncher.settle(() -> AppLauncher.current() instanceof HomeActivity, 10_000));
        HomeActivity home = (HomeActivity) AppLauncher.current();
        // The current token is saved, then the server is told to expire the user's tokens, so the
        // next authenticated call fails.
        String expired = preferences().getSession().getToken();
        mServer.expireTokens("proba");

        AppLauncher.settle(() -> false, 600);
        home.findViewById(R.id.navigation_profile).performClick();
        // The profile loading the user's name and the token changing show the session was renewed,
        // not abandoned.
        assertTrue(AppLauncher.settle(() -> AppLauncher.visibleTexts(home).contains("Uxía Mosquera Vilar"), 10_000));
        assertNotEquals(expired, preferences().getSession().getToken());

        AppLauncher.settle(() -> false, 600);
        home.findViewById(R.id.close_session_profile).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppLauncher.settle(() -> AppLauncher.current() instanceof MainActivity
                && AppLauncher.current().findViewById(R.id.login_login_button) != null, 10_000));
        assertTrue(home.isFinishing());
        assertNull(preferences().getSession());
    }

    @Test
    public void showsWhyALoginFails() {
        logIn("", "Proba.1234");
        // An empty user is rejected before any request, so the error is read without waiting.
        assertEquals(mMain.getString(R.string.login_user_empty), error(R.id.user_input_text));

        logIn("proba", "Mal.1234");
        String wrongPassword = mMain.getString(R.string.login_pass_error);
        // Wrong password and unknown user come from the server, so their field errors are awaited.
        assertTrue(AppLauncher.settle(() -> wrongPassword.equals(error(R.id.pass_input_text)), 5_000));

        logIn("ninguen", "Proba.1234");
        String unknownUser = mMain.getString(R.string.login_user_not_found_error);
        assertTrue(AppLauncher.settle(() -> unknownUser.equals(error(R.id.user_input_text)), 5_000));
        assertTrue(AppLauncher.current() instanceof MainActivity);

        // The answers the stand-in never gives: a missing service and a server failure.
        LoginPresenter presenter = (LoginPresenter) ((LoginFragment) mMain.getSupportFragmentManager()
                .findFragmentById(R.id.base_layout)).mPresenter;
        // A 404 shows the server-down message and a 500 the unknown-error one.
        presenter.parseError(httpError(404));
        assertEquals(mMain.getString(R.string.login_error_server_down), ShadowToast.getTextOfLatestToast());
        presenter.parseError(httpError(500));
        assertEquals(mMain.getString(R.string.login_error_unknown), ShadowToast.getTextOfLatestToast());
    }

    private void logIn(String user, String password) {
        ((TextView) mMain.findViewById(R.id.user_input_text)).setText(user);
        ((TextView) mMain.findViewById(R.id.pass_input_text)).setText(password);
        // Both fields are set before the pause, so the click submits them together.
        AppLauncher.settle(() -> false, 600);
        mMain.findViewById(R.id.login_login_button).performClick();
    }

    private String error(int field) {
        CharSequence error = ((TextView) mMain.findViewById(field)).getError();
        // null when the field has no error set.
        return error == null ? null : error.toString();
    }

    private static SharedPreferencesHelper preferences() {
        return new SharedPreferencesHelper(RuntimeEnvironment.getApplication()
                .getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE));
    }

    private static HttpException httpError(int code) {
        return new HttpException(Response.error(code, ResponseBody.create(MediaType.parse("application/json"), "{}")));
    }
}
