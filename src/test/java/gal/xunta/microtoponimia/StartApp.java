package gal.xunta.microtoponimia;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import com.google.android.gms.maps.GoogleMap;

import gal.xunta.microtoponimia.stubs.gms.ShadowGoogleMap;
import gal.xunta.microtoponimia.stubs.gms.StandInLocation;
import gal.xunta.microtoponimia.stubs.server.StandInServer;
import gal.xunta.microtoponimia.ui.activities.HomeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (not a test: Surefire runs it only when named with -Dtest=StartApp).
 * Opens the app as a user does, from the manifest's launcher activity through the splash, against the
 * server stand-in (started here unless -Dmicrotoponimia.server names a running one), optionally logs in
 * with -Dstart.user and -Dstart.password (device location: -Dstart.location=lat,lon), then prints the
 * visible texts of the screen it reached and saves a PNG of it (-Dstart.png, default target/start.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    private static StandInServer sServer;

    /** Before the app starts, so that it is built against the stand-in. */
    @BeforeClass
    public static void startTheStandIn() throws Exception {
        if (System.getProperty("microtoponimia.server") == null) {
            sServer = StandInServer.start(0);
            System.setProperty("microtoponimia.server", sServer.url());
        }
    }

    @AfterClass
    public static void stopTheStandIn() {
        if (sServer != null) {
            sServer.stop();
        }
    }

    @Test
    public void start() throws Exception {
        // the device: location allowed, at -Dstart.location (default: Santiago de Compostela)
        String[] location = System.getProperty("start.location", "42.8782,-8.5489").split(",");
        StandInLocation.set(Double.parseDouble(location[0]), Double.parseDouble(location[1]));
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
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
        if (activity instanceof HomeActivity && ((HomeActivity) activity).findHomeMap() != null) {
            GoogleMap map = ((HomeActivity) activity).findHomeMap().getMap();
            System.out.println("  (map: " + (map == null ? 0 : ShadowGoogleMap.shadowOf(map).getMarkers().size()) + " markers)");
        }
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
    }
}
