/*
 * Launches the login screen, cuts and restores the network, and expects the connection dialog to
 * open, then close and be cleared. It then moves on to the home screen and checks the same there.
 * network() changes Robolectric's active network and sends the connectivity broadcast, so the
 * activities' receiver reacts as it would on a device.
 */
package gal.xunta.microtoponimia.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.appcompat.app.AlertDialog;

import gal.xunta.microtoponimia.AppLauncher;
import gal.xunta.microtoponimia.R;
import gal.xunta.microtoponimia.StandInTest;
import gal.xunta.microtoponimia.ui.activities.HomeActivity;
import gal.xunta.microtoponimia.ui.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Job 11: the connection dialog on the login and home screens follows the network. */
@RunWith(RobolectricTestRunner.class)
public class NetworkChangeReceiverTest extends StandInTest {

    @Test
    public void theConnectionDialogShowsWhenTheNetworkGoesAndClosesWhenItComesBack() {
        MainActivity main = AppLauncher.launch(MainActivity.class);
        // Waits up to 5 s for the login screen's keep-browsing button before touching the network.
        assertTrue(AppLauncher.settle(() -> main.findViewById(R.id.login_kepp_browsing) != null, 5_000));

        network(false);
        // Kept in a local variable because the activity's field is null once the dialog has
        // closed.
        AlertDialog dialog = main.getmConnectionDialog();
        assertTrue(dialog.isShowing());
        network(true);
        assertFalse(dialog.isShowing());
        assertNull(main.getmConnectionDialog());

        // The condition is never true, so this call only waits out its 600 ms before the tap.
        AppLauncher.settle(() -> false, 600);
        main.findViewById(R.id.login_kepp_browsing).performClick();
        assertTrue(AppLauncher.settle(() -> AppLauncher.current() instanceof HomeActivity, 10_000));
        HomeActivity home = (HomeActivity) AppLauncher.current();
        network(false);
        assertTrue(home.getmConnectionDialog().isShowing());
        network(true);
        assertNull(home.getmConnectionDialog());
    }

    private static void network(boolean connected) {
        Context app = RuntimeEnvironment.getApplication();
        // A null active network means no connection; otherwise the network is a connected Wi-Fi
        // one.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(connected
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
                : null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // A short wait lets the broadcast reach the receiver before the caller checks the dialog.
        AppLauncher.settle(() -> false, 100);
    }
}
