package gal.xunta.microtoponimia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gal.xunta.microtoponimia.ui.activities.HomeActivity;
import gal.xunta.microtoponimia.ui.activities.MainActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric as a phone's launcher does (the manifest's MAIN/LAUNCHER activity,
 * inside MainApplication) and follows every activity it opens, running the main looper while the
 * app's background threads work.
 */
public final class AppLauncher {

    private static Activity sCurrent;

    private AppLauncher() {
    }

    /** Starts the launcher activity and follows the activities it opens until {@code type} is on top. */
    public static <T extends Activity> T launch(Class<T> type) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        sCurrent = start(intent);
        settle(() -> type.isInstance(sCurrent), 15_000);
        return type.cast(sCurrent);
    }

    /** Starts the launcher activity and follows it until no activity has opened for {@code quietMillis}. */
    public static Activity launchAndSettle(long quietMillis) {
        Application app = RuntimeEnvironment.getApplication();
        sCurrent = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Activity[] last = {sCurrent};
        long[] since = {System.currentTimeMillis()};
        settle(() -> {
            if (last[0] != sCurrent) {
                last[0] = sCurrent;
                since[0] = System.currentTimeMillis();
            }
            return System.currentTimeMillis() - since[0] > quietMillis;
        }, 30_000);
        return sCurrent;
    }

    /** Opens the login screen, taps "keep browsing" and waits for the home screen. */
    public static HomeActivity browseAsGuest() {
        MainActivity main = launch(MainActivity.class);
        assertTrue(settle(() -> main.findViewById(R.id.login_kepp_browsing) != null, 5_000));
        settle(() -> false, 600);
        main.findViewById(R.id.login_kepp_browsing).performClick();
        assertTrue(settle(() -> sCurrent instanceof HomeActivity, 10_000));
        return (HomeActivity) sCurrent;
    }

    /** Opens the login screen, logs in with the given user and password and waits for the home screen. */
    public static HomeActivity logIn(String user, String password) {
        MainActivity main = launch(MainActivity.class);
        assertTrue(settle(() -> main.findViewById(R.id.login_login_button) != null, 5_000));
        ((TextView) main.findViewById(R.id.user_input_text)).setText(user);
        ((TextView) main.findViewById(R.id.pass_input_text)).setText(password);
        settle(() -> false, 600);
        main.findViewById(R.id.login_login_button).performClick();
        assertTrue(settle(() -> sCurrent instanceof HomeActivity, 10_000));
        return (HomeActivity) sCurrent;
    }

    /** The activity on top: the last one the app opened. */
    public static Activity current() {
        return sCurrent;
    }

    /**
     * Runs the main looper (advancing its clock) and starts every activity the app opens, until
     * {@code done} holds or {@code timeoutMillis} of wall time have passed; returns {@code done}'s value.
     */
    public static boolean settle(BooleanSupplier done, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                sCurrent = start(next);
                continue;
            }
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return done.getAsBoolean();
    }

    /** The texts of the TextViews (buttons, titles, labels) that are shown on the activity's window. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            } else if (hint != null && hint.length() > 0) {
                texts.add(hint.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type =
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
