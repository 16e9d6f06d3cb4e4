package gal.xunta.microtoponimia;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import gal.xunta.microtoponimia.stubs.server.StandInServer;
import gal.xunta.microtoponimia.ui.activities.HomeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (not a test: Surefire runs it only when named with -Dtest=StartApp).
 * Opens the app as a user does, from the manifest's launcher activity through the splash, against the
 * server stand-in (started here unless -Dmicrotoponimia.server names a running one), optionally logs in
 * with -Dstart.user and -Dstart.password, then prints the visible texts of the screen it reached and
 * saves a PNG of it (-Dstart.png, default target/start.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer server = null;
        if (System.getProperty("microtoponimia.server") == null) {
            server = StandInServer.start(0);
            System.setProperty("microtoponimia.server", server.url());
        }
        try {
            Activity activity = AppLauncher.launchAndSettle(3_000);
            String user = System.getProperty("start.user");
            if (user != null && activity.findViewById(R.id.login_login_button) != null) {
                ((EditText) activity.findViewById(R.id.user_input_text)).setText(user);
                ((EditText) activity.findViewById(R.id.pass_input_text)).setText(System.getProperty("start.password", ""));
                AppLauncher.settle(() -> false, 600);
                activity.findViewById(R.id.login_login_button).performClick();
                AppLauncher.settle(() -> AppLauncher.current() instanceof HomeActivity, 15_000);
                AppLauncher.settle(() -> false, 3_000);
                activity = AppLauncher.current();
            }
            System.out.println("== screen: " + activity.getClass().getSimpleName());
            for (String text : AppLauncher.visibleTexts(activity)) {
                System.out.println("  " + text);
            }
            View decor = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File png = new File(System.getProperty("start.png", "target/start.png"));
            png.getAbsoluteFile().getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== picture: " + png.getAbsolutePath());
        } finally {
            if (server != null) {
                server.stop();
            }
        }
    }
}
