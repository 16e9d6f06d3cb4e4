/*
 * Starts OfflineActivity under Robolectric with fine location granted and a fixed device position,
 * then reads the camera of the map held by its map fragment through ShadowSupportMapFragment. The
 * first test checks the initial framing and a my-location tap. The second checks that the button
 * still works after the user pans away.
 */
package gal.xunta.microtoponimia.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import gal.xunta.microtoponimia.R;
import gal.xunta.microtoponimia.stubs.gms.ShadowGoogleMap;
import gal.xunta.microtoponimia.stubs.gms.ShadowSupportMapFragment;
import gal.xunta.microtoponimia.stubs.gms.StandInLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 11: the offline map screen frames Galicia, and the my-location button goes to the device. */
@RunWith(RobolectricTestRunner.class)
public class OfflineActivityTest {

    @Test
    public void showsGaliciaThenTheDeviceLocationFromTheMyLocationButton() {
        // Granted before the activity is built, so the permission is already held when the screen
        // is set up.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The position the my-location tap must centre on, checked to 1e-6 below.
        StandInLocation.set(42.8782, -8.5489);
        OfflineActivity activity = Robolectric.buildActivity(OfflineActivity.class).setup().get();
        // Runs the work queued on the main looper before any view or the camera is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.findViewById(R.id.toolbar).isShown());
        assertTrue(activity.findViewById(R.id.navigation).isShown());
        GoogleMap map = ShadowSupportMapFragment.mapOf(
                (SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map));
        CameraPosition galicia = map.getCameraPosition();
        // The expected target is the midpoint of the two bounds: (43.823887 + 41.717053) / 2 =
        // 42.770470 latitude and (-6.767104 - 9.414226) / 2 = -8.090665 longitude. The 0.3 degree
        // tolerance allows the centre to differ from that exact midpoint.
        assertEquals((43.823887 + 41.717053) / 2, galicia.target.latitude, 0.3);
        assertEquals((-6.767104 - 9.414226) / 2, galicia.target.longitude, 0.3);

        ShadowGoogleMap.shadowOf(map).tapMyLocationButton();
        // The camera move from the tap is read only after the looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(42.8782, map.getCameraPosition().target.latitude, 1e-6);
        assertEquals(-8.5489, map.getCameraPosition().target.longitude, 1e-6);
        // The same tap both centres on the device and sets zoom 10.
        assertEquals(10, map.getCameraPosition().zoom, 1e-6);
    }

    @Test
    public void theMyLocationButtonWorksAgainAfterItsFirstUse() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        StandInLocation.set(42.8782, -8.5489);
        OfflineActivity activity = Robolectric.buildActivity(OfflineActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        GoogleMap map = ShadowSupportMapFragment.mapOf(
                (SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map));
        ShadowGoogleMap.shadowOf(map).tapMyLocationButton();
        shadowOf(Looper.getMainLooper()).idle();

        // the user pans away; the button is still there to bring the map back
        ShadowGoogleMap.shadowOf(map).moveCameraByGesture(CameraUpdateFactory.newLatLng(new LatLng(42.24, -8.72)));
        // After the gesture the my-location layer must still be enabled, and a second tap must
        // bring the camera back from 42.24, -8.72.
        assertTrue(ShadowGoogleMap.shadowOf(map).isMyLocationEnabled());
        ShadowGoogleMap.shadowOf(map).tapMyLocationButton();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(42.8782, map.getCameraPosition().target.latitude, 1e-6);
    }
}
