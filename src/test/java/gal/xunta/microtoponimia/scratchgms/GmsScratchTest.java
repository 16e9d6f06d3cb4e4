package gal.xunta.microtoponimia.scratchgms;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.location.Location;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.android.gms.tasks.Task;

import gal.xunta.microtoponimia.model.network.response.ToponimoResponse;
import gal.xunta.microtoponimia.stubs.gms.ShadowGoogleApiAvailability;
import gal.xunta.microtoponimia.stubs.gms.ShadowGoogleMap;
import gal.xunta.microtoponimia.stubs.gms.StandInLocation;
import gal.xunta.microtoponimia.ui.activities.SplashActivity;
import gal.xunta.microtoponimia.ui.customviews.ToponimoRenderer;
import gal.xunta.microtoponimia.ui.fragments.ToponimoMarker;
import gal.xunta.microtoponimia.util.CustomClusterManager;
import gal.xunta.microtoponimia.util.TileProvider;

import java.time.Duration;
import java.util.function.IntSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GmsScratchTest {
    GoogleMap got;
    ToponimoMarker clicked;

    static int settle(IntSupplier count, int expected) throws InterruptedException {
        long start = System.currentTimeMillis(), stable = -1;
        while (System.currentTimeMillis() - start < 10_000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (count.getAsInt() != expected) stable = -1;
            else if (stable < 0) stable = System.currentTimeMillis();
            else if (System.currentTimeMillis() - stable > 300) break;
            Thread.sleep(5);
        }
        return count.getAsInt();
    }

    @Test
    public void availability() {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        assertEquals(ConnectionResult.SUCCESS, GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(a));
        ShadowGoogleApiAvailability.setResult(ConnectionResult.SERVICE_MISSING);
        GoogleApiAvailability g = GoogleApiAvailability.getInstance();
        assertEquals(ConnectionResult.SERVICE_MISSING, g.isGooglePlayServicesAvailable(a));
        assertTrue(g.isUserResolvableError(ConnectionResult.SERVICE_MISSING));
        Dialog d = g.getErrorDialog(a, ConnectionResult.SERVICE_MISSING, 9000);
        System.out.println("DIALOG " + d);
        d.show();
    }

    @Test
    public void inflatedFragment() {
        ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).create();
        FragmentActivity a = c.get();
        a.setContentView(gal.xunta.microtoponimia.R.layout.map_suggestion_layout);
        c.start().resume().visible();
        SupportMapFragment f = (SupportMapFragment) a.getSupportFragmentManager().findFragmentById(gal.xunta.microtoponimia.R.id.map_suggestion_map);
        f.getView().setVisibility(android.view.View.GONE);
        f.getMapAsync(m -> got = m);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(got);
        System.out.println("INFLATED view " + f.getView().getWidth() + "x" + f.getView().getHeight() + " region " + got.getProjection().getVisibleRegion().latLngBounds);
        c.pause().stop().destroy();
    }

    @Test
    public void splash() throws Exception {
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        SupportMapFragment f = (SupportMapFragment) c.get().getSupportFragmentManager().findFragmentById(gal.xunta.microtoponimia.R.id.dummy_map_view);
        assertNotNull(gal.xunta.microtoponimia.stubs.gms.ShadowSupportMapFragment.mapOf(f));
        assertEquals(android.view.View.GONE, f.getView().getVisibility());
        System.out.println("SPLASH OK");
        c.pause().stop().destroy();
    }

    @Test
    public void offline() throws Exception {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        StandInLocation.set(42.8782, -8.5448);
        ActivityController<gal.xunta.microtoponimia.ui.activities.OfflineActivity> c =
                Robolectric.buildActivity(gal.xunta.microtoponimia.ui.activities.OfflineActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        SupportMapFragment f = (SupportMapFragment) c.get().getSupportFragmentManager().findFragmentById(gal.xunta.microtoponimia.R.id.map);
        GoogleMap map = gal.xunta.microtoponimia.stubs.gms.ShadowSupportMapFragment.mapOf(f);
        System.out.println("OFFLINE camera " + map.getCameraPosition() + " myloc " + ShadowGoogleMap.shadowOf(map).isMyLocationEnabled());
        ShadowGoogleMap.shadowOf(map).tapMyLocationButton();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("OFFLINE after button " + map.getCameraPosition() + " myloc " + ShadowGoogleMap.shadowOf(map).isMyLocationEnabled());
    }

    @Test
    public void home() throws Exception {
        org.robolectric.shadows.ShadowApplication app = shadowOf(org.robolectric.RuntimeEnvironment.getApplication());
        app.grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        StandInLocation.set(42.8782, -8.5448);
        gal.xunta.microtoponimia.MainApplication ma = (gal.xunta.microtoponimia.MainApplication) org.robolectric.RuntimeEnvironment.getApplication();
        ma.setmData(gal.xunta.microtoponimia.util.JsonUtil.readPrepulationAsset(ma));
        ma.setmTipoloxia(gal.xunta.microtoponimia.util.JsonUtil.readTipoloxiaAsset(ma));
        ActivityController<gal.xunta.microtoponimia.ui.activities.HomeActivity> c =
                Robolectric.buildActivity(gal.xunta.microtoponimia.ui.activities.HomeActivity.class).setup();
        for (int i = 0; i < 100; i++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); Thread.sleep(5); }
        gal.xunta.microtoponimia.ui.fragments.HomeMapFragment hf = c.get().findHomeMap();
        System.out.println("HOME fragment " + hf);
        GoogleMap map = hf == null ? null : hf.getMap();
        System.out.println("HOME map " + map + (map == null ? "" : " camera " + map.getCameraPosition()
                + " type " + map.getMapType() + " markers " + ShadowGoogleMap.shadowOf(map).getMarkers().size()
                + " region " + map.getProjection().getVisibleRegion().latLngBounds));
        c.pause().stop().destroy();
    }

    @Test
    public void fragmentMapClusteringLocation() throws Exception {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout frame = new FrameLayout(a);
        frame.setId(4242);
        a.setContentView(frame);
        SupportMapFragment f = SupportMapFragment.newInstance();
        a.getSupportFragmentManager().beginTransaction().add(4242, f).commitNow();
        f.getMapAsync(m -> got = m);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(got);
        GoogleMap map = got;
        ShadowGoogleMap sm = ShadowGoogleMap.shadowOf(map);
        map.setMinZoomPreference(7);
        map.setMaxZoomPreference(21);
        LatLngBounds galicia = new LatLngBounds(new LatLng(41.79, -9.30), new LatLng(43.77, -6.67));
        map.setLatLngBoundsForCameraTarget(galicia);
        map.setPadding(0, 56, 0, 56);
        map.setIndoorEnabled(false);
        map.getUiSettings().setTiltGesturesEnabled(false);
        map.getUiSettings().setMyLocationButtonEnabled(true);
        map.setMyLocationEnabled(true);
        map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
        TileOverlay t = map.addTileOverlay(new TileOverlayOptions().tileProvider(new TileProvider(a, "PNOA_2014", () -> null)));
        assertEquals(1, sm.getTileOverlays().size());
        t.remove();
        t.clearTileCache();
        assertEquals(0, sm.getTileOverlays().size());
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(0, 0), 3));
        assertEquals(7, map.getCameraPosition().zoom, 0.001);
        assertTrue(galicia.contains(map.getCameraPosition().target));
        map.animateCamera(CameraUpdateFactory.newLatLngBounds(galicia, 80));
        System.out.println("CAMERA " + map.getCameraPosition() + " view " + f.getView().getWidth() + "x" + f.getView().getHeight());
        System.out.println("VISIBLE " + map.getProjection().getVisibleRegion().latLngBounds);

        CustomClusterManager<ToponimoMarker> cm = new CustomClusterManager<>(a, map);
        cm.setRenderer(new ToponimoRenderer(a, map, cm));
        map.setOnMarkerClickListener(cm);
        map.setOnCameraIdleListener(cm::cluster);
        cm.setOnClusterItemClickListener(item -> { clicked = item; return true; });
        LatLng santiago = new LatLng(42.8782, -8.5448);
        for (int i = 0; i < 4; i++) {
            ToponimoResponse r = new ToponimoResponse();
            cm.addItem(new ToponimoMarker(santiago.latitude + i * 0.01, santiago.longitude + i * 0.01, r));
        }
        cm.addItem(new ToponimoMarker(42.2, -8.7, new ToponimoResponse()));
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(santiago, 9));
        cm.cluster();
        int n = settle(() -> sm.getMarkers().size(), 2);
        System.out.println("MARKERS at 9: " + n);
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(santiago, 17), 300, null);
        n = settle(() -> sm.getMarkers().size(), 1);
        System.out.println("MARKERS at 17: " + n + " visible " + map.getProjection().getVisibleRegion().latLngBounds);
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(santiago, 12), 300, null);
        n = settle(() -> sm.getMarkers().size(), 4);
        System.out.println("MARKERS at 12: " + n);
        Marker m = sm.getMarkers().get(0);
        System.out.println("marker " + m.getPosition() + " " + m.getTitle() + " visible " + m.isVisible());
        sm.tapMarker(m);
        System.out.println("clicked " + clicked);

        StandInLocation.set(42.88, -8.54);
        FusedLocationProviderClient c = LocationServices.getFusedLocationProviderClient(a);
        Task<LocationAvailability> av = c.getLocationAvailability();
        final Location[] loc = new Location[1];
        av.addOnCompleteListener(task -> c.getLastLocation().addOnCompleteListener(a, t2 -> loc[0] = t2.getResult()));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(av.getResult().isLocationAvailable());
        assertEquals(42.88, loc[0].getLatitude(), 1e-9);
        StandInLocation.clear();
        assertFalse(c.getLocationAvailability().getResult().isLocationAvailable());

        MapView mv = new MapView(a);
        mv.onCreate(null);
        mv.onResume();
        got = null;
        mv.getMapAsync(mm -> got = mm);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(got);
        mv.onPause();
        mv.onLowMemory();
        mv.onDestroy();
        a.getSupportFragmentManager().beginTransaction().remove(f).commitNow();
    }
}
