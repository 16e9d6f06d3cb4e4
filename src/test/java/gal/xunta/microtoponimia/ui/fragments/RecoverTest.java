/*
 * Drives the password-recovery flow through the real MainActivity views under Robolectric. Each
 * test starts on the recover screen opened by the @Before method, fills fields by id, clicks, and
 * then polls with AppLauncher.settle until the next screen or toast appears. The happy path reads
 * the code issued for the mail from mServer, resets the password and logs in with it. The other
 * tests walk through each error toast, and check that leaving the code screen leaves no progress
 * bar showing and no RxJava error behind. Every interaction goes through the type, text and click
 * helpers at the bottom.
 */
package gal.xunta.microtoponimia.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import gal.xunta.microtoponimia.AppLauncher;
import gal.xunta.microtoponimia.R;
import gal.xunta.microtoponimia.StandInTest;
import gal.xunta.microtoponimia.ui.activities.HomeActivity;
import gal.xunta.microtoponimia.ui.activities.MainActivity;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 2: recover the password by mail and reset it with the mailed code, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RecoverTest extends StandInTest {

    /**
     * Mail registered for the user "proba", so recovery with it reaches the code screen and the
     * reset password logs that user in.
     */
    private static final String MAIL = "proba@correo.example";

    /**
     * Launched fresh before each test; every lookup goes through it, so it sees whichever fragment
     * is attached at that moment.
     */
    private MainActivity mMain;

    @Before
    public void openTheRecoverScreen() {
        mMain = AppLauncher.launch(MainActivity.class);
        // Fragment changes complete asynchronously, so the login link must exist before it is
        // clicked, and the recover button must appear before any test types; a wait that times out
        // fails the setup.
        assertTrue(AppLauncher.settle(() -> mMain.findViewById(R.id.login_login_link) != null, 5_000));
        click(R.id.login_login_link);
        assertTrue(AppLauncher.settle(() -> mMain.findViewById(R.id.recover_submit) != null, 5_000));
    }

    @Test
    public void resetsThePasswordWithTheMailedCodeAndLogsInWithIt() {
        type(R.id.mail_input_text, MAIL);
        click(R.id.recover_submit);
        // Submitting a known mail swaps in the code screen, which carries the mail over into its
        // own mail field.
        assertTrue(AppLauncher.settle(() -> mMain.findViewById(R.id.code_reset_pass_button) != null, 5_000));
        assertEquals(MAIL, text(R.id.code_mail_input_text));

        // The code is read from the server for this mail, so the test does not depend on how codes
        // are made; the new password is typed twice to pass the match check.
        type(R.id.code_input_text, mServer.recoveryCode(MAIL));
        type(R.id.code_new_pass_edittext, "Nova.5678");
        type(R.id.recover_confirm_pass_edittext, "Nova.5678");
        click(R.id.code_reset_pass_button);
        // Both conditions are required together, so a half-finished switch back to login does not
        // pass.
        assertTrue(AppLauncher.settle(() -> mMain.findViewById(R.id.code_reset_pass_button) == null
                && mMain.findViewById(R.id.login_login_button) != null, 5_000));

        // Reaching HomeActivity with the new password proves the server stored it; the login gets
        // 10 seconds, twice the other waits.
        type(R.id.user_input_text, "proba");
        type(R.id.pass_input_text, "Nova.5678");
        click(R.id.login_login_button);
        assertTrue(AppLauncher.settle(() -> AppLauncher.current() instanceof HomeActivity, 10_000));
    }

    @Test
    public void showsWhyARecoveryFails() {
        // A text that is not a mail address is rejected before any request: the toast is read
        // straight after the click, without settle.
        type(R.id.mail_input_text, "proba");
        click(R.id.recover_submit);
        assertEquals(mMain.getString(R.string.wrong_mail_format), ShadowToast.getTextOfLatestToast());

        // A well-formed but unknown mail is refused by the server, so its toast shows only after
        // the reply and must be polled for.
        type(R.id.mail_input_text, "ninguen@correo.example");
        click(R.id.recover_submit);
        String notSent = mMain.getString(R.string.sent_mail_error);
        assertTrue(AppLauncher.settle(() -> notSent.equals(ShadowToast.getTextOfLatestToast()), 5_000));

        type(R.id.mail_input_text, MAIL);
        click(R.id.recover_submit);
        assertTrue(AppLauncher.settle(() -> mMain.findViewById(R.id.code_reset_pass_button) != null, 5_000));
        // With every field empty, the missing-data toast appears at once.
        click(R.id.code_reset_pass_button);
        assertEquals(mMain.getString(R.string.no_data_form_recover), ShadowToast.getTextOfLatestToast());

        type(R.id.code_input_text, "000000");
        type(R.id.code_new_pass_edittext, "Nova.5678");
        type(R.id.recover_confirm_pass_edittext, "Nova.5678");
        // Counting toasts before the click lets the wait detect a new toast whatever its text,
        // since a wrong code must go to the server first.
        int toasts = ShadowToast.shownToastCount();
        click(R.id.code_reset_pass_button);
        assertTrue(AppLauncher.settle(() -> ShadowToast.shownToastCount() > toasts, 5_000));
        // After the failure the progress bar is hidden and the reset button shown again, so the
        // user can retry.
        assertEquals(View.GONE, mMain.findViewById(R.id.code_register_indeterminateBar_view).getVisibility());
        assertTrue(mMain.findViewById(R.id.code_reset_pass_button).isShown());

        // Asking for another code goes back to the mail step, ready for use.
        click(R.id.code_request_new_code);
        assertTrue(AppLauncher.settle(() -> mMain.findViewById(R.id.code_reset_pass_button) == null, 5_000));
        // The mail step's own progress bar must also be hidden when that step comes back.
        assertEquals(View.GONE, mMain.findViewById(R.id.recover_register_indeterminateBar_view).getVisibility());
    }

    @Test
    public void saysWhyTheCodeFailsAndStopsCheckingTheFieldsOnceLeft() {
        // RxJava errors with no subscriber to receive them go to this handler instead of the
        // default handling; the list is thread-safe because they may arrive on background threads.
        List<Throwable> failures = new CopyOnWriteArrayList<>();
        RxJavaPlugins.setErrorHandler(failures::add);
        try {
            type(R.id.mail_input_text, MAIL);
            click(R.id.recover_submit);
            assertTrue(AppLauncher.settle(() -> mMain.findViewById(R.id.code_reset_pass_button) != null, 5_000));
            type(R.id.code_input_text, "000000");
            type(R.id.code_new_pass_edittext, "Nova.5678");
            type(R.id.recover_confirm_pass_edittext, "Nova.5678");
            click(R.id.code_reset_pass_button);
            String why = mMain.getString(R.string.wrong_recovery_code);
            assertTrue(AppLauncher.settle(() -> why.equals(ShadowToast.getTextOfLatestToast()), 5_000));

            // a password still to be checked when the screen is left
            type(R.id.code_new_pass_edittext, "nova");
            click(R.id.code_request_new_code);
            assertTrue(AppLauncher.settle(() -> mMain.findViewById(R.id.code_reset_pass_button) == null, 5_000));
            // Waits 2.5 seconds with a condition that is never true, so any delayed check of the
            // left screen has time to run and report into the handler; the result is not asserted
            // because this wait always times out.
            AppLauncher.settle(() -> false, 2_500);
            // The failures' text is the assert message, so a failing run shows which errors
            // arrived.
            assertTrue(failures.toString(), failures.isEmpty());
        } finally {
            // Null restores RxJava's default error handling, so later tests are not fed into this
            // list.
            RxJavaPlugins.setErrorHandler(null);
        }
    }

    /**
     * Sets the text directly rather than simulating keys; text watchers on the field still fire.
     */
    private void type(int field, String text) {
        ((TextView) mMain.findViewById(field)).setText(text);
    }

    private String text(int field) {
        return ((TextView) mMain.findViewById(field)).getText().toString();
    }

    private void click(int view) {
        // A 600 ms pause before every click lets pending work finish first, so the view is in
        // place when clicked.
        AppLauncher.settle(() -> false, 600);
        mMain.findViewById(view).performClick();
    }
}
