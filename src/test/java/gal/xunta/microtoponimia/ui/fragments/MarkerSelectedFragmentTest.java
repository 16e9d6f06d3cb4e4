package gal.xunta.microtoponimia.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import gal.xunta.microtoponimia.AppLauncher;
import gal.xunta.microtoponimia.R;
import gal.xunta.microtoponimia.StandInTest;
import gal.xunta.microtoponimia.stubs.gms.ShadowGoogleMap;
import gal.xunta.microtoponimia.stubs.gms.ShadowMapView;
import gal.xunta.microtoponimia.stubs.gms.StandInLocation;
import gal.xunta.microtoponimia.ui.activities.HomeActivity;
import gal.xunta.microtoponimia.ui.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MarkerSelectedFragmentTest extends StandInTest {

    private HomeActivity mHome;
    private GoogleMap mMap;

    private void openTheMap(boolean logIn) {
        long T0 = System.currentTimeMillis();
        StandInLocation.set(42.8782, -8.5489);
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = AppLauncher.launch(MainActivity.class);
        assertTrue(AppLauncher.settle(() -> main.findViewById(R.id.login_login_button) != null, 5_000));
        System.out.println("T login screen " + (System.currentTimeMillis() - T0));
        AppLauncher.settle(() -> false, 600);
        if (logIn) {
            ((EditText) main.findViewById(R.id.user_input_text)).setText("proba");
            ((EditText) main.findViewById(R.id.pass_input_text)).setText("Proba.1234");
            main.findViewById(R.id.login_login_button).performClick();
        } else {
            main.findViewById(R.id.login_kepp_browsing).performClick();
        }
        assertTrue(AppLauncher.settle(() -> AppLauncher.current() instanceof HomeActivity, 10_000));
        mHome = (HomeActivity) AppLauncher.current();
        System.out.println("T home " + (System.currentTimeMillis() - T0));
        HomeMapFragment mapFragment = mHome.findHomeMap();
        assertTrue(AppLauncher.settle(() -> ShadowMapView.mapOf(mapFragment.mMapView) != null
                && !ShadowGoogleMap.shadowOf(ShadowMapView.mapOf(mapFragment.mMapView)).getMarkers().isEmpty(), 10_000));
        mMap = ShadowMapView.mapOf(mapFragment.mMapView);
        System.out.println("T markers " + (System.currentTimeMillis() - T0));
    }

    private static androidx.recyclerview.widget.RecyclerView findRecycler(android.view.View v) {
        if (v instanceof androidx.recyclerview.widget.RecyclerView) return (androidx.recyclerview.widget.RecyclerView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                androidx.recyclerview.widget.RecyclerView r = findRecycler(((android.view.ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    @Test
    public void aMarkerTapOpensTheCard() {
        openTheMap(true);
        for (Marker m : ShadowGoogleMap.shadowOf(mMap).getMarkers()) {
            System.out.println("MARKER " + m.getTitle() + " " + m.getPosition());
        }
        AppLauncher.settle(() -> false, 600);
        Marker marker = null;
        for (Marker m : ShadowGoogleMap.shadowOf(mMap).getMarkers()) {
            if ("Carballeira de Santa Susana".equals(m.getTitle())) marker = m;
        }
        long t0 = System.currentTimeMillis();
        ShadowGoogleMap.shadowOf(mMap).tapMarker(marker);
        assertTrue(AppLauncher.settle(() -> mHome.findSelectedFragment() != null, 5_000));
        System.out.println("T card " + (System.currentTimeMillis() - t0));
        MarkerSelectedFragment card = mHome.findSelectedFragment();
        AppLauncher.settle(() -> false, 3000);
        System.out.println("TEXTS " + AppLauncher.visibleTexts(mHome));
        card.getView().findViewById(R.id.marker_card).performClick();
        AppLauncher.settle(() -> false, 1000);
        System.out.println("STATE " + card.getState() + " TEXTS " + AppLauncher.visibleTexts(mHome));
        androidx.recyclerview.widget.RecyclerView g = card.getView().findViewById(R.id.marker_gallery);
        System.out.println("GALLERY " + g.getAdapter().getItemCount() + " children " + g.getChildCount());
        // gallery
        g.getChildAt(0).findViewById(R.id.photo).performClick();
        AppLauncher.settle(() -> false, 1000);
        System.out.println("CURRENT " + mHome.getCurrentFragment() + " TEXTS " + AppLauncher.visibleTexts(mHome));
        GalleryFragment gf = (GalleryFragment) mHome.getCurrentFragment();
        androidx.recyclerview.widget.RecyclerView pages = gf.getView().findViewById(R.id.gallery);
        System.out.println("PAGES " + pages.getAdapter().getItemCount() + " children " + pages.getChildCount());
        pages.getChildAt(0).performClick();
        AppLauncher.settle(() -> false, 1000);
        System.out.println("CURRENT " + mHome.getCurrentFragment() + " TEXTS " + AppLauncher.visibleTexts(mHome));
        // audio
        final org.robolectric.shadows.ShadowMediaPlayer[] player = {null};
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(ds -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
        org.robolectric.shadows.ShadowMediaPlayer.setCreateListener((mp, sh) -> player[0] = sh);
        AppLauncher.settle(() -> false, 600);
        card.getView().findViewById(R.id.marker_fonetica_image).performClick();
        AppLauncher.settle(() -> false, 300);
        System.out.println("PLAYER " + (player[0] == null ? null : player[0].getState() + " " + player[0].getSourceUri()));
        // does not exist
        AppLauncher.settle(() -> false, 600);
        System.out.println("MENU " + mHome.toolbar.getMenu().findItem(R.id.suggestion_change).isVisible());
        mHome.toolbar.getMenu().performIdentifierAction(R.id.suggestion_change, 0);
        AppLauncher.settle(() -> false, 500);
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        System.out.println("DIALOG " + d + " " + AppLauncher.visibleTexts(mHome));
        androidx.recyclerview.widget.RecyclerView rows = findRecycler(d.getWindow().getDecorView());
        System.out.println("ROWS " + rows.getChildCount());
        rows.getChildAt(1).performClick();
        AppLauncher.settle(() -> !mServer.suggestions().isEmpty(), 5000);
        AppLauncher.settle(() -> false, 300);
        System.out.println("SUGG " + mServer.suggestions() + " toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " showing " + d.isShowing());
        mHome.onBackPressed();
        AppLauncher.settle(() -> false, 1000);
        System.out.println("STATE " + card.getState() + " TEXTS " + AppLauncher.visibleTexts(mHome));
        mHome.onBackPressed();
        AppLauncher.settle(() -> false, 1000);
        System.out.println("SEL " + mHome.findSelectedFragment() + " TEXTS " + AppLauncher.visibleTexts(mHome));
    }
}
